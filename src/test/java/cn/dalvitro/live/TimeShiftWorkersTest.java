package cn.dalvitro.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import cn.dalvitro.Commands;
import cn.dalvitro.activity.live.timeshift.ChannelEPGBean;
import cn.dalvitro.activity.live.timeshift.DateUtil;
import cn.dalvitro.activity.live.timeshift.DownloadCopyRightThread;
import cn.dalvitro.activity.live.timeshift.DownloadEPGThread;
import cn.dalvitro.activity.live.timeshift.DownloadVDNThread;
import cn.dalvitro.activity.live.timeshift.FileUtil;
import cn.dalvitro.activity.live.timeshift.VdnLiveHLSBean;
import cn.dalvitro.beans.live.player.CopyRightBean;
import stub.Data;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TimeShiftWorkersTest {

    /**
     * Holds copies of what the handler received; post clears it before each run, so it only ever
     * holds one worker's output.
     */
    private final List<Message> posted = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The message is copied because the looper recycles the original after handleMessage
            // returns, which would wipe its what and obj.
            posted.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() throws Exception {
        // The server must be up before any worker fetches. The URL fields are static, so each test
        // sets them again.
        StubServer.start();
        FileUtil.EPG_JSON_URL = Commands.path("sjepg_url");
        FileUtil.GET_VDN_URL = Commands.path("zbvdn_url");
        FileUtil.GET_COPYRIGHT_URL = Commands.path("bq_url");
    }

    /** Runs the worker and returns what it posted to the handler on the main thread. */
    private Message post(Runnable worker) {
        posted.clear();
        worker.run();
        // The handler is bound to the main looper, so until the looper is idled here, posted stays
        // empty.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one message is expected, so a worker that posts twice or never fails here.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    /**
     * Gives epoch seconds for today at hour:minute in the default time zone. For example, on a day
     * with no clock change, todayAt(7, 0) is todayAt(0, 0) plus 25200.
     */
    private static long todayAt(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theEpgWorkerPostsTodaysTimeShiftGuide() throws Exception {
        Message msg = post(new DownloadEPGThread(null, handler, "jianghe", "0"));
        assertEquals(1000, msg.what);
        ArrayList<ChannelEPGBean> guide = (ArrayList<ChannelEPGBean>) msg.obj;
        // The expected count comes from the schedule array of the first channel in the second
        // section of the stub data.
        int size = Data.object("live_channels.json").getJSONArray("sections").getJSONObject(1)
                .getJSONArray("channels").getJSONObject(0).getJSONArray("schedule").length();
        assertEquals(size, guide.size());
        // The bar's window starts at midnight, as DateUtil gives it; the guide starts there too.
        Date midnight = DateUtil.StringToDate(DateUtil.DateToString(new Date()));
        assertEquals(midnight.getTime() / 1000, guide.get(0).getStartTime());
        assertEquals(todayAt(0, 0), guide.get(0).getStartTime());
        // The second programme starts at 07:00, so the first must run from midnight to exactly
        // 07:00, as the next line checks.
        assertEquals(todayAt(7, 0), guide.get(1).getStartTime());
        assertEquals(guide.get(1).getStartTime(), guide.get(0).getEndTime());
    }

    @Test
    public void theVdnWorkerPostsStreamsWithCatchUpOnlyWhereTheChannelHasIt() throws Exception {
        Message msg = post(new DownloadVDNThread(null, handler, "pa://live_p2p_hdzonghe"));
        assertEquals(1200, msg.what);
        VdnLiveHLSBean withCatchUp = (VdnLiveHLSBean) msg.obj;
        // Both flv4 and hls4 must name the channel, which marks a stream with catch-up.
        assertTrue(withCatchUp.getFlv4().contains("zonghe"));
        assertTrue(withCatchUp.getHls4().contains("zonghe"));
        // An address built elsewhere from the channel id finds the channel as well.
        VdnLiveHLSBean without = (VdnLiveHLSBean) post(new DownloadVDNThread(null, handler, "pa://cctv_p2p_hdshanhai")).obj;
        // An empty flv4 marks the channel without catch-up, while hls5 still points at that
        // channel.
        assertEquals("", without.getFlv4());
        assertTrue(without.getHls5().contains("shanhai"));
    }

    @Test
    public void copyrightFollowsTheProgrammeOnAtThatTime() throws Exception {
        // tiyu's schedule keeps the 10:00 match from distribution; 08:00 is public.
        Message msg = post(new DownloadCopyRightThread(null, handler, "pa://live_p2p_hdtiyu", todayAt(10, 30)));
        assertEquals(1400, msg.what);
        CopyRightBean blocked = (CopyRightBean) msg.obj;
        assertEquals("yes", blocked.getAck());
        assertEquals("0", blocked.get_public());
        assertTrue(blocked.getCopyright_url().contains("tiyu"));
        CopyRightBean open = (CopyRightBean) post(new DownloadCopyRightThread(null, handler, "pa://live_p2p_hdtiyu", todayAt(8, 30))).obj;
        assertEquals("1", open.get_public());
        assertEquals(null, open.getCopyright_url());
    }
}
