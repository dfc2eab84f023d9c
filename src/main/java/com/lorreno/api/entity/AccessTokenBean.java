package com.lorreno.api.entity;

public class AccessTokenBean {
    public String accessToken;
    /**
     * Lifetime in seconds.
     */
    public long expireTime;
    /**
     * When this device received it, in milliseconds.
     */
    public long savedTime;
}
