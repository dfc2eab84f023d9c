/*
 * Holds a device's id, catalog and bound flag as plain public fields.
 */
package com.lorreno.api.entity;

public class DeviceAddInfoBean {
    public String deviceId;
    public String catalog;
    public boolean bound;
}
