package com.wellatix.islamic.Prayer.qibla.compass;

import com.wellatix.islamic.Prayer.qibla.compass.Utils.StarRatingBuilder;

import java.util.concurrent.TimeUnit;

class RateRequestTask implements Runnable {

    final UiDelayTask delayTask;

    RateRequestTask(UiDelayTask uiDelayTask) {
        delayTask = uiDelayTask;
    }

    /**
     * Builds and shows the rating prompt with the activity's strings. Any exception is dropped so
     * a failure here never reaches the user and the compass is not disturbed.
     */
    @Override
    public void run() {
        try {
            StarRatingBuilder rateBuilder = new StarRatingBuilder(delayTask.activity).b(3)
                    .f("feedback@app.example").a(TimeUnit.SECONDS, 2L).a(3).a(delayTask.activity.getString(R.string.rate_))
                    .b(delayTask.activity.getString(R.string.rate_message)).c(delayTask.activity.getString(R.string.rate))
                    .e(delayTask.activity.getString(R.string.never)).d(delayTask.activity.getString(R.string.not_now)).a(false);
            rateBuilder.a();
        } catch (Exception e) {
        }
    }
}
