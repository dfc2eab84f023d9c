/*
 * Part of the camera SDK stand-in (the SDK behind com.lorreno.opensdk is not served anywhere): what
 * a live stream is opened with, which the stand-in's window, having no camera to reach, needs none
 * of.
 */
package com.lorreno.opensdk.media;

public class LCOpenSDK_ParamReal {

    public LCOpenSDK_ParamReal(String accessToken, String deviceId, int channelId, String psk, String playToken,
                               int definitionMode, boolean isOpt, boolean isTls) {
    }
}
