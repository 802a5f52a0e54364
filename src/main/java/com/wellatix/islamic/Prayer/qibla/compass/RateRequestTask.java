/*
 * Builds the star rating prompt and shows it if the rating library decides it is due. It runs on
 * the UI thread after UiDelayTask hands it over, and any exception while building or showing it is
 * swallowed so the activity carries on.
 */
package com.wellatix.islamic.Prayer.qibla.compass;

import com.wellatix.islamic.Prayer.qibla.compass.Utils.AppRaterBuilder;
import com.wellatix.islamic.Prayer.qibla.compass.Utils.StarRatingBuilder;

import java.util.concurrent.TimeUnit;

class RateRequestTask implements Runnable {

    final UiDelayTask delayTask;

    RateRequestTask(UiDelayTask uiDelayTask) {
        delayTask = uiDelayTask;
    }

    @Override
    public void run() {
        try {
            // The builder reads all its dialog texts from the activity's string resources, so they
            // follow the device locale.
            AppRaterBuilder rateBuilder = new StarRatingBuilder(delayTask.activity).setStarThreshold(3)
                    .setEmail("feedback@app.example").setDuration(TimeUnit.SECONDS, 2L).setLaunchesUntil(3).setTitle(delayTask.activity.getString(R.string.rate_))
                    .setMessage(delayTask.activity.getString(R.string.rate_message)).setPositiveText(delayTask.activity.getString(R.string.rate))
                    .setNegativeText(delayTask.activity.getString(R.string.never)).setNeutralText(delayTask.activity.getString(R.string.not_now)).setCancelable(false);
            rateBuilder.showIfNeeded();
        } catch (Exception e) {
        }
    }
}
