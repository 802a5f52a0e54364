/*
 * Handles the OK button of the location-off dialog from checkGpsEnabled: it closes the dialog,
 * opens the system location settings, then disconnects and nulls apiClient so a fresh client is
 * built later, which onResume starts through pendingLocationStart.
 */
package com.wellatix.islamic.Prayer.qibla.compass;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class GpsSettingsListener implements View.OnClickListener {

    final MainActivity activity;
    final MaterialDialog gpsDialog;

    GpsSettingsListener(MainActivity mainActivity, MaterialDialog gpsDialog) {
        activity = mainActivity;
        this.gpsDialog = gpsDialog;
    }

    @Override
    public void onClick(View v) {
        gpsDialog.dismiss();
        MainActivity.instance.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 9888);
        activity.apiClient.disconnect();
        activity.apiClient = null;
    }
}
