// Plain stand-in for the Google Mobile Ads SDK, which no registry here serves: the members the
// app calls, showing nothing. No ad ever loads by itself.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
