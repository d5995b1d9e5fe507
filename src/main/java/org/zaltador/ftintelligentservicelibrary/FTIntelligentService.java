package org.zaltador.ftintelligentservicelibrary;

import android.app.Activity;
import android.content.Intent;

/** Opens FTIntelligentServiceActivity and tells the opener when the user quits it. */
public final class FTIntelligentService {
    /** Runs once when the user quits the page (quit button, or the back key when allowed). */
    public interface CloseCallback {
        void onClose();
    }

    private static CloseCallback closeCallback;

    private FTIntelligentService() {
    }

    /**
     * @param themeColor colour of the bars ("#RRGGBB"); null or empty for the default
     * @param canBackKey whether the back key quits the page
     */
    public static void openIntelligentService(Activity activity, String url, String themeColor, boolean canBackKey,
                                              CloseCallback callback) {
        closeCallback = callback;
        Intent intent = new Intent(activity, FTIntelligentServiceActivity.class);
        intent.putExtra("url_input", url);
        intent.putExtra("theme_color", themeColor);
        intent.putExtra("back_key", canBackKey);
        activity.startActivity(intent);
    }

    public static void onBackButtonClicked() {
        CloseCallback callback = closeCallback;
        closeCallback = null;
        if (callback != null) {
            callback.onClose();
        }
    }
}
