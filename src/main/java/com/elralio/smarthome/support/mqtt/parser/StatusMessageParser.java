/*
 * Sets a cached device's online flag from the message and posts a change event for it, while
 * unknown devices are ignored.
 */
package com.elralio.smarthome.support.mqtt.parser;

import com.alibaba.fastjson.JSONObject;
import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.support.device.Device;
import com.elralio.smarthome.support.event.DeviceEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * {"thingId": ..., "online": true|false}: a device went on or off line.
 */
public class StatusMessageParser extends MessageParser {

    @Override
    protected void onMessage(JSONObject message) {
        Device device = MainApplication.getApplication().getDeviceCache().get(message.getString("thingId"));
        if (device == null) {
            return;
        }
        // getBooleanValue gives false when the key is missing, so such a message marks the device
        // offline.
        device.online = message.getBooleanValue("online");
        EventBus.getDefault().post(new DeviceEvent(1, device));
    }
}
