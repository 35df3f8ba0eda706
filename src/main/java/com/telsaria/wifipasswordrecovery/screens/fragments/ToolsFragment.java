/*
 * Builds a screen of tool buttons plus a native ad, and routes most button taps through an
 * interstitial ad before navigating. Five buttons share onButtonClick, which tells them apart by
 * the tag on each view. For three of those tags, a loaded interstitial is shown instead of acting
 * at once. The tag is kept in clickedTag, so when the ad closes, performAction can run the
 * navigation that was put off and a new ad can be requested. initAd must have run before any tap,
 * because onButtonClick calls mInterstitialAd directly.
 */
package com.telsaria.wifipasswordrecovery.screens.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class ToolsFragment extends Fragment {

    private Context mContext;
    private Button scanNetworkBtn, flpaddBtn, ratethisiBtn, killAppsBtn, passwordstRecoveryBtn, gptaddBtn;
    TextView privacyPolicyBtn;
    /**
     * Tag of the last routed button. onButtonClick writes it and performAction reads it later from
     * the ad's close callback; it is the only link between a tap and the action run after the ad.
     */
    private String clickedTag;
    /**
     * Created once in initAd and loaded again after each close, so it can take over the next gated
     * tap.
     */
    private InterstitialAd mInterstitialAd;
    private NativeExpressAdView mAdView;
    private VideoController mVideoController;
    /**
     * Kept so initNativeAd can find the ad view; it is set in onCreateView before initNativeAd
     * runs.
     */
    private View view;

    public static ToolsFragment newInstance(int page, String title) {
        return new ToolsFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        view = inflater.inflate(R.layout.tools_fragment, container, false);
        mContext = getActivity();


        scanNetworkBtn = view.findViewById(R.id.scanNetworkBtn);
        flpaddBtn = view.findViewById(R.id.flpaddBtn);
        ratethisiBtn = view.findViewById(R.id.ratethisiBtn);
        privacyPolicyBtn = view.findViewById(R.id.privacyPolicyBtn);
        killAppsBtn = view.findViewById(R.id.killAppsBtn);
        passwordstRecoveryBtn = view.findViewById(R.id.passwordstRecoveryBtn);
        gptaddBtn = view.findViewById(R.id.gptaddBtn);
        // Both ad setups run after the view lookups, and initNativeAd needs the view field that
        // was assigned above.
        initAd();
        initNativeAd();
        // Each routed listener passes its clicked view on, so the tag from the layout decides the
        // action, not the field it was bound through.
        scanNetworkBtn.setOnClickListener(new View.OnClickListener() {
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

        // Rate and privacy links skip the router, so no interstitial is ever shown for them.
        ratethisiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UsefulBits.RateUs(getActivity());
            }
        });
        privacyPolicyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UsefulBits.gotoPrivacyPolicy(getActivity());
            }
        });

        return view;
    }

    /**
     * Reads the tag into clickedTag, then picks an action by tag. For scanNetworkBtn, killAppsBtn
     * and passwordstRecoveryBtn, a loaded ad is shown and the action waits for onAdClosed;
     * otherwise the screen opens at once. For example, tapping killAppsBtn with an ad loaded shows
     * the ad, and closing it opens the kill-apps screen. Any tag not listed does nothing. Every
     * routed view must carry a tag, because getTag() returning null would throw here.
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
                    // Moves MainActivity's shared pager to page index 1 instead of starting a new
                    // screen.
                    MainActivity.vpPager.setCurrentItem(1);

                }
                break;
            case "gptaddBtn":
                // The two app-link tags are never gated; they open another app by package name
                // through UsefulBits.
                UsefulBits.goToApp(mContext, "com.pappogames.gpsphonetracker");
                break;
            case "flpaddBtn":
                UsefulBits.goToApp(mContext, "com.papogames.findmylostphone");
                break;


            default:
                break;
        }
    }

    /**
     * Repeats the direct branches of onButtonClick, keyed by the clickedTag saved at tap time; it
     * is called from the interstitial's close listener.
     */
    private void performAction() {
        switch (clickedTag) {
            case "scanNetworkBtn":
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
            default:
                break;
        }
    }

    private void initAd() {
        // Prepare an Interstitial Ad
        mInterstitialAd = new InterstitialAd(getActivity());
        // The ads library needs the ad unit id set before loadAd is called, so this line must come
        // before the first request.
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ad_unit_id));

        //requesting new Interstitial ad
        requestNewInterstitial();
        // Loading runs in the background, so attaching the listener after the request still
        // catches every close, since a close can only follow a show.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // run the action deferred by the ad, then preload the next one
                performAction();

                // A shown interstitial cannot be shown again, so a new load is started; until it
                // finishes, isLoaded is false and gated taps navigate directly.
                requestNewInterstitial();
            }
        });
    }

    //Requests new Interstitial ad
    private void requestNewInterstitial() {
        // Registers two test device ids from string resources, so those devices get test ads
        // instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.deviceTestIdAbd))
                .addTestDevice(getResources().getString(R.string.deviceTestIdAnwar))
                .build();
        // Returns at once; the ad becomes usable only when isLoaded later reports true.
        mInterstitialAd.loadAd(adRequest);

    }


    /**
     * A video controller should be used to manage a video asset. A video lifecycle event callback
     * should be used to perform an action when a video status changes.
     */
    public void initNativeAd() {

        // Looks up the ad view from the inflated root, so this must be called after onCreateView
        // assigns view.
        mAdView = view.findViewById(R.id.adViewNative);
        mAdView.setVideoOptions(
                new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build());
        // The controller comes from the ad view, so video callbacks can only be set after the view
        // is found.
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

                // The view is made visible only when an ad has actually loaded.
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
}
