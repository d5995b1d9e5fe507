/*
 * Sets up a Facebook login button and starts login through it. init uses the given button or
 * builds a new one and applies read permissions from a comma-separated config string. It then
 * registers either the caller's callback or a default one with the SDK's shared CallbackManager.
 * On success the default callback stores the access token in BJMGFSDKTools and posts
 * BJMGFSdkEvent(43) on the EventBus; on cancel or error it shows a toast. init must run before
 * loginFacebook, which clicks the stored button.
 */
package com.obbedex.ft_sdk_tw.utils.facebook;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.jalvivel.foundation.event.BJMGFSdkEvent;
import com.jalvivel.foundation.utils.BaseDomainUtility;
import com.jalvivel.foundation.utils.ToastUtil;
import com.obbedex.ft_eventbus.EventBus;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.widget.FacebookLoginButton;

public class FacebookLoginUtil {

    private static final String TAG = FacebookLoginUtil.class.getSimpleName();

    private static FacebookLoginUtil facebookLoginUtil;

    /**
     * The default EventBus is used by the default callback to announce a successful login.
     */
    private EventBus eventBus = EventBus.getDefault();

    public static FacebookLoginUtil getInstance() {
        if (facebookLoginUtil == null) {

            synchronized (FacebookLoginUtil.class) {
                if (facebookLoginUtil == null) {
                    facebookLoginUtil = new FacebookLoginUtil();
                }
            }
        }

        return facebookLoginUtil;
    }

    /**
     * Set only by the default callback on success.
     */
    private AccessToken mAccessToken;
    private Context mContext;
    private FacebookLoginButton mFacebookLoginButton;

    /**
     * context : 上下文对象
     * button：可为空，null
     * fbCallBack：自定义回调，为空时使用默认回调
     */
    public void init(final Context context, FacebookLoginButton button, FacebookCallback<LoginResult> fbCallBack) {

        mContext = context;
        eventBus.isRegistered(this);

        // With no button given, a new one is built from the context, so loginFacebook has a button
        // to click after init.
        if (button != null) {
            mFacebookLoginButton = button;
        } else {
            mFacebookLoginButton = new FacebookLoginButton(context);
        }

        // Facebook SDK debug logging is switched on by every init call.
        FacebookSdk.setIsDebugEnabled(true);

        if (!TextUtils.isEmpty(BaseDomainUtility.getInstance().getFacebookPermission(context))) {

            // Example: a config of "public_profile,email" splits into two entries, each passed in
            // turn to setReadPermissions.
            String[] permisson = BaseDomainUtility.getInstance().getFacebookPermission(context).split(",");
            for (int i = 0; i < permisson.length; i++) {
                LogProxy.d(TAG, "facebook permisson:" + permisson[i]);
                mFacebookLoginButton.setReadPermissions(permisson[i]);
            }

        }

        // The caller's callback receives the results, and returning here skips the token clearing
        // and logout at the end.
        if (fbCallBack != null) {
            mFacebookLoginButton.registerCallback(BJMGFSdk.getDefault().getCallbackManager(), fbCallBack);
            return;
        } else {
            mFacebookLoginButton.registerCallback(BJMGFSdk.getDefault().getCallbackManager(), new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    LogProxy.i(TAG, "FacebookCallback : onSuccess");

                    mAccessToken = loginResult.getAccessToken();
                    // The stored token is what later Graph requests read, such as the friend list
                    // request via getFBAccessToken.
                    BJMGFSDKTools.getInstance().setFBAccessToken(mAccessToken);
                    Log.i(TAG, "accessToken uid = " + mAccessToken.getUserId());

                    FacebookLoginUtil.this.eventBus.post(new BJMGFSdkEvent(43));

                }

                @Override
                public void onCancel() {
                    LogProxy.i(TAG, "FacebookCallback : onCancel");
                    // The toast uses the context passed to init, captured as final.
                    ToastUtil.showMessage(context, "User Cancel");
                }

                @Override
                public void onError(FacebookException exception) {
                    LogProxy.i(TAG, "FacebookCallback : onError : errorMsg = " + exception.getMessage());
                    ToastUtil.showMessage(context, exception.getMessage());
                }
            });
        }
        // Reached only on the default-callback path, this clears any stored token and logs out the
        // current Facebook session.
        BJMGFSDKTools.getInstance().setFBAccessToken(null);
        LoginManager.getInstance().logOut();
    }

    /**
     * init must have run first, since the button is set there; the login result then goes to
     * whichever callback init registered.
     */
    public void loginFacebook() {
        mFacebookLoginButton.callOnClick();
    }
}
