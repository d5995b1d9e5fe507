package com.jalvivel.cs.app;

import android.app.Activity;
import android.net.Uri;

import com.jalvivel.cs.model.entity.CSConfig;

import org.zaltador.ftintelligentservicelibrary.FTIntelligentService;

import java.util.Map;

/** Opens the customer-service web page for the current CSConfig. */
public final class CSHelper {
    private CSHelper() {
    }

    /**
     * The page's address is the service domain with every other setting of the config as a query parameter
     * (user, passport, role, server, game, help-centre and role-query addresses) and the locale as "language".
     */
    public static void openCustomerService(Activity activity) {
        CSConfig config = CSConfig.getInstance();
        Uri.Builder uri = Uri.parse(config.getServiceCustomDomain()).buildUpon();
        for (Map.Entry<String, String> field : config.getFields().entrySet()) {
            uri.appendQueryParameter(field.getKey(), field.getValue());
        }
        if (config.getLocal() != null) {
            uri.appendQueryParameter("language", config.getLocal().toLanguageTag());
        }
        FTIntelligentService.openIntelligentService(activity, uri.build().toString(), null, true, null);
    }
}
