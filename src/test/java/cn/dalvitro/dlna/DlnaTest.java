/*
 * Checks DLNA playback. A Device started in the test is found by DLNAService and listed in the
 * DLNAContainer singleton, then selected and played through MultiPointController. The Device
 * records every action it receives, so the test checks their names, arguments and the resulting
 * transport state. The second test uses the controller alone on a device that is never started,
 * covering refusals, then play, pause and resume with a seek.
 */
package cn.dalvitro.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DlnaTest {

    @Test
    public void theServiceFindsTheTvAndTheControllerPlaysOnIt() throws Exception {
        Device tv = new Device("Living room TV");
        tv.start();
        // The service is created and sent one start command, with flags 0 and start id 1.
        ServiceController<DLNAService> service = Robolectric.buildService(DLNAService.class).create().startCommand(0, 1);
        try {
            List<Device> devices = DLNAContainer.getInstance().getDevices();
            long end = System.currentTimeMillis() + 5000;
            // The loop polls every 10 ms for up to 5 s. It rereads the list object obtained once
            // above, so it relies on that list showing devices found later.
            while (!devices.contains(tv) && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            assertTrue(devices.contains(tv));

            DLNAContainer.getInstance().setSelectedDevice(tv);
            Device chosen = DLNAContainer.getInstance().getSelectedDevice();
            // play must send exactly two actions in order: SetAVTransportURI carrying the URL as
            // CurrentURI, then Play.
            assertTrue(new MultiPointController().play(chosen, "http://live.example/cctv1.m3u8"));

            List<Action> sent = tv.getReceivedActions();
            assertEquals(2, sent.size());
            assertEquals("SetAVTransportURI", sent.get(0).getName());
            assertEquals("http://live.example/cctv1.m3u8", sent.get(0).getArgumentValue("CurrentURI"));
            assertEquals("Play", sent.get(1).getName());
            assertEquals("PLAYING", tv.getTransportState());
        } finally {
            // The service is destroyed and the device stopped even when an assert fails, so
            // neither carries over into the next test.
            service.destroy();
            tv.stop();
        }
    }

    @Test
    public void goonMovesThenPlaysAndNothingGoesWithoutMediaOrDevice() {
        Device tv = new Device("Bedroom TV");
        IController controller = new MultiPointController();

        // A renderer with no media refuses to play on.
        assertFalse(controller.goon(tv, "00:01:00"));
        // A null device is refused by play, and getPositionInfo returns null for it.
        assertFalse(controller.play(null, "http://vod.example/1.mp4"));
        assertNull(controller.getPositionInfo(null));

        assertTrue(controller.play(tv, "http://vod.example/1.mp4"));
        assertTrue(controller.pause(tv));
        // After play and pause, goon sends Seek with Unit REL_TIME and then Play. These are read
        // from the end of the list because the play and pause actions came first.
        assertTrue(controller.goon(tv, "00:02:05"));
        List<Action> sent = tv.getReceivedActions();
        Action seek = sent.get(sent.size() - 2);
        assertEquals("Seek", seek.getName());
        assertEquals("REL_TIME", seek.getArgumentValue("Unit"));
        assertEquals("Play", sent.get(sent.size() - 1).getName());
        // The reported position is the seek target, "00:02:05".
        assertEquals("00:02:05", controller.getPositionInfo(tv));
        assertEquals("PLAYING", tv.getTransportState());
    }
}
