/*
 * Static helpers for the host app: a click debouncer, a connectivity check, resource and manifest
 * meta-data lookups, screen metrics and a check for installed packages. Only isFastDoubleClick
 * keeps state, one static timestamp guarded by the class lock.
 */
package com.jalvivel.foundation.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.View;

public class Utility {
    /**
     * 0 means no click yet. Every caller shares this value, so a click on one button blocks a
     * click on another within the window.
     */
    private static long lastClickTime;

    /** True when called again within 500 ms of the last call that was let through. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime is unaffected by changes to the wall clock. With calls at 1000, 1300 and
        // 1600 ms, the call at 1300 is blocked and the call at 1600 passes, because it is 600 ms
        // after 1000.
        if (lastClickTime != 0 && now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The host's string resource of that name, "" when absent. */
    public static String getString(String name, Context context) {
        int id = ReflectResourcer.getStringId(context, name);
        // getIdentifier gives 0 for an unknown name; that case is checked first because getString
        // would throw on it.
        return id == 0 ? "" : context.getString(id);
    }

    /** {measured width, measured height} of a view measured without limits. */
    public static int[] getViewSize(View view) {
        // UNSPECIFIED lets the view report its natural size. A view sized by its parent may
        // measure differently once laid out.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    /** An application meta-data value from the manifest, null when absent. */
    public static Object getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data.
            return info.metaData == null ? null : info.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getMetaDataString(Context context, String key) {
        Object value = getAppMetaData(context, key);
        // Non-string meta-data comes back as text, so the integer 123 becomes "123".
        return value == null ? "" : String.valueOf(value);
    }

    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits; large and xlarge both count as a tablet.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isAppInstall(Context context, String packageName) {
        try {
            // Only whether this call throws matters. On newer Android versions a package not
            // visible to this app also counts as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
