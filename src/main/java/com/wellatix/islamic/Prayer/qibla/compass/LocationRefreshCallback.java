/*
 * Restarts the location lookup on swipe-to-refresh. It resets the toolbar and the compass to a
 * no-location state, dims the screen when the orientation message is hidden, and then connects or
 * checks settings as the connect button does.
 */
package com.wellatix.islamic.Prayer.qibla.compass;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

class LocationRefreshCallback implements SwipeRefreshLayout.OnRefreshListener {
    final MainActivity activity;
    LocationRefreshCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }
    @Override
    public void onRefresh() {
        // The flag stays true until LocationUpdateListener accepts a fix, and while it is set
        // LocationSettingsCallback shows no wait dialog.
        activity.locationPending = true;
        MainActivity.toolbarLocation.setText(activity.getString(R.string.your_loc_));
        MainActivity.toolbarLocationImage.setVisibility(View.GONE);
        if (MainActivity.compassView != null) {
            MainActivity.compassView.updateLocation(null, MainActivity.qiblaLocation, R.drawable.download);
        }
        if (MainActivity.orientationMessage != null && MainActivity.orientationMessage.getVisibility() == View.INVISIBLE){
            MainActivity.setDimmerVisible(true);
        }
        if (activity.apiClient == null || !activity.apiClient.isConnected()) {
            activity.connectLocationClient();
        } else {
            activity.checkLocationSettings();
        }
    }
}
