// Stand-in for Google Play services (com.google.android.gms:play-services-location): receives
// the fixes that FusedLocationApi requested.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
