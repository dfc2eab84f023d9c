package com.elralio.smarthome.support.mqtt.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elralio.smarthome.support.cipher.CipherUtil;

/**
 * Decrypts a message from one of the subscribed topics and hands its JSON on.
 */
public abstract class MessageParser {

    public void parse(String message) {
        onMessage(JSON.parseObject(CipherUtil.parseCloudMessage(message)));
    }

    protected abstract void onMessage(JSONObject message);
}
