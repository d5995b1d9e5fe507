package com.dratetor.sdkpermission;

/** The outcome of a permission request. */
public interface PermissionResultCallBack {
    /** Every permission asked for is granted. */
    void onBasicPermissionSuccess();

    /** A permission was refused; asking again is still possible. */
    void onBasicPermissionFailed();

    /** A permission was refused for good ("don't ask again"): only the system settings can grant it. */
    void onBasicPermissionFailedNeedRational();
}
