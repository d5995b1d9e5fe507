package com.jalvivel.foundation.ui;

/** A view told when the server reports the login token expired. */
public interface IAuthView {
    void tokenExpired(String msg);
}
