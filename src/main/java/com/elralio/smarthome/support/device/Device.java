package com.elralio.smarthome.support.device;

public class Device {
    public String type;
}
