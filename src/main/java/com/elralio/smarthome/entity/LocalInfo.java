package com.elralio.smarthome.entity;

/**
 * This install of the app, as the home cloud knows it. MainApplication fills it from the package
 * info.
 */
public class LocalInfo {
    public String appID;
    public String appLang;
    public String appVersion;
    public int appVersionCode;
    public String deviceId;
    public String os;
    public String osVersion;
    public String market;
}
