/*
 * Fills the screen from the device found in the cache by the deviceId extra: its title, the rows
 * DeviceMoreInfoMap gives for its type, and a delete button. Deleting unbinds the device at the
 * cloud and then refreshes the cache. The screen closes in onEvent once a DeviceEvent finds the
 * device no longer cached.
 */
package com.elralio.smarthome.ui.device;

import android.view.View;
import android.widget.LinearLayout;

import com.elralio.smarthome.R;
import com.elralio.smarthome.base.BaseSupportActivity;
import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.support.api.CommonApiListener;
import com.elralio.smarthome.support.api.DeviceApiUnit;
import com.elralio.smarthome.support.device.Device;
import com.elralio.smarthome.support.event.DeviceEvent;
import com.elralio.smarthome.support.util.ToastUtil;
import com.elralio.smarthome.support.view.TitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备更多: the device's entries from DeviceMoreInfoMap and a delete button. The screen closes when
 * its device leaves the cache.
 */
public class DeviceMoreActivity extends BaseSupportActivity {
    protected Device device;
    private TitleView titleView;

    @Override
    protected int getContentResId() {
        return R.layout.activity_device_more;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_view);
        titleView.enableBack(this);
        // The activity itself is the click listener, and onClickView tells the delete button apart
        // by its ID.
        findViewById(R.id.btn_delete).setOnClickListener(this);
        device = MainApplication.getApplication().getDeviceCache().get(getIntent().getStringExtra("deviceId"));
        if (device == null) {
            finish();
            return;
        }
        titleView.title(device.getAlias());
        // This is null when the type has no rows, which leaves only the title and the delete
        // button.
        AbstractDeviceMoreView[] moreViews = DeviceMoreInfoMap.getDeviceMoreView(this, device.type);
        if (moreViews != null) {
            LinearLayout layout_items = findViewById(R.id.layout_items);
            for (AbstractDeviceMoreView moreView : moreViews) {
                layout_items.addView(moreView);
            }
        }
    }

    @Override
    protected View getFullscreenPaddingLayout() {
        return titleView;
    }

    @Override
    public void onClickView(View v) {
        if (v.getId() == R.id.btn_delete) {
            deleteDevice();
        }
    }

    /**
     * Unbinds the device at the cloud, then refreshes the device cache.
     */
    public void deleteDevice() {
        // Success neither closes the screen nor touches the cache here; closing waits for onEvent
        // to see the device gone after the refresh.
        DeviceApiUnit.getInstance().unbindDevice(device.deviceId, new CommonApiListener<Object>() {
            @Override
            public void onSuccess(Object bean) {
                DeviceApiUnit.getInstance().refreshDeviceCacheNet(null);
            }

            @Override
            public void onFail(int errCode, String msg) {
                // On failure the cloud's message is shown and the screen stays open.
                ToastUtil.show(msg);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceEvent event) {
        // Every event, whether a refresh or a single-device change, triggers this check, and only
        // a missing ID closes the screen.
        if (!MainApplication.getApplication().getDeviceCache().containsKey(device.deviceId)) {
            finish();
        }
    }

    @Override
    public boolean finishWhenLogout() {
        return true;
    }
}
