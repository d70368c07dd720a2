package au.com.valnetor.protocol;

/**
 * This interface is responsible for handling a message
 */
public interface MessageHandler
{
    /**
     * Handles a message
     * @param message a message to be handled
     * @return the handling result
     */
    boolean handle(Message2 message);
}
