/*
 * Part of the camera SDK stand-in (the SDK behind com.lorreno.opensdk is not served anywhere): what
 * a play window reports. The stand-in's window reports only onPlayBegan.
 */
package com.lorreno.opensdk.listener;

public interface LCOpenSDK_EventListener {

    enum Direction {
        Left, Right, Up, Down
    }

    enum ZoomType {
        ZOOM_IN, ZOOM_OUT
    }

    void onWindowDBClick(int windowId, float dx, float dy);

    void onZooming(int windowId, float scale);

    void onSlipping(int windowId, Direction dir, float preX, float preY, float x, float y);

    void onZoomEnd(int windowId, ZoomType type);

    boolean onSlipBegin(int windowId, Direction dir, float x, float y);

    void onSlipEnd(int windowId, Direction dir, float x, float y);

    void onReceiveData(int windowId, int len);

    void onWindowLongPressBegin(int windowId, Direction dir, float x, float y);

    void onWindowLongPressEnd(int windowId);

    void onStreamCallback(int windowId, byte[] data, int size);

    void onPlayerResult(int windowId, String code, int type);

    void onPlayBegan(int windowId);
}
