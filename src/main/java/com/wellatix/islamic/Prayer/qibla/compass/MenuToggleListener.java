/*
 * Opening the floating menu first gives AdManager a chance to show an interstitial, then dims the
 * background; closing removes the dim.
 */
package com.wellatix.islamic.Prayer.qibla.compass;

import android.view.View;

/**
 * Opening the menu counts towards the interstitial ad. The dim state follows whether the menu is open.
 */
class MenuToggleListener implements com.github.clans.fab.FloatingActionMenu.OnMenuToggleListener {
    final MainActivity activity;
    MenuToggleListener (MainActivity mainActivity) {
        activity = mainActivity;
    }
    @Override
    public void onMenuToggle(boolean opened) {
        if (opened) {
            try {
                activity.adManager.maybeShowAd();
            } catch (Exception ex) {

            }
            // The dimmer changes only while the orientation message is invisible and only when it
            // is not already in the wanted state, so an orientation warning keeps its own dimming.
            if (MainActivity.backgroundDimmer.getVisibility() == View.GONE && MainActivity.orientationMessage.getVisibility() == View.INVISIBLE) {
                MainActivity.setDimmerVisible(opened);
            }
        } else {
            if (MainActivity.backgroundDimmer.getVisibility() == View.VISIBLE && MainActivity.orientationMessage.getVisibility() == View.INVISIBLE) {
                MainActivity.setDimmerVisible(opened);
            }
        }
    }
}
