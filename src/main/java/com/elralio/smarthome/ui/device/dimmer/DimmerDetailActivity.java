/*
 * Shows the dimmer detail screen and sends the user's changes to the device. initView looks up the
 * Device in the application cache by the "deviceId" extra and closes the screen if it is not
 * found. It then draws the screen from cached data and asks the API for fresh properties. Slider
 * releases, the switch button and the three scene items publish JSON commands; the screen itself
 * changes only through updateView. updateView runs when the API fetch succeeds and when a matching
 * DeviceEvent arrives. Both paths re-read the shared fields brightness, colorTemperature and
 * switchOnOff.
 */
package com.elralio.smarthome.ui.device.dimmer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elralio.smarthome.R;
import com.elralio.smarthome.base.BaseSupportActivity;
import com.elralio.smarthome.base.BaseSupportFragment;
import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.support.api.CommonApiListener;
import com.elralio.smarthome.support.api.DeviceApiUnit;
import com.elralio.smarthome.support.device.Device;
import com.elralio.smarthome.support.device.bean.ThingData;
import com.elralio.smarthome.support.event.DeviceEvent;
import com.elralio.smarthome.support.mqtt.PublishHelper;
import com.elralio.smarthome.support.view.TitleView;
import com.elralio.smarthome.ui.device.DeviceMoreActivity;
import com.elralio.smarthome.ui.device.dimmer.data.DimmerData;
import com.elralio.smarthome.ui.device.dimmer.view.DimmerBrightnessSeekBar;
import com.elralio.smarthome.ui.device.dimmer.view.DimmerColorTemperatureSeekBar;
import com.elralio.smarthome.ui.device.smartswitch.SmartSwitchCmdHelper;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 调光灯详情
 */
public class DimmerDetailActivity extends BaseSupportActivity {

    private TitleView titleView;
    private View layout_offline;
    private View layout_device;
    private TextView tv_brightness;
    private TextView tv_color_temp;
    private View item_scene1;
    private View item_scene2;
    private View item_scene3;
    private ImageView btn_switch;
    private DimmerBrightnessSeekBar seekbar_brightness;
    private DimmerColorTemperatureSeekBar seekbar_color_temperature;

    /**
     * Assigned in initView and replaced with the cached instance on every DeviceEvent, so the
     * click and slider handlers always read the latest object.
     */
    protected Device device;
    /**
     * Values used before any report arrives. updateView resets brightness and colorTemperature to
     * 50 when a report leaves them out. switchOnOff keeps its last value instead.
     */
    private int brightness = 50;
    private int colorTemperature = 50;
    private int switchOnOff = 1;

