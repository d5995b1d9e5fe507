package com.obbedex.ft_sdk_tw.utils.facebook;

import android.content.Intent;

import com.facebook.FacebookCallback;
import com.ft.plugin.FacebookShare;

/**
 * Routes a Facebook share result (64207, 64213) to the share that waits for it: FacebookShare's
 * dialog, which settles the callback the share was started with (FBHelper), the same callback
 * BJMGFSdk stored.
 */
public class FacebookShareUtil {
    private static volatile FacebookShareUtil instance;

    public static FacebookShareUtil getInstance() {
        if (instance == null) {
            synchronized (FacebookShareUtil.class) {
                if (instance == null) {
                    instance = new FacebookShareUtil();
                }
            }
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookCallback callback) {
        FacebookShare.Companion.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
