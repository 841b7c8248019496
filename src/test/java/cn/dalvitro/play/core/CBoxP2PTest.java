/*
 * Checks CBoxP2P when its engine is not there. Start must report 102 to the main handler, and Play
 * must report 202 to the handler it is given. Neither report arrives until the main looper is
 * idled.
 */
package cn.dalvitro.play.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CBoxP2PTest {

    @Test
    public void withoutTheEngineStartFailsAndPlaySendsThePlayerToItsCdnPath() {
        final List<Message> main = new ArrayList<Message>();
        final List<Message> player = new ArrayList<Message>();
        CBoxP2P p2p = new CBoxP2P(recorder(main));

        p2p.Start();
        p2p.Play("pa://cctv_p2p_hdcctv1", recorder(player));
        // Both recorders sit on the main looper, so neither list fills until this drains it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, main.size());
        assertEquals(102, main.get(0).what);
        assertEquals(1, player.size());
        assertEquals(202, player.get(0).what);
        // 501 and 504 would make the live screen show "no copyright" instead of using the CDN.
        String code = player.get(0).obj + "";
        // The reported code is compared as a string, so a null obj becomes "null" and still
        // passes.
        assertFalse(Arrays.asList("501", "504").contains(code));
    }

    private static Handler recorder(final List<Message> messages) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the looper recycles msg once this returns.
                messages.add(Message.obtain(msg));
            }
        };
    }
}
