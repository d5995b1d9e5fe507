/*
 * Keeps at most one progress dialog, held in a static field shared by all callers.
 */
package com.jalvivel.foundation.utils;

import android.app.ProgressDialog;
import android.content.Context;

/** The SDK's one progress dialog. */
public class DialogUtil {
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context) {
        // An earlier dialog is dismissed first, so showing twice doesn't leave the first one on
        // screen with no reference to it.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        // Because it can't be cancelled, only dismissProgressDialog closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Cleared even when the dialog was already hidden, which drops the reference to it and
            // to its context.
            progressDialog = null;
        }
    }
}
