/*
 * Handles the button on a GPS dialog. It dismisses the dialog, hides progress, shows the last
 * known fix on the compass if there is one, refreshes the city view, and then tells the user that
 * GPS is not enabled.
 */
package com.wellatix.islamic.Prayer.qibla.compass;

import android.view.View;
import android.widget.Toast;

import com.wellatix.islamic.Prayer.qibla.compass.Utils.CityDisplayHelper;

class GpsDialogClickListener implements View.OnClickListener {
    final MainActivity activity;
    final com.afollestad.materialdialogs.MaterialDialog dialog;
    GpsDialogClickListener(MainActivity mainActivity, com.afollestad.materialdialogs.MaterialDialog materialDialog) {
        activity = mainActivity;
        dialog = materialDialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Each step is in its own try so that a failure in one does not skip the later steps, and
        // the toast always shows.
        try {
            MainActivity.instance.hideProgress();
        } catch (Exception ex) {

        }
        try {
            if (activity.lastLocation != null) {
                MainActivity.compassView.updateLocation(activity.lastLocation, MainActivity.qiblaLocation, R.drawable.download);
                MainActivity.setDimmerVisible(false);
            }
            
        } catch (Exception ex) {

        }
        try {
            CityDisplayHelper.updateCityView();
        } catch (Exception ex) {

        }
        Toast.makeText(MainActivity.instance, MainActivity.instance.getResources().getString(R.string.gps_not_enabled), Toast.LENGTH_LONG).show();
    }
}
