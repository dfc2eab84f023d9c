/*
 * Answer body holding one terminalId, null when the JSON omits it.
 */
package com.elralio.smarthome.support.api.bean.sso;

public class RegisterDeviceBean {
    public String terminalId;
}
