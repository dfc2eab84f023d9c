/*
 * Answer body with one bind flag, false when the JSON omits it.
 */
package com.elralio.smarthome.support.api.bean.sso;

public class BindStateBean {
    public boolean bind;
}
