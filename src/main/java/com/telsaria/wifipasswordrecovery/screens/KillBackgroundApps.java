/*
 * Lists the installed non-system apps other than this one, asks ActivityManager to kill their
 * background processes, and plays a timed animation. A static Handler chain ticks once a second,
 * shows up to four of those apps' icons in turn, and then swaps the beforeKilling panel for
 * afterKilling. KillApps, the timer and updateUI share count, run, pm and notSystemPackages.
 * Buttons are told apart by their view tags. The navigation buttons show a loaded interstitial
 * first and replay the chosen action when it closes; otherwise they act at once.
 */
package com.telsaria.wifipasswordrecovery.screens;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.telsaria.wifipasswordrecovery.R;
import com.telsaria.wifipasswordrecovery.utils.ActivityStackManager;
import com.telsaria.wifipasswordrecovery.utils.UsefulBits;
import com.skyfishjy.library.RippleBackground;

import java.util.List;

public class KillBackgroundApps extends AppCompatActivity {
    private Button scanNetworkBtn;
    private Button flpaddBtn;
    private Button ratethisiBtn;
    private String TAG = "Tag";
    /**
     * Last pressed button's tag, read later by performAction from the ad's close callback.
     */
    private String clickedTag = "Tag";
    private Button killAppsBtn;
    private NativeExpressAdView mAdView;
    private VideoController mVideoController;
    private Button passwordstRecoveryBtn;
    private Button gptaddBtn;
    List<ApplicationInfo> packages;
    /**
     * Filtered app list; updateUI reads its first four entries for the icons.
     */
    List<ApplicationInfo> notSystemPackages;
    private InterstitialAd mInterstitialAd;

    ImageView img1;
    ImageView img2;
    ImageView img3;
    ImageView img4;
    RippleBackground rippleBackground;
    PackageManager pm;
    TextView privacyPolicyBtn;
    /**
     * The currently pending timer tick, which onDestroy and KillApps cancel.
     */
    public Runnable run;
    TextView textView;
    private KillBackgroundApps mContext;
    /**
     * Ticks since the last KillApps; updateUI switches on it.
     */
    int count=0;

    public static int interval = 1000;

