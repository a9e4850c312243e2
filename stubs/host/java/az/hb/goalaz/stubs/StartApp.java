/*
 * The start command's host part, not a test: it launches the app under Robolectric as the launcher
 * would, against the stand-in server, lets the splash run out, taps "başla" on a first run's
 * tutorial, opens the drawer entry given as -Ddrawer=N, then prints the screen's texts and writes
 * target/screen.png. Run it with the README's start command.
 */
package az.hb.goalaz.stubs;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import az.hb.goalaz.R;
import az.hb.goalaz.Tutorial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = Host.install();
        Host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Host.run(3100);
        Activity activity = Host.startNext();
        if (activity instanceof Tutorial) {
            show(activity);
            activity.findViewById(R.id.baslaicon).performClick();
            activity = Host.startNext();
        }
        Host.run(3000);

        int drawer = Integer.getInteger("drawer", -1);
        if (drawer >= 0) {
            openDrawerEntry(activity, drawer);
            Host.run(3000);
        }
        show(activity);
        System.out.println("Screenshot: " + Host.screenshot(activity, "target/screen.png").getAbsolutePath());
    }

    /** Opens the drawer and taps its entry at position, as a user would. */
    public static void openDrawerEntry(Activity activity, int position) {
        ((DrawerLayout) activity.findViewById(R.id.drawer)).openDrawer(GravityCompat.START);
        Host.run(500);
        Host.tapRow((ListView) activity.findViewById(R.id.fragment_drawer), position);
    }

    static void show(Activity activity) {
        System.out.println("==== " + activity.getClass().getSimpleName() + " ====");
        for (String text : Host.texts(activity)) {
            System.out.println("  " + text);
        }
    }
}
