/*
 * Keeps the toolbar's city label in step with the city name stored in AppSettings, writing to
 * views held in MainActivity's static fields. refreshCity shows a saved name at once. With no name
 * saved, lookUpCity starts a background CityLookupTask if a network is connected; otherwise it
 * shows an error toast and clears the saved name.
 */
package com.wellatix.islamic.Prayer.qibla.compass.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.wellatix.islamic.Prayer.qibla.compass.MainActivity;
import com.wellatix.islamic.Prayer.qibla.compass.R;

public class CityDisplayHelper {
    public static void updateCityView() {
        String city = AppSettings.getCityName();

        // An empty string counts as no city. Each static view is null-checked on its own, since
        // either may not exist yet.
        if (city != null && !city.equals("") && MainActivity.toolbarLocation != null) {
            MainActivity.toolbarLocation.setText(city);
            if (MainActivity.toolbarLocationImage != null)
                MainActivity.toolbarLocationImage.setVisibility(View.VISIBLE);
        } else {
            if (MainActivity.toolbarLocation != null)
                MainActivity.toolbarLocation.setText("");
            // GONE rather than INVISIBLE lets the icon give up its layout space when there is no
            // name.
            if (MainActivity.toolbarLocationImage != null)
                MainActivity.toolbarLocationImage.setVisibility(View.GONE);
        }
    }

    public static void refreshCity(MainActivity activity) {
        String city = AppSettings.getCityName();
        if (city != null && !city.equals(""))
            updateCityView();
        else
            lookUpCity(activity);
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // True only when an active network exists and reports itself connected; any exception
            // while querying yields false.
            return netInfo != null && netInfo.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static void lookUpCity(MainActivity activity) {
        try {
            if (isNetworkAvailable(activity)) {
                new CityLookupTask(activity).execute();
            } else {
                Toast.makeText(activity, activity.getString(R.string.city_error), Toast.LENGTH_LONG).show();
                // Storing an empty name keeps the next refreshCity call on the lookup path and
                // lets updateCityView hide the icon.
                AppSettings.saveCityName("");
                CityDisplayHelper.updateCityView();

                CityDisplayHelper.showCityFallback(activity);
            }
        } catch (Exception e) {
            CityDisplayHelper.showCityFallback(activity);
        }
    }

    static void showCityFallback(MainActivity activity) {
    }
}
