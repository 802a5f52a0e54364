/*
 * Robolectric tests of how MainActivity finds, saves and shows the city name, either through the
 * platform Geocoder, replaced here by a one-address shadow, or through the HTTP geocoder that
 * AppTest serves locally, with waitFor giving the background lookups real time. Each test checks
 * AppSettings' saved name as well as the toolbar text.
 */
package com.wellatix.islamic.Prayer.qibla.compass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.view.View;

import com.wellatix.islamic.Prayer.qibla.compass.Utils.AppSettings;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CityTest extends AppTest {
    /**
     * A platform geocoder that knows one address.
     */
    @Implements(Geocoder.class)
    public static class KnownAddressGeocoder {
        /**
         * Each test sets this before the lookup; every call returns this one address, whatever the
         * coordinates or maxResults.
         */
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return Collections.singletonList(address);
        }
    }

    private String city(MainActivity activity) {
        return text(activity, R.id.toolbar_title_location);
    }

    /**
     * Only this test installs the shadow, so here the name comes from the platform Geocoder's
     * Address; the second fix is passed to onLocationChanged directly.
     */
    @Test
    @Config(shadows = KnownAddressGeocoder.class)
    public void platformGeocodersNameIsSavedAndShown() throws Exception {
        KnownAddressGeocoder.address = new Address(Locale.ENGLISH);
        KnownAddressGeocoder.address.setLocality("Westminster");
        MainActivity activity = start();
        gpsFix(51.5074, -0.1278);
        waitFor(() -> AppSettings.getCityName() != null);
        assertEquals("Westminster", city(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_title_location_image).getVisibility());

        // Without a locality the next name in line is taken.
        KnownAddressGeocoder.address = new Address(Locale.ENGLISH);
        KnownAddressGeocoder.address.setAdminArea("England");
        activity.onLocationChanged(location(51.5074, -0.1278));
        waitFor(() -> "England".equals(AppSettings.getCityName()));
        assertEquals("England", city(activity));
    }

    /**
     * Without the shadow, the expected names come from the HTTP geocoder; the second point is
     * expected to yield no name, which clears the saved city, hides the location icon and shows
     * the city_error toast.
     */
    @Test
    public void httpGeocoderNamesTheNearestPlaceOrNone() throws Exception {
        MainActivity activity = start();
        gpsFix(51.5074, -0.1278);
        waitFor(() -> AppSettings.getCityName() != null);
        assertEquals("London", city(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_title_location_image).getVisibility());

        activity.onLocationChanged(location(-45.0, -140.0));
        waitFor(() -> "".equals(AppSettings.getCityName()));
        assertEquals("", city(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_title_location_image).getVisibility());
        assertEquals(app.getString(R.string.city_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * There is no waitFor here: with no active network, the name is expected to be cleared within
     * onLocationChanged itself. The saved fix lets start() draw at once, and the network is
     * removed only after that.
     */
    @Test
    public void withoutNetworkTheNameIsCleared() {
        saveFix(51.5074, -0.1278);
        AppSettings.saveCityName("Old Town");
        MainActivity activity = start();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.onLocationChanged(location(40.7128, -74.0060));
        assertEquals("", AppSettings.getCityName());
        assertEquals("", city(activity));
        assertEquals(app.getString(R.string.city_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedCityShowsAtOnceWithoutALookup() throws Exception {
        saveFix(51.5074, -0.1278);
        AppSettings.saveCityName("Springfield");
        MainActivity activity = start();
        assertEquals("Springfield", city(activity));
        // A lookup would name London.
        Thread.sleep(500);
        // A real sleep followed by looper time gives any background lookup the chance to post back
        // before the second check.
        idle(500);
        assertEquals("Springfield", city(activity));
    }
}
