package com.elralio.smarthome.support.mqtt.parser;

import com.alibaba.fastjson.JSONObject;
import com.elralio.smarthome.support.util.ToastUtil;

/**
 * {"message": ...}: a notice to this app, shown to the user.
 */
public class NoticeMessageParser extends MessageParser {

    @Override
    protected void onMessage(JSONObject message) {
        ToastUtil.show(message.getString("message"));
    }
}
