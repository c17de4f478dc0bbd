// Stand-in for OkGo's request builder (see com.lzy.okgo.OkGo): the chain the program calls, sent
// through OkHttp, the answer delivered to the callback on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request<T, R>> {
    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();
    protected String cacheKey;
    /**
     * This stub only stores cacheKey and cacheMode; OkGo uses them to read and write its response
     * cache when the call runs.
     */
    protected CacheMode cacheMode = OkGo.getInstance().getCacheMode();

    /**
     * Unlike OkGo's builder, which copies OkGo's common params and headers in here, this stub adds
     * neither.
     */
    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /** The OkHttp request this builder describes. */
    public abstract okhttp3.Request generateRequest();

    /** Sends the request (retrying a failed connection up to the retry count) and reports the body as text. */
    public void execute(final StringCallback callback) {
        send(OkGo.getInstance().getOkHttpClient().newCall(generateRequest()), callback, 0);
    }

    private void send(Call call, final StringCallback callback, final int tried) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (tried < OkGo.getInstance().getRetryCount() && !call.isCanceled()) {
                    send(call.clone(), callback, tried + 1);
                } else {
                    deliver(callback, new Response<String>(null), false);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    String body = response.body() == null ? null : response.body().string();
                    deliver(callback, new Response<>(body), response.isSuccessful());
                } catch (IOException e) {
                    deliver(callback, new Response<String>(null), false);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final StringCallback callback, final Response<String> response, final boolean success) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
