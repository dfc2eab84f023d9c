/*
 * Holds an enableType and status pair as two public string fields.
 */
package com.lorreno.api.entity;

public class DeviceEnableStatusBean {
    public String enableType;
    public String status;
}
