/*
 * Preference key under which AppPreferences stores the JSON list of scanned Wi-Fi entries.
 */
package com.telsaria.wifipasswordrecovery.utils;

public class PreferencesKeys {
    public static final String SAVED_WIFI = "saved_wifi";

}
