/*
 * Shows the device's current Wi-Fi state as one of two panels: connected, with the network name,
 * or not connected, with a warning. It also offers swipe-to-refresh, a button to turn Wi-Fi on,
 * tool buttons and a native ad. The root view, context, text views, refresh layout and clickedTag
 * are static, so the public static checkWifiDetails can update the screen without a reference to
 * the fragment. It does nothing until onCreateView has set mContext. onCreateView binds the views,
 * prepares the interstitial, wires the listeners, loads the native ad and finally runs
 * checkWifiDetails to set the first state. Taps go through onButtonClick, which shows a loaded
 * interstitial for four of its tags and lets the ad's close callback run the action that was put
 * off.
 */
package com.telsaria.wifipasswordrecovery.screens.fragments;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.telsaria.wifipasswordrecovery.R;
import com.telsaria.wifipasswordrecovery.screens.MainActivity;
import com.telsaria.wifipasswordrecovery.utils.ActivityStackManager;
import com.telsaria.wifipasswordrecovery.utils.UsefulBits;
import com.telsaria.wifipasswordrecovery.utils.Utils;

public class WifiDetailsFragment extends Fragment {
    /**
     * Static so checkWifiDetails can stop the spinner; each onCreateView replaces it with the
     * newest view.
     */
    public static SwipeRefreshLayout mySwipeRefreshLayout;
    public static View view;
    /**
     * Null until the first onCreateView; checkWifiDetails uses this null as its signal to do
     * nothing.
     */
    public static Context mContext;
    Button enableWifi;
    /**
     * Fetched in onCreateView and used only by the enableWifi branch.
     */
    WifiManager wifiManager;

    private NativeExpressAdView mAdView;

    public static TextView warningTv;
    public static TextView connectedWifiName;
    private Button scanNetworkBtn, flpaddBtn, whoConnectedtBtn, killAppsBtn, passwordstRecoveryBtn, gptaddBtn;
    /**
     * Static, and written on every routed tap; performAction reads the last value when the
     * interstitial closes.
     */
    public static String clickedTag;
    private InterstitialAd mInterstitialAd;
    private VideoController mVideoController;

