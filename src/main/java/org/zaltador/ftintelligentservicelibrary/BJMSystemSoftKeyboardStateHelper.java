package org.zaltador.ftintelligentservicelibrary;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells when the soft keyboard opens or closes, from the part of the root view's window the keyboard hides
 * (the height of the root view less that of its visible frame).
 */
public class BJMSystemSoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    /** A hidden part smaller than this is the status bar, not a keyboard. */
    private static final int MIN_KEYBOARD_HEIGHT_PX = 100;

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private final View rootView;
    private boolean opened;

    public BJMSystemSoftKeyboardStateHelper(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int hidden = rootView.getRootView().getHeight() - visible.height();
        if (!opened && hidden > MIN_KEYBOARD_HEIGHT_PX) {
            opened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(hidden);
            }
        } else if (opened && hidden < MIN_KEYBOARD_HEIGHT_PX) {
            opened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }
}
