/*
 * Finds the device in the application's cache by the deviceId extra, fills in the title bar and
 * icon, and shows either the offline layout or the device layout. On each DeviceEvent it fetches
 * the device from the cache again. It redraws when the whole cache was refreshed or when this
 * device changed.
 */
package com.elralio.smarthome.ui.device;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elralio.smarthome.R;
import com.elralio.smarthome.base.BaseSupportActivity;
import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.support.device.Device;
import com.elralio.smarthome.support.device.DeviceInfoMap;
import com.elralio.smarthome.support.event.DeviceEvent;
import com.elralio.smarthome.support.view.TitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The detail screen the device types without a screen of their own share: the device's name and
 * icon, whether it is online, and the more button. It closes when the device leaves the cache.
 */
public abstract class DeviceDetailActivity extends BaseSupportActivity {
    protected Device device;
    private TitleView titleView;
    private View layout_offline;
    private View layout_device;

    @Override
    protected int getContentResId() {
        return R.layout.activity_device_detail;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_view);
        // A placeholder title stays until updateView puts in the device's alias.
        titleView.title(getString(R.string.unknown_device))
                .enableBack(this)
                .right(R.mipmap.icon_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // device is read at click time, so the ID of the currently cached object
                        // is passed on.
                        Intent intent = new Intent(DeviceDetailActivity.this, DeviceMoreActivity.class);
                        intent.putExtra("deviceId", device.deviceId);
                        startActivity(intent);
                    }
                });
        layout_offline = findViewById(R.id.layout_offline);
        layout_device = findViewById(R.id.layout_device);
        device = MainApplication.getApplication().getDeviceCache().get(getIntent().getStringExtra("deviceId"));
        // With no device for this ID, the screen closes and returns before updateView, which needs
        // the device.
        if (device == null) {
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_icon)).setImageResource(DeviceInfoMap.getIconByDevice(device));
        updateView();
    }

    private void updateView() {
        titleView.title(device.getAlias());
        // Exactly one of the two layouts shows, chosen by the online flag.
        layout_offline.setVisibility(device.isOnLine() ? View.GONE : View.VISIBLE);
        layout_device.setVisibility(device.isOnLine() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected View getFullscreenPaddingLayout() {
        return titleView;
    }

    @Override
    public void onClickView(View v) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceEvent event) {
        // The device is fetched again on every event so the field follows whatever object the
        // cache now holds for this ID.
        device = MainApplication.getApplication().getDeviceCache().get(device.deviceId);
        if (device == null) {
            finish();
        } else if (event.action == 0 || event.device != null && TextUtils.equals(device.deviceId, event.device.deviceId)) {
            updateView();
        }
    }

    @Override
    public boolean finishWhenLogout() {
        return true;
    }
}
