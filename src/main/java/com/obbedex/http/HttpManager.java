/*
 * A single lazily created instance shares one OkHttpClient (15 s connect, 20 s read timeouts) and
 * one main-looper Handler. post and get build a request, resolve the address through url and pass
 * it to send, which enqueues it. send and fail route each outcome to the listener. An address
 * okhttp cannot parse takes the same onError path, with code "-1". getSync and postFormSync
 * instead block in execute and throw IOException on network errors and non-2xx codes.
 */
package com.obbedex.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalvivel.foundation.config.EnvConstants;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.http.callback.BaseResultCallbackListener;
import com.obbedex.http.config.FileInput;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The HTTP client the SDK's models send their requests through (okhttp 3).
 * A path that does not start with "http" is sent to the SDK's server address
 * ({@link EnvConstants#serverUrl(Context)}) + path. The reply's body reaches
 * {@link BaseResultCallbackListener#onSuccess} as a String, on the main thread; a failure or a
 * status other than 2xx reaches onError, also on the main thread.
 */
public class HttpManager {
    private static final String TAG = "HttpManager";
    /**
     * volatile lets the unlocked first check in getInstance see a fully constructed instance.
     */
    private static volatile HttpManager instance;

    /**
     * One client serves all calls, so the async and blocking requests share its connection pool
     * and timeouts.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpManager getInstance() {
        // The unlocked check avoids taking the lock once the instance exists. The second check
        // inside the lock stops two threads from each creating an instance.
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /** POSTs params as a form (application/x-www-form-urlencoded). */
    public void post(Context context, String urlPath, Map<String, String> params, int requestType,
                     BaseResultCallbackListener listener) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value is sent as an empty field rather than dropped. For example,
                // {uid=null} becomes "uid=" in the body.
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        try {
            // Request.Builder.url throws IllegalArgumentException for an address okhttp cannot
            // parse. That exception is caught and reported like a network failure. urlPath must
            // not be null, because url() calls startsWith on it.
            send(new Request.Builder().url(url(context, urlPath)).post(form.build()).build(), requestType, urlPath, listener);
        } catch (IllegalArgumentException e) {
            // no usable address (e.g. the server setting is missing)
            fail(null, "-1", e, requestType, urlPath, listener);
        }
    }

    /** GETs with params in the query. */
    public void get(Context context, String urlPath, Map<String, String> params, int requestType,
                    BaseResultCallbackListener listener) {
        try {
            // HttpUrl.get throws IllegalArgumentException for an unparsable address, which is
            // caught below. addQueryParameter percent-encodes the values, and null becomes empty,
            // as in "?uid=".
            HttpUrl.Builder url = HttpUrl.get(url(context, urlPath)).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    url.addQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            send(new Request.Builder().url(url.build()).get().build(), requestType, urlPath, listener);
        } catch (IllegalArgumentException e) {
            // No Call exists yet, so onError receives null for it.
            fail(null, "-1", e, requestType, urlPath, listener);
        }
    }

    /** Blocking GET of a full URL; returns the body. For callers already off the main thread. */
    public String getSync(String url) throws IOException {
        return execute(new Request.Builder().url(url).get().build());
    }

    /** Blocking multipart POST of params and files to a full URL; returns the body. */
    public String postFormSync(String url, Map<String, String> params, List<FileInput> files) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        if (files != null) {
            for (FileInput f : files) {
                // Each file becomes a part named fileName, with the file's own name as the
                // filename, sent as application/octet-stream.
                body.addFormDataPart(f.fileName, f.file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), f.file));
            }
        }
        return execute(new Request.Builder().url(url).post(body.build()).build());
    }

    private String execute(Request request) throws IOException {
        // try-with-resources closes the response and frees its connection, whether the body is
        // read or an exception leaves the block.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // A missing body returns an empty string. string() reads the whole body into memory.
            return response.body() == null ? "" : response.body().string();
        }
    }

    private static String url(Context context, String urlPath) {
        // Any path starting with "http", https included, is used as is. Otherwise "/user/login"
        // becomes serverUrl + "/user/login", with no slash added between them.
        if (urlPath.startsWith("http")) {
            return urlPath;
        }
        return EnvConstants.serverUrl(context) + urlPath;
    }

    private void send(Request request, final int requestType, final String urlPath,
                      final BaseResultCallbackListener listener) {
        LogProxy.d(TAG, "request " + requestType + " " + request.url());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // Network errors and timeouts arrive here on an okhttp thread and are reported
                // with code "-1".
                fail(call, "-1", e, requestType, urlPath, listener);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    final int code = response.code();
                    // The body is read on the okhttp thread, before the status check, because it
                    // cannot be read once the response is closed in finally. Error replies are
                    // read too, but only their status code is passed on.
                    final String body = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        // A non-2xx reply reports its status as the code. For example, 404 gives
                        // "404", with an IOException whose message is "HTTP 404".
                        fail(call, String.valueOf(code), new IOException("HTTP " + code), requestType, urlPath, listener);
                        return;
                    }
                    // Only the String that has already been read crosses to the main thread. The
                    // response itself is closed in finally, possibly before this Runnable runs.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(body, requestType, urlPath);
                        }
                    });
                } catch (IOException e) {
                    // Reading the body failed; this is reported with code "-1".
                    fail(call, "-1", e, requestType, urlPath, listener);
                } finally {
                    // The response is closed on every path, including the non-2xx return above.
                    response.close();
                }
            }
        });
    }

    private void fail(final Call call, final String code, final Exception e, final int requestType,
                      final String urlPath, final BaseResultCallbackListener listener) {
        LogProxy.e(TAG, "request " + requestType + " failed: " + code + " " + e);
        // The listener is dereferenced inside the posted Runnable, so it must not be null.
        // Otherwise the crash happens on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // onError receives the Call (null when the address failed), the code string, the
                // cause, and the request type and path that were passed in.
                listener.onError(call, code, e, requestType, urlPath);
            }
        });
    }
}
