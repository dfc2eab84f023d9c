package com.lorreno.api.entity;

import java.util.List;

public class DeviceInfoBean {
    public String deviceId;
    /**
     * "online" when the device can play.
     */
    public String status;
    /**
     * The device's kind, such as "NVR".
     */
    public String catalog;
    public String playToken;
    public List<ChannelBean> channels;
    /**
     * Index in channels of the channel shown.
     */
    public int checkedChannel;

    public static class ChannelBean {
        public String channelId;
    }
}
