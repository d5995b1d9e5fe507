/*
 * Turns each report object into a JSON body with fastjson and posts it with OkHttp. The keys come
 * from the bean getters, and processId and appId from ZaltadorCollect's CollectBuilder are added.
 * Every instance shares the static client, executor and last context, so it makes no difference
 * which instance a caller uses. Game start and game download reports are dropped before sending
 * when the builder lists this app. Of all the reports, only the activation is kept across a failed
 * send: it waits in preferences until a 2xx reply removes it, while any other failed report is
 * logged and lost.
 */
package com.zaltador.collect.proxy;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvivel.foundation.config.EnvConstants;
import com.obbedex.ft_logger.LogProxy;
import com.zaltador.collect.ZaltadorCollect;
import com.zaltador.collect.builder.CollectBuilder;
import com.zaltador.collect.info.impl.ActivateInfo;
import com.zaltador.collect.info.impl.CheckDomainResultInfo;
import com.zaltador.collect.info.impl.CreateInfo;
import com.zaltador.collect.info.impl.EventInfo;
import com.zaltador.collect.info.impl.GameDownloadInfo;
import com.zaltador.collect.info.impl.GameLoginInfo;
import com.zaltador.collect.info.impl.GameStartInfo;
import com.zaltador.collect.info.impl.NetWorkConsumeInfo;
import com.zaltador.collect.info.impl.NetWorkErrorInfo;
import com.zaltador.collect.info.impl.SDKLoginInfo;
import com.zaltador.collect.info.impl.StartInfo;
import com.zaltador.collect.info.impl.UserDefinedInfo;
import com.zaltador.collect.utils.Utils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends each report to the collect server at &lt;SDK server&gt;/collect/&lt;kind&gt;: the report's
 * fields as JSON, with the run's processId and the app id. The JSON is taken when the report is
 * made; sending happens in order on one background thread, so no caller waits for the network.
 */
public class ProxyCollect {
    private static final String TAG = "ProxyCollect";
    public static final String PATH = "/collect/";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * 10 s to connect and 10 s to read; a slower server makes the send throw, and the report is
     * only logged.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    /**
     * A single thread keeps the sends in submission order; as a daemon it does not hold the JVM
     * open for reports still queued.
     */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "collect-sender");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Context of the latest caller. It is volatile because callers on any thread write it, and it
     * lets a report passed a null context still find the server address.
     */
    private static volatile Context lastContext;

    /** Called when the server took the report. */
    private interface Delivered {
        /**
         * Runs on the sender thread, and only after a 2xx response.
         */
        void run();
    }

    public void collectActivate(Context context, ActivateInfo info) {
        // The activation is kept until the server takes it; init sends a kept one again.
        String body = body(info);
        // Stored before the send is queued, so a failure or a process death mid-send still leaves
        // the body for a later resendActivate.
        Utils.prefs(context).edit().putString(Utils.KEY_ACTIVE_DATA, body).apply();
        resendActivate(context, body);
    }

    public void resendActivate(final Context context, String body) {
        post(context, "activate", RequestBody.create(JSON_TYPE, body), new Delivered() {
            @Override
            public void run() {
                // The stored body is removed only here, after the server took it; a non-2xx reply
                // or an exception leaves it in place.
                Utils.prefs(context).edit().remove(Utils.KEY_ACTIVE_DATA).apply();
            }
        });
    }

    public void collectStart(Context context, StartInfo info) {
        send(context, "start", info);
    }

    public void collectCreateRole(Context context, CreateInfo info) {
        send(context, "createRole", info);
    }

    public void collectGameLogin(Context context, GameLoginInfo info) {
        send(context, "gameLogin", info);
    }

    public void collectSDKLogin(Context context, SDKLoginInfo info) {
        send(context, "sdkLogin", info);
    }

    public void collectUserDefined(Context context, UserDefinedInfo info) {
        send(context, "userDefined", info);
    }

    public void collectEvent(Context context, EventInfo info) {
        send(context, "event", info);
    }

    public void collectNetWorkError(Context context, NetWorkErrorInfo info) {
        send(context, "networkError", info);
    }

    public void collectNetWorkConsumeTime(Context context, NetWorkConsumeInfo info) {
        send(context, "networkConsume", info);
    }

    public void collectGameStart(Context context, GameStartInfo info) {
        CollectBuilder builder = ZaltadorCollect.getInstance().mCollectBuilder;
        // With no builder yet the report is sent; it is dropped only when this app's id appears in
        // the close-start list.
        if (builder != null && builder.isCloseGameStart()) {
            return;
        }
        send(context, "gameStart", info);
    }

    public void collectGameDownload(Context context, GameDownloadInfo info) {
        CollectBuilder builder = ZaltadorCollect.getInstance().mCollectBuilder;
        // Same rule as game start, checked against the close-download list.
        if (builder != null && builder.isCloseGameDownload()) {
            return;
        }
        send(context, "gameDownload", info);
    }

    public void collectCheckDomain(Context context, CheckDomainResultInfo info) {
        send(context, "checkDomain", info);
    }

    /** Uploads a screenshot and a log file, each as a file part, with the run's processId and app id. */
    public void collectUploadImageAndLog(Activity activity, File image, File log) {
        // Built as a multipart form rather than JSON; the two ids go as plain text parts.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("processId", Utils.processId)
                .addFormDataPart("appId", String.valueOf(appId()));
        // A null file is simply left out, so either file may be sent alone, or neither.
        if (image != null) {
            form.addFormDataPart("image", image.getName(), RequestBody.create(MediaType.parse("image/*"), image));
        }
        if (log != null) {
            form.addFormDataPart("log", log.getName(), RequestBody.create(MediaType.parse("text/plain"), log));
        }
        post(activity, "uploadImageAndLog", form.build(), null);
    }

    private void send(Context context, String kind, Object info) {
        post(context, kind, RequestBody.create(JSON_TYPE, body(info)), null);
    }

    private static String body(Object info) {
        // fastjson maps the bean through its getters, so the JSON keys follow the getter names;
        // processId and appId are put last and replace any keys of the same name.
        JSONObject json = (JSONObject) JSON.toJSON(info);
        json.put("processId", Utils.processId);
        json.put("appId", appId());
        return json.toJSONString();
    }

    private static String appId() {
        CollectBuilder builder = ZaltadorCollect.getInstance().mCollectBuilder;
        // Null until ZaltadorCollect holds a builder.
        return builder == null ? null : builder.getAppId();
    }

    private void post(Context context, final String kind, final RequestBody body, final Delivered delivered) {
        // A queued game start may come without a context; the last one seen gives the server address.
        if (context != null) {
            // The application context is kept rather than the caller's, so the static field does
            // not hold on to an activity; the caller's own context is used only if there is no
            // application context.
            lastContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (lastContext == null) {
            LogProxy.d(TAG, kind + " report not sent: no context");
            return;
        }
        // The address is resolved on the caller's thread when the report is posted; a gameStart
        // report goes to the server URL followed by /collect/gameStart.
        final String url = EnvConstants.serverUrl(lastContext) + PATH + kind;
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the response. A non-2xx reply only skips the delivered
                // step and logs nothing, while network errors and timeouts are logged.
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
                    if (response.isSuccessful() && delivered != null) {
                        delivered.run();
                    }
                } catch (Exception e) {
                    LogProxy.d(TAG, kind + " report not sent: " + e.getMessage());
                }
            }
        });
    }
}
