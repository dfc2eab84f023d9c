package com.lorreno.api.entity;

public class DeviceOnlineBean {
}
