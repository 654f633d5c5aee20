/*
 * Runs the map panel that sits with the address form and reports to its host through
 * MapAddressOperation. openOrCloseMap is called whenever the open state changes through a button,
 * and onGetAddressfromMap is called when a LatLng reverse-geocodes to an address. isMapOpen is the
 * state both buttons work from, and the toggle icon and host callback are updated together with
 * it. The host must call setMapAddressOperation before the buttons are used, since the click
 * handlers call it without a null check.
 */
package au.com.ixtenex.module.account;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.model.MapAddressManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_5_5;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.util.ViewUtils;
import au.com.ixtenex.util.map.LocationHelper;
import au.com.ixtenex.view.TouchableWrapper;

import com.google.android.gms.maps.model.LatLng;

/**
 * Map fragment.
 * 地址地图选址
 */
public class AddressMapFragment extends BaseFragment implements LocationHelper.OnLocationChangedListener {

    private Button locationBtn;
    private Button mapOpenBtn;
    private ImageView addressPointBtn;
    private LocationHelper mLocationHelper;
    /**
     * The setters below only store the host's options; nothing in this fragment reads them
     * afterward.
     */
    private InPacketEntity2_5_5 mAddrDetail;
    private int addressMode = 0;   //3:Use picking up address  4:Use drop off address
    // 保存地址checkbox默认隐藏 true=隐藏，false=显示
    private boolean defaultHideSaveAddress = true;
    private boolean isForResult = false;
    private int isAddAddr = 0;
    private final int STATE_REQUEST_CODE = 0;
    TouchableWrapper mWrapper;
    /**
     * Host callback. requestAddressFromLatLng checks it for null, but the button handlers and
     * openOrCloseMapView do not.
     */
    private MapAddressOperation mapAddressOperation;
    // ************************************地图变量**************************************
    private float mapZoom = 14.5f;//地图默认放大级别
    private boolean isMapOpen = false;//默认地图是关闭的
    /**
     * openOrCloseMapView sets this back to true 500 ms after it runs.
     */
    boolean isMapNeedChanged = true;
    Address pointAddress = null;
    boolean isLocationChanged = false;

    /**
     * Android recreates fragments through a public no-argument constructor, so options arrive
     * through the setters instead.
     */
    public AddressMapFragment() {
        // Required empty public constructor
    }

    public void setIsForResult(boolean isForResult) {
        this.isForResult = isForResult;
    }

    public void setAddressDetail(InPacketEntity2_5_5 mAddrDetail) {
        this.mAddrDetail = mAddrDetail;
    }

    public void setAddressMode(int addressMode) {
        this.addressMode = addressMode;
    }

    public void setMapAddressOperation(MapAddressOperation mapAddressOperation) {
        this.mapAddressOperation = mapAddressOperation;
    }

    public void setSaveDefaultHideSaveAddress(boolean hideSaveAddress) {
        this.defaultHideSaveAddress = hideSaveAddress;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_address_map, container, false);

        // initView must run before initEvent, because initEvent attaches listeners to the views
        // initView looks up.
        initView(view);
        initEvent();
        setUpMap();
        return view;
    }

    public void initView(View view) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        addressPointBtn = (ImageView) ViewUtils.getView(view, R.id.address_pointer);
        locationBtn = (Button) ViewUtils.getView(view, R.id.location_button);
        mapOpenBtn = (Button) ViewUtils.getView(view, R.id.map_open_btn);
        mWrapper = (TouchableWrapper) ViewUtils.getView(view, R.id.map_wrapper);
    }

    /**
     * Applies the current isMapOpen without toggling it. It sets the icon, tells the host, and
     * schedules isMapNeedChanged to reset.
     */
    void openOrCloseMapView() {
        if (isMapOpen) {
            mapOpenBtn.setBackgroundResource(R.drawable.ic_close_map);
        } else {
            mapOpenBtn.setBackgroundResource(R.drawable.ic_open_map);
        }
        mapAddressOperation.openOrCloseMap(isMapOpen);
        // 延时500ms后重新标记地图需要变化
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isMapNeedChanged = true;
            }
        }, 500);
    }

    public void initLocalMap() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 1000);

    }

    public void initEvent() {
        // The pointer only closes an open map; tapping it while the map is closed does nothing.
        addressPointBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMapOpen) {
                    isMapOpen = false;
                    mapOpenBtn.setBackgroundResource(R.drawable.ic_open_map);
                    mapAddressOperation.openOrCloseMap(isMapOpen);
                }

            }
        });

        mapOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state, then updates the icon and the host so they stay in step with
                // it.
                isMapOpen = !isMapOpen;
                if (isMapOpen) {
                    mapOpenBtn.setBackgroundResource(R.drawable.ic_close_map);
                } else {
                    mapOpenBtn.setBackgroundResource(R.drawable.ic_open_map);
                }
                mapAddressOperation.openOrCloseMap(isMapOpen);
            }
        });
    }

    /**
     * Unlike the buttons, this updates the state and icon but does not notify the host.
     */
    public void setMapOpenStatus(boolean isMapOpen) {
        this.isMapOpen = isMapOpen;
        if (isMapOpen) {
            mapOpenBtn.setBackgroundResource(R.drawable.ic_close_map);
        } else {
            mapOpenBtn.setBackgroundResource(R.drawable.ic_open_map);
        }
    }

    public void finishAddressMap(){
        getActivity().finish();
    }

    /**
     * Reverse-geocodes through MapAddressManager and keeps the result in pointAddress, including
     * null. The host is called only for a non-null address.
     */
    public void requestAddressFromLatLng(LatLng latLng){
        pointAddress = MapAddressManager.getInstance().requetAddressGeoCoder(latLng, mContext, true);
        if (pointAddress != null) {
            if (null != mapAddressOperation) {
                mapAddressOperation.onGetAddressfromMap(pointAddress);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    // 初始化地图
    public void setUpMap() {

    }


    /**
     * Implemented by the host activity: openOrCloseMap receives the new open state, and
     * onGetAddressfromMap receives each geocoded address.
     */
    public interface MapAddressOperation {
        void openOrCloseMap(boolean status);
        void onGetAddressfromMap(Address address);
    }
}
