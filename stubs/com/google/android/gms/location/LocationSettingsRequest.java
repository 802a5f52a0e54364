// Stand-in for Google Play services (com.google.android.gms:play-services-location): the
// location requests whose settings are to be checked. The stand-in's check always asks for the
// GPS provider, as the app's high-accuracy request does, so the builder keeps nothing.
package com.google.android.gms.location;

public final class LocationSettingsRequest {
    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
