/*
 * Enumerates the upload actions. Each action has a numeric id, which travels as the first payload
 * byte of an upload action message, and two flags that say whether it may be sent as a command or
 * as a query. A static table maps ids back to constants, so fromId can decode received bytes.
 * UploadActionMessage checks the flags against the message type.
 */
package au.com.valnetor.b.a.upload;

import java.util.HashMap;
import java.util.Map;

public enum ActionCode {
    PREPARE_SECTOR(1, "Prepare sector", true, false),
    COPY_AND_REBOOT(2, "Copy image and reboot", true, false),
    READ_DIRECTORY(3, "Reads the local directory", false, true),
    START(4, "Starts a file upload", true, false),
    /**
     * VERSION_0 and VERSION_1 must keep consecutive ids, because VersionMessage finds the constant
     * by adding a 0-1 index to VERSION_0's id, 5.
     */
    VERSION_0(5, "File first version word", true, false),
    VERSION_1(6, "File second version word", true, false),
    COMMENT_0(7, "File first comment portion", true, false),
    COMMENT_1(8, "File second comment portion", true, false),
    COMMENT_2(9, "File third comment portion", true, false), 
    COMMENT_3(10, "File fourth comment portion", true, false),
    COMMENT_4(11, "File fifth comment portion", true, false),
    COMMENT_5(12, "File sixth comment portion", true, false),
    COMMENT_6(13, "File seventh comment portion", true, false),
    COMMENT_7(14, "File eighth comment portion", true, false),
    DONE(15, "Done uploading the file data", true, false),
    /**
     * Only this constant and READ_DIRECTORY are queryable and not commandable; every other
     * constant is commandable and not queryable.
     */
    WHO_HAS(16, "Who has a specific image", false, true),
    SEND_IMAGE_TO(17, "Send a stored image", true, false),
    DELETE(18, "Delete directory entry", true, false),
    SET_FLAGS_REBOOT(19, "Set bootloader flags & boot", true, false),
    ;

    private int id;
    private String description;
    private boolean commandable;
    private boolean queryable;
    
    private static Map<Integer, ActionCode> byId;
    
    static {
        ActionCode[] actions = ActionCode.values();
        byId = new HashMap<Integer, ActionCode>(actions.length);
        for (ActionCode action : actions) {
            // put returns the earlier constant stored under the same id, so a repeated id aborts
            // class initialisation instead of silently shadowing one constant.
            ActionCode prev = byId.put(action.id, action);
            if (prev != null) {
                throw new IllegalStateException("Duplicate values for action " + action.id + " " + action + "!=" + prev);
            }
        }
    }
    
    private ActionCode(int id, String description, boolean commandable, boolean queryable) {
        this.id = id;
        this.description = description;
        this.commandable = commandable;
        this.queryable = queryable;
    }
    
    /**
     * Returns null for an id that no constant uses, for example 0 or 20.
     */
    public static ActionCode fromId(int id) {
        return byId.get(id);
    }

    public int getId() {
        return id;
    }

    public boolean isCommandable() {
        return commandable;
    }

    public boolean isQueryable() {
        return queryable;
    }
}
