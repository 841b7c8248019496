/*
 * Stand-in for the UPnP library's Action (no registry serves it): a named call with string
 * arguments, posted to the stand-in device, which may write output arguments back.
 */
package org.cybergarage.upnp;

import java.util.LinkedHashMap;
import java.util.Map;

public class Action {

    private final Device device;
    private final String name;
    private final Map<String, String> arguments = new LinkedHashMap<String, String>();

    Action(Device device, String name) {
        this.device = device;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Any name is stored here; the UPnP library sets only arguments the action declares.
     */
    public synchronized void setArgumentValue(String argument, String value) {
        arguments.put(argument, value);
    }

    public synchronized String getArgumentValue(String argument) {
        return arguments.get(argument);
    }

    /** Sends the action; true when the device carried it out. */
    public boolean postControlAction() {
        return device.perform(this);
    }
}
