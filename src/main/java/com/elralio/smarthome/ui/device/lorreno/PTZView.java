/*
 * Builds a cross-shaped pad of four touchable text buttons in a vertical LinearLayout and forwards
 * each press and release to an optional PanTiltViewListener. Each button is tagged with a Gravity
 * constant for its direction. Its touch handler recolours the button, then calls report, which
 * maps that tag to the matching listener method. The listener can be set or replaced at any time;
 * while it is null, touches only change colours.
 */
package com.elralio.smarthome.ui.device.lorreno;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elralio.smarthome.R;
import com.elralio.smarthome.support.util.DisplayUtil;

/**
 * The pan and tilt pad: four direction buttons. Pressing one reports true to the listener and
 * releasing it reports false.
 */
public class PTZView extends LinearLayout {
    private static final int COLOR_RELEASED = 0xFFE0E0E0;
    private static final int COLOR_PRESSED = 0xFF64B5F6;
    private PanTiltViewListener listener;

    /**
     * Each method gets true when its button goes down and false when it is released or the gesture
     * is cancelled, so a holder can start moving on true and stop on false.
     */
    public interface PanTiltViewListener {
        void onUp(boolean pressed);

        void onDown(boolean pressed);

        void onLeft(boolean pressed);

        void onRight(boolean pressed);
    }

    public PTZView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(button(R.string.ptz_up, Gravity.TOP));
        LinearLayout row = new LinearLayout(context);
        row.addView(button(R.string.ptz_left, Gravity.LEFT));
        // A blank view the size of one button keeps left and right one button apart, so the
        // centred up and down buttons sit above and below that gap.
        row.addView(new View(context), buttonSize(), buttonSize());
        row.addView(button(R.string.ptz_right, Gravity.RIGHT));
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(button(R.string.ptz_down, Gravity.BOTTOM));
    }

    public void setListener(PanTiltViewListener listener) {
        this.listener = listener;
    }

    private int buttonSize() {
        return DisplayUtil.dip2Pix(getContext(), 56);
    }

    private TextView button(int textRes, final int direction) {
        TextView button = new TextView(getContext());
        button.setText(textRes);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(COLOR_RELEASED);
        button.setLayoutParams(new LayoutParams(buttonSize(), buttonSize()));
        button.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(COLOR_PRESSED);
                    report(direction, true);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setBackgroundColor(COLOR_RELEASED);
                    report(direction, false);
                }
                // Consuming every event, DOWN included, keeps the later UP or CANCEL of the same
                // gesture coming to this button; MOVE events are consumed and ignored.
                return true;
            }
        });
        return button;
    }

    private void report(int direction, boolean pressed) {
        if (listener == null) {
            return;
        }
        if (direction == Gravity.TOP) {
            listener.onUp(pressed);
        } else if (direction == Gravity.BOTTOM) {
            listener.onDown(pressed);
        } else if (direction == Gravity.LEFT) {
            listener.onLeft(pressed);
        } else {
            listener.onRight(pressed);
        }
    }
}
