/*
 * Fetches the account's areas and keeps the last good list in memory. refreshAreaCacheNet starts a
 * GET; on resultCode 0 the list held by the single instance is refilled before the optional
 * listener is told, so readers of getAreaCache() see the new areas.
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
 * 房间相关的API请求实现类
 */
public class AreaApiUnit {
    private static AreaApiUnit instance;
    /**
     * Always the same list object, refilled in place, so a reference taken from getAreaCache()
     * stays current.
     */
    private final List<JSONObject> areaCache = new ArrayList<>();

    public static AreaApiUnit getInstance() {
        if (instance == null) {
            synchronized (AreaApiUnit.class) {
                if (instance == null) {
                    instance = new AreaApiUnit();
                }
            }
        }
        return instance;
    }

    private AreaApiUnit() {
    }

    public List<JSONObject> getAreaCache() {
        return areaCache;
    }

    /**
     * 刷新房间缓存: the account's areas replace the cache. The listener may be null.
     */
    public void refreshAreaCacheNet(final CommonApiListener<List<JSONObject>> listener) {
        HashMap<String, String> params = new HashMap<>();
        OkGo.<ResponseBean<List<JSONObject>>>get(ApiConstant.url_area_list).params(params)
                .execute(new WApiCallback<ResponseBean<List<JSONObject>>>(params) {
                    @Override
                    public void onSuccess(Response<ResponseBean<List<JSONObject>>> response) {
                        ResponseBean<List<JSONObject>> bean = response.body();
                        if (bean.isSuccess()) {
                            // Replaced only on success; a cloud error or a failed request leaves
                            // the previous areas in place.
                            areaCache.clear();
                            areaCache.addAll(bean.data);
                            if (listener != null) {
                                listener.onSuccess(bean.data);
                            }
                        } else if (listener != null) {
                            listener.onFail(bean.getResultCode(), bean.resultDesc);
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<List<JSONObject>>> response) {
                        // super.onError logs the failure; with a null listener the failure goes no
                        // further.
                        super.onError(response);
                        if (listener != null) {
                            listener.onFail(-1, MainApplication.getApplication().getString(R.string.Service_Error));
                        }
                    }
                });
    }
}
