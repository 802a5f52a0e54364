package com.wellatix.islamic.Prayer.qibla.compass.Utils;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * Builder for the {@link RatingDialogBuilder}
 */
public class AppRaterBuilder {
    /**
     * Fluent builder: setters return this.
     */
    protected final Context context;
    protected String title;
    protected String message;
    protected int launchesUntil;
    /**
     * Has no setter here. It is read only when no time unit is set, and with 0 the day check
     * passes once a first launch is recorded.
     */
    protected int daysUntil;
    protected boolean cancelable;
    protected final String packageName = null;
    /**
     * With 1, every launch from launchesUntil on qualifies.
     */
    protected int launchesInterval = 1;

    protected TimeUnit timeUnit;
    protected String neutralText;
    protected String negativeText;
    protected String positiveText;
    protected long duration;


    /**
     * @param context The Context in which the Dialog shall be displayed
     */
    public AppRaterBuilder(Context context) {
        this.context = context;
    }

    /**
     * how often the app should be opened until the rater dialog is shown
     */
    public AppRaterBuilder setLaunchesUntil(int times) {
        this.launchesUntil = times;
        return this;
    }

    /**
     * The title of the dialog
     */
    public AppRaterBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * duration after which app rater is displayed
     *
     * @param timeUnit the time unit type to use
     * @param duration the time duration from first app start
     */
    public AppRaterBuilder setDuration(TimeUnit timeUnit, long duration) {
        this.timeUnit = timeUnit;
        this.duration = duration;
        return this;
    }

    /**
     * @param cancelable whether the dialog can be cancelled
     */
    public AppRaterBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * @return true if the it is time to show the rater dialog
     */
    public boolean showIfNeeded() {
        // Creating RatePreferences records the first launch time if none exists yet.
        RatePreferences prefs = new RatePreferences(context);
        // The count checked is the one before this launch is added. With launchesUntil 3 and a
        // count starting at 0, the prompt can first appear on the 4th call.
        if (prefs.shouldShowRatePrompt(daysUntil, timeUnit, duration, launchesUntil, launchesInterval)) {
            showDialog();
            // Every call counts one launch, whether or not the dialog shows.
            prefs.incrementLaunches();
            return true;
        } else {
            prefs.incrementLaunches();
            return false;
        }
    }

    /**
     * The message to show into the dialog
     */
    public AppRaterBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Displays the dialog right away
     */
    protected void showDialog() {
        RatingDialogBuilder builder = buildDialog();
        builder.create();
        builder.show();
    }

    /**
     * @param text the text of the positive button, will navigate to the Google Play page of the App
     */
    public AppRaterBuilder setPositiveText(String text) {
        this.positiveText = text;
        return this;
    }

    /**
     * Only texts that were set become buttons. Setting neutral text also makes cancelling reset
     * the launch count.
     */
    protected RatingDialogBuilder buildDialog() {
        RatingDialogBuilder builder = new RatingDialogBuilder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        if (this.message != null) {
            builder.setMessage(message);
        }
        if (this.positiveText != null) {
            builder.setPositiveText(this.positiveText);
        }
        if (this.neutralText != null) {
            builder.setNeutralText(this.neutralText);
        }
        if (this.negativeText != null) {
            builder.setNegativeText(this.negativeText);
        }
        // false unless setCancelable was called.
        builder.setCancelable(cancelable);
        return builder;
    }

    /**
     * @param text changes the text of the neutral button that closes the dialog, resets launch count
     */
    public AppRaterBuilder setNeutralText(String text) {
        this.neutralText = text;
        return this;
    }

    /**
     * @param text changes the text of the negative button that closes the dialog. Will not show the rater anymore.
     */
    public AppRaterBuilder setNegativeText(String text) {
        this.negativeText = text;
        return this;
    }
}
