/*
 * Pairs a byte payload with the Target it is meant for, in the form SensorConnection.writePacket
 * accepts. Both fields are public and final.
 */
package au.com.valnetor.local.protocol.gatt;

/**
 * Encapsulates data and its target.
 */
public class Packet {
    public final Target target;
    public final byte[] payload;

    public Packet(Target target, byte[] payload) {
        this.target = target;
        this.payload = payload;
    }
}
