/*
 * Drives the collection, reservation and play-history cloud clients end to end. Before each test,
 * signIn starts StubServer, logs in over plain HTTP and writes the returned user_seq_id to the
 * "user_info" preferences; the unknown-user and empty-user tests show that this is the value the
 * cloud classes act on. Each test calls an asynchronous client method with a callback from the
 * factories at the bottom. Every callback pushes its one argument onto the shared queue, and
 * next() blocks on that queue, so a test reads the answers in the order it made its calls. Where a
 * call reports nothing back, the test repeats a list call until a five-second deadline passes.
 */
package cn.dalvitro.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import cn.dalvitro.Commands;
import cn.dalvitro.beans.db.HisRecordDbBean;
import cn.dalvitro.cloud.collection.CloudCollectionData;
import cn.dalvitro.cloud.collection.CntvCloudCollection;
import cn.dalvitro.cloud.playhistory.CloudPlayHistoryData;
import cn.dalvitro.cloud.playhistory.CntvCloudPlayHistory;
import cn.dalvitro.cloud.reservation.CloudReservationData;
import cn.dalvitro.cloud.reservation.CntvCloudReservation;
import cn.dalvitro.db.HisRecordDao;
import stub.StubServer;

/** The cloud classes against the server stand-in, for a user signed in as AccActivity does it. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {

    /**
     * Every cloud object is built on this application context, so it sees the preferences that
     * signInAs writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /** Whatever the cloud classes hand their callbacks, in order, from their worker threads. */
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<Object>();

    @Before
    public void signIn() throws Exception {
        // This runs before every test, so each test starts from a fresh StubServer.start() call
        // followed by a fresh login.
        StubServer.start();
        DefaultHttpClient client = new DefaultHttpClient();
        // The query parameters are concatenated straight onto the configured path with no
        // separator added here.
        HttpResponse response = client.execute(new HttpGet(Commands.path("newlogin_url") + "username=fan&password=fan456&service=client_transaction"));
        JSONObject answer = new JSONObject(EntityUtils.toString(response.getEntity()));
        // A failed login stops every test here, before any cloud call is made.
        assertEquals("0", answer.getString("errType"));
        List<String> cookies = new ArrayList<String>();
        for (Cookie cookie : client.getCookieStore().getCookies()) {
            cookies.add(cookie.getName());
        }
        // Only cookie names are compared, not their values, and containsAll lets the server set
        // further cookies.
        assertTrue(cookies.containsAll(java.util.Arrays.asList("JSESSIONID", "verifycode", "uct")));
        // The id the server hands out is stored rather than a fixed one, so the tests hold
        // whatever id the login returns.
        signInAs(answer.getString("user_seq_id"));
    }

    private void signInAs(String userSeqId) {
        // commit() writes synchronously, so the id is already stored when the test's next cloud
        // call reads it.
        context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("user_seq_id", userSeqId).commit();
    }

    @Test
    public void collectionsAreAddedListedAndDeleted() throws Exception {
        CntvCloudCollection cloud = new CntvCloudCollection(context);
        CloudCollectionData data = new CloudCollectionData();
        data.setObject_id("ch5");
        data.setObject_title("Channel 5");
        data.setObject_url("p2p://ch5");
        data.setCollect_type("3");
        // The add answers through addCollectionCallback with the data the server returned; a
        // collect_id above 0 shows the server assigned one.
        cloud.addCollection(data, collectionCallback());
        CloudCollectionData added = (CloudCollectionData) next();
        assertTrue(added.getCollect_id() > 0);

        // Listing by type "3", the type set on the added item, must return exactly one row. The
        // list for this user must therefore be empty before the add.
        cloud.getCollection("3", collectionCallback());
        List<?> listed = (List<?>) next();
        assertEquals(1, listed.size());
        CloudCollectionData item = (CloudCollectionData) listed.get(0);
        // The listed row must carry the same id, title and URL that went up, so the add and the
        // list agree on every field checked.
        assertEquals(added.getCollect_id(), item.getCollect_id());
        assertEquals("Channel 5", item.getObject_title());
        assertEquals("p2p://ch5", item.getObject_url());

        cloud.deleteCollection(added, collectionCallback());
        // The delete reports a string, and the test only needs "success" somewhere in it.
        assertTrue(((String) next()).contains("success"));
        // Listing again shows that the row is gone on the server, not only that the delete
        // reported success.
        cloud.getCollection("3", collectionCallback());
        assertTrue(((List<?>) next()).isEmpty());
    }

    @Test
    public void reservationsAreAddedListedAndDeleted() throws Exception {
        CntvCloudReservation cloud = new CntvCloudReservation(context);
        CloudReservationData data = new CloudReservationData();
        data.setEpg_channe_id("ch1");
        data.setEpg_channe_name("Channel 1");
        data.setItem_begin(1700000000);
        data.setItem_end(1700003600);
        data.setEpg_subscribe_date(1700000000);
        data.setItem_title("News");
        cloud.addReservation(data, reservationCallback());
        // The subscribe id comes from the add callback and is the key used by the later list and
        // delete.
        long id = ((CloudReservationData) next()).getEpg_subscribe_id();
        assertTrue(id > 0);

        cloud.getReservation(reservationCallback());
        List<?> listed = (List<?>) next();
        assertEquals(1, listed.size());
        CloudReservationData item = (CloudReservationData) listed.get(0);
        assertEquals(id, item.getEpg_subscribe_id());
        // The listed channel id comes back with a 12-character prefix ahead of the id that was
        // sent, so the first 12 characters are dropped before comparing.
        assertEquals("ch1", item.getEpg_channe_id().substring(12));
        assertEquals("News", item.getItem_title());

        // deleteReservation reports nothing back: list until it is gone.
        cloud.deleteReservation(id);
        // Each pass issues one getReservation and waits for its list, so the loop runs no faster
        // than the server answers. It ends when the list is empty or after 5 s, and the assert
        // then fails if the row is still listed.
        long end = System.currentTimeMillis() + 5000;
        boolean gone = false;
        while (!gone && System.currentTimeMillis() < end) {
            cloud.getReservation(reservationCallback());
            gone = ((List<?>) next()).isEmpty();
        }
        assertTrue(gone);
    }

    @Test
    public void playHistoryFromTheLocalDaoReachesTheCloudWithItsPosition() throws Exception {
        HisRecordDbBean bean = new HisRecordDbBean();
        bean.setVsetid("danshipingid");
        bean.setPid("V9001");
        bean.setTime(120000);
        HisRecordDao dao = new HisRecordDao(context);
        // addInfo is the DAO call that also sends the record to the cloud. close() right after it
        // does not stop that upload, as the loop below observes.
        dao.addInfo(bean);
        dao.close();

        // addInfo records the video, then sets its position once the record is in.
        CntvCloudPlayHistory cloud = new CntvCloudPlayHistory(context);
        CloudPlayHistoryData item = null;
        long end = System.currentTimeMillis() + 5000;
        // The loop continues until the first listed item exists and its position string is
        // "120000". A list taken between the record and the position may show no item, or an item
        // with another position.
        while ((item == null || !"120000".equals(item.getPosition())) && System.currentTimeMillis() < end) {
            cloud.getPlayHistory(historyCallback());
            List<?> listed = (List<?>) next();
            item = listed.isEmpty() ? null : (CloudPlayHistoryData) listed.get(0);
        }
        assertNotNull(item);
        assertEquals("V9001", item.getVid());
        // convertCloudToDb turns the cloud position back into the bean's time, so the 120000
        // written locally must come back as 120000.
        assertEquals(120000, CntvCloudPlayHistory.convertCloudToDb(item).getTime());

        // deletePlayHistory's callback has no argument, so the factory queues "deleted". The list
        // after it must be empty.
        cloud.deletePlayHistory(item, historyCallback());
        assertEquals("deleted", next());
        cloud.getPlayHistory(historyCallback());
        assertTrue(((List<?>) next()).isEmpty());
    }

    @Test
    public void anUnknownUserGetsNoList() throws Exception {
        // Under an id the server has no user for, both list calls hand their callbacks null, and
        // answer() queues that as "null".
        signInAs("999999");
        new CntvCloudCollection(context).getCollection("3", collectionCallback());
        assertEquals("null", next());
        new CntvCloudPlayHistory(context).getPlayHistory(historyCallback());
        assertEquals("null", next());
    }

    @Test
    public void withoutAUserNothingIsSent() throws Exception {
        // With an empty id, isUserLoginIn is false and none of the three list calls reaches a
        // callback. The poll waits 500 ms and must find the queue empty; an answer arriving later
        // would not be seen.
        signInAs("");
        CntvCloudCollection collection = new CntvCloudCollection(context);
        assertFalse(collection.isUserLoginIn());
        collection.getCollection("3", collectionCallback());
        new CntvCloudReservation(context).getReservation(reservationCallback());
        new CntvCloudPlayHistory(context).getPlayHistory(historyCallback());
        assertNull(answers.poll(500, TimeUnit.MILLISECONDS));
    }

    private Object next() throws InterruptedException {
        // The 10 s poll turns a callback that never comes into an assertion failure instead of a
        // hung test.
        Object answer = answers.poll(10, TimeUnit.SECONDS);
        assertNotNull("no callback within 10 s", answer);
        return answer;
    }

    private void answer(Object value) {
        // LinkedBlockingQueue rejects null elements, so a null callback argument is queued as the
        // string "null", and tests compare against that string.
        answers.add(value == null ? "null" : value);
    }

    /**
     * Each factory adapts one callback interface to the queue. Every method queues its single data
     * argument and drops any index or position, so a test must know which callback its call fires
     * and cast accordingly.
     */
    private CntvCloudCollection.CloudCollectionCallback collectionCallback() {
        return new CntvCloudCollection.CloudCollectionCallback() {
            public void addCollectionCallback(CloudCollectionData data) {
                answer(data);
            }

            public void addCollectionSyncCallback(int position, CloudCollectionData data) {
                answer(data);
            }

            public void getCollectionCallback(List<CloudCollectionData> list) {
                answer(list);
            }

            public void deleteCollectionCallback(String result) {
                answer(result);
            }

            public void deleteAllCollectionCallback(String result) {
                answer(result);
            }
        };
    }

    private CntvCloudReservation.CloudReservationCallback reservationCallback() {
        return new CntvCloudReservation.CloudReservationCallback() {
            public void addReservationCallback(CloudReservationData data) {
                answer(data);
            }

            public void addReservationSyncCallback(int id, CloudReservationData data) {
                answer(data);
            }

            public void getReservationCallback(List<CloudReservationData> list) {
                answer(list);
            }

            public void deleteReservationCallback(String error) {
                answer(error);
            }

            public void deleteAllReservationCallback(String error) {
                answer(error);
            }
        };
    }

    private CntvCloudPlayHistory.CntvCloudPlayHistoryCallback historyCallback() {
        return new CntvCloudPlayHistory.CntvCloudPlayHistoryCallback() {
            public void getPlayHistoryCallback(List<CloudPlayHistoryData> list) {
                answer(list);
            }

            public void addPlayHistorySuccessCallback(CloudPlayHistoryData data) {
                answer(data);
            }

            public void addPlayHistorySyncCallback(int index, CloudPlayHistoryData data) {
                answer(data);
            }

            public void setPlayHistoryPositionCallback(int index) {
                answer(index);
            }

            // The argument-less callbacks queue fixed strings so that a delete and a delete-all
            // can be told apart.
            public void deletePlayHistoryCallback() {
                answer("deleted");
            }

            public void deleteAllPlayHistoryCallback() {
                answer("all deleted");
            }
        };
    }
}
