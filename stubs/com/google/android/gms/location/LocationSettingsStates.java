// Stand-in for Google Play services (com.google.android.gms:play-services-location): the state
// of the location settings that a check saw. The app reads none of it.
package com.google.android.gms.location;

public final class LocationSettingsStates {
}
