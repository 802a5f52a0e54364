/*
 * The radio position is both the value saved and the value preselected, so the order of themeNames
 * fixes which index each theme is stored under.
 */
package com.wellatix.islamic.Prayer.qibla.compass;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.wellatix.islamic.Prayer.qibla.compass.Utils.AppSettings;

/**
 * Closes the menu and builds the theme chooser from themeNames, with ThemeChoiceListener
 * handling the pick.
 */
class ThemeClickListener implements View.OnClickListener {
    final MainActivity activity;
    ThemeClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }
    @Override
    public void onClick(View v) {
        MainActivity.closeMenu();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.radio_button_style);
        builder.setTitle(activity.getResources().getString(R.string.theme));
        // Defaults to 0, the first entry, when no theme has been saved.
        int selectedTheme = AppSettings.getTheme();
        builder.setSingleChoiceItems(activity.themeNames, selectedTheme, new ThemeChoiceListener(this));
        builder.show();
    }
}
