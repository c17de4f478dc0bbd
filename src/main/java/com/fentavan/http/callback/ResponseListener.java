/*
 * Receives a request's outcome: the reply bean, or an error code and message, each tagged with its
 * action type.
 */
package com.fentavan.http.callback;

import com.fentavan.http.RetrofitManager;
import com.fentavan.http.bean.BaseResponseBean;

public interface ResponseListener {
    void onRequestResponse(BaseResponseBean bean, RetrofitManager.RequestActionType actionType);

    void onErrorResponse(RetrofitManager.RequestActionType actionType, int code, String errMsg);
}
