package com.jalvivel.foundation.ui;

/** A view a presenter answers. */
public interface IBaseView {
    void showError(String msg);

    void showSuccess();
}
