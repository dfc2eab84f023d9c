/*
 * A bean holding one int, which stays zero until something sets it.
 */
package com.elralio.smarthome.support.device.bean;

public class IntegerValueBean {
    public int value;
}
