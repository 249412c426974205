/*
 * Shows one project received as the serializable "model" intent extra: its name, facilities and
 * location text, a button that calls its phone number, and a map marker at its coordinates.
 * onCreate fills the views and requests the map asynchronously. onMapReady later reads the
 * latitude and longitude strings from the same project, which onCreate has stored before it asks
 * for the map.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.Project;
import obvovia.com.nitilpn.utils.ServiceConnection;

public class ActivityInfoDetail extends AppCompatActivity implements OnMapReadyCallback {
    private GoogleMap mMap;
    Context context;
    Project customerProject;

    private ServiceConnection serviceConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_detail);
        context = this;
        // Every field read below and in onMapReady comes from this one object.
        customerProject = (Project) getIntent().getSerializableExtra("model");
        serviceConnection = new ServiceConnection(this);
        ImageView imgBack = (ImageView) findViewById(R.id.btn_menu);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView btnCall = (ImageView) findViewById(R.id.btn_call);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady on this activity receives the map later, after onCreate has returned.
        mapFragment.getMapAsync(this);

        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_faci = (TextView) findViewById(R.id.tv_faci);
        TextView tv_ads = (TextView) findViewById(R.id.tv_address);
        tv_name.setText(customerProject.projectName);
        tv_faci.setText(customerProject.facilitiesInside);
        tv_ads.setText(customerProject.locations);
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly instead of opening the dialer with the
                // number filled in.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customerProject.nitiPhone));
                startActivity(intent);
            }
        });
    }


    /**
     * Called when the map is ready. Enables the my-location layer, adds a marker at the
     * project's location and moves the camera there.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        mMap.setMyLocationEnabled(true);
        // The coordinates are stored as strings; parseDouble throws NumberFormatException if
        // either one is not a number. Example: "13.75" and "100.5" give LatLng(13.75, 100.5).
        LatLng marker = new LatLng(Double.parseDouble(customerProject.latitude), Double.parseDouble(customerProject.longitude));
        mMap.addMarker(new MarkerOptions()
                .position(marker));
        // moveCamera jumps straight to the marker at zoom level 14, with no animation.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker, 14));
    }
}
