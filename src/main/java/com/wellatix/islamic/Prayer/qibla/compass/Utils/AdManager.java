/*
 * Owns one interstitial ad and decides when to show it, counting calls to maybeShowAd, which the
 * menu toggle makes on each opening. The ad loads at construction and reloads after each close
 * through AdClosedListener.
 */
package com.wellatix.islamic.Prayer.qibla.compass.Utils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.wellatix.islamic.Prayer.qibla.compass.MainActivity;

public class AdManager {

    private InterstitialAd interstitialAd;
    /**
     * The count starts at -1. The first call shows nothing and the second shows if loaded. After
     * that, a show at count 5 resets the count to 1, so every fourth later call shows. If the ad
     * isn't loaded, the count stays at 5 or more and each later call tries again.
     */
    private int showCount = -1;
    private MainActivity activity;

    public AdManager(MainActivity mainActivity) {
        try {
            activity = mainActivity;
            initAd();
        } catch(Exception ex) {
            
        }

    }

    private void initAd() {
        try {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
            loadAd();
            // The first load starts before the listener is attached; the listener only handles
            // later closes.
            interstitialAd.setAdListener(new AdClosedListener(this));
        } catch (Exception ex) {
            
        }

    }

    final void loadAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception ex) {
            
        }
    }

    public synchronized void maybeShowAd() {
        if (showCount == 0) {
            //second call shows the ad
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
        showCount++;

        if (showCount >= 5) {
            if (interstitialAd.isLoaded()) {
                showCount = 1;
                interstitialAd.show();
            }
        }

    }

}
