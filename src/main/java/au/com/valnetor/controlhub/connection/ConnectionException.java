/*
 * Unchecked exception, built either empty or with a message and a cause.
 */
package au.com.valnetor.controlhub.connection;

public class ConnectionException extends RuntimeException {
  public ConnectionException() {
    super();
  }

  public ConnectionException(String msg, Throwable t) {
    super(msg, t);
  }
}
