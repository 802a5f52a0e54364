/*
 * Click handler for a button of the Play services dialog; it keeps the MaterialDialog it was built
 * with so that a click can close that dialog before opening the store page.
 */
package com.wellatix.islamic.Prayer.qibla.compass;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class PlayServicesUpdateListener implements View.OnClickListener {
    final MainActivity activity;
    final MaterialDialog playServicesDialog;

    PlayServicesUpdateListener(MainActivity mainActivity, MaterialDialog dialog) {
        activity = mainActivity;
        playServicesDialog = dialog;
    }

    /**
     * Closes the dialog and opens the store page of Google Play services.
     */
    @Override
    public void onClick(View view) {
        // Closing first keeps the dialog from still showing behind the store screen.
        playServicesDialog.dismiss();
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
    }
}
