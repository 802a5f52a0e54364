// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), an ad service that
// is not rebuilt here: a request that no ad ever answers.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
