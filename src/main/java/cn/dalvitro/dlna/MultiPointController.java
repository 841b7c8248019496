/*
 * Implements IController through the action helper, which finds the device's AVTransport service,
 * fetches the named action and sets InstanceID. Each method adds its own arguments and posts the
 * action, giving false or null when any step is missing or the post fails. play and goon chain two
 * actions and stop at the first failure.
 */
package cn.dalvitro.dlna;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;

/**
 * Controls a renderer through its UPnP AVTransport service (instance 0).
 */
public class MultiPointController implements IController {

    /**
     * The standard AVTransport service type. A renderer that does not offer it makes every call
     * fail.
     */
    private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";

    @Override
    public boolean play(Device device, String url) {
        Action setUri = action(device, "SetAVTransportURI");
        if (setUri == null) {
            return false;
        }
        setUri.setArgumentValue("CurrentURI", url);
        // Empty metadata, so the renderer gets only the URI.
        setUri.setArgumentValue("CurrentURIMetaData", "");
        // The && short-circuits, so Play is sent only after the renderer accepted the URI.
        return setUri.postControlAction() && play(device);
    }

    @Override
    public boolean pause(Device device) {
        return post(action(device, "Pause"));
    }

    @Override
    public boolean stop(Device device) {
        return post(action(device, "Stop"));
    }

    @Override
    public boolean seek(Device device, String targetTime) {
        Action seek = action(device, "Seek");
        if (seek == null) {
            return false;
        }
        // REL_TIME makes Target a position within the current track, for example "00:01:30" for
        // ninety seconds in.
        seek.setArgumentValue("Unit", "REL_TIME");
        seek.setArgumentValue("Target", targetTime);
        return seek.postControlAction();
    }

    @Override
    public boolean goon(Device device, String startTime) {
        // Seek first and then Play. If the seek fails, Play is never sent and false is returned.
        return seek(device, startTime) && play(device);
    }

    @Override
    public String getPositionInfo(Device device) {
        Action action = action(device, "GetPositionInfo");
        if (action == null || !action.postControlAction()) {
            return null;
        }
        // Read from the same action object after a successful post, giving text such as
        // "00:12:05".
        return action.getArgumentValue("RelTime");
    }

    /**
     * Private overload used by the public play and by goon. Speed "1" asks for playback at normal
     * rate.
     */
    private boolean play(Device device) {
        Action play = action(device, "Play");
        if (play == null) {
            return false;
        }
        play.setArgumentValue("Speed", "1");
        return play.postControlAction();
    }

    /**
     * Treats a missing action the same as a refused post.
     */
    private static boolean post(Action action) {
        return action != null && action.postControlAction();
    }

    /** A new action for instance 0 of the device's AVTransport, or null without one. */
    private static Action action(Device device, String name) {
        if (device == null) {
            return null;
        }
        Service service = device.getService(AV_TRANSPORT);
        if (service == null) {
            return null;
        }
        // A service without that action yields null, which every caller treats as failure.
        Action action = service.getAction(name);
        if (action != null) {
            action.setArgumentValue("InstanceID", "0");
        }
        return action;
    }
}
