/*
 * Checks HttpManager's POST and GET round trips against a StandInServer whose routes answer in the
 * test. Both calls share one listener that writes each outcome into a list, and each line records
 * the request type, the path, the result or error code, and whether the callback ran on the main
 * looper. The test waits for each answer before sending the next request, so the list order
 * matches the call order.
 */
package com.obbedex.http;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Looper;

import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.config.EnvConstants;
import com.obbedex.http.callback.BaseResultCallbackListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import standin.ServerSetting;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void requestGoesToTheSettingsServerAndItsAnswerReachesTheMainThread() throws Exception {
        // /sdk/init copies the appId parameter into obj, so the expected result 1001 shows the
        // parameter was sent; /sdk/broken throws, and the test expects that to reach onError with
        // code 500.
        server = new StandInServer()
                .route("/sdk/init", r -> "{\"code\":0,\"obj\":\"" + r.param("appId") + "\"}")
                .route("/sdk/broken", r -> { throw new IllegalStateException("down"); });
        Context context = RuntimeEnvironment.getApplication();
        // Directs the SDK's requests to this server's url, so the relative paths passed to post
        // and get resolve against it.
        ServerSetting.pointSdkAt(context, server.url());
        AppInfoData.setGlobalEnv(EnvConstants.TEST);

        List<String> answers = new ArrayList<>();
        BaseResultCallbackListener<String> listener = new BaseResultCallbackListener<String>() {
            @Override
            public void onSuccess(String result, int requestType, String path) {
                // The main= flag is asserted true for both answers, so each callback must run on
                // the main looper, not on the network thread.
                answers.add(requestType + " " + path + " " + result + " main=" + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void onError(Call call, String code, Exception e, int requestType, String path) {
                answers.add(requestType + " " + path + " error " + code + " main=" + (Looper.myLooper() == Looper.getMainLooper()));
            }
        };
        HttpManager.getInstance().post(context, "/sdk/init", Map.of("appId", "1001"), 1, listener);
        // Idles until the first answer is recorded; only then is the second request sent, which
        // fixes the order checked in the final assertion.
        ServerSetting.idleUntil(() -> answers.size() == 1);
        HttpManager.getInstance().get(context, "/sdk/broken", null, 2, listener);
        ServerSetting.idleUntil(() -> answers.size() == 2);

        assertEquals(List.of("1 /sdk/init {\"code\":0,\"obj\":\"1001\"} main=true", "2 /sdk/broken error 500 main=true"), answers);
        // The assertion on answers alone would also pass for a GET to /sdk/init, so the recorded
        // method is checked as well.
        assertEquals("POST", server.requests("/sdk/init").get(0).method);
    }
}
