/*
 * Receives platform location updates and, for a usable fix, stores it and stops further updates.
 * It then redraws the compass, the degree text and the city name before hiding progress. Each
 * follow-up step is wrapped separately, so one failure does not skip the rest.
 */
package com.wellatix.islamic.Prayer.qibla.compass;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import com.wellatix.islamic.Prayer.qibla.compass.Utils.AppSettings;
import com.wellatix.islamic.Prayer.qibla.compass.Utils.CityDisplayHelper;

class LocationUpdateListener implements LocationListener {
    final MainActivity activity;
    final LocationManager locationManager;
    LocationUpdateListener(MainActivity mainActivity, LocationManager manager) {
        activity = mainActivity;
        locationManager = manager;
    }
    @Override
    public void onLocationChanged(Location location) {
        // If either coordinate is exactly zero the fix is rejected, so a point on the equator or
        // on the prime meridian is ignored and updates continue.
        if (location.getLongitude() != 0 && location.getLatitude() != 0) {
            activity.lastLocation = location;
            AppSettings.saveLocation(location);
            
            try {
                // From API 21 without permission, only the progress is hidden. The fix stays
                // saved, but updates keep coming and the compass is not redrawn.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !activity.hasLocationPermission()) {
                    activity.hideProgress();
                    return;
                }
                // Removing this listener means one accepted fix per request; another fix needs a
                // new request for updates.
                locationManager.removeUpdates(this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Clearing the flag lets LocationSettingsCallback show its wait dialog on the next
            // settings check.
            activity.locationPending = false;
            MainActivity.compassView.updateLocation(activity.lastLocation, MainActivity.qiblaLocation, R.drawable.download);
            MainActivity.setDimmerVisible(false);
            try {
                activity.updateDegreeText();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                CityDisplayHelper.lookUpCity(MainActivity.instance);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

               
            try {
                activity.hideProgress();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    @Override
    public void onProviderDisabled(String provider) {
    }
    @Override
    public void onProviderEnabled(String provider) {
    }
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
