/*
 * Reverse-geocodes the saved location with the platform Geocoder and stores a city name for the
 * toolbar. fetchAddresses runs on the background thread through doInBackground, and
 * handleAddresses gets its result on the UI thread through onPostExecute. When no address or no
 * usable name comes back and a location is saved, the work passes to the GeocodeHttp web lookup.
 */
package com.wellatix.islamic.Prayer.qibla.compass.Utils;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import com.wellatix.islamic.Prayer.qibla.compass.MainActivity;
import com.wellatix.islamic.Prayer.qibla.compass.Utils.geocoder.GeocodeHttp;

import java.util.List;
import java.util.Locale;

final class CityLookupTask extends AsyncTask<Void, Void, List<Address>> {

    final MainActivity activity;

    CityLookupTask(MainActivity activity) {
        this.activity = activity;
    }

    protected List<Address> fetchAddresses(Void... params) {
        new AppSettings(activity);
        Location location = AppSettings.getSavedLocation();

        Geocoder gcd = new Geocoder(activity, Locale.ENGLISH);
        List<Address> addresses = null;
        // With no saved location, or when the geocoder throws, null is returned and
        // handleAddresses falls through to its fallback branch; at most one address is requested.
        if (location != null)
            try {
                addresses = gcd.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
            } catch (Exception e) {
                CityDisplayHelper.showCityFallback(activity);
                e.printStackTrace();
            }
        return addresses;
    }

    protected void handleAddresses(List<Address> addresses) {
        if (addresses != null && !addresses.isEmpty()) {
            Address address = addresses.get(0);
            // Names are tried in the order locality, sub-locality, admin area, sub-admin area,
            // feature name, each only when every earlier one was null or empty. An address with
            // empty locality and sub-locality but an admin area set yields the admin area.
            String result = address.getLocality();
            if (result == null || result.equals(""))
                result= address.getSubLocality();

            if (result == null || result.equals(""))
                result = address.getAdminArea();

            if (result == null || result.equals(""))
                result = address.getSubAdminArea();

            if (result == null || result.equals(""))
                result = address.getFeatureName();

            // An empty but non-null feature name still passes here and is saved as the empty name,
            // so the web fallback runs only when every field was null.
            if (result != null)
                try {
                    AppSettings.saveCityName(result);
                    CityDisplayHelper.updateCityView();
                }
                finally {
                    CityDisplayHelper.showCityFallback(activity);
                }
            else {
                Location location = AppSettings.getSavedLocation();
                if (location != null)
                    new GeocodeHttp(location.getLatitude(), location.getLongitude(), activity);
                else
                    CityDisplayHelper.showCityFallback(activity);
            }
        }
        else {
            Location location = AppSettings.getSavedLocation();
            if (location != null)
                new GeocodeHttp(location.getLatitude(), location.getLongitude(), activity);
            else
                CityDisplayHelper.showCityFallback(activity);
        }
    }

    @Override
    protected List<Address> doInBackground(Void... params) {
        return fetchAddresses(params);
    }

    @Override
    protected void onPostExecute(List<Address> addresses) {
        handleAddresses(addresses);
    }
}
