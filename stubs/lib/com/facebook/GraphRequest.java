/*
 * Stand-in for the Facebook Android SDK (facebook-core): a Graph API request, answered from what
 * FacebookStandIn was handed. The answer comes back on the main thread, as executeAsync does.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    /**
     * The parameters and HTTP method are dropped, so the answer depends only on the token and
     * path, whereas the real GraphRequest sends both with the request.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse response;
            String json = FacebookStandIn.graph(accessToken, graphPath);
            if (json == null) {
                response = new GraphResponse(null, accessToken == null
                        ? "An active access token must be used to query information about the current user."
                        : "Unsupported get request: " + graphPath);
            } else {
                try {
                    response = new GraphResponse(new JSONObject(json), null);
                } catch (JSONException e) {
                    response = new GraphResponse(null, e.getMessage());
                }
            }
            if (callback != null) {
                callback.onCompleted(response);
            }
        });
    }
}
