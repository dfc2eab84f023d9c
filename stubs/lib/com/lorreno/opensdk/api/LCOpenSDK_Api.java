/*
 * Part of the camera SDK stand-in (the SDK behind com.lorreno.opensdk is not served anywhere): it
 * keeps the open API's host and token that the SDK is initialised with.
 */
package com.lorreno.opensdk.api;

public class LCOpenSDK_Api {
    private static InitParams initParams;

    public static void initOpenApi(InitParams params) {
        initParams = params;
    }

    public static InitParams getInitParams() {
        return initParams;
    }
}
