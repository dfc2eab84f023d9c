/*
 * Has exactly MqttInfoBean's fields under its own name, adding none.
 */
package com.elralio.smarthome.support.api.bean.sso;

public class TokenToMqttBean extends MqttInfoBean {
}
