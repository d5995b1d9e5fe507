/*
 * Stand-in for the Facebook app and servers behind the Facebook Android SDK. A test or the example hands it
 * what Facebook holds: the account it signs in, the answer to a share, the Graph answers. Login and share
 * requests reach it through FacebookActivity, started for a result on the host activity (request codes
 * 64206 and 64207) as the real SDK does; the host forwards that result to its CallbackManager. A login with
 * no account handed, or a share with no answer handed, comes back cancelled.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FacebookStandIn {
    public static final String ACTION_LOGIN = "com.facebook.standin.LOGIN";
    public static final String ACTION_SHARE = "com.facebook.standin.SHARE";
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_POST_ID = "post_id";
    public static final String EXTRA_ERROR = "error";

    private static volatile String userId;
    private static volatile String token;
    private static volatile String error;
    private static volatile String postId;
    private static final Map<String, String> graph = new ConcurrentHashMap<>();

    private FacebookStandIn() {
    }

    /** The account Facebook signs in from now on. */
    public static void signIn(String facebookUserId, String accessToken) {
        userId = facebookUserId;
        token = accessToken;
    }

    /** From now on every login and share fails with this message (null: no failure). */
    public static void failWith(String message) {
        error = message;
    }

    /** The post id a share answers from now on. */
    public static void answerShare(String sharedPostId) {
        postId = sharedPostId;
    }

    /** The JSON the Graph API answers on this path (e.g. "me/friends") for a signed-in token. */
    public static void answerGraph(String graphPath, String json) {
        graph.put(graphPath, json);
    }

    public static void reset() {
        userId = null;
        token = null;
        error = null;
        postId = null;
        graph.clear();
        AccessToken.setCurrentAccessToken(null);
    }

    /** The result Facebook's activity gives back to a login or share request. */
    public static final class Answer {
        public final int resultCode;
        public final Intent data;

        Answer(int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    public static Answer answer(Intent request) {
        if (error != null) {
            return new Answer(Activity.RESULT_OK, new Intent().putExtra(EXTRA_ERROR, error));
        }
        if (ACTION_LOGIN.equals(request.getAction()) && token != null) {
            return new Answer(Activity.RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, token).putExtra(EXTRA_USER_ID, userId));
        }
        if (ACTION_SHARE.equals(request.getAction()) && postId != null) {
            return new Answer(Activity.RESULT_OK, new Intent().putExtra(EXTRA_POST_ID, postId));
        }
        return new Answer(Activity.RESULT_CANCELED, null);
    }

    /** The Graph answer for a path, or null when Facebook has none or the token is not the signed-in one. */
    static String graph(AccessToken accessToken, String graphPath) {
        if (accessToken == null || token == null || !token.equals(accessToken.getToken())) {
            return null;
        }
        return graph.get(graphPath);
    }
}
