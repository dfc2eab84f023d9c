/*
 * Callback with one success method taking the result and one failure method taking a code and a
 * message.
 */
package com.lorreno.api;

public interface LorrenoApiListener<T> {
    void onSuccess(T obj);

    void onFail(String errCode, String errMsg);
}
