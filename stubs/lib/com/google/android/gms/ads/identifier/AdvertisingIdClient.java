/*
 * Stand-in for play-services-ads-identifier (an AAR, not usable here). Google Play services are replaced by
 * the advertising id a test or the example hands over; with none handed, the lookup fails as it does on a
 * device without Play services. Like the real call, it refuses to run on the main thread.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;

public class AdvertisingIdClient {
    private static volatile Info handed;

    /** The advertising id Google Play services hold from now on (null: no Play services). */
    public static void handInfo(Info info) {
        handed = info;
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        Info info = handed;
        if (info == null) {
            throw new IOException("Google Play services not available");
        }
        return info;
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }
    }
}
