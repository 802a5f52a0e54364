package com.wellatix.islamic.Prayer.qibla.compass.Utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.wellatix.islamic.Prayer.qibla.compass.R;

class RatePositiveListener implements DialogInterface.OnClickListener {
    final RatingDialogBuilder dialog;
    RatePositiveListener(RatingDialogBuilder dialog) {
        this.dialog = dialog;
    }

    /**
     * The recipient goes in EXTRA_EMAIL. The chooser has no title.
     */
    final void sendFeedbackEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND,
                Uri.fromParts("mailto", this.dialog.email, null));
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { this.dialog.email });

        Intent mailer = Intent.createChooser(intent, null);

        this.dialog.context.startActivity(mailer);
    }

    //navigate user to Google Play [assumes app is listed/published there]
    private void openStoreListing(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.wellatix.islamic.Prayer.qibla.compass"));
        this.dialog.context.startActivity(intent);
    }
    @Override
    public void onClick(DialogInterface d, int which) {
        // Without a star bar, the store opens directly.
        if (dialog.ratingBar != null) {

            // A zero rating returns before disablePrompt, so the prompt stays enabled.
            if (dialog.ratingBar.getRating() == 0.0) {

                Toast.makeText(this.dialog.getContext(), R.string.select_rating, Toast.LENGTH_SHORT).show();
                return;

            } else if (dialog.ratingBar.getRating() >= dialog.starThreshold) {

                openStoreListing(dialog.packageName);

            } else if (this.dialog.email != null) {

                new AlertDialog.Builder(this.dialog.context)
                        .setTitle(R.string.star_title_improve_app)
                        .setMessage(R.string.star_message_improve_app)
                        .setPositiveButton(R.string.star_mail_improve_app,
                                new SendFeedbackListener(this))
                        .setNegativeButton(R.string.star_cancel_improve_app,
                                new CancelImproveListener(this))
                        .show();
            }

        } else { //no ratingBar defined
            openStoreListing(this.dialog.packageName);
        }

        // Reached by every nonzero rating and by the no-bar path, including when the feedback
        // offer is declined later.
        new RatePreferences(this.dialog.context).disablePrompt();
    }
}
