package org.bravivia.network.view

/** What the check popup's buttons ask for. */
interface IPopupWindowClickListener {
    /** "View log": show the report. */
    fun showInfo(dialog: CheckDialog)

    /** "Start": run the checks, reporting to dialog.iNetWorkCallback. */
    fun startCheck(dialog: CheckDialog)

    /** "Submit" after a failed run: send the report with the user's description. */
    fun reportInfo(dialog: CheckDialog, text: String)
}
