/*
 * Reacts to the outcome of a location settings check. On success it starts fused location updates,
 * which are delivered to MainActivity. On a fixable problem it launches the system resolution
 * flow. When the settings can't be changed it falls back to the activity's GPS check.
 */
package com.wellatix.islamic.Prayer.qibla.compass;

import android.content.IntentSender;
import android.os.Build;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

class LocationSettingsCallback implements ResultCallback {
    final MainActivity activity;
    LocationSettingsCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }
    public void handleSettingsResult(LocationSettingsResult result) {
        final Status status = result.getStatus();
        result.getLocationSettingsStates();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:

                // From Lollipop on, updates are requested only when the activity reports location
                // permission; older versions request them without that check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (activity.hasLocationPermission()) {
                        LocationServices.FusedLocationApi.
                                requestLocationUpdates(activity.apiClient, activity.locationRequest, activity);
                    }
                } else {
                    LocationServices.FusedLocationApi.
                            requestLocationUpdates(activity.apiClient, activity.locationRequest, activity);
                }
                // A swipe refresh sets locationPending before reaching here, so it gets no wait
                // dialog; only a check with no pending refresh shows one.
                if (!activity.locationPending) {
                    activity.showWaitDialog();
                }
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Request code 1000 returns through the activity's result handling; if sending
                    // the intent fails, the exception is swallowed and nothing further happens.
                    status.startResolutionForResult(MainActivity.instance, 1000);
                } catch (IntentSender.SendIntentException e) {
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                activity.checkGpsEnabled();
                break;
        }
    }
    @Override
    public void onResult(Result r) {
        handleSettingsResult((LocationSettingsResult) r);
    }
}
