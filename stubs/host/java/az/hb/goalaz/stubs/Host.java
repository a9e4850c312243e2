/*
 * Stand-in for the Android host that would run the app: under Robolectric it starts activities the
 * way the system does, lets time and the network run, taps views, and shows a person what a
 * screen holds (its texts and a PNG). It is not part of the app; StartApp and the tests use it.
 */
package az.hb.goalaz.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

public class Host {

    /** The activity in front, and the one behind it that Back returns to. */
    static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** Starts the stand-in server and grants the permissions the manifest asks for at install. */
    public static Application install() {
        StandInServer.start();
        stack.clear();
        network(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        return app;
    }

    /** Takes the device off the network (no active network, nothing answers), or back on. */
    public static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (on) {
            System.clearProperty(StandInServer.OFFLINE);
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        } else {
            System.setProperty(StandInServer.OFFLINE, "true");
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    /** Lets fake time pass in 50 ms steps, with real time for the network, for about ms. */
    public static void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            step();
            // Fake time runs five times faster than real time: 10 ms of sleep per 50 ms step. On a
            // device both pass together.
            sleep(10);
        }
    }

    /** Runs until the condition holds; false after about ten seconds of fake time without it. */
    public static boolean runUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(10);
        }
        return false;
    }

    /** 50 ms of the main looper, then one frame of the activity in front, as a display draws it. */
    static void step() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        if (!stack.isEmpty()) {
            View root = front().get().getWindow().getDecorView();
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                    frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                root.draw(new Canvas(frame));
            }
        }
    }

    static Bitmap frame;

    /** Brings up an activity for the intent as the system does, pausing and stopping the one in front. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                front().pause();
            }
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            if (stack.size() > 0) {
                front().stop();
            }
            stack.add(0, controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Rebuilds the activity in front from its saved state, as the system does when the screen turns. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate() {
        // Unlike a real rotation, the configuration stays w360dp-h640dp. Only the activity is
        // rebuilt from its saved state.
        front().recreate();
        run(300);
        return (T) front().get();
    }

    /** Brings up the activity that the app last asked the system to start, or null if none. */
    public static <T extends Activity> T startNext() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    static ActivityController<? extends Activity> front() {
        return stack.get(0);
    }

    /** Presses Back on the activity in front; when it finishes, the one behind comes back. */
    public static Activity back() {
        ActivityController<? extends Activity> top = front();
        top.get().onBackPressed();
        run(300);
        if (top.get().isFinishing() && stack.size() > 1) {
            top.pause();
            stack.remove(0);
            front().restart().resume();
            top.stop().destroy();
        }
        return front().get();
    }

    /** Taps the row at position (header rows count) as a finger would, scrolling it into view first. */
    public static void tapRow(AdapterView<?> list, int position) {
        View row = rowView(list, position);
        // No touch events are sent, so touch listeners and pressed states do not run as they would
        // for a finger.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        run(100);
    }

    /** Scrolls the row at position (header rows count) into view and returns it. */
    public static View rowView(AdapterView<?> list, int position) {
        list.setSelection(position);
        run(100);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A finger drag over the view's middle by dy pixels (up when negative), in ten moves. */
    public static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        run(100);
    }

    /** Texts that a person sees on the activity's window, top to bottom. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Texts that a person sees in the view, top to bottom. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
