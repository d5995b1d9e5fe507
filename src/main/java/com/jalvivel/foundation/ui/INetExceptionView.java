package com.jalvivel.foundation.ui;

/** A view told when a request found no network. */
public interface INetExceptionView {
    void showNetExceptionView();
}
