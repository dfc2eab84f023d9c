package com.elralio.smarthome.support.mqtt.parser;

import com.alibaba.fastjson.JSONObject;
import com.elralio.smarthome.support.util.ToastUtil;

/**
 * {"message": ...}: a message pushed to the user, shown to them.
 */
public class PushMessageParser extends MessageParser {

    @Override
    protected void onMessage(JSONObject message) {
        ToastUtil.show(message.getString("message"));
    }
}
