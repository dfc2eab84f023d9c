/*
 * Wraps a list of DeviceInfoBean entries in one public field, deviceList.
 */
package com.lorreno.api.entity;

import java.util.List;

public class DeviceListBean {
    public List<DeviceInfoBean> deviceList;
}
