package com.lorreno.api.entity.base;

/**
 * The open API's answer: code "0" is success, any other code comes with msg.
 */
public class ResultBean<T> {
    public String code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return "0".equals(code);
    }

    public String getCode() {
        return code;
    }
}
