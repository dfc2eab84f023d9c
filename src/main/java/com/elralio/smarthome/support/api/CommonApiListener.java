/*
 * Callback pair: data on success, or an error code and message.
 */
package com.elralio.smarthome.support.api;

public interface CommonApiListener<T> {
    void onSuccess(T bean);

    void onFail(int errCode, String msg);
}
