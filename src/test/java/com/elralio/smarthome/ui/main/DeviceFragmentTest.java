/*
 * Checks the device tab of the main screen against an account with five devices of different
 * types, one of them offline. The list must show one row per device, with its name and a type
 * icon. Clicking a row must start the detail screen for that device type with its deviceId, or
 * nothing for types that have no screen. A device added at the cloud must appear after a cache
 * refresh. The switch detail screen must follow the device's online state, open the settings
 * screen, and finish once the device is unbound.
 */
package com.elralio.smarthome.ui.main;

import static com.elralio.smarthome.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elralio.smarthome.R;
import com.elralio.smarthome.TestSupport;
import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.standin.CloudStandIn;
import com.elralio.smarthome.support.api.DeviceApiUnit;
import com.elralio.smarthome.ui.device.DeviceMoreActivity;
import com.elralio.smarthome.ui.device.dimmer.DimmerDetailActivity;
import com.elralio.smarthome.ui.device.lorreno.LorrenoDetailActivity;
import com.elralio.smarthome.ui.device.smartswitch.SmartSwitchDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {
    private static final String PHONE = "13800000007";
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.get();
        cloud.reset();
        cloud.addAccount(PHONE, "secret");
        cloud.addDevice(PHONE, "dim1", "ID_LF1", "Lamp", true);
        cloud.addDevice(PHONE, "cam1", "CM_DH", "Door", true);
        cloud.addDevice(PHONE, "sw1", "SW_WL1", "Hall", false);
        cloud.addDevice(PHONE, "xx1", "XX_NONE", "Thing", true);
        cloud.addDevice(PHONE, "yk1", "CM_YK", "Eye", true);
        TestSupport.login(cloud, PHONE, "dim1", "cam1", "sw1", "xx1", "yk1");
    }

    @After
    public void tearDown() {
        MainApplication.getApplication().getMqttManager().disconnect();
    }

    /**
     * Clicks a row and reports the started screen as "class deviceId", or null when nothing
     * started; getNextStartedActivity removes the intent it returns, so each call sees only its
     * own click.
     */
    private static String opened(MainActivity activity, View item) {
        item.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName() + " " + intent.getStringExtra("deviceId");
    }

    @Test
    public void listsTheDevicesAndOpensTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LinearLayout) activity.findViewById(R.id.bottomBar)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout list = activity.findViewById(R.id.layout_devices);
        // Rows follow the order the devices were added: dim1, cam1, sw1, xx1, yk1.
        assertEquals(5, list.getChildCount());
        View lamp = list.getChildAt(0);
        assertEquals("Lamp", ((TextView) lamp.findViewById(R.id.tv_name)).getText().toString());
        // The icon comes from the device type, so ID_LF1 gives device_icon_id_lf1.
        assertEquals(R.mipmap.device_icon_id_lf1, shadowOf(((ImageView) lamp.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());

        assertEquals(DimmerDetailActivity.class.getName() + " dim1", opened(activity, lamp));
        assertEquals(LorrenoDetailActivity.class.getName() + " cam1", opened(activity, list.getChildAt(1)));
        assertEquals(SmartSwitchDetailActivity.class.getName() + " sw1", opened(activity, list.getChildAt(2)));
        // The XX_NONE and CM_YK rows start no screen.
        assertNull(opened(activity, list.getChildAt(3)));
        assertNull(opened(activity, list.getChildAt(4)));

        // A device added at the cloud only appears after the cache is reloaded from the network,
        // and the open list must grow to six rows without the tab being reopened.
        cloud.addDevice(PHONE, "sw2", "SW_WL2", "", true);
        DeviceApiUnit.getInstance().refreshDeviceCacheNet(null);
        waitFor(() -> list.getChildCount() == 6);
    }

    @Test
    public void genericScreenShowsTheDevice() {
        // sw1 was added offline, so the screen first shows the offline panel.
        Intent intent = new Intent(MainApplication.getApplication(), SmartSwitchDetailActivity.class).putExtra("deviceId", "sw1");
        SmartSwitchDetailActivity activity = Robolectric.buildActivity(SmartSwitchDetailActivity.class, intent).setup().get();
        assertEquals("Hall", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_offline).getVisibility());
        // The online change at the cloud must reach the open screen by itself, swapping the
        // offline panel for the device panel.
        cloud.setDeviceOnline("sw1", true);
        waitFor(() -> activity.findViewById(R.id.layout_device).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_offline).getVisibility());

        // The right icon in the title bar opens the generic settings screen for this device.
        activity.findViewById(R.id.iv_right).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("sw1", more.getStringExtra("deviceId"));

        // Unbinding sw1 and reloading the cache removes it, after which the open detail screen
        // must finish itself.
        TestSupport.ok(r -> DeviceApiUnit.getInstance().unbindDevice("sw1", r));
        DeviceApiUnit.getInstance().refreshDeviceCacheNet(null);
        waitFor(activity::isFinishing);
    }
}
