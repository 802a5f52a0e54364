/*
 * Clears the shared static calibration dialog reference when that dialog is cancelled, so later
 * null checks treat it as closed.
 */
package com.wellatix.islamic.Prayer.qibla.compass;

import android.content.DialogInterface;

class CalibrationCancelListener implements DialogInterface.OnCancelListener {
    final MainActivity activity;
    CalibrationCancelListener(MainActivity mainActivity) {
        activity = mainActivity;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        MainActivity.calibrationDialog = null;
    }
}
