/*
 * Plain stand-in for Google Maps (play-services-maps 17+ builds on androidx fragments, this app
 * uses the support library's): only the members that ActivityInfoDetail calls. It keeps the
 * markers and camera position it is given, readable, and draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
