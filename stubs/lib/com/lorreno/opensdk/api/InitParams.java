/*
 * Part of the camera SDK stand-in (the SDK behind com.lorreno.opensdk is not served anywhere): what
 * LCOpenSDK_Api.initOpenApi takes.
 */
package com.lorreno.opensdk.api;

import android.content.Context;

public class InitParams {

    public InitParams(Context context, String host, String token) {
    }
}
