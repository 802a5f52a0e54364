/*
 * Forwards a latitude and longitude to QiblaCalculator.calculateQibla and returns its angle
 * unchanged.
 */
package com.wellatix.islamic.Prayer.qibla.compass.Utils;

public class AngleUtils {
    public static double computeAngle(final double latitude, final double longitude) {
        return QiblaCalculator.calculateQibla(latitude, longitude);
    }
}
