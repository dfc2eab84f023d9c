/*
 * Part of the camera SDK stand-in (the SDK behind com.lorreno.opensdk is not served anywhere): a
 * two-way talk with no device at the other end; opening it reports result "4", which the screens
 * treat as opened.
 */
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.listener.LCOpenSDK_TalkerListener;

public class LCOpenSDK_Talk {
    private static LCOpenSDK_TalkerListener listener;

    public static void setListener(LCOpenSDK_TalkerListener talkerListener) {
        listener = talkerListener;
    }

    public static void playTalk(LCOpenSDK_ParamTalk param) {
        if (listener != null) {
            listener.onTalkResult("4", 0);
        }
    }

    public static void stopTalk() {
    }
}
