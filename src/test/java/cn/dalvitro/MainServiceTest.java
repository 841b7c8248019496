/*
 * Checks MainService's queue and callback path with the ad paths command against the stub server.
 * A good answer must come back parsed, and a broken one as a null result with a CntvException,
 * both on the main thread. A latch-blocked command holds the worker while two recorders are
 * queued, which shows that addTaskAtFirst jumps ahead of a task queued earlier with addTaskAtLast.
 */
package cn.dalvitro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import cn.dalvitro.adapter.live.player.VideoAdPathsBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.live.player.HttpVideoAdCommand;
import cn.dalvitro.exception.CntvException;
import cn.dalvitro.services.MainService;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

    @Test
    public void adPathsCommandReachesTheServerAndCallsBackOnTheMainThread() throws Exception {
        // The command is built on the adandroid_url path from the config index.
        Commands.Outcome<VideoAdPathsBean> outcome = Commands.run(new HttpVideoAdCommand(Commands.path("adandroid_url")));
        assertNull(outcome.error);
        assertTrue(outcome.onMainThread);
        // The VOD ad template keeps its literal {videosetid} marker unfilled; the live ad list has
        // exactly one entry.
        assertTrue(outcome.result.getVodAdCallUrl().get(0).contains("{videosetid}"));
        assertEquals(1, outcome.result.getLiveAdCallUrl().size());
        assertTrue(outcome.result.getLiveAdPauseUrl().contains("slot=live"));
    }

    @Test
    public void aBrokenAnswerGivesNullAndTheException() throws Exception {
        // The index itself is JSON, but no ad document: the parser finds no cbox_aphone.
        Commands.Outcome<VideoAdPathsBean> outcome = Commands.run(new HttpVideoAdCommand(Commands.path("adandroid_url").replace("paths.json", "none")));
        // A parse failure yields no result and the exception, still delivered through the
        // main-thread callback.
        assertNull(outcome.result);
        assertTrue(outcome.error instanceof CntvException);
        assertTrue(outcome.onMainThread);
    }

    @Test
    public void addTaskAtFirstRunsAheadOfWaitingTasks() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        final List<String> order = Collections.synchronizedList(new ArrayList<String>());
        // This blocker holds MainService's worker on the latch, so the two recorders below must
        // wait in the queue.
        MainService.addTaskAtLast(new AbstractCommand<Void>() {
            @Override
            public Void execute() throws Exception {
                release.await();
                return null;
            }
        });
        // Gives the worker time to take the blocker; the recorders then sit queued together behind
        // it.
        Thread.sleep(100);
        MainService.addTaskAtLast(recorder(order, "last"));
        // Added after "last" but expected to run first, since it goes to the head of the queue.
        MainService.addTaskAtFirst(recorder(order, "first"));
        release.countDown();
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s for both recorders to have run; the list is synchronized because
        // they add from the worker thread.
        while (order.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        // If addTaskAtFirst appended, the list would read "last", "first"; on a timeout it holds
        // fewer than two entries.
        assertEquals(java.util.Arrays.asList("first", "last"), order);
    }

    private static AbstractCommand<Void> recorder(final List<String> order, final String name) {
        return new AbstractCommand<Void>() {
            @Override
            public Void execute() {
                order.add(name);
                return null;
            }
        };
    }
}
