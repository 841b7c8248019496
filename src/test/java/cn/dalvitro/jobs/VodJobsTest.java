/*
 * Drives the app's video-on-demand screens end to end under Robolectric against StubServer. Each
 * test boots through LogoActivity to MainActivity, then either taps through the VOD tab or opens
 * VodPlayActivity directly with the extras the app's own lists would pass. Network loads run on
 * real threads while the main looper stays paused, so the helpers advance the looper in 100 ms
 * virtual steps with short real sleeps, polling a condition until it holds. Playback is observed
 * through MainApplication.currentDlnaVedioUrl and VodArea.tracked(), history and collections
 * through the app's DAOs, and dialogs and toasts through Robolectric shadows.
 */
package cn.dalvitro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import cn.dalvitro.Commands;
import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.Screens;
import cn.dalvitro.activity.LogoActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.activity.vod.VodPlayActivity;
import cn.dalvitro.db.DianboCollectionDao;
import cn.dalvitro.db.HisRecordDao;
import cntv.player.media.widget.VideoView;
import stub.StubServer;
import stub.VodArea;

/** The VOD jobs from the start on the stand-in's data: the VOD tab and the VOD player. */
@RunWith(RobolectricTestRunner.class)
public class VodJobsTest {

    /**
     * Prefix for URLs the tests build and compare; the hotUrl assertion on the drama page only
     * holds if the app builds its category URL from the same host string.
     */
    private static final String P = "http://" + StubServer.PORTAL;

    private MainApplication application;

    /**
     * Resets shared static state before every test: without clearing currentDlnaVedioUrl and the
     * tracked list, plays() and the tracked-list assertion could match what an earlier test
     * played.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Screens.registerMainService();
        application = (MainApplication) RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the flag is stored before LogoActivity is built in
        // start().
        application.getSharedPreferences("guide", Context.MODE_PRIVATE).edit().putBoolean("first_start", false).commit();
        // Wi-Fi is the default because the playback tests expect the 2000 band; only the
        // history-resume test switches to mobile.
        network(ConnectivityManager.TYPE_WIFI);
        MainApplication.currentDlnaVedioUrl = null;
        VodArea.tracked().clear();
    }

    /**
     * Replaces the active network on the shadow ConnectivityManager with a connected one of the
     * given type (ConnectivityManager.TYPE_WIFI or TYPE_MOBILE), which the app reads when it
     * chooses a band or asks before playing.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /** LogoActivity to the main screen, with the config index and the ad templates loaded. */
    private MainActivity start() throws Exception {
        // setup() takes LogoActivity through create, start and resume; the MainActivity it
        // launches is not built by Robolectric, so the started intent is taken (waiting up to 10
        // s) and built by Screens.open.
        Robolectric.buildActivity(LogoActivity.class).setup();
        MainActivity main = (MainActivity) Screens.open(Screens.nextStarted(10000));
        // The player tests need the ad templates loaded first, so start() does not return until
        // the application holds an ad call URL.
        until("the ad templates", () -> application.getVodAdCallUrl() != null, 20000);
        run(1000); // past the tab bar's 800 ms guard after the first tab
        return main;
    }

    /** Runs the main thread's clock in steps, giving the network threads real time between them. */
    /**
     * Runs the main thread's clock in 100 ms steps, giving the network threads real time between
     * them, until done or past the virtual time given (and at least 3 s of real time).
     */
    private static void until(String what, Callable<Boolean> done, long virtualMs) throws Exception {
        // The loop keeps stepping while either virtual budget remains or 3 s of wall clock have
        // not passed, so a short budget still gives worker threads real time; virtual time can
        // therefore run past virtualMs, e.g. a 3000 ms budget finishes its 30 steps in well under
        // 3 s and keeps stepping.
        long realEnd = System.currentTimeMillis() + 3000;
        for (long t = 0; !done.call() && (t < virtualMs || System.currentTimeMillis() < realEnd); t += 100) {
            step();
        }
        // Checked once more after the loop so a timeout fails with "no " plus the awaited thing
        // rather than passing silently.
        assertTrue("no " + what, done.call());
    }

    /**
     * Advances virtual time in whole 100 ms steps, rounding up: 1500 gives 15 steps, 250 gives 3
     * steps (300 ms).
     */
    private static void run(long virtualMs) throws Exception {
        for (long t = 0; t < virtualMs; t += 100) {
            step();
        }
    }

