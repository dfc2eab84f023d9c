/*
 * Fetches alarm records from one endpoint into two separate in-memory lists, one for the home page
 * and one for the message list. Both public refreshers go through getAlarmRecords and differ only
 * in the list it refills and whether a listener is told. The lists stay the same objects for the
 * life of the single instance and are refilled in place.
 */
package com.elralio.smarthome.support.api;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elralio.smarthome.R;
import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.support.api.bean.ResponseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 告警记录相关的API请求实现类: the account's alarm records, kept for the home page and for the
 * message list.
 */
public class RecordApiUnit {
    private static RecordApiUnit instance;
    /**
     * Two caches of the same answer, so refreshing one leaves the other at its last contents.
     */
    private final List<JSONObject> homeAlarmRecords = new ArrayList<>();
    private final List<JSONObject> alarmRecords = new ArrayList<>();

    public static RecordApiUnit getInstance() {
        if (instance == null) {
            synchronized (RecordApiUnit.class) {
                if (instance == null) {
                    instance = new RecordApiUnit();
                }
            }
        }
        return instance;
    }

    private RecordApiUnit() {
    }

    public List<JSONObject> getHomeAlarmRecords() {
        return homeAlarmRecords;
    }

    public List<JSONObject> getAlarmRecords() {
        return alarmRecords;
    }

    /**
     * 刷新首页的告警记录
     */
    public void getAlarmRecordsForHome() {
        // No listener: the result shows only through getHomeAlarmRecords(), and failures are only
        // logged.
        getAlarmRecords(homeAlarmRecords, null);
    }

    /**
     * 刷新消息缓存; the listener may be null.
     */
    public void getAlarmRecordsSimple(CommonApiListener<List<JSONObject>> listener) {
        // Same request as the home refresh, differing only in the target list and the listener.
        getAlarmRecords(alarmRecords, listener);
    }

    /**
     * Both callers hit the same URL with empty parameters; cache decides which list is replaced.
     */
    private void getAlarmRecords(final List<JSONObject> cache, final CommonApiListener<List<JSONObject>> listener) {
        HashMap<String, String> params = new HashMap<>();
        OkGo.<ResponseBean<List<JSONObject>>>get(ApiConstant.url_alarm_records).params(params)
                .execute(new WApiCallback<ResponseBean<List<JSONObject>>>(params) {
                    @Override
                    public void onSuccess(Response<ResponseBean<List<JSONObject>>> response) {
                        ResponseBean<List<JSONObject>> bean = response.body();
                        if (bean.isSuccess()) {
                            // Replaced only on resultCode 0, so errors keep the previous records.
                            cache.clear();
                            cache.addAll(bean.data);
                            if (listener != null) {
                                listener.onSuccess(bean.data);
                            }
                        } else if (listener != null) {
                            listener.onFail(bean.getResultCode(), bean.resultDesc);
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<List<JSONObject>>> response) {
                        super.onError(response);
                        if (listener != null) {
                            listener.onFail(-1, MainApplication.getApplication().getString(R.string.Service_Error));
                        }
                    }
                });
    }
}
