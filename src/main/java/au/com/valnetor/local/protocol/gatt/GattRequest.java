/*
 * Describes one GATT operation on a characteristic. forRead builds a READ that has no value, and
 * forWrite builds a WRITE that carries the bytes to write. The private constructor leaves these
 * two factories as the only way to create a request.
 */
package au.com.valnetor.local.protocol.gatt;

import android.bluetooth.BluetoothGattCharacteristic;

public class GattRequest {
    private OperationType type;
    private BluetoothGattCharacteristic characteristic;
    private byte[] value;

    private GattRequest(OperationType type,
                        BluetoothGattCharacteristic characteristic,
                        byte[] value) {
        this.type = type;
        this.characteristic = characteristic;
        this.value = value;
    }

    public static GattRequest forRead(BluetoothGattCharacteristic characteristic) {
        // For reads, the value stays null, so getValue returns null.
        return new GattRequest(OperationType.READ, characteristic, null);
    }

    public static GattRequest forWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
        // The array is kept as given, so any later change the caller makes to it shows through
        // getValue.
        return new GattRequest(OperationType.WRITE, characteristic, value);
    }

    public OperationType getType() {
        return type;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public byte[] getValue() {
        return value;
    }
}
