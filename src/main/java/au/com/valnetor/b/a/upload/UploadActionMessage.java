/*
 * Base for the upload action messages. The payload's first byte is an ActionCode id and the next
 * holds a result code; where fields sit and how long the payload must be depend on a CAN DB
 * version number. Subclasses either pass the action and a body, which the first constructor joins,
 * or pass bytes that already start with the action id. Construction then runs validate(), which
 * rejects message types the action does not allow and payload lengths that do not match the
 * version.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;

import java.nio.ByteBuffer;

public class UploadActionMessage extends Message2 {
    /**
     * Selects the field layout in validate() and getDbValue(); only 1 and 2 are accepted.
     */
    protected int dbVersion;
    
    public UploadActionMessage(MessageType countType,
            DeviceId deviceId, ActionCode action, byte[] data) {
        // Prepends the action id, so a 7-byte body becomes the 8 bytes that version 2 requires.
        this(countType, deviceId, ByteBuffer
                .allocate(data.length + 1)
                .put((byte) action.getId())
                .put(data)
                .array());
    }

    public UploadActionMessage(MessageType countType, DeviceId deviceId, byte[] data) {
        this(countType, deviceId, data, 2); // defaults to CAN DB version 2
    }

    public UploadActionMessage(MessageType countType, DeviceId deviceId, byte[] data, int dbVersion) {
        super(countType, deviceId, DataId.DATA_ID_UPLOAD_ACTION, data);
        // Must be set before validate() runs, because its length checks depend on it.
        this.dbVersion = dbVersion;
        // A false result means a length mismatch; type mismatches already threw inside validate()
        // with their own message.
        if (!validate()) {
            throw new IllegalArgumentException();
        }
    }

    @Override
    protected boolean validate(byte[] data) {
        return checkMinLength(data, 1 + 1 + 3);
    }

    protected boolean validate() {
        ActionCode action = getAction();
        MessageType countType = getType();
        // For example, WHO_HAS is not commandable, so MSG_CMD with it throws here. MSG_ANNOUNCE
        // and MSG_RSVD are rejected below for every action.
        if (!action.isCommandable()) {
            if (MessageType.MSG_CMD == countType
                    || MessageType.MSG_CMD_RESP == countType) {
                throw new IllegalArgumentException(
                        "Invalid message type " + countType
                                + ", cannot be a command!");
            }
        }
        if (!action.isQueryable()) {
            if (MessageType.MSG_QUERY == countType
                    || MessageType.MSG_QUERY_RESP == countType) {
                throw new IllegalArgumentException(
                        "Invalid message type " + countType
                                + ", cannot be a query!");
            }
        }
        if (MessageType.MSG_ANNOUNCE == countType
                || MessageType.MSG_RSVD == countType) {
            throw new IllegalArgumentException(
                    "Invalid message type " + countType + "!");
        }
        
        // The expected payload length depends on the CAN DB version
        switch (dbVersion) {
        // Version 1 only needs at least five bytes, while version 2 needs exactly eight.
        case 1:
            return checkMinLength(getData(), 1 + 1 + 3);
        case 2:
            return checkExactLength(getData(), 1 + 3 + 4);
        default:
            throw new IllegalArgumentException("Inavlid CAN DB version (" + dbVersion + ") must be 1-2");
        }
    }
    
    
    public ActionCode getAction() {
        // Returns null when byte 0 is not a known id.
        return ActionCode.fromId(getData()[0]);
    }
    
    public ResultCode getDbValue() {
        byte resultCode;
        switch (dbVersion) {
        case 1:
            // Version 1 keeps the result code at byte 2; version 2 keeps it at byte 1, right after
            // the action.
            resultCode = getData()[2];
            break;
        case 2:
            resultCode = getData()[1];
            break;
        default:
            throw new IllegalStateException("Invalid CAN DB version " +dbVersion);
        }
        
        return ResultCode.fromCode(resultCode);
    }
    
    @Override
    public String toString() {
        return getClass().getSimpleName() + "<" + getType() + "," + getDeviceId() + ","
                + getAction() + "," + getDbValue() + "," + getDataHex() + ">";
    }

}