    private static void step() throws InterruptedException {
        // idleFor runs every main-looper task due within the next 100 ms; the 4 ms real sleep lets
        // network threads post their results before the next step runs them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(4);
    }

    /**
     * Extras are read as key/value pairs, so an odd count throws on extras[i + 1]; category goes
     * in as an int because the tests read it back with getIntExtra.
     */
    private Intent player(int category, String... extras) {
        Intent intent = new Intent(application, VodPlayActivity.class).putExtra("category", category);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /** As the VOD tab's big image and hot list open a set of category 1 or 2 (VodNewFragment, VodListViewAdapter). */
    private Intent set(int category, String vsid, String cid, String categoryId) {
        // set(1, "VS01", "cn06", "tv") gives adid "ad_tv", cid "cid=cn06", listUrl ending
        // "&vsid=VS01" and hotUrl P + "/vod/category?id=tv", the same values the VOD tab's own
        // intents carry in the first test.
        return player(category, "vsetid", vsid, "adid", "ad_" + categoryId, "cid", "cid=" + cid,
                "listUrl", Commands.path("vlist_url") + "&vsid=" + vsid, "hotUrl", P + "/vod/category?id=" + categoryId,
                "columnSo", "0", "erjiTitle", "", "yijiTitle", "点播");
    }

    private static String playing() {
        // String.valueOf turns a null URL into "null", so plays() answers false before any stream
        // starts instead of throwing.
        return String.valueOf(MainApplication.currentDlnaVedioUrl);
    }

    private static Callable<Boolean> plays(String tail) {
        // Matches only the tail, so host and port never matter; the band shows in the file name,
        // 2000.m3u8 or 500.m3u8.
        return () -> playing().endsWith(tail);
    }

    private static List<String> tabs(Activity player) {
        return Screens.texts(player.findViewById(R.id.llTitleItems));
    }

    /**
     * Clicks every tab button whose text equals the title, not just the first, and keeps scanning
     * after a click.
     */
    private static void tapTab(Activity player, String title) {
        ViewGroup tabs = (ViewGroup) player.findViewById(R.id.llTitleItems);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView button = (TextView) tabs.getChildAt(i).findViewById(R.id.btnItem);
            if (title.equals(button.getText().toString())) {
                button.performClick();
            }
        }
    }

    /**
     * Opens and closes a DAO for each lookup; the tests read the returned int as a saved position,
     * e.g. about 20000 after 20 s of play.
     */
    private int history(String pid) {
        HisRecordDao dao = new HisRecordDao(application);
        int time = dao.hasInfo(pid);
        dao.close();
        return time;
    }

    /** The page of a pager that is shown now. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager lays pages side by side at left = position × width and keeps its children
            // in no position order, so the shown page is found by its offset, e.g. item 2 in a 480
            // px pager is the child whose left is 960.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** Taps a category's title and gives back its page once its hot list shows a set. */
    private static View categoryPage(View tab, String title, int item, String set) throws Exception {
        // tapText clicks every TextView under the indicator with that exact text.
        tapText(tab.findViewById(R.id.indicator), title);
        ViewPager pager = (ViewPager) tab.findViewById(R.id.pager);
        until("the page " + title, () -> pager.getCurrentItem() == item, 3000);
        // Gives the pager a second of virtual time to finish scrolling and laying out before
        // shownPage compares offsets.
        run(1000);
        View page = shownPage(pager);
        until("the hot list", () -> Screens.texts(page).contains(set), 10000);
        return page;
    }

