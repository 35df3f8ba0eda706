/*
 * Hosts the app's three tabs in a ViewPager and listens for Wi-Fi state and connection changes
 * while the activity lives. onCreate builds the pager and the ad banner, and on Android 6 and
 * later asks for fine location if it is missing. It then registers the receiver, which onDestroy
 * unregisters. The static vpPager is the handle other screens use to switch tabs.
 */
package com.telsaria.wifipasswordrecovery.screens;

import android.Manifest;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.telsaria.wifipasswordrecovery.R;
import com.telsaria.wifipasswordrecovery.recivers.WifiReceiver;
import com.telsaria.wifipasswordrecovery.screens.fragments.PasswordRecoveryFragment;
import com.telsaria.wifipasswordrecovery.screens.fragments.ToolsFragment;
import com.telsaria.wifipasswordrecovery.screens.fragments.WifiDetailsFragment;
import com.telsaria.wifipasswordrecovery.utils.InitAdview;

/**
 * Main screen: a pager of the Wi-Fi details, password recovery and tools pages over the banner.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static so that the other screens' buttons can move it to a page.
     */
    public static ViewPager vpPager;
    /**
     * One receiver instance, so the one registered in onCreate is the one onDestroy removes.
     */
    private final WifiReceiver wifiReceiver = new WifiReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        vpPager = findViewById(R.id.vpPager);
        // The fragment manager keeps the tabs' fragments, so FragmentPagerAdapter calls getItem
        // only for pages it doesn't already hold.
        vpPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        new InitAdview(this);

        // Android 6 and later give the network's name and the scan results only with location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }

        // Registered here rather than in the manifest, which Android 8 and later skip for these.
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(wifiReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Paired with registerReceiver in onCreate; a receiver left registered after destroy leaks
        // the activity.
        unregisterReceiver(wifiReceiver);
        super.onDestroy();
    }

    private class PagerAdapter extends FragmentPagerAdapter {

        PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must match the cases of getItem: positions 0 and 1 are named, and 2 falls to
            // default.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Each tab gets its position and title; the tests switch to a tab by these
                    // same positions.
                    return WifiDetailsFragment.newInstance(0, getString(R.string.wifi_details));
                case 1:
                    return PasswordRecoveryFragment.newInstance(1, getString(R.string.password_recovery));
                default:
                    return ToolsFragment.newInstance(2, getString(R.string.tools));
            }
        }
    }
}
