/*
 * Lists the devices in the application's device cache, one inflated row each showing the icon
 * chosen by DeviceInfoMap and the device alias. initView builds the list once. A DeviceEvent
 * rebuilds it from scratch. Tapping a row passes that row's device to
 * DeviceRoute.startDetailActivity.
 */
package com.elralio.smarthome.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elralio.smarthome.R;
import com.elralio.smarthome.base.BaseSupportFragment;
import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.support.device.Device;
import com.elralio.smarthome.support.device.DeviceInfoMap;
import com.elralio.smarthome.support.device.DeviceRoute;
import com.elralio.smarthome.support.event.DeviceEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备: the cached devices, each with its icon and name; tapping one opens its screen.
 */
public class DeviceFragment extends BaseSupportFragment {
    private LinearLayout layout_devices;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_device;
    }

    @Override
    protected void initView(View view) {
        layout_devices = view.findViewById(R.id.layout_devices);
        showDevices();
    }

    private void showDevices() {
        // Clearing first makes every rebuild start empty, so repeated events never duplicate rows;
        // an empty cache leaves the list blank.
        layout_devices.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final Device device : MainApplication.getApplication().getDeviceCache().values()) {
            // The parent is given so the row gets its layout parameters, but it is not attached
            // here; addView below attaches it exactly once.
            View item = inflater.inflate(R.layout.item_device, layout_devices, false);
            ((ImageView) item.findViewById(R.id.iv_icon)).setImageResource(DeviceInfoMap.getIconByDevice(device));
            ((TextView) item.findViewById(R.id.tv_name)).setText(device.getAlias());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeviceRoute.startDetailActivity(getActivity(), device);
                }
            });
            layout_devices.addView(item);
        }
    }

    /**
     * Runs on the main thread because it rebuilds views, and every DeviceEvent rebuilds the whole
     * list whatever the event holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceEvent event) {
        showDevices();
    }
}
