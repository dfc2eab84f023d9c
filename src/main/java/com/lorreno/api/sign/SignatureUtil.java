package com.lorreno.api.sign;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.lorreno.api.AppConfig;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.UUID;

public class SignatureUtil {

    /**
     * Wraps the params as the open API takes them: {"system": {appId, time, nonce, sign}, "params":
     * params}, where sign is the Base64 SHA-256 of appId + time + nonce + the app secret.
     */
    public static JSONObject createBody(JSONObject params) {
        long time = System.currentTimeMillis() / 1000;
        String nonce = UUID.randomUUID().toString();
        JSONObject system = new JSONObject();
        system.put("appId", AppConfig.APP_ID);
        system.put("time", time);
        system.put("nonce", nonce);
        system.put("sign", sign(AppConfig.APP_ID + time + nonce + AppConfig.APP_SECRET));
        JSONObject body = new JSONObject();
        body.put("system", system);
        body.put("params", params);
        return body;
    }

    private static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
