/*
 * Wraps the device calls to the cloud. refreshDeviceCacheNet refills MainApplication's device map
 * and posts a DeviceEvent; getDeviceProperties, bindDevice and unbindDevice only pass the answer
 * to their listener and leave the map as it is, so after a bind or unbind the cache changes only
 * on the next refresh. As in the other API units, the listener gets data on resultCode 0, the
 * cloud's code and text otherwise, or -1 with Service_Error when the request fails.
 */
package com.elralio.smarthome.support.api;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elralio.smarthome.R;
import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.support.api.bean.ResponseBean;
import com.elralio.smarthome.support.device.Device;
import com.elralio.smarthome.support.device.bean.ThingData;
import com.elralio.smarthome.support.event.DeviceEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备相关的API请求实现类
 */
public class DeviceApiUnit {
    private static DeviceApiUnit instance;

    public static DeviceApiUnit getInstance() {
        // Created on the first call and then reused.
        if (instance == null) {
            synchronized (DeviceApiUnit.class) {
                if (instance == null) {
                    instance = new DeviceApiUnit();
                }
            }
        }
        return instance;
    }

    private DeviceApiUnit() {
    }

    /**
     * 刷新设备缓存: the account's devices replace the cache, then DeviceEvent(0) is posted. The
     * listener may be null.
     */
    public void refreshDeviceCacheNet(final CommonApiListener<List<Device>> listener) {
        HashMap<String, String> params = new HashMap<>();
        OkGo.<ResponseBean<List<Device>>>get(ApiConstant.url_device_list).params(params)
                .execute(new WApiCallback<ResponseBean<List<Device>>>(params) {
                    @Override
                    public void onSuccess(Response<ResponseBean<List<Device>>> response) {
                        ResponseBean<List<Device>> bean = response.body();
                        if (bean.isSuccess()) {
                            // The map is a LinkedHashMap keyed by deviceId, cleared and refilled
                            // in list order, so iteration follows the cloud's order. A repeated
                            // deviceId keeps its first position but takes the later Device: [A, B,
                            // A2] with A2 sharing A's id yields A2 then B.
                            Map<String, Device> cache = MainApplication.getApplication().getDeviceCache();
                            cache.clear();
                            for (Device device : bean.data) {
                                cache.put(device.deviceId, device);
                            }
                            // Posted after the map is rebuilt and before the listener is called,
                            // so subscribers already read the new devices; logout posts the same
                            // event after emptying the map.
                            EventBus.getDefault().post(new DeviceEvent(0, null));
                            if (listener != null) {
                                listener.onSuccess(bean.data);
                            }
                        } else if (listener != null) {
                            // A cloud error leaves the map from the last successful refresh
                            // untouched.
                            listener.onFail(bean.getResultCode(), bean.resultDesc);
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<List<Device>>> response) {
                        super.onError(response);
                        if (listener != null) {
                            // Without a listener, a failed refresh is only logged by
                            // super.onError.
                            listener.onFail(-1, MainApplication.getApplication().getString(R.string.Service_Error));
                        }
                    }
                });
    }

    /**
     * 获取设备属性: what the device last reported.
     */
    public void getDeviceProperties(String deviceId, final CommonApiListener<ThingData> listener) {
        HashMap<String, String> params = new HashMap<>();
        // Sent as a query parameter; the same map goes to the callback for the log line.
        params.put("deviceId", deviceId);
        // The properties are parsed straight into ThingData as the ResponseBean's data.
        OkGo.<ResponseBean<ThingData>>get(ApiConstant.url_device_properties).params(params)
                .execute(new WApiCallback<ResponseBean<ThingData>>(params) {
                    @Override
                    public void onSuccess(Response<ResponseBean<ThingData>> response) {
                        ResponseBean<ThingData> bean = response.body();
                        if (bean.isSuccess()) {
                            listener.onSuccess(bean.data);
                        } else {
                            listener.onFail(bean.getResultCode(), bean.resultDesc);
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<ThingData>> response) {
                        super.onError(response);
                        listener.onFail(-1, MainApplication.getApplication().getString(R.string.Service_Error));
                    }
                });
    }

    /**
     * 绑定设备
     */
    public void bindDevice(String deviceId, String deviceType, final CommonApiListener<Object> listener) {
        // The body holds deviceId and type; the same string is posted with upJson and given to the
        // callback, so the log shows exactly what was sent.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceId", deviceId);
        jsonObject.put("type", deviceType);
        String jsonStr = jsonObject.toJSONString();
        OkGo.<ResponseBean<Object>>post(ApiConstant.url_device_bind).upJson(jsonStr)
                .execute(new WApiCallback<ResponseBean<Object>>(jsonStr) {
                    @Override
                    public void onSuccess(Response<ResponseBean<Object>> response) {
                        ResponseBean<Object> bean = response.body();
                        if (bean.isSuccess()) {
                            listener.onSuccess(bean.data);
                        } else {
                            listener.onFail(bean.getResultCode(), bean.resultDesc);
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<Object>> response) {
                        super.onError(response);
                        // No null check here: bindDevice and unbindDevice both need a listener.
                        listener.onFail(-1, MainApplication.getApplication().getString(R.string.Service_Error));
                    }
                });
    }

    /**
     * 解绑设备
     */
    public void unbindDevice(String deviceId, final CommonApiListener<Object> listener) {
        // Unlike bindDevice, the body carries only deviceId.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceId", deviceId);
        String jsonStr = jsonObject.toJSONString();
        OkGo.<ResponseBean<Object>>post(ApiConstant.url_device_unbind).upJson(jsonStr)
                .execute(new WApiCallback<ResponseBean<Object>>(jsonStr) {
                    @Override
                    public void onSuccess(Response<ResponseBean<Object>> response) {
                        ResponseBean<Object> bean = response.body();
                        if (bean.isSuccess()) {
                            listener.onSuccess(bean.data);
                        } else {
                            listener.onFail(bean.getResultCode(), bean.resultDesc);
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<Object>> response) {
                        super.onError(response);
                        listener.onFail(-1, MainApplication.getApplication().getString(R.string.Service_Error));
                    }
                });
    }
}
