/*
 * Opens DimmerDetailActivity for a logged-in dimmer and checks the displayed state, the set
 * commands sent for the switch, scene and brightness controls, live updates from reports, the
 * more-screen link, and closing on logout or when the device leaves the cache. setUp reports the
 * initial power, brightness and color temperature before login, so the cached device already has
 * that state when the screen opens.
 */
package com.elralio.smarthome.ui.device.dimmer;

import static com.elralio.smarthome.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elralio.smarthome.R;
import com.elralio.smarthome.TestSupport;
import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.standin.CloudStandIn;
import com.elralio.smarthome.support.event.DeviceEvent;
import com.elralio.smarthome.ui.device.DeviceMoreActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DimmerDetailActivityTest {
    private static final String PHONE = "13800000002";
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.get();
        cloud.reset();
        cloud.addAccount(PHONE, "secret");
        cloud.addDevice(PHONE, "dim1", "ID_LF1", "Lamp", true);
        cloud.report("dim1", JSON.parseObject("{\"PowerSwitch_1\":{\"value\":1},\"Brightness\":{\"value\":60},\"ColorTemp\":{\"value\":40}}"));
        TestSupport.login(cloud, PHONE, "dim1");
    }

    @After
    public void tearDown() {
        MainApplication.getApplication().getMqttManager().disconnect();
    }

    private DimmerDetailActivity open(String deviceId) {
        Intent intent = new Intent(MainApplication.getApplication(), DimmerDetailActivity.class).putExtra("deviceId", deviceId);
        return Robolectric.buildActivity(DimmerDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsAndControlsTheDimmer() {
        DimmerDetailActivity activity = open("dim1");
        TextView brightness = activity.findViewById(R.id.tv_brightness);
        // Brightness is shown as a percentage and may arrive after the screen opens, so it is
        // polled.
        waitFor(() -> "60%".contentEquals(brightness.getText()));
        assertEquals("40%", ((TextView) activity.findViewById(R.id.tv_color_temp)).getText().toString());
        assertEquals("Lamp", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // The device reports power 1, so the switch click must send PowerSwitch_1 0; scene 1 sends
        // a dimmer command with 30 and 30.
        activity.findViewById(R.id.btn_switch).performClick();
        activity.findViewById(R.id.item_scene1).performClick();
        SeekBar seekBar = activity.findViewById(R.id.seekbar_brightness);
        seekBar.setProgress(80);
        // setProgress does not end a touch, so the listener's onStopTrackingTouch is called
        // directly, which sends brightness 80.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // The three requests must arrive in click order: switch, scene, brightness.
        waitFor(() -> cloud.requests(PHONE).size() == 3);
        assertEquals(JSON.parseObject("{\"thingId\":\"dim1\",\"identifier\":\"set\",\"args\":{\"PowerSwitch_1\":0}}"), cloud.requests(PHONE).get(0));
        assertEquals(JSON.parseObject(DimmerCmdHelper.createSetDimmer("dim1", 30, 30)), cloud.requests(PHONE).get(1));
        assertEquals(JSON.parseObject(DimmerCmdHelper.createSetBrightness("dim1", 80)), cloud.requests(PHONE).get(2));

        // A later report updates the shown brightness without reopening the screen.
        cloud.report("dim1", JSON.parseObject("{\"Brightness\":{\"value\":20}}"));
        waitFor(() -> "20%".contentEquals(brightness.getText()));

        // The right title button must start DeviceMoreActivity with the same deviceId.
        activity.findViewById(R.id.iv_right).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("dim1", more.getStringExtra("deviceId"));

        // Logging out must finish the open detail screen.
        MainApplication.getApplication().logout(true);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceMissingFromCacheClosesTheScreen() {
        // An id missing from the cache finishes the screen right after it opens.
        assertTrue(open("none").isFinishing());

        DimmerDetailActivity activity = open("dim1");
        // Removing the device and posting DeviceEvents must finish the screen; the right button
        // still passes deviceId afterwards.
        MainApplication.getApplication().getDeviceCache().remove("dim1");
        EventBus.getDefault().post(new DeviceEvent(0, null));
        EventBus.getDefault().post(new DeviceEvent(0, null));
        assertTrue(activity.isFinishing());
        activity.findViewById(R.id.iv_right).performClick();
        assertEquals("dim1", shadowOf(activity).getNextStartedActivity().getStringExtra("deviceId"));
    }
}
