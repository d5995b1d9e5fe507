/*
 * Stand-in for the Facebook Android SDK (facebook-share): checks the content as the SDK does, then starts
 * Facebook's share activity for a result (request code 64207); that result, forwarded to the CallbackManager,
 * becomes the share callback.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookStandIn;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    public enum Mode {
        AUTOMATIC, NATIVE, WEB, FEED
    }

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.SHARE_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK || data == null) {
                callback.onCancel();
            } else if (data.getStringExtra(FacebookStandIn.EXTRA_ERROR) != null) {
                callback.onError(new FacebookException(data.getStringExtra(FacebookStandIn.EXTRA_ERROR)));
            } else {
                callback.onSuccess(new Sharer.Result(data.getStringExtra(FacebookStandIn.EXTRA_POST_ID)));
            }
            return true;
        });
    }

    public void show(ShareContent content, Mode mode) {
        Intent intent = new Intent(activity, FacebookActivity.class).setAction(FacebookStandIn.ACTION_SHARE)
                .putExtra("mode", mode.name());
        // Only link and photo content get through; video, multimedia and other content fail as
        // empty here, unlike the SDK, which can share them.
        if (content instanceof ShareLinkContent && ((ShareLinkContent) content).getContentUrl() != null) {
            intent.putExtra("link", ((ShareLinkContent) content).getContentUrl().toString());
        } else if (content instanceof SharePhotoContent && !((SharePhotoContent) content).getPhotos().isEmpty()) {
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                // A photo given only by an image URL fails here, unlike the SDK, which accepts
                // either a bitmap or an image URL.
                if (photo.getBitmap() == null) {
                    fail("Cannot share a photo without a bitmap");
                    return;
                }
            }
            intent.putExtra("photos", ((SharePhotoContent) content).getPhotos().size());
        } else {
            fail("Cannot share empty content");
            return;
        }
        activity.startActivityForResult(intent, CallbackManagerImpl.SHARE_REQUEST_CODE);
    }

    private void fail(String message) {
        if (callback != null) {
            callback.onError(new FacebookException(message));
        }
    }
}
