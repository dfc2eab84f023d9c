/*
 * Holds a single public string field, onLine, with no other logic.
 */
package com.lorreno.api.entity;

public class DeviceOnlineBean {
    public String onLine;
}
