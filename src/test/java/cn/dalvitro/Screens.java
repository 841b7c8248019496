/*
 * Helpers that play the system's and the user's part under Robolectric, so tests can walk the app
 * screen by screen. The helpers bind MainService and run the main looper in real time so that
 * network replies arrive. Each started activity is picked up and built in turn. They also follow a
 * sign-in redirect the shadow WebView never loads, send taps and a landscape turn, read the
 * visible texts and save screenshots. Everything runs on the test thread, which Robolectric uses
 * as the main thread.
 */
package cn.dalvitro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.dalvitro.services.MainService;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Follows the app from screen to screen under Robolectric, as a person would see it. */
public class Screens {

    /**
     * Plays the system's part in binding MainService: Robolectric hands a bound connection a null
     * binder unless it is told which one the service gives.
     */
    public static void registerMainService() {
        // The real service is created once, and its binder is registered for MainService's
        // component, so bindService from any screen connects with this instance.
        MainService service = Robolectric.buildService(MainService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MainService.class), service.onBind(null));
    }

    /** Runs the main thread for a while in real time, so network replies arrive and are shown. */
    public static void settle(long realMs) throws InterruptedException {
        // Each step moves the looper clock 50 ms while sleeping 20 ms of real time, so virtual
        // time runs ahead: settle(1500) takes at most 75 steps, or about 3.75 s of looper time.
        long end = System.currentTimeMillis() + realMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The next activity the app started, waiting up to the given real time for it. */
    public static Intent nextStarted(long realMs) throws InterruptedException {
        long end = System.currentTimeMillis() + realMs;
        while (System.currentTimeMillis() < end) {
            // getNextStartedActivity removes the intent it returns, so each start is handed out
            // only once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // Settling between polls lets pending main-thread work (for example a delayed start)
            // run.
            settle(50);
        }
        return null;
    }

    /** Creates, starts and shows the activity an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        // The intent must name an explicit component; an implicit one has no component and fails
        // here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Plays the WebView's part on a sign-in page screen, which Robolectric's WebView does not load:
     * fetches the page the screen loaded and hands the screen's WebViewClient the address the page
     * redirects to.
     */
    public static void followRedirect(Activity screen) throws Exception {
        // Relies on WebPageActivity adding its WebView as child 0 of flWebviewHelp.
        WebView page = (WebView) ((FrameLayout) screen.findViewById(R.id.flWebviewHelp)).getChildAt(0);
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the first answer's Location header can be read; if the
        // page does not redirect, null is passed on.
        connection.setInstanceFollowRedirects(false);
        // Goes through the screen's own client, so handleUrl decides whether the sign-in address
        // is taken over or loaded.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, connection.getHeaderField("Location"));
    }

    /**
     * Taps a player's full-screen button and plays the system's part in the turn to landscape:
     * the player handles it itself (configChanges in the manifest), so it is told, not rebuilt.
     */
    public static void fullScreen(Activity player) {
        player.findViewById(R.id.ibFull).performClick();
        // A copy of the current configuration with only the orientation changed, so the rest of
        // the player's settings are kept.
        Configuration config = new Configuration(player.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        player.onConfigurationChanged(config);
    }

    /** A finger's tap on a view; the main thread is then run past the wait for a second tap. */
    public static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at (10, 10) in the view's own coordinates, so the view must be
        // at least 11 px in each direction to be hit.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Moves the looper clock 500 ms at once, without real waiting, so handlers delayed until a
        // second tap can no longer come run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The texts of the shown TextViews, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view hides its whole subtree, so none of its texts are collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // An AdapterView's attached children are skipped; its rows are rebuilt from the adapter
        // below instead.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            android.widget.Adapter adapter = ((AdapterView<?>) view).getAdapter();
            ViewGroup parent = (ViewGroup) view;
            for (int i = 0; i < adapter.getCount(); i++) {
                // Each row is built fresh (null convertView), so rows scrolled out of sight are
                // included, in adapter order.
                View row = adapter.getView(i, null, parent);
                if (row != null) {
                    collect(row, texts);
                }
            }
        }
    }

    /** Saves what the activity shows as target/screens/NAME.png. */
    public static File shoot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Math.max keeps an unlaid-out root (size 0) from reaching createBitmap, which rejects
        // zero sizes; such a screen saves a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // target/screens is resolved against the working directory; PNG ignores the quality value
        // of 100.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
