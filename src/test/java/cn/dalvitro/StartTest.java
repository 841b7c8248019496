/*
 * Drives the start screen, LogoActivity, under Robolectric against StubServer and checks where it
 * hands off: to the guide on a first run, to the main screen on later runs, and to a pushed screen
 * layered over the main one. setUp starts the server and registers the main service before every
 * test, so each start can load its config index. The first_start flag in the "guide" preferences
 * chooses between the first two paths. notFirstRun writes that flag before LogoActivity is built,
 * and the checks depend on that order. Started intents are read back through Screens.nextStarted,
 * newest first.
 */
package cn.dalvitro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.dalvitro.activity.GuideActivity;
import cn.dalvitro.activity.LogoActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.activity.vod.VodPlayActivity;
import stub.StubServer;

/** The start: LogoActivity loads the config index from the stand-in and opens the app. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs before every test, so each LogoActivity setup finds the server up and the main service
     * registered, whatever order the tests run in.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Screens.registerMainService();
    }

    /**
     * Marks the guide as already seen. commit() writes synchronously, so the flag is stored before
     * LogoActivity reads it in the same test, whereas apply() would write in the background.
     */
    private static void notFirstRun() {
        RuntimeEnvironment.getApplication().getSharedPreferences("guide", Context.MODE_PRIVATE)
                .edit().putBoolean("first_start", false).commit();
    }

    @Test
    public void theFirstRunOpensTheGuide() throws Exception {
        // setup() takes the activity through create, start and resume, which starts the config
        // load that the checks below wait on.
        Robolectric.buildActivity(LogoActivity.class).setup();
        Intent next = Screens.nextStarted(10000);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // The guide must be told through the prePage extra that it was reached from the first
        // start.
        assertEquals(GuideActivity.PRE_PAGE_FIRST, next.getStringExtra("prePage"));
        MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
        // The stub config index yields 40 paths; any other count means the index was parsed only
        // in part or the data has changed.
        assertEquals(40, application.getPaths().size());
    }

    @Test
    public void laterRunsReachTheLiveTabWithTheStandInsChannels() throws Exception {
        notFirstRun();
        Robolectric.buildActivity(LogoActivity.class).setup();
        Intent next = Screens.nextStarted(10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Launches the captured intent as a real activity, so its tabs and lists get built.
        Activity main = Screens.open(next);
        // Gives the live tab's channel load time to arrive before the view tree is read.
        Screens.settle(1500);
        java.util.List<String> shown = Screens.texts(main.getWindow().getDecorView());
        // The live tab's sections, and the first section's channels, from stubs/data/live_channels.json.
        assertTrue(shown.toString(), shown.contains("央视") && shown.contains("卫视"));
        // Titles are read from the adapter rather than from the views, so rows that the ListView
        // has not laid out still count.
        android.widget.ListView list = (android.widget.ListView) main.findViewById(R.id.live_channel_xlistview);
        java.util.List<String> channels = new java.util.ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items of other types in the adapter are skipped, so only channels enter the
            // comparison.
            if (item instanceof cn.dalvitro.beans.live.LiveChannelBean) {
                channels.add(((cn.dalvitro.beans.live.LiveChannelBean) item).getTitle());
            }
        }
        // Order matters here: the list must hold exactly the first section's two channels, in data
        // order.
        assertEquals(java.util.Arrays.asList("综合频道", "体育频道"), channels);
    }

    @Test
    public void aPushStartOpensItsScreenOverTheMainScreen() throws Exception {
        notFirstRun();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), LogoActivity.class);
        // The push extras: vsetid names the set to play, and the value pushvod of isNotify selects
        // the on-demand player path.
        push.putExtra("vsetid", "VS01");
        push.putExtra("isNotify", "pushvod");
        Robolectric.buildActivity(LogoActivity.class, push).setup();
        // Robolectric hands back the newest start first: the player, then the main screen under it.
        Intent player = Screens.nextStarted(10000);
        assertEquals(VodPlayActivity.class.getName(), player.getComponent().getClassName());
        // The main screen must still be started, as the next, older intent after the player.
        Intent main = Screens.nextStarted(1000);
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The set id passes unchanged from the push intent to the player.
        assertEquals("VS01", player.getStringExtra("vsetid"));
    }
}
