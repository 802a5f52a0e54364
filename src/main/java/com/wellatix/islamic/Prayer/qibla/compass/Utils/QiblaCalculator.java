/*
 * Computes the initial great-circle bearing from a position to the fixed point in the comment, in
 * degrees clockwise from true north.
 */
package com.wellatix.islamic.Prayer.qibla.compass.Utils;

public class QiblaCalculator {


    /*
     * Point of interest: 21 degrees 25 minutes 21 seconds (21.4225) N
     * 39 degrees 49 minutes 34 seconds (39.826167) E
     * These are the coordinates of the Ka'aba.
     */
    private static final double POI_LATITUDE = 21.42250833;
    private static final double POI_LONGITUDE = 39.82616111;



    //compute qibla direction relative to true north
    public static double calculateQibla(double latitude, double longitude) {
        double fi0=POI_LATITUDE;
        double lamda0=POI_LONGITUDE;
        double fi=latitude;
        double lamda=longitude;
        double p = sinDeg(lamda0 - lamda);
        double q = (cosDeg(fi) * tanDeg(fi0));
        double r = sinDeg(fi);
        double s = cosDeg(lamda0-lamda);

        // Takes the atan2 of sin(dλ) over cos(φ)tan(φ0) − sin(φ)cos(dλ). For example, from
        // latitude 50 on the same longitude, p is 0 and the denominator is about 0.25 − 0.77,
        // which is negative, so beta is 180, due south.
        double beta = atan2Deg(p,(q - r*s));
        // atan2 gives -180 to 180, and adding 360 maps negatives into 0 to 360, so -90 becomes
        // 270.
        if(beta<0){
            return beta + 360;
        }
        else{
            return beta;
        }
    }
    
    private static double sinDeg(double deg) {
        return Math.sin(Math.toRadians(deg));
    }

    private static double cosDeg(double deg) {
        return Math.cos(Math.toRadians(deg));
    }

    private static double atan2Deg(double nm, double dm) {
        return Math.toDegrees(Math.atan2(nm,dm));
    }

    private static double tanDeg(double deg) {
        return Math.tan(Math.toRadians(deg));
    }

}
