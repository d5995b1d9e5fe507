/*
 * Shows and hides one blocking spinner dialog, held in a process-wide object.
 */
package sdk.proxy.component.react.widget

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/**
 * One modal loading dialog at a time, shown over the given activity.
 */
object ProgressDialogUtil {

    /**
     * The dialog last shown, or null after dismissal.
     */
    private var dialog: Dialog? = null

    @JvmStatic
    fun showProgressDialog(activity: Activity) {
        // Nothing is shown over a finishing activity.
        if (activity.isFinishing) return
        dialog?.let {
            // If the dialog is already visible over the same activity, it is kept rather than
            // stacked. Any other dialog is dismissed and replaced.
            if (it.isShowing && it.ownerActivity === activity) return
            dismissProgressDialog()
        }
        dialog = Dialog(activity).apply {
            setOwnerActivity(activity)
            setContentView(ProgressBar(activity))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Neither the back key nor outside touches close it, so only dismissProgressDialog
            // does.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    @JvmStatic
    fun dismissProgressDialog() {
        dialog?.let {
            if (it.isShowing) it.dismiss()
        }
        // Cleared even when the dialog was not showing, so the next show builds a fresh one.
        dialog = null
    }
}
