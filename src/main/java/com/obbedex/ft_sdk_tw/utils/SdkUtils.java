/*
 * Resolves string resources by name through ReflectResourceId. Those strings build a delayed
 * two-button tips dialog, whose first button may open a BJMGFDialog of type 8.
 */
package com.obbedex.ft_sdk_tw.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.ui.base.BJMGFDialog;
import com.obbedex.ft_tipsdialog.TipsDialogUtil;

/** String lookup by name, and the offer to convert a trial account. */
public class SdkUtils {

    public static String getString(Context context, String name) {
        return context.getString(ReflectResourceId.getStringId(context, name));
    }

    /**
     * After delayMs, a trial account's player is asked to convert it; yes opens the conversion
     * dialog (type 8) unless it is already up.
     */
    public static void showTryChangeDialog(final Activity activity, int delayMs, final BJMGFDialog current) {
        // Only the passport type "Guest" goes on. A null activity or any other type posts nothing.
        if (activity == null || !"Guest".equals(BJMGFSDKTools.getInstance().getCurrentPassportType(activity))) {
            return;
        }
        // Posting on the main looper means the dialog is built on the UI thread after delayMs,
        // from whichever thread this is called.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                TipsDialogUtil.getInstance().showBaseDialog(activity, getString(activity, "bjmgf_sdk_warn_title_short"),
                        getString(activity, "bjmgf_sdk_try_change_tips"),
                        getString(activity, "bjmgf_sdk_dock_dialog_btn_ok_str"),
                        getString(activity, "bjmgf_sdk_dock_dialog_btn_cancel_str"));
                // This must follow showBaseDialog, because showBaseDialog clears the stored
                // choice. The first button, with the ok text, maps to negativeChoice, which is why
                // the conversion opens there.
                TipsDialogUtil.getInstance().setChoiceButton(new TipsDialogUtil.ChoiceButton() {
                    @Override
                    public void negativeChoice() {
                        if (!BJMGFSDKTools.getInstance().checkDialogType(current, 8)) {
                            new BJMGFDialog(activity, activity, 8).show();
                        }
                    }

                    @Override
                    public void postiveChoice() {
                    }
                });
            }
        }, delayMs);
    }
}
