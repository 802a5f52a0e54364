/*
 * Closes the menu, then connects the location client when it is missing or disconnected, or goes
 * straight to the location settings check once connected.
 */
package com.wellatix.islamic.Prayer.qibla.compass;

import android.view.View;

class ConnectClickListener implements View.OnClickListener {
    final MainActivity activity;
    ConnectClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }
    @Override
    public void onClick(View v) {
        MainActivity.closeMenu();
        if (activity.apiClient == null || !activity.apiClient.isConnected()) {
            activity.connectLocationClient();
        } else {
            activity.checkLocationSettings();
        }
    }
}
