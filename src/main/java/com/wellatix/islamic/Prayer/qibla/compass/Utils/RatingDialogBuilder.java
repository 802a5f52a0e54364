package com.wellatix.islamic.Prayer.qibla.compass.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import com.wellatix.islamic.Prayer.qibla.compass.R;

/**
 * The dialog shown by the {@link AppRaterBuilder}
 */
public class RatingDialogBuilder extends AlertDialog.Builder {

    /**
     * Package-private fields are read back by the button listeners in this package.
     */
    RatingBar ratingBar;
    String email;
    int starThreshold;
    String packageName;
    Context context;

    public RatingDialogBuilder(Context context) {
        super(context, R.style.AlertDialogCustom);
        this.context = context;

    }

    /**
     * @param text the text of the positive button, will navigate to the Google Play page of the App
     */
    public AlertDialog.Builder setPositiveText(String text) {
        setPositiveButton(text, new RatePositiveListener(this));
        return this;
    }

    public void createRatingView() {
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_with_stars, null);
        ratingBar = view.findViewById(R.id.ratingBar);
        // Starts at 5 stars, so confirming without touching the bar counts as a top rating. The
        // zero-rating toast appears only if the stars are cleared.
        ratingBar.setRating(5);
        setView(view);
    }

    public void setStarThreshold(int starThreshold) {
        this.starThreshold = starThreshold;
    }

    public void setNeutralText(String text) {
        setNeutralButton(text, new NeutralClickListener(this));
        // Cancelling is wired only together with neutral text, and it resets launches exactly like
        // the neutral button.
        setOnCancelListener(new RatingCancelListener(this));
    }

    /**
     * @param text changes the text of the negative button that closes the dialog. Will not show the rater anymore.
     */
    public void setNegativeText(String text) {
        setNegativeButton(text, new NegativeClickListener(this));
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
