package com.obbedex.ft_sdk_tw.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jalvivel.foundation.widget.ClearEditTextFullScreen;

/** The login pages' input with a clear icon: the foundation's ClearEditTextFullScreen. */
public class ClearEditText extends ClearEditTextFullScreen {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
