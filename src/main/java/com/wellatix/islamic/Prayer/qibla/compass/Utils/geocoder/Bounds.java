/*
 * Gson data holder for a pair of corner points, mapped from the JSON keys northeast and southwest.
 * Plain getters and setters sit beside with-methods that set the same field and return this so
 * calls can be chained. @Expose only takes effect for a Gson built with
 * excludeFieldsWithoutExposeAnnotation.
 */
package com.wellatix.islamic.Prayer.qibla.compass.Utils.geocoder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bounds {

    @Expose
    @SerializedName("northeast")
    private Northeast_ northeast;
    @Expose
    @SerializedName("southwest")
    private Southwest_ southwest;

    /**
     * 
     * @return
     *     The northeast
     */
    public Northeast_ getNortheast() {
        return northeast;
    }

    /**
     * 
     * @return
     *     The southwest
     */
    public Southwest_ getSouthwest() {
        return southwest;
    }

    /**
     * 
     * @param northeast
     *     The northeast
     */
    public void setNortheast(Northeast_ northeast) {
        this.northeast = northeast;
    }

    /**
     * 
     * @param southwest
     *     The southwest
     */
    public void setSouthwest(Southwest_ southwest) {
        this.southwest = southwest;
    }

    public Bounds withNortheast(Northeast_ northeast) {
        this.northeast = northeast;
        return this;
    }

    public Bounds withSouthwest(Southwest_ southwest) {
        this.southwest = southwest;
        return this;
    }
}
