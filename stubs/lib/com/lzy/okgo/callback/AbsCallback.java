/*
 * Part of the OkGo stand-in (see com.lzy.okgo.OkGo): the callback base, whose onError does nothing.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> implements Callback<T> {
    @Override
    public void onError(Response<T> response) {
    }
}
