/*
 * Checks the local DAOs directly: one history row per pid with the newest first, at most three
 * live-history channels, reservation lookup by channel and start including replacement by a cloud
 * row, and newest-first collections with a cloud id written back. Each test opens its DAOs on the
 * application context and closes them at the end. The static helpers build beans with only the
 * fields the DAOs are checked on.
 */
package cn.dalvitro.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.dalvitro.beans.db.HisRecordDbBean;
import cn.dalvitro.beans.db.LiveHisBean;
import cn.dalvitro.beans.db.VodCollectBean;
import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.beans.live.ReservationBean;
import cn.dalvitro.beans.live.player.ProgramBean;
import cn.dalvitro.cloud.collection.CloudCollectionData;
import cn.dalvitro.cloud.reservation.CloudReservationData;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void historyKeepsOneRowPerPidNewestFirst() {
        HisRecordDao dao = new HisRecordDao(context);
        // p1 is written twice, once by justAddToDb and once by addInfo. It collapses to one row
        // whose time is the later 3000, and that row sorts ahead of p2 at 2000. hasInfo returns
        // the stored time for a known pid and -100 for an unknown one.
        dao.justAddToDb(history("p1", 1000));
        dao.justAddToDb(history("p2", 2000));
        dao.addInfo(history("p1", 3000));
        List<HisRecordDbBean> rows = dao.queryInfo();
        assertEquals(2, rows.size());
        assertEquals("p1", rows.get(0).getPid());
        assertEquals(3000, rows.get(0).getTime());
        assertEquals(3000, dao.hasInfo("p1"));
        assertEquals(-100, dao.hasInfo("p3"));
        dao.close();
    }

    @Test
    public void liveHistoryKeepsTheThreeLatestChannels() {
        LiveHisDao dao = new LiveHisDao(context);
        // For the sequence c1, c2, c3, c2, c4, re-adding c2 moves it rather than duplicating it.
        // Adding c4 then makes four distinct channels, and the oldest, c1, is dropped. Newest
        // first, the result is c4, c2, c3.
        for (String channel : new String[] {"c1", "c2", "c3", "c2", "c4"}) {
            LiveHisBean bean = new LiveHisBean();
            bean.setChannelId(channel);
            dao.addInfo(bean);
        }
        List<LiveHisBean> rows = dao.queryInfo();
        assertEquals(3, rows.size());
        assertEquals("c4", rows.get(0).getChannelId());
        assertEquals("c2", rows.get(1).getChannelId());
        assertEquals("c3", rows.get(2).getChannelId());
        dao.close();
    }

    @Test
    public void reservationsAreFoundByChannelAndStart() {
        MyReservationDao dao = new MyReservationDao(context);
        // Both programmes share channel ch1 and differ only by start. getInfo takes the start as a
        // string, so "2000" finds "Film", and an unknown channel gives null.
        dao.addInfo(program("News", 1000, 2000), "ch1", "live", "p2p", "Channel 1", "20250101", null, null);
        dao.addInfo(program("Film", 2000, 3000), "ch1", "live", "p2p", "Channel 1", "20250101", null, null);
        assertEquals("Film", dao.getInfo("ch1", "2000").getTitle());
        assertNull(dao.getInfo("ch2", "2000"));

        // A cloud row with the 12-character time prefix replaces the local row of the same channel and start.
        CloudReservationData cloud = new CloudReservationData();
        // Dropping the first 12 characters leaves "ch1", the same channel as the local rows, and
        // the start of 2000 matches "Film".
        cloud.setEpg_channe_id("202501010800ch1");
        cloud.setItem_begin(2000);
        cloud.setItem_end(3000);
        cloud.setItem_title("Film (cloud)");
        cloud.setEpg_subscribe_id(77);
        dao.addCloudInfo(cloud);
        ReservationBean found = dao.getInfo("ch1", "2000");
        assertEquals("Film (cloud)", found.getTitle());
        assertEquals(77, found.getEpg_subscribe_id());
        // The count stays at two, so the cloud row replaced "Film" rather than adding a third row,
        // and the row kept the cloud's subscribe id 77.
        assertEquals(2, dao.queryInfo().size());

        // Deleting by the bean that getInfo returned removes that row, and "News" is left as the
        // only row.
        dao.deleteInfo(found);
        assertNull(dao.getInfo("ch1", "2000"));
        assertEquals("News", dao.queryInfo().get(0).getTitle());
        dao.close();
    }

    @Test
    public void collectionsComeNewestFirst() {
        DianboCollectionDao vod = new DianboCollectionDao(context);
        for (String set : new String[] {"s1", "s2"}) {
            VodCollectBean bean = new VodCollectBean();
            bean.setVsetid(set);
            vod.addInfo(bean);
        }
        // s2, added after s1, is listed first.
        assertEquals("s2", vod.queryInfo().get(0).getVsetid());
        vod.close();

        LiveChannelDao live = new LiveChannelDao(context);
        live.addInfo(channel("c1"));
        live.addInfo(channel("c2"));
        // Re-adding c1 keeps two rows and moves c1 to the front.
        live.addInfo(channel("c1"));
        List<LiveChannelBean> rows = live.queryInfo();
        assertEquals(2, rows.size());
        assertEquals("c1", rows.get(0).getChannelId());

        CloudCollectionData cloud = new CloudCollectionData();
        cloud.setObject_id("c2");
        cloud.setCollect_id(55);
        // updateInfo matches the cloud object_id against the channel id and writes collect_id 55
        // into that channel's row.
        live.updateInfo(cloud);
        assertEquals(55, live.getInfo("c2").getCollect_id());
        live.close();
    }

    private static HisRecordDbBean history(String pid, long time) {
        HisRecordDbBean bean = new HisRecordDbBean();
        bean.setPid(pid);
        // The vsetid is derived from the pid, so every history row has its own vsetid.
        bean.setVsetid("set-" + pid);
        bean.setTime(time);
        return bean;
    }

    private static ProgramBean program(String title, long start, long end) {
        ProgramBean bean = new ProgramBean();
        bean.setT(title);
        bean.setSt(start);
        bean.setEt(end);
        bean.setShowTime("08:00");
        return bean;
    }

    private static LiveChannelBean channel(String id) {
        LiveChannelBean bean = new LiveChannelBean();
        bean.setChannelId(id);
        bean.setTitle(id);
        return bean;
    }
}
