/*
 * Builds JSON command strings for a dimmer. Each string has the device id under "thingId", the
 * fixed identifier "set", and an "args" object that holds only the properties being changed. The
 * caller publishes the returned string.
 */
package com.elralio.smarthome.ui.device.dimmer;

import com.alibaba.fastjson.JSONObject;

public class DimmerCmdHelper {

    /**
     * 色温
     */
    public static String createSetColorTemperature(String deviceId, int value) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("thingId", deviceId);
        jsonObject.put("identifier", "set");
        JSONObject args = new JSONObject();
        // The value is put into the JSON as given, with no range check; the sliders and scene
        // buttons that call this supply values such as 0 to 100 or 30.
        args.put("ColorTemp", value);
        jsonObject.put("args", args);
        return jsonObject.toJSONString();
    }

    /**
     * 亮度
     */
    public static String createSetBrightness(String deviceId, int value) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("thingId", deviceId);
        jsonObject.put("identifier", "set");
        JSONObject args = new JSONObject();
        args.put("Brightness", value);
        jsonObject.put("args", args);
        return jsonObject.toJSONString();
    }

    /**
     * 色温+亮度
     */
    public static String createSetDimmer(String deviceId, int colorTemp, int brightness) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("thingId", deviceId);
        jsonObject.put("identifier", "set");
        // Sets both properties in one command. Example: deviceId "d1", colorTemp 50, brightness 50
        // gives thingId "d1", identifier "set", and args with ColorTemp 50 and Brightness 50.
        JSONObject args = new JSONObject();
        args.put("ColorTemp", colorTemp);
        args.put("Brightness", brightness);
        jsonObject.put("args", args);
        return jsonObject.toJSONString();
    }

}
