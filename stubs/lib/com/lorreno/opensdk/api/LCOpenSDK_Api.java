/*
 * Part of the camera SDK stand-in (the SDK behind com.lorreno.opensdk is not served anywhere): the
 * SDK's start, which in the stand-in has no service to start.
 */
package com.lorreno.opensdk.api;

public class LCOpenSDK_Api {

    public static void initOpenApi(InitParams params) {
    }
}
