/*
 * Handles the cancel button of the feedback prompt by doing nothing; RatePositiveListener has
 * already disabled further rating prompts.
 */
package com.wellatix.islamic.Prayer.qibla.compass.Utils;

import android.content.DialogInterface;

class CancelImproveListener implements DialogInterface.OnClickListener {
    final RatePositiveListener listener;
    CancelImproveListener(RatePositiveListener listener) {
        this.listener = listener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
