/*
 * Drives the app through Robolectric from its launch screen to the My tab's collection, play
 * history and reservation screens. Each test seeds the local databases through the DAOs and the
 * remote services over HTTP to StubServer. It then checks rows, started intents, dialogs, alarms
 * and notifications. Before each test, setUp starts StubServer, registers the main service and
 * clears the statics for open screens. The helpers at the end share one path: startFromMyTab goes
 * launch screen, main screen, My tab, row; signIn writes what a sign-in leaves; cloud and history
 * post JSON forms; titles, page, tap, pull and fling read and drive lists.
 */
package cn.dalvitro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import cn.dalvitro.Commands;
import cn.dalvitro.R;
import cn.dalvitro.Screens;
import cn.dalvitro.activity.LogoActivity;
import cn.dalvitro.activity.live.LivePlayActivity;
import cn.dalvitro.activity.my.AccActivity;
import cn.dalvitro.activity.my.PlayHistoryActivity;
import cn.dalvitro.activity.vod.VodPlayActivity;
import cn.dalvitro.beans.db.HisRecordDbBean;
import cn.dalvitro.beans.db.LiveHisBean;
import cn.dalvitro.beans.db.VodCollectBean;
import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.beans.live.LiveChannelProgressBean;
import cn.dalvitro.beans.live.ReservationBean;
import cn.dalvitro.beans.live.player.ProgramBean;
import cn.dalvitro.command.live.LiveChannelProgressCommand;
import cn.dalvitro.constants.Constants;
import cn.dalvitro.constants.Variables;
import cn.dalvitro.db.DianboCollectionDao;
import cn.dalvitro.db.HisRecordDao;
import cn.dalvitro.db.LiveChannelDao;
import cn.dalvitro.db.LiveHisDao;
import cn.dalvitro.db.MyReservationDao;
import cn.dalvitro.services.MyAlarmManager;
import cn.dalvitro.views.XListView;
import cn.dalvitro.views.multicolumn.MultiColumnListView;
import stub.StubServer;

