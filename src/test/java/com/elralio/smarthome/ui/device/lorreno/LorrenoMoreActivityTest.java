/*
 * Deletes camera cam1 from its settings screen against the shared cloud, where the logged-in
 * account owns cam1 and switch sw1, each with one alarm record, and the camera cloud knows cam1
 * but has it unbound. A delete must drop cam1 from the device cache, unbind it at the camera cloud
 * when the account's sub-account controls it, reload the alarm records without cam1, hide the
 * dialog and finish the screen. When the camera cloud refuses, the home unbind still goes through
 * and the refusal shows as a toast.
 */
package com.elralio.smarthome.ui.device.lorreno;

import static com.elralio.smarthome.TestSupport.ok;
import static com.elralio.smarthome.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elralio.smarthome.R;
import com.elralio.smarthome.TestSupport;
import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.standin.CloudStandIn;
import com.elralio.smarthome.support.api.RecordApiUnit;
import com.elralio.smarthome.support.preference.Preference;
import com.lorreno.api.LorrenoBusiness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LorrenoMoreActivityTest {
    private static final String PHONE = "13800000006";
    private CloudStandIn cloud;
    private final RecordApiUnit records = RecordApiUnit.getInstance();

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.get();
        cloud.reset();
        cloud.addAccount(PHONE, "secret");
        cloud.addDevice(PHONE, "cam1", "CM_DH", "", true);
        cloud.addDevice(PHONE, "sw1", "SW_WL1", "", true);
        cloud.addAlarmRecord(PHONE, "cam1", "motion");
        cloud.addAlarmRecord(PHONE, "sw1", "on");
        cloud.camera().addCamera("cam1", "code1", "IPC", true);
        TestSupport.login(cloud, PHONE, "cam1", "sw1");
        // LorrenoBusiness is a singleton, so hasInit is cleared to make init fetch a token from
        // the freshly reset cloud.
        LorrenoBusiness.getInstance().hasInit = false;
        ok(r -> LorrenoBusiness.getInstance().init(MainApplication.getApplication(), r));
        // Emptied so that the waits below only count records loaded after the delete.
        records.getHomeAlarmRecords().clear();
        records.getAlarmRecords().clear();
    }

    @After
    public void tearDown() {
        // Disconnects the app's MQTT manager after each test, so one test's connection does not
        // carry into the next.
        MainApplication.getApplication().getMqttManager().disconnect();
    }

    /**
     * Opens the settings screen for cam1 and clicks delete, checks that a dialog is showing right
     * after the click, then waits until cam1 has left the device cache; it returns the screen for
     * later checks.
     */
    private LorrenoMoreActivity deleteCam1() {
        Intent intent = new Intent(MainApplication.getApplication(), LorrenoMoreActivity.class).putExtra("deviceId", "cam1");
        LorrenoMoreActivity activity = Robolectric.buildActivity(LorrenoMoreActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_delete).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !MainApplication.getApplication().getDeviceCache().containsKey("cam1"));
        return activity;
    }

    @Test
    public void deleteUnbindsAtBothCloudsAndRefreshes() {
        // Giving the current account's sub-account control of cam1 also marks cam1 as bound at the
        // camera cloud.
        cloud.camera().addSubAccount(Preference.getPreferences().getCurrentAccountID(), "cam1");
        LorrenoMoreActivity activity = deleteCam1();
        assertFalse(cloud.camera().isBound("cam1"));
        // Only sw1's records remain after the reload, one in each list.
        waitFor(() -> records.getHomeAlarmRecords().size() == 1 && records.getAlarmRecords().size() == 1);
        assertEquals("sw1", records.getAlarmRecords().get(0).getString("deviceId"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraCloudRefusalStillUnbindsAtHome() {
        // No sub-account was added here, so cam1 is still unbound at the camera cloud, and its
        // unbind is refused with DV1002, whose message the toast must show; the cache wait inside
        // deleteCam1 already proved that the home unbind went through.
        deleteCam1();
        waitFor(() -> "设备未绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
