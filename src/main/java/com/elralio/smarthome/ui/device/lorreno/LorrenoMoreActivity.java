/*
 * Replaces the inherited device deletion with a two-step unbind, first through LorrenoBusiness and
 * then through DeviceApiUnit. A loading dialog tagged "get_data" opens before the first request
 * and stays up until the second one reports back.
 */
package com.elralio.smarthome.ui.device.lorreno;

import com.lorreno.api.LorrenoApiListener;
import com.lorreno.api.LorrenoBusiness;
import com.elralio.smarthome.support.api.CommonApiListener;
import com.elralio.smarthome.support.api.DeviceApiUnit;
import com.elralio.smarthome.support.api.RecordApiUnit;
import com.elralio.smarthome.support.util.ToastUtil;
import com.elralio.smarthome.support.view.dialog.DialogUtil;
import com.elralio.smarthome.ui.device.DeviceMoreActivity;

public class LorrenoMoreActivity extends DeviceMoreActivity {
    
    @Override
    public void deleteDevice() {
        // The tag must match the dismissDialog calls in unbindCloud, the only places this dialog
        // is closed.
        DialogUtil.showLoadingDialog(this, "get_data");
        // The Lorreno unbind comes first; the cloud unbind runs whether it succeeds or fails, and
        // a failure only shows a toast.
        LorrenoBusiness.getInstance().unBindDevice(device.deviceId, new LorrenoApiListener<Object>() {
            @Override
            public void onSuccess(Object o) {
                unbindCloud();
            }
            
            @Override
            public void onFail(String errorCode, String errorMsg) {
                unbindCloud();
                // The toast follows the start of the cloud unbind, so it can appear while the
                // loading dialog is still shown.
                ToastUtil.show(errorMsg);
            }
        });
    }
    
    private void unbindCloud() {
        // On success it refreshes the home alarm records, the simple alarm-record cache and the
        // device cache before closing the dialog; on failure it just closes it and shows the
        // error.
        DeviceApiUnit.getInstance().unbindDevice(
                device.deviceId,
                new CommonApiListener<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // 更新首页信息
                        RecordApiUnit.getInstance().getAlarmRecordsForHome();
                        // 刷新消息缓存
                        RecordApiUnit.getInstance().getAlarmRecordsSimple(null);
                        DeviceApiUnit.getInstance().refreshDeviceCacheNet(null);
                        DialogUtil.dismissDialog(LorrenoMoreActivity.this, "get_data");
                    }
        
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        DialogUtil.dismissDialog(LorrenoMoreActivity.this, "get_data");
                        ToastUtil.show(errorMsg);
                    }
                }
        );
    }
}
