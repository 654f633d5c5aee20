/*
 * Shows a map inside a scroll view and marks the last saved route position on it. The map fragment
 * comes from GoogleMapFragmentManager, which takes this activity's creation time as the key. The
 * same key is handed back in onDestroy so the manager can release it. A touch wrapper around the
 * map tells the scroll view to stop taking touches, so gestures go to the map.
 */
package au.com.ixtenex.module;

import android.os.Bundle;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import au.com.ixtenex.R;
import au.com.ixtenex.module.jobs.controller.GoogleMapFragmentManager;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.view.TouchableWrapper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMapTestActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mGoogleMap;
    /**
     * Captured once when the activity object is built and never reassigned. The value given to
     * getMapFragment is therefore exactly the one passed to clearMapUsingRecorder in onDestroy.
     */
    private final long mapUserInMillis = System.currentTimeMillis();

    private TouchableWrapper touchableWrapper;

    private ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_google_map_test);

        scrollView = findViewById(R.id.mapTestScrollView);
        touchableWrapper = findViewById(R.id.map_wrapper);
        // The fragment is placed into map_content_layout by a replace, so any fragment already in
        // that container is swapped out instead of stacked on top.
        SupportMapFragment mapFragment = GoogleMapFragmentManager.getInstance().getMapFragment(mapUserInMillis);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.map_content_layout, mapFragment);

        fragmentTransaction.commit();

        // An anonymous callback receives the map here, so this activity's own onMapReady is not
        // the one called for this fragment.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;

                // Latitude and longitude are read from shared preferences under lastRouteLat and
                // lastRouteLng, each defaulting to 0.0, so with nothing stored the marker and
                // camera both land at (0, 0). The camera uses zoom level 13.
                mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(SharePrefUtils.get().getDouble("lastRouteLat", 0.0), SharePrefUtils.get().getDouble("lastRouteLng", 0.0))).title("My Location"));
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(SharePrefUtils.get().getDouble("lastRouteLat", 0.0), SharePrefUtils.get().getDouble("lastRouteLng", 0.0)), 13f));
            }
        });

        touchableWrapper.setUpdateMapAfterUserInterection(new TouchableWrapper.UpdateMapAfterUserInterection() {
            @Override
            public void onUpdateMapAfterUserInterection() {
                // Asks the scroll view's parent chain not to intercept the current gesture, so a
                // drag on the map pans the map instead of scrolling the page.
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the key taken in onCreate; without this call the manager keeps the entry for an
        // activity that no longer exists.
        GoogleMapFragmentManager.getInstance().clearMapUsingRecorder(mapUserInMillis);
    }



    @Override
    public void onMapReady(GoogleMap googleMap) {

    }
}
