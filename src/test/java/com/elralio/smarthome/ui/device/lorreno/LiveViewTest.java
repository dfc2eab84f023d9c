/*
 * Shared tests for the live-view screens, which a subclass runs by naming its activity in
 * screen(). setUp logs in with two CM_DH devices, registers them as cameras with the CameraStandIn
 * side of the CloudStandIn and clears the LorrenoBusiness session fields, so every screen has to
 * initialise the SDK and fetch a token again. Tests open a screen through the kept
 * ActivityController, treat the connect-info layout going away as playback having started, and
 * then drive playback, capture, recording, talk, speed display, removal, offline failure and
 * orientation changes.
 */
package com.elralio.smarthome.ui.device.lorreno;

import static com.elralio.smarthome.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elralio.smarthome.R;
import com.elralio.smarthome.TestSupport;
import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.standin.CloudStandIn;
import com.elralio.smarthome.support.event.DeviceEvent;
import com.elralio.smarthome.support.preference.Preference;
import com.elralio.smarthome.support.util.FileUtil;
import com.lorreno.api.LorrenoBusiness;
import com.lorreno.opensdk.listener.LCOpenSDK_EventListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * What the camera and the lock live view share, run against each.
 */
public abstract class LiveViewTest {
    protected static final String PHONE = "13800000005";
    protected CloudStandIn cloud;
    /**
     * Kept so tests can drive lifecycle steps and configuration changes on the same activity.
     */
    private ActivityController<? extends Activity> controller;
    protected Activity activity;

