/*
 * Runs after the six-second delay posted in onCreate and forwards RateRequestTask to the
 * activity's UI thread, swallowing failures.
 */
package com.wellatix.islamic.Prayer.qibla.compass;

class UiDelayTask implements Runnable {
    final MainActivity activity;

    UiDelayTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        try {
            activity.runOnUiThread(new RateRequestTask(this));
        } catch (Exception e) {
        }
    }
}