/**
 * Collections, play history, reservations and their alarms, each reached from the start
 * (LogoActivity, the main screen, the My tab) against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {

    /** The users.json user these tests sign in as; other tests use other users. */
    private static final String USER = "100003";

    /**
     * Robolectric's application, shared by the DAOs, the preferences and the system services the
     * assertions read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The app's remote calls and the post helper below go to StubServer, so it must be
        // answering before any screen loads data.
        StubServer.start();
        Screens.registerMainService();
        // With first_start already false in the guide preferences, startFromMyTab takes the launch
        // screen's next started intent as the main screen.
        context.getSharedPreferences("guide", Context.MODE_PRIVATE).edit().putBoolean("first_start", false).commit();
        // Statics outlive the activities of earlier tests in this JVM: no main screen is open yet.
        Constants.MAINACTIVITY = null;
        Variables.activityLive = null;
        Variables.activityVod = null;
    }

    // ---- collections

    @Test
    public void collectionsShowTheProgrammeOnNowAndPlayOnATap() throws Exception {
        // A live collection with collect id 0 and a VOD collection are stored only in the local
        // database before the screen opens.
        addLiveCollection("zonghe", "综合频道", 0);
        VodCollectBean vod = new VodCollectBean();
        vod.setVsetid("VS01");
        vod.setTitle("长河");
        vod.setCategory("1");
        vod.setCid("cn06");
        DianboCollectionDao vodDao = new DianboCollectionDao(context);
        vodDao.addInfo(vod);
        vodDao.close();

        Activity screen = openFromMyTab(R.id.my_collection);
        XListView live = (XListView) screen.findViewById(R.id.live_collection_listview);
        // Runs LiveChannelProgressCommand on the living_url path for zonghe to learn which
        // programme StubServer reports as on now, so the expected title and times match the
        // screen's.
        LiveChannelProgressBean now = Commands.run(new LiveChannelProgressCommand(Commands.path("living_url") + "&c=zonghe")).result.get(0);
        // Child 1 is read as the zonghe row, and tap(live, 1) below opens the same channel.
        View row = live.getChildAt(1);
        assertEquals("综合频道", text(row, R.id.tv_title_text_view));
        assertEquals(now.getT(), text(row, R.id.tv_living_text_view));
        // The bar shows how far the programme has run, in per cent of its slot.
        String today = new SimpleDateFormat("yyyy-MM-dd ").format(new Date());
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long start = time.parse(today + now.getS()).getTime();
        long end = time.parse(today + now.getE()).getTime();
        // A programme whose end is not after its start on today's date, such as one running past
        // midnight, would give a zero or negative span, so the check is skipped then.
        if (start < end) {
            long ran = (System.currentTimeMillis() - start) * 100 / (end - start);
            assertEquals(ran, ((ProgressBar) row.findViewById(R.id.live_run_time_progress_bar)).getProgress(), 1);
        }
        // Not signed in, the sign-in strip is shown, and its button opens AccActivity with
        // denglutype 4.
        screen.findViewById(R.id.login_liji).performClick();
        Intent login = Screens.nextStarted(1000);
        assertEquals(AccActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("4", login.getStringExtra("denglutype"));

        // Tapping the channel passes the live URL and id that addLiveCollection built from
        // "zonghe".
        tap(live, 1);
        Intent player = Screens.nextStarted(3000);
        assertEquals(LivePlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://live/zonghe", player.getStringExtra("liveUrl"));
        assertEquals("zonghe", player.getStringExtra("ChannelId"));

        Screens.settle(2100);
        // The VOD tab moves the pager to page 1, where the one VOD collection made above is the
        // first item.
        screen.findViewById(R.id.vod_radio_button).performClick();
        Screens.settle(300);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.collection_view_pager)).getCurrentItem());
        MultiColumnListView vods = (MultiColumnListView) screen.findViewById(R.id.video_collection_list_view);
        vods.performItemClick(vods.getChildAt(0), 0, 0);
        Intent vodPlayer = Screens.nextStarted(3000);
        assertEquals(VodPlayActivity.class.getName(), vodPlayer.getComponent().getClassName());
        assertEquals("VS01", vodPlayer.getStringExtra("vsetid"));
        // The category, stored as the string "1", reaches the player as the int extra 1; -1 would
        // mean the extra is absent.
        assertEquals(1, vodPlayer.getIntExtra("category", -1));
    }

    @Test
    public void selectAllAndDeleteRemovesCollectionsHereAndInTheCloud() throws Exception {
        signIn();
        // The cloud record is made first so its collect_id can be stored on the local tiyu row,
        // while zonghe keeps collect id 0 and exists only locally.
        long collectId = cloud("http://favorites.service.example/api/addCollection", new JSONObject().put("object_id", "tiyu")
                .put("object_title", "体育频道").put("collect_type", "3")).getLong("collect_id");
        addLiveCollection("tiyu", "体育频道", collectId);
        addLiveCollection("zonghe", "综合频道", 0);

        Activity screen = openFromMyTab(R.id.my_collection);
        // Signed in, the sign-in strip is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.liji_relative).getVisibility());
        screen.findViewById(R.id.head_edit_button).performClick();
        // Delete with nothing selected only shows a toast; no confirm dialog is opened.
        screen.findViewById(R.id.bottom_delete_button).performClick();
        assertEquals("请选择删除项", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        screen.findViewById(R.id.select_all).performClick();
        screen.findViewById(R.id.bottom_delete_button).performClick();
        confirm();
        Screens.settle(1000);

        // Both rows, the one with a cloud id and the one without, are gone from the local table.
        LiveChannelDao dao = new LiveChannelDao(context);
        assertEquals(0, dao.queryInfo().size());
        dao.close();
        // The tiyu row carried its cloud collect_id, and the cloud list no longer holds tiyu after
        // the delete.
        assertFalse(cloudCollections().contains("tiyu"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.show_status_relative_layout).getVisibility());
    }

    @Test
    public void aPullReplacesTheLiveCollectionsWithTheCloudsWhenSignedIn() throws Exception {
        // zonghe is added locally before sign-in and never sent to the cloud, so its absence after
        // the pull shows the list was replaced, not merged.
        addLiveCollection("zonghe", "综合频道", 0);
        signIn();
        // wenyi exists only in the cloud, so it can reach the list only through the pull.
        cloud("http://favorites.service.example/api/addCollection", new JSONObject().put("object_id", "wenyi")
                .put("object_title", "文艺频道").put("object_url", "pa://cctv_p2p_hdwenyi").put("collect_type", "3"));
        Activity screen = openFromMyTab(R.id.my_collection);
        XListView live = (XListView) screen.findViewById(R.id.live_collection_listview);
        pull(live);
        Screens.settle(1500);
        List<String> titles = titles(live, R.id.tv_title_text_view);
        assertTrue(titles.toString(), titles.contains("文艺频道"));
        assertFalse(titles.toString(), titles.contains("综合频道"));
    }

    // ---- play history

    @Test
    public void historyShowsWhereTheUserStoppedAndPlaysFromThere() throws Exception {
        // The last argument is the stopped position in ms. 150000 ms is 2.5 minutes and is shown
        // as whole minutes, "观看至2分钟", while -1 is shown as "已看完".
        addHistory("VS02", "V0201", "城南 第1集", 150000);
        addHistory("VS03", "V0301", "海港 第1集", -1);
        // A live history entry for tiyu fills the header's live row.
        LiveHisBean liveHis = new LiveHisBean();
        liveHis.setChannelId("tiyu");
        liveHis.setShowChannel("体育频道");
        liveHis.setLiveUrl("http://live/tiyu");
        LiveHisDao liveHisDao = new LiveHisDao(context);
        liveHisDao.addInfo(liveHis);
        liveHisDao.close();

        Activity screen = openFromMyTab(R.id.my_play_record);
        XListView list = (XListView) screen.findViewById(R.id.play_history_list_view);
        // The header's live row first (the programme on now), then the VOD rows, newest first.
        List<String> times = titles(list, R.id.play_movie_time_text_view);
        assertTrue(times.toString(), times.get(0).startsWith("正在播出"));
        // After the live row come VS03, added last with time -1, then VS02 at 150000 ms, so the
        // newest row is first.
        assertEquals(Arrays.asList("已看完", "观看至2分钟"), times.subList(1, times.size()));
        // Position 3 is the VS02 row, as the pid V0201 and the fromHis flag in the started intent
        // confirm.
        tap(list, 3);
        Intent player = Screens.nextStarted(3000);
        assertEquals(VodPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("V0201", player.getStringExtra("pid"));
        assertTrue(player.getBooleanExtra("fromHis", false));

        Screens.settle(5100);
        // The live history sits in its own ListView, mlvLiveHis, whose position 0 is the tiyu
        // entry.
        ListView liveList = (ListView) screen.findViewById(R.id.mlvLiveHis);
        tap(liveList, 0);
        Intent livePlayer = Screens.nextStarted(3000);
        assertEquals("tiyu", livePlayer.getStringExtra("ChannelId"));

        // A left-to-right swipe of 300 px over the screen finishes it.
        fling(screen, 50, 350);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deletingASyncedSingleVideoAlsoDeletesItsCloudRecord() throws Exception {
        signIn();
        // JSONObject.put returns the same object, so the second call sends vid, pageurl, uid and
        // position together.
        JSONObject record = new JSONObject().put("vid", "V0402").put("pageurl", "http://vod/V0402");
        history("video.setVideoRecord", record);
        history("video.setVideoPosition", record.put("position", "90000"));

        Activity screen = openFromMyTab(R.id.my_play_record);
        XListView list = (XListView) screen.findViewById(R.id.play_history_list_view);
        // The local history table is left empty here, so the V0402 row comes from the pull.
        pull(list);
        Screens.settle(2000);
        assertTrue(titles(list, R.id.play_movie_title_text_view).contains("古道 第2集"));

        screen.findViewById(R.id.head_edit_button).performClick();
        screen.findViewById(R.id.history_select_all).performClick();
        screen.findViewById(R.id.history_delete_button).performClick();
        confirm();
        Screens.settle(1000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.container_empty_data_relative_layout).getVisibility());
        // The cloud record list for this user is empty afterwards, so the delete reached the cloud
        // too.
        assertEquals(0, history("video.getUserVideoRecordList", new JSONObject()).getJSONArray("list").length());
    }

    @Test
    public void historyReloadsOnReturnFromAnotherScreenAfterAnEmptyLoadOrAScreenOffThere() throws Exception {
        // Built with an ActivityController rather than Screens.open so the test can drive pause,
        // stop and restart by hand.
        ActivityController<PlayHistoryActivity> history = Robolectric.buildActivity(PlayHistoryActivity.class,
                startFromMyTab(R.id.my_play_record)).setup();
        Screens.settle(1000);
        View empty = history.get().findViewById(R.id.container_empty_data_relative_layout);
        XListView list = (XListView) history.get().findViewById(R.id.play_history_list_view);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // Away on another screen, a video is played: the return shows it in place of the empty view.
        history.userLeaving().pause().stop();
        addHistory("VS02", "V0201", "城南 第1集", 150000);
        history.restart().resume();
        Screens.settle(500);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(Arrays.asList("城南 第1集"), titles(list, R.id.play_movie_title_text_view));

        // The screen goes off in the player that a tap opens: the return still shows what was played.
        tap(list, 2);
        assertNotNull(Screens.nextStarted(3000));
        history.userLeaving().pause().stop();
        // The screen-off broadcast arrives while the history screen is stopped and the player is
        // in front.
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Screens.settle(100);
        addHistory("VS03", "V0301", "海港 第1集", -1);
        history.restart().resume();
        Screens.settle(500);
        assertTrue(titles(list, R.id.play_movie_title_text_view).contains("海港 第1集"));
    }

    // ---- reservations and their alarms

    @Test
    public void reservationsAreSplitByTheClockAndPlayLiveOrCatchUp() throws Exception {
        // Reservation times are in seconds, and reserve gives each a 1800 s slot. now+3600 has not
        // begun, now-600 ends at now+1200 and so is on, and now-7200 ended at now-5400.
        long now = System.currentTimeMillis() / 1000;
        reserve(now + 3600, "晚间新闻");
        reserve(now - 600, "午间新闻");
        reserve(now - 7200, "早间新闻");

        Activity screen = openFromMyTab(R.id.my_order);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.reservation_view_pager);
        // Page 0 holds the reservations not yet begun and page 1 those on now.
        assertEquals(Arrays.asList("晚间新闻"), titles(page(pager, 0), R.id.play_movie_title_text_view));
        assertEquals(Arrays.asList("午间新闻"), titles(page(pager, 1), R.id.play_movie_title_text_view));
        // The ended reservations are shown after their button is pressed, so page 2 is read only
        // then.
        screen.findViewById(R.id.timeout_button).performClick();
        Screens.settle(300);
        assertEquals(Arrays.asList("早间新闻"), titles(page(pager, 2), R.id.play_movie_title_text_view));

        tap(page(pager, 2), 1);
        Intent catchUp = Screens.nextStarted(3000);
        assertEquals(LivePlayActivity.class.getName(), catchUp.getComponent().getClassName());
        // An ended programme opens the player with its own start time, in seconds, and title for
        // catch-up.
        assertEquals(now - 7200, catchUp.getLongExtra("ChannelStartTime", 0));
        assertEquals("早间新闻", catchUp.getStringExtra("ProgramTitle"));
        Screens.settle(2100);
        tap(page(pager, 0), 1);
        Intent live = Screens.nextStarted(3000);
        assertEquals("zonghe", live.getStringExtra("ChannelId"));
        // A reservation not yet begun opens the live stream, with a start time of 0.
        assertEquals(0, live.getLongExtra("ChannelStartTime", 0));
    }

    @Test
    public void deletingAReservationStopsItsAlarmAndItsCloudCopy() throws Exception {
        signIn();
        // One hour ahead, so the alarm is still pending when the list opens.
        long start = System.currentTimeMillis() / 1000 + 3600;
        ReservationBean bean = reserve(start, "黄金剧场");
        // The subscription is created in the cloud, and its epg_subscribe_id is written to the
        // local reservation through cloudData, linking the two before the delete.
        long id = cloud("http://sub.apps.example/api/addEPGSubscribe", subscription(start, "黄金剧场")).getLong("epg_subscribe_id");
        MyReservationDao dao = new MyReservationDao(context);
        dao.updateInfo(cloudData(bean, id));
        dao.close();
        MyAlarmManager.getInstance().startSigleAlarmTime(context, bean);
        // Exactly one alarm is pending before the delete, so zero afterwards shows it was
        // cancelled.
        assertEquals(1, alarms().getScheduledAlarms().size());

        Activity screen = openFromMyTab(R.id.my_order);
        screen.findViewById(R.id.head_edit_button).performClick();
        screen.findViewById(R.id.reserve_select_all).performClick();
        screen.findViewById(R.id.reserve_delete_button).performClick();
        confirm();
        Screens.settle(1000);
        assertEquals(0, alarms().getScheduledAlarms().size());
        assertFalse(cloud("http://sub.apps.example/api/getEPGSubscribe", new JSONObject()).toString().contains("黄金剧场"));
    }

    @Test
    public void aPullTakesTheCloudsReservationsAndArmsTheirAlarms() throws Exception {
        signIn();
        // A whole minute, in seconds, two hours on. For example, currentTimeMillis 90500 gives
        // 90500 / 60000 = 1, plus 120 is 121, times 60 is 7260.
        long start = (System.currentTimeMillis() / 60000 + 120) * 60;
        cloud("http://sub.apps.example/api/addEPGSubscribe", subscription(start, "夜间新闻"));

        Activity screen = openFromMyTab(R.id.my_order);
        pull(page((ViewPager) screen.findViewById(R.id.reservation_view_pager), 0));
        Screens.settle(1500);
        assertTrue(titles(page((ViewPager) screen.findViewById(R.id.reservation_view_pager), 0), R.id.play_movie_title_text_view)
                .contains("夜间新闻"));
        // Any scheduled alarm may match. triggerAtTime is in ms, so the start 7260 gives (7260 -
        // 60) × 1000 = 7200000.
        boolean armed = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            armed |= alarm.triggerAtTime == (start - 60) * 1000;
        }
        assertTrue("an alarm one minute before the start", armed);
    }

    @Test
    public void anAlarmWithTheAppOpenOffersToWatchNow() throws Exception {
        // The app is open here: the launch screen, then the main screen taken from its next
        // started intent.
        Robolectric.buildActivity(LogoActivity.class).setup();
        Screens.open(Screens.nextStarted(10000));
        Screens.settle(300);
        // Ten minutes ahead on a whole minute; fire arms this reservation's alarm and sets it off.
        fire(reserve((System.currentTimeMillis() / 60000 + 10) * 60, "晚间新闻"));

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("晚间新闻"));
        // Watch now opens the player with the p2p URL that reserve stored.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent player = Screens.nextStarted(2000);
        assertEquals(LivePlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("pa://cctv_p2p_hdzonghe", player.getStringExtra("p2pUrl"));
    }

    @Test
    public void watchNowSwitchesTheOpenLivePlayer() throws Exception {
        Robolectric.buildActivity(LogoActivity.class).setup();
        Screens.open(Screens.nextStarted(10000));
        // A live player already open on tiyu, a channel other than the reserved one.
        Intent open = new Intent(context, LivePlayActivity.class);
        open.putExtra("ChannelId", "tiyu");
        open.putExtra("channelTitle", "体育频道");
        open.putExtra("p2pUrl", "pa://cctv_p2p_hdtiyu");
        Activity player = Screens.open(open);
        // Not on Wi-Fi here: the player asks before it plays.
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(1000);
        fire(reserve((System.currentTimeMillis() / 60000 + 10) * 60, "晚间新闻"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(500);
        // No new screen is started; the open player switches to the reserved zonghe channel
        // instead.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        List<String> shown = Screens.texts(player.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("综合频道") && !shown.contains("体育频道"));
    }

    @Test
    public void anAlarmWithTheAppClosedNotifiesAndTheNotificationOpensThePlayer() throws Exception {
        // No screen is open, so the alarm leaves a notification, id 101, rather than a dialog.
        fire(reserve((System.currentTimeMillis() / 60000 + 10) * 60, "晚间新闻"));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(manager).getNotification(101).contentIntent.send();

        Intent logo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LogoActivity.class.getName(), logo.getComponent().getClassName());
        // The intent from the notification is handed to a new LogoActivity; after the main screen
        // opens, the next started screen is the player for the reserved channel.
        Robolectric.buildActivity(LogoActivity.class, logo).setup();
        Screens.open(Screens.nextStarted(10000));
        Intent player = Screens.nextStarted(3000);
        assertNotNull(player);
        assertEquals(LivePlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("zonghe", player.getStringExtra("ChannelId"));
        assertEquals("http://live/zonghe", player.getStringExtra("liveUrl"));
    }

    // ---- helpers

    /** From the start to the main screen, the My tab, and the screen behind one of its rows. */
    private Activity openFromMyTab(int row) throws Exception {
        Activity screen = Screens.open(startFromMyTab(row));
        // The settle lets the opened screen do its first load before a test reads its views.
        Screens.settle(1000);
        return screen;
    }

    /** What a row of the My tab starts, reached from the start. */
    private Intent startFromMyTab(int row) throws Exception {
        Robolectric.buildActivity(LogoActivity.class).setup();
        // The launch screen's next started intent is the main screen, which is opened so its tabs
        // can be clicked.
        Activity main = Screens.open(Screens.nextStarted(10000));
        Screens.settle(300);
        // The My tab must be shown before its row can be clicked.
        main.findViewById(R.id.rbMyPage).performClick();
        Screens.settle(300);
        main.findViewById(row).performClick();
        return Screens.nextStarted(3000);
    }

    /** Signs in as AccActivity leaves it. */
    private void signIn() {
        // user_seq_id must equal USER so the app's cloud calls and the cloud and history helpers
        // act for one account.
        context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("nicknm", "13800000000")
                .putString("user_seq_id", USER).commit();
    }

    private void addLiveCollection(String id, String title, long collectId) {
        LiveChannelBean bean = new LiveChannelBean();
        bean.setChannelId(id);
        bean.setTitle(title);
        bean.setLiveUrl("http://live/" + id);
        bean.setP2pUrl("pa://cctv_p2p_hd" + id);
        bean.setCollect_id(collectId);
        LiveChannelDao dao = new LiveChannelDao(context);
        dao.addInfo(bean);
        dao.close();
    }

    /**
     * time is the stopped position in ms, -1 for a finished video; the category is always 1 and
     * the row goes in through justAddToDb.
     */
    private void addHistory(String vsetid, String pid, String title, long time) {
        HisRecordDbBean bean = new HisRecordDbBean();
        bean.setVsetid(vsetid);
        bean.setPid(pid);
        bean.setVideoTitle(title);
        bean.setTime(time);
        bean.setCategory(1);
        HisRecordDao dao = new HisRecordDao(context);
        dao.justAddToDb(bean);
        dao.close();
    }

    /** Reserves a programme of the zonghe channel as the live player does. */
    private ReservationBean reserve(long start, String title) {
        // start is in seconds, and the end is 1800 s (30 minutes) later. Show time and day are
        // formatted in the device's time zone from start × 1000 ms.
        ProgramBean programme = new ProgramBean();
        programme.setSt(start);
        programme.setEt(start + 1800);
        programme.setT(title);
        programme.setShowTime(new SimpleDateFormat("HH:mm").format(new Date(start * 1000)));
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date(start * 1000));
        MyReservationDao dao = new MyReservationDao(context);
        dao.addInfo(programme, "zonghe", "http://live/zonghe", "pa://cctv_p2p_hdzonghe", "综合频道", day, "http://share/zonghe", null);
        // Reads the saved row back by channel and start time, as a string, so callers get the bean
        // with its stored fields.
        ReservationBean bean = dao.getInfo("zonghe", String.valueOf(start));
        dao.close();
        return bean;
    }

    private static JSONObject subscription(long start, String title) throws Exception {
        // Keys keep their exact spelling, epg_channe_id included. The begin and end match
        // reserve's 1800 s slot, and the channel id adds a fixed prefix to zonghe.
        return new JSONObject().put("epg_subscribe_date", start).put("epg_channe_id", "202601010000zonghe")
                .put("epg_channe_name", "综合频道").put("item_begin", start).put("item_end", start + 1800).put("item_title", title)
                .put("object_url", "pa://cctv_p2p_hdzonghe").put("live_url", "http://live/zonghe");
    }

    private static cn.dalvitro.cloud.reservation.CloudReservationData cloudData(ReservationBean bean, long id) {
        // Fills only the channel and start from the local bean and the cloud id, for updateInfo to
        // use.
        cn.dalvitro.cloud.reservation.CloudReservationData data = new cn.dalvitro.cloud.reservation.CloudReservationData();
        data.setEpg_channe_id(bean.getChannel());
        data.setItem_begin(bean.getStartTime());
        data.setEpg_subscribe_id(id);
        return data;
    }

    private ShadowAlarmManager alarms() {
        // Robolectric's shadow of the alarm service, where scheduled alarms are listed and fired.
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** Arms the reservation's alarm as the live player does, and lets it go off. */
    private void fire(ReservationBean bean) throws Exception {
        MyAlarmManager.getInstance().startSigleAlarmTime(context, bean);
        // Takes the first scheduled alarm, and the assert checks it is this reservation's, 60 s
        // before the start, in ms.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getScheduledAlarms().get(0);
        assertEquals((bean.getStartTime() - 60) * 1000, alarm.triggerAtTime);
        alarms().fireAlarm(alarm);
        Screens.settle(300);
    }

    /** A cloud service of the stand-in, for this test's user, with the form the cloud classes send. */
    private static JSONObject cloud(String url, JSONObject data) throws Exception {
        // user_id goes in as a number, and data is changed in place by put.
        return post(url, data.put("user_id", Long.parseLong(USER)), null);
    }

    private static JSONObject history(String method, JSONObject data) throws Exception {
        // uid goes in as a string, and method names the service call.
        return post("http://history.service.example/interface/serviceformobile.php", data.put("uid", USER), method);
    }

    private static JSONObject post(String url, JSONObject data, String method) throws Exception {
        HttpPost post = new HttpPost(url);
        List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
        // The JSON text is URL-encoded here, and UrlEncodedFormEntity then encodes the whole form
        // as well.
        form.add(new BasicNameValuePair("data", URLEncoder.encode(data.toString(), "UTF-8")));
        if (method != null) {
            form.add(new BasicNameValuePair("method", method));
        }
        post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
        // A new DefaultHttpClient on each call; the body is read as UTF-8 and must parse as a JSON
        // object.
        HttpResponse response = new DefaultHttpClient().execute(post);
        return new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
    }

    private static String cloudCollections() throws Exception {
        // optJSONArray gives null when there is no data array, and String.valueOf turns that into
        // the text "null", so contains checks still work.
        JSONArray data = cloud("http://favorites.service.example/api/getCollect", new JSONObject().put("collect_type", "3"))
                .optJSONArray("data");
        return String.valueOf(data);
    }

    /** Taps the confirm button of the delete dialog that is showing. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button is looked up by id in the latest dialog.
        dialog.findViewById(R.id.delete_commit_certain_button).performClick();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The texts of the given view in every row the list's adapter makes. */
    private static List<String> titles(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            // getView with no recycled view builds each row, so rows beyond the screen are read
            // too, and positions count any rows the adapter adds.
            View row = list.getAdapter().getView(i, null, list);
            View view = row == null ? null : row.findViewById(id);
            // Hidden views and views that are not text are skipped, so the result can be shorter
            // than getCount.
            if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    private static XListView page(ViewPager pager, int index) {
        // ViewPager children are not kept in page order. The child whose left edge is index ×
        // pager width is the page at that index, with child 0 as a fallback.
        View page = pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == index * pager.getWidth()) {
                page = child;
            }
        }
        // Each reservation page holds its list under the same id, live_collection_listview.
        return (XListView) page.findViewById(R.id.live_collection_listview);
    }

    private static void tap(AdapterView<?> list, int position) {
        // performItemClick needs the laid-out child, so the adapter position is shifted by the
        // first visible position to find it.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Pulls the list down far past its header and lets go. */
    private static void pull(View list) throws Exception {
        // Down at y 10, five moves 100 px apart every 40 ms, and up at y 510: a 500 px drag in 250
        // ms.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 40 * i, MotionEvent.ACTION_MOVE, 100, 10 + 100 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 250, MotionEvent.ACTION_UP, 100, 510, 0));
        Screens.settle(1000);
    }

    private static void fling(Activity activity, float fromX, float toX) {
        // Two events 200 ms apart; x moves by toX minus fromX, and y drifts 20 px.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, toX, 320, 0));
    }
}
