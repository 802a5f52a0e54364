/*
 * Constructing one immediately starts an AsyncHttpClient request for the given coordinates. The
 * two type strings are the address-component types that request accepts as a city name.
 */
package com.wellatix.islamic.Prayer.qibla.compass.Utils.geocoder;

import com.wellatix.islamic.Prayer.qibla.compass.MainActivity;

public class GeocodeHttp {

    static final String LOCALITY = "locality";
    static final String ADMIN_AREA = "administrative_area_level_2";

    final MainActivity m_context;

    public GeocodeHttp(double latitude, double longitude, MainActivity context) {
        this.m_context = context;

        new AsyncHttpClient(this, latitude, longitude).execute();
    }

    final void dismissDialog() {
    }
}
