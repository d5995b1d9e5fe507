/*
 * Test and example helper (not a stand-in for outside code): points the SDK's server address setting
 * (the manifest meta-data read by com.jalvivel.foundation.config.EnvConstants) at a stand-in server,
 * through Robolectric's package manager, and waits for replies that reach the main thread.
 */
package standin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class ServerSetting {
    private ServerSetting() {
    }

    /** Sets both environments' meta-data (ft_sdk_server_test, ft_sdk_server_produce) to url, e.g. server.url(). */
    public static void pointSdkAt(Context context, String url) {
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putString("ft_sdk_server_test", url);
        info.applicationInfo.metaData.putString("ft_sdk_server_produce", url);
    }

    /** Runs the main looper's posted work until done holds (HTTP replies arrive from other threads); fails after 10 s. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