    public static WifiDetailsFragment newInstance(int page, String title) {
        return new WifiDetailsFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored in the static field so checkWifiDetails can look up the connected and
        // disconnected layouts through it.
        view = inflater.inflate(R.layout.wifi_details, container, false);
        connectedWifiName = view.findViewById(R.id.ConnectedwifiNameTv);
        enableWifi = view.findViewById(R.id.enableWifi);
        scanNetworkBtn = view.findViewById(R.id.scanNetworkBtn);
        whoConnectedtBtn = view.findViewById(R.id.whoConnectedtBtn);
        flpaddBtn = view.findViewById(R.id.flpaddBtn);
        killAppsBtn = view.findViewById(R.id.killAppsBtn);
        passwordstRecoveryBtn = view.findViewById(R.id.passwordstRecoveryBtn);
        gptaddBtn = view.findViewById(R.id.gptaddBtn);
        warningTv = view.findViewById(R.id.warningTv);
        mySwipeRefreshLayout = view.findViewById(R.id.swipeLay);

        mContext = getActivity();
        // Cast from the generic system-service lookup; the context must already be set on the line
        // above.
        wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

        // The interstitial must exist before any listener can fire, because onButtonClick calls
        // isLoaded on it.
        initAd();
        // A pull-down runs the status check again, and that check ends by clearing the spinner.
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                checkWifiDetails();
            }

        });
        // The enable button shares the router; its tag enableWifi turns Wi-Fi on without an ad.
        enableWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });

        scanNetworkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);

            }
        });
        whoConnectedtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);

            }
        });


        killAppsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });


        passwordstRecoveryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });


        flpaddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);

            }
        });


        gptaddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });
        // checkWifiDetails comes last, so every static view it touches has been assigned first.
        initNativeAd();
        checkWifiDetails();


        return view;
    }


    /**
     * Sets up and loads the ad. It also builds the request that will be used to load the ad.
     */
    public void initNativeAd() {

        // Needs the static view set earlier in onCreateView; called near its end.
        mAdView = view.findViewById(R.id.adViewNative);
        mAdView.setVideoOptions(
                new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build());
        mVideoController = mAdView.getVideoController();
        mVideoController.setVideoLifecycleCallbacks(
                new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // Shows the ad view once an ad has loaded.
                mAdView.setVisibility(View.VISIBLE);
                if (mVideoController.hasVideoContent()) {
                }
            }
        });

        // Start loading the ad.
        mAdView.loadAd(new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.deviceTestIdAbd))
                .addTestDevice(getResources().getString(R.string.deviceTestIdAnwar))
                .build());
    }

    //checking Wifi Details

    public static void checkWifiDetails() {
        // Picks one of three states. Wi-Fi on and connected shows the connected panel with the
        // network name. Wi-Fi on but not connected shows the "No Wifi Connected" warning, hides
        // the enable button and shows showOnMap. Wi-Fi off shows "Enable Your Wifi", shows the
        // enable button and hides showOnMap.
        if (mContext != null) {
            if (Utils.checkWifiOn(mContext)) {
                // The connection check runs only when Wi-Fi is on, so a Wi-Fi that is off always
                // reaches the enable-button branch.
                if (Utils.checkWifiOnAndConnected(mContext)) {
                    view.findViewById(R.id.contectedLay).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.disscontectedLay).setVisibility(View.GONE);
                    // Shows the network name exactly as Utils.getCurrentSSID returns it.
                    connectedWifiName.setText(Utils.getCurrentSSID(mContext));
                } else {
                    warningTv.setText("No Wifi Connected");
                    view.findViewById(R.id.contectedLay).setVisibility(View.GONE);
                    view.findViewById(R.id.disscontectedLay).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.enableWifi).setVisibility(View.GONE);
                    view.findViewById(R.id.showOnMap).setVisibility(View.VISIBLE);
                }
            } else {
                warningTv.setText("Enable Your Wifi");
                view.findViewById(R.id.contectedLay).setVisibility(View.GONE);
                view.findViewById(R.id.disscontectedLay).setVisibility(View.VISIBLE);
                view.findViewById(R.id.enableWifi).setVisibility(View.VISIBLE);
                view.findViewById(R.id.showOnMap).setVisibility(View.GONE);
            }


            // Clears the spinner started by a swipe or by the enableWifi branch, whichever state
            // was chosen; with mContext null it is never cleared here.
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * Saves the tag in clickedTag and dispatches on it. scanNetworkBtn and whoConnectedtBtn both
     * open the who-connected screen, killAppsBtn opens the kill-apps screen, and
     * passwordstRecoveryBtn moves the pager to page 1. For these four, a loaded interstitial is
     * shown first and the action runs later from onAdClosed. The app-link tags and enableWifi act
     * at once. An untagged view makes getTag() return null, which throws.
     */
    public void onButtonClick(View view) {

        clickedTag = view.getTag().toString();
        switch (clickedTag) {
            case "scanNetworkBtn":
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    ActivityStackManager.gotoWhoConnected(mContext);
                }

                break;
            case "whoConnectedtBtn":
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    ActivityStackManager.gotoWhoConnected(mContext);
                }
                break;
            case "killAppsBtn":
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    ActivityStackManager.gotoKillAppsScreen(mContext);
                }
                break;
            case "passwordstRecoveryBtn":
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    MainActivity.vpPager.setCurrentItem(1);
                }
                break;
            case "gptaddBtn":
                UsefulBits.goToApp(mContext, "com.pappogames.gpsphonetracker");
                break;
            case "flpaddBtn":
                UsefulBits.goToApp(mContext, "com.papogames.findmylostphone");
                break;
            case "enableWifi":
                // The spinner starts here and keeps turning until checkWifiDetails next runs and
                // calls setRefreshing(false).
                mySwipeRefreshLayout.setRefreshing(true);
                // Asks the system to turn Wi-Fi on; the returned boolean is not checked, and the
                // radio changes state in the background rather than by the time this returns.
                wifiManager.setWifiEnabled(true);
                break;


            default:
                break;
        }
    }

    /**
     * Runs the action for the tag saved at tap time; called from the interstitial's close
     * listener, after the ad has been dismissed.
     */
    private void performAction() {
        switch (clickedTag) {
            case "scanNetworkBtn":
                ActivityStackManager.gotoWhoConnected(mContext);
                break;
            case "whoConnectedtBtn":
                ActivityStackManager.gotoWhoConnected(mContext);
                break;
            case "killAppsBtn":
                ActivityStackManager.gotoKillAppsScreen(mContext);
                break;
            case "passwordstRecoveryBtn":
                MainActivity.vpPager.setCurrentItem(1);
                break;
            case "gptaddBtn":
                UsefulBits.goToApp(mContext, "com.pappogames.gpsphonetracker");
                break;
            case "flpaddBtn":
                UsefulBits.goToApp(mContext, "com.papogames.findmylostphone");
                break;
            case "enableWifi":
                mySwipeRefreshLayout.setRefreshing(true);
                wifiManager.setWifiEnabled(true);
                break;
            default:
                break;
        }
    }

    private void initAd() {
        // Prepare an Interstitial Ad
        mInterstitialAd = new InterstitialAd(getActivity());
        // The ad unit id must be set before the first loadAd call that follows.
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ad_unit_id));

        //requesting new Interstitial ad
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // run the action deferred by the ad, then preload the next one
                performAction();

                // Each interstitial can be shown only once, so the next one is loaded right after
                // a close.
                requestNewInterstitial();
            }
        });
    }

    //Requests new Interstitial ad
    private void requestNewInterstitial() {
        // Two test device ids from string resources are registered, so those devices receive test
        // ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.deviceTestIdAbd))
                .addTestDevice(getResources().getString(R.string.deviceTestIdAnwar))
                .build();
        // Loading runs in the background; until it completes, gated taps take their direct branch.
        mInterstitialAd.loadAd(adRequest);

    }


}
