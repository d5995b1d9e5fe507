package org.zaltador.ftintelligentservicelibrary.replugin.utils;

import android.content.Context;

/**
 * Under a plugin host, a plugin's own Resources lack the WebView package's resources, which then had to be
 * added by hand. The SDK runs inside the game's own app, whose Resources the WebView extends by itself, so
 * there is nothing to add.
 */
public final class WebViewResourceHelper {
    private WebViewResourceHelper() {
    }

    /** @return whether resources were added: never, outside a plugin host */
    public static boolean addChromeResourceIfNeeded(Context context) {
        return false;
    }
}
