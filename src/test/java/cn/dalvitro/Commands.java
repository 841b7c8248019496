/*
 * Sends a command through MainService's queue with a callback that records the result, the error
 * and whether it ran on the main thread. The test thread then pumps the main looper until that
 * callback fires or 20 s pass. The stub server is started on every run, so tests need no setup of
 * their own. path() turns a config key into the URL the screens would receive.
 */
package cn.dalvitro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.services.MainService;
import stub.StubServer;

/** Runs a command through MainService against the stand-in server, as the screens do. */
public class Commands {

    /**
     * Filled only by the callback; done flags that it ran, and stays package-private because only
     * idleUntil reads it.
     */
    public static class Outcome<T> {
        public T result;
        public Exception error;
        public boolean onMainThread;
        boolean done;
    }

    public static <T> Outcome<T> run(AbstractCommand<T> command) throws Exception {
        // Started on every run, so any test may call run() first.
        StubServer.start();
        final Outcome<T> outcome = new Outcome<T>();
        command.addCallBack("test", new ICallBack<T>() {
            @Override
            public void callBack(AbstractCommand<T> c, T result, Exception ex) {
                outcome.result = result;
                outcome.error = ex;
                // Records whether the callback arrived on the main looper; MainServiceTest asserts
                // this.
                outcome.onMainThread = Looper.myLooper() == Looper.getMainLooper();
                outcome.done = true;
            }
        });
        // Queued last, behind any waiting commands, and executed by MainService's own worker.
        MainService.addTaskAtLast(command);
        idleUntil(outcome);
        return outcome;
    }

    private static void idleUntil(Outcome<?> outcome) throws InterruptedException {
        // The callback is posted to the main looper, which Robolectric runs on this test thread,
        // so only idle() delivers it; the short sleep lets the worker make progress between pumps.
        long end = System.currentTimeMillis() + 20000;
        while (!outcome.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // On timeout the test fails here instead of returning an empty outcome.
        assertTrue("no callback within 20 s", outcome.done);
    }

    /** The config index's URL for a key, as LogoActivity hands it to the screens. */
    public static String path(String key) {
        // Gives null for an unknown key, which makes the command's request fail.
        return stub.ConfigArea.paths().get(key);
    }
}
