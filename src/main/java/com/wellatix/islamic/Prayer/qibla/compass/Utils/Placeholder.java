/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.wellatix.islamic.Prayer.qibla.compass.Utils;

class Placeholder {
}
