package com.wellatix.islamic.Prayer.qibla.compass;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    final MainActivity activity;
    DialogCancelListener2(MainActivity mainActivity) {
        activity = mainActivity;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        // Drops the static reference once the calibration dialog is cancelled, so it no longer
        // points at a closed dialog.
        MainActivity.calibrationDialog = null;
    }
}
