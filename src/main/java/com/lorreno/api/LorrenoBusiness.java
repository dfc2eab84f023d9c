/*
 * Wraps a device-cloud HTTP API: it starts the device SDK with an access token and sends signed
 * JSON POST requests for sub-accounts, permissions, binding, status, PTZ, Wi-Fi, camera switches,
 * frame flip and alarms. One lazily created instance holds a single OkHttp client and three
 * mutable fields that later calls read. init must finish first so that accessToken is set.
 * createSubAccount or getOpenIdByAccount then fills openid for subAccountToken and addPolicy, and
 * subAccountToken fills subAccessToken for subAccountDeviceInfo. Server failures reach the
 * listener with the server's code and msg; transport errors arrive with an empty code and "service
 * error".
 */
package com.lorreno.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorreno.api.entity.AccessTokenBean;
import com.lorreno.api.entity.DeviceAddInfoBean;
import com.lorreno.api.entity.DeviceEnableStatusBean;
import com.lorreno.api.entity.DeviceInfoBean;
import com.lorreno.api.entity.DeviceListBean;
import com.lorreno.api.entity.DeviceOnlineBean;
import com.lorreno.api.entity.FrameReverseStatusBean;
import com.lorreno.api.entity.SubAccountBean;
import com.lorreno.api.entity.base.ResultBean;
import com.lorreno.api.preference.Preference;
import com.lorreno.api.sign.SignatureUtil;
import com.lorreno.opensdk.api.InitParams;
import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.lorreno.opensdk.device.LCOpenSDK_DeviceInit;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.model.Response;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Has a private constructor, so callers reach it only through getInstance and all of them share
 * the same tokens, openid and cookie jar.
 */
public class LorrenoBusiness {
    private static LorrenoBusiness instance;
    public static String BASE_URL = "https://" + AppConfig.HOST + "/openapi/";
    /**
     * Only a successful initSDK sets this to true; once it is true, init reports success at once
     * and does not read the token or touch the SDK again.
     */
    public boolean hasInit = false;
    /**
     * Every request passes this client through .client(client), so the one-minute timeouts and the
     * cookie jar apply to all calls.
     */
    private final OkHttpClient client;

    /**
     * Passed to onFail with an empty error code whenever OkGo reports a transport-level error
     * instead of a server reply.
     */
    private static final String Service_Error = "service error";

