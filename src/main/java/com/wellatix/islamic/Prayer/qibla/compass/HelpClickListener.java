/*
 * Menu click handler that calls MainActivity's static closeMenu before the activity's
 * showCalibrationDialog, passing null as its argument.
 */
package com.wellatix.islamic.Prayer.qibla.compass;

import android.view.View;

/**
 * Closes the menu and shows the calibration help.
 */
class HelpClickListener implements View.OnClickListener {
    final MainActivity activity;
    HelpClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }
    @Override
    public void onClick(View v) {
        MainActivity.closeMenu();
        activity.showCalibrationDialog(null);
    }
}
