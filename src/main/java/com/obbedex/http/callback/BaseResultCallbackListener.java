package com.obbedex.http.callback;

import okhttp3.Call;

/**
 * The answer to one request sent through {@link com.obbedex.http.HttpManager}, always on the main
 * thread. requestType is the number the model gave the request; requestUrlPath the path (or URL)
 * it was sent to.
 */
public interface BaseResultCallbackListener<T> {
    void onSuccess(T result, int requestType, String requestUrlPath);

    /** code: the HTTP status for a reply other than 2xx, "-1" when no reply came. */
    void onError(Call call, String code, Exception e, int requestType, String requestUrlPath);
}
