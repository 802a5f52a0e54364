package com.wellatix.islamic.Prayer.qibla.compass.Utils.geocoder;

/**
 * The Northeast corner of a Bounds. Nothing reads its coordinates.
 */
public class Northeast_ {
}
