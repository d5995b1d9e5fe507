/*
 * Reads the hardware address of the interface named wlan0 from java.net's list of network
 * interfaces.
 */
package com.jalvivel.foundation.utils;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacUtils {
    /** The Wi-Fi interface's hardware address ("aa:bb:..."), null when it can't be read. */
    public static String getMac() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // The name match ignores case. Every other interface is skipped, so a device
                // without wlan0 falls through to null.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] bytes = nif.getHardwareAddress();
                // The search stops at the first wlan0 even when its address can't be read.
                if (bytes == null) {
                    return null;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte becomes two lowercase hex digits without sign extension, so the
                    // byte 0xAB prints as "ab".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        // Reached when no interface matched or when enumerating the interfaces threw.
        return null;
    }
}
