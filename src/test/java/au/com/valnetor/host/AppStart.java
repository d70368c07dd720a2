package au.com.valnetor.host;

import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README, ./start): runs the app from its launcher under Robolectric with the hub
 * stand-in present, takes the user's input from the system property start.args
 * ("tap:LABEL", "hold:LABEL=SECONDS", "swipe-up", "text:FIELD=VALUE", "wait:SECONDS", "screen-off", "back",
 * separated by ';'), and prints each screen's visible texts, each intent for another app and each toast,
 * saving a PNG of each screen under target/screens/. A step that fails prints why and fails the run.
 * Not a test: surefire runs it only when named (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private final AppHost host = new AppHost();
    private int screens;

    @Test
    public void run() {
        File[] old = new File("target/screens").listFiles();
        if (old != null) for (File file : old) file.delete();
        HubHost.present(host);
        host.launch();
        show("start");
        host.idle(3500);
        show("after splash");
        String args = System.getProperty("start.args", "");
        for (String step : args.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            try {
                run(step);
            } catch (RuntimeException | AssertionError e) {
                System.out.println("!!! " + step + " failed: " + e.getMessage());
                throw e;
            }
            host.idle(1000);
            show(step);
        }
    }

    private void run(String step) {
        if (step.startsWith("tap:")) host.tap(step.substring(4));
        else if (step.startsWith("hold:")) {
            String[] hold = step.substring(5).split("=", 2);
            host.hold(hold[0], (long) (Double.parseDouble(hold.length > 1 ? hold[1] : "1") * 1000));
        } else if (step.equals("swipe-up")) host.swipeUp();
        else if (step.startsWith("text:")) {
            String[] field = step.substring(5).split("=", 2);
            host.type(field[0], field.length > 1 ? field[1] : "");
        } else if (step.startsWith("wait:")) host.idle((long) (Double.parseDouble(step.substring(5)) * 1000));
        else if (step.equals("screen-off")) HubHost.screenOff(host);
        else if (step.equals("back")) { host.current().onBackPressed(); host.idle(500); }
        else throw new IllegalArgumentException("Unknown step " + step);
    }

    private void show(String step) {
        String activity = host.current() == null ? "-" : host.current().getClass().getSimpleName();
        String name = String.format("%02d-%s", ++screens, activity);
        host.screenshot(name);
        System.out.println("=== " + step + " -> " + activity + " (target/screens/" + name + ".png)");
        for (String text : host.texts()) System.out.println("  | " + text);
        for (String line : host.outside()) System.out.println("  > " + line);
    }

    @After
    public void close() {
        host.close();
        HubHost.close();
    }
}
