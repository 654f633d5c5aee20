/*
 * Hosts a Google map that shows a job's pickup and destination markers and, when a runner is set,
 * the runner's position with their avatar. onCreateView inflates the layout, and setUpMap attaches
 * a SupportMapFragment as a child fragment and requests the map asynchronously. Only when
 * onMapReady fires does the fragment build its JobDetailGoogleMapController and draw markers, so
 * mapController stays null until then. The job detail is the inherited mJobDetail field.
 */
package au.com.ixtenex.module.jobs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.module.jobs.controller.JobDetailGoogleMapController;
import au.com.ixtenex.module.jobs.state.StateBaseFragment;
import au.com.ixtenex.util.ViewUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

public class RouteFragment extends StateBaseFragment implements OnMapReadyCallback {
	
	private GoogleMap mGoogleMap;
	private double defaultLat = -33.868;
	private double defaultLng = 151.2086;
	private JobDetailGoogleMapController mapController;
	private LinearLayout routeMapContainerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_route, container, false);
		routeMapContainerView = ViewUtils.getView(view,
				R.id.route_map_container_view);
		setUpMap(view);
		return view;
	}

	public void setUpMap(View view) {
		// Looks the map fragment up first, so an existing child, such as one the child fragment
		// manager restored, is reused instead of adding a second map.
		SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
				.findFragmentById(R.id.route_map_container_view);
		if (mapFragment == null) {
			mapFragment = SupportMapFragment.newInstance();
			FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
			// The map fragment goes into route_map_container_view through this fragment's child
			// fragment manager, inside this fragment's inflated layout.
			fragmentTransaction.add(R.id.route_map_container_view, mapFragment);
			fragmentTransaction.commit();
		}
		// The map is delivered to onMapReady on this fragment; no marker can be drawn before that.
		mapFragment.getMapAsync(this);
	}

	/**
	 * Draws nothing without mJobDetail and no runner marker without a runner; a runner needs an
	 * avatar.
	 */
	private void addMarkersToMap() {
		if (mJobDetail == null) {
			return;
		}
		// pick up address and destination markers
		Address pickUpAddress = mJobDetail.getPickupAddress();
		Address destinationAddress = mJobDetail.getArrivalAddress();
		mapController.updatePickupUpAndDestinationMarker(pickUpAddress,
				destinationAddress, mJobDetail.getStatus());

		// runner location marker
		if (mJobDetail.getRunner() == null) {
			return;
		}
		// The runner marker is placed from the runner record's own coordinates, after the pickup
		// and destination markers.
		LatLng currentLocationLatLng = new LatLng(mJobDetail.getRunner().getLat(), mJobDetail.getRunner().getLng());
		String avtarUrl = mJobDetail.getRunner().getAvatar().getThumbnail();
		mapController.showRunnerLocation(currentLocationLatLng, avtarUrl);
	}
	
	@Override
	public void onMapReady(GoogleMap googleMap) {
		mGoogleMap=googleMap;
		// The controller wraps the ready map and must exist before addMarkersToMap, which calls
		// it.
		mapController = new JobDetailGoogleMapController(mContext,
				mGoogleMap);
		addMarkersToMap();

	}
}
