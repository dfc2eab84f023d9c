package com.lorreno.api;

/**
 * Where the open API is and what requests are signed with, from system properties read when this
 * class loads. HOST is host[:port] without a scheme.
 */
public class AppConfig {
    public static String HOST = System.getProperty("lorreno.host", "openapi.lorreno.com");
    public static String APP_ID = System.getProperty("lorreno.appId", "");
    public static String APP_SECRET = System.getProperty("lorreno.appSecret", "");
}
