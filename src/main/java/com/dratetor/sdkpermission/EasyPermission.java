/*
 * Each EasyPermission instance holds one request's permissions and code. handleResult matches an
 * answer to it by request code and turns the grant results into a single callback. Below Android
 * M, missing() reports nothing, so every request succeeds at once without asking. On the fragment
 * path, the fragment holds the instance as its owner until the answer arrives, then detaches it; a
 * fragment rebuilt by the system has no owner and removes itself.
 */
package com.dratetor.sdkpermission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests: EasyPermission.with(context, callback).permissions(...).code(n).request().
 * Permissions already granted answer at once; otherwise the system asks the user and the answer,
 * handed to handleResult, reaches one of the callback's three methods. request() collects the
 * answer itself (a headless fragment on the activity); requestPermissions(...) leaves it to the
 * caller's onRequestPermissionsResult to call handleResult.
 */
public class EasyPermission {
    /**
     * Every request adds its fragment under this same tag.
     */
    private static final String FRAGMENT_TAG = "com.dratetor.sdkpermission.request";

    private final Context context;
    private final PermissionResultCallBack callBack;
    private String[] permissions = new String[0];
    /**
     * Stays 0 when code() is never called; handleResult ignores answers that carry any other code.
     */
    private int requestCode;

    private EasyPermission(Context context, PermissionResultCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public static EasyPermission with(Context context, PermissionResultCallBack callBack) {
        return new EasyPermission(context, callBack);
    }

    public EasyPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public EasyPermission code(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void request() {
        String[] missing = missing(context, permissions);
        // Nothing is missing, which includes an empty permission list, so success is reported
        // without asking the system.
        if (missing.length == 0) {
            callBack.onBasicPermissionSuccess();
        } else if (context instanceof Activity) {
            FragmentManager fm = ((Activity) context).getFragmentManager();
            RequestFragment fragment = new RequestFragment();
            fragment.owner = this;
            fragment.pending = missing;
            // commitAllowingStateLoss lets the fragment be added even after the activity has saved
            // its state; the system prompt itself starts from the fragment's onStart.
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        } else {
            // A context that is not an Activity cannot ask the user, so missing permissions are
            // reported as a plain failure.
            callBack.onBasicPermissionFailed();
        }
    }

    public void requestPermissions(Context context, String[] permissions, int requestCode) {
        // Overwrites whatever with(), permissions() and code() set, so the later handleResult
        // matches this request code. The [context] given here is checked, not the one from with().
        this.permissions = permissions;
        this.requestCode = requestCode;
        String[] missing = missing(context, permissions);
        if (missing.length == 0) {
            callBack.onBasicPermissionSuccess();
        } else if (context instanceof Activity) {
            ((Activity) context).requestPermissions(missing, requestCode);
        } else {
            callBack.onBasicPermissionFailed();
        }
    }

    /** The system's answer: all granted, or refused (for good when the system won't ask again). */
    public void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // An answer for another request code is dropped without any callback.
        if (requestCode != this.requestCode) {
            return;
        }
        boolean refused = false;
        boolean refusedForGood = false;
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching entry in a shorter grantResults array counts as
            // refused.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused = true;
                // A refused permission for which the system would show no rationale marks the
                // whole request as refused for good.
                if (!activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    refusedForGood = true;
                }
            }
        }
        // Empty grantResults is never a success and falls to onBasicPermissionFailed. Example:
        // [CAMERA, RECORD_AUDIO] answered with [GRANTED, DENIED] and no rationale for RECORD_AUDIO
        // gives onBasicPermissionFailedNeedRational.
        if (!refused && grantResults.length > 0) {
            callBack.onBasicPermissionSuccess();
        } else if (refusedForGood) {
            callBack.onBasicPermissionFailedNeedRational();
        } else {
            callBack.onBasicPermissionFailed();
        }
    }

    private static String[] missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        // checkSelfPermission exists from API 23 (M) on. Below that, permissions are granted at
        // install, so the list stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String p : permissions) {
                if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
        }
        return missing.toArray(new String[0]);
    }

    /** Asks for the permissions from inside the activity and hands the answer to handleResult. */
    public static class RequestFragment extends Fragment {
        EasyPermission owner;
        String[] pending;

        @Override
        public void onStart() {
            super.onStart();
            // owner and pending are plain fields, not saved state, so a fragment recreated by the
            // system has them null.
            if (owner == null) {
                // Recreated by the system without its request: nothing to answer.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else if (pending != null) {
                // pending is cleared after asking, so a later onStart, such as when the activity
                // returns from the dialog, does not ask again.
                requestPermissions(pending, owner.requestCode);
                pending = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            EasyPermission request = owner;
            // The fragment removes itself before the callback, and owner is cleared so a second
            // answer reaching this fragment does nothing.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            owner = null;
            if (request != null) {
                // The request code comes back as owner.requestCode stood in onStart, so
                // handleResult's check passes unless the code was changed after request().
                request.handleResult(getActivity(), requestCode, permissions, grantResults);
            }
        }
    }
}
