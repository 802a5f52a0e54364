package com.wellatix.islamic.Prayer.qibla.compass.Utils;

import android.content.DialogInterface;

/**
 * Turns the prompt off for good. The launch count is left unchanged.
 */
class NegativeClickListener implements DialogInterface.OnClickListener {
    final RatingDialogBuilder dialog;
    NegativeClickListener(RatingDialogBuilder dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        new RatePreferences(this.dialog.context).disablePrompt();
    }
}
