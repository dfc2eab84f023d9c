/*
 * Part of the camera SDK stand-in (the SDK behind com.lorreno.opensdk is not served anywhere): what
 * a two-way talk reports. The stand-in's talk reports only onTalkResult.
 */
package com.lorreno.opensdk.listener;

public abstract class LCOpenSDK_TalkerListener {

    public abstract void onTalkResult(String code, int type);

    /**
     * Audio from the device; the stand-in's talk has none to play.
     */
    public void onAudioReceive(byte[] data, int length, int audioFormat, int sampleRate, int sampleDepth) {
    }

    public abstract void onTalkPlayReady();

    public abstract void onAudioRecord(byte[] data, int length, int audioFormat, int sampleRate, int sampleDepth);
}
