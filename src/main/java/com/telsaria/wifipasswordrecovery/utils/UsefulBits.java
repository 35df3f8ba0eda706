/*
 * Static helpers that send the user to a store page or to the privacy policy through ACTION_VIEW
 * intents.
 */
package com.telsaria.wifipasswordrecovery.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telsaria.wifipasswordrecovery.R;

public class UsefulBits {

    public static final String STORE_WEB_PAGE = "https://play.google.com/store/apps/details?id=";

    public static void RateUs(Context context) {
        goToApp(context, context.getPackageName());
    }

    /**
     * Opens the store app on the given package's page, or its web page where no store app is
     * installed.
     */
    public static void goToApp(Context context, String packageName) {
        try {
            // The market: scheme is tried first; with no app to handle it the call throws
            // ActivityNotFoundException, and the web address below is used instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB_PAGE + packageName)));
        }
    }

    public static void gotoPrivacyPolicy(Context context) {
        // No fallback here: if nothing can open the address, the exception reaches the caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacy_policy_url))));
    }
}
