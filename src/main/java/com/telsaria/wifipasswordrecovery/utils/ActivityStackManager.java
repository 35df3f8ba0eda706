package com.telsaria.wifipasswordrecovery.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telsaria.wifipasswordrecovery.ActivityDiscovery;
import com.telsaria.wifipasswordrecovery.screens.KillBackgroundApps;

public class ActivityStackManager {

    public static void shareApp() {

    }


    /**
     * mContext must be an Activity, or the cast below throws ClassCastException. Callers read the
     * "New" extra.
     */
    public static void gotoKillAppsScreen(Context mContext) {
        Intent intent = new Intent(mContext, KillBackgroundApps.class);
        intent.putExtra("New", true);
        ((Activity)mContext).startActivity(intent);
    }

    /**
     * Same contract as gotoKillAppsScreen: pass an Activity context.
     */
    public static void gotoWhoConnected(Context mContext) {
        Intent intent = new Intent(mContext,  ActivityDiscovery.class);
        intent.putExtra("New", true);
        ((Activity)mContext).startActivity(intent);
    }
}
