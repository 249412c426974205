/*
 * Plain stand-in for Google Maps (play-services-maps 17+ builds on androidx fragments, this app
 * uses the support library's): only the members that ActivityInfoDetail calls. It keeps the
 * markers and camera position it is given, readable, and draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public boolean myLocationEnabled;
    /** The markers added, in order. */
    public final List<MarkerOptions> markers = new ArrayList<>();
    /** The last camera move, or null. */
    public CameraUpdate camera;

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }
}
