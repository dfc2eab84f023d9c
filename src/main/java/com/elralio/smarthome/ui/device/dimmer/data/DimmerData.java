/*
 * Holds a dimmer's power switch, brightness and colour temperature readings, each as an
 * IntegerValueBean.
 */
package com.elralio.smarthome.ui.device.dimmer.data;

import com.elralio.smarthome.support.device.bean.IntegerValueBean;

@SuppressWarnings("all")
public class DimmerData {
    
    // 电源开关
    public IntegerValueBean PowerSwitch_1;
    
    // 亮度
    public IntegerValueBean Brightness;
    
    // 色温
    public IntegerValueBean ColorTemp;
    
}
