/*
 * Opens DeviceMoreActivity for a camera and for a switch, checks which entry views it lists for
 * each type, and checks that delete unbinds the device and closes the screen. setUp seeds both
 * devices and logs in through TestSupport.login, which waits until both ids are in the device
 * cache, because the activity finds its device there by the deviceId extra.
 */
package com.elralio.smarthome.ui.device;

import static com.elralio.smarthome.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;

import com.elralio.smarthome.R;
import com.elralio.smarthome.TestSupport;
import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.standin.CloudStandIn;
import com.elralio.smarthome.ui.device.devicemore.DeviceMoreAlarmRecord;
import com.elralio.smarthome.ui.device.devicemore.DeviceMoreCameraConfig;
import com.elralio.smarthome.ui.device.devicemore.DeviceMoreCaptureVideoRecord;
import com.elralio.smarthome.ui.device.devicemore.DeviceMoreDefenceConfig;
import com.elralio.smarthome.ui.device.devicemore.DeviceMoreWifiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceMoreActivityTest {
    private static final String PHONE = "13800000003";

    @Before
    public void setUp() throws Exception {
        CloudStandIn cloud = CloudStandIn.get();
        cloud.reset();
        cloud.addAccount(PHONE, "secret");
        cloud.addDevice(PHONE, "cam1", "CM_DH", "", true);
        cloud.addDevice(PHONE, "sw1", "SW_WL1", "", true);
        TestSupport.login(cloud, PHONE, "cam1", "sw1");
    }

    @After
    public void tearDown() {
        MainApplication.getApplication().getMqttManager().disconnect();
    }

    /**
     * Builds the activity with the deviceId extra and runs it through Robolectric's setup
     * lifecycle, so its views are ready on return.
     */
    private DeviceMoreActivity open(String deviceId) {
        Intent intent = new Intent(MainApplication.getApplication(), DeviceMoreActivity.class).putExtra("deviceId", deviceId);
        return Robolectric.buildActivity(DeviceMoreActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheEntriesOfItsType() {
        // The children of layout_items are compared by class and in order, so both the set of
        // entries and their order are checked.
        LinearLayout items = open("cam1").findViewById(R.id.layout_items);
        Class<?>[] shown = new Class<?>[items.getChildCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = items.getChildAt(i).getClass();
        }
        assertArrayEquals(new Class<?>[]{DeviceMoreWifiConfig.class, DeviceMoreDefenceConfig.class,
                DeviceMoreCameraConfig.class, DeviceMoreCaptureVideoRecord.class, DeviceMoreAlarmRecord.class}, shown);

        // A switch of type SW_WL1 gets no entries at all.
        assertEquals(0, ((LinearLayout) open("sw1").findViewById(R.id.layout_items)).getChildCount());
    }

    @Test
    public void deleteUnbindsTheDevice() {
        DeviceMoreActivity activity = open("sw1");
        // Unbinding goes through the server, so the cache removal is polled; the other device must
        // stay in the cache and the screen must be finishing.
        activity.findViewById(R.id.btn_delete).performClick();
        waitFor(() -> !MainApplication.getApplication().getDeviceCache().containsKey("sw1"));
        assertTrue(MainApplication.getApplication().getDeviceCache().containsKey("cam1"));
        assertTrue(activity.isFinishing());
    }
}
