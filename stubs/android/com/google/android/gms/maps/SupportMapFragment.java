/*
 * Plain stand-in for Google Maps (play-services-maps 17+ builds on androidx fragments, this app
 * uses the support library's): only the members that ActivityInfoDetail calls. It keeps the
 * markers and camera position it is given, readable, and draws nothing.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A support Fragment (in a layout as a fragment tag) holding one GoogleMap. */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** Calls back at once with this fragment's map. */
    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }
}
