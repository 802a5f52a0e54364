/*
 * Stores the never-warn preference and dismisses the calibration dialog, then clears the shared
 * dialog reference even if dismissing failed.
 */
package com.wellatix.islamic.Prayer.qibla.compass;

import android.view.View;

import com.wellatix.islamic.Prayer.qibla.compass.Utils.AppSettings;

class NeverWarnClickListener implements View.OnClickListener {
    final MainActivity activity;
    NeverWarnClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }
    @Override
    public void onClick(View v) {
        try {
            // Creating AppSettings sets up its static preferences if needed, which disableWarnings
            // needs.
            new AppSettings(activity);
            AppSettings.disableWarnings();

        } catch (Exception ex) {

        }
        //Then dismiss the dialog
        try {
            if (MainActivity.calibrationDialog != null) {
                MainActivity.calibrationDialog.dismiss();
            }
        } catch (Exception ex) {

        }
        MainActivity.calibrationDialog = null;
    }
}
