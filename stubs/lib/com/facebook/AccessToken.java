/* Stand-in for the Facebook Android SDK (facebook-core): the signed-in user's token; the current one is kept here. */
package com.facebook;

public final class AccessToken {
    private static volatile AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public static boolean isCurrentAccessTokenActive() {
        return current != null;
    }

    @Override
    public String toString() {
        return "{AccessToken userId:" + userId + "}";
    }
}
