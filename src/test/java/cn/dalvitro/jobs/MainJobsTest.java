/*
 * Drives the main screen through its user-visible jobs in Robolectric, starting each from
 * LogoActivity against the local StubServer. Private helpers build the app up to MainActivity, tap
 * the bottom radio buttons and let the main looper run, and read back which tab fragment is shown
 * and which icon each button was drawn from. Each test then checks one behaviour through the app's
 * shared state: MainApplication fields, its path map, SharedPreferences, toasts and dialogs.
 * Network failure is made by a local HttpServer that answers 503, and mobile traffic by a shadow
 * of TrafficStats whose values the test sets.
 */
package cn.dalvitro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.Screens;
import cn.dalvitro.activity.GuideActivity;
import cn.dalvitro.activity.LogoActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.constants.Constants;
import cn.dalvitro.utils.StringTools;
import stub.Data;
import stub.StubServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The main screen's jobs, each from the start (LogoActivity) on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * Fragment tags of the five tabs, in the order the loops in the tests check them.
     */
    private static final String[] TAGS = {"live", "lanmu", "recommend", "vod", "my"};
    /**
     * One mebibyte, 1,048,576 bytes, so traffic values below read as whole MB (e.g. 120 * MB is
     * 125,829,120 bytes).
     */
    private static final long MB = 1024 * 1024L;

    /**
     * Fetched fresh in setUp, so each test works on the application Robolectric made for it.
     */
    private MainApplication application;

    @Before
    public void setUp() throws Exception {
        // The stub must be serving before any activity starts, because LogoActivity begins its
        // start-up fetches as soon as it is set up.
        StubServer.start();
        Screens.registerMainService();
        application = (MainApplication) RuntimeEnvironment.getApplication();
    }

    /** Starts the app past its first run and opens the main screen LogoActivity starts. */
    private ActivityController<MainActivity> startMain() throws Exception {
        // Writing first_start as false makes LogoActivity skip the guide;
        // theFirstStartsGuideGoesOnToTheMainScreen clears this file to take the other branch.
        application.getSharedPreferences("guide", Context.MODE_PRIVATE).edit().putBoolean("first_start", false).commit();
        Robolectric.buildActivity(LogoActivity.class).setup();
        // Waits up to 10 s for LogoActivity to start its next screen and fails here if that screen
        // is not MainActivity.
        Intent next = Screens.nextStarted(10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The intent LogoActivity sent is passed on, so MainActivity gets the same extras it would
        // get on a device.
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    private static Fragment tab(MainActivity main, String tag) {
        // Returns null for a tab that has never been opened, which is why the checks below test
        // for null before isVisible().
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The resource the button's top icon was made from. */
    private static int icon(MainActivity main, int button) {
        // getCompoundDrawables() returns left, top, right, bottom, so index 1 is the icon drawn
        // above the button's text.
        return shadowOf(((RadioButton) main.findViewById(button)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    private static void tap(MainActivity main, int button) throws InterruptedException {
        main.findViewById(button).performClick();
        // The 900 ms wait takes each tap past the 800 ms window in which a further switch is
        // undone (see aTapWithin800msOfASwitchIsUndone).
        Screens.settle(900);
    }

    /** Runs the main thread until the condition holds, for at most 10 s of real time. */
    private static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Gives up quietly after 100 rounds of 100 ms; the caller's own asserts then report what
        // did not arrive.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Screens.settle(100);
        }
    }

    private static void back(Activity activity) {
        // Both a down and an up event are sent, as a real key press would.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void eachTabShowsItsFragmentAndIconAndKeepsTheOthersHidden() throws Exception {
        MainActivity main = startMain().get();
        Screens.settle(500);
        Fragment live = tab(main, "live");
        assertTrue(live.isVisible());
        assertEquals(R.drawable.xjs_xdh_live_p_2, icon(main, R.id.rbLivePage));
        // buttons and shown run in step: tapping buttons[i] must leave exactly the tab shown[i]
        // visible and every other tab absent or hidden.
        int[] buttons = {R.id.rbLanmuPage, R.id.rbRecommendPage, R.id.rbVodPage, R.id.rbMyPage, R.id.rbLivePage};
        String[] shown = {"lanmu", "recommend", "vod", "my", "live"};
        for (int i = 0; i < buttons.length; i++) {
            tap(main, buttons[i]);
            for (String tag : TAGS) {
                assertEquals(tag + " after " + shown[i], tag.equals(shown[i]), tab(main, tag) != null && tab(main, tag).isVisible());
            }
        }
        // The same live instance after a full round shows tabs are hidden and shown again, never
        // rebuilt.
        assertSame(live, tab(main, "live"));
        // Each button has its own pressed icon while its tab is shown, the normal one otherwise.
        tap(main, R.id.rbVodPage);
        assertEquals(R.drawable.xjs_xdh_dianbo_p_2, icon(main, R.id.rbVodPage));
        assertEquals(R.drawable.xjs_xdh_live_n_2, icon(main, R.id.rbLivePage));
        assertEquals(R.drawable.xjs_xdh_lanmu_n_2, icon(main, R.id.rbLanmuPage));
        tap(main, R.id.rbLanmuPage);
        assertEquals(R.drawable.xjs_xdh_lanmu_p_2, icon(main, R.id.rbLanmuPage));
        assertEquals(R.drawable.xjs_xdh_dianbo_n_2, icon(main, R.id.rbVodPage));
    }

    @Test
    public void aTapWithin800msOfASwitchIsUndone() throws Exception {
        MainActivity main = startMain().get();
        // The wait after start-up leaves the 800 ms window, so only the second of the next two
        // clicks falls inside it.
        Screens.settle(900);
        main.findViewById(R.id.rbLanmuPage).performClick();
        main.findViewById(R.id.rbVodPage).performClick();
        assertTrue(((RadioButton) main.findViewById(R.id.rbLanmuPage)).isChecked());
        assertFalse(((RadioButton) main.findViewById(R.id.rbVodPage)).isChecked());
        // The undone tap never creates the vod fragment, so its tag finds nothing.
        assertNull(tab(main, "vod"));
        // Once 800 ms of looper time pass, the same tap is taken normally.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        tap(main, R.id.rbVodPage);
        assertTrue(((RadioButton) main.findViewById(R.id.rbVodPage)).isChecked());
        assertTrue(tab(main, "vod").isVisible());
    }

    @Test
    public void theStartUpFetchesLandInTheApplication() throws Exception {
        // Clearing these four values first means any non-null value seen afterwards must have come
        // from this start-up.
        MainApplication.setVodAdCallUrl(null);
        MainApplication.setLiveAdPauseUrl(null);
        MainApplication.setIpArea(null);
        MainApplication.setLiveRestrictBeans(null);
        startMain();
        // The three values are checked because they are filled by separate requests that finish in
        // no fixed order.
        await(() -> application.getVodAdCallUrl() != null && MainApplication.getIpArea() != null
                && MainApplication.getLiveRestrictBeans() != null);
        org.json.JSONObject ads = Data.object("ads.json").getJSONObject("cbox_aphone");
        // Only the first vodAdCall entry's url is expected, wrapped as a one-element list.
        assertEquals(Arrays.asList(ads.getJSONArray("vodAdCall").getJSONObject(0).getString("url")),
                application.getVodAdCallUrl());
        assertEquals(ads.getString("liveAdPause"), application.getLiveAdPauseUrl());
        // The stand-in answers a caller on a 127.* address with this area (stubs/data/live_areas.json).
        assertEquals("中国|北京|北京|联通", MainApplication.getIpArea());
        String firstChannel = Data.object("live_channels.json").getJSONArray("sections").getJSONObject(0)
                .getJSONArray("channels").getJSONObject(0).getString("channelId");
        assertEquals(firstChannel, MainApplication.getLiveRestrictBeans().get(0).getChannel());
        // The random value starts as "0" and must have been replaced during start-up.
        assertFalse("0".equals(application.getCurrentRandom()));
    }

    /** A server that fails every request and counts them. */
    private static HttpServer failing(final AtomicInteger count) throws Exception {
        // Port 0 lets the system pick a free port; the stub.address property is used so this
        // server sits on the same address as StubServer.
        HttpServer server = HttpServer.create(new InetSocketAddress(System.getProperty("stub.address", "127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                count.incrementAndGet();
                // A length of -1 sends the 503 with no body.
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    @Test
    public void failedLiveRestrictionsAreAskedFiveTimesInAll() throws Exception {
        AtomicInteger count = new AtomicInteger();
        HttpServer server = failing(count);
        // LogoActivity runs first so the application's paths are loaded before paphone_url is
        // replaced.
        Robolectric.buildActivity(LogoActivity.class).setup();
        Intent next = Screens.nextStarted(10000);
        String good = application.getPaths().get("paphone_url");
        try {
            application.getPaths().put("paphone_url", "http://" + System.getProperty("stub.address", "127.0.0.1") + ":"
                    + server.getAddress().getPort() + "/restrict.json");
            MainApplication.setLiveRestrictBeans(null);
            Robolectric.buildActivity(MainActivity.class, next).setup();
            // After five requests the extra second of settling gives a sixth retry time to appear,
            // so exactly five is proven.
            await(() -> count.get() >= 5);
            Screens.settle(1000);
            assertEquals(5, count.get());
            assertNull(MainApplication.getLiveRestrictBeans());
        } finally {
            // Restored in finally so a failed assert still leaves paphone_url and the port as they
            // were.
            application.getPaths().put("paphone_url", good);
            server.stop(0);
        }
    }

    @Test
    public void aVodTabWhoseIndexFailedLoadsItWhenChosenAgain() throws Exception {
        MainActivity main = startMain().get();
        Screens.settle(900);
        String good = application.getPaths().get("tjindex_url");
        try {
            // The tab's own address fails; MainActivity reloads from tjindex2_url.
            application.getPaths().put("tjindex_url", good + ".missing");
            application.clearDate();
            tap(main, R.id.rbVodPage);
            // The failure ends in a toast, so its arrival marks that the load attempt is over.
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertNull(application.getVodNewIndexBean());
            assertEquals(main.getString(R.string.network_link_timeout), ShadowToast.getTextOfLatestToast());
            // Going to live and back to vod is what starts the second load; staying on the tab
            // does not.
            tap(main, R.id.rbLivePage);
            tap(main, R.id.rbVodPage);
            await(() -> application.getSectionBeanMap() != null);
            assertNotNull(application.getVodNewIndexBean());
            assertNotNull(application.getSectionBeanMap());
            List<String> shown = Screens.texts(tab(main, "vod").getView());
            // The shown list is printed on failure to show what the vod tab did render.
            assertTrue(shown.toString(), shown.contains("热播剧"));
        } finally {
            application.getPaths().put("tjindex_url", good);
        }
    }

    @Test
    public void aNewSkinRebuildsTheMainScreenInIt() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        Screens.settle(900);
        Fragment live = tab(main, "live");
        tap(main, R.id.rbMyPage);
        Fragment my = tab(main, "my");
        my.getView().findViewById(R.id.my_setting).performClick();
        Intent setting = Screens.nextStarted(3000);
        // MainActivity is paused and stopped as it would be under the settings screen, so
        // restart() below takes its return path.
        controller.pause().stop();
        Activity settings = Screens.open(setting);
        settings.findViewById(R.id.change_skin).performClick();
        Activity skins = Screens.open(Screens.nextStarted(3000));
        skins.findViewById(R.id.cbSkin_blue).performClick();
        // Closing the skins screen, then settings, finishes both before MainActivity comes back.
        back(skins);
        back(settings);
        assertTrue(skins.isFinishing() && settings.isFinishing());
        controller.restart().resume();
        Screens.settle(900);
        // The bar's background and the button icons now come from the _1 resources instead of the
        // _2 ones checked earlier.
        assertEquals(R.drawable.xjs_xdh_bg_1, shadowOf(main.findViewById(R.id.rgMain).getBackground()).getCreatedFromResId());
        assertTrue(((RadioButton) main.findViewById(R.id.rbMyPage)).isChecked());
        assertEquals(R.drawable.xjs_xdh_wode_p_1, icon(main, R.id.rbMyPage));
        // The selected tab is rebuilt as a new fragment in the new skin and stays selected.
        assertNotSame(my, tab(main, "my"));
        assertTrue(tab(main, "my").isVisible());
        // Other tabs are not rebuilt ahead of time; live only reappears, as a new instance, once
        // tapped.
        assertNull(tab(main, "live"));
        tap(main, R.id.rbLivePage);
        assertNotSame(live, tab(main, "live"));
        assertTrue(tab(main, "live").isVisible());
    }

    /** The app's own traffic counters, which the test sets; Robolectric's have none per uid. */
    @Implements(TrafficStats.class)
    public static class UidTraffic {
        /**
         * Returned for every uid; tests set these before the app reads them.
         */
        static long rx;
        static long tx;

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return rx;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return tx;
        }
    }

    private void onMobileData() {
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network as connected mobile data, the kind the traffic count applies
        // to.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static AlertDialog reminder() {
        // Null when no dialog has been shown since the last ShadowAlertDialog.reset().
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    @Config(shadows = UidTraffic.class)
    public void aMonthsMobileTrafficPastABandIsRemindedOnce() throws Exception {
        onMobileData();
        // These first readings are the starting point; only growth from here counts as this
        // session's traffic.
        UidTraffic.rx = 10 * MB;
        UidTraffic.tx = 2 * MB;
        MainActivity main = startMain().get();
        assertNull(reminder());
        // This session uses 100 MB in and 20 MB out on mobile data, saved at the exit.
        UidTraffic.rx = 110 * MB;
        UidTraffic.tx = 22 * MB;
        back(main);
        back(main);
        assertTrue(main.isFinishing());
        SharedPreferences traffic = application.getSharedPreferences("mobile_static", Context.MODE_PRIVATE);
        // The stored total is (110 - 10) + (22 - 2) = 120 MB, received and sent bytes together.
        assertEquals(120 * MB, traffic.getLong("liuliang", 0));
        main = startMain().get();
        // On the next start the 120 MB total is over the 100 MB band: the dialog names 100M and
        // level is stored as 2.
        assertTrue(reminder().isShowing());
        assertEquals("本月您已在Cbox使用100M移动流量", shadowOf(reminder()).getMessage().toString());
        assertEquals(2, traffic.getInt("level", 0));
        reminder().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Reset so the null check below only sees a dialog made by the third start.
        ShadowAlertDialog.reset();
        startMain();
        // The total is still 120 MB but level 2 is already stored, so the same band is not
        // reminded again.
        assertNull(reminder());
    }

    @Test
    public void aNewMonthStartsTheCountAgain() throws Exception {
        onMobileData();
        // An old yearmonth with a large total and level 6 stands for a finished month's record.
        application.getSharedPreferences("mobile_static", Context.MODE_PRIVATE).edit().putString("yearmonth", "200001")
                .putLong("liuliang", 2100 * MB).putInt("level", 6).commit();
        startMain();
        assertNull(reminder());
        SharedPreferences traffic = application.getSharedPreferences("mobile_static", Context.MODE_PRIVATE);
        // A default of -1 makes sure the 0 is really written, not just missing.
        assertEquals(0, traffic.getLong("liuliang", -1));
        assertEquals(StringTools.getYearDateString(application.getCurTime()), traffic.getString("yearmonth", null));
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() throws Exception {
        MainActivity main = startMain().get();
        back(main);
        assertEquals(main.getString(R.string.exit_cbox), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second press after 3 s (of the real clock the code reads) only shows the hint again.
        Thread.sleep(3100);
        ShadowToast.reset();
        back(main);
        assertEquals(main.getString(R.string.exit_cbox), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // This press comes within 3 s of the previous one, so the activity finishes and clears
        // Constants.MAINACTIVITY.
        back(main);
        assertTrue(main.isFinishing());
        assertNull(Constants.MAINACTIVITY);
    }

    @Test
    public void theFirstStartsGuideGoesOnToTheMainScreen() throws Exception {
        // With first_start gone LogoActivity treats this as a first run and opens GuideActivity.
        application.getSharedPreferences("guide", Context.MODE_PRIVATE).edit().clear().commit();
        Robolectric.buildActivity(LogoActivity.class).setup();
        Activity guide = Screens.open(Screens.nextStarted(10000));
        assertTrue(guide instanceof GuideActivity);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        // Jumping straight to the last page, without animation, is where the start button shows.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        Screens.settle(300);
        startButton(pager).performClick();
        Intent next = Screens.nextStarted(1000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void theGuideFromHelpOnlyCloses() throws Exception {
        // PRE_PAGE_HELP marks the guide as opened from help, so its start button must only finish
        // it.
        Intent help = new Intent(application, GuideActivity.class).putExtra("prePage", GuideActivity.PRE_PAGE_HELP);
        Activity guide = Robolectric.buildActivity(GuideActivity.class, help).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        Screens.settle(300);
        startButton(pager).performClick();
        assertTrue(guide.isFinishing());
        // No next screen is started within 500 ms.
        assertNull(Screens.nextStarted(500));
    }

    private static View startButton(ViewPager pager) {
        // The pager holds more than one page view at once, so the button is found by being visible
        // rather than by page index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View start = pager.getChildAt(i).findViewById(R.id.btnStart);
            if (start.getVisibility() == View.VISIBLE) {
                return start;
            }
        }
        throw new AssertionError("no start button shown");
    }
}
