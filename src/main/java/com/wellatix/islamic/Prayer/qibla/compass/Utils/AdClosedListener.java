/*
 * Reloads the interstitial each time one is closed, so the next show has a fresh ad.
 */
package com.wellatix.islamic.Prayer.qibla.compass.Utils;

import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener {
    final AdManager adManager;
    AdClosedListener(AdManager manager) {
        super();
        adManager = manager;
    }
    @Override
    public void onAdClosed() {
        adManager.loadAd();
    }
}
