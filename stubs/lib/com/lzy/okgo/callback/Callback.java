/*
 * Part of the OkGo stand-in (see com.lzy.okgo.OkGo): turns the HTTP answer into T, then hears
 * success or failure on the main looper.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
