/*
 * Builds the cloud endpoints as static strings, each BASE_URL plus a relative path, grouped into
 * login, app, areas and devices, and alarm records. The API units read these fields when they
 * start a request.
 */
package com.elralio.smarthome.support.api;

/**
 * 云端接口地址。The base URL comes from the system property "smarthome.api.base", read when this
 * class loads.
 */
public class ApiConstant {
    /**
     * Read once, when the class initializes, and every field below is concatenated then, so
     * setting the property later changes nothing. The base must end with a slash because paths are
     * appended directly: a base of host/ with sso/logout gives host/sso/logout.
     */
    public static final String BASE_URL = System.getProperty("smarthome.api.base", "https://api.elralio.com/");

    // 单点认证
    public static final String url_terminal = BASE_URL + "sso/terminal";
    public static final String url_login_by_phone = BASE_URL + "sso/login/phone";
    public static final String url_login_by_verifycode = BASE_URL + "sso/login/code";
    public static final String url_login_third_party = BASE_URL + "sso/login/third";
    public static final String url_login_send_verifycode = BASE_URL + "sso/code/login";
    public static final String url_get_phone_code_third_party = BASE_URL + "sso/code/third";
    public static final String url_bind_phone_third_party = BASE_URL + "sso/third/bindphone";
    public static final String url_third_party_check_phone = BASE_URL + "sso/third/checkphone";
    public static final String url_third_party_check_openId = BASE_URL + "sso/third/checkopenid";
    public static final String url_bind_third_party = BASE_URL + "sso/third/bind";
    public static final String url_unbind_third_party = BASE_URL + "sso/third/unbind";
    public static final String url_mqtt_by_token = BASE_URL + "sso/mqtt";
    public static final String url_logout = BASE_URL + "sso/logout";
    public static final String url_reg_by_phone = BASE_URL + "sso/register";
    public static final String url_reg_send_verifycode = BASE_URL + "sso/code/register";
    public static final String url_reg_check_verifycode = BASE_URL + "sso/register/check";
    public static final String url_reset_password = BASE_URL + "sso/password/reset";
    public static final String url_reset_password_send_verifycode = BASE_URL + "sso/code/password";
    public static final String url_reset_password_check_verifycode = BASE_URL + "sso/password/check";

    // 应用
    public static final String url_app_version = BASE_URL + "app/version";
    /**
     * AppApiUnit.getBannerData fetches this by GET with no query parameters.
     */
    public static final String url_banner = BASE_URL + "app/banner";

    // 房间、设备
    public static final String url_area_list = BASE_URL + "area/list";
    /**
     * DeviceApiUnit reads the list and properties by GET with query parameters, and sends bind and
     * unbind by POST with a JSON body.
     */
    public static final String url_device_list = BASE_URL + "device/list";
    public static final String url_device_properties = BASE_URL + "device/properties";
    public static final String url_device_bind = BASE_URL + "device/bind";
    public static final String url_device_unbind = BASE_URL + "device/unbind";

    // 告警记录
    public static final String url_alarm_records = BASE_URL + "record/alarm";
}
