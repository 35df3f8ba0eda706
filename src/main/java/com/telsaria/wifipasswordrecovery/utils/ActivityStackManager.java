/*
 * Static helpers that start other screens from a caller's context: a share chooser with the app's
 * store link, and two screens opened with a "New" extra set to true. The two navigation methods
 * cast the context to Activity, so callers must pass an Activity.
 */
package com.telsaria.wifipasswordrecovery.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telsaria.wifipasswordrecovery.ActivityDiscovery;
import com.telsaria.wifipasswordrecovery.R;
import com.telsaria.wifipasswordrecovery.screens.KillBackgroundApps;

public class ActivityStackManager {

    /**
     * Offers the app's store link through Android's share chooser.
     */
    public static void shareApp(Context mContext) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the store page prefix with this app's package name appended.
        intent.putExtra(Intent.EXTRA_TEXT, UsefulBits.STORE_WEB_PAGE + mContext.getPackageName());
        mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.share_via)));
    }


    /**
     * Passing a non-Activity context throws ClassCastException at the cast.
     */
    public static void gotoKillAppsScreen(Context mContext) {
        Intent intent = new Intent(mContext, KillBackgroundApps.class);
        // Marks this launch with the boolean extra "New" set to true.
        intent.putExtra("New", true);
        ((Activity)mContext).startActivity(intent);
    }

    public static void gotoWhoConnected(Context mContext) {
        Intent intent = new Intent(mContext,  ActivityDiscovery.class);
        intent.putExtra("New", true);
        ((Activity)mContext).startActivity(intent);
    }
}
