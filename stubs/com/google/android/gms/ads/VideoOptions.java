// Plain stand-in for the Google Mobile Ads SDK, which no registry here serves: the members the
// app calls, showing nothing. No ad ever loads by itself.
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
