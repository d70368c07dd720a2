/*
 * Replaces the logback setup with a configuration file read from the app assets. The file is the
 * full variant when debug is set and the default variant otherwise. The load runs either on the
 * calling thread or on the shared SystemExecutor.
 */
package au.com.valnetor.controlhub.util;

import android.content.Context;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

import java.io.IOException;
import java.io.InputStream;

import org.slf4j.LoggerFactory;

import au.com.valnetor.controlhub.SystemExecutor;

public class LogConfigurator {

  private static final Object lock = new Object();

  private static void loadLogbackConfig(Context context, String configFileName) {
    LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
    // Reset clears existing appenders and loggers, so the new file does not stack on the old
    // setup.
    loggerContext.reset();
    JoranConfigurator configurator = new JoranConfigurator();
    configurator.setContext(loggerContext);
    InputStream in = null;
    try {
      in = context.getAssets().open(configFileName);
      configurator.doConfigure(in);
    } catch (IOException e) {
      e.printStackTrace();
    } catch (JoranException e) {
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  private static void applyLogConfig(Context context, boolean debug) {
    String configFileName = "logback/config-default.xml";
    if (debug) {
      configFileName = "logback/config-full.xml";
    }

    // The lock serialises overlapping loads, for example one async call and one sync call, so one
    // reset cannot interleave with another configure.
    synchronized (lock) {
      loadLogbackConfig(context, configFileName);
    }
  }

  /**
   * With async set, the method returns before the configuration is applied. Messages logged in the
   * meantime still use the previous setup.
   */
  public static void initLogging(final Context context, final boolean debug, final boolean async) {
    if (async) {
      SystemExecutor.getInstance().execute(new Runnable() {
        @Override
        public void run() {
          applyLogConfig(context, debug);
        }
      });
    } else {
      applyLogConfig(context, debug);
    }
  }
}
