package com.jalvivel.foundation.keybroad;

import android.widget.EditText;

/** Told when the soft keyboard opens or closes, with the field being typed into (may be null). */
public interface OnKeyboardListener {
    void onKeyboardShow(EditText focusEditText);

    void onKeyboardHide(EditText focusEditText);
}
