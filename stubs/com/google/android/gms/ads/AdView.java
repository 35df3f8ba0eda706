// Plain stand-in for the Google Mobile Ads SDK, which no registry here serves: the members the
// app calls, showing nothing. No ad ever loads by itself.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