    /**
     * Sets read, write and connect timeouts of one minute each, and backs the cookie jar with
     * MemoryCookieStore, so cookies the server sets live only in memory for this process.
     */
    private LorrenoBusiness() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(1, TimeUnit.MINUTES);
        builder.writeTimeout(1, TimeUnit.MINUTES);
        builder.connectTimeout(1, TimeUnit.MINUTES);
        builder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        client = builder.build();
    }

    /**
     * Double-checked lazy creation: the unsynchronized null test skips the lock after the first
     * call, and the second test inside the lock stops two threads that both saw null from building
     * two instances.
     */
    public static LorrenoBusiness getInstance() {
        if (instance == null) {
            synchronized (LorrenoBusiness.class) {
                if (instance == null) {
                    instance = new LorrenoBusiness();
                }
            }
        }
        return instance;
    }

    /**
     * Gets the SDK running with a usable token. It reuses a stored, unexpired token if there is
     * one; otherwise it fetches a new token, persists it and keeps it in the field, then calls
     * initSDK and reports through the listener. When a fetch is needed the outcome arrives only
     * after the request completes, so callers must wait for the listener before using the other
     * methods.
     */
    public void init(final Context context, final InitListener listener) {
        if (hasInit) {
            // Returning here keeps a repeated init from fetching another token or starting the SDK
            // a second time.
            listener.onSuccess();
            return;
        }
        // Also writes null into the field when nothing valid is stored, so an expired token is
        // never sent by the other requests.
        accessToken = getValidAccessToken(context);
        if (TextUtils.isEmpty(accessToken)) {
            accessToken(new LorrenoApiListener<AccessTokenBean>() {
                @Override
                public void onSuccess(AccessTokenBean obj) {
                    // The save time is stamped before persisting because getValidAccessToken later
                    // adds expireTime seconds to this millisecond value to decide expiry.
                    obj.savedTime = System.currentTimeMillis();
                    Preference.getPreferences(context).saveAccessToken(obj);
                    accessToken = obj.accessToken;

                    // The fresh token goes straight to initSDK; this failure text differs from the
                    // one in the stored-token branch, so a log shows which path failed.
                    if (initSDK(context, obj.accessToken)) {
                        listener.onSuccess();
                    } else {
                        listener.onFailed("initSDK failed");
                    }
                }

                @Override
                public void onFail(String errCode, String errMsg) {
                    // The server code is dropped here; InitListener only carries the message.
                    listener.onFailed(errMsg);
                }
            });
        } else {
            // A stored token skips the network entirely, and initSDK runs synchronously, so on
            // this path the listener fires before init returns.
            if (initSDK(context, accessToken)) {
                listener.onSuccess();
            } else {
                listener.onFailed("init lorreno SDK failed");
            }
        }
    }

    private boolean initSDK(Context context, String token) {
        try {
            InitParams initParams = new InitParams(context, AppConfig.HOST.replace("https://", ""), token);
            LCOpenSDK_Api.initOpenApi(initParams);
            // Called only for its side effect of creating the singleton; the return value is
            // ignored.
            LCOpenSDK_DeviceInit.getInstance();
            hasInit = true;
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the stored token while it is unexpired, otherwise null. savedTime is in milliseconds
     * and expireTime in seconds. Example: savedTime 1,000,000 and expireTime 7200 give 1,000,000 +
     * 7,200,000 = 8,200,000 ms. At a current time of 8,199,999 the token is returned; at 8,200,000
     * the result is null, because the comparison is strict.
     */
    public String getValidAccessToken(Context context) {
        AccessTokenBean tokenBean = Preference.getPreferences(context).getAccessToken();
        // A null or empty token string means nothing usable was saved, so the expiry check is
        // skipped.
        if (TextUtils.isEmpty(tokenBean.accessToken)) {
            return null;
        }

        // The 1000L literal forces the multiplication into long arithmetic, so a large expireTime
        // does not wrap the way an int product would.
        if (tokenBean.savedTime + tokenBean.expireTime * 1000L > System.currentTimeMillis()) {
            return tokenBean.accessToken;
        }
        return null;
    }

    /**
     * 获取accessToken
     *
     * @param listener
     */
    public void accessToken(LorrenoApiListener<AccessTokenBean> listener) {
        // Sends an empty parameter object, which SignatureUtil.createBody turns into the request
        // body. No token is included because this is the call that obtains one. The result is
        // neither stored nor persisted here; init does that.
        JSONObject json = new JSONObject();
        OkGo.<ResultBean<AccessTokenBean>>post(BASE_URL + "accessToken")
                .upJson(SignatureUtil.createBody(json).toJSONString())
                .client(client)
                .execute(new ApiCallback<ResultBean<AccessTokenBean>>() {
                    @Override
                    public void onSuccess(Response<ResultBean<AccessTokenBean>> response) {
                        // response.body() is the parsed ResultBean. isSuccess decides between
                        // handing data to the listener and forwarding the server's code and msg.
                        ResultBean<AccessTokenBean> resultBean = response.body();
                        if (resultBean.isSuccess()) {
                            listener.onSuccess(resultBean.data);
                        } else {
                            listener.onFail(resultBean.getCode(), resultBean.msg);
                        }
                    }

                    @Override
                    public void onError(Response<ResultBean<AccessTokenBean>> response) {
                        // ApiCallback's own error handling runs first. The listener then gets an
                        // empty code and the generic message, because there is no server result to
                        // report.
                        super.onError(response);
                        listener.onFail("", Service_Error);
                    }
                });
    }

    /**
     * Platform token set by init, either the stored one or a fresh one. Every request in this
     * class except accessToken and subAccountDeviceInfo sends it as "token"; it is null until init
     * has produced one.
     */
    public String accessToken;

    /**
     * 创建子账号及openId
     *
     * @param phoneNumber
     * @param listener
     */
    public void createSubAccount(String phoneNumber, LorrenoApiListener<SubAccountBean> listener) {
        // Sends the platform token with the phone number as "account". On success the returned
        // openid is cached before the listener runs, so the listener can go straight on to
        // subAccountToken or addPolicy.
        JSONObject json = new JSONObject();
        json.put("token", accessToken);
        json.put("account", phoneNumber);
        OkGo.<ResultBean<SubAccountBean>>post(BASE_URL + "createSubAccount")
                .upJson(SignatureUtil.createBody(json).toJSONString())
                .client(client)
                .execute(new ApiCallback<ResultBean<SubAccountBean>>() {
                    @Override
                    public void onSuccess(Response<ResultBean<SubAccountBean>> response) {
                        ResultBean<SubAccountBean> resultBean = response.body();
                        if (resultBean.isSuccess()) {
                            openid = resultBean.data.openid;
                            listener.onSuccess(resultBean.data);
                        } else {
                            listener.onFail(resultBean.getCode(), resultBean.msg);
                        }
                    }

                    @Override
                    public void onError(Response<ResultBean<SubAccountBean>> response) {
                        super.onError(response);
                        listener.onFail("", Service_Error);
                    }
                });
    }

    /**
     * Sub-account id from the most recent successful createSubAccount or getOpenIdByAccount.
     * subAccountToken and addPolicy send it, so one of those two calls has to succeed first.
     */
    public String openid;

    /**
     * 根据手机号获取openid
     *
     * @param phoneNumber
     * @param listener
     */
    public void getOpenIdByAccount(String phoneNumber, LorrenoApiListener<SubAccountBean> listener) {
        // Builds the same body as createSubAccount and sends it to a different endpoint. It also
        // overwrites openid on success, so whichever of the two finishes last decides the cached
        // id.
        JSONObject json = new JSONObject();
        json.put("token", accessToken);
        json.put("account", phoneNumber);
        OkGo.<ResultBean<SubAccountBean>>post(BASE_URL + "getOpenIdByAccount")
                .upJson(SignatureUtil.createBody(json).toJSONString())
                .client(client)
                .execute(new ApiCallback<ResultBean<SubAccountBean>>() {
                    @Override
                    public void onSuccess(Response<ResultBean<SubAccountBean>> response) {
                        ResultBean<SubAccountBean> resultBean = response.body();
                        if (resultBean.isSuccess()) {
                            openid = resultBean.data.openid;
                            listener.onSuccess(resultBean.data);
                        } else {
                            listener.onFail(resultBean.getCode(), resultBean.msg);
                        }
                    }

                    @Override
                    public void onError(Response<ResultBean<SubAccountBean>> response) {
                        super.onError(response);
                        listener.onFail("", Service_Error);
                    }
                });
    }

    /**
     * Sub-account token set only by subAccountToken and sent only by subAccountDeviceInfo.
     */
    public String subAccessToken;

    /**
     * 获取子账号的accessToken
     *
     * @param listener
     */
    public void subAccountToken(LorrenoApiListener<AccessTokenBean> listener) {
        // Trades the platform token plus the cached openid for a sub-account token, then stores
        // that token in subAccessToken before notifying the listener.
        JSONObject json = new JSONObject();
        json.put("token", accessToken);
        json.put("openid", openid);
        OkGo.<ResultBean<AccessTokenBean>>post(BASE_URL + "subAccountToken")
                .upJson(SignatureUtil.createBody(json).toJSONString())
                .client(client)
                .execute(new ApiCallback<ResultBean<AccessTokenBean>>() {
                    @Override
                    public void onSuccess(Response<ResultBean<AccessTokenBean>> response) {
                        ResultBean<AccessTokenBean> resultBean = response.body();
                        if (resultBean.isSuccess()) {
                            subAccessToken = resultBean.data.accessToken;
                            listener.onSuccess(resultBean.data);
                        } else {
                            listener.onFail(resultBean.getCode(), resultBean.msg);
                        }
                    }

                    @Override
                    public void onError(Response<ResultBean<AccessTokenBean>> response) {
                        super.onError(response);
                        listener.onFail("", Service_Error);
                    }
                });
    }

    /**
     * 获取待添加设备信息
     *
     * @param deviceId        设备ID
     * @param deviceCodeModel
     * @param deviceModelName
     * @param ncCode
     * @param listener
     */
    public void unBindDeviceInfo(String deviceId, String deviceCodeModel, String deviceModelName, String ncCode, final LorrenoApiListener<DeviceAddInfoBean> listener) {
        // Passes deviceId, deviceCodeModel, deviceModelName and ncCode exactly as given, with no
        // checks for empty values. The parsed DeviceAddInfoBean is handed to the listener
        // unchanged.
        JSONObject json = new JSONObject();
        json.put("token", accessToken);
        json.put("deviceId", deviceId);
        json.put("deviceCodeModel", deviceCodeModel);
        json.put("deviceModelName", deviceModelName);
        json.put("ncCode", ncCode);
        OkGo.<ResultBean<DeviceAddInfoBean>>post(BASE_URL + "unBindDeviceInfo")
                .upJson(SignatureUtil.createBody(json).toJSONString())
                .client(client)
                .execute(new ApiCallback<ResultBean<DeviceAddInfoBean>>() {
                    @Override
                    public void onSuccess(Response<ResultBean<DeviceAddInfoBean>> response) {
                        ResultBean<DeviceAddInfoBean> resultBean = response.body();
                        if (resultBean.isSuccess()) {
                            listener.onSuccess(resultBean.data);
                        } else {
                            listener.onFail(resultBean.getCode(), resultBean.msg);
                        }
                    }

                    @Override
                    public void onError(Response<ResultBean<DeviceAddInfoBean>> response) {
                        super.onError(response);
                        listener.onFail("", Service_Error);
                    }
                });
    }

    /**
     * 给子账号分配设备控制权限（"DevControl"）
     *
     * @param deviceId
     * @param listener
     */
    public void addPolicy(String deviceId, final LorrenoApiListener<Object> listener) {
        // Grants the current openid "DevControl" on one device. For deviceId "A1" the body holds
        // token, openid and policy = {statement: [{permission: "DevControl", resource:
        // ["dev:A1"]}]}. Because it reads the cached openid, a sub-account must have been created
        // or looked up first.
        JSONObject json = new JSONObject();
        json.put("token", accessToken);
        json.put("openid", openid);

        JSONObject policy = new JSONObject();
        JSONArray array = new JSONArray();
        JSONObject element = new JSONObject();
        element.put("permission", "DevControl");
        JSONArray src = new JSONArray();
        // The resource id is "dev:" followed by the raw device id, which is neither checked nor
        // escaped.
        src.add("dev:" + deviceId);

        element.put("resource", src);
        array.add(element);

        policy.put("statement", array);
        json.put("policy", policy);
        OkGo.<ResultBean<Object>>post(BASE_URL + "addPolicy")
                .upJson(SignatureUtil.createBody(json).toJSONString())
                .client(client)
                .execute(new ApiCallback<ResultBean<Object>>() {
                    @Override
                    public void onSuccess(Response<ResultBean<Object>> response) {
                        ResultBean<Object> resultBean = response.body();
                        if (resultBean.isSuccess()) {
                            listener.onSuccess(resultBean.data);
                        } else {
                            listener.onFail(resultBean.getCode(), resultBean.msg);
                        }
                    }

                    @Override
                    public void onError(Response<ResultBean<Object>> response) {
                        super.onError(response);
                        listener.onFail("", Service_Error);
                    }
                });
    }

    /**
     * 获取设备是否在线
     *
     * @param deviceId
     * @param listener
     */
    public void deviceOnline(String deviceId, final LorrenoApiListener<DeviceOnlineBean> listener) {
        // Sends token and deviceId and passes DeviceOnlineBean through; no online flag is read or
        // interpreted here.
        JSONObject json = new JSONObject();
        json.put("token", accessToken);
        json.put("deviceId", deviceId);
        OkGo.<ResultBean<DeviceOnlineBean>>post(BASE_URL + "deviceOnline")
                .upJson(SignatureUtil.createBody(json).toJSONString())
                .client(client)
                .execute(new ApiCallback<ResultBean<DeviceOnlineBean>>() {
                    @Override
                    public void onSuccess(Response<ResultBean<DeviceOnlineBean>> response) {
                        ResultBean<DeviceOnlineBean> resultBean = response.body();
                        if (resultBean.isSuccess()) {
                            listener.onSuccess(resultBean.data);
                        } else {
                            listener.onFail(resultBean.getCode(), resultBean.msg);
                        }
                    }

                    @Override
                    public void onError(Response<ResultBean<DeviceOnlineBean>> response) {
                        super.onError(response);
                        listener.onFail("", Service_Error);
                    }
                });
    }

    /**
     * 绑定设备
     *
     * @param deviceId 设备ID
     * @param code
     * @param listener
     */
    public void bindDevice(String deviceId, String code, final LorrenoApiListener<Object> listener) {
        // Sends token, deviceId and code. The reply data is an untyped Object, so callers should
        // take the onSuccess call itself as the signal rather than its argument.
        JSONObject json = new JSONObject();
        json.put("token", accessToken);
        json.put("deviceId", deviceId);
        json.put("code", code);
        OkGo.<ResultBean<Object>>post(BASE_URL + "bindDevice")
                .upJson(SignatureUtil.createBody(json).toJSONString())
                .client(client)
                .execute(new ApiCallback<ResultBean<Object>>() {
                    @Override
                    public void onSuccess(Response<ResultBean<Object>> response) {
                        ResultBean<Object> resultBean = response.body();
                        if (resultBean.isSuccess()) {
                            listener.onSuccess(resultBean.data);
                        } else {
                            listener.onFail(resultBean.getCode(), resultBean.msg);
                        }
                    }

                    @Override
                    public void onError(Response<ResultBean<Object>> response) {
                        super.onError(response);
                        listener.onFail("", Service_Error);
                    }
                });
    }

    /**
     * 解绑设备
     *
     * @param deviceId
     * @param listener
     */
    public void unBindDevice(String deviceId, final LorrenoApiListener<Object> listener) {
        // Uses the same request and reply pattern as bindDevice, with only token and deviceId in
        // the body.
        JSONObject json = new JSONObject();
        json.put("token", accessToken);
        json.put("deviceId", deviceId);
        OkGo.<ResultBean<Object>>post(BASE_URL + "unBindDevice")
                .upJson(SignatureUtil.createBody(json).toJSONString())
                .client(client)
                .execute(new ApiCallback<ResultBean<Object>>() {
                    @Override
                    public void onSuccess(Response<ResultBean<Object>> response) {
                        ResultBean<Object> resultBean = response.body();
                        if (resultBean.isSuccess()) {
                            listener.onSuccess(resultBean.data);
                        } else {
                            listener.onFail(resultBean.getCode(), resultBean.msg);
                        }
                    }

                    @Override
                    public void onError(Response<ResultBean<Object>> response) {
                        super.onError(response);
                        listener.onFail("", Service_Error);
                    }
                });
    }

    /**
     * 获取子账号下指定设备的信息
     *
     * @param deviceId
     * @param listener
     */
    public void subAccountDeviceInfo(String deviceId, final LorrenoApiListener<DeviceInfoBean> listener) {
        // Unlike every other call this sends subAccessToken, so subAccountToken must have
        // succeeded first. It asks about a one-element device list and reports only the first
        // DeviceInfoBean that comes back.
        JSONObject json = new JSONObject();
        json.put("token", subAccessToken);
        JSONArray deviceList = new JSONArray();
        JSONObject device = new JSONObject();
        device.put("deviceId", deviceId);
        // channelList is sent as an empty string, not as a JSON array.
        device.put("channelList", "");
        deviceList.add(device);
        json.put("deviceList", deviceList);
        OkGo.<ResultBean<DeviceListBean>>post(BASE_URL + "subAccountDeviceInfo")
                .upJson(SignatureUtil.createBody(json).toJSONString())
                .client(client)
                .execute(new ApiCallback<ResultBean<DeviceListBean>>() {
                    @Override
                    public void onSuccess(Response<ResultBean<DeviceListBean>> response) {
                        ResultBean<DeviceListBean> resultBean = response.body();
                        if (resultBean.isSuccess()) {
                            // A successful reply with a null or empty deviceList becomes onFail
                            // with an empty code and "no such device", so get(0) runs only when
                            // the list has at least one element.
                            if (resultBean.data.deviceList == null || resultBean.data.deviceList.isEmpty()) {
                                listener.onFail("", "no such device");
                            } else {
                                listener.onSuccess(resultBean.data.deviceList.get(0));
                            }
                        } else {
                            listener.onFail(resultBean.getCode(), resultBean.msg);
                        }
                    }

                    @Override
                    public void onError(Response<ResultBean<DeviceListBean>> response) {
                        super.onError(response);
                        listener.onFail("", Service_Error);
                    }
                });
    }

    /**
     * 设备云台控制
     *
     * @param deviceId  设备ID
     * @param channelId 通道ID
     * @param operation 云台方向
     * @param duration  转动时间
     * @param listener
     */
    public void controlMovePTZ(String deviceId, String channelId, String operation, long duration, final LorrenoApiListener<Object> listener) {
        // operation and duration are sent unvalidated; duration goes out as a JSON number, and the
        // reply is passed through as Object.
        JSONObject json = new JSONObject();
        json.put("token", accessToken);
        json.put("deviceId", deviceId);
        json.put("channelId", channelId);
        json.put("operation", operation);
        json.put("duration", duration);
        OkGo.<ResultBean<Object>>post(BASE_URL + "controlMovePTZ")
                .upJson(SignatureUtil.createBody(json).toJSONString())
                .client(client)
                .execute(new ApiCallback<ResultBean<Object>>() {
                    @Override
                    public void onSuccess(Response<ResultBean<Object>> response) {
                        ResultBean<Object> resultBean = response.body();
                        if (resultBean.isSuccess()) {
                            listener.onSuccess(resultBean.data);
                        } else {
                            listener.onFail(resultBean.getCode(), resultBean.msg);
                        }
                    }

                    @Override
                    public void onError(Response<ResultBean<Object>> response) {
                        super.onError(response);
                        listener.onFail("", Service_Error);
                    }
                });
    }

    /**
     * 配置设备wifi
     *
     * @param deviceId   设备ID
     * @param ssid       wifi名称
     * @param bssid      wifi的bssid地址
     * @param linkEnable 是否连接wifi热点
     * @param password   wifi密码
     * @param listener
     */
    public void controlDeviceWifi(String deviceId, String ssid, String bssid, boolean linkEnable, String password, final LorrenoApiListener<Object> listener) {
        // ssid, bssid and password go into the body as strings and linkEnable as a JSON boolean;
        // none of them is checked for null or empty.
        JSONObject json = new JSONObject();
        json.put("token", accessToken);
        json.put("deviceId", deviceId);
        json.put("ssid", ssid);
        json.put("bssid", bssid);
        json.put("linkEnable", linkEnable);
        json.put("password", password);
        OkGo.<ResultBean<Object>>post(BASE_URL + "controlDeviceWifi")
                .upJson(SignatureUtil.createBody(json).toJSONString())
                .client(client)
                .execute(new ApiCallback<ResultBean<Object>>() {
                    @Override
                    public void onSuccess(Response<ResultBean<Object>> response) {
                        ResultBean<Object> resultBean = response.body();
                        if (resultBean.isSuccess()) {
                            listener.onSuccess(resultBean.data);
                        } else {
                            listener.onFail(resultBean.getCode(), resultBean.msg);
                        }
                    }

                    @Override
                    public void onError(Response<ResultBean<Object>> response) {
                        super.onError(response);
                        listener.onFail("", Service_Error);
                    }
                });
    }

    /**
     * 获取设备摄像头状态
     *
     * @param deviceId   设备ID
     * @param channelId  通道ID
     * @param enableType 摄像头能力类型
     * @param listener
     */
    public void getDeviceCameraStatus(String deviceId, String channelId, String enableType, final LorrenoApiListener<DeviceEnableStatusBean> listener) {
        // Sends token, deviceId, channelId and enableType and returns the parsed
        // DeviceEnableStatusBean. setDeviceCameraStatus takes the same three identifiers plus an
        // enable flag.
        JSONObject json = new JSONObject();
        json.put("token", accessToken);
        json.put("deviceId", deviceId);
        json.put("channelId", channelId);
        json.put("enableType", enableType);
        OkGo.<ResultBean<DeviceEnableStatusBean>>post(BASE_URL + "getDeviceCameraStatus")
                .upJson(SignatureUtil.createBody(json).toJSONString())
                .client(client)
                .execute(new ApiCallback<ResultBean<DeviceEnableStatusBean>>() {
                    @Override
                    public void onSuccess(Response<ResultBean<DeviceEnableStatusBean>> response) {
                        ResultBean<DeviceEnableStatusBean> resultBean = response.body();
                        if (resultBean.isSuccess()) {
                            listener.onSuccess(resultBean.data);
                        } else {
                            listener.onFail(resultBean.getCode(), resultBean.msg);
                        }
                    }

                    @Override
                    public void onError(Response<ResultBean<DeviceEnableStatusBean>> response) {
                        super.onError(response);
                        listener.onFail("", Service_Error);
                    }
                });
    }

    /**
     * 设置设备摄像头状态
     *
     * @param deviceId   设备ID
     * @param channelId  通道ID
     * @param enableType 摄像头能力类型
     * @param enable     对应的状态 true：开,false：关
     * @param listener
     */
    public void setDeviceCameraStatus(String deviceId, String channelId, String enableType, boolean enable, final LorrenoApiListener<Object> listener) {
        // The body is the getDeviceCameraStatus body with the boolean enable added; the reply data
        // is untyped.
        JSONObject json = new JSONObject();
        json.put("token", accessToken);
        json.put("deviceId", deviceId);
        json.put("channelId", channelId);
        json.put("enableType", enableType);
        json.put("enable", enable);
        OkGo.<ResultBean<Object>>post(BASE_URL + "setDeviceCameraStatus")
                .upJson(SignatureUtil.createBody(json).toJSONString())
                .client(client)
                .execute(new ApiCallback<ResultBean<Object>>() {
                    @Override
                    public void onSuccess(Response<ResultBean<Object>> response) {
                        ResultBean<Object> resultBean = response.body();
                        if (resultBean.isSuccess()) {
                            listener.onSuccess(resultBean.data);
                        } else {
                            listener.onFail(resultBean.getCode(), resultBean.msg);
                        }
                    }

                    @Override
                    public void onError(Response<ResultBean<Object>> response) {
                        super.onError(response);
                        listener.onFail("", Service_Error);
                    }
                });
    }

    /**
     * 获取设备画面是否翻转状态接口
     *
     * @param deviceId
     * @param channelId
     * @param listener
     */
    public void frameReverseStatus(String deviceId, String channelId, final LorrenoApiListener<FrameReverseStatusBean> listener) {
        // Reads the flip state for one device channel; modifyFrameReverseStatus writes it using a
        // direction string.
        JSONObject json = new JSONObject();
        json.put("token", accessToken);
        json.put("deviceId", deviceId);
        json.put("channelId", channelId);
        OkGo.<ResultBean<FrameReverseStatusBean>>post(BASE_URL + "frameReverseStatus")
                .upJson(SignatureUtil.createBody(json).toJSONString())
                .client(client)
                .execute(new ApiCallback<ResultBean<FrameReverseStatusBean>>() {
                    @Override
                    public void onSuccess(Response<ResultBean<FrameReverseStatusBean>> response) {
                        ResultBean<FrameReverseStatusBean> resultBean = response.body();
                        if (resultBean.isSuccess()) {
                            listener.onSuccess(resultBean.data);
                        } else {
                            listener.onFail(resultBean.getCode(), resultBean.msg);
                        }
                    }

                    @Override
                    public void onError(Response<ResultBean<FrameReverseStatusBean>> response) {
                        super.onError(response);
                        listener.onFail("", Service_Error);
                    }
                });
    }

    /**
     * 修改设备画面翻转状态
     *
     * @param deviceId
     * @param channelId
     * @param direction 翻转状态
     * @param listener
     */
    public void modifyFrameReverseStatus(String deviceId, String channelId, String direction, final LorrenoApiListener<Object> listener) {
        // direction is forwarded as given; no value from FrameReverseStatusBean is converted here.
        JSONObject json = new JSONObject();
        json.put("token", accessToken);
        json.put("deviceId", deviceId);
        json.put("channelId", channelId);
        json.put("direction", direction);
        OkGo.<ResultBean<Object>>post(BASE_URL + "modifyFrameReverseStatus")
                .upJson(SignatureUtil.createBody(json).toJSONString())
                .client(client)
                .execute(new ApiCallback<ResultBean<Object>>() {
                    @Override
                    public void onSuccess(Response<ResultBean<Object>> response) {
                        ResultBean<Object> resultBean = response.body();
                        if (resultBean.isSuccess()) {
                            listener.onSuccess(resultBean.data);
                        } else {
                            listener.onFail(resultBean.getCode(), resultBean.msg);
                        }
                    }

                    @Override
                    public void onError(Response<ResultBean<Object>> response) {
                        super.onError(response);
                        listener.onFail("", Service_Error);
                    }
                });
    }

    /**
     * 修改设备的告警状态
     *
     * @param deviceId
     * @param channelId
     * @param enable    true 开启 false 关闭
     * @param listener
     */
    public void modifyDeviceAlarmStatus(String deviceId, String channelId, boolean enable, final LorrenoApiListener<Object> listener) {
        // Sends enable as a JSON boolean for one channel and passes the reply data through
        // untyped.
        JSONObject json = new JSONObject();
        json.put("token", accessToken);
        json.put("deviceId", deviceId);
        json.put("channelId", channelId);
        json.put("enable", enable);
        OkGo.<ResultBean<Object>>post(BASE_URL + "modifyDeviceAlarmStatus")
                .upJson(SignatureUtil.createBody(json).toJSONString())
                .client(client)
                .execute(new ApiCallback<ResultBean<Object>>() {
                    @Override
                    public void onSuccess(Response<ResultBean<Object>> response) {
                        ResultBean<Object> resultBean = response.body();
                        if (resultBean.isSuccess()) {
                            listener.onSuccess(resultBean.data);
                        } else {
                            listener.onFail(resultBean.getCode(), resultBean.msg);
                        }
                    }

                    @Override
                    public void onError(Response<ResultBean<Object>> response) {
                        super.onError(response);
                        listener.onFail("", Service_Error);
                    }
                });
    }

    /**
     * init's callback. onSuccess carries no data; onFailed carries only a message, either the
     * server's msg, "service error", or one of init's fixed texts.
     */
    public interface InitListener {
        void onSuccess();

        void onFailed(String error);
    }
}
