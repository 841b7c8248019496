/*
 * Drives the live and VOD players from the start screen and checks two things. The first is what
 * their share menu hands to ShareActivity, AuthorActivity or the WXAPIFactory and Tencent classes,
 * whose static fields record each request. The second is what their cast button sends to a
 * cybergarage Device started in the test. setUp puts the app on Wi-Fi and resets those static
 * fields and MainApplication's DLNA fields, since all of them outlive a single test. The cast
 * tests keep a fixed order: the Device is started before the player asks for a search,
 * runTheSearch runs DLNAService by hand from the intent the player started, and tearDown stops
 * every Device and destroys the service.
 */
package cn.dalvitro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.Screens;
import cn.dalvitro.activity.LogoActivity;
import cn.dalvitro.activity.ShareActivity;
import cn.dalvitro.activity.vod.VodPlayActivity;
import cn.dalvitro.dlna.DLNAService;
import cn.dalvitro.weibo.AuthorActivity;
import cn.dalvitro.weibo.SinaWeibo;
import cn.dalvitro.weibo.TencentWeibo;
import stub.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Sharing from the players and casting them to a TV, from the start against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShareCastJobsTest {

    /**
     * Base of every portal URL. The assertions compare whole URLs built on it, so any path change
     * on the server shows up here.
     */
    private static final String P = "http://" + StubServer.PORTAL;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every Device started by tvOnTheNetwork, kept so tearDown can stop each one after the test.
     */
    private final List<Device> tvs = new ArrayList<Device>();
    /**
     * Set only by runTheSearch, and still null in tests that never cast.
     */
    private ServiceController<DLNAService> dlna;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Screens.registerMainService();
        app.getSharedPreferences("guide", Context.MODE_PRIVATE).edit().putBoolean("first_start", false).commit();
        // The connection state is set on the shadow ConnectivityManager before any activity is
        // built.
        onWifi();
        // These static fields carry over between tests in one process. 0 and false are the
        // defaults, and a test changes them when it needs to.
        WXAPIFactory.installedApi = 0;
        WXAPIFactory.sent.clear();
        Tencent.authorised = false;
        Tencent.shared.clear();
        MainApplication.mDevices.clear();
        MainApplication.mDevice = null;
        MainApplication.isDlna = false;
        // untilPlaying polls currentDlnaVedioUrl, so a value left from an earlier test could end
        // its wait before the player has started.
        MainApplication.currentDlnaVedioUrl = null;
    }

    @After
    public void tearDown() {
        for (Device tv : tvs) {
            tv.stop();
        }
        if (dlna != null) {
            dlna.destroy();
        }
    }

    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected Wi-Fi one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** From the start to the live player of the first channel on the live tab. */
    private Activity openLiveFromTheStart() throws Exception {
        Robolectric.buildActivity(LogoActivity.class).setup();
        Activity main = Screens.open(Screens.nextStarted(10000));
        Screens.settle(1500);
        ListView channels = (ListView) main.findViewById(R.id.live_channel_xlistview);
        // Positions count the list's header views, so getHeaderViewsCount() is the first channel
        // row. The view argument is passed as null.
        channels.performItemClick(null, channels.getHeaderViewsCount(), 0);
        Activity live = Screens.open(Screens.nextStarted(3000));
        // Two seconds lets the live player load the channel before the test reaches its buttons.
        Screens.settle(2000);
        return live;
    }

    /** The main screen, then a single video as the search's recommendations start it. */
    private Activity openSingleVideo() throws Exception {
        Robolectric.buildActivity(LogoActivity.class).setup();
        // The main screen is opened first so the app is in its state after the start, and the
        // video is then started directly.
        Screens.open(Screens.nextStarted(10000));
        Screens.settle(300);
        Intent intent = new Intent(app, VodPlayActivity.class);
        // These extras are the video id, its title and the share link and picture that the share
        // menu later reads back.
        intent.putExtra("pid", "V0501");
        intent.putExtra("title", "海上 第1集");
        intent.putExtra("shareUrl", P + "/vod/page?pid=V0501");
        intent.putExtra("imgUrl", P + "/vod/img/V0501.png");
        intent.putExtra("singleVideo", true);
        intent.putExtra("ScreenOrientation", true);
        Activity vod = Screens.open(intent);
        // Waits past the pre-roll ads until the HLS stream of V0501 is the one playing.
        untilPlaying("/vod/hls/V0501/");
        return vod;
    }

    /** Runs the stand-in players' clock until the pre-roll ads have played and the stream is on. */
    static void untilPlaying(String stream) throws InterruptedException {
        // At most 200 rounds of two seconds of looper time, about 400 s of player clock. The loop
        // stops as soon as currentDlnaVedioUrl contains the stream path.
        for (int i = 0; i < 200; i++) {
            String url = MainApplication.currentDlnaVedioUrl;
            if (url != null && url.contains(stream)) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // The real sleep gives background threads time to deliver before the looper runs
            // again.
            Thread.sleep(30);
        }
        Screens.settle(300);
    }

    private PopupWindow tap(PopupWindow popup, int id) throws InterruptedException {
        // Returns the same popup after the click, so a test can tap another entry without looking
        // the menu up again.
        popup.getContentView().findViewById(id).performClick();
        Screens.settle(800);
        return popup;
    }

    private PopupWindow latestPopup() {
        // The share menu is a PopupWindow, so it is found through the application shadow rather
        // than a view id.
        return shadowOf(app).getLatestPopupWindow();
    }

    private Device tvOnTheNetwork(String name) {
        Device tv = new Device(name);
        // Started before the player searches, so the Device is on the network when the search
        // runs.
        tv.start();
        tvs.add(tv);
        return tv;
    }

    /** Plays the system's part: runs the DLNA search the player asked for. */
    private void runTheSearch() throws InterruptedException {
        // Started services are queued in order, and any that are not DLNAService are skipped until
        // it turns up.
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !DLNAService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        // The service is built from the player's own intent and given one start command with
        // startId 1.
        dlna = Robolectric.buildService(DLNAService.class, started).create().startCommand(0, 1);
        // Gives the search time to find Devices and the player time to show its dialog.
        Screens.settle(500);
    }

    private static List<String> names(List<Action> actions) {
        List<String> names = new ArrayList<String>();
        for (Action action : actions) {
            names.add(action.getName());
        }
        return names;
    }

    /** The TV's actions, once it has count of them and the player has handled the tap. */
    private static List<String> waitForActions(Device tv, int count) throws InterruptedException {
        Screens.settle(100);
        // Polls for up to 40 × 50 ms = 2 s after the first 100 ms. If the count is never reached,
        // the shorter list is returned and the caller's assertion shows what did arrive.
        for (int i = 0; i < 40 && tv.getReceivedActions().size() < count; i++) {
            Screens.settle(50);
        }
        return names(tv.getReceivedActions());
    }

    @Test
    public void sharingALiveChannelToAnAuthorisedWeiboOpensTheShareScreenAndOtherwiseTheSignIn() throws Exception {
        // A stored Sina token counts as signed in, while Tencent Weibo is signed out, so the two
        // entries take different paths.
        SinaWeibo.saveAuthor("token", "3600", app);
        TencentWeibo.logout(app);
        Activity live = openLiveFromTheStart();
        live.findViewById(R.id.btnXdhShare).performClick();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());

        tap(popup, R.id.tvToSina);
        // getNextStartedActivity takes the earliest start not yet read.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The type extra tells ShareActivity which platform to post to.
        assertEquals(ShareActivity.SINA, share.getIntExtra("type", -1));
        assertEquals("综合频道", share.getStringExtra("title"));
        assertTrue(share.getBooleanExtra("islive", false));
        assertEquals(P + "/live/share/zonghe", share.getStringExtra("playUrl"));
        // A live share shows the channel's screenshot.
        assertTrue(share.getStringExtra("picUrl"), share.getStringExtra("picUrl").startsWith(P + "/live/snapshot/zonghe_01.png"));
        Screens.open(share);

        tap(popup, R.id.tvToTx);
        // The signed-out entry starts the sign-in page instead of the share screen.
        assertEquals(AuthorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterTheSignInPageAWeiboShareReachesThePlatformWithTheTypedText() throws Exception {
        // Both are signed out, so each entry first starts the sign-in page.
        SinaWeibo.logout(app);
        TencentWeibo.logout(app);
        Activity live = openLiveFromTheStart();
        live.findViewById(R.id.btnXdhShare).performClick();
        PopupWindow popup = latestPopup();
        int[] boxes = {R.id.tvToSina, R.id.tvToTx};
        String[] platforms = {SinaWeibo.UPDATE_URL, TencentWeibo.ADD_URL};
        for (int i = 0; i < 2; i++) {
            tap(popup, boxes[i]);
            // followRedirect completes the sign-in page, and the second tap on the same entry then
            // opens ShareActivity.
            Screens.followRedirect(Screens.open(shadowOf(app).getNextStartedActivity()));
            tap(popup, boxes[i]);
            Activity share = Screens.open(shadowOf(app).getNextStartedActivity());
            ((EditText) share.findViewById(R.id.share_edit_text)).setText("好节目 " + i);
            share.findViewById(R.id.btnTopOption).performClick();
            // Waits up to 2 s for the share screen to finish after the send.
            for (int j = 0; j < 40 && !share.isFinishing(); j++) {
                Screens.settle(50);
            }
            assertEquals(share.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
            // The platform URL on the StubServer is fetched back; it must contain the typed text
            // as a quoted string.
            assertTrue(EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(platforms[i])).getEntity(), "UTF-8")
                    .contains("\"好节目 " + i + "\""));
        }
    }

    @Test
    public void fromFullScreenQqZoneGetsTheLiveChannelsLinkAndScreenshotOrSaysWhyNot() throws Exception {
        Activity live = openLiveFromTheStart();
        // ivBigShare belongs to the full-screen controls, so the player is switched to full screen
        // first.
        Screens.fullScreen(live);
        live.findViewById(R.id.ivBigShare).performClick();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());

        tap(popup, R.id.tvToQQKj);
        // While authorised is false the share is refused with that toast, and nothing is recorded.
        assertEquals("not authorised", ShadowToast.getTextOfLatestToast());
        assertTrue(Tencent.shared.isEmpty());

        // The same popup is tapped again once sign-in is allowed.
        Tencent.authorised = true;
        tap(popup, R.id.tvToQQKj);
        assertEquals(live.getString(R.string.share_qqzone_success), ShadowToast.getTextOfLatestToast());
        Bundle sent = Tencent.shared.get(0);
        assertEquals("综合频道", sent.getString("title"));
        assertEquals(P + "/live/share/zonghe", sent.getString("targetUrl"));
        assertTrue(sent.getStringArrayList("imageUrl").get(0).startsWith(P + "/live/snapshot/zonghe_01.png"));
    }

    @Test
    public void aSingleVideoSharesItsOwnLinkAndPictureToWeChat() throws Exception {
        // setUp leaves 0; this value lets the send go through.
        WXAPIFactory.installedApi = 0x21020001;
        Activity vod = openSingleVideo();
        vod.findViewById(R.id.ivBigShare).performClick();
        Screens.settle(300);
        tap(latestPopup(), R.id.tvToWeixing);
        // The send may finish after the click returns, so the test waits up to 2 s for a recorded
        // request.
        for (int i = 0; i < 40 && WXAPIFactory.sent.isEmpty(); i++) {
            Screens.settle(50);
        }
        SendMessageToWX.Req req = WXAPIFactory.sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // A single video is sent as a video object carrying its own shareUrl.
        assertEquals(P + "/vod/page?pid=V0501", ((WXVideoObject) req.message.mediaObject).videoUrl);
        assertEquals("海上 第1集", req.message.title);
        // Some thumbnail bytes must be attached to the request.
        assertNotNull(req.message.thumbData);
    }

    @Test
    public void withLinksSwitchedOffMomentsGetTheSiteAndAnOldWeChatGetsNothing() throws Exception {
        Activity vod = openSingleVideo();
        ((MainApplication) app).getPaths().put("share_enable", "0");
        WXAPIFactory.installedApi = 0x21010000;
        vod.findViewById(R.id.ivBigShare).performClick();
        Screens.settle(300);
        PopupWindow popup = tap(latestPopup(), R.id.tvToPengyou);
        // With the lower value the timeline is refused: a toast and no request.
        assertEquals("当前微信版本不支持分享到朋友圈，请升级至最新版本！", ShadowToast.getTextOfLatestToast());
        assertTrue(WXAPIFactory.sent.isEmpty());

        WXAPIFactory.installedApi = 0x21020001;
        // With the higher value, the same popup's second tap sends.
        tap(popup, R.id.tvToPengyou);
        for (int i = 0; i < 40 && WXAPIFactory.sent.isEmpty(); i++) {
            Screens.settle(50);
        }
        SendMessageToWX.Req req = WXAPIFactory.sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        // With links switched off, the timeline gets a webpage object for the site rather than the
        // video's page, and the description leaves out the video id.
        assertEquals("http://www.media.example", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertFalse(req.message.description.contains("V0501"));
    }

    @Test
    public void castingALiveChannelPlaysItsStreamOnThePickedTvAndPausesIt() throws Exception {
        Device tv = tvOnTheNetwork("Living room TV");
        Activity live = openLiveFromTheStart();
        // Waits until the player is on the live stream, so the cast sends the stream rather than
        // an ad.
        untilPlaying("/live/stream/zonghe/");
        live.findViewById(R.id.btnDlna).performClick();
        runTheSearch();

        // The device picker is the latest dialog, and its first row holds the Device's name.
        Dialog devices = ShadowDialog.getLatestDialog();
        assertTrue(devices.isShowing());
        ListView list = (ListView) devices.findViewById(R.id.dlna_devs_list_view);
        assertEquals("Living room TV", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);

        // Picking the TV sends the URI and then Play.
        assertEquals("[SetAVTransportURI, Play]", waitForActions(tv, 2).toString());
        // For a live channel the cast URI is the channel's timeshift playlist.
        assertEquals(P + "/live/stream/zonghe/timeshift.m3u8", tv.getReceivedActions().get(0).getArgumentValue("CurrentURI"));
        assertEquals("PLAYING", tv.getTransportState());

        // After the pick, the big play button acts on the TV: one more action, and the TV reports
        // paused.
        live.findViewById(R.id.ibBigPlay).performClick();
        waitForActions(tv, 3);
        assertEquals("PAUSED_PLAYBACK", tv.getTransportState());
    }

    @Test
    public void withNoTvTheSearchEndsInTheNoDeviceDialog() throws Exception {
        Activity live = openLiveFromTheStart();
        live.findViewById(R.id.btnDlna).performClick();
        runTheSearch();
        // Right after the search no dialog is showing yet.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The player looks again after 30 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Dialog none = ShadowDialog.getLatestDialog();
        assertTrue(none.isShowing());
        // no_dlna_ok_button marks this as the no-device dialog.
        assertNotNull(none.findViewById(R.id.no_dlna_ok_button));
        none.findViewById(R.id.no_dlna_ok_button).performClick();
        // Closing it leaves casting off.
        assertFalse(MainApplication.isDlna);
    }

    @Test
    public void theVodPlayerSendsNothingBeforeAPickThenCastsAndFollowsPauseAndPlay() throws Exception {
        Device tv = tvOnTheNetwork("Bedroom TV");
        Activity vod = openSingleVideo();
        // Pausing and resuming locally before any pick must reach the TV with nothing.
        vod.findViewById(R.id.ibBigPlay).performClick();
        Screens.settle(300);
        vod.findViewById(R.id.ibBigPlay).performClick();
        Screens.settle(300);
        assertTrue(tv.getReceivedActions().isEmpty());

        vod.findViewById(R.id.btnDlna).performClick();
        runTheSearch();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dlna_devs_list_view);
        list.performItemClick(null, 0, 0);
        // A VOD cast adds a Seek after Play, so the TV starts at the player's position.
        assertEquals("[SetAVTransportURI, Play, Seek]", waitForActions(tv, 3).toString());
        // The cast URI is the 2000 playlist under the video's HLS path.
        assertEquals(P + "/vod/hls/V0501/2000.m3u8", tv.getReceivedActions().get(0).getArgumentValue("CurrentURI"));

        vod.findViewById(R.id.ibBigPlay).performClick();
        // The pause asks the TV where it is, to go on from there.
        assertEquals("[GetPositionInfo, Pause]", waitForActions(tv, 5).subList(3, 5).toString());
        assertEquals("PAUSED_PLAYBACK", tv.getTransportState());
        vod.findViewById(R.id.ibBigPlay).performClick();
        // Actions six and seven: resuming seeks to the position read at the pause, then plays.
        assertEquals("[Seek, Play]", waitForActions(tv, 7).subList(5, 7).toString());
        assertEquals("PLAYING", tv.getTransportState());
    }
}
