package com.wellatix.islamic.Prayer.qibla.compass.Utils;

import android.content.Context;

/**
 * Adds a star bar, so RatePositiveListener chooses between the store and the feedback email based
 * on the rating.
 */
public class StarRatingBuilder extends AppRaterBuilder {

    private String email;
    private int starThreshold;
    private boolean showStars = true;

    /**
     * @param context The context in which the Dialog shall be displayed
     */
    public StarRatingBuilder(Context context) {
        super(context);
    }

    /**
     * @param starThreshold if the rating is below this, the user will be asked to send them an email
     */
    public StarRatingBuilder setStarThreshold(int starThreshold) {
        this.starThreshold = starThreshold;
        return this;
    }

    @Override
    protected RatingDialogBuilder buildDialog() {
        RatingDialogBuilder builder = new RatingDialogBuilder(context);
        builder.setPackageName(packageName);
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
        // 0 means unset. The builder's own default is also 0, so any nonzero rating then opens the
        // store.
        if (this.starThreshold != 0) {
            builder.setStarThreshold(this.starThreshold);
        }
        // showStars starts true, so the rating view is built unless that changes.
        if (showStars) {
            builder.createRatingView();
        }
        // Without an email, a low rating opens nothing, but the prompt is still disabled.
        if (email != null) {
            builder.setEmail(this.email);
        }
        builder.setCancelable(cancelable);
        return builder;
    }

    /**
     * @param email define an email if you want the user to be able to send you an email if there star rating is too low
     */
    public StarRatingBuilder setEmail(String email) {
        this.email = email;
        return this;
    }
}
