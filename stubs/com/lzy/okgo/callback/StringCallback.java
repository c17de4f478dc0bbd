// Stand-in for OkGo's string callback (see com.lzy.okgo.OkGo): the response body as text,
// delivered on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {
    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }
}
