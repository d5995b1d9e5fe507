/*
 * Builds an untitled dialog from a layout looked up by name and keeps its four views in final
 * fields. The setters fill in the texts and attach click listeners. A button with no listener does
 * nothing when tapped, not even dismiss the dialog. A listener that should close the dialog must
 * call dismiss itself.
 */
package com.obbedex.ft_sdk_tw.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;

/** The game-exit confirmation: a title, a message and two buttons. */
public class ExitDialog extends Dialog {

    private final TextView title;
    private final TextView message;
    private final Button positive;
    private final Button negative;

    public ExitDialog(Activity activity) {
        super(activity);
        // The feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ReflectResourceId.getLayoutId(activity, "bjmgf_sdk_exit_dialog"));
        // Each view is looked up by id name. If the layout lacks one, that field is null and its
        // setter throws.
        title = (TextView) findViewById(ReflectResourceId.getViewId(activity, "bjmgf_sdk_exit_dialog_title"));
        message = (TextView) findViewById(ReflectResourceId.getViewId(activity, "bjmgf_sdk_exit_dialog_message"));
        positive = (Button) findViewById(ReflectResourceId.getViewId(activity, "bjmgf_sdk_exit_dialog_ok"));
        negative = (Button) findViewById(ReflectResourceId.getViewId(activity, "bjmgf_sdk_exit_dialog_cancel"));
    }

    /**
     * A String argument resolves to this overload rather than Dialog.setTitle(CharSequence), so
     * the text goes into the layout's title view.
     */
    public void setTitle(String text) {
        title.setText(text);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positive.setText(text);
        // The listener replaces any earlier one and receives only the View, so dismissing is up to
        // it.
        positive.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negative.setText(text);
        negative.setOnClickListener(listener);
    }
}
