package com.wellatix.islamic.Prayer.qibla.compass.Utils;

import android.content.DialogInterface;

/**
 * Delegates to the positive listener, whose builder holds the address to write to.
 */
class SendFeedbackListener implements DialogInterface.OnClickListener {
    final RatePositiveListener listener;
    SendFeedbackListener(RatePositiveListener listener) {
        this.listener = listener;
    }
    @Override
    public void onClick(DialogInterface d, int which) {
        listener.sendFeedbackEmail();
    }
}
