// Stand-in for Google Play services (com.google.android.gms:play-services-location). The real
// check asks the Play services app; this one reads the platform's GPS provider: SUCCESS when it
// is enabled (the app asks for high accuracy), else RESOLUTION_REQUIRED when the device has a
// location settings screen to turn it on, else SETTINGS_CHANGE_UNAVAILABLE.
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class SettingsApi {
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        Context context = client.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Status status;
        if (gpsEnabled) {
            status = new Status(LocationSettingsStatusCodes.SUCCESS, null);
        } else {
            Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            if (context.getPackageManager().resolveActivity(settings, 0) != null)
                status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, settings);
            else
                status = new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE, null);
        }
        return new PendingResult<>(new LocationSettingsResult(status, new LocationSettingsStates()));
    }
}
