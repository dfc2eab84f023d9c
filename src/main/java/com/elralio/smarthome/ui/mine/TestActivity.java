/*
 * Test screen whose buttons each fire one backend call and report the outcome as a toast or a log
 * line. initView registers this activity as the click listener of each button, and onClickView
 * tells them apart by comparing the clicked view with the stored fields. One button binds a device
 * from the two typed-in fields. Another initialises the third-party account SDK and then looks up
 * an open id, and a third logs the byte length of a Base64 decode. Clicks matching no branch do
 * nothing.
 */
package com.elralio.smarthome.ui.mine;

import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorreno.api.LorrenoApiListener;
import com.lorreno.api.LorrenoBusiness;
import com.lorreno.api.entity.SubAccountBean;
import com.elralio.smarthome.R;
import com.elralio.smarthome.base.BaseSupportActivity;
import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.support.api.CommonApiListener;
import com.elralio.smarthome.support.api.DeviceApiUnit;
import com.elralio.smarthome.support.log.WLog;
import com.elralio.smarthome.support.util.ToastUtil;
import com.elralio.smarthome.support.view.TitleView;

public class TestActivity extends BaseSupportActivity {

    private static final String GET_DATA = "get_data";


    private TitleView titleView;
    /**
     * Read only at click time, so whatever text they hold then is sent as is, with no check that
     * it is non-empty.
     */
    private EditText et_device_id, et_device_type;
    private TextView btn_bind_device, btn_notification, btn_city, btn_decode;



    @Override
    protected int getContentResId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_view);
        titleView.title("测试").enableBack(this);
        et_device_id = findViewById(R.id.et_device_id);
        et_device_type = findViewById(R.id.et_device_type);
        btn_bind_device = findViewById(R.id.btn_bind_device);
        btn_bind_device.setOnClickListener(this);
        btn_notification = findViewById(R.id.btn_notification);
        btn_notification.setOnClickListener(this);
        btn_decode = findViewById(R.id.btn_decode);
        btn_decode.setOnClickListener(this);
        btn_city = findViewById(R.id.btn_city);
        btn_city.setOnClickListener(this);
    }

    @Override
    protected View getFullscreenPaddingLayout() {
        return titleView;
    }



    @Override
    public void onClickView(View view) {
        if(view == btn_bind_device) {
            // After a successful bind the device cache is refreshed from the network, with a null
            // argument, so the new device shows up elsewhere; a failure toasts the server's
            // message.
            DeviceApiUnit.getInstance().bindDevice(et_device_id.getText().toString(), et_device_type.getText().toString(), new CommonApiListener() {
                @Override
                public void onSuccess(Object bean) {
                    ToastUtil.show("绑定成功");
                    DeviceApiUnit.getInstance().refreshDeviceCacheNet(null);
                }

                @Override
                public void onFail(int errCode, String msg) {
                    ToastUtil.show(msg);
                }
            });
        } else if(view == btn_notification) {
            // The open-id lookup is issued only from init's success callback, so it never runs
            // before the SDK reports it is ready; an init failure toasts its message and skips the
            // lookup.
            LorrenoBusiness.getInstance().init(MainApplication.getApplication(), new LorrenoBusiness.InitListener() {
                @Override
                public void onSuccess() {
                    LorrenoBusiness.getInstance().getOpenIdByAccount("13000000000", new LorrenoApiListener<SubAccountBean>() {
                        @Override
                        public void onSuccess(SubAccountBean bean) {
                            ToastUtil.show(bean.openid);
                        }

                        @Override
                        public void onFail(String err, String msg) {
                            ToastUtil.show(msg);
                        }
                    });
                }

                @Override
                public void onFailed(String msg) {
                    ToastUtil.show(msg);
                }
            });
        } else if(view == btn_decode) {
            // Only the length of the decoded bytes is logged, never their content.
            WLog.i(Base64.decode("YourAppSecretKey", Base64.NO_WRAP).length);
        }
    }

    @Override
    public boolean finishWhenLogout() {
        return true;
    }



}
