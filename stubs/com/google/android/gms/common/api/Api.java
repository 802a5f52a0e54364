// Stand-in for Google Play services (com.google.android.gms:play-services-base): names an API
// that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {
}
