/*
 * Part of the camera SDK stand-in (the SDK behind com.lorreno.opensdk is not served anywhere): what
 * a two-way talk is opened with, which the stand-in's talk, having no device to reach, needs none
 * of.
 */
package com.lorreno.opensdk.media;

public class LCOpenSDK_ParamTalk {

    public LCOpenSDK_ParamTalk(String accessToken, String deviceId, int channel, String psk, String playToken, boolean isTls) {
    }
}
