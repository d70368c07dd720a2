/*
 * The two kinds of GattRequest: reading a characteristic or writing one.
 */
package au.com.valnetor.local.protocol.gatt;

public enum OperationType {
    READ, WRITE;
}
