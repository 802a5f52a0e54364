/*
 * One address part of a geocode JSON reply as Gson maps it: long_name becomes longName, and types
 * becomes its list of type strings, which AsyncHttpClient compares to pick the city name.
 */
package com.wellatix.islamic.Prayer.qibla.compass.Utils.geocoder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AddressComponent {

    @Expose
    @SerializedName("long_name")
    private String longName;
    @Expose
    @SerializedName("types")
    private List<String> types = new ArrayList<String>();

    /**
     * 
     * @return
     *     The longName
     */
    public String getLongName() {
        return longName;
    }

    /**
     * 
     * @return
     *     The types
     */
    public List<String> getTypes() {
        return types;
    }
}
