/*
 * Both constructors install a touch listener on the inner field. On finger-up, when EditTextHelper
 * is initialised and not only listening, the listener hands that field to the helper and opens the
 * typing dialog. It consumes that up event, so the field's own handling of the tap is skipped. In
 * any other mode, and for down and move events, it returns false and the field handles the touch
 * as usual.
 */
package com.jalvivel.foundation.keybroad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jalvivel.foundation.widget.ClearEditTextAccHint;

/**
 * A ClearEditTextAccHint whose field, once EditTextHelper is init (not only listening), is typed
 * into through the helper's dialog above the keyboard.
 */
public class KeyboardClearEditTextAccHint extends ClearEditTextAccHint {

    public KeyboardClearEditTextAccHint(Context context, AttributeSet attrs) {
        super(context, attrs);
        routeToHelper();
    }

    public KeyboardClearEditTextAccHint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        routeToHelper();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void routeToHelper() {
        getEdit().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && EditTextHelper.isInit()
                        && !EditTextHelper.isIsOnlyListenSoftInput()) {
                    EditTextHelper.setOriginEditText((EditText) v);
                    EditTextHelper.showEditText();
                    return true;
                }
                return false;
            }
        });
    }
}
