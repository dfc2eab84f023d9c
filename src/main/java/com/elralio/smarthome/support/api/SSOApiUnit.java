package com.elralio.smarthome.support.api;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.elralio.smarthome.R;
import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.entity.LocalInfo;
import com.elralio.smarthome.lifecycle.AppLifecycleManager;
import com.elralio.smarthome.support.api.bean.ResponseBean;
import com.elralio.smarthome.support.api.bean.sso.BindStateBean;
import com.elralio.smarthome.support.api.bean.sso.MqttInfoBean;
import com.elralio.smarthome.support.api.bean.sso.RegisterDeviceBean;
import com.elralio.smarthome.support.api.bean.sso.RegisterPhoneBean;
import com.elralio.smarthome.support.api.bean.sso.ThirdPartyInfoBean;
import com.elralio.smarthome.support.api.bean.sso.TokenToMqttBean;
import com.elralio.smarthome.support.cipher.CipherUtil;
import com.elralio.smarthome.support.mqtt.MQTTCmdHelper;
import com.elralio.smarthome.support.mqtt.MQTTManager;
import com.elralio.smarthome.support.mqtt.Topic;
import com.elralio.smarthome.support.mqtt.parser.DataMessageParser;
import com.elralio.smarthome.support.mqtt.parser.NoticeMessageParser;
import com.elralio.smarthome.support.mqtt.parser.PushMessageParser;
import com.elralio.smarthome.support.mqtt.parser.StatusMessageParser;
import com.elralio.smarthome.support.preference.Preference;
import com.elralio.smarthome.support.util.MD5Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 单点认证相关的API请求实现类
 */
public class SSOApiUnit {
    /**
     * Lazily created single instance returned by getInstance; the class keeps no other fields, so
     * all state lives in Preference, OkGo and MainApplication.
     */
    private static SSOApiUnit instance;

