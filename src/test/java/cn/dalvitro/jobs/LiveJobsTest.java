/*
 * Robolectric tests that go from the logo screen to the live tab of the main screen, then open
 * LivePlayActivity from a tap there and work its streams, ads, guide, time shift, collecting and
 * network handling. setUp only starts StubServer, registers the main service and marks the guide
 * as seen. Each test opens the screens itself, which lets it change the network, the ad switch,
 * the ad URL or the time zone first. play() builds the player from the intent the tap started and
 * keeps it in the player field. playing(), dayPage, programmes, today and collected read that
 * field, often through ReflectionHelpers on private fields. tearDown puts back the time zone that
 * localHour changes.
 */
package cn.dalvitro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.Screens;
import cn.dalvitro.activity.LogoActivity;
import cn.dalvitro.activity.live.LivePlayActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.beans.live.ReservationBean;
import cn.dalvitro.beans.live.player.ChannelInfoBean;
import cn.dalvitro.beans.live.player.ProgramBean;
import cn.dalvitro.db.LiveChannelDao;
import cn.dalvitro.db.MyReservationDao;
import cn.dalvitro.utils.StringTools;
import stub.StubServer;

/**
 * The live jobs from the start: the live tab, then LivePlayActivity as a tap there opens it, on
 * the server stand-in's channels (stubs/data/live_channels.json: 综合频道 may show HD, 体育频道
 * may not and has programmes closed to distribution).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    /**
     * The prefix of every stream URL the player is expected to be given.
     */
    private static final String STREAMS = "http://www.portal.example/live/stream/";
    /**
     * Row positions in the live tab, passed to getView and performItemClick.
     */
    private static final int ZONGHE = 1, TIYU = 2;

    /**
     * The default zone is captured at class load, so tearDown can restore it after localHour.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    /**
     * Null until play() runs, so every helper that reads it needs play() first.
     */
    private LivePlayActivity player;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Screens.registerMainService();
        RuntimeEnvironment.getApplication().getSharedPreferences("guide", Context.MODE_PRIVATE)
                .edit().putBoolean("first_start", false).commit();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(ZONE);
    }

    /**
     * Sets the default time zone, in which the app and the stand-in count days and hours, to the
     * one where it is now between hour:00 and hour:59, so that a test finds the same schedule
     * behind and ahead of it at whatever hour it runs.
     */
    private static void localHour(int hour) {
        // Minutes since midnight UTC: the milliseconds divided by 60000, modulo 1440.
        int minutes = (int) (System.currentTimeMillis() / 60000 % (24 * 60));
        // Example: at 09:20 UTC, minutes is 560, and hour 15 gives 900 - 560 = 340. The zone
        // becomes UTC+05:40, where it is 15:00.
        int offset = hour * 60 - minutes;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(offset * 60)));
    }

    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type leaves no active network. Any other value sets a connected network of
        // that type.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** LogoActivity, then the main screen on its first tab, the live tab. */
    private static ListView liveTab() throws Exception {
        Robolectric.buildActivity(LogoActivity.class).setup();
        // Waits up to 10000 ms for the logo screen's next activity, and fails unless that activity
        // is the main screen.
        Intent next = Screens.nextStarted(10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Screens.open(next);
        Screens.settle(1500);
        return (ListView) main.findViewById(R.id.live_channel_xlistview);
    }

    /**
     * Taps a row of the live tab and opens the player it starts, agreeing to play on mobile data.
     * Without ads the server's tp_show is taken as off, and the stream starts at once.
     */
    private LivePlayActivity play(int row, boolean ads) throws Exception {
        return play(liveTab(), row, ads);
    }

    private LivePlayActivity play(ListView tab, int row, boolean ads) throws Exception {
        if (!ads) {
            ((MainApplication) RuntimeEnvironment.getApplication()).getPaths().put("tp_show", "0");
        }
        // The shadow's performItemClick calls the click listener for that row.
        shadowOf(tab).performItemClick(row);
        Intent intent = Screens.nextStarted(2000);
        assertEquals(LivePlayActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the player through create, start and resume, with the tapped row's intent.
        player = Robolectric.buildActivity(LivePlayActivity.class, intent).setup().get();
        // The mobile-data dialog is clicked only if it is showing. The latest dialog may be an
        // earlier one that is already closed, or there may be none, as on wifi.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        if (confirm != null && confirm.isShowing()) {
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Screens.settle(2000);
        return player;
    }

    /** The URI the system player core was last given (null once stopped). */
    private String playing() {
        // Reads the private uri field of the playerSystem view.
        Object uri = ReflectionHelpers.getField(player.findViewById(R.id.playerSystem), "uri");
        return uri == null ? null : uri.toString();
    }

    /** The system's part in a turn to landscape, which the player asks for on going full screen. */
    private void fullScreen() throws Exception {
        Screens.fullScreen(player);
        Screens.settle(1000);
    }

    private ListView dayPage(int page) throws Exception {
        ((ViewPager) player.findViewById(R.id.days_view_pager)).setCurrentItem(page);
        Screens.settle(1500);
        return ((ListView[]) ReflectionHelpers.getField(player, "mPlayColumnListView"))[page];
    }

    private List<ProgramBean> programmes(int page) {
        // mChannelInfoBeans holds one schedule per day page. Page 3 is the one the pager opens on,
        // as a test below asserts.
        return ((ChannelInfoBean[]) ReflectionHelpers.getField(player, "mChannelInfoBeans"))[page].getPrograms();
    }

    /** The first of today's programmes that is on now (0) or starts later (1), or -1. */
    private int today(int which) {
        // Start and end times are in seconds. A programme counts as on now when st <= now < et.
        long now = System.currentTimeMillis() / 1000;
        List<ProgramBean> list = programmes(3);
        for (int i = 0; i < list.size(); i++) {
            if (which == 0 ? list.get(i).getSt() <= now && now < list.get(i).getEt() : list.get(i).getSt() > now) {
                return i;
            }
        }
        return -1;
    }

    private static void signIn() {
        // Stores a user_seq_id in user_info before the player opens. The reservation and
        // collection tests call this first.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE)
                .edit().putString("user_seq_id", "100004").commit();
    }

    private static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Checks up to 50 times, 100 ms apart, which is about 5 s, and then gives back one last
        // check.
        for (int i = 0; i < 50 && !condition.call(); i++) {
            Screens.settle(100);
        }
        return condition.call();
    }

    @Test
    public void theLiveTabShowsEachChannelsProgrammeAndATapOpensThePlayer() throws Exception {
        ListView tab = liveTab();
        // With a null convertView, the row is built fresh from the adapter.
        View row = tab.getAdapter().getView(ZONGHE, null, tab);
        // The row must contain the title that programmes(String) finds on now for zonghe. The
        // progress bar must show some elapsed time.
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).contains(programmes("zonghe")));
        assertTrue(((ProgressBar) row.findViewById(R.id.live_run_time_progress_bar)).getProgress() > 0);
        shadowOf(tab).performItemClick(TIYU);
        Intent intent = Screens.nextStarted(2000);
        assertEquals(LivePlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("tiyu", intent.getStringExtra("ChannelId"));
        assertEquals("pa://live_p2p_hdtiyu", intent.getStringExtra("p2pUrl"));
        assertTrue(intent.getStringExtra("ChannelUrl").endsWith("section=central"));
    }

    /** The title of the programme on now on a channel, from the stand-in's schedule. */
    private static String programmes(String channel) throws Exception {
        // Looks through every section for the channel with this channelId. It keeps the last
        // schedule entry whose time is not after now.
        org.json.JSONArray sections = stub.Data.object("live_channels.json").getJSONArray("sections");
        // Both strings are zero-padded 24-hour HH:mm, so comparing them as strings compares them
        // as times. For example, with entries 12:00 and 14:00 and a time of 13:05, the 12:00 title
        // is kept. If no entry is earlier than now, the result is null.
        String hhmm = new java.text.SimpleDateFormat("HH:mm").format(new Date());
        for (int i = 0; i < sections.length(); i++) {
            org.json.JSONArray channels = sections.getJSONObject(i).getJSONArray("channels");
            for (int j = 0; j < channels.length(); j++) {
                if (channels.getJSONObject(j).getString("channelId").equals(channel)) {
                    org.json.JSONArray schedule = channels.getJSONObject(j).getJSONArray("schedule");
                    String title = null;
                    for (int k = 0; k < schedule.length(); k++) {
                        if (schedule.getJSONObject(k).getString("time").compareTo(hhmm) <= 0) {
                            title = schedule.getJSONObject(k).getString("title");
                        }
                    }
                    return title;
                }
            }
        }
        // The channel is not in live_channels.json.
        throw new AssertionError(channel);
    }

    @Test
    public void livePlaysTheAdsThenTheSdStreamOnMobileDataWhenP2pHasNoEngine() throws Exception {
        play(ZONGHE, true);
        TextView countdown = (TextView) player.findViewById(R.id.tvAdtime);
        assertTrue(countdown.isShown());
        // The countdown text must be the prefix followed by a whole number of seconds.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("广告剩余\\d+秒"));
        assertTrue(playing(), playing().contains("/ad/clip/"));
        // The stand-in plays every clip for a minute; the live stream follows the last ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Screens.settle(1500);
        assertFalse(countdown.isShown());
        assertEquals(STREAMS + "zonghe/sd.m3u8", playing());
        // Without wifi, the player picks the SD stream and labels the button accordingly.
        assertEquals("标清", ((TextView) player.findViewById(R.id.btnNsyBite)).getText().toString());
    }

    @Test
    public void whenTheAdServerHasNoClipTheSdStreamStartsAtOnce() throws Exception {
        ListView tab = liveTab();
        // The stand-in books no pre-roll for anything shorter than a minute.
        MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
        // Only the first ad-call URL is kept, with a one-second duration appended. Per the comment
        // above, that leaves no clip to play.
        MainApplication.setLiveAdCallUrl(Collections.singletonList(application.getLiveAdCallUrl().get(0) + "&duration=1"));
        play(tab, ZONGHE, true);
        assertEquals(STREAMS + "zonghe/sd.m3u8", playing());
    }

    @Test
    public void aChannelWithoutHdPlaysSdOnMobileData() throws Exception {
        play(TIYU, false);
        assertEquals(STREAMS + "tiyu/sd.m3u8", playing());
    }

    @Test
    public void onWifiHdPlaysAndTheModesListSwitchesToSd() throws Exception {
        // Wifi is set before the tap, so the player picks HD and asks nothing.
        network(ConnectivityManager.TYPE_WIFI);
        play(ZONGHE, false);
        assertEquals(STREAMS + "zonghe/hd.m3u8", playing());
        fullScreen();
        player.findViewById(R.id.btnNsyBite).performClick();
        ListView modes = (ListView) player.findViewById(R.id.lvMode);
        assertEquals("[高清, 标清]", Screens.texts(modes).toString());
        // Position 1 in the modes list is 标清. The stream switches without leaving the screen.
        shadowOf(modes).performItemClick(1);
        Screens.settle(1000);
        assertEquals(STREAMS + "zonghe/sd.m3u8", playing());
    }

    @Test
    public void withoutANetworkThePlayerSaysSoAndCloses() throws Exception {
        liveTab();
        // The network is removed only after the live tab has loaded. The player is then built from
        // a bare intent that carries no channel extras.
        network(-1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class);
        LivePlayActivity closed = Robolectric.buildActivity(LivePlayActivity.class, intent).setup().get();
        // The player should finish during setup and show the network toast.
        assertTrue(closed.isFinishing());
        assertEquals(closed.getString(R.string.dialog_network_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullScreenControlsShowOnOneTapPauseWithThePauseAdLockAndSwitchChannelInPlace() throws Exception {
        play(ZONGHE, false);
        fullScreen();
        // A single tap on the video area brings up the full-screen head and bottom bars.
        Screens.tap(player.findViewById(R.id.flVideo));
        assertTrue(player.findViewById(R.id.rlVodBigPlayHead).isShown());
        assertTrue(player.findViewById(R.id.llVodBigPlayBottom).isShown());
        View pauseAd = player.findViewById(R.id.rlAdPause);
        // The first click pauses and shows the pause ad. The second resumes and hides it. The
        // private mIsPlaying field follows both.
        player.findViewById(R.id.ibNsyBigPlay).performClick();
        Screens.settle(1500);
        assertTrue(pauseAd.getVisibility() == View.VISIBLE);
        assertFalse((Boolean) ReflectionHelpers.getField(player, "mIsPlaying"));
        player.findViewById(R.id.ibNsyBigPlay).performClick();
        Screens.settle(1000);
        assertTrue(pauseAd.getVisibility() != View.VISIBLE);
        assertTrue((Boolean) ReflectionHelpers.getField(player, "mIsPlaying"));

        // The first click locks the controls and shows the middle lock icon. The second unlocks
        // them, so the clicks that follow are handled.
        player.findViewById(R.id.btnLock).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.ivLockMiddle).getVisibility());
        assertTrue((Boolean) ReflectionHelpers.getField(player, "mIsUserLock"));
        player.findViewById(R.id.btnLock).performClick();

        player.findViewById(R.id.btnList).performClick();
        assertEquals("[节目单, 推荐, 频道]", Screens.texts(player.findViewById(R.id.llListTabs)).toString());
        player.findViewById(R.id.btnChannel).performClick();
        ListView channels = (ListView) player.findViewById(R.id.lvChannelRight);
        assertEquals("[综合频道, 体育频道]", Screens.texts(channels).toString());
        // Waits for the channel list to be shown before the row click.
        Screens.settle(600);
        // Row 1 is 体育频道. The title and stream change in place, with no new activity.
        shadowOf(channels).performItemClick(1);
        Screens.settle(2000);
        assertEquals("体育频道", ((TextView) player.findViewById(R.id.head_channle_titile_text_view)).getText().toString());
        assertEquals(STREAMS + "tiyu/sd.m3u8", playing());

        // One back press leaves full screen.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Leaving full screen asks for portrait orientation again.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
    }

    @Test
    public void theGuidePlaysCatchUpGoesBackToLiveAndTogglesAReservation() throws Exception {
        // Signing in first lets the reservation be copied to the cloud, which the wait below
        // checks.
        signIn();
        play(ZONGHE, false);
        assertEquals(3, ((ViewPager) player.findViewById(R.id.days_view_pager)).getCurrentItem());
        ListView today = dayPage(3);
        // Today's page must highlight the programme that is on now.
        int live = today(0);
        cn.dalvitro.adapter.live.LiveChannelListViewAdapter todayRows = (cn.dalvitro.adapter.live.LiveChannelListViewAdapter) today.getAdapter();
        assertEquals(live, todayRows.getCurrentPlayItemPosition());

        ListView yesterday = dayPage(2);
        ProgramBean past = programmes(2).get(1);
        // Row 1 of yesterday's page plays a catch-up URL whose start and end are that programme's
        // st and et in seconds.
        shadowOf(yesterday).performItemClick(1);
        Screens.settle(2000);
        assertEquals(STREAMS + "zonghe/catchup.flv?start=" + past.getSt() + "&end=" + past.getEt(), playing());

        today = dayPage(3);
        Screens.settle(600);
        // Tapping today's live row goes back from catch-up to the live SD stream.
        shadowOf(today).performItemClick(live);
        Screens.settle(2000);
        assertEquals(STREAMS + "zonghe/sd.m3u8", playing());

        ListView tomorrow = dayPage(4);
        final ProgramBean future = programmes(4).get(2);
        Screens.settle(600);
        // A tap on a future programme reserves it and sets one alarm a minute before it starts: st
        // * 1000 - 60000 ms. For example, st = 1000 gives 940000.
        shadowOf(tomorrow).performItemClick(2);
        Screens.settle(500);
        assertEquals("已预约", ShadowToast.getTextOfLatestToast());
        AlarmManager alarms = (AlarmManager) player.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(future.getSt() * 1000 - 60000, shadowOf(alarms).getScheduledAlarms().get(0).getTriggerAtMs());
        // The cloud copy's id comes back into the local row.
        assertTrue(waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                MyReservationDao dao = new MyReservationDao(player);
                ReservationBean row = dao.getInfo("zonghe", String.valueOf(future.getSt()));
                dao.close();
                // An id above 0 shows that the cloud reply was written back to the local row.
                return row != null && row.getEpg_subscribe_id() > 0;
            }
        }));
        Screens.settle(600);
        // A second tap on the same row cancels the reservation, removes the alarm and empties the
        // table.
        shadowOf(tomorrow).performItemClick(2);
        Screens.settle(500);
        assertEquals("取消预约", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        MyReservationDao dao = new MyReservationDao(player);
        assertTrue(dao.queryInfo().isEmpty());
        dao.close();
    }

    @Test
    public void theFullScreenGuideReservesTodaysProgrammeOnTodayWhateverDayPageIsShown() throws Exception {
        // At 15:00 local time, today's schedule is taken to still have a programme ahead, whatever
        // the real hour.
        localHour(15);
        play(ZONGHE, false);
        dayPage(3);
        int future = today(1);
        ProgramBean programme = programmes(3).get(future);
        // Moving to another day page checks that the full-screen guide reserves against today's
        // schedule, not against the page shown.
        dayPage(5);
        fullScreen();
        player.findViewById(R.id.btnList).performClick();
        player.findViewById(R.id.btnEcp).performClick();
        Screens.settle(600);
        shadowOf((ListView) player.findViewById(R.id.lvEpgRight)).performItemClick(future);
        Screens.settle(500);
        MyReservationDao dao = new MyReservationDao(player);
        ReservationBean row = dao.getInfo("zonghe", String.valueOf(programme.getSt()));
        dao.close();
        // The stored show date is the programme's own date, taken from its start time.
        assertEquals(StringTools.getDateString(programme.getSt()), row.getShowDate());
        AlarmManager alarms = (AlarmManager) player.getSystemService(Context.ALARM_SERVICE);
        assertEquals(programme.getSt() * 1000 - 60000, shadowOf(alarms).getScheduledAlarms().get(0).getTriggerAtMs());
    }

    /** Drags the time-shift bar to a point, seconds after the window's start, and lets go. */
    private void seek(int progress) throws Exception {
        SeekBar bar = (SeekBar) player.findViewById(R.id.sbBigTimeShiftProgressBar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // The bar's playing point moves on the test's clock, which runs ahead of the wall clock
        // its live mark follows; a release after the point ran past the mark would only clear
        // this flag.
        ReflectionHelpers.setField(player, "isChannged", false);
        // Replays a finger drag: start, a user-driven change to the target, release.
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
        Screens.settle(2500);
        // Seeks closer together than the player's click window are dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void timeShiftSeeksBackPlaysTheCopyrightClipForAClosedProgrammeAndReturnsToLive() throws Exception {
        // Inside the open 12:00-14:00 programme, more than 30 minutes after its start.
        localHour(13);
        // Built after localHour, so its fields are in the shifted zone where it is now between
        // 13:00 and 13:59.
        Calendar noon = Calendar.getInstance();
        play(TIYU, false);
        fullScreen();
        SeekBar bar = (SeekBar) player.findViewById(R.id.sbBigTimeShiftProgressBar);
        // Progress on the bar is counted in seconds after timeShiftBeginTime, which must fall on
        // today's date.
        Date begin = (Date) ReflectionHelpers.getField(player, "timeShiftBeginTime");
        assertEquals(StringTools.getDateString(System.currentTimeMillis() / 1000), StringTools.getDateString(begin.getTime() / 1000));
        assertTrue(Screens.texts(player.findViewById(R.id.llBigTimeShiftEPG)).contains("足球联赛转播"));

        // 12:30, inside the open 12:00-14:00 programme.
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 30);
        noon.set(Calendar.SECOND, 0);
        // The progress is the number of seconds from the window's start to 12:30 today.
        seek((int) ((noon.getTimeInMillis() - begin.getTime()) / 1000));
        String shifted = playing();
        assertTrue(shifted, shifted.startsWith(STREAMS + "tiyu/timeshift.m3u8?begintimeback="));
        // begintimeback is parsed as milliseconds behind now.
        long back = Long.parseLong(shifted.substring(shifted.indexOf('=') + 1));
        // Expected value: now minus the target minus 30000 ms, within 5 s. For example, at 13:20 a
        // 12:30 target gives 3000000 - 30000 = 2970000.
        long wanted = System.currentTimeMillis() - noon.getTimeInMillis() - 30000;
        assertTrue(back + " vs " + wanted, Math.abs(back - wanted) < 5000);

        // 11:00 falls in a programme closed to distribution, so the notice clip plays in place of
        // the time-shifted stream.
        noon.set(Calendar.HOUR_OF_DAY, 11);
        noon.set(Calendar.MINUTE, 0);
        seek((int) ((noon.getTimeInMillis() - begin.getTime()) / 1000));
        assertEquals(STREAMS + "tiyu/notice.mp4", playing());
        // After the clip, play goes on from the next programme (12:00, open to all).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Screens.settle(2500);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        noon.set(Calendar.SECOND, 0);
        back = Long.parseLong(playing().substring(playing().indexOf('=') + 1));
        long expected = System.currentTimeMillis() - noon.getTimeInMillis() - 30000;
        assertTrue(back + " vs " + expected, Math.abs(back - expected) < 5000);

        // The secondary progress is the bar's live mark. Seeking there goes back to the live SD
        // stream.
        seek(bar.getSecondaryProgress());
        assertEquals(STREAMS + "tiyu/sd.m3u8", playing());
    }

    @Test
    public void collectingAChannelKeepsItLocallyAndInTheCloudAndCancelling() throws Exception {
        signIn();
        play(ZONGHE, false);
        // The first tap collects the channel and shows the tip. The second tap, after the tip is
        // closed, removes the channel from the local table.
        player.findViewById(R.id.head_collect_image_button).performClick();
        assertEquals("[收藏成功, 关闭]", Screens.texts(player.findViewById(R.id.llCollectionTip)).toString());
        player.findViewById(R.id.ibCollectClose).performClick();
        assertFalse(player.findViewById(R.id.llCollectionTip).isShown());
        player.findViewById(R.id.head_collect_image_button).performClick();
        assertFalse(collected());

        // btnXdhCollect collects the channel again. The wait lasts until the cloud's collect_id
        // has been written into the local row.
        player.findViewById(R.id.btnXdhCollect).performClick();
        assertTrue(waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                LiveChannelDao dao = new LiveChannelDao(player);
                boolean synced = dao.hasInfo("zonghe") && dao.getInfo("zonghe").getCollect_id() > 0;
                dao.close();
                return synced;
            }
        }));
        // Cancelled from full screen, the channel leaves the local table too.
        fullScreen();
        player.findViewById(R.id.ivBigCollect).performClick();
        assertEquals("[已取消收藏, 关闭]", Screens.texts(player.findViewById(R.id.llBigCollectionTip)).toString());
        assertFalse(collected());
    }

    private boolean collected() {
        LiveChannelDao dao = new LiveChannelDao(player);
        boolean has = dao.hasInfo("zonghe");
        dao.close();
        return has;
    }

    @Test
    public void aNetworkChangeStopsPlayAndResumesItOrAsksOnMobileData() throws Exception {
        play(ZONGHE, false);
        // A broadcast with this action. Its changetype extra tells the player which way the
        // network changed.
        Intent change = new Intent("网络通啦！");
        change.putExtra("changetype", "3gwifi");
        player.sendBroadcast(change);
        Screens.settle(300);
        // 3gwifi stops the stream at once and restarts it after 3 s on the looper's clock.
        assertEquals(null, playing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Screens.settle(1500);
        assertEquals(STREAMS + "zonghe/sd.m3u8", playing());

        // wifi3g stops the stream and shows the network-change dialog instead of resuming.
        change.putExtra("changetype", "wifi3g");
        player.sendBroadcast(change);
        Screens.settle(3000);
        assertEquals(null, playing());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertEquals("网络变化通知", shadowOf(ask).getTitle().toString());
    }
}
