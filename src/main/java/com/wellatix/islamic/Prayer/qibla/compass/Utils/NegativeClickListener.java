/*
 * Turns the rating prompt off for good on the negative button, by setting the show flag that
 * shouldShowRatePrompt checks to false.
 */
package com.wellatix.islamic.Prayer.qibla.compass.Utils;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final RatingDialogBuilder builder;
    NegativeClickListener(RatingDialogBuilder builder) {
        this.builder = builder;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        new RatePreferences(this.builder.context).disablePrompt();
    }
}
