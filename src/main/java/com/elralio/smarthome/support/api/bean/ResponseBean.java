package com.elralio.smarthome.support.api.bean;

/**
 * The home cloud's answer: resultCode 0 is success, any other code comes with resultDesc.
 */
public class ResponseBean<T> {
    public int resultCode;
    public String resultDesc;
    public T data;

    public boolean isSuccess() {
        return resultCode == 0;
    }

    public int getResultCode() {
        return resultCode;
    }
}
