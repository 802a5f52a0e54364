package com.wellatix.islamic.Prayer.qibla.compass.Utils.geocoder;

/**
 * The Southwest corner of a Bounds. Nothing reads its coordinates.
 */
public class Southwest_ {
}
