/*
 * Looks the device up in the cache by thingId, merges the message's reported fields into the
 * cached JSON text and posts a change event for that device.
 */
package com.elralio.smarthome.support.mqtt.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.support.device.Device;
import com.elralio.smarthome.support.device.bean.ThingData;
import com.elralio.smarthome.support.event.DeviceEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * {"thingId": ..., "reported": {...}}: what a device reported, merged into its cached reported data.
 */
public class DataMessageParser extends MessageParser {

    @Override
    protected void onMessage(JSONObject message) {
        Device device = MainApplication.getApplication().getDeviceCache().get(message.getString("thingId"));
        // A device that is not in the cache is ignored, and no event is posted.
        if (device == null) {
            return;
        }
        ThingData.Metadata metadata = device.getThingData().getProperties().getMetadata();
        JSONObject reported = metadata.reported == null ? new JSONObject() : JSON.parseObject(metadata.reported);
        // Keys in the message replace the cached ones and other keys stay, so cached {"a":1,"b":2}
        // with reported {"b":3} becomes {"a":1,"b":3}.
        reported.putAll(message.getJSONObject("reported"));
        metadata.reported = reported.toJSONString();
        EventBus.getDefault().post(new DeviceEvent(1, device));
    }
}
