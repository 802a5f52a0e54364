/*
 * Holds a private tag string set to this class's canonical name.
 */
package com.wellatix.islamic.Prayer.qibla.compass.Utils;

public class LogTags {
    private static final String TAG = LogTags.class.getCanonicalName();
}
