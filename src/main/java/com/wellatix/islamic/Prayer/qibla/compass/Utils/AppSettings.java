/*
 * Wraps one app-private SharedPreferences file held in a static field. It stores the theme index,
 * the last location, the city name and the never-warn flag. Only the constructor sets the field,
 * so an AppSettings must be created before any static method is called. Writes use commit and so
 * finish before returning.
 */
package com.wellatix.islamic.Prayer.qibla.compass.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

public class AppSettings {

    private static SharedPreferences prefs;

   

    public static String neverWarnKey = "NEVER_WARN_AGAIN";
   

  
    public AppSettings(Context context) {
        // Later instances keep the first file, even when they are given another context.
        if (prefs == null) {
            prefs = context.getSharedPreferences("com.ninja.toolkit.muslim.daily.truth.settings", Context.MODE_PRIVATE);
        }
    }

    public static void saveTheme(int themeId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("THEME", themeId);
        editor.commit();
    }

    public static void saveLocation(Location l) {
        SharedPreferences.Editor editor = prefs.edit();
        // Coordinates are stored as decimal strings and are read back with Double.parseDouble.
        editor.putString("latitude", String.valueOf(l.getLatitude()));
        editor.putString("longitude", String.valueOf(l.getLongitude()));
        editor.commit();
    }

    public static void saveCityName(String name) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("CITY_NAME", name);
        editor.commit();
    }

    public static boolean shouldWarn() {
        return !prefs.getBoolean(neverWarnKey, false);
    }

    public static void disableWarnings() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(neverWarnKey, true);
        editor.commit();
    }

    public static String getCityName() {
        // Returns null when no city has been saved.
        return prefs.getString("CITY_NAME", null);
    }

    public static Location getSavedLocation() {
        String latitude = prefs.getString("latitude", "0");
        String longitude = prefs.getString("longitude", "0");
        double lat = Double.parseDouble(latitude);
        double lng = Double.parseDouble(longitude);
        // Unset keys default to "0", so 0,0 means no saved fix; a real fix at exactly 0,0 also
        // reads back as null.
        if (lat == 0 && lng == 0) {
            return null;
        }
        Location l = new Location("");
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }

    public static int getTheme() {
        return prefs.getInt("THEME", 0);
    }

}
