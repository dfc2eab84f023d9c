package com.elralio.smarthome.support.api.bean;

/**
 * The newest version of the app and where its APK is.
 */
public class AppVersionBean {
    public int versionCode;
    public String versionName;
    public String url;
}
