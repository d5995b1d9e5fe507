/*
 * All state is static, so only one activity is watched at a time, and start always calls release
 * first, so a second init replaces the first activity's layout listener and closes its dialogs. On
 * each global layout the keyboard's state is worked out from how much of the root view lies below
 * the visible frame, and only changes of that state reach onKeyboardChanged. Because release also
 * clears onKeyboardListener, setOnKeyboardListener has to be called after init. showEditText needs
 * both an activity stored by start and a field stored by setOriginEditText.
 */
package com.jalvivel.foundation.keybroad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedex.ft_logger.LogProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Soft keyboard helper for full-screen game activities. Once init, it watches the activity's window
 * and tells the OnKeyboardListener when the keyboard opens or closes. With init (not
 * initOnlyListenSoftInput), a tapped field is handed over with setOriginEditText + showEditText:
 * the helper types into its own field in a dialog just above the keyboard and copies the text back
 * into the original field; the dialog closes with the keyboard.
 */
public class EditTextHelper {
    public static final String TAG = "EditTextHelper";

    private static Activity activity;
    private static boolean isInit;
    private static boolean isOnlyListenSoftInput;
    private static OnKeyboardListener onKeyboardListener;
    private static EditText originEditText;
    private static boolean keyboardShown;
    private static ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Every typing dialog opened by showEditText, kept so it can be closed when the keyboard hides
     * or on release; dismissDialogs empties it.
     */
    private static final List<Dialog> showDialogs = new ArrayList<>();

    public static void init(Activity act) {
        start(act, false);
    }

    public static void initOnlyListenSoftInput(Activity act) {
        start(act, true);
    }

    private static void start(Activity act, boolean onlyListen) {
        // Resets keyboardShown to false, so the first layout after start reports the keyboard only
        // if it is already open.
        release();
        activity = act;
        isOnlyListenSoftInput = onlyListen;
        isInit = true;
        final View root = act.getWindow().getDecorView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getRootView().getHeight();
                // The keyboard counts as shown when more than a quarter of the root height lies
                // below the visible frame. For example, with a root of 2000 px and a visible
                // bottom of 1400, 600 > 500 means shown; with a bottom of 1600, 400 means hidden.
                // A height of 0 (not yet laid out) always counts as hidden.
                boolean shown = height > 0 && height - visible.bottom > height / 4;
                // Global layout fires on every layout pass, so only transitions are passed on.
                if (shown != keyboardShown) {
                    keyboardShown = shown;
                    onKeyboardChanged(shown);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /** Called with the keyboard's new state. */
    static void onKeyboardChanged(boolean shown) {
        LogProxy.d(TAG, "keyboard " + (shown ? "shown" : "hidden"));
        // The field handed over by setOriginEditText takes precedence; otherwise the activity's
        // focused view is used when it is an EditText, and else the listener gets null.
        EditText focus = originEditText;
        if (focus == null && activity != null && activity.getCurrentFocus() instanceof EditText) {
            focus = (EditText) activity.getCurrentFocus();
        }
        if (onKeyboardListener != null) {
            if (shown) {
                onKeyboardListener.onKeyboardShow(focus);
            } else {
                onKeyboardListener.onKeyboardHide(focus);
            }
        }
        // Dialogs are closed only after the listener has been told, and only on hide.
        if (!shown) {
            dismissDialogs();
        }
    }

    public static void setOnKeyboardListener(OnKeyboardListener listener) {
        onKeyboardListener = listener;
    }

    /**
     * With no activity or layout listener stored, the removal is skipped, so this also works
     * before any start.
     */
    public static void release() {
        if (activity != null && layoutListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        dismissDialogs();
        activity = null;
        layoutListener = null;
        onKeyboardListener = null;
        originEditText = null;
        keyboardShown = false;
        isInit = false;
        isOnlyListenSoftInput = false;
    }

    public static boolean isInit() {
        return isInit;
    }

    public static boolean isIsOnlyListenSoftInput() {
        return isOnlyListenSoftInput;
    }

    public static void setOriginEditText(EditText editText) {
        originEditText = editText;
    }

    /** The helper's dialogs now showing. */
    public static List<Dialog> getShowDialogs() {
        // A new list filtered by isShowing, so dialogs closed another way (the editor action,
        // back) are left out, although showDialogs keeps them until the next dismissDialogs.
        List<Dialog> showing = new ArrayList<>();
        for (Dialog d : showDialogs) {
            if (d.isShowing()) {
                showing.add(d);
            }
        }
        return showing;
    }

    /** Opens the typing dialog for the original field, with its text, hint and input type. */
    public static void showEditText() {
        // Works in either init mode; it returns quietly until an activity and a field have both
        // been stored.
        if (activity == null || originEditText == null) {
            return;
        }
        // Only one typing dialog is kept open: an earlier one is closed before the new one is
        // built.
        dismissDialogs();
        final EditText origin = originEditText;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final EditText input = new EditText(activity);
        // Copying the input type keeps, for example, a password field masked in the dialog; the
        // cursor starts at the end of the copied text.
        input.setText(origin.getText());
        input.setHint(origin.getHint());
        input.setInputType(origin.getInputType());
        input.setSelection(input.getText().length());
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText is skipped when the texts already match; otherwise the original's cursor
                // is moved to the end after each copy.
                if (!s.toString().equals(origin.getText().toString())) {
                    origin.setText(s.toString());
                    origin.setSelection(origin.getText().length());
                }
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                // Any editor action closes the dialog, not only Done; no copy is needed here
                // because the text was copied as it was typed.
                dialog.dismiss();
                return true;
            }
        });
        dialog.setContentView(input, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        if (window != null) {
            // A full-width window at the bottom, with the keyboard forced visible and the window
            // resized above it, puts the field just over the keyboard.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Recorded before show so that dismissDialogs and getShowDialogs can find it.
        showDialogs.add(dialog);
        dialog.show();
        // The new field takes focus so that the keyboard types into it rather than the original.
        input.requestFocus();
    }

    private static void dismissDialogs() {
        for (Dialog d : showDialogs) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        // Cleared even of dialogs that were already dismissed elsewhere.
        showDialogs.clear();
    }
}
