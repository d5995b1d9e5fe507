/*
 * Inflates the given layout in an untitled dialog and makes the dialog the click listener of each
 * id in clickableIds. Each tap is forwarded, with the dialog and the tapped view, to the one
 * listener set through OnItemClickListener(...).
 */
package com.obbedex.ft_sdk_tw.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/** A dialog of a given layout that reports taps on the listed views. */
public class CustomerDialog extends Dialog implements View.OnClickListener {

    public interface OnItemClickListener {
        void OnItemClickListener(CustomerDialog dialog, View view);
    }

    private OnItemClickListener listener;

    public CustomerDialog(Context context, int layoutId, int[] clickableIds) {
        super(context);
        // The window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        for (int id : clickableIds) {
            // An id missing from the layout makes findViewById return null, and the constructor
            // throws.
            findViewById(id).setOnClickListener(this);
        }
    }

    public void OnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Taps before a listener is set are ignored.
        if (listener != null) {
            listener.OnItemClickListener(this, view);
        }
    }
}
