package com.obbedex.ft_sdk_tw.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.login.widget.LoginButton;

import java.util.ArrayList;
import java.util.List;

/** The SDK's Facebook login button. */
public class FacebookLoginButton extends LoginButton {
    private final List<String> permissions = new ArrayList<>();

    public FacebookLoginButton(Context context) {
        super(context);
    }

    public FacebookLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds one permission to those the login asks for; FacebookLoginUtil passes them one by one. */
    public void setReadPermissions(String permission) {
        permissions.add(permission);
        setReadPermissions(permissions);
    }
}
