/*
 * Part of the camera SDK stand-in (the SDK behind com.lorreno.opensdk is not served anywhere; there
 * is no camera or renderer here): the play window. It puts a plain black view in the container and
 * reports that play began; a snapshot writes an image of the window to the path, and a recording
 * creates its file, which stopRecord closes. Sound calls succeed.
 */
package com.lorreno.opensdk.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.lorreno.opensdk.listener.LCOpenSDK_EventListener;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LCOpenSDK_PlayWindow {
    private ViewGroup container;
    private View surface;
    private LCOpenSDK_EventListener listener;
    private OutputStream record;

    public void initPlayWindow(Context context, ViewGroup container, int index, boolean isOpt) {
        this.container = container;
        surface = new View(context);
        surface.setBackgroundColor(Color.BLACK);
        container.addView(surface, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void uninitPlayWindow() {
        container.removeView(surface);
    }

    public void setWindowListener(LCOpenSDK_EventListener listener) {
        this.listener = listener;
    }

    public void playRtspReal(LCOpenSDK_ParamReal param) {
        listener.onPlayBegan(0);
    }

    public void stopRtspReal(boolean isEnd) {
    }

    public int playAudio() {
        return 0;
    }

    public int stopAudio() {
        return 0;
    }

    /**
     * 0 when the image is written, -1 when it can't be.
     */
    public int snapShot(String path) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(surface.getWidth(), 1), Math.max(surface.getHeight(), 1), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * 0 when the file is created, -1 when it can't be.
     */
    public int startRecord(String path, int recordType, long maxSize) {
        try {
            record = new FileOutputStream(path);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public void stopRecord() {
        try {
            if (record != null) {
                record.close();
            }
        } catch (IOException ignored) {
        }
        record = null;
    }
}
