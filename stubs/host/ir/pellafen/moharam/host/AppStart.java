/*
 * Host side (Robolectric): starts the app the way the device does, with the stand-in server of
 * stubs/ up: ParkIntro, then after its delay Overlay, which prepares the data and runs the online
 * update, then MainActivity on the home page. It prints the activities it passed and what the
 * home page shows, and saves a picture of the screen to target/start.png. The device's media
 * player is the host's part: it is told that every sound lasts five seconds.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package ir.pellafen.moharam.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.pellafen.moharam.MainActivity;
import ir.pellafen.moharam.data.Madah;
import ir.pellafen.moharam.data.TextRepos;
import ir.pellafen.moharam.other_page.Overlay;
import ir.pellafen.moharam.other_page.ParkIntro;
import ir.pellafen.moharam.utils.MediaManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Stack;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {

    /**
     * From the launcher to the home page; each activity passed is printed when verbose.
     */
    public static MainActivity startToHome(boolean verbose) throws Exception {
        freshProcess();
        StandInServer.start(new File("stubs/www"));
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ParkIntro intro = Robolectric.buildActivity(ParkIntro.class).setup().get();
        say(verbose, intro);
        idle(Duration.ofMillis(200));
        Intent next = shadowOf(intro).getNextStartedActivity();
        Overlay overlay = Robolectric.buildActivity(Overlay.class, next).setup().get();
        say(verbose, overlay);
        waitForTasks();
        idle(Duration.ofMillis(2000));
        next = shadowOf(overlay).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        say(verbose, main);
        idle(Duration.ofMillis(500));
        return main;
    }

    /**
     * A device starts the app in a new process; Robolectric keeps the app's static caches from
     * one test to the next, so those that the start fills are emptied here.
     */
    static void freshProcess() throws Exception {
        set(Madah.class, "hm", null);
        set(TextRepos.class, "doa", null);
        set(TextRepos.class, "fazilat", null);
        set(MediaManager.class, "mediaInstance", null);
        Field back = MainActivity.class.getDeclaredField("backFrags");
        back.setAccessible(true);
        ((Stack<?>) back.get(null)).clear();
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    public static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /**
     * Waits until the app's AsyncTasks have run and handed their results to the main thread.
     */
    public static void waitForTasks() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long deadline = System.currentTimeMillis() + 20000;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (pool.getCompletedTaskCount() < pool.getTaskCount() && System.currentTimeMillis() < deadline);
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void say(boolean verbose, Activity activity) {
        if (verbose)
            System.out.println("started " + activity.getClass().getSimpleName());
    }

    @Test
    public void start() throws Exception {
        MainActivity main = startToHome(true);
        View root = main.getWindow().getDecorView();
        System.out.println("home page shows:");
        print(main.findViewById(ir.pellafen.moharam.R.id.frame_container), "  ");
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png.getAbsolutePath());
        StandInServer.stop();
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView)
            System.out.println(indent + ((TextView) v).getText());
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                print(((ViewGroup) v).getChildAt(i), indent);
    }
}
