/*
 * Loads a banner ad into the view with id adView in the given activity's layout, treating two
 * devices from string resources as test devices. The layout must already be set, or findViewById
 * returns null and loadAd fails.
 */
package com.telsaria.wifipasswordrecovery.utils;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telsaria.wifipasswordrecovery.R;

public class InitAdview {

    public InitAdview(Activity context) {


        AdView mAdView = context.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(context.getResources().getString(R.string.deviceTestIdAbd))
                .addTestDevice(context.getResources().getString(R.string.deviceTestIdAnwar))
                .build();
        mAdView.loadAd(adRequest);


    }

}
