/*
 * Saves and loads the list of scanned Wi-Fi entries as one JSON string under a single key in the
 * default shared preferences. Gson uses a TypeToken so that the list's element type is kept when
 * reading back. Each save replaces the whole stored list.
 */
package com.telsaria.wifipasswordrecovery.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsaria.wifipasswordrecovery.models.ScannedWifiDataModel;

import java.util.ArrayList;

public class AppPreferences {


    public static void saveStoredWifi(Context context, ArrayList<ScannedWifiDataModel> scannedWifiDataModels) {
        Gson gson = new Gson();
        String json = gson.toJson(scannedWifiDataModels,new TypeToken<ArrayList<ScannedWifiDataModel>>(){}.getType());
        // apply() updates preferences in memory at once and writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PreferencesKeys.SAVED_WIFI,json).apply();
    }



    public static ArrayList<ScannedWifiDataModel> getStoredWifi(Context context) {
        if(context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            // With nothing saved, the default empty string makes Gson return null, so callers get
            // null rather than an empty list.
            String scannedWifi = pref.getString(PreferencesKeys.SAVED_WIFI, "");
            return new Gson().fromJson(scannedWifi, new TypeToken<ArrayList<ScannedWifiDataModel>>() {
            }.getType());
        }
        return null;
    }

}
