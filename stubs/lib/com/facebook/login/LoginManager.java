/*
 * Stand-in for the Facebook Android SDK (facebook-login): starts Facebook's login activity for a result
 * (request code 64206) and turns that result, forwarded to the CallbackManager, into the login callback.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookStandIn;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
        // Only the access token is cleared in this stub, while the SDK's logOut also clears the
        // current profile and authentication token.
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class)
                .setAction(FacebookStandIn.ACTION_LOGIN)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK || data == null) {
                callback.onCancel();
            } else if (data.getStringExtra(FacebookStandIn.EXTRA_ERROR) != null) {
                callback.onError(new FacebookException(data.getStringExtra(FacebookStandIn.EXTRA_ERROR)));
            } else {
                AccessToken token = new AccessToken(data.getStringExtra(FacebookStandIn.EXTRA_TOKEN),
                        data.getStringExtra(FacebookStandIn.EXTRA_USER_ID));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            }
            return true;
        });
    }
}
