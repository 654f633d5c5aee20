/*
 * Hosts a Google map on which the user draws a shape with a finger to subscribe to the area it
 * covers. A SupportMapFragment is added into the container view. When the map arrives, onMapReady
 * stores it, creates DrawOnMap, moves the camera to the city default and starts location updates.
 * The confirm button switches on draw mode: touch down, move and up feed screen points to
 * DrawOnMap, and on touch up the circle is drawn and its top-left and bottom-right corners are
 * submitted through executeSubmitSubscription. When the reply comes, the buttons are reset and the
 * host activity is told through CallBack, if it implements it.
 */
package au.com.ixtenex.module.account;

import android.app.Activity;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentTransaction;

import au.com.ixtenex.R;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.model.MyAreasAddrDataManager;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.ViewUtils;
import au.com.ixtenex.util.map.DrawOnMap;
import au.com.ixtenex.util.map.LocationHelper;
import au.com.ixtenex.view.MapContainerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * Show map and make it draw circle
 */
public class AreasMapFragment extends BaseFragment implements LocationHelper.OnLocationChangedListener, OnMapReadyCallback{

    /**
     * setDrawCircleEnable sets this container's needInterceptTouchEvent flag to match draw mode.
     */
    private MapContainerView mMapContainerView;

    /**
     * Null until onMapReady delivers it.
     */
    private GoogleMap mGoogleMap;
    /** default location */
    private double defaultLat = -33.867139;
    /**
     * Both default coordinates are replaced in onCreateView by the Utils city defaults and are
     * used when no location is given.
     */
    private double defaultLng = 151.207114;
    /**
     * Marker options are built once at the first shown position and reused afterwards.
     */
    private MarkerOptions markerOpt;
    Marker myLocationMarker;

    private DrawOnMap mDrawOnMap;
    private boolean mDrawCircleEnable;

    private View topLayout;
    private Button confirmButton;
    private Button delButton;

    boolean needDispatchTouchEvent = true;
    /**
     * Set true on the first location update and never reset in this class.
     */
    boolean isLocationChanged = false;

