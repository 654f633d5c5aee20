/*
 * Shows a map screen for one coordinate. open() stores the latitude and longitude as extras, and
 * frameworkInitBaseData reads them into mLatLng, using 0 for any missing extra. installViews then
 * adds a MyMapFragment whose hook reads mLatLng from its host activity.
 */
package au.com.ixtenex.module.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.view.NaviBarView;

import com.google.android.gms.maps.model.LatLng;

public class MyLocationActivity extends AbsBaseActivity {

    private LatLng mLatLng;

    /**
     * latLng is dereferenced directly, so callers must pass a non-null value.
     */
    public static void open(Context context, LatLng latLng) {
        Intent intent = new Intent(context, MyLocationActivity.class);
        intent.putExtras(new Bundle());
        intent.putExtra("lat", latLng.latitude);
        intent.putExtra("lng", latLng.longitude);
        context.startActivity(intent);
    }

    @Override
    public void installViews() {
        super.installViews();
        setUpMapIfNeeded();
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        double lat = getIntent().getDoubleExtra("lat", 0);
        double lng = getIntent().getDoubleExtra("lng", 0);
        mLatLng = new LatLng(lat, lng);
    }

    /**
     * Adds the map fragment to the map layout.
     */
    private void setUpMapIfNeeded() {
        // Each call adds a new fragment instance to mapLayout.
        getSupportFragmentManager().beginTransaction().add(R.id.mapLayout, new MyMapFragment()).commit();
    }

    public static class MyMapFragment extends MapFragment {
        @Override
        protected void addMarkersToMap() {
            // The cast requires the host activity to be a MyLocationActivity.
            LatLng latLng = ((MyLocationActivity) getActivity()).mLatLng;
        }
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        // Uses the title bar style with only the left button, titled "Current location".
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, "Current location");
    }
}
