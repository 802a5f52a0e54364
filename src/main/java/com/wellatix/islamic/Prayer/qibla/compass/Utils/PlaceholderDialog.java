/*
 * Declares an AlertDialog subclass whose only constructor is protected and passes null.
 */
package com.wellatix.islamic.Prayer.qibla.compass.Utils;

import android.app.AlertDialog;

public class PlaceholderDialog extends AlertDialog {
    protected PlaceholderDialog() {
        super(null);
    }
}
