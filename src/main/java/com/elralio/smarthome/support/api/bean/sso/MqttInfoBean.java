/*
 * MQTT connection settings parsed from a cloud answer; port is 0 if missing.
 */
package com.elralio.smarthome.support.api.bean.sso;

public class MqttInfoBean {
    public String host;
    public int port;
    public String protocal;
    public String user;
    public String passwd;
}
