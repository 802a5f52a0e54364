/*
 * Fetches a reverse-geocoding result from the Google Geocoding web API for one coordinate pair and
 * turns it into the saved city name. doInBackground downloads the response body on a worker
 * thread. onPostExecute then parses it with Gson on the UI thread, picks a city and refreshes the
 * toolbar through CityDisplayHelper. An empty body, a parse failure or a response with no matching
 * component all end in setEmptyCity, and every path through onPostExecute ends by calling the
 * owning GeocodeHttp's dismissDialog.
 */
package com.wellatix.islamic.Prayer.qibla.compass.Utils.geocoder;

import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.wellatix.islamic.Prayer.qibla.compass.R;
import com.wellatix.islamic.Prayer.qibla.compass.Utils.AppSettings;
import com.wellatix.islamic.Prayer.qibla.compass.Utils.CityDisplayHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;

public class AsyncHttpClient extends AsyncTask<Void, Void, String> {

    /**
     * Owner that supplies the activity used for toasts and strings, and the dismissDialog hook.
     */
    final GeocodeHttp geocodeHttp;

    private final double m_latitude;
    private final double m_longitude;

    public AsyncHttpClient(GeocodeHttp geocodeHttp, double latitude, double longitude) {
        super();
        this.geocodeHttp = geocodeHttp;

        this.m_latitude = latitude;
        this.m_longitude = longitude;
    }

    @Override
    protected void onPreExecute() {
    }

    /**
     * Shows the error toast, clears the saved city and hides the toolbar icon; the finally block
     * dismisses the dialog even if any of that throws.
     */
    private void setEmptyCity() {
        try {
            Toast.makeText(this.geocodeHttp.m_context, this.geocodeHttp.m_context.getString(R.string.city_error), Toast.LENGTH_LONG).show();
            AppSettings.saveCityName("");
            CityDisplayHelper.updateCityView();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.geocodeHttp.dismissDialog();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + m_latitude + "," + m_longitude + "&sensor=true";

            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("GET");
            con.setUseCaches(false);
            // Both limits are in milliseconds, so connecting and reading may each wait up to 200
            // seconds.
            con.setConnectTimeout(200000);
            con.setReadTimeout(200000);
            con.connect();

            int responseCode = con.getResponseCode();
            // Only 200 and 201 are read. Any other status disconnects and returns an empty string.
            if (responseCode == HttpURLConnection.HTTP_CREATED
                    || responseCode == HttpURLConnection.HTTP_OK) {
                try {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader((con.getInputStream())));

                    String line;
                    while ((line = reader.readLine()) != null)
                        stringBuilder.append(line + "\n");

                    reader.close();

                    return stringBuilder.toString();
                } finally {
                    con.disconnect();
                }
            }
            con.disconnect();
        } catch (Exception e) {
            this.geocodeHttp.dismissDialog();
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


    @Override
    protected void onPostExecute(String result) {
        if (result == null || result.isEmpty()) {
            setEmptyCity();
            this.geocodeHttp.dismissDialog();
            return;
        }
        try {
            final Collection<Result> results = new GsonBuilder().serializeNulls().create()
                    .fromJson(result, GeocoderMapper.class).getResults();

            String foundCityName = null;

            // The first matching type breaks the innermost loop, and the two null checks below
            // then leave the component and result loops, so the earliest match in response order
            // wins. For example, a result whose first component is typed only route and whose
            // second carries locality yields the second component's long name.
            for (Result curResult : results) {
                for (AddressComponent addressComponent : curResult.getAddressComponents()) {
                    for (String type : addressComponent.getTypes())
                        if (type.equals(GeocodeHttp.LOCALITY) || type.equals(GeocodeHttp.ADMIN_AREA)) {
                            foundCityName = addressComponent.getLongName();
                            break;
                        }

                    if (foundCityName != null)
                        break;
                }

                if (foundCityName != null)
                    break;
            }

            if (foundCityName != null) {
                AppSettings.saveCityName(foundCityName);

                CityDisplayHelper.updateCityView();
            } else
                setEmptyCity();

        } catch (Exception e) {
            e.printStackTrace();
            setEmptyCity();
        } finally {
            this.geocodeHttp.dismissDialog();
        }
    }

}
