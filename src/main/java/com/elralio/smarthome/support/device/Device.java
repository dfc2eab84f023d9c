package com.elralio.smarthome.support.device;

import com.elralio.smarthome.support.device.bean.ThingData;

/**
 * A device of the account, as the home cloud lists it; name is the nickname the user gave.
 */
public class Device {
    public String deviceId;
    public String type;
    public String name;
    public boolean online;
    public ThingData thingData = new ThingData();

    public String getAlias() {
        return DeviceInfoMap.getNameByTypeAndName(type, name);
    }

    public boolean isOnLine() {
        return online;
    }

    public ThingData getThingData() {
        return thingData;
    }
}
