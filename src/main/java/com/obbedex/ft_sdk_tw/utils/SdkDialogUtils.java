/*
 * Forwards the progress-dialog dismissal to the foundation's DialogUtil.
 */
package com.obbedex.ft_sdk_tw.utils;

import com.jalvivel.foundation.utils.DialogUtil;

/** The SDK-wide progress dialog. */
public class SdkDialogUtils {

    public static void dismissProgressDialog() {
        DialogUtil.dismissProgressDialog();
    }
}
