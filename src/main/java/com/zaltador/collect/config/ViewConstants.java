package com.zaltador.collect.config;

/**
 * Fixed texts the SDK's pages send with their reports.
 */
public class ViewConstants {
    /** Error message of the network-error report sent when the user cancels the Facebook login. */
    public static final String sdk_event_Facebook_cancel = "facebook login cancel";
}
