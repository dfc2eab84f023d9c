package com.elralio.smarthome.support.api;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.elralio.smarthome.support.log.WLog;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;

/**
 * Turns the JSON body into T, the type argument the subclass gives (a ResponseBean of some data).
 * The request it was given is logged with the answer or the failure.
 */
public abstract class WApiCallback<T> extends AbsCallback<T> {
    private static final String TAG = "WApiCallback";
    private final String request;

    public WApiCallback(String json) {
        request = json;
    }

    public WApiCallback(HashMap<String, String> params) {
        request = String.valueOf(params);
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        String body = response.body().string();
        WLog.d(TAG, request + " -> " + body);
        return JSON.parseObject(body, ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
    }

    @Override
    public void onError(Response<T> response) {
        WLog.d(TAG, request + " failed: " + response.getException());
    }
}
