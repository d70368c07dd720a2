package au.com.valnetor.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import au.com.valnetor.battery.device.DeviceFactory;
import au.com.valnetor.controlhub.connection.BleScanController;
import au.com.valnetor.controlhub.connection.ConnectionManager;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of running the app under Robolectric, for the start command and the tests: it launches
 * the launcher activity, starts each activity and service whose intent the app records, hands the service's
 * binder to the app's bindService calls, runs the main looper and its clock, and reads what the screen shows.
 */
public final class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final List<String> outside = new ArrayList<>();
    private int toasts;

    public AppHost() {
        shadowApp.setBindServiceCallsOnServiceConnectedDirectly(true);
    }

    /** Starts the manifest's launcher activity. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        return start(main.setComponent(new ComponentName(app, launcher)));
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> previous = activities.peek();
        if (previous != null) previous.pause();
        ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent);
        activities.push(next);
        next.create();
        startServices();
        next.start().postCreate(null).resume().visible().topActivityResumed(true);
        if (previous != null) previous.stop();
        return next.get();
    }

    /**
     * Lets the given time pass, on the main looper's clock and for the app's own threads, following the
     * intents the app records on the way.
     */
    public Activity idle(long millis) {
        return run(millis, true);
    }

    /** Moves only the main looper's clock (for long waits that no thread of the app sleeps through). */
    public Activity advance(long millis) {
        return run(millis, false);
    }

    private Activity run(long millis, boolean realTime) {
        long step = 100;
        for (long done = 0; done < millis; done += step) {
            follow();
            long slice = Math.min(step, millis - done);
            if (realTime) {
                try {
                    Thread.sleep(slice);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(slice));
        }
        follow();
        return current();
    }

    private void follow() {
        for (boolean moved = true; moved; ) {
            moved = false;
            shadowOf(Looper.getMainLooper()).idle();
            startServices();
            Intent next = shadowApp.getNextStartedActivity();
            if (next != null) {
                if (next.getComponent() != null) start(next);
                else outside.add("intent " + next.getAction() + " " + next.getDataString()); // for another app
                moved = true;
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                outside.add("toast " + ShadowToast.getTextOfLatestToast());
            }
            ActivityController<? extends Activity> top = activities.peek();
            if (top != null && top.get().isFinishing()) {
                activities.pop().pause().stop().destroy();
                if (!activities.isEmpty()) {
                    ActivityController<? extends Activity> back = activities.peek();
                    back.restart(); // as on Android: the result comes after onStart, before onResume
                    deliverResult(top.get(), back.get());
                    back.resume().topActivityResumed(true);
                    showAgain(back.get().getWindow().getDecorView());
                }
                moved = true;
            }
        }
    }

    /**
     * Shows a window that comes back to the top again: it is laid out from its root down and drawn again.
     * Without it a view marked for layout while the window was below (Home's forceLayout in onStart)
     * keeps later layout requests beneath it from reaching the window.
     */
    private static void showAgain(View window) {
        forceLayout(window);
        window.requestLayout();
        window.invalidate();
    }

    private static void forceLayout(View view) {
        view.forceLayout();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) forceLayout(group.getChildAt(i));
        }
    }

    /** Hands a finished activity's result to the activity that started it for a result, if it did. */
    private static void deliverResult(Activity finished, Activity caller) {
        try {
            shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
        } catch (RuntimeException notForResult) {
            // started with startActivity: no result to hand back
        }
    }

    @SuppressWarnings("unchecked")
    private void startServices() {
        for (Intent intent; (intent = shadowApp.getNextStartedService()) != null; ) {
            ServiceController<? extends Service> running = services.get(intent.getComponent().getClassName());
            if (running != null) {
                running.withIntent(intent).startCommand(0, 1);
                continue;
            }
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create();
                services.put(type.getName(), service);
                service.startCommand(0, 1);
                IBinder binder = service.get().onBind(intent);
                shadowApp.setComponentNameAndServiceForBindService(intent.getComponent(), binder);
                for (ServiceConnection connection : shadowApp.getBoundServiceConnections()) {
                    connection.onServiceConnected(intent.getComponent(), binder);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The running service of that class, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> service = services.get(type.getName());
        return service == null ? null : (T) service.get();
    }

    /** What left the app since the last call: each intent for another app (action, data) and each toast. */
    public List<String> outside() {
        List<String> lines = new ArrayList<>(outside);
        outside.clear();
        return lines;
    }

    public Activity current() {
        return activities.isEmpty() ? null : activities.peek().get();
    }

    /** The windows of the current activity (its own and its dialogs'), the top one last. */
    public List<View> windows() {
        List<View> hidden = new ArrayList<>();
        for (ActivityController<? extends Activity> activity : activities) {
            if (activity.get() != current()) hidden.add(activity.get().getWindow().getDecorView());
        }
        List<View> views = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.isShown() && !hidden.contains(view)) views.add(view);
        }
        return views;
    }

    /** The visible texts of every window, the top one first. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        List<View> windows = windows();
        Collections.reverse(windows);
        for (View window : windows) collect(window, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = view instanceof EditText ? ((EditText) view).getText() : ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Finds a shown view by its text, its content description or its id's name, in the top window first. */
    public View find(String label) {
        List<View> windows = windows();
        Collections.reverse(windows);
        for (View window : windows) {
            View found = find(window, label);
            if (found != null) return found;
        }
        throw new AssertionError("No view shows " + label + " among " + texts());
    }

    private static View find(View view, String label) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && label.equalsIgnoreCase(String.valueOf(((TextView) view).getText()))
                || label.equalsIgnoreCase(String.valueOf(view.getContentDescription()))
                || view.getId() > 0 && label.equals(idName(view))) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Taps the view that shows the label (or has that id name), and lets the app run. */
    public Activity tap(String label) {
        View view = find(label);
        for (View item = view; item.getParent() instanceof View; item = (View) item.getParent()) {
            if (item.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) item.getParent();
                int position = list.getPositionForView(item);
                list.performItemClick(item, position, list.getItemIdAtPosition(position));
                return idle(500);
            }
        }
        View clickable = view;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) clickable = (View) clickable.getParent();
        if (clickable.isClickable()) {
            clickable.performClick();
            return idle(500);
        }
        // a label laid over a control: a finger's touch at its spot reaches the control beneath
        return press(view, 0);
    }

    /** Presses at the spot of the view that shows the label, holds for the given time, and lets go. */
    public Activity hold(String label, long millis) {
        return press(find(label), millis);
    }

    private Activity press(View view, long millis) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, down);
        idle(millis);
        touch(view, MotionEvent.ACTION_UP, down);
        return idle(500);
    }

    /** Drags a finger up the current screen, from near its bottom to near its top. */
    public Activity swipeUp() {
        View screen = current().getWindow().getDecorView();
        float x = screen.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(screen, MotionEvent.ACTION_DOWN, down, x, screen.getHeight() * 0.9f);
        for (int i = 1; i <= 10; i++) {
            touch(screen, MotionEvent.ACTION_MOVE, down, x, screen.getHeight() * (0.9f - 0.08f * i));
            idle(20);
        }
        touch(screen, MotionEvent.ACTION_UP, down, x, screen.getHeight() * 0.1f);
        return idle(500);
    }

    /** A touch event at the middle of the view, given to its window as the screen gives a finger's touch. */
    private void touch(View view, int action, long downTime) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(view.getRootView(), action, downTime, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    private void touch(View window, int action, long downTime, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types text into the field with that id name (or hint). */
    public void type(String field, String text) {
        ((TextView) find(field)).setText(text);
        follow();
    }

    /** Draws every window, the top one last, into target/screens/NAME.png. */
    public File screenshot(String name) {
        List<View> windows = windows();
        if (windows.isEmpty()) return null;
        View base = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View window : windows) {
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** Stops the activities and services the host started. */
    public void close() {
        try {
            while (!activities.isEmpty()) activities.pop().pause().stop().destroy();
            for (ServiceController<? extends Service> service : services.values()) service.destroy();
            services.clear();
        } finally {
            GlobalContextKt.stopKoin(); // the application starts Koin, which refuses a second start
            forgetProcessState();
        }
    }

    /**
     * Robolectric keeps the app's static singletons from one test to the next, as one process would, but
     * gives each test a new Bluetooth adapter: the next test starts as a new process would.
     */
    private static void forgetProcessState() {
        if (ConnectionManager.getInstance().getConnections() != null) ConnectionManager.getInstance().getConnections().clear();
        try {
            for (Class<?> type : new Class<?>[] {BleScanController.class, DeviceFactory.class}) {
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
