package au.com.valnetor.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Sets the level of the java.util.logging root logger, which the device classes log through.
 */
public final class LoggingConfig {
    public static void setLogLevel(Level level) {
        Logger.getLogger("").setLevel(level);
    }
}
