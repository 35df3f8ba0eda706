/*
 * Static helpers around the system WifiManager for checking the Wi-Fi state and reading the
 * connected network's name.
 */
package com.telsaria.wifipasswordrecovery.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class Utils {

    public static WifiManager wifiManager(Context context) {
        // Taken from the application context so that the service holds no reference to a
        // short-lived activity.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean checkWifiOn(Context context) {
        return wifiManager(context).isWifiEnabled();
    }

    /**
     * Connected means Wi-Fi is on and the connection info names a configured network.
     */
    public static boolean checkWifiOnAndConnected(Context context) {
        WifiManager wifiManager = wifiManager(context);
        if (!wifiManager.isWifiEnabled())
            return false;
        WifiInfo info = wifiManager.getConnectionInfo();
        // A network id of -1 means the device is not associated with any network.
        return info != null && info.getNetworkId() != -1;
    }

    /**
     * The connected network's name, without the quotes Android puts around it.
     */
    public static String getCurrentSSID(Context context) {
        WifiInfo info = wifiManager(context).getConnectionInfo();
        String ssid = info == null ? "" : info.getSSID();
        // Only a value of two or more characters wrapped in quotes is stripped: a quoted HomeNet
        // becomes HomeNet, and a name without quotes passes through unchanged.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\""))
            ssid = ssid.substring(1, ssid.length() - 1);
        return ssid;
    }
}