    /**
     * Static, so every instance of this activity shares it; onDestroy removes only this instance's
     * pending tick.
     */
    public static final Handler hand = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kill_apps);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Without this, a pending tick would still run updateUI against the views of a destroyed
        // activity.
        hand.removeCallbacks(run);
        super.onDestroy();
    }

    private void initViews() {
        // Must be set before initAd, which builds the InterstitialAd with it.
        mContext = KillBackgroundApps.this;
        scanNetworkBtn = findViewById(R.id.scanNetworkBtn);
        flpaddBtn = findViewById(R.id.flpaddBtn);
        ratethisiBtn = findViewById(R.id.ratethisiBtn);
        killAppsBtn = findViewById(R.id.killAppsBtn);
        passwordstRecoveryBtn = findViewById(R.id.passwordstRecoveryBtn);
        gptaddBtn = findViewById(R.id.gptaddBtn);


        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);

        // onButtonClick calls isLoaded on mInterstitialAd with no null check, so it must exist
        // before any button can be pressed.
        initAd();
        initNativeAd();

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

        ratethisiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UsefulBits.RateUs(mContext);
            }
        });
        // Runs the kill and its animation as soon as the screen opens, without a button press.
        KillApps();
    }

    public void KillApps()
    {
        hand.removeCallbacks(run); // a chain still running from an earlier call would tick beside the new one
        // Restarts the icon sequence from the first slot.
        count=0;
        pm = getPackageManager();
        // get a list of installed apps.
        if(packages != null)
            packages.clear();
        if(notSystemPackages != null)
            notSystemPackages.clear();

        packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        // The result is emptied at once and serves only as the container for the filtered entries
        // added below.
        notSystemPackages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        notSystemPackages.clear();

        ActivityManager mActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);

        for (ApplicationInfo packageInfo : packages) {
            // Keeps only apps without FLAG_SYSTEM, and the next check drops this app's own package
            // so it never kills itself.
            if((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM ) {

                if(!packageInfo.packageName.equals(getPackageName()))
                    notSystemPackages.add(packageInfo);
            }
        }

        // Starts the ripple and the one-second chain; the first icon appears on the first tick,
        // not here.
        startAnimation();

        for (ApplicationInfo packageInfo : notSystemPackages) {
            Log.d(TAG, "Installed package :" + packageInfo.packageName);
            Log.d(TAG, "Source dir : " + packageInfo.sourceDir);
            Log.d(TAG, "Launch Activity :" + pm.getLaunchIntentForPackage(packageInfo.packageName));
            // Needs the KILL_BACKGROUND_PROCESSES permission, and the system kills only processes
            // it treats as killable.
            mActivityManager.killBackgroundProcesses(packageInfo.packageName);

        }
    }

    private void startAnimation()
    {
        rippleBackground = findViewById(R.id.content);
        rippleBackground.startRippleAnimation();
        startTimer();
    }

    private void updateUI()
    {
        // Example: ticks at 1000, 2000, 3000 and 4000 ms set count 1 to 4 and show img1 to img4,
        // fading the one before. At 5000 ms count 5 swaps the panels. At 6000 ms count 6 falls to
        // default, and the tick at 7000 ms ends the chain.
        switch (count)
        {
            case 0:

                break;
            case 1:
                // With fewer apps than the slot needs, the image is still made visible below,
                // showing whatever drawable it already had; with two apps, img3 and img4 keep
                // their old content.
                if(notSystemPackages != null && notSystemPackages.size() > 0)
                {
                    img1.setImageDrawable(notSystemPackages.get(0).loadIcon(
                            pm));
                    img1.setVisibility(View.VISIBLE);
                }
                img1.setVisibility(View.VISIBLE);
                break;
            case 2:
                if(notSystemPackages != null && notSystemPackages.size() > 1) {
                    img2.setImageDrawable(notSystemPackages.get(1).loadIcon(
                            pm));
                    img2.setVisibility(View.VISIBLE);
                }
                img2.setVisibility(View.VISIBLE);
                // Fades the previous icon so only the newest one stays on screen.
                fadeOutAndHideImage(img1);
                break;
            case 3:
                if(notSystemPackages != null && notSystemPackages.size() > 2) {
                    img3.setImageDrawable(notSystemPackages.get(2).loadIcon(
                            pm));
                    img3.setVisibility(View.VISIBLE);
                }
                img3.setVisibility(View.VISIBLE);
                fadeOutAndHideImage(img2);
                break;
            case 4:
                if(notSystemPackages != null && notSystemPackages.size() > 3) {
                    img4.setImageDrawable(notSystemPackages.get(3).loadIcon(
                            pm));
                    img4.setVisibility(View.VISIBLE);
                }
                img4.setVisibility(View.VISIBLE);
                fadeOutAndHideImage(img3);
                break;
            case 5:
                // killAppsBtn undoes this swap before it calls KillApps again.
                findViewById(R.id.afterKilling).setVisibility(View.VISIBLE);
                findViewById(R.id.beforeKilling).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    public void startTimer() {
        // Reset on every tick, so the delay is always one second.
        interval = 1000;

        // Each tick builds and posts a fresh Runnable, so run always refers to the pending one and
        // removeCallbacks(run) can cancel the chain.
        run = new Runnable() {
            @Override
            public void run() {
                if(count < 6)
                {
                    count++;
                    updateUI();
                    startTimer();
                }
                else
                {
                    hand.removeCallbacks(run); //stop handler once count reaches 6
                    run = null;
                }
            }
        };
        hand.postDelayed(run, interval);
    }

    public void onButtonClick(View view) {
        // Every button must carry a tag matching a case below, and unmatched tags do nothing. The
        // tag is kept in clickedTag so performAction can repeat the choice after an ad closes.
        clickedTag = view.getTag().toString();
        switch (clickedTag) {
            case "scanNetworkBtn":
                // The same pattern holds for the three ad-gated tags: show the ad and let
                // onAdClosed run performAction, or act at once if no ad is loaded yet.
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
                    findViewById(R.id.afterKilling).setVisibility(View.GONE);
                    findViewById(R.id.beforeKilling).setVisibility(View.VISIBLE);
                    KillApps();
                }
                break;
            case "passwordstRecoveryBtn":
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    finish();
                    // Closes this screen and selects page 1 of MainActivity's static pager.
                    MainActivity.vpPager.setCurrentItem(1);
                }
                break;
            case "gptaddBtn":
                // The two app-link buttons never show an ad; they open another app's entry through
                // UsefulBits.goToApp.
                UsefulBits.goToApp(mContext,
                        "com.pappogames.gpsphonetracker");
                break;
            case "flpaddBtn":
                UsefulBits.goToApp(mContext,
                        "com.papogames.findmylostphone");
                break;
        }
    }

    // Runs the pending button action once the interstitial ad is closed.
    private void performAction() {
        // Repeats the no-ad branches of onButtonClick, so the two switches must be kept in step.
        switch (clickedTag) {
            case "scanNetworkBtn":
                ActivityStackManager.gotoWhoConnected(mContext);
                break;
            case "killAppsBtn":
                findViewById(R.id.afterKilling).setVisibility(View.GONE);
                findViewById(R.id.beforeKilling).setVisibility(View.VISIBLE);
                KillApps();
                break;
            case "passwordstRecoveryBtn":
                finish();
                MainActivity.vpPager.setCurrentItem(1);
                break;
            case "gptaddBtn":
                UsefulBits.goToApp(mContext,
                        "com.pappogames.gpsphonetracker");
                break;
            case "flpaddBtn":
                UsefulBits.goToApp(mContext,
                        "com.papogames.findmylostphone");
                break;
        }
    }

    private void initAd() {
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ad_unit_id));
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Runs the deferred action first, then loads the next ad, since a shown
                // interstitial must be reloaded before it can be shown again.
                performAction();
                requestNewInterstitial();
            }
        });
    }

    private void requestNewInterstitial() {

        // Devices whose IDs come from these string resources receive test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.deviceTestIdAbd))
                .addTestDevice(getResources().getString(R.string.deviceTestIdAnwar))
                .build();
        mInterstitialAd.loadAd(adRequest);

    }


    public void initNativeAd() {


        mAdView = findViewById(R.id.adViewNative);

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();


        // The ad's video starts muted.
        mAdView.setVideoOptions(videoOptions);
        // The VideoController gives lifecycle events and info about the ad's video asset.
        mVideoController = mAdView.getVideoController();
        mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });


        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The native ad view becomes visible only after an ad has loaded.
                mAdView.setVisibility(View.VISIBLE);
                if (mVideoController.hasVideoContent()) {
                }
            }
        });


        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.deviceTestIdAbd))
                .addTestDevice(getResources().getString(R.string.deviceTestIdAnwar))
                .build();
        mAdView.loadAd(adRequest);

    }



    private void fadeOutAndHideImage( ImageView img)
    {
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        // Lasts one second, the same as the tick interval, so an icon finishes fading as the next
        // tick arrives.
        fadeOut.setDuration(1000);

        fadeOut.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationEnd(Animation animation)
            {
                // An alpha animation does not keep its end state by default, so the image is
                // hidden here or it would pop back at full opacity.
                img.setVisibility(View.GONE);
            }
            public void onAnimationRepeat(Animation animation) {}
            public void onAnimationStart(Animation animation) {}
        });

        img.startAnimation(fadeOut);
    }
}
