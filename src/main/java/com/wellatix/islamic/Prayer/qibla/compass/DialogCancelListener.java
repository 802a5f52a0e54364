/*
 * Handles the negative button of the Play services dialog built in checkPlayServices by dismissing
 * it; nothing else runs, so the setup that onCreate skipped stays skipped.
 */
package com.wellatix.islamic.Prayer.qibla.compass;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class DialogCancelListener implements View.OnClickListener {
    final MainActivity activity;
    final MaterialDialog playServicesDialog;

    DialogCancelListener(MainActivity mainActivity, MaterialDialog dialog) {
        activity = mainActivity;
        playServicesDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        playServicesDialog.dismiss();
    }
}
