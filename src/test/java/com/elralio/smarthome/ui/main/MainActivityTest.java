/*
 * Checks the three-tab bottom bar of the main screen. Tapping a tab, or delivering an intent with
 * a "tab" extra, must show that tab's fragment and hide the others. Back must move the task to the
 * back, and a recreated screen must keep the selected tab. The update check must show no dialog
 * when no newer version is published. When one is, the dialog must name it, and its button must
 * hand the APK to DownloadManager under a file name built from the version.
 */
package com.elralio.smarthome.ui.main;

import static com.elralio.smarthome.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elralio.smarthome.R;
import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.standin.CloudStandIn;
import com.elralio.smarthome.support.view.bottombar.BottomBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.get();
        cloud.reset();
    }

    /**
     * Looks the fragment up by its class name as tag, so a fragment that was never added throws
     * here instead of returning false.
     */
    private static boolean shown(MainActivity activity, Class<?> fragment) {
        return !activity.getSupportFragmentManager().findFragmentByTag(fragment.getName()).isHidden();
    }

    @Test
    public void tabsSwitchTheShownFragment() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        BottomBar bottomBar = activity.findViewById(R.id.bottomBar);
        // The tabs are home, devices and mine, in that order, and home is shown at start.
        assertEquals(3, bottomBar.getChildCount());
        assertTrue(shown(activity, SmartHomeFragment.class));
        assertFalse(shown(activity, DeviceFragment.class));

        bottomBar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, DeviceFragment.class));
        assertFalse(shown(activity, SmartHomeFragment.class));

        // newIntent delivers the intent to the running screen; the "tab" extra "mine" selects the
        // third tab without a click.
        controller.newIntent(new Intent().putExtra("tab", "mine"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, MineFragment.class));
        assertFalse(shown(activity, DeviceFragment.class));

        // Back on the main screen moves the task to the back and keeps the activity alive.
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }

    /**
     * Asserts that exactly the given fragment is visible; the simple name in the message tells
     * which fragment failed.
     */
    private static void assertShownAlone(MainActivity activity, Class<?> fragment) {
        for (Class<?> each : new Class<?>[]{SmartHomeFragment.class, DeviceFragment.class, MineFragment.class}) {
            assertEquals(each.getSimpleName(), each == fragment, shown(activity, each));
        }
    }

    @Test
    public void recreatedScreenKeepsItsTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomBar) controller.get().findViewById(R.id.bottomBar)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate saves and restores the screen as a configuration change would; both the
        // selected bar item and the fragment visibility must survive it.
        controller.recreate();
        MainActivity activity = controller.get();
        BottomBar bottomBar = activity.findViewById(R.id.bottomBar);
        assertTrue(bottomBar.getChildAt(1).isSelected());
        assertFalse(bottomBar.getChildAt(0).isSelected());
        assertShownAlone(activity, DeviceFragment.class);

        // A tab switch after recreation must still hide the restored devices fragment.
        bottomBar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShownAlone(activity, MineFragment.class);
    }

    @Test
    public void newerVersionOffersItsDownload() {
        // The freshly reset cloud has no newer version, so no dialog may appear within a second.
        Robolectric.buildActivity(MainActivity.class).setup();
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(ShadowDialog.getLatestDialog());

        // Publishes version code 2 named "2.0"; a new main screen checks again on start and must
        // offer it.
        cloud.setAppVersion(2, "2.0", "http://localhost/SmartHome.apk");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains("2.0"));
        // The button closes the dialog and enqueues exactly one download of the published URL,
        // saved as SmartHome-2.0.apk.
        dialog.findViewById(R.id.btn_active).performClick();
        assertFalse(dialog.isShowing());

        Context context = MainApplication.getApplication();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("http://localhost/SmartHome.apk", request.getUri().toString());
        assertTrue(request.getDestination().getPath().endsWith("/SmartHome-2.0.apk"));
    }
}
