/*
 * Plain stand-in for Google Maps (play-services-maps 17+ builds on androidx fragments, this app
 * uses the support library's): only the members that ActivityInfoDetail calls. It keeps the
 * markers and camera position it is given, readable, and draws nothing.
 */
package com.google.android.gms.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
