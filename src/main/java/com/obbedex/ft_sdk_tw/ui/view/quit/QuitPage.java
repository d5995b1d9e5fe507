/*
 * Builds the quit confirmation page on the SDK's dialog framework. Both buttons close the page
 * through quit(). Only the confirm button then also posts an SDK event on the shared eventBus.
 */
package com.obbedex.ft_sdk_tw.ui.view.quit;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.jalvivel.foundation.event.BJMGFSdkEvent;
import com.jalvivel.foundation.ui.page.PageManager;
import com.obbedex.ft_sdk_tw.ui.base.BJMGFDialog;
import com.obbedex.ft_sdk_tw.ui.base.BaseDialogPage;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;

/** Asks whether to leave the game; yes posts event 5 (the SDK removes the dock and exits), no closes. */
public class QuitPage extends BaseDialogPage {

    public QuitPage(Context context, PageManager manager, BJMGFDialog dialog) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_quit_page"), context, manager, dialog);
    }

    @Override
    public void setView() {
        // No back arrow is shown. The page closes through its two buttons or, because the dialog
        // is made cancelable on the next line, through the back key.
        hideBack();
        dialog.setCancelable(true);
        ((Button) getView("bjmgf_sdk_quit_okBtn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // quit() runs first and the event is posted after it, so the page has already been
                // asked to close when the event goes out.
                quit();
                eventBus.post(new BJMGFSdkEvent(5));
            }
        });
        ((Button) getView("bjmgf_sdk_quit_cancelBtn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit();
            }
        });
    }
}
