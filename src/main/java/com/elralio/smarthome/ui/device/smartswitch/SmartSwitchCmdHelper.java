package com.elralio.smarthome.ui.device.smartswitch;

import com.alibaba.fastjson.JSONObject;

/**
 * Builds switch commands in the shape of DimmerCmdHelper's: {thingId, identifier, args:{...}}.
 */
public class SmartSwitchCmdHelper {

    /**
     * 开关: sets PowerSwitch_1 to onOff (1 on, 0 off).
     */
    public static String createSwitchCmd(String deviceId, String deviceType, int onOff) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("thingId", deviceId);
        jsonObject.put("identifier", "set");
        JSONObject args = new JSONObject();
        args.put("PowerSwitch_1", onOff);
        jsonObject.put("args", args);
        return jsonObject.toJSONString();
    }

    /**
     * 绑定开关通道: asks the parent device (the gateway) to bind one channel of a switch just added.
     */
    public static String createBindSwitchCmd(String engineDeviceStr, String parentDeviceId, int channel) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("thingId", parentDeviceId);
        jsonObject.put("identifier", "bind");
        JSONObject args = new JSONObject();
        args.put("device", engineDeviceStr);
        args.put("channel", channel);
        jsonObject.put("args", args);
        return jsonObject.toJSONString();
    }
}
