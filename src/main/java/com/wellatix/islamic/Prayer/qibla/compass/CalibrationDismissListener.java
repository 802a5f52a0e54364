/*
 * Handles the calibration dialog's Done button: it dismisses the shared static dialog if one
 * exists, ignores any failure while dismissing, then clears the static reference.
 */
package com.wellatix.islamic.Prayer.qibla.compass;

import android.view.View;

class CalibrationDismissListener implements View.OnClickListener {
    final MainActivity activity;

    CalibrationDismissListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (MainActivity.calibrationDialog != null)
                MainActivity.calibrationDialog.dismiss();
        } catch (Exception e) {
        }
        MainActivity.calibrationDialog = null;
    }
}
