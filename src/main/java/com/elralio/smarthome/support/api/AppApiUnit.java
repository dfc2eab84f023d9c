/*
 * Wraps the app-level cloud calls. Each method builds its parameters, starts an asynchronous OkGo
 * GET and lets WApiCallback parse the JSON into a ResponseBean. The listener then gets the data
 * when resultCode is 0, the cloud's code and description otherwise, or -1 with the Service_Error
 * string when the request itself fails. The single instance holds no state.
 */
package com.elralio.smarthome.support.api;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elralio.smarthome.R;
import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.support.api.bean.AppVersionBean;
import com.elralio.smarthome.support.api.bean.BannerListBean;
import com.elralio.smarthome.support.api.bean.ResponseBean;

import java.util.HashMap;

/**
 * 应用相关的API请求实现类
 */
public class AppApiUnit {
    private static AppApiUnit instance;

    public static AppApiUnit getInstance() {
        // Created on the first call and then reused.
        if (instance == null) {
            synchronized (AppApiUnit.class) {
                if (instance == null) {
                    instance = new AppApiUnit();
                }
            }
        }
        return instance;
    }

    private AppApiUnit() {
    }

    /**
     * 获取最新版本信息
     */
    public void getAppVersionInfo(final CommonApiListener<AppVersionBean> listener) {
        HashMap<String, String> params = new HashMap<>();
        // LocalInfo.os is set in MainApplication.createLocalInfo, so this sends os=android; the
        // map also goes to the callback, which only logs it.
        params.put("os", MainApplication.getApplication().getLocalInfo().os);
        OkGo.<ResponseBean<AppVersionBean>>get(ApiConstant.url_app_version).params(params)
                .execute(new WApiCallback<ResponseBean<AppVersionBean>>(params) {
                    @Override
                    public void onSuccess(Response<ResponseBean<AppVersionBean>> response) {
                        ResponseBean<AppVersionBean> bean = response.body();
                        if (bean.isSuccess()) {
                            // The listener is called without a null check, so callers must pass
                            // one.
                            listener.onSuccess(bean.data);
                        } else {
                            listener.onFail(bean.getResultCode(), bean.resultDesc);
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<AppVersionBean>> response) {
                        // super.onError logs the request and the failure before the listener hears
                        // of it.
                        super.onError(response);
                        listener.onFail(-1, MainApplication.getApplication().getString(R.string.Service_Error));
                    }
                });
    }

    /**
     * 获取首页广告
     */
    public void getBannerData(final CommonApiListener<BannerListBean> listener) {
        // Empty, but still handed to the callback, so the log line reads {} -> body.
        HashMap<String, String> params = new HashMap<>();
        OkGo.<ResponseBean<BannerListBean>>get(ApiConstant.url_banner).params(params)
                .execute(new WApiCallback<ResponseBean<BannerListBean>>(params) {
                    @Override
                    public void onSuccess(Response<ResponseBean<BannerListBean>> response) {
                        ResponseBean<BannerListBean> bean = response.body();
                        if (bean.isSuccess()) {
                            listener.onSuccess(bean.data);
                        } else {
                            listener.onFail(bean.getResultCode(), bean.resultDesc);
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<BannerListBean>> response) {
                        super.onError(response);
                        listener.onFail(-1, MainApplication.getApplication().getString(R.string.Service_Error));
                    }
                });
    }
}
