/*
 * Runs every LiveViewTest test against K5LockDetailActivity.
 */
package com.elralio.smarthome.ui.device.lorreno;

import android.app.Activity;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class K5LockDetailActivityTest extends LiveViewTest {

    @Override
    protected Class<? extends Activity> screen() {
        return K5LockDetailActivity.class;
    }
}
