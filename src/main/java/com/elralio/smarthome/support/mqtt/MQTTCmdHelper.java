package com.elralio.smarthome.support.mqtt;

import com.alibaba.fastjson.JSONObject;

public class MQTTCmdHelper {

    /**
     * The will the broker passes to the cloud when this app drops off without saying so.
     */
    public static String createCloudWill(String appToken) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("identifier", "will");
        jsonObject.put("token", appToken);
        return jsonObject.toJSONString();
    }
}
