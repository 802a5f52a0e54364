// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): told of an ad's
// events. No ad loads here, so it is never told.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
