/*
 * Top level of a geocode JSON reply for Gson; AsyncHttpClient reads its results list in order and
 * stops at the first city-like address part.
 */
package com.wellatix.islamic.Prayer.qibla.compass.Utils.geocoder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GeocoderMapper {

    @Expose
    @SerializedName("results")
    private List<Result> results = new ArrayList<Result>();

    /**
     * 
     * @return
     *     The results
     */
    public List<Result> getResults() {
        return results;
    }
}