    /**
     * The activity class each test opens; it must accept the deviceId extra.
     */
    protected abstract Class<? extends Activity> screen();

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.get();
        cloud.reset();
        cloud.addAccount(PHONE, "secret");
        cloud.addDevice(PHONE, "cam1", "CM_DH", "Door", true);
        cloud.addDevice(PHONE, "cam2", "CM_DH", "Yard", true);
        cloud.camera().addCamera("cam1", "code1", "IPC", true);
        // cam2 is added with false and is the camera the offline test expects to fail.
        cloud.camera().addCamera("cam2", "code2", "IPC", false);
        TestSupport.login(cloud, PHONE, "cam1", "cam2");
        // Needs the current account ID, which is only in the preferences after login.
        cloud.camera().addSubAccount(Preference.getPreferences().getCurrentAccountID(), "cam1", "cam2");
        // LorrenoBusiness is a shared instance, so these fields are cleared for each test; the
        // null subAccessToken here is what lets the assertion in playsAndControls show that
        // opening the screen fetched one.
        LorrenoBusiness.getInstance().hasInit = false;
        LorrenoBusiness.getInstance().openid = null;
        LorrenoBusiness.getInstance().subAccessToken = null;
    }

    @After
    public void tearDown() {
        MainApplication.getApplication().getMqttManager().disconnect();
    }

    protected void open(String deviceId) {
        Intent intent = new Intent(MainApplication.getApplication(), screen()).putExtra("deviceId", deviceId);
        controller = Robolectric.buildActivity(screen(), intent).setup();
        activity = controller.get();
    }

    protected View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int icon(int id) {
        // Reads the resource the drawable was created from, so icons are compared by resource id.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    protected void openAndPlay() {
        open("cam1");
        // Playback counts as started once the connect-info layout is gone.
        waitFor(() -> view(R.id.layout_connect_info).getVisibility() == View.GONE);
    }

    @Test
    public void playsAndControls() throws Exception {
        openAndPlay();
        assertEquals(1, ((ViewGroup) view(R.id.layout_play_content)).getChildCount());
        assertEquals("Door", text(R.id.tv_title));
        assertNotNull(LorrenoBusiness.getInstance().subAccessToken);

        // Switching definition shows the new label and reconnects, so the wait for playback is
        // repeated.
        view(R.id.btn_definition).performClick();
        assertEquals("标清", text(R.id.tv_definition));
        waitFor(() -> view(R.id.layout_connect_info).getVisibility() == View.GONE);

        view(R.id.btn_voice).performClick();
        assertEquals(R.mipmap.icon_eques_play_voice, icon(R.id.iv_voice));
        view(R.id.btn_voice).performClick();
        assertEquals(R.mipmap.icon_eques_play_mute, icon(R.id.iv_voice));

        // The 2 ms pause between captures lets the two snapshots be saved as distinct files, as
        // the count of 2 requires.
        view(R.id.btn_capture).performClick();
        Thread.sleep(2);
        view(R.id.btn_capture).performClick();
        File[] snapshots = new File(FileUtil.getSnapshotPath(), "cam1").listFiles();
        assertEquals(2, snapshots.length);
        assertTrue(snapshots[0].length() > 0);

        view(R.id.btn_record_video).performClick();
        assertEquals(View.VISIBLE, view(R.id.layout_recording_video).getVisibility());
        // The recording layout shows while recording, and the timer text is polled until it
        // appears.
        waitFor(() -> "00:00:00".equals(text(R.id.tv_timer)));
        view(R.id.btn_stop_record_video).performClick();
        assertEquals(View.GONE, view(R.id.layout_recording_video).getVisibility());
        assertEquals(1, new File(FileUtil.getMoviesPath(), "cam1").listFiles().length);

        view(R.id.btn_speak).performClick();
        // Starting talk is confirmed by a toast, so it is polled before the icon is checked.
        waitFor(() -> "已开启对讲".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.icon_lorreno_play_speak_on, icon(R.id.iv_speak));
        view(R.id.btn_speak).performClick();
        assertEquals(R.mipmap.icon_lorreno_play_speak_off, icon(R.id.iv_speak));

        // the speed ticks each second on the looper and measures the interval by the wall clock
        LCOpenSDK_EventListener listener = (LCOpenSDK_EventListener) activity.getClass().getDeclaredField("listener").get(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 72 bytes are reported after the first tick, and the real sleep makes the wall-clock
        // interval close to one second before the next tick computes the speed.
        listener.onReceiveData(0, 72);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 72 bytes over a second is 9 hundredths of a KB/S, less as the interval runs over
        assertTrue(text(R.id.tv_speed), text(R.id.tv_speed).matches("0\\.0[5-9]KB/S"));
    }

    @Test
    public void removedDeviceClosesTheScreenAndLeavingReleasesTalkAndWindow() {
        openAndPlay();
        view(R.id.btn_speak).performClick();
        // Removing the device from the cache and posting DeviceEvents must finish the screen; the
        // right button still opens the more screen with cam1 afterwards.
        MainApplication.getApplication().getDeviceCache().remove("cam1");
        EventBus.getDefault().post(new DeviceEvent(0, null));
        EventBus.getDefault().post(new DeviceEvent(0, null));
        assertTrue(activity.isFinishing());
        view(R.id.iv_right).performClick();
        assertEquals("cam1", shadowOf(activity).getNextStartedActivity().getStringExtra("deviceId"));

        // After destroy, idling runs posted work; talk must be off and the play container emptied.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.icon_lorreno_play_speak_off, icon(R.id.iv_speak));
        assertEquals(0, ((ViewGroup) view(R.id.layout_play_content)).getChildCount());
    }

    @Test
    public void offlineCameraShowsTheFailure() {
        open("cam2");
        // The offline camera never plays, and the status text is polled until it shows the failure
        // message.
        waitFor(() -> "连接失败，请重试".equals(text(R.id.tv_status)));
    }

    @Test
    public void fullScreenAndBackToPortrait() {
        openAndPlay();
        view(R.id.btn_full_screen).performClick();
        // Robolectric does not rotate on its own, so after the requested orientation changes the
        // test sets the qualifiers and applies a configuration change itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, view(R.id.title_view).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btn_exit_fullscreen).getVisibility());

        // Back in full screen returns to portrait rather than leaving, and the title and exit
        // button switch back.
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, view(R.id.title_view).getVisibility());
        assertEquals(View.GONE, view(R.id.btn_exit_fullscreen).getVisibility());
    }
}
