/*
 * Drives push messages, the play deep link and network changes end to end, checking which screens
 * start and in what order. push feeds raw message bytes to OAidlService, finds the receiver
 * service the app asked to start, runs it, and waits for notification 0. network sets the active
 * connection on the shadow ConnectivityManager, and switchTo also broadcasts the change so open
 * players react. Player state is read from private fields through field. setUp puts the device on
 * Wi-Fi and clears static screen references, so each test begins with the app closed.
 */
package cn.dalvitro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.ListView;

import com.cctv.c2u.Service.OAidlService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.Screens;
import cn.dalvitro.activity.LogoActivity;
import cn.dalvitro.activity.PlayHelpActivity;
import cn.dalvitro.activity.live.LivePlayActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.activity.vod.VodPlayActivity;
import cn.dalvitro.constants.Constants;
import cn.dalvitro.play.core.CBoxP2P;
import cn.dalvitro.push.CCTVPushReceiver;
import cn.dalvitro.push.PushHelpActivity;
import stub.StubServer;

import java.lang.reflect.Field;

/** Push messages, the deep link and network changes, from the start against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Screens.registerMainService();
        app.getSharedPreferences("guide", Context.MODE_PRIVATE).edit().putBoolean("first_start", false).commit();
        // Every test starts on Wi-Fi; those that need mobile data or no network switch later.
        network(ConnectivityManager.TYPE_WIFI);
        Constants.MAINACTIVITY = null;
        // Static state that outlives earlier tests in the same JVM is cleared.
        MainApplication.currentDlnaVedioUrl = null;
    }

    /** The network the device is on now; -1 for none. */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // -1 leaves no active network at all; any other type becomes a connected network of that
        // type.
        shadowOf(cm).setActiveNetworkInfo(type == -1 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The network changes and the system says so. */
    private void switchTo(int type) throws InterruptedException {
        network(type);
        // The broadcast is how open screens learn of the change; network alone only changes what
        // later queries see.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.settle(200);
    }

    /** The push server sends a message; the system runs the service the receiver asked for. */
    private Notification push(String message) throws Exception {
        // The message goes in as UTF-8 bytes, since its alert text is not ASCII.
        OAidlService.getInstance().receive(app, message.getBytes("UTF-8"));
        Screens.settle(100);
        Intent service = shadowOf(app).getNextStartedService();
        // Other services started along the way are passed over until the receiver's intent comes
        // up.
        while (!CCTVPushReceiver.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first means notification 0 below can only have come from this message.
        manager.cancelAll();
        Robolectric.buildService(CCTVPushReceiver.class, service).create().startCommand(0, 1);
        // Waits up to 50 times 50 ms, 2.5 s in all; null is returned if no notification appears.
        for (int i = 0; i < 50 && shadowOf(manager).getNotification(0) == null; i++) {
            Screens.settle(50);
        }
        return shadowOf(manager).getNotification(0);
    }

    private Activity openMain() throws Exception {
        Robolectric.buildActivity(LogoActivity.class).setup();
        Activity main = Screens.open(Screens.nextStarted(10000));
        Screens.settle(300);
        return main;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, not on its
        // superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void aLivePushOpensItsChannelThroughTheStartWhenTheAppIsClosed() throws Exception {
        // In this test, id 2 routes the url as a live channel id, and the alert becomes the ticker
        // text.
        Notification notification = push("{\"id\":\"2\",\"url\":\"zonghe\",\"aps\":{\"alert\":\"综合频道直播中\"}}");
        assertEquals("综合频道直播中", notification.tickerText.toString());

        notification.contentIntent.send();
        // With the app closed, the notification opens LogoActivity first; it starts the player and
        // then the main screen.
        Intent start = Screens.nextStarted(1000);
        assertEquals(LogoActivity.class.getName(), start.getComponent().getClassName());
        Screens.open(start);
        Intent player = Screens.nextStarted(10000);
        assertEquals(LivePlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(1000).getComponent().getClassName());
        Activity live = Screens.open(player);
        Screens.settle(1000);
        // The channel's programme guide, from the stand-in's live-URL and guide answers.
        assertTrue(Screens.texts(live.getWindow().getDecorView()).contains("早间新闻"));
    }

    @Test
    public void withTheAppOpenAPushGoesStraightToItsScreenAndALaterPushReplacesIt() throws Exception {
        openMain();
        Notification first = push("{\"id\":\"1\",\"url\":\"VS01\",\"aps\":{\"alert\":\"长河\"}}");
        // getSavedIntent reads the intent inside the PendingIntent without sending it; with the
        // app open it points straight at VodPlayActivity.
        Intent vod = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals(VodPlayActivity.class.getName(), vod.getComponent().getClassName());
        assertEquals("VS01", vod.getStringExtra("vsetid"));

        // A message without an alert still shows, and takes the default route in the foreground.
        Notification second = push("{\"id\":\"3\",\"url\":\"V0501\"}");
        assertEquals("cbox", second.tickerText.toString());
        Intent single = shadowOf(second.contentIntent).getSavedIntent();
        // id 3 routes the url as a single video's pid, marked with singleVideo.
        assertEquals("V0501", single.getStringExtra("pid"));
        assertTrue(single.getBooleanExtra("singleVideo", false));
        // The earlier notification's intent is updated, not cancelled.
        assertFalse(shadowOf(first.contentIntent).isCanceled());
    }

    @Test
    public void theSpecialPagePushGoesThroughTheStartWithTheReceiversKeysToTheMainScreen() throws Exception {
        // PushHelpActivity is started as the receiver would start it, with a push id and url.
        Intent help = new Intent(app, PushHelpActivity.class);
        help.putExtra("pushid", "5");
        help.putExtra("pushurl", "VS05");
        Robolectric.buildActivity(PushHelpActivity.class, help).setup();
        Intent start = Screens.nextStarted(1000);
        assertEquals(LogoActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("VS05", start.getStringExtra(Constants.IS_ZHUANQU_ID));
        assertTrue(start.getBooleanExtra(Constants.IS_ZHUANQU_PUSH, false));
        Screens.open(start);
        // The last screen started is the main screen: no player opens over it.
        Intent main = Screens.nextStarted(10000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("VS05", main.getStringExtra(Constants.IS_ZHUANQU_ID));
    }

    @Test
    public void aDeepLinkToASetGoesThroughTheStartUnlessTheAppRuns() throws Exception {
        // With the app closed, a vset link goes through LogoActivity, which then starts
        // VodPlayActivity with the link's id as vsetid.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dalvitro://play?id=VS01&type=vset"));
        Robolectric.buildActivity(PlayHelpActivity.class, link).setup();
        Intent start = Screens.nextStarted(1000);
        assertEquals(LogoActivity.class.getName(), start.getComponent().getClassName());
        Screens.open(start);
        Intent player = Screens.nextStarted(10000);
        assertEquals(VodPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("VS01", player.getStringExtra("vsetid"));
        // Opens the main screen, so the app is running when the second link arrives.
        Screens.open(Screens.nextStarted(1000));
        Screens.settle(300);

        Robolectric.buildActivity(PlayHelpActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("dalvitro://play?id=zonghe&type=live"))).setup();
        // With the app running, the live link starts the player directly and sets appon.
        Intent live = Screens.nextStarted(1000);
        assertEquals(LivePlayActivity.class.getName(), live.getComponent().getClassName());
        assertTrue(live.getBooleanExtra("appon", false));
        Activity player2 = Screens.open(live);
        Screens.settle(1000);
        assertTrue(Screens.texts(player2.getWindow().getDecorView()).contains("早间新闻"));
    }

    @Test
    public void movingToWifiRestartsTheP2PEngineAndTheLivePlayerPlaysOn() throws Exception {
        // The device moves to mobile data before anything opens, so the player starts off Wi-Fi.
        switchTo(ConnectivityManager.TYPE_MOBILE);
        MainActivity main = (MainActivity) openMain();
        ListView channels = (ListView) main.findViewById(R.id.live_channel_xlistview);
        // The first channel comes right after the list's headers, so its position is the header
        // count.
        channels.performItemClick(null, channels.getHeaderViewsCount(), 0);
        Intent live = Screens.nextStarted(3000);
        Activity player = Robolectric.buildActivity(LivePlayActivity.class, live).setup().get();
        // On mobile data the player asks first.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // untilPlaying from ShareCastJobsTest waits on the zonghe stream path before mIsPlaying is
        // read.
        ShareCastJobsTest.untilPlaying("/live/stream/zonghe/");
        assertEquals(Boolean.TRUE, field(player, "mIsPlaying"));
        // The current engine is kept, to show below that the switch puts a new instance in its
        // place.
        CBoxP2P engine = MainActivity.pPlugin;

        switchTo(ConnectivityManager.TYPE_WIFI);
        // Playback stops at once on the switch, and a toast says play will go on; within 2500 ms
        // the engine is replaced and the same channel plays again.
        assertEquals(Boolean.FALSE, field(player, "mIsPlaying"));
        assertEquals("已切换到wifi下继续播放", ShadowToast.getTextOfLatestToast());
        Screens.settle(2500);
        assertNotSame(engine, MainActivity.pPlugin);
        assertEquals(Boolean.TRUE, field(player, "mIsPlaying"));
        assertTrue((String) field(player, "currentUrl"), ((String) field(player, "currentUrl")).contains("/live/stream/zonghe/"));
    }

    @Test
    public void leavingWifiAsksBeforePlayingOnAndLosingTheNetworkOnlySaysSo() throws Exception {
        Activity vod = openMain();
        Intent intent = new Intent(app, VodPlayActivity.class);
        intent.putExtra("pid", "V0501");
        intent.putExtra("singleVideo", true);
        vod = Screens.open(intent);
        ShareCastJobsTest.untilPlaying("/vod/hls/V0501/");
        // The URL is kept so the last check can show that losing the network does not change it.
        Object before = field(vod, "currentUrl");
        // Moving to Wi-Fi while already on Wi-Fi shows no toast.
        switchTo(ConnectivityManager.TYPE_WIFI);
        assertNull(ShadowToast.getLatestToast());

        switchTo(ConnectivityManager.TYPE_MOBILE);
        // Leaving Wi-Fi opens a dialog, and playback is stopped while it is left unanswered.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        Screens.settle(2500);
        assertEquals(Boolean.FALSE, field(vod, "mIsPlaying"));

        // With no network the player only shows the network-error toast and keeps its current URL.
        switchTo(-1);
        assertEquals(vod.getString(R.string.network_exception), ShadowToast.getTextOfLatestToast());
        assertEquals(before, field(vod, "currentUrl"));
    }
}