    private static void tapText(View root, String text) {
        // A matching TextView is clicked and not searched further; any ViewGroup is searched to
        // the bottom, so every match in the tree is clicked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tapText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** Taps the views with this id that listen for taps (the pager holds one per list page). */
    private static void tapListened(View root, int id) {
        // Both the id and a click listener must be present, so copies that only share the id are
        // passed over; a matched view's children are not searched.
        if (root.getId() == id && root.hasOnClickListeners()) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tapListened(((ViewGroup) root).getChildAt(i), id);
            }
        }
    }

    /**
     * One gesture whose events all share the same down and event time t: down at y 10, twenty
     * moves from 40 to 800 in 40 px steps, then up at 800, a 790 px downward drag.
     */
    private static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 800; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
    }

    @Test
    public void theVodTabShowsTheIndexAndItsCategoriesAndOpensThePlayer() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.rbVodPage).performClick();
        // Both the index bean and the section map must be present before the tab's titles and grid
        // are checked.
        until("the index", () -> application.getVodNewIndexBean() != null && application.getSectionBeanMap() != null, 10000);
        run(500);
        View tab = main.getSupportFragmentManager().findFragmentByTag("vod").getView();
        assertTrue(Screens.texts(tab).containsAll(Arrays.asList("推荐", "电视剧", "纪录片", "精选", "短片", "热播剧", "新片速递")));
        // The banner turns on its own every 5 s, its title following the picture.
        TextView banner = (TextView) tab.findViewById(R.id.tvBannerTitle);
        assertEquals("长河", banner.getText().toString());
        // 5200 ms is just past the banner's 5 s turn, so exactly one turn has happened.
        run(5200);
        assertEquals("山川 第2集", banner.getText().toString());
        // A drama cell of the first section opens its set as category 1.
        AdapterView<?> grid = (AdapterView<?>) tab.findViewById(R.id.gvType);
        // The first child of the first section's grid is clicked at position 0; the started intent
        // is then taken rather than built.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent cell = Screens.nextStarted(1000);
        assertEquals(VodPlayActivity.class.getName(), cell.getComponent().getClassName());
        assertEquals("VS01", cell.getStringExtra("vsetid"));
        assertEquals(1, cell.getIntExtra("category", 0));
        assertEquals("cid=cn06", cell.getStringExtra("cid"));
        // Pull to refresh loads the index again.
        Object index = application.getVodNewIndexBean();
        pull(tab.findViewById(R.id.xlvListVodNew));
        until("a new index", () -> application.getVodNewIndexBean() != index, 10000);
        run(1500); // its sections, which rebuild the pages

        // The drama page: the big image, the hot list, the newest list and the filter.
        View page = categoryPage(tab, "电视剧", 1, "城南");
        // The shown texts are the failure message, so a missing label prints what the page did
        // show.
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).contains("全4集"));
        page.findViewById(R.id.ivVideoImage).performClick();
        Intent big = Screens.nextStarted(1000);
        assertEquals("VS01", big.getStringExtra("vsetid"));
        assertEquals(1, big.getIntExtra("category", 0));
        assertEquals(P + "/vod/category?id=tv", big.getStringExtra("hotUrl"));
        page.findViewById(R.id.tvNew).performClick();
        until("the newest list", () -> Screens.texts(page.findViewById(R.id.lvVodNew)).contains("古道"), 10000);
        List<String> newest = Screens.texts(page.findViewById(R.id.lvVodNew));
        // Checks the newest list's order by index: 海港 before 城南 before 古道.
        assertTrue(newest.toString(), newest.indexOf("海港") < newest.indexOf("城南") && newest.indexOf("城南") < newest.indexOf("古道"));
        page.findViewById(R.id.all_filter_head_image_button).performClick();
        run(1000);
        ListView rows = (ListView) page.findViewById(R.id.lvType);
        assertEquals(View.VISIBLE, rows.getVisibility());
        // The filter row view is built straight from the adapter with no convertView, and its
        // inner list receives the click at position 2.
        AdapterView<?> kinds = (AdapterView<?>) rows.getAdapter().getView(0, null, rows).findViewById(R.id.filter_list_view);
        kinds.performItemClick(null, 2, 0); // 都市
        // Passes once the list, reloaded after the filter, no longer holds 古道 while still holding
        // 城南.
        until("the filtered list", () -> !Screens.texts(page.findViewById(R.id.lvVodNew)).contains("古道"), 10000);
        assertTrue(Screens.texts(page.findViewById(R.id.lvVodNew)).contains("城南"));
    }

    @Test
    public void aColumnSetInTheRightCellOfAHotListOpensWithItsPastIssues() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.rbVodPage).performClick();
        until("the index", () -> application.getSectionBeanMap() != null, 10000);
        run(500);
        View tab = main.getSupportFragmentManager().findFragmentByTag("vod").getView();
        View page = categoryPage(tab, "纪录片", 2, "百工");
        // The first row: 山川 | 百工, the hottest first.
        ListView hot = (ListView) page.findViewById(R.id.lvVodName);
        // Positions below the header count belong to header views, so this is the first data row;
        // its right cell is rlBigVod2.
        View row = hot.getAdapter().getView(hot.getHeaderViewsCount(), null, hot);
        row.findViewById(R.id.rlBigVod2).performClick();
        run(1000);
        Intent set = Screens.nextStarted(1000);
        assertEquals("VS06", set.getStringExtra("vsetid"));
        // A column set is opened with columnSo "1" and its page id, which the past-issues tab
        // depends on.
        assertEquals("1", set.getStringExtra("columnSo"));
        assertEquals("PAGE06", set.getStringExtra("vsetPageid"));
    }

    @Test
    public void thePlayerPlaysTheAdThenTheSetAtTheTopBandAndGoesOnToTheNextEpisode() throws Exception {
        start();
        Activity player = Screens.open(set(1, "VS01", "cn06", "tv"));
        // The countdown label starting with 广告剩余 shows the ad is playing before any episode.
        until("the ad countdown", () -> ((TextView) player.findViewById(R.id.tvAdtime)).getText().toString().startsWith("广告剩余"), 10000);
        assertEquals(Arrays.asList("选集", "精选", "详情", "推荐"), tabs(player));
        // The stand-in player plays every stream for 60 s; the ad's end starts the episode, on Wi-Fi at the top band.
        until("the first episode", plays("/vod/hls/V0101/2000.m3u8"), 70000);
        // The tracked list is the failure message; all three tracked entries for AD1 must appear.
        assertTrue(VodArea.tracked().toString(), VodArea.tracked().containsAll(Arrays.asList("AD1@1", "AD1@5", "AD1@-1")));
        assertTrue(Screens.texts(player.getWindow().getDecorView()).contains("长河 第1集"));
        // After the first episode, the ad plays again before the next episode starts.
        until("the next episode's ad", plays("/ad/clip/AD1.m3u8"), 70000);
        assertEquals(-1, history("V0101"));
        until("the next episode", plays("/vod/hls/V0102/2000.m3u8"), 70000);
    }

    /** The set VS01 playing its first episode in full screen, after one tap on the video. */
    private Activity fullScreen() throws Exception {
        start();
        Activity player = Screens.open(set(1, "VS01", "cn06", "tv"));
        until("the first episode", plays("/vod/hls/V0101/2000.m3u8"), 70000);
        // The extra second lets the full-screen layout settle before the tap that shows the
        // controls.
        Screens.fullScreen(player);
        run(1000);
        Screens.tap(player.findViewById(R.id.flVideo));
        return player;
    }

    @Test
    public void oneTapInFullScreenShowsTheControls() throws Exception {
        Activity player = fullScreen();
        assertTrue(player.findViewById(R.id.rlVodBigPlayHead).isShown());
        assertTrue(player.findViewById(R.id.llVodBigPlayBottom).isShown());
        assertEquals("[返回, 长河 第1集]", Screens.texts(player.findViewById(R.id.rlVodBigPlayHead)).toString());
    }

    @Test
    public void inFullScreenTheListOpensTheEpisodesAndPlaysTheOneTapped() throws Exception {
        Activity player = fullScreen();
        // Opens the list from the full-screen controls; 500 ms lets it lay out before visibility
        // is checked.
        player.findViewById(R.id.btnList).performClick();
        run(500);
        // 选集 and 精选 head the open list; the bar they once sat in is hidden by now.
        View select = player.findViewById(R.id.btnSelect);
        assertTrue(player.findViewById(R.id.rlListListView).isShown());
        assertTrue("选集 and 精选 not shown in the open list", select.isShown() && player.findViewById(R.id.btnJx).isShown());
        select.performClick();
        ListView episodes = (ListView) player.findViewById(R.id.lvRight);
        assertTrue(episodes.isShown());
        assertTrue(Screens.texts(episodes).toString(), Screens.texts(episodes).contains("长河 第2集"));
        // Position 1 is the second episode, V0102.
        episodes.performItemClick(null, 1, 1);
        // Twice the usual 70 s budget, leaving room for an ad ahead of the episode as in the
        // next-episode test.
        until("the tapped episode", plays("/vod/hls/V0102/2000.m3u8"), 140000);
        assertEquals("长河 第2集", ((TextView) player.findViewById(R.id.tvBigTitle)).getText().toString());
    }

    @Test
    public void anEpisodeWithoutTheRightToShowItIsRefused() throws Exception {
        start();
        Activity player = Screens.open(set(1, "VS04", "cn06", "tv"));
        until("the first episode", plays("/vod/hls/V0401/2000.m3u8"), 70000);
        AdapterView<?> grid = (AdapterView<?>) player.findViewById(R.id.vod_jishu_gridview);
        // Position 1 is the second episode of VS04, V0402, the one the dialog refuses.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        until("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 70000);
        assertEquals(application.getString(R.string.vod_no_public),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Three more seconds confirm the refusal stops playback from switching to V0402.
        run(3000);
        assertFalse(playing().contains("V0402"));
    }

    @Test
    public void leavingKeepsThePlaceAndHistoryResumesThereAtTheMobileBand() throws Exception {
        start();
        // Built through a controller so the test can pause, stop and destroy the player itself.
        ActivityController<VodPlayActivity> first = Robolectric.buildActivity(VodPlayActivity.class, set(2, "VS05", "cn22", "doc")).setup();
        until("the first episode", plays("/vod/hls/V0501/2000.m3u8"), 70000);
        // Plays about 20 s of virtual time before pausing, when the position is saved.
        run(20000);
        first.pause();
        int at = history("V0501");
        // Accepts 19000 to 21000 ms, one second either way of the 20 s played, to allow for the
        // stepping and the start of play.
        assertTrue(String.valueOf(at), at >= 19000 && at <= 21000);
        first.stop().destroy();

        // Switched to mobile before reopening, so the player asks before playing and then picks
        // the 500 band.
        network(ConnectivityManager.TYPE_MOBILE);
        // As the play history screen opens it (PlayHistoryActivity).
        Intent again = player(2, "vsetid", "VS05", "cid", "cid=cn22", "pid", "V0501", "title", "山川 第1集",
                "listUrl", Commands.path("vlist_url") + "&vsid=VS05", "wch", "播放历史").putExtra("fromHis", true);
        Activity player = Screens.open(again);
        // The dialog is up as soon as the player opens, before any stream starts.
        AlertDialog onMobile = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(application.getString(R.string.dialog_friend_hit_play), shadowOf(onMobile).getMessage().toString());
        onMobile.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(200);
        TextView notice = (TextView) player.findViewById(R.id.tvBufferSpeed);
        until("the resume notice", () -> notice.getText().toString().contains("继续播放"), 70000);
        until("the episode at the standard band", plays("/vod/hls/V0501/500.m3u8"), 10000);
        run(400);
        // The resumed position must reach at least the saved one, showing play went on from the
        // kept place.
        assertTrue(((VideoView) player.findViewById(R.id.playerSystem)).getCurrentPosition() >= at);
    }

    @Test
    public void anEpisodePausedBeforeLeavingPlaysOnWithItsProgressOnReturn() throws Exception {
        start();
        ActivityController<VodPlayActivity> screen = Robolectric.buildActivity(VodPlayActivity.class, set(1, "VS01", "cn06", "tv")).setup();
        until("the first episode", plays("/vod/hls/V0101/2000.m3u8"), 70000);
        // ibPlay pauses the playing episode; the lifecycle round trip follows while paused.
        screen.get().findViewById(R.id.ibPlay).performClick();
        run(1000);
        screen.pause().stop().restart().start().resume();
        SeekBar progress = (SeekBar) screen.get().findViewById(R.id.pbVod);
        // Progress read just after resume; ten more seconds must move it forward, so the episode
        // plays on.
        int at = progress.getProgress();
        run(10000);
        assertTrue(at + " -> " + progress.getProgress(), progress.getProgress() > at);
    }

    @Test
    public void withAutoplayOffTheEpisodeEndsThere() throws Exception {
        start();
        // Stored before the player opens so the setting is read for this episode.
        application.getSharedPreferences("setting_on_off", Context.MODE_PRIVATE).edit().putString("autoplay_on_off", "1").commit();
        Screens.open(set(1, "VS02", "cn06", "tv"));
        until("the first episode", plays("/vod/hls/V0201/2000.m3u8"), 70000);
        until("the end", () -> "当前视频播放结束".equals(ShadowToast.getTextOfLatestToast()), 70000);
        // Five more seconds after the end toast confirm no next episode started.
        run(5000);
        assertTrue(playing().endsWith("/vod/hls/V0201/2000.m3u8"));
    }

    @Test
    public void aListOfCategoryThreeShowsItsFirstAirChannelTimeAndBriefOnAScrollingPage() throws Exception {
        start();
        // As the 精选 page's list opens it (VodListViewAdapter, category 3).
        Activity player = Screens.open(player(3, "vsetid", "PK01", "adid", "ad_pick", "cid", "cid=cnx1000",
                "listUrl", P + "/vod/pick?id=PK01", "hotUrl", P + "/vod/category?id=pick"));
        // The 详情 tab only exists once the set's data has loaded.
        until("the tabs", () -> tabs(player).contains("详情"), 10000);
        tapTab(player, "详情");
        run(500);
        List<String> shown = Screens.texts(player.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("首播频道：频道乙", "首播时间：2025-03-01")));
        // The brief, below the picture and the fields, comes into the page as far as it scrolls.
        TextView brief = (TextView) player.findViewById(R.id.tvJianjie);
        assertEquals("三座老街的今昔。", brief.getText().toString().trim());
        // The brief sits two levels below the ScrollView; the cast fails if that nesting changes.
        ScrollView page = (ScrollView) brief.getParent().getParent();
        page.scrollTo(0, brief.getBottom());
        // The brief must lie entirely within the visible window, scrollY to scrollY + height.
        assertTrue(brief.getTop() >= page.getScrollY() && brief.getBottom() <= page.getScrollY() + page.getHeight());
    }

    @Test
    public void pastIssuesAreFoundByDate() throws Exception {
        start();
        // As a column cell of the recommend sections opens it (RecommendListAdapter, vtype 4).
        Activity player = Screens.open(player(2, "vsetid", "VS06", "cid", "lanmu=1", "columnSo", "1", "vsetPageid", "PAGE06"));
        until("the tabs", () -> tabs(player).contains("往期"), 10000);
        tapTab(player, "往期");
        run(500);
        // Two days back holds issues 98 and 97 but not 96; the day before that has none.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -2);
        searchDay(player, day);
        until("the issues of that day", () -> Screens.texts(player.getWindow().getDecorView()).contains("百工 第98期"), 10000);
        List<String> shown = Screens.texts(player.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("百工 第97期") && !shown.contains("百工 第96期"));
        day.add(Calendar.DAY_OF_MONTH, -1);
        // Lets the first search's toast and popup settle before the picker opens again.
        run(600);
        searchDay(player, day);
        // An empty day answers with the play_wujieguo toast.
        until("the empty answer", () -> application.getString(R.string.play_wujieguo).equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    private void searchDay(Activity player, Calendar day) throws Exception {
        // Taps every listened search button, since the pager holds one per list page.
        tapListened(player.getWindow().getDecorView(), R.id.btnGoSearch);
        run(300);
        // The date picker is the latest popup window shown in the application.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Calendar.MONTH counts from 0, hence the +1 for the month wheel below.
        View content = picker.getContentView();
        ((NumberPicker) content.findViewById(R.id.wheel_year)).setValue(day.get(Calendar.YEAR));
        ((NumberPicker) content.findViewById(R.id.wheel_month)).setValue(day.get(Calendar.MONTH) + 1);
        ((NumberPicker) content.findViewById(R.id.wheel_day)).setValue(day.get(Calendar.DAY_OF_MONTH));
        // Confirming the picker runs the search for the chosen day.
        content.findViewById(R.id.btn_datetime_sure).performClick();
    }

    @Test
    public void aSetIsCollectedAndUncollectedButAnAlbumIsNot() throws Exception {
        start();
        Activity player = Screens.open(set(1, "VS03", "cn06", "tv"));
        View collect = player.findViewById(R.id.btnXdhCollect);
        // Collecting waits until the set's lists have loaded and enabled the button.
        until("the lists", collect::isEnabled, 10000);
        // Opened before the taps so the same DAO reads the result of each tap.
        DianboCollectionDao dao = new DianboCollectionDao(application);
        collect.performClick();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(dao.hasInfo("VS03"));
        // A second tap toggles the set back out of the collection.
        collect.performClick();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(dao.hasInfo("VS03"));

        // As the 短片 page's list opens an album (VodListViewAdapter, category 4).
        Activity album = Screens.open(player(4, "vsetid", "AL01", "adid", "ad_album", "cid", "cid=cnx2000"));
        View albumCollect = album.findViewById(R.id.btnXdhCollect);
        until("the album's videos", albumCollect::isEnabled, 10000);
        albumCollect.performClick();
        // Only the ending of the refusal toast is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("不支持收藏功能"));
        assertFalse(dao.hasInfo("AL01"));
        dao.close();
    }
}