    @Override
    protected int getContentResId() {
        return R.layout.activity_device_detail_dimmer;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_view);
        titleView.title(getString(R.string.unknown_device))
                .enableBack(this)
                .right(R.mipmap.icon_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 打开device more
                        Intent intent = new Intent(DimmerDetailActivity.this, DeviceMoreActivity.class);
                        // device is read when the button is clicked, not when the listener is
                        // built. This is why the listener can be set up before device is assigned
                        // further down.
                        intent.putExtra("deviceId", device.deviceId);
                        startActivity(intent);
                    }
                });
        layout_offline = findViewById(R.id.layout_offline);
        layout_device = findViewById(R.id.layout_device);
        tv_brightness = findViewById(R.id.tv_brightness);
        tv_color_temp = findViewById(R.id.tv_color_temp);
        item_scene1 = findViewById(R.id.item_scene1);
        item_scene1.setOnClickListener(this);
        item_scene2 = findViewById(R.id.item_scene2);
        item_scene2.setOnClickListener(this);
        item_scene3 = findViewById(R.id.item_scene3);
        item_scene3.setOnClickListener(this);
        btn_switch = findViewById(R.id.btn_switch);
        btn_switch.setOnClickListener(this);
        seekbar_brightness = findViewById(R.id.seekbar_brightness);
        seekbar_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates the percentage label on every progress change, while the user drags and
                // also when updateView sets the progress. Commands are sent only in
                // onStopTrackingTouch, so setting progress from code never publishes one.
                tv_brightness.setText(String.format(Locale.getDefault(), "%d%%", progress));
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends a command only when the user lets go, so a drag sends one request with the
                // final value instead of one per step.
                PublishHelper.publishRequest(DimmerCmdHelper.createSetBrightness(device.deviceId, seekBar.getProgress()));
            }
        });

        seekbar_color_temperature = findViewById(R.id.seekbar_color_temperature);
        seekbar_color_temperature.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_color_temp.setText(String.format(Locale.getDefault(), "%d%%", progress));
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                PublishHelper.publishRequest(DimmerCmdHelper.createSetColorTemperature(device.deviceId, seekBar.getProgress()));
            }
        });

        String deviceId = getIntent().getStringExtra("deviceId");
        device = MainApplication.getApplication().getDeviceCache().get(deviceId);
        // If the device is not in the cache, the screen closes before updateView, because
        // updateView reads fields of device.
        if (device == null) {
            finish();
            return;
        }
        // Draws from whatever thing data the cache already holds, so the screen is filled in
        // before the API call returns.
        updateView();
        getDeviceData();
    }

    @Override
    protected View getFullscreenPaddingLayout() {
        return titleView;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClickView(View v) {
        if (v == btn_switch) {
            // Asks for the opposite of the last reported state: 0 sends 1, and any other value
            // sends 0. The icon changes only when a later update runs updateView.
            PublishHelper.publishRequest(SmartSwitchCmdHelper.createSwitchCmd(device.deviceId, device.type, switchOnOff == 0 ? 1 : 0));
        } else if (v == item_scene1) {
            // Each scene sets color temperature and brightness to the same value: 30, 50 or 70
            // here.
            PublishHelper.publishRequest(DimmerCmdHelper.createSetDimmer(device.deviceId, 30, 30));
        } else if (v == item_scene2) {
            PublishHelper.publishRequest(DimmerCmdHelper.createSetDimmer(device.deviceId, 50, 50));
        } else if (v == item_scene3) {
            PublishHelper.publishRequest(DimmerCmdHelper.createSetDimmer(device.deviceId, 70, 70));
        }
    }

    private void getDeviceData() {
        DeviceApiUnit.getInstance().getDeviceProperties(device.deviceId, new CommonApiListener<ThingData>() {
            @Override
            public void onSuccess(ThingData bean) {
                // Stores the fetched data on the shared Device object before redrawing, so
                // updateView parses the new report.
                device.thingData = bean;
                updateView();
            }

            @Override
            public void onFail(int code, String message) {

            }
        });
    }

    private void updateView() {
        titleView.title(device.getAlias());
        // Offline hides the controls and shows the offline layout. The values below are still
        // parsed and applied to the hidden views.
        if (device.isOnLine()) {
            layout_offline.setVisibility(View.GONE);
            layout_device.setVisibility(View.VISIBLE);
        } else {
            layout_offline.setVisibility(View.VISIBLE);
            layout_device.setVisibility(View.GONE);
        }

        String jsonData = device.getThingData().getProperties().getMetadata().getReported();
        // When there is no reported JSON, all three fields keep their earlier values. Example: a
        // report with PowerSwitch_1 but no Brightness leaves the switch state as reported and sets
        // brightness to 50.
        if (jsonData != null) {
            DimmerData dimmerData = JSON.parseObject(jsonData, DimmerData.class);
            if (dimmerData.PowerSwitch_1 != null)
                switchOnOff = dimmerData.PowerSwitch_1.value;
            if (dimmerData.Brightness != null)
                brightness = dimmerData.Brightness.value;
            else
                brightness = 50;
            if (dimmerData.ColorTemp != null)
                colorTemperature = dimmerData.ColorTemp.value;
            else
                colorTemperature = 50;
        }

        // While the device is off, the sliders are disabled and their positions stay where they
        // were. The labels below still show the stored values.
        if (switchOnOff == 0) {
            // 关
            seekbar_brightness.setEnabled(false);
            seekbar_color_temperature.setEnabled(false);
        } else {
            seekbar_brightness.setEnabled(true);
            seekbar_color_temperature.setEnabled(true);
            // The second argument animates the move. The change reaches the listeners above, which
            // rewrite the labels.
            seekbar_brightness.setProgress(brightness, true);
            seekbar_color_temperature.setProgress(colorTemperature, true);
        }
        tv_brightness.setText(String.format(Locale.getDefault(), "%d%%", brightness));
        tv_color_temp.setText(String.format(Locale.getDefault(), "%d%%", colorTemperature));
        btn_switch.setImageResource(switchOnOff == 0 ? R.mipmap.icon_dimmer_switch_off : R.mipmap.icon_dimmer_switch_on);
        // An off device shows the common background color; an on device shows white.
        layout_device.setBackgroundResource(switchOnOff == 0 ? R.color.common_bg : R.color.white);
    }

    @Override
    public boolean finishWhenLogout() {
        return true;
    }

    /**
     * 如果有fragment在主activity中显示，会先执行fragment的pop方法
     */
    @Override
    public void onBackPressedSupport() {
        // Closes the top fragment first, if one is visible, before the activity handles back.
        BaseSupportFragment fragment = (BaseSupportFragment) getTopFragment();
        if (fragment != null && fragment.isSupportVisible()) {
            fragment.pop();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceEvent event) {
        // Reloads the device from the cache on every event. If the device has been removed from
        // the cache, the screen closes.
        Device cached = MainApplication.getApplication().getDeviceCache().get(device.deviceId);
        if (cached == null) {
            finish();
            return;
        }
        device = cached;
        // Action 0 redraws without checking which device the event is for. Action 1 redraws only
        // when the event's device id matches this screen's device. Any other action updates the
        // device reference but does not redraw.
        if (event.action == 0) {
            updateView();
        } else if (event.action == 1) {
            // 仅处理本设备的更新
            if (event.device != null && TextUtils.equals(device.deviceId, event.device.deviceId)) {
                updateView();
            }
        }
    }


}
