/*
 * Answer body with token, user id, key and nested MqttInfoBean settings.
 */
package com.elralio.smarthome.support.api.bean.sso;

public class RegisterPhoneBean {
    public String token;
    public String uId;
    public String secretKey;
    public MqttInfoBean mqttInfo;
}
