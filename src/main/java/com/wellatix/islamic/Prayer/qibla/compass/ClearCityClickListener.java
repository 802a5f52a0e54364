package com.wellatix.islamic.Prayer.qibla.compass;

import android.view.View;

/**
 * Despite the name, this only shows the overlay and the calibration dialog; no city is cleared
 * here.
 */
class ClearCityClickListener implements View.OnClickListener {
    final MainActivity activity;
    ClearCityClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }
    @Override
    public void onClick(View v) {
        MainActivity.showOverlay();
        activity.showCalibrationDialog(null);
    }
}