    /**
     * Double-checked creation: the outer null test avoids taking the class lock once the instance
     * exists, and the inner test under the lock stops two threads that both saw null from each
     * constructing one.
     */
    public static SSOApiUnit getInstance() {
        if (instance == null) {
            synchronized (SSOApiUnit.class) {
                if (instance == null) {
                    instance = new SSOApiUnit();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private SSOApiUnit() {
    }

    /**
     * 注册设备
     */
    public void doRegisterDevice(final CommonApiListener<RegisterDeviceBean> listener) {
        // Device details come from the application's LocalInfo, so MainApplication must already be
        // initialised when this runs.
        LocalInfo deviceInfo = MainApplication.getApplication().getLocalInfo();
        HashMap<String, String> params = new HashMap<>();
        // The server field deviceId is filled from LocalInfo.appID, while the imei field below
        // takes LocalInfo.deviceId; keep this mapping when editing either side.
        params.put("deviceId", deviceInfo.appID);
        params.put("appLang", deviceInfo.appLang);
        params.put("appVersion", deviceInfo.appVersion);
        params.put("imei", deviceInfo.deviceId);
        params.put("osType", deviceInfo.os);
        params.put("osVersion", deviceInfo.osVersion);
        params.put("market", deviceInfo.market);
        // The map is turned into a JSON string once, and that same string is both the POST body
        // and the argument handed to the WApiCallback constructor.
        String jsonStr = ((JSONObject) JSON.toJSON(params)).toJSONString();

        // POSTs the JSON body to url_terminal; the callbacks below run when OkGo delivers the
        // response.
        OkGo.<ResponseBean<RegisterDeviceBean>>post(ApiConstant.url_terminal).upJson(jsonStr)
                .execute(new WApiCallback<ResponseBean<RegisterDeviceBean>>(jsonStr) {
                    @Override
                    public void onSuccess(Response<ResponseBean<RegisterDeviceBean>> response) {
                        ResponseBean<RegisterDeviceBean> bean = response.body();
                        // Only a body whose isSuccess() is true counts as a registration;
                        // otherwise the server's description is passed on.
                        if (bean.isSuccess()) {
                            //注册设备成功后，保存terminalId到本地，供后续请求使用。
                            Preference.getPreferences().saveTerminalId(bean.data.terminalId);
                            // Starts from the current common headers so W-TID is added beside any
                            // headers already set; when OkGo has none yet, a fresh HttpHeaders is
                            // used instead.
                            HttpHeaders headers = OkGo.getInstance().getCommonHeaders();
                            if (headers == null) {
                                headers = new HttpHeaders();
                            }
                            // The value is read back from Preference right after being saved
                            // there, so the header carries the terminal id as persisted.
                            headers.put("W-TID", Preference.getPreferences().getTerminalId());
                            // Once merged into the common headers, every later OkGo request
                            // carries W-TID, including the login calls that follow.
                            OkGo.getInstance().addCommonHeaders(headers);
                            listener.onSuccess(bean.data);
                        } else {
                            // Unlike the other methods in this class, a server-side failure here
                            // is reported with code -1 and not with the server's result code.
                            listener.onFail(-1, bean.resultDesc);
                        }

                    }

                    @Override
                    public void onError(Response<ResponseBean<RegisterDeviceBean>> response) {
                        // The base callback's error handling runs first; the listener then gets -1
                        // and the localized Service_Error text, whatever the cause.
                        super.onError(response);
                        listener.onFail(-1, MainApplication.getApplication().getString(R.string.Service_Error));

                    }
                });

    }

    /**
     * 使用手机号+密码登录
     */
    public void doLoginByPhone(String phone, String password, final CommonApiListener<RegisterPhoneBean> listener) {
        // The password never leaves the device in plain form: it is replaced by
        // MD5Util.encrypt(password). doRegisterByPhone and resetPassword apply the same hash, so
        // all three must change together or stored and submitted values will stop matching.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // phoneCountryCode is always sent as "86" here; no method in this class takes a country
        // code as a parameter.
        params.put("phoneCountryCode", "86");
        params.put("password", MD5Util.encrypt(password));
        String jsonStr = ((JSONObject) JSON.toJSON(params)).toJSONString();

        // POSTs the JSON body to url_login_by_phone.
        OkGo.<ResponseBean<RegisterPhoneBean>>post(ApiConstant.url_login_by_phone).upJson(jsonStr)
                .execute(new WApiCallback<ResponseBean<RegisterPhoneBean>>(jsonStr) {
                    @Override
                    public void onSuccess(Response<ResponseBean<RegisterPhoneBean>> response) {
                        ResponseBean<RegisterPhoneBean> bean = response.body();
                        // On success the order matters. saveAccount first stores the token and
                        // user id in Preference and headers. onLoginSuccess reads the user id and
                        // token back from Preference to build the MQTT topics and will message, so
                        // swapping the two would subscribe with the previous account's id.
                        if (bean.isSuccess()) {
                            //登录成功后保存用户相关信息
                            saveAccount(bean.data);
                            //后续的登录成功后的工作转到单独的方法去实现。以下几个登录成功的都类似。
                            onLoginSuccess(bean.data.mqttInfo);
                            // The listener is told only after the account is saved and login
                            // handling has started, so callers already see the logged-in state.
                            listener.onSuccess(bean.data);
                        } else {
                            // Server-side failure passes the server's result code and description
                            // straight through.
                            listener.onFail(bean.getResultCode(), bean.resultDesc);
                        }

                    }

                    @Override
                    public void onError(Response<ResponseBean<RegisterPhoneBean>> response) {
                        super.onError(response);
                        listener.onFail(-1, MainApplication.getApplication().getString(R.string.Service_Error));

                    }
                });
    }

    /**
     * 使用手机号+验证码登录
     */
    public void doLoginByVerifyCode(String phone, String verifyCode, final CommonApiListener<RegisterPhoneBean> listener) {
        // Same login flow as doLoginByPhone, but sent as a GET with query parameters and the code
        // under the key authCode; the params map itself goes to WApiCallback.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phoneCountryCode", "86");
        params.put("authCode", verifyCode);
        OkGo.<ResponseBean<RegisterPhoneBean>>get(ApiConstant.url_login_by_verifycode).params(params)
                .execute(new WApiCallback<ResponseBean<RegisterPhoneBean>>(params) {
                    @Override
                    public void onSuccess(Response<ResponseBean<RegisterPhoneBean>> response) {
                        ResponseBean<RegisterPhoneBean> bean = response.body();
                        // A successful code login saves the account and starts login handling
                        // exactly as password login does.
                        if (bean.isSuccess()) {
                            saveAccount(bean.data);
                            onLoginSuccess(bean.data.mqttInfo);
                            listener.onSuccess(bean.data);
                        } else {
                            listener.onFail(bean.getResultCode(), bean.resultDesc);
                        }

                    }

                    @Override
                    public void onError(Response<ResponseBean<RegisterPhoneBean>> response) {
                        super.onError(response);
                        listener.onFail(-1, MainApplication.getApplication().getString(R.string.Service_Error));
                    }
                });
    }

    /**
     * 使用第三方登录
     */
    public void doLoginThirdParty(ThirdPartyInfoBean bean, final CommonApiListener<RegisterPhoneBean> listener) {
        // fastjson copies the ThirdPartyInfoBean's properties into a JSONObject. The two put calls
        // below then overwrite any same-named keys, so terminalId and partnerId always come from
        // here and not from the bean.
        JSONObject jsonObject = (JSONObject) JSON.toJSON(bean);
        jsonObject.put("terminalId", Preference.getPreferences().getTerminalId());
        // The fixed partnerId value is the same constant used by the other third-party calls and
        // in the MQTT topic prefix in connectMQTT.
        jsonObject.put("partnerId", "junyiSmart_app");
        String jsonStr = jsonObject.toJSONString();
        // POSTs the merged JSON to url_login_third_party; the terminal id in it is whatever
        // Preference holds, so it is empty or stale if doRegisterDevice has not yet succeeded.
        OkGo.<ResponseBean<RegisterPhoneBean>>post(ApiConstant.url_login_third_party).upJson(jsonStr)
                .execute(new WApiCallback<ResponseBean<RegisterPhoneBean>>(jsonStr) {
                    @Override
                    public void onSuccess(Response<ResponseBean<RegisterPhoneBean>> response) {
                        ResponseBean<RegisterPhoneBean> resultBean = response.body();
                        // Named resultBean because the method parameter already uses the name
                        // bean.
                        if (resultBean.isSuccess()) {

                            // A successful third-party login is treated as a full login: account
                            // saved, then MQTT and cache refresh.
                            saveAccount(resultBean.data);
                            onLoginSuccess(resultBean.data.mqttInfo);
                            listener.onSuccess(resultBean.data);
                        } else {
                            listener.onFail(resultBean.getResultCode(), resultBean.resultDesc);
                        }

                    }

                    @Override
                    public void onError(Response<ResponseBean<RegisterPhoneBean>> response) {
                        super.onError(response);
                        listener.onFail(-1, MainApplication.getApplication().getString(R.string.Service_Error));
                    }
                });
    }

    /**
     * 获取手机验证码(登录)
     */
    public void getVerifyCodeForLogin(String phone, final CommonApiListener listener) {
        // Uses a raw CommonApiListener, so the response data is handed over as a plain Object with
        // no typed payload.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phoneCountryCode", "86");
        // GET to url_login_send_verifycode with phone and country code as query parameters; no
        // local state changes on either outcome.
        OkGo.<ResponseBean<Object>>get(ApiConstant.url_login_send_verifycode).params(params)
                .execute(new WApiCallback<ResponseBean<Object>>(params) {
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

    /**
     * 获取手机验证码(绑定第三方)
     */
    public void getVerifyCodeForThirdParty(String phone, ThirdPartyInfoBean thirdPartyInfoBean, final CommonApiListener listener) {
        // Requests a binding code for a phone number tied to a specific third-party identity, so
        // the third-party ids and this device's terminal id travel with the phone.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phoneCountryCode", "86");
        params.put("terminalId", Preference.getPreferences().getTerminalId());//设备id
        params.put("partnerId", "junyiSmart_app");//第三方应用id
        params.put("openId", thirdPartyInfoBean.openId);
        params.put("unionId", thirdPartyInfoBean.unionId);
        // The map holds only strings, so the numeric thirdType is converted with String.valueOf;
        // for example a thirdType of 2 is sent as "2".
        params.put("thirdType", String.valueOf(thirdPartyInfoBean.thirdType));

        // Sent as a GET; every entry of the map becomes a query parameter.
        OkGo.<ResponseBean<Object>>get(ApiConstant.url_get_phone_code_third_party).params(params)
                .execute(new WApiCallback<ResponseBean<Object>>(params) {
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

    /**
     * 验证第三方手机验证码并绑定手机
     */
    public void checkVerifyCodeBindThirdParty(String phone, String verifyCode, ThirdPartyInfoBean thirdPartyInfo, final CommonApiListener<RegisterPhoneBean> listener) {
        // The body starts as the third-party bean's fields, then gets the phone, code, terminal id
        // and partner id added, overwriting any bean keys with those names.
        JSONObject jsonObject = (JSONObject) JSON.toJSON(thirdPartyInfo);
        jsonObject.put("phone", phone);
        jsonObject.put("phoneCountryCode", "86");
        // This endpoint takes the code under the key code, where the phone-only verification calls
        // use authCode.
        jsonObject.put("code", verifyCode);//验证码
        jsonObject.put("terminalId", Preference.getPreferences().getTerminalId());//设备id
        jsonObject.put("partnerId", "junyiSmart_app");//第三方应用id
        String jsonStr = jsonObject.toJSONString();

        // POSTs to url_bind_phone_third_party; a successful bind returns account data.
        OkGo.<ResponseBean<RegisterPhoneBean>>post(ApiConstant.url_bind_phone_third_party).upJson(jsonStr)
                .execute(new WApiCallback<ResponseBean<RegisterPhoneBean>>(jsonStr) {
                    @Override
                    public void onSuccess(Response<ResponseBean<RegisterPhoneBean>> response) {
                        ResponseBean<RegisterPhoneBean> resultBean = response.body();
                        // Binding also logs the user in, using the same saveAccount then
                        // onLoginSuccess sequence as the other login paths.
                        if (resultBean.isSuccess()) {

                            saveAccount(resultBean.data);
                            onLoginSuccess(resultBean.data.mqttInfo);
                            listener.onSuccess(resultBean.data);
                        } else {
                            listener.onFail(resultBean.getResultCode(), resultBean.resultDesc);
                        }

                    }

                    @Override
                    public void onError(Response<ResponseBean<RegisterPhoneBean>> response) {
                        super.onError(response);
                        listener.onFail(-1, MainApplication.getApplication().getString(R.string.Service_Error));
                    }
                });
    }

    /**
     * 验证手机号是否和第三方绑定
     */
    public void checkPhoneBindThirdParty(String phone, String thirdCode, final CommonApiListener<BindStateBean> listener) {
        // This check builds its JSON by hand with the keys appId and countryCode, not partnerId
        // and phoneCountryCode as the other calls use, and carries no terminal id.
        JSONObject jsonMap = new JSONObject();
        jsonMap.put("appId", "junyiSmart_app");//第三方应用id
        jsonMap.put("phone", phone);
        jsonMap.put("countryCode", "86");
        jsonMap.put("thirdCode", thirdCode);
        String jsonStr = jsonMap.toJSONString();

        // POSTs to url_third_party_check_phone; the BindStateBean is passed on without any local
        // state change.
        OkGo.<ResponseBean<BindStateBean>>post(ApiConstant.url_third_party_check_phone).upJson(jsonStr)
                .execute(new WApiCallback<ResponseBean<BindStateBean>>(jsonStr) {
                    @Override
                    public void onSuccess(Response<ResponseBean<BindStateBean>> response) {
                        ResponseBean<BindStateBean> bean = response.body();

                        if (bean.isSuccess()) {
                            listener.onSuccess(bean.data);
                        } else {
                            listener.onFail(bean.getResultCode(), bean.resultDesc);
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<BindStateBean>> response) {
                        super.onError(response);
                        listener.onFail(-1, MainApplication.getApplication().getString(R.string.Service_Error));
                    }
                });

    }

    /**
     * 验证第三方是否绑定手机
     */
    public void checkThirdPartyBindPhone(String openId, String unionId, final CommonApiListener<BindStateBean> listener) {
        // Only the two third-party identifiers are sent; no phone, terminal id or partner id is
        // included.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("openId", openId);
        jsonObject.put("unionId", unionId);
        String jsonStr = jsonObject.toJSONString();
        // POSTs to url_third_party_check_openId and passes the BindStateBean through unchanged.
        OkGo.<ResponseBean<BindStateBean>>post(ApiConstant.url_third_party_check_openId).upJson(jsonStr)
                .execute(new WApiCallback<ResponseBean<BindStateBean>>(jsonStr) {
                    @Override
                    public void onSuccess(Response<ResponseBean<BindStateBean>> response) {
                        ResponseBean<BindStateBean> bean = response.body();
                        if (bean.isSuccess()) {
                            listener.onSuccess(bean.data);
                        } else {
                            listener.onFail(bean.getResultCode(), bean.resultDesc);
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<BindStateBean>> response) {
                        super.onError(response);
                        listener.onFail(-1, MainApplication.getApplication().getString(R.string.Service_Error));
                    }
                });

    }

    /**
     * 绑定第三方账号
     */
    public void bindThirdParty(String thirdCode, String openId, String unionId, final CommonApiListener<Object> listener) {
        // The uid is read from Preference, which saveAccount fills at login, so this call is meant
        // for an already logged-in user.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", Preference.getPreferences().getUserID());
        jsonObject.put("thirdCode", thirdCode);
        jsonObject.put("openId", openId);
        jsonObject.put("unionId", unionId);
        String jsonStr = jsonObject.toJSONString();
        // POSTs to url_bind_third_party; success changes nothing locally and just forwards the
        // response data.
        OkGo.<ResponseBean<Object>>post(ApiConstant.url_bind_third_party).upJson(jsonStr)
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

    /**
     * 解绑第三方账号
     */
    public void unbindThirdParty(String thirdCode, final CommonApiListener<Object> listener) {
        // Unbinding identifies the link by the saved uid plus thirdCode alone; no openId or
        // unionId is needed.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", Preference.getPreferences().getUserID());
        jsonObject.put("thirdCode", thirdCode);
        String jsonStr = jsonObject.toJSONString();
        // POSTs to url_unbind_third_party; the listener gets the raw data on success.
        OkGo.<ResponseBean<Object>>post(ApiConstant.url_unbind_third_party).upJson(jsonStr)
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

    /**
     * 使用appToken请求mqtt信息
     */
    public void doTokenToMqtt(final CommonApiListener<TokenToMqttBean> listener) {
        // Sends the app token stored by saveAccount as a query parameter to fetch MQTT connection
        // details.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", Preference.getPreferences().getAppToken());
        OkGo.<ResponseBean<TokenToMqttBean>>get(ApiConstant.url_mqtt_by_token).params(params)
                .execute(new WApiCallback<ResponseBean<TokenToMqttBean>>(params) {
                    @Override
                    public void onSuccess(Response<ResponseBean<TokenToMqttBean>> response) {
                        ResponseBean<TokenToMqttBean> bean = response.body();

                        // The TokenToMqttBean is only returned to the caller; this method does not
                        // connect MQTT itself.
                        if (bean.isSuccess()) {
                            listener.onSuccess(bean.data);
                        } else {
                            listener.onFail(bean.getResultCode(), bean.resultDesc);
                        }

                    }

                    @Override
                    public void onError(Response<ResponseBean<TokenToMqttBean>> response) {
                        super.onError(response);
                        listener.onFail(-1, MainApplication.getApplication().getString(R.string.Service_Error));

                    }
                });

    }


    /**
     * 退出登录
     */
    public void logout(final CommonApiListener listener) {
        // The token is wrapped in a single-entry map and sent as a JSON body, not as a query
        // parameter as in doTokenToMqtt.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", Preference.getPreferences().getAppToken());

        String jsonStr = ((JSONObject) JSON.toJSON(params)).toJSONString();
        OkGo.<ResponseBean<Object>>post(ApiConstant.url_logout).upJson(jsonStr)
                .execute(new WApiCallback<ResponseBean<Object>>(jsonStr) {
                    @Override
                    public void onSuccess(Response<ResponseBean<Object>> response) {
                        ResponseBean<Object> bean = response.body();

                        // Local logout via MainApplication.logout(true) runs only after the server
                        // confirms. On a server failure or a transport error nothing local is
                        // cleared, and the user stays logged in on the device.
                        if (bean.isSuccess()) {
                            MainApplication.getApplication().logout(true);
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


    /**
     * 使用手机号注册
     */
    public void doRegisterByPhone(String phone, String password, String verifyCode, final CommonApiListener<RegisterPhoneBean> listener) {
        // Registration sends the MD5-hashed password together with the verification code under
        // authCode, in one JSON body.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phoneCountryCode", "86");
        params.put("password", MD5Util.encrypt(password));
        params.put("authCode", verifyCode);
        String jsonStr = ((JSONObject) JSON.toJSON(params)).toJSONString();
        // POSTs to url_reg_by_phone; the reply has the same RegisterPhoneBean shape as a login.
        OkGo.<ResponseBean<RegisterPhoneBean>>post(ApiConstant.url_reg_by_phone).upJson(jsonStr)
                .execute(new WApiCallback<ResponseBean<RegisterPhoneBean>>(jsonStr) {
                    @Override
                    public void onSuccess(Response<ResponseBean<RegisterPhoneBean>> response) {
                        ResponseBean<RegisterPhoneBean> bean = response.body();

                        // A successful registration logs the user straight in, through saveAccount
                        // and then onLoginSuccess.
                        if (bean.isSuccess()) {
                            saveAccount(bean.data);
                            onLoginSuccess(bean.data.mqttInfo);

                            listener.onSuccess(bean.data);
                        } else {
                            listener.onFail(bean.getResultCode(), bean.resultDesc);
                        }

                    }

                    @Override
                    public void onError(Response<ResponseBean<RegisterPhoneBean>> response) {
                        super.onError(response);
                        listener.onFail(-1, MainApplication.getApplication().getString(R.string.Service_Error));

                    }
                });

    }

    /**
     * 获取手机验证码(注册)
     */
    public void getVerifyCodeForRegister(String phone, final CommonApiListener listener) {
        // Same request shape as getVerifyCodeForLogin, sent to the registration code endpoint
        // instead.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phoneCountryCode", "86");
        OkGo.<ResponseBean<Object>>get(ApiConstant.url_reg_send_verifycode).params(params)
                .execute(new WApiCallback<ResponseBean<Object>>(params) {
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

    /**
     * 校验手机验证码(注册)
     */
    public void checkVerifyCodeForRegister(String phone, String verifyCode, final CommonApiListener listener) {
        // Only checks the code with the server ahead of registration; nothing is stored on
        // success, and the final doRegisterByPhone call sends the code again.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phoneCountryCode", "86");
        params.put("authCode", verifyCode);
        // GET with phone, country code and authCode as query parameters.
        OkGo.<ResponseBean<Object>>get(ApiConstant.url_reg_check_verifycode).params(params)
                .execute(new WApiCallback<ResponseBean<Object>>(params) {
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

    /**
     * 使用手机号重置密码
     */
    public void resetPassword(String phone, String password, String verifyCode, final CommonApiListener<RegisterPhoneBean> listener) {
        // The new password is hashed with MD5Util.encrypt, the same way as at login, so the server
        // can compare it with later doLoginByPhone requests.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phoneCountryCode", "86");
        params.put("password", MD5Util.encrypt(password));
        params.put("authCode", verifyCode);
        String jsonStr = ((JSONObject) JSON.toJSON(params)).toJSONString();
        // POSTs to url_reset_password; a successful reset returns account data.
        OkGo.<ResponseBean<RegisterPhoneBean>>post(ApiConstant.url_reset_password).upJson(jsonStr)
                .execute(new WApiCallback<ResponseBean<RegisterPhoneBean>>(jsonStr) {
                    @Override
                    public void onSuccess(Response<ResponseBean<RegisterPhoneBean>> response) {
                        ResponseBean<RegisterPhoneBean> bean = response.body();

                        // A successful reset also logs the user in, saving the returned account
                        // and starting MQTT and the cache refreshes.
                        if (bean.isSuccess()) {
                            saveAccount(bean.data);
                            onLoginSuccess(bean.data.mqttInfo);

                            listener.onSuccess(bean.data);
                        } else {
                            listener.onFail(bean.getResultCode(), bean.resultDesc);
                        }

                    }

                    @Override
                    public void onError(Response<ResponseBean<RegisterPhoneBean>> response) {
                        super.onError(response);
                        listener.onFail(-1, MainApplication.getApplication().getString(R.string.Service_Error));

                    }
                });

    }

    /**
     * 获取手机验证码(重置密码)
     */
    public void getVerifyCodeForResetPassword(String phone, final CommonApiListener listener) {
        // Same request shape as the login and registration code requests, aimed at the
        // reset-password endpoint.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phoneCountryCode", "86");
        OkGo.<ResponseBean<Object>>get(ApiConstant.url_reset_password_send_verifycode).params(params)
                .execute(new WApiCallback<ResponseBean<Object>>(params) {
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

    /**
     * 校验手机验证码(重置密码)
     */
    public void checkVerifyCodeForResetPassword(String phone, String verifyCode, final CommonApiListener listener) {
        // Checks the reset code with the server without storing anything; resetPassword later
        // sends the code again with the new password.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phoneCountryCode", "86");
        params.put("authCode", verifyCode);
        // GET to url_reset_password_check_verifycode; the outcome is only forwarded to the
        // listener.
        OkGo.<ResponseBean<Object>>get(ApiConstant.url_reset_password_check_verifycode).params(params)
                .execute(new WApiCallback<ResponseBean<Object>>(params) {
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


    /**
     * 登录/注册(手机/第三方)成功处理
     */
    public void onLoginSuccess(MqttInfoBean mqttInfo) {
        // Public and shared by every login path in this class. The login flag is saved first, then
        // MQTT connects using the token and user id already in Preference, so saveAccount must
        // have run before this is called.
        Preference.getPreferences().saveIsLogin(true);
        //连接MQTT
        connectMQTT(mqttInfo);
        //刷新房间、设备信息
        AreaApiUnit.getInstance().refreshAreaCacheNet(null);
        // Both cache refreshes are started with a null argument, so this method gets no callback
        // about their results.
        DeviceApiUnit.getInstance().refreshDeviceCacheNet(null);
        // App lifecycle handling is notified after the MQTT connection and cache refreshes have
        // been started.
        AppLifecycleManager.onLoginSuccess();

        // The static flag is set last, once every call above has returned.
        MainApplication.loginSuccess = true;
    }

    /**
     * When mqttInfo is null the whole body is skipped: no will is set and no connection is
     * attempted, though the rest of onLoginSuccess still runs.
     */
    private void connectMQTT(MqttInfoBean mqttInfo) {
        //连接MQTT
        if (null != mqttInfo) {
            // The MQTT manager is owned by the application object; this method only configures it
            // and asks it to connect.
            MQTTManager mqttManager = MainApplication.getApplication().getMqttManager();
            //will消息
            String cmd = MQTTCmdHelper.createCloudWill(Preference.getPreferences().getAppToken());
            // The will payload is a command built from the stored app token and then passed
            // through CipherUtil.createCloudMessage.
            String msg = CipherUtil.createCloudMessage(cmd);
            // The topic is the fixed prefix plus the stored user id; for a user id of 1001 it is
            // biz/user/junyiSmart_app/1001/will.
            String willTopic = "biz/user/junyiSmart_app/" + Preference.getPreferences().getUserID() + "/will";
            // The will is handed to the manager before connect is called below, so it is already
            // set when the connection is made.
            mqttManager.setWill(willTopic, msg, 1, false);

            //订阅的topic
            List<Topic> subscribeTopics = new ArrayList<>();
            // Each subscription pairs a topic with its own parser, so messages on data, status and
            // push are routed to different handlers.
            String topicStr = "biz/user/junyiSmart_app/" + Preference.getPreferences().getUserID() + "/data";
            subscribeTopics.add(new Topic(topicStr, new DataMessageParser()));
            topicStr = "biz/user/junyiSmart_app/" + Preference.getPreferences().getUserID() + "/status";
            subscribeTopics.add(new Topic(topicStr, new StatusMessageParser()));
            topicStr = "biz/user/junyiSmart_app/" + Preference.getPreferences().getUserID() + "/push";
            subscribeTopics.add(new Topic(topicStr, new PushMessageParser()));
            // Unlike the other three topics, the notice topic also includes this device's appID;
            // with user 1001 and appID A1 it becomes biz/user/junyiSmart_app/1001/A1/notice.
            topicStr = "biz/user/junyiSmart_app/" + Preference.getPreferences().getUserID() + "/" + MainApplication.getApplication().getLocalInfo().appID + "/notice";
            subscribeTopics.add(new Topic(topicStr, new NoticeMessageParser()));
            // The broker address is built as host + ":" + port, so host H and port 8883 give
            // "H:8883"; the user, password and protocol are passed on unchanged from the server
            // response.
            mqttManager.connect(mqttInfo.user, mqttInfo.passwd,
                    mqttInfo.host + ":" + mqttInfo.port, mqttInfo.protocal, subscribeTopics);
        }
    }

    /**
     * 保存账户信息并且刷新请求头
     */
    private void saveAccount(RegisterPhoneBean accountBean) {
        //请求头中的terminalId在注册设备步骤已经设置。
        HttpHeaders headers = OkGo.getInstance().getCommonHeaders();
        // When OkGo has no common headers yet, a new HttpHeaders is used, and it only gains the
        // two entries set below.
        if (headers == null) {
            headers = new HttpHeaders();
        }
        // W-TID is put again from Preference so that it is present even when the header set was
        // newly created above.
        headers.put("W-TID", Preference.getPreferences().getTerminalId());
        // Every later request carries the new account's token once the headers are merged below.
        headers.put("W-TOKEN", accountBean.token);
        // The merged headers take effect for all later OkGo requests, including the cache
        // refreshes that onLoginSuccess starts right after this.
        OkGo.getInstance().addCommonHeaders(headers);

        // The token and user id stored here are what connectMQTT, logout, doTokenToMqtt,
        // bindThirdParty and unbindThirdParty read later.
        Preference.getPreferences().saveAppToken(accountBean.token);
        Preference.getPreferences().saveUserID(accountBean.uId);

        // The raw secretKey is stored as received and is also the first part of the AES key built
        // below.
        Preference.getPreferences().saveCloudSecretKey(accountBean.secretKey);

        //uId的MD5串
        String encryptStr = MD5Util.encrypt(accountBean.uId);
        // The AES key is only derived when uId is non-empty; otherwise any AES key saved earlier
        // is left as it was. The Base64 text is secretKey, then the last 16 characters of the
        // uId's MD5 string, then "==". With a 32-character MD5 string, substring(16, 32) is used.
        // A string that is not valid Base64 makes Base64.decode throw IllegalArgumentException,
        // and then no key is saved.
        if (!TextUtils.isEmpty(accountBean.uId)) {
            //由secretKey+MD5串的后16位+==经Base64解码生成AES密钥。
            Preference.getPreferences().saveCloudAESKey(Base64.decode(accountBean.secretKey +
                    encryptStr.substring(encryptStr.length() - 16, encryptStr.length()) + "==", Base64.NO_WRAP));
        }
    }

}
