package com.elralio.smarthome.support.event;

import com.elralio.smarthome.support.device.Device;

/**
 * action 0: the device cache was refreshed (device is null); action 1: this device changed.
 */
public class DeviceEvent {
    public final int action;
    public final Device device;

    public DeviceEvent(int action, Device device) {
        this.action = action;
        this.device = device;
    }
}
