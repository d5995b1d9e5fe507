package com.obbedex.fb;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.facebook.share.Sharer;
import com.ft.plugin.FacebookShare;
import com.ft.plugin.ShareType;
import com.obbedex.ft_logger.LogProxy;

/**
 * Facebook link share, photo share and friend invite for the SDK's game API. They hand on to
 * {@link FacebookShare} (the ShareDialog share); its result comes back through the host's
 * onActivityResult (64207), which BJMGFSdk passes on through FacebookShareUtil, and reaches the
 * callback given here.
 */
public class FBHelper {
    private static final String TAG = "FBHelper";
    private static volatile FBHelper instance;

    public static FBHelper getDefaultInstance() {
        if (instance == null) {
            synchronized (FBHelper.class) {
                if (instance == null) {
                    instance = new FBHelper();
                }
            }
        }
        return instance;
    }

    public void init() {
        FacebookSdk.fullyInitialize();
    }

    public void share(Activity activity, String url, FacebookCallback callback) {
        share(activity, url, ShareType.LINK, callback);
    }

    /** path: a local picture file. */
    public void sharePhoto(String path, Activity activity, FacebookCallback callback) {
        share(activity, path, ShareType.IMAGE, callback);
    }

    /**
     * Facebook no longer has app invites: the invite shares the app link, which opens the game for
     * the friends who follow it. The preview picture is the one the link's page names.
     */
    public void inviteFriend(Activity activity, String appLink, String previewImg, FacebookCallback callback) {
        LogProxy.d(TAG, "invite with " + appLink + ", preview " + previewImg);
        share(activity, appLink, ShareType.LINK, callback);
    }

    private void share(Activity activity, String url, ShareType type, final FacebookCallback callback) {
        WritableMap map = Arguments.createMap();
        map.putString("url", url);
        map.putString("SHARE_TYPE", type.name());
        FacebookShare.Companion.getInstance().share(activity, map, new Promise() {
            @Override
            public void resolve(Object postId) {
                if (callback != null) {
                    callback.onSuccess(new Sharer.Result(postId == null ? null : postId.toString()));
                }
            }

            @Override
            public void reject(String code, String message) {
                reject(code, message, null);
            }

            /** FacebookShare rejects a cancel with an empty code and no cause. */
            @Override
            public void reject(String code, String message, Throwable throwable) {
                if (callback == null) {
                    return;
                }
                if ((code == null || code.isEmpty()) && throwable == null) {
                    callback.onCancel();
                } else {
                    reject(throwable != null ? throwable : new FacebookException(message));
                }
            }

            @Override
            public void reject(Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable instanceof FacebookException ? (FacebookException) throwable
                            : new FacebookException(String.valueOf(throwable.getMessage())));
                }
            }
        });
    }
}
