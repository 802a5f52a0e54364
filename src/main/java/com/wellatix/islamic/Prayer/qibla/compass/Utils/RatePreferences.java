/*
 * Keeps the rating prompt's state in a private preferences file: the first-launch time, a launch
 * counter and a show flag. AppRaterBuilder asks shouldShowRatePrompt and then increments the count
 * either way; the dialog buttons reset the count or clear the flag. Every instance records the
 * first launch when created, so a timestamp exists after construction.
 */
package com.wellatix.islamic.Prayer.qibla.compass.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

/**
 * Handle app launch count and disabling of the rater
 */
public class RatePreferences {

    private static final String CUSTOM_PREFERENCE_NAME = "com.kila.apprater_dialog.lars.prefs";
    private static final String CUSTOM_PREFERENCE_DAYS = "com.kila.apprater_dialog.lars.days";
    private static final String CUSTOM_PREFERENCE_LAUNCHES = "com.kila.apprater_dialog.lars.launches";
    private static final String CUSTOM_PREFERENCE_SHOW = "com.kila.apprater_dialog.lars.show";

    private final Context context;

    RatePreferences(Context context) {
        this.context = context;
        recordFirstLaunch();
    }

    /**
     * @deprecated in favor of time units
     */
    @Deprecated
    private boolean hasDaysPassed(int days) {
        SharedPreferences prefs = context.getSharedPreferences(CUSTOM_PREFERENCE_NAME, Context.MODE_PRIVATE);
        long firstLaunch = prefs.getLong(CUSTOM_PREFERENCE_DAYS, -1);

        // For example, 3 days adds 259,200,000 ms. The 24L keeps the product in long arithmetic,
        // so it does not wrap as an int would for large day counts.
        return firstLaunch != -1 && System.currentTimeMillis() >= (firstLaunch + (days * 24L * 60 * 60 * 1000));
    }

    private boolean hasReachedLaunches(int launches, int multiple) {
        SharedPreferences prefs = context.getSharedPreferences(CUSTOM_PREFERENCE_NAME, Context.MODE_PRIVATE);
        long launch_count = prefs.getLong(CUSTOM_PREFERENCE_LAUNCHES, 0);
        // True at the threshold and then after each further multiple of launches. With launches 3
        // and multiple 2 it is true at counts 3, 5 and 7 and false at 4. The multiple must be
        // nonzero, since the remainder would throw.
        return launch_count >= launches && (launch_count - launches) % multiple == 0;
    }

    private boolean hasTimeElapsed(TimeUnit timeUnit, long duration) {
        SharedPreferences prefs = context.getSharedPreferences(CUSTOM_PREFERENCE_NAME, Context.MODE_PRIVATE);
        long firstLaunch = prefs.getLong(CUSTOM_PREFERENCE_DAYS, -1);

        // A missing first-launch time counts as not elapsed. For example, TimeUnit.DAYS with
        // duration 7 adds 604,800,000 ms to the first-launch time.
        return firstLaunch != -1 &&
                System.currentTimeMillis() >= (firstLaunch +
                        TimeUnit.MILLISECONDS.convert(duration, timeUnit));
    }

    private void recordFirstLaunch() {
        SharedPreferences prefs = context.getSharedPreferences(CUSTOM_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Only the first write ever happens, so the timestamp marks the earliest construction;
        // apply saves it asynchronously.
        if (prefs.getLong(CUSTOM_PREFERENCE_DAYS, -1) == -1) {
            prefs.edit().putLong(CUSTOM_PREFERENCE_DAYS, System.currentTimeMillis()).apply();
        }
    }

    private boolean shouldShow() {
        SharedPreferences prefs = context.getSharedPreferences(CUSTOM_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so the prompt is allowed until disablePrompt writes false.
        return prefs.getBoolean(CUSTOM_PREFERENCE_SHOW, true);
    }

    public void resetLaunches() {
        // After a reset with launchesUntil 3, the counts checked are 0, 1, 2 and then 3, so the
        // prompt can show again on the fourth check.
        context.getSharedPreferences(CUSTOM_PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putLong(CUSTOM_PREFERENCE_LAUNCHES, 0).apply();
    }

    boolean shouldShowRatePrompt(int daysUntil, TimeUnit timeUnit, long duration, int launchesUntil, int launchInterval) {
        boolean shouldShow;
        // A non-null timeUnit selects the time check and ignores daysUntil; otherwise the day
        // count is used. All three conditions must hold, and evaluation stops at the first false.
        if (timeUnit != null) {
            shouldShow = hasTimeElapsed(timeUnit, duration) && hasReachedLaunches(launchesUntil, launchInterval) && shouldShow();
        } else {
            shouldShow = hasDaysPassed(daysUntil) && hasReachedLaunches(launchesUntil, launchInterval) && shouldShow();
        }
        return shouldShow;
    }

    void incrementLaunches() {
        SharedPreferences prefs = context.getSharedPreferences(CUSTOM_PREFERENCE_NAME, Context.MODE_PRIVATE);
        long launch_count = prefs.getLong(CUSTOM_PREFERENCE_LAUNCHES, 0);
        // Adds one to the stored count, starting from 0 when none is stored; apply writes it in
        // the background.
        prefs.edit().putLong(CUSTOM_PREFERENCE_LAUNCHES, (launch_count + 1)).apply();
    }

    void disablePrompt() {
        // Nothing in this class sets the flag back to true, so the prompt stays off.
        context.getSharedPreferences(CUSTOM_PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putBoolean(CUSTOM_PREFERENCE_SHOW, false).apply();
    }
}
