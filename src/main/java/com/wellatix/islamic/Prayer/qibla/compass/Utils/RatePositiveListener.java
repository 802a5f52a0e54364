/*
 * Handles the rating dialog's positive button. With a star bar, zero stars only shows a hint. A
 * rating at or above starThreshold opens the store page, and a lower one offers a feedback mail
 * when an address is set. Without a star bar it opens the store page. Every path except the
 * zero-star one then disables future prompts.
 */
package com.wellatix.islamic.Prayer.qibla.compass.Utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.wellatix.islamic.Prayer.qibla.compass.R;

class RatePositiveListener implements DialogInterface.OnClickListener {
    final RatingDialogBuilder builder;
    RatePositiveListener(RatingDialogBuilder builder) {
        this.builder = builder;
    }

    /**
     * Builds a send intent addressed to builder.email with message/rfc822 content and lets the
     * user pick an app through a chooser.
     */
    final void sendFeedbackEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND,
                Uri.fromParts("mailto", this.builder.email, null));
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { this.builder.email });

        Intent mailer = Intent.createChooser(intent, null);

        this.builder.context.startActivity(mailer);
    }

    //navigate user to Google Play [assumes app is listed/published there]
    private void openStoreListing(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.wellatix.islamic.Prayer.qibla.compass"));
        this.builder.context.startActivity(intent);
    }
    @Override
    public void onClick(DialogInterface d, int which) {
        if (builder.ratingBar != null) {

            // The zero check runs first. With starThreshold left at 0, any nonzero rating then
            // reaches the store branch. With a threshold of 4, a rating of 3.5 leads to the mail
            // prompt if an email is set, and a rating of 4 opens the store.
            if (builder.ratingBar.getRating() == 0.0) {

                Toast.makeText(this.builder.getContext(), R.string.select_rating, Toast.LENGTH_SHORT).show();
                // Returning here skips disablePrompt, so this press does not turn off later
                // prompts.
                return;

            } else if (builder.ratingBar.getRating() >= builder.starThreshold) {

                openStoreListing(builder.packageName);

            } else if (this.builder.email != null) {

                new AlertDialog.Builder(this.builder.context)
                        .setTitle(R.string.star_title_improve_app)
                        .setMessage(R.string.star_message_improve_app)
                        .setPositiveButton(R.string.star_mail_improve_app,
                                new SendFeedbackListener(this))
                        .setNegativeButton(R.string.star_cancel_improve_app,
                                new CancelImproveListener(this))
                        .show();
            }

        } else { //no ratingBar defined
            openStoreListing(this.builder.packageName);
        }

        // Also reached when the rating was below the threshold with no email set, so one positive
        // press ends the prompts unless no star was chosen.
        new RatePreferences(this.builder.context).disablePrompt();
    }
}
