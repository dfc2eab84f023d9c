/*
 * Answer body with third-party ids; thirdType is 0 when absent.
 */
package com.elralio.smarthome.support.api.bean.sso;

public class ThirdPartyInfoBean {
    public String openId;
    public String unionId;
    public int thirdType;
}
