/*
 * Inflates a layout holding a map fragment and fetches its GoogleMap asynchronously. When the map
 * arrives it hides zoom controls and calls addMarkersToMap, an empty hook that subclasses override
 * to draw content once the map exists.
 */
package au.com.ixtenex.module.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.R;
import au.com.ixtenex.module.jobs.state.StateBaseFragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

public class MapFragment extends StateBaseFragment {
    protected GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(
                R.layout.fragment_common_map, container, false);

        setUpMapIfNeeded();
        return view;
    }

    private void setUpMapIfNeeded() {
        // The map is requested only if none is held yet. The lookup uses R.id.map in the fragment
        // manager.
        if (mMap == null) {
            SupportMapFragment fragment = (SupportMapFragment) (getFragmentManager()
                    .findFragmentById(R.id.map));
            fragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mMap = googleMap;
                    if (mMap != null) {
                        mMap.getUiSettings().setZoomControlsEnabled(false);
                        addMarkersToMap();
                    }
                }
            });
        }
    }

    /**
     * Called once the map is ready; by default it draws nothing.
     */
    protected void addMarkersToMap() {

    }
}
