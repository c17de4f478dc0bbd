// Stand-in for OkGo's response (see com.lzy.okgo.OkGo): the body as the callback gets it (null
// when the call failed).
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
