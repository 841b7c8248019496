/*
 * Drives one full app launch under Robolectric with native graphics. It starts the stub server and
 * registers MainService's binder, then warms native bitmap decoding on the main thread. It
 * launches LogoActivity, and from then on treats each activity the app starts as the next screen.
 * For each screen it prints the visible texts and saves a screenshot. The guide is tapped through
 * to its start button. The loop ends when no new activity starts within 10 s.
 */
package cn.dalvitro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.dalvitro.activity.GuideActivity;
import cn.dalvitro.activity.LogoActivity;
import stub.StubServer;

/**
 * The start command (README): starts the server stand-in, launches LogoActivity, follows the
 * started screens to the main screen (through the guide on this first run), prints what each
 * shows and saves a screenshot of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.start();
        // Must come before the first activity, so screens that bind MainService receive its real
        // binder instead of null.
        Screens.registerMainService();
        // Native graphics set up their JNI constants on first use; done here on the main thread,
        // since the image loaders' threads cannot find the JDK classes it needs.
        java.io.File icon = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.png");
        // The icon resource is copied to a file and decoded once, only to trigger the native setup
        // described above.
        java.nio.file.Files.copy(RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.icon),
                icon.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        BitmapFactory.decodeFile(icon.getPath());
        // setup() takes the activity through create, start, resume and visible, as a launch would.
        Activity screen = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // n numbers the screens from 1; screen turns null, ending the loop, when nextStarted times
        // out.
        for (int n = 1; screen != null; n++) {
            Screens.settle(1500);
            // Gives names such as "1-LogoActivity", which Screens.shoot saves as
            // target/screens/1-LogoActivity.png.
            String name = n + "-" + screen.getClass().getSimpleName();
            System.out.println("== " + name + ": " + Screens.texts(screen.getWindow().getDecorView()));
            System.out.println("   screenshot " + Screens.shoot(screen, name));
            // Here the guide is left only through its start button, so without this tap no next
            // screen would be found.
            if (screen instanceof GuideActivity) {
                tapStart((ViewPager) screen.findViewById(R.id.vp_guide));
            }
            Intent next = Screens.nextStarted(10000);
            // Only the intent is followed; earlier activities are never finished or destroyed
            // here.
            screen = next == null ? null : Screens.open(next);
        }
    }

    /** Turns the guide to its last page and taps the start button shown there. */
    private static void tapStart(ViewPager pager) throws InterruptedException {
        // Jumps without animation (false), so 300 ms of settling is enough for the last page to be
        // laid out.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        Screens.settle(300);
        // The ViewPager holds only the current page and its neighbours as children, and the start
        // button may exist hidden on other pages, so the visible one is searched for. If none is
        // found, nothing is clicked and the launch loop soon ends.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View start = pager.getChildAt(i).findViewById(R.id.btnStart);
            if (start != null && start.getVisibility() == View.VISIBLE) {
                start.performClick();
                return;
            }
        }
    }
}
