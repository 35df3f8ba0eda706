/*
 * Refreshes the Wi-Fi details of WifiDetailsFragment and ActivityDiscovery on every broadcast it
 * receives, skipping each one while its static mContext is null.
 */
package com.telsaria.wifipasswordrecovery.recivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telsaria.wifipasswordrecovery.ActivityDiscovery;
import com.telsaria.wifipasswordrecovery.screens.fragments.WifiDetailsFragment;

public class WifiReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(WifiDetailsFragment.mContext != null)
            WifiDetailsFragment.checkWifiDetails();

        if(ActivityDiscovery.mContext != null)
            ActivityDiscovery.checkWifiDetails();
    }
}