    /**
     * Stays null unless the host activity implements CallBack, and then a submission reply changes
     * nothing on screen.
     */
    private CallBack mCallBack;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof CallBack){
            mCallBack = (CallBack) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        defaultLat = Utils.getCityDefaultLat();
        defaultLng = Utils.getCityDefaultLng();
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.activity_areas_map, container, false);
        mMapContainerView = (MapContainerView)ViewUtils.getView(rootView, R.id.mapContainer);
        topLayout = ViewUtils.getView(rootView, R.id.topLayout);
        confirmButton = (Button)ViewUtils.getView(rootView, R.id.confirm);
        delButton =(Button)ViewUtils.getView(rootView, R.id.delButton);
        // The child map fragment is added with the activity's fragment manager into the container,
        // and the map arrives asynchronously in onMapReady.
        SupportMapFragment mSupportMapFragment = SupportMapFragment.newInstance();
        FragmentTransaction localFragmentTransation = getActivity().getSupportFragmentManager()
                .beginTransaction();
        localFragmentTransation.add(R.id.mapContainer, mSupportMapFragment);
        localFragmentTransation.commit();
        mSupportMapFragment.getMapAsync(AreasMapFragment.this);

        // The top overlay starts fully transparent and dims only in draw mode.
        updateTopLayoutAlpha(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the map is ready are ignored, since DrawOnMap does not exist yet.
                if(mDrawOnMap == null){
                    return;
                }
                delButton.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.GONE);
                // draw circle mode
                setDrawCircleEnable(true);
            }
        });
        delButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves draw mode and wipes the map overlays together with the point and circle
                // paths, swapping the buttons back.
                delButton.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
                if(mGoogleMap != null){
                    mGoogleMap.clear();
                }
                mDrawOnMap.clearPointPath();
                mDrawOnMap.clearCirclePath();
                setDrawCircleEnable(false);
            }
        });
        setUpEvent();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets up the map and starts listening for location updates once {@link #mGoogleMap} is available.
     */
    private void setUpMapIfNeeded() {
        if (mGoogleMap != null) {
            setUpMap();
            // Location updates start only once the map exists, and onDestroy removes this listener
            // again.
            LocationHelper.getInstance().registerLocationListener(this);
            LocationHelper.getInstance().requestLocation();
        }
    }

    /**
     * This is where we can add markers or lines, add listeners or move the camera.
     * <p>
     * This should only be called when we are sure that {@link #mGoogleMap} is not null.
     */
    private void setUpMap() {
        // DrawOnMap is created only once and bound to the first map instance.
        if(mDrawOnMap == null){
            mDrawOnMap = new DrawOnMap(mGoogleMap);
        }
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        // Jumps to the default centre without animation, at zoom 15, bearing 0 and tilt 30.
        mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(new LatLng(defaultLat, defaultLng))
                .zoom(15)
                .bearing(0)
                .tilt(30)
                .build()));
    }

    private void setUpEvent() {
        mMapContainerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside draw mode the event is not consumed and passes on.
                if(!mDrawCircleEnable){
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A new stroke starts by dropping the points recorded for the previous
                        // one.
                        mDrawOnMap.clearLatLngRecord();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Converts the touch pixel to a map coordinate through the current
                        // projection. Each move adds one point and redraws the path.
                        LatLng fromScreenLatLng = mGoogleMap.getProjection().fromScreenLocation(new Point((int)event.getX(), (int)event.getY()));
                        LatLng latLng = new LatLng(fromScreenLatLng.latitude, fromScreenLatLng.longitude);
                        mDrawOnMap.addLatlngAndDraw(latLng);
                        break;
                    case MotionEvent.ACTION_UP:
                        // add the circle on map
                        mGoogleMap.clear();
                        // In order: the drawn circle is added, draw mode ends, then the shape is
                        // submitted if DrawOnMap holds a circle.
                        mDrawOnMap.addDrawCircle();
                        setDrawCircleEnable(false);
                        submitCircleIfNeed();
                        break;
                    default:
                        break;
                }
                // Every event is consumed while drawing, so the map does not pan under the finger.
                return true;
            }

        });
    }

    private void submitCircleIfNeed() {
        // Nothing is sent when DrawOnMap reports an empty circle. Otherwise its top-left and
        // bottom-right corners go out as the bounding box.
        if(!mDrawOnMap.isCircleEmpty()){
            executeCMD_4_4(mDrawOnMap.getTopLeft().latitude, mDrawOnMap.getTopLeft().longitude,
                    mDrawOnMap.getBottomRight().latitude, mDrawOnMap.getBottomRight().longitude);
        }

    }

    private void executeCMD_4_4(double topLeftLat, double topLeftLng, double bottomRightLat, double bottomRightLng){
        // The reply resets the buttons and paths and notifies the host only when mCallBack is set.
        MyAreasAddrDataManager.getInstance().executeSubmitSubscription(this, true, topLeftLat, topLeftLng, bottomRightLat, bottomRightLng, new MyAreasAddrDataManager.ResultListCallBack() {
            @Override
            public void onResultCallBack(boolean isSuccess, ArrayList<Address> datas) {
                if(mCallBack != null){
                    delButton.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.VISIBLE);
                    mDrawOnMap.clearPointPath();
                    mDrawOnMap.clearCirclePath();
                    mCallBack.onCallBack();
                }
            }
        });
    }

    /**
     * Entering and leaving draw mode both clear the map overlays and the circle path, so drawing
     * always starts on a blank map. mGoogleMap and mDrawOnMap must already exist.
     */
    private void setDrawCircleEnable(boolean enable){
        mDrawCircleEnable = enable;
        mMapContainerView.needInterceptTouchEvent = enable;
        mGoogleMap.clear();
        mDrawOnMap.clearCirclePath();

        updateTopLayoutAlpha(enable);
    }

    private void updateTopLayoutAlpha(boolean enable){
        // 0.2 alpha while drawing, fully transparent otherwise.
        topLayout.setAlpha(enable ? 0.2f : 0);
    }

    public boolean getDrawCircleEnable(){
        return mDrawCircleEnable;
    }

    /**
     * if location is null, user the default.
     *
     * @param location
     */
    private void updateMyLocation(Location location) {
        // Returns early before the map exists, so an early location update is dropped.
        if (mGoogleMap == null) {
            L.d(DEBUG_TAG, "mapView is null");
            return;
        }
        double latitude = defaultLat;
        double longitude = defaultLng;
        if(location != null){
            longitude = location.getLongitude();
            latitude = location.getLatitude();
        }
        // The marker is built and added only on the first call, at that call's position. Later
        // calls only move the camera.
        if (markerOpt == null) {
            markerOpt = new MarkerOptions();
            markerOpt.position(new LatLng(latitude, longitude));
            markerOpt.draggable(false);
            markerOpt.visible(true);
            // 设置覆盖物的锚点，即和地图上经纬度接触的覆盖物中的坐标位置
            markerOpt.anchor(0.5f, 0.5f);
            // 把覆盖物的图像设置为我的位置图标
            markerOpt.icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation));
        }
        if (myLocationMarker == null) {
            // 往mGoogleMap中添加一个覆盖物
            myLocationMarker = mGoogleMap.addMarker(markerOpt);
        }
        // For example, a null location animates the camera to defaultLat and defaultLng at zoom 15
        // and tilt 30.
        cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(latitude, longitude)).zoom(15).bearing(0).tilt(30).build();
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }
    private CameraPosition cameraPosition;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored first, because setUpMapIfNeeded does nothing while the field is null.
        this.mGoogleMap = googleMap;
        setUpMapIfNeeded();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!isLocationChanged) {
            isLocationChanged = true;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the shared LocationHelper so updates stop reaching this destroyed
        // fragment.
        LocationHelper.getInstance().removeLocationListener(this);
        super.onDestroy();
    }

    /**
     * Implemented by the host activity to learn when a submitted area has received its reply.
     */
    public interface CallBack{
        void onCallBack();
    }
}
