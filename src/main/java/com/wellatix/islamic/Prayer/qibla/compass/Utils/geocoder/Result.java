/*
 * One entry of a geocode reply's results array; Gson fills its address_components list, and
 * AsyncHttpClient walks that list in order looking for a locality or area name.
 */
package com.wellatix.islamic.Prayer.qibla.compass.Utils.geocoder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Result {

    @Expose
    @SerializedName("address_components")
    private List<AddressComponent> addressComponents = new ArrayList<AddressComponent>();

    /**
     * 
     * @return
     *     The addressComponents
     */
    public List<AddressComponent> getAddressComponents() {
        return addressComponents;
    }
}
