package com.zaltador.collect.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltador.collect.ZaltadorCollect;
import com.zaltador.collect.info.impl.CheckDomainResultInfo;
import com.zaltador.collect.info.impl.StartInfo;
import com.zaltador.collect.proxy.ProxyCollect;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * State and helpers of the collect engine.
 */
public class Utils {
    /** The last start report, sent again when the game comes back after a long pause. */
    public static StartInfo startInfo;
    /** Id of this run, sent with every report; a new run starts after a long pause. */
    public static String processId = String.valueOf(System.currentTimeMillis());

    static final String PREFS = "zaltador_collect";
    static final String KEY_STARTED = "started";
    public static final String KEY_ACTIVE_DATA = "active_data";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getCurrentAppPackageName(Context context) {
        return context.getPackageName();
    }

    /** True on the first start of the app on this device, false from then on. */
    public static boolean isFirstStart(Context context) {
        SharedPreferences sp = prefs(context);
        if (sp.getBoolean(KEY_STARTED, false)) {
            return false;
        }
        sp.edit().putBoolean(KEY_STARTED, true).apply();
        return true;
    }

    /** Sends again an activation that was kept because it could not be delivered. */
    public static void checkExistActiveDataFromLocal(Context context) {
        String activeData = prefs(context).getString(KEY_ACTIVE_DATA, null);
        if (activeData != null) {
            new ProxyCollect().resendActivate(context, activeData);
        }
    }

    /**
     * When isOpenCheckDomain is "1", probes each domain of the list (separated by ',', ';' or '|')
     * off the caller's thread and reports each result as a domain check.
     */
    public static void checkDomainV2(final Context context, String isOpenCheckDomain, String checkDomainList, final String version) {
        if (!"1".equals(isOpenCheckDomain) || checkDomainList == null || checkDomainList.trim().isEmpty()) {
            return;
        }
        final String[] domains = checkDomainList.split("[,;|]");
        Thread probe = new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS).build();
                for (String domain : domains) {
                    domain = domain.trim();
                    if (domain.isEmpty()) {
                        continue;
                    }
                    String url = domain.contains("://") ? domain : "https://" + domain;
                    CheckDomainResultInfo info = new CheckDomainResultInfo();
                    info.setDomain(domain);
                    info.setVersion(version);
                    long begin = System.currentTimeMillis();
                    try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                        info.setCode(String.valueOf(response.code()));
                        info.setResult("1");
                    } catch (Exception e) {
                        info.setResult("0");
                        info.setErrorMsg(String.valueOf(e.getMessage()));
                    }
                    info.setTime(String.valueOf(System.currentTimeMillis() - begin));
                    ZaltadorCollect.getInstance().collectDomainInfo(context, info);
                }
            }
        }, "collect-check-domain");
        probe.setDaemon(true);
        probe.start();
    }
}
