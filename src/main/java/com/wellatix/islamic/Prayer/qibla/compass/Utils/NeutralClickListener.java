/*
 * On the neutral button, logs a debug line and resets the launch count to zero, so the launch
 * threshold must be reached again before the prompt returns.
 */
package com.wellatix.islamic.Prayer.qibla.compass.Utils;

import android.content.DialogInterface;
import android.util.Log;

class NeutralClickListener implements DialogInterface.OnClickListener {
    final RatingDialogBuilder builder;
    NeutralClickListener(RatingDialogBuilder builder) { this.builder = builder; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.d("*** setNeutralButton", "*********************");
        new RatePreferences(this.builder.context).resetLaunches();
    }
}
