/*
 * Applies a theme picked from the chooser: it closes the dialog, saves the index so that getTheme
 * returns it later, and then has the activity apply it.
 */
package com.wellatix.islamic.Prayer.qibla.compass;

import android.content.DialogInterface;

import com.wellatix.islamic.Prayer.qibla.compass.Utils.AppSettings;

class ThemeChoiceListener implements DialogInterface.OnClickListener {
    final ThemeClickListener parent;
    ThemeChoiceListener(ThemeClickListener parent) {this.parent = parent; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppSettings.saveTheme(which);
        parent.activity.applyTheme(which);
    }
}
