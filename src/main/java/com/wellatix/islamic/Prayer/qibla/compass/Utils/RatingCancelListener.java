/*
 * Runs when the rating dialog is cancelled and resets the launch count, like the neutral button
 * with which it is registered, so the next prompt is delayed.
 */
package com.wellatix.islamic.Prayer.qibla.compass.Utils;

import android.content.DialogInterface;
import android.util.Log;

class RatingCancelListener implements DialogInterface.OnCancelListener {
    final RatingDialogBuilder builder;
    RatingCancelListener(RatingDialogBuilder builder) {
        this.builder = builder;
    }
    @Override
    public void onCancel(DialogInterface dialog) {

        Log.d("*** setOnCancelListener", "+++++++++++++++++++++++++");

        //rating cancelled, reset prompt
        new RatePreferences(this.builder.context).resetLaunches();
    }
}
