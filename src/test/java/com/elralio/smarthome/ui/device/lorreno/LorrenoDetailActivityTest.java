/*
 * Holds a pan-tilt direction on the camera detail screen and reads the PTZ moves the camera cloud
 * recorded for cam1, checking that the moves repeat while the button is held and stop once it is
 * released.
 */
package com.elralio.smarthome.ui.device.lorreno;

import static com.elralio.smarthome.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elralio.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LorrenoDetailActivityTest extends LiveViewTest {

    @Override
    protected Class<? extends Activity> screen() {
        return LorrenoDetailActivity.class;
    }

    /**
     * Blocks until the wall-clock deadline has passed, then returns how many PTZ moves cam1 has
     * recorded so far.
     */
    private int movesAfter(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
        return cloud.camera().ptzMoves("cam1").size();
    }

    @Test
    public void heldDirectionMovesUntilReleased() {
        openAndPlay();
        View up = ((ViewGroup) view(R.id.panTiltZoomView)).getChildAt(0);
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Three or more moves show that the hold repeats rather than sending a single move.
        waitFor(() -> cloud.camera().ptzMoves("cam1").size() >= 3);
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        int released = cloud.camera().ptzMoves("cam1").size();
        // A move already on its way at release may still land, so the count may grow by at most
        // one.
        int settled = movesAfter(300);
        assertTrue(settled - released <= 1);
        // A second 300 ms window with no new moves shows that sending has stopped.
        assertEquals(settled, movesAfter(300));
        assertEquals("0", cloud.camera().ptzMoves("cam1").get(0).getString("operation"));
    }
}
