// Stand-in for Google Play services (com.google.android.gms:play-services-base): a call's result.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
