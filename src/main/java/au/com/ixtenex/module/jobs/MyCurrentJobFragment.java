/*
 * Shows the signed-in user's current route either as a pull-to-refresh stop list or on a Google
 * map, switched by a two-item header menu whose choice is saved in shared preferences. Route data
 * comes from a CMD_5_3_10 request, or from a cached JSON copy stored under "myRouteJobs" when
 * there is no network and a usable copy exists. Every successful load goes through
 * loadDataSuccess, which removes stops already signed offline, rebuilds the list, updates the
 * summary, redraws the map if it is ready and may show a route-changed dialog. The map fragment is
 * created only when the Map tab is selected, and onMapReady either replays data already loaded or
 * starts a load. Loads are triggered by pull-to-refresh, the refresh button, EventBus and RxBus
 * events, and the fragment being shown again; a location-permission flag blocks all of them.
 */
package au.com.ixtenex.module.jobs;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.StopRouteAdapter;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.SelectNavigationAppManager;
import au.com.ixtenex.model.firebase.SignatureFirebaseEntity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_10;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_8;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_9;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.offline.MyListOfflineEntity;
import au.com.ixtenex.model.offline.OfflineDataHandler;
import au.com.ixtenex.model.offline.OfflineSignatureHandler;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_3_10;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.jobs.controller.JobDetailGoogleMapController;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.SystemUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.ViewUtils;
import au.com.ixtenex.util.map.LocationHelper;
import au.com.ixtenex.view.EmptyView;
import au.com.ixtenex.view.OfflineWorkingTipView;
import au.com.ixtenex.view.PullToRefreshSmoothView;
import au.com.ixtenex.view.RouteJobFormView;
import au.com.ixtenex.view.ShiftHeadMenuView;
import au.com.ixtenex.view.WiperSwitch;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.seldatix.framework.mvc.model.SCBaseEntity;
import com.seldatix.framework.network.netstate.INetChangeObserver;
import com.seldatix.framework.network.netstate.SCNetStateReceiverManager;
import com.seldatix.framework.network.netstate.SCNetStateUtil;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;
import com.seldatix.task.util.RegisterPushEntity;
import com.seldatix.task.util.RxBus;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements the callbacks for map readiness, the navigation switch, map and marker taps,
 * pull-to-refresh, list item taps and network changes, so every one of these routes back into the
 * same shared route state held in the fields below.
 */
public class MyCurrentJobFragment extends BaseFragment implements OnMapReadyCallback, WiperSwitch.OnChangedListener,
        JobDetailGoogleMapController.OnPPostMapClickListener,
        PullToRefreshSmoothView.onPullRefreshListener,
        AdapterView.OnItemClickListener, INetChangeObserver {

    /**
     * Map and stop-list containers; setMenuChanged makes exactly one of them visible according to
     * menuIndex.
     */
    private FrameLayout mapContentV,stopListContentV;
    private TextView routeSummaryTv;
    private WiperSwitch mNavigationSwith;
    protected ImageView refreshCurrentJobBtn;
    private LinearLayout mDialogView;
    private RouteJobFormView mRouteJobFormView;

    private FrameLayout mAddressTypeContentView, mStopListContentView;
    private ImageButton mAddressTypeShowBtn;

    private GoogleMap mGoogleMap;

    SupportMapFragment mapFragment;

    private JobDetailGoogleMapController mGoogleMapController;

    /**
     * The most recently loaded route, null until the first load succeeds;
     * filterOfflineSinatureData edits its lists in place and the marker handlers change flags on
     * its job entities.
     */
    private InPacketEntity5_3_10 mNavigationRoute;

    private StopRouteAdapter mAdapter;
    /**
     * Handed to StopRouteAdapter at construction and only ever cleared and refilled by
     * initStopListData, never reassigned, so the adapter and this fragment keep working on the
     * same list.
     */
    protected List<InPacketEntity5_3_9> mStopDatas = new ArrayList<>();
    private PullToRefreshSmoothView mListView, mStopListView;

    private EmptyView mListEmptyView;

    /**
     * Reference position for the move check in onHiddenChangeNavigationRoute; captured at field
     * initialisation and again in onMapReady, and not changed anywhere else.
     */
    private double lastLat = DataManager.getInstance().getLatitude();
    private double lastLng = DataManager.getInstance().getLongitude();

    protected ShiftHeadMenuView menuView;

    /**
     * 0 shows the stop list and 1 shows the map, matching the menu titles "Stop list" and "Map";
     * persisted under kMyRouteJobMenuKey by setMenuChanged.
     */
    private int menuIndex = 0;

    /**
     * Mirrors the navigation switch and is persisted under kNavigationIsOpen; when true the map
     * draws the navigation route, otherwise the current-job map.
     */
    private boolean isNavigationOpen;

    /**
     * Set by onEvent and cleared when loadNavigationData starts a network request; onHiddenChanged
     * reloads only while it is true, and operationNavigation forces a load while it is true.
     */
    private boolean isNeedRefreshData = false;

    private OfflineWorkingTipView offlineWorkingTipView;

    /**
     * Starts true and is rewritten by checkLocationPermission; while false, loadNavigationData
     * shows the GPS empty tip and makes no request.
     */
    private boolean isLocationPermissioned = true;

    /**
     * Lets the first reloadData wait 500 ms before refreshing, while later calls refresh at once.
     */
    boolean isLoadedData = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers onEvent for EventBus delivery; the matching unregister is in onDestroy, so
        // events arrive for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_my_current_job, container, false);

        offlineWorkingTipView = ViewUtils.getView(rootView, R.id.myroute_offline_tip_view);
        offlineWorkingTipView.initViews(getActivity());

        mapContentV = ViewUtils.getView(rootView, R.id.mapLayout);
        stopListContentV = ViewUtils.getView(rootView, R.id.stop_list_content_view);

        routeSummaryTv = ViewUtils.getView(rootView, R.id.route_summary_tv);
        mNavigationSwith = ViewUtils.getView(rootView, R.id.navigationSwith);
        refreshCurrentJobBtn = ViewUtils.getView(rootView, R.id.refreshCurrentJobBtn);
        mAddressTypeShowBtn = ViewUtils.getView(rootView, R.id.addressTypeShowBtn);
        mAddressTypeContentView = ViewUtils.getView(rootView, R.id.addressTypeContentView);
        mListView = ViewUtils.getView(rootView, R.id.stop_smooth_listview);
        menuView = ViewUtils.getView(rootView, R.id.map_stop_menu_view);

        // The adapter's navigate button goes through navigationClick, which may warn when the
        // tapped address is not the route's next address.
        mAdapter = new StopRouteAdapter(mContext, mStopDatas);
        mListView.setAdapter(mAdapter);
        mAdapter.setAdapterBlockClickListener(new StopRouteAdapter.AdapterBlockClickListener() {
            @Override
            public void onNavigateClick(Address address) {
                navigationClick(address);
            }
        });
        mListView.setOnPullRefreshListener(this);
        // Only pulling from the top is enabled, which is why onLoadMore is left empty.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnItemClickListener(this);
        menuView.setMenuTitle(new String[]{"Stop list", "Map"});

        // Re-selecting the tab already shown does nothing; only a real change updates menuIndex
        // and swaps the visible container.
        menuView.setShiftMenuChangeListener(new ShiftHeadMenuView.ShiftMenuChangeListener() {
            @Override
            public void onMenuChange(int index) {

                if (menuIndex != index) {
                    menuIndex = index;
                    setMenuChanged();
                }
            }
        });

        // Sets the offline tip for the current state; later changes come from onConnect and
        // onDisConnect.
        offlineWorkingTipView.setVisibility(SCNetStateReceiverManager.checkIsNetworkAvailable(getActivity()) ? View.GONE : View.VISIBLE);
        // 注册监听
        SCNetStateReceiverManager.registerObserver(this);

        // Restores the saved tab; when preferences are unavailable the tab stays at the stop list.
        if (SharePrefUtils.get() != null) {
            menuIndex = SharePrefUtils.get().getInt("kMyRouteJobMenuKey", 0);
        }

        // Only the stop-list tab starts a load here; on the map tab the load starts once the map
        // is ready, in onMapReady.
        if (menuIndex == 0) {
            menuView.setJobsStatus();
            reloadData();
        } else {
            menuView.setShiftStatus();
        }

        // Besides swapping containers, this writes menuIndex back to preferences and, on the map
        // tab, creates the map fragment.
        setMenuChanged();

        // A missing key counts as open, but unavailable preferences count as closed.
        if (SharePrefUtils.get() != null && SharePrefUtils.get()
                .getBoolean("kNavigationIsOpen", true)) {
            isNavigationOpen = true;
        } else {
            isNavigationOpen = false;
        }
        mNavigationSwith.setChecked(isNavigationOpen);

        mNavigationSwith.setOnChangedListener(this);
        refreshCurrentJobBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The refresh button sends force 1 and asks for the progress indicator, unlike
                // pull-to-refresh.
                loadData(true, true);
            }
        });

        mDialogView = ViewUtils.getView(rootView, R.id.currentjobDialogView);
        mDialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hiddenCurrentJobFormV();
            }
        });

        mAddressTypeShowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before animating because showOrHiddenAddressTypeView and
                // setAnimationAfter choose direction and margins from the new value.
                isAddressTypeVShow = !isAddressTypeVShow;
                showOrHiddenAddressTypeView();
            }
        });

        // Checks permission with dialogs; if it is missing and the map tab was restored, the
        // screen falls back to the stop list, which needs no location to show.
        checkLocationPermission(true);
        if (!isLocationPermissioned && menuIndex == 1) {
            menuIndex = 0;
            menuView.setJobsStatus();
            setMenuChanged();
        }

        // Shows zero counts until a route has been loaded.
        setSummaryData();
        // Subscribes to RxBus push events that can trigger a reload.
        doSubscribe();
        return rootView;
    }

    /**
     * Creates the SupportMapFragment once inside the child fragment manager and asks for the map
     * asynchronously, so onMapReady runs later; afterwards mapFragment is non-null and later tab
     * switches reuse it.
     */
    void initMapIfNeed() {

        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.current_myjob_map_container_view, mapFragment);
            fragmentTransaction.commit();
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Checks in order: GPS turned off, then the runtime permissions that apply to the OS level,
     * and sets isLocationPermissioned accordingly. Each failing branch sets the flag to false and
     * returns early, so the flag becomes true only when the method reaches its end. Dialogs and
     * permission requests appear only when isShowDialog is true, which lets onResume re-check
     * silently.
     */
    public void checkLocationPermission(boolean isShowDialog) {

        if (!SystemUtils.isOpenGPS(getActivity())) {

            if (isShowDialog) {
                Utils.showNotSetLocationServer(getActivity());
            }
            isLocationPermissioned = false;
            return;
        }

        // From Android 10 on, background location is required together with fine and coarse
        // location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                isLocationPermissioned = false;
                if (isShowDialog) {
                    // On Android 14 and later the helper is called with false, on earlier versions
                    // with true.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        LocationHelper.getInstance().requestPermissionsForOperation(getActivity(), false);
                    } else {
                        LocationHelper.getInstance().requestPermissionsForOperation(getActivity(), true);
                    }

                    // Besides the request, a dialog explains the always-allow location setting,
                    // using the formatted app name in its message.
                    Utils.showPermissionNeverAskDilalog(getActivity(),
                    getActivity().getResources().getString(R.string.enable_location_access_title),
                    StringUtils.formatAppName(getActivity().getResources().getString(R.string.enable_job_location_always_allow_msg)));
                }
                return;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                isLocationPermissioned = false;
                if (isShowDialog) {
                    LocationHelper.getInstance().requestPermissionsForOperation(getActivity());
                }
                return;
            }
        } else {

            // Before Android 6 there are no runtime prompts, so only the app's own check is used
            // and no dialog is shown even when isShowDialog is true.
            boolean isGranted =  SystemUtils.checkOldAppPermissionGranted(getActivity());
            if (!isGranted) {
                isLocationPermissioned = false;
                return;
            }
        }
        isLocationPermissioned = true;
    }

    @Override
    public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {

        isNavigationOpen = checkState;
        if (SharePrefUtils.get() != null) {
            SharePrefUtils.get().setBoolean("kNavigationIsOpen", isNavigationOpen);
        }

        showCurrentJobMapOrNavigation(checkState);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh asks for a non-forced load with isShowProgress false.
        loadData(false, false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list position counts header views, so the header count is subtracted to index
        // mStopDatas; with one header, a tap at position 3 selects mStopDatas[2]. showType 0 marks
        // a tap that came from the list.
        InPacketEntity5_3_9 stopEntity = mStopDatas.get(position - mListView.getHeaderViewsCount());
        onRouteMarkerClick(stopEntity, 0);
    }

    void setSummaryData() {

        // Fills the summary_data format with the route summary's pickup and drop-off values, or
        // with 0 and 0 when there is no route or summary.
        if (mNavigationRoute != null && mNavigationRoute.getRouteSummary() != null) {
            routeSummaryTv.setText(String.format(mContext.getResources().getString(R.string.summary_data),
                    mNavigationRoute.getRouteSummary().getPickup(), mNavigationRoute.getRouteSummary().getDropOff()));
        } else {
            routeSummaryTv.setText(String.format(mContext.getResources().getString(R.string.summary_data),
                    0, 0));
        }
    }

    /**
     * On the stop-list tab the list is built only when a route is loaded but the list is still
     * empty; on the map tab the map fragment is created if needed.
     */
    void setMenuChanged() {

        if (menuIndex == 0) {

            mapContentV.setVisibility(View.GONE);
            stopListContentV.setVisibility(View.VISIBLE);

            if (mNavigationRoute != null && mStopDatas.isEmpty()) {
                initStopListData();
            }
        } else {
            initMapIfNeed();
            mapContentV.setVisibility(View.VISIBLE);
            stopListContentV.setVisibility(View.GONE);
        }

        if (SharePrefUtils.get() != null) {
            SharePrefUtils.get().setInt("kMyRouteJobMenuKey", menuIndex);
        }
    }

    @Override
    public void onMapClickListener() {

        hiddenCurrentJobFormV();
    }

    /**
     * Returns false when no form has been created yet.
     */
    public boolean isCurrentJobFormVShow() {

        if (mRouteJobFormView == null) {
            return false;
        }
        return mRouteJobFormView.isShow();
    }

    /**
     * Called when the dim dialog view or the map is tapped; it does nothing until a form exists.
     */
    public void hiddenCurrentJobFormV() {

        if (mDialogView == null || mRouteJobFormView == null) {
            return;
        }

        if (mRouteJobFormView.isShow()) {
            mRouteJobFormView.dismiss(mDialogView);
        }
    }

    /**
     * Current-job markers (InPacketEntity5_3_8) and route-stop markers (InPacketEntity5_3_9,
     * showType 1) go to separate handlers; other entity types and null are ignored.
     */
    @Override
    public void onMarkerClickListener(SCBaseEntity entity) {

        if (entity == null) {
            return;
        }

        if (InPacketEntity5_3_8.class.isInstance(entity)) {
            InPacketEntity5_3_8 markerEntity = (InPacketEntity5_3_8) entity;
            onCurrentJobMarkerClick(markerEntity);

        } else if (InPacketEntity5_3_9.class.isInstance(entity)) {

            InPacketEntity5_3_9 markerEntity = (InPacketEntity5_3_9) entity;
            onRouteMarkerClick(markerEntity, 1);
        }
    }

    /**
     * Takes the marker's address, the drop-off if it is an arrival marker and otherwise the
     * pickup, and collects every route job whose pickup or drop-off has the same position,
     * flagging each as arrival or not. One match opens that job's detail directly; several matches
     * open the form with showType 2 and a stop entity built from the marker. For example, with a
     * marker at A, a job picking up at A and another dropping off at A, both are collected and the
     * form opens.
     */
    void onCurrentJobMarkerClick(InPacketEntity5_3_8 markerEntity) {

        List<InPacketEntity5_3_8> targetJobs = new ArrayList<>();
        Address targetAddress;

        if (markerEntity.isArrivelMarker()) {
            targetAddress = markerEntity.getDropOffAddress();
        } else {
            targetAddress = markerEntity.getPickUpAddress();
        }

        // Relies on mNavigationRoute and its job list being present, since the markers are drawn
        // from that route.
        for (int i = 0; i < mNavigationRoute.getJobs().size(); i++) {

            InPacketEntity5_3_8 job = mNavigationRoute.getJobs().get(i);

            // The pickup is tested first, so a job whose pickup and drop-off both match is treated
            // as a pickup.
            if (targetAddress.compareIsSameAddress(job.getPickUpAddress().getLat(), job.getPickUpAddress().getLng())) {

                job.setIsArrivelMarker(false);
                targetJobs.add(job);

            } else if (targetAddress.compareIsSameAddress(job.getDropOffAddress().getLat(), job.getDropOffAddress().getLng())) {

                job.setIsArrivelMarker(true);
                targetJobs.add(job);
            }
        }

        if (!targetJobs.isEmpty()) {

            InPacketEntity5_3_9 routeEntity = new InPacketEntity5_3_9();
            routeEntity.setType(markerEntity.isArrivelMarker()
                                ? "drop_off"
                                : "pickup");

            routeEntity.setAddress(markerEntity.isArrivelMarker()
                                   ? markerEntity.getDropOffAddress()
                                   : markerEntity.getPickUpAddress());

            if (targetJobs.size() == 1) {
                jumpJobDetail(targetJobs.get(0).getId());
                return;
            }

            showCurrentJobFormV(targetJobs, routeEntity, 2);
        }
    }

    /**
     * A stop with an unscheduled reason first shows that reason in a confirm dialog; only the
     * continue button goes on to selectRouteMarkerDataShow, and no cancel listener is passed.
     */
    void onRouteMarkerClick(final InPacketEntity5_3_9 markerEntity, final int showType) {

        if (!Utils.isBlankStr(markerEntity.getUnscheduledReason())) {

            CommonDialog dialog = DialogUtils.createCommonDialog(mContext,
                    mContext.getString(R.string.ppost_name),
                    markerEntity.getUnscheduledReason(),
                    mContext.getString(R.string.pick_up_continue),
                    mContext.getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            selectRouteMarkerDataShow(markerEntity, showType);
                        }
                    }, null);
            dialog.show();

        } else {
            selectRouteMarkerDataShow(markerEntity, showType);
        }
    }

    /**
     * showType 0, from the list, uses the stop's own job ids: exactly one id opens the detail, and
     * otherwise, including when the ids are null, the form opens with no job list. showType 1,
     * from the map, rebuilds the matches from the route jobs: a status-1 job matches on pickup or
     * drop-off, a status-2 job only on drop-off, and other statuses are skipped. No match does
     * nothing, one match opens the detail and several open the form.
     */
    void selectRouteMarkerDataShow(InPacketEntity5_3_9 markerEntity, int showType) {

        if (showType == 0) {

            if (markerEntity.getJobIds() != null && markerEntity.getJobIds().size() == 1) {
                jumpJobDetail(markerEntity.getJobIds().get(0));
            } else {

                showCurrentJobFormV(null, markerEntity, showType);
            }

        } else if (showType == 1) {


            List<InPacketEntity5_3_8> targetJobs = new ArrayList<>();

            for (int i = 0; i < mNavigationRoute.getJobs().size(); i++) {

                InPacketEntity5_3_8 job = mNavigationRoute.getJobs().get(i);

                if (job.getStatus() == 1) {

                    if (markerEntity.getAddress().compareIsSameAddress(job.getPickUpAddress().getLat(), job.getPickUpAddress().getLng())) {

                        job.setIsArrivelMarker(false);
                        targetJobs.add(job);

                    } else if (markerEntity.getAddress().compareIsSameAddress(job.getDropOffAddress().getLat(), job.getDropOffAddress().getLng())) {

                        job.setIsArrivelMarker(true);
                        targetJobs.add(job);
                    }
                } else if (job.getStatus() == 2) {

                    if (markerEntity.getAddress().compareIsSameAddress(job.getDropOffAddress().getLat(), job.getDropOffAddress().getLng())) {

                        job.setIsArrivelMarker(true);
                        targetJobs.add(job);
                    }
                }
            }

            if (!targetJobs.isEmpty()) {

                if (targetJobs.size() == 1) {

                    jumpJobDetail(targetJobs.get(0).getId());
                } else {
                    showCurrentJobFormV(targetJobs, markerEntity, showType);
                }
            }
        }
    }

    /**
     * Opens the job detail by id and adds the cached job entity as an extra only when the offline
     * store has one for that id.
     */
    void jumpJobDetail(int jobId) {

        Intent intent = new Intent(mContext, JobDetailNewActivity.class);
        intent.putExtra("jobDetailJobIdKey", jobId);

        InPacketEntity2_6_3 jobEntity = OfflineDataHandler.getInstance().getMyJobListJobInfo(jobId);
        if (jobEntity != null) {
            intent.putExtra("JobDetailDataKey", jobEntity);
        }
        mContext.startActivity(intent);
    }

    /**
     * A blank next-address id becomes 0, which turns the check off. Otherwise, when the tapped
     * address differs, a warning dialog opens and only its confirm button goes on to the
     * navigation-app chooser. For example, with next id "42", tapping address 17 warns, while
     * tapping address 42 goes straight to the chooser.
     */
    void navigationClick(final Address address) {

        int tempNextAddressId = 0;
        if (!Utils.isBlankStr(mNavigationRoute.getNextAddressId())) {
            tempNextAddressId = Integer.parseInt(mNavigationRoute.getNextAddressId());
        }
        if (tempNextAddressId != 0 && tempNextAddressId != address.getId()) {

            CommonDialog dialog = DialogUtils.createCommonDialog(mContext,
                    mContext.getString(R.string.ppost_name),
                    mContext.getString(R.string.route_is_not_dropoff_address),
                    mContext.getString(R.string.i_understand),
                    mContext.getString(R.string.go_back),
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    SelectNavigationAppManager.getInstance().showNavigations(mContext, address);
                }
            }, null);
            dialog.show();

            return;
        }

        SelectNavigationAppManager.getInstance().showNavigations(mContext, address);
    }

    /**
     * Builds a new form on every call, replacing the reference that hiddenCurrentJobFormV
     * dismisses, and shows it inside mDialogView; jobArr is null on the list path.
     */
    void showCurrentJobFormV(List<InPacketEntity5_3_8> jobArr, InPacketEntity5_3_9 markerEntity, int showType) {

        mRouteJobFormView = new RouteJobFormView(mContext);
        mRouteJobFormView.fillJobs(jobArr, markerEntity, showType);
        mRouteJobFormView.show(mDialogView);
    }

    /**
     * Reacts only when the fragment becomes visible and a refresh is pending: the list tab
     * refreshes through the list, the map tab through the route-and-distance check.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {

            if (!isNeedRefreshData) {
                return;
            }

            if (menuIndex == 0) {

                reloadData();
            } else {
                onHiddenChangeNavigationRoute();
            }
        }
    }

    /**
     * Sets the flag without re-checking and starts a list refresh.
     */
    public void getLocationPermission() {

        isLocationPermissioned = true;

        mListView.setRefreshing();
    }

    /**
     * After an earlier denial, re-checks silently on each resume so permission granted in system
     * settings is picked up and a refresh starts.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isLocationPermissioned) {
            checkLocationPermission(false);
            if (isLocationPermissioned) {
                mListView.setRefreshing();
            }
        }
    }

    /**
     * With the map ready but the route missing or without stops, a load starts at once. Otherwise
     * a reload happens only when the device has moved at least 1000 m from lastLat/lastLng; a 1200
     * m move reloads, a 300 m move does nothing. Without a route or a ready map it returns without
     * loading.
     */
    void onHiddenChangeNavigationRoute() {

        if (mGoogleMapController != null
                && (mNavigationRoute == null || mNavigationRoute.getRoute() == null || mNavigationRoute.getRoute().isEmpty())) {
            loadNavigationData(false, true);
            return;
        }

        if (mNavigationRoute == null || mNavigationRoute.getRoute() == null || mGoogleMapController == null) {
            return;
        }

        float[] results = new float[1];
        Location.distanceBetween(DataManager.getInstance().getLatitude(), DataManager.getInstance().getLongitude(), lastLat, lastLng, results);
        if (results[0] >= 1000) {
            loadNavigationData(false, true);
        }
    }

    void loadData(boolean isForce, boolean isShowProgress) {

        loadNavigationData(isForce, isShowProgress);
    }

    /**
     * The refresh is started through the list's own setRefreshing; the first call is delayed by
     * 500 ms and sets isLoadedData when it fires.
     */
    public void reloadData() {

        if (isLoadedData) {
            mListView.setRefreshing();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isLoadedData = true;
                    mListView.setRefreshing();
                }
            }, 500);
        }
    }

    /**
     * The view may not be created yet when this is called from outside, hence the null check.
     */
    public void setHomeRouteJobRefreshData() {
        if (mListView != null) {
            mListView.setRefreshing();
        }
    }

    /**
     * The posted entity's content is ignored; any such event marks data as stale and loads with
     * progress after 500 ms. If that load is served from the offline cache the flag stays set, so
     * the next onHiddenChanged reloads again.
     */
    public void onEvent(InPacketEntity5_3_9 commandType){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isNeedRefreshData = true;
                loadData(false, true);
            }
        }, 500);
    }

    /**
     * Switch on shows the navigation route, switch off shows the current-job map.
     */
    void showCurrentJobMapOrNavigation(boolean isShowNavi) {

        if (isShowNavi) {
            operationNavigation();
        } else {
            operationCurrentJob();
        }
    }


    /**
     * Loads first when the route has at most one entry, since the stop list and filtering skip
     * index 0, or when a refresh is pending; otherwise it redraws the data already held.
     */
    void operationNavigation() {

        if (mNavigationRoute == null || mNavigationRoute.getRoute() == null || mNavigationRoute.getRoute().size() <= 1 || isNeedRefreshData) {
            loadNavigationData(false, true);
        } else {
            showNavigationRoute();
        }
    }

    /**
     * Loads first when there are no jobs; otherwise it draws the jobs already held.
     */
    void operationCurrentJob() {

        if (mNavigationRoute == null || mNavigationRoute.getJobs() == null || mNavigationRoute.getJobs().isEmpty()) {
            loadNavigationData(false, true);
        } else {
            showCurrentJobMap();
        }
    }

    /**
     * Order: the permission gate, clearing the empty view's child tip, then the offline cache,
     * then the network. The cache answers only when there is no network and the stored JSON
     * parses; otherwise, even offline, the code goes on to the request. On success the result
     * string is parsed into mNavigationRoute, the user's home-route refresh flag is cleared, the
     * route is cached and loadDataSuccess runs.
     */
    void loadNavigationData(boolean isForce, boolean isShowProgress) {

        if (!isLocationPermissioned) {
            setEmptyView(isLocationPermissioned);
            mListView.onRefreshSuccess(false);
            return;
        }

        if (mListEmptyView != null) {
            mListEmptyView.setEmptyChildTip("");
        }

        // Cached routes are marked fromDBCache so showRouteChangedDialog never shows a dialog for
        // them.
        if (!SCNetStateReceiverManager.isNetworkAvailable()) {
            MyListOfflineEntity entity = OfflineDataHandler.getInstance().getMyListData("myRouteJobs");
            if (entity != null) {
                InPacketEntity5_3_10 routeEntity = SCJSONUtil.jsonStrToEntity(entity.getDataContent(), InPacketEntity5_3_10.class);
                if (routeEntity != null) {
                    routeEntity.setFromDBCache(true);
                    mNavigationRoute = routeEntity;
                    loadDataSuccess();
                    return;
                }
            }
        }

        isNeedRefreshData = false;

        OutPacketEntity5_3_10 entity = new OutPacketEntity5_3_10();
        // Force is 1 only for the refresh button.
        entity.setForce(isForce ? 1 : 0);

        new CommonCMDTask<InPacketEntity5_3_10>(mContext, isShowProgress, "", CMDType.CMD_5_3_10) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_3_10> inPacketCommonEntity) {
                super.onLogicSuccess(inPacketCommonEntity);

                String resultStr = inPacketCommonEntity.resultStr;
                mNavigationRoute = SCJSONUtil.jsonStrToEntity(resultStr, InPacketEntity5_3_10.class);
                User.getInstance().setHomeRouteRefreshDataFlag(false);
                cacheNavigationToDB();
                loadDataSuccess();
            }
        }.execute(new OutPacketBaseEntity[]{entity});
    }

    /**
     * Called before loadDataSuccess, so the cache holds the unfiltered route and the
     * offline-signature filter is applied again on each load.
     */
    void cacheNavigationToDB() {

        if (mNavigationRoute == null) {
            return;
        }
        String content = SCJSONUtil.objectToJsonStr(mNavigationRoute);
        OfflineDataHandler.getInstance().saveMyListData("myRouteJobs", content);
    }

    /**
     * Filtering runs first so the list, summary and map all leave out stops already signed
     * offline; the map is redrawn only after onMapReady has created the controller.
     */
    void loadDataSuccess() {

        filterOfflineSinatureData();

        initStopListData();
        setSummaryData();
        setEmptyView(true);

        if (mGoogleMapController != null) {

            if (isNavigationOpen) {
                showNavigationRoute();
            } else {
                showCurrentJobMap();
            }
        }

        showRouteChangedDialog();
    }

    /**
     * Returns early when there is no route, or when it has no stops beyond index 0, no jobs and no
     * unscheduled addresses. For each offline signature it removes at most one job whose drop-off
     * id matches, at most one route stop of type drop_off from index 1 on, and at most one
     * unscheduled address. For example, a signature with arrival id 7 on a route [start, pickup 7,
     * drop_off 7] removes only the drop_off entry.
     */
    void filterOfflineSinatureData() {

        if (mNavigationRoute == null || ((mNavigationRoute.getRoute() == null || mNavigationRoute.getRoute().size() <= 1)
                && mNavigationRoute.getJobs() == null && mNavigationRoute.getUnscheduledAddresses() == null)) {
            return;
        }

        List<SignatureFirebaseEntity> signatureEntitys = OfflineSignatureHandler.getInstance().getOfflineFilterRouteIds();
        if (signatureEntitys == null || signatureEntitys.isEmpty()) {
            return;
        }

        for (int i = 0; i < signatureEntitys.size(); i++) {

            SignatureFirebaseEntity signatureEntity = signatureEntitys.get(i);

            if (mNavigationRoute.getJobs() != null && !mNavigationRoute.getJobs().isEmpty()) {
                for (int j = 0; j < mNavigationRoute.getJobs().size(); j++) {
                    if (mNavigationRoute.getJobs().get(j).getDropOffAddress().getId() == signatureEntity.getArrivalAddressId()) {
                        mNavigationRoute.getJobs().remove(j);
                        break;
                    }
                }
            }

            if (mNavigationRoute.getRoute() != null && mNavigationRoute.getRoute().size() > 1) {

                for (int j = 1; j < mNavigationRoute.getRoute().size(); j++) {

                    InPacketEntity5_3_9 stopEntity = mNavigationRoute.getRoute().get(j);
                    if (stopEntity.getAddress().getId() == signatureEntity.getArrivalAddressId()
                            && "drop_off".equals(stopEntity.getType())) {
                        mNavigationRoute.getRoute().remove(j);
                        break;
                    }
                }
            }

            if (mNavigationRoute.getUnscheduledAddresses() == null || mNavigationRoute.getUnscheduledAddresses().isEmpty()) {
                continue;
            }

            for (int j = 0; j < mNavigationRoute.getUnscheduledAddresses().size(); j++) {
                if (mNavigationRoute.getUnscheduledAddresses().get(j).getAddress().getId() == signatureEntity.getArrivalAddressId()) {
                    mNavigationRoute.getUnscheduledAddresses().remove(j);
                    break;
                }
            }
        }
    }

    /**
     * Ends the pull indicator, then fills the list: all unscheduled addresses, flagged closed and
     * as schedule markers, followed by route entries from index 1. In a route of size 4, index 1
     * is flagged first and index 3 last; in a route of size 2, index 1 gets both flags. These
     * flags are only ever set to true here.
     */
    void initStopListData() {

        mListView.onRefreshSuccess(false);
        mStopDatas.clear();

        if (mNavigationRoute != null && mNavigationRoute.getUnscheduledAddresses() != null && mNavigationRoute.getUnscheduledAddresses().size() > 0) {
            for (int i = 0; i < mNavigationRoute.getUnscheduledAddresses().size(); i++) {
                InPacketEntity5_3_9 stopEntity = mNavigationRoute.getUnscheduledAddresses().get(i);
                stopEntity.setClose(true);
                stopEntity.setScheduleMarker(true);
                mStopDatas.add(stopEntity);
            }
        }

        if (mNavigationRoute != null && mNavigationRoute.getRoute() != null && mNavigationRoute.getRoute().size() > 1) {

            for (int i = 1; i < mNavigationRoute.getRoute().size(); i++) {
                InPacketEntity5_3_9 stopEntity = mNavigationRoute.getRoute().get(i);
                if (i == mNavigationRoute.getRoute().size() - 1) {
                    stopEntity.setStopRouteLast(true);
                }
                if (i == 1) {
                    stopEntity.setStopRouteFirst(true);
                }
                mStopDatas.add(stopEntity);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Binds the empty view to the list once and afterwards only changes its tip: no-route text
     * when location is enabled, turn-on-GPS text otherwise.
     */
    void setEmptyView(boolean locationEnabled) {

        if (mListEmptyView == null) {
            mListEmptyView = EmptyView.bindListView(mListView, locationEnabled ? R.string.no_route_data : R.string.please_turn_on_gps);
        } else {
            mListEmptyView.setEmptyTip(locationEnabled ? R.string.no_route_data : R.string.please_turn_on_gps);
        }
    }

    /**
     * Blocks repeat route-changed dialogs for 20 seconds after one is shown.
     */
    boolean isRouteChangeShowed = false;
    void showRouteChangedDialog() {

        if (mNavigationRoute == null || mNavigationRoute.isFromDBCache()) {
            return;
        }

        // Needs a live activity, a route flagged as changed and a non-empty reason.
        if (getActivity() != null && !getActivity().isFinishing()
                && !isRouteChangeShowed
                && mNavigationRoute.isRouteIsChanged()
                && StringUtils.isNoneEmpty(mNavigationRoute.getRouteChangedReason())) {

            isRouteChangeShowed = true;
            String message = mNavigationRoute.getRouteChangedReason();
            CommonDialog commonDialog = DialogUtils.createCommonDialog(mContext, mContext.getString(R.string.ppost_name), message, null);
            commonDialog.setConfirmButton(mContext.getString(R.string.ok));
            commonDialog.setContentGravity(Gravity.LEFT);
            commonDialog.setConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            commonDialog.setCanceledOnTouchOutside(false);
            commonDialog.show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isRouteChangeShowed = false;
                }
            }, 20000);
        }
    }

    /**
     * Draws the navigation route when the map is ready and the switch is on. Then, if the fragment
     * is visible, the switch is turned back off in two cases: jobs exist but the route has no
     * stops beyond index 0 (routing unavailable), or there are no jobs at all. A tip is shown only
     * when HomeActivity reports the My Jobs tab with navigation showing; the cast requires the
     * host to be HomeActivity.
     */
    void showNavigationRoute() {

        if (mGoogleMapController != null && isNavigationOpen) {

            mGoogleMap.clear();
            mGoogleMapController.showNavigationJobRoute(mNavigationRoute, true);
        }

        if (isHidden()) {
            return;
        }
        
        if (isNavigationOpen && mNavigationRoute != null && mNavigationRoute.getJobs() != null && mNavigationRoute.getJobs().size() > 0
                && (mNavigationRoute.getRoute() == null || mNavigationRoute.getRoute().size() <= 1)) {

            if (getActivity() != null && ((HomeActivity)getActivity()).isMyJobsTabAndNavigationShowed()) {
                ((HomeActivity)getActivity()).showTip(getString(R.string.RoutingUnavailable), getString(R.string.RoutingUnavailableMsg));
            }

            backCurrentJobStatus();

            return;

        } else if (isNavigationOpen && (mNavigationRoute == null || mNavigationRoute.getJobs() == null || mNavigationRoute.getJobs().isEmpty())) {

            if (getActivity() != null && ((HomeActivity)getActivity()).isMyJobsTabAndNavigationShowed()) {
                ((HomeActivity)getActivity()).showTip(getString(R.string.no_active_jobs),
                        getString(R.string.no_active_jobs_msg));
            }

            backCurrentJobStatus();

            return;

        }

    }

    /**
     * Turns the switch state off in memory and on the switch view through setCheckedStatus.
     */
    void backCurrentJobStatus() {

        isNavigationOpen = false;
        mNavigationSwith.setCheckedStatus(isNavigationOpen);
    }

    /**
     * Only when the switch is off: draws the route without navigation when it has entries, and
     * otherwise the bare jobs.
     */
    void showCurrentJobMap() {

        if (mGoogleMapController != null && !isNavigationOpen) {

            mGoogleMapController.clear();

            if (mNavigationRoute != null && mNavigationRoute.getRoute() != null
                    && !mNavigationRoute.getRoute().isEmpty()) {
                mGoogleMapController.showNavigationJobRoute(mNavigationRoute, false);

            } else if (mNavigationRoute != null && mNavigationRoute.getJobs() != null) {

                mGoogleMapController.showCurrentJobMap(mNavigationRoute.getJobs());
            }
        }
    }

    /**
     * Builds the controller with mDialogView and this fragment as listener, resets the distance
     * baseline, then replays a route already loaded or starts a load with progress.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mGoogleMap = googleMap;
        mGoogleMapController = new JobDetailGoogleMapController(getActivity(), mGoogleMap, mDialogView);
        mGoogleMapController.setOnPPostMapListener(this);

        lastLat = DataManager.getInstance().getLatitude();
        lastLng = DataManager.getInstance().getLongitude();

        if (mNavigationRoute != null) {
            loadDataSuccess();
        } else {
            loadData(false,true);
        }
    }

    /**
     * Whether the address-type panel is open; flipped by its button before each animation.
     */
    private boolean isAddressTypeVShow;

    /**
     * Slides the panel 105 dp left when opening and 105 dp right when closing over 500 ms;
     * fill-after keeps it in place until setAnimationAfter replaces the offset with real margins.
     */
    void showOrHiddenAddressTypeView() {

        TranslateAnimation animation;
        int contentWidth = Utils.dipToPixels(mContext, 105);

        if (isAddressTypeVShow) {
            mAddressTypeShowBtn.setImageResource(R.drawable.ic_address_type_close);
            animation = new TranslateAnimation(0, -contentWidth, 0, 0);
        } else {
            mAddressTypeShowBtn.setImageResource(R.drawable.ic_address_type_open);
            animation = new TranslateAnimation(0, contentWidth, 0, 0);
        }
        animation.setFillAfter(true);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                setAnimationAfter();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mAddressTypeContentView.startAnimation(animation);
    }

    /**
     * After 200 ms, lays the 145 by 130 dp panel at the bottom right with a right margin of -5 dp
     * when open and -110 dp when closed, a difference of 105 dp that matches the slide. The
     * animation is cleared first so its kept offset is not added on top of the new margins.
     */
    void setAnimationAfter() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Utils.dipToPixels(mContext, 145), Utils.dipToPixels(mContext, 130));
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                if (isAddressTypeVShow) {
                    params.setMargins(0, 0, Utils.dipToPixels(mContext, -5), Utils.dipToPixels(mContext, 20));
                } else {
                    params.setMargins(0, 0, Utils.dipToPixels(mContext, -110), Utils.dipToPixels(mContext, 20));
                }

                mAddressTypeContentView.clearAnimation();
                mAddressTypeContentView.setLayoutParams(params);
                mAddressTypeContentView.invalidate();
            }
        }, 200);
    }

    /**
     * Unused because the list only allows pulling from the top.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Network state only toggles the offline tip here; loads decide online or offline on their
     * own.
     */
    @Override
    public void onConnect(SCNetStateUtil.NetType netType) {
        offlineWorkingTipView.setVisibility(View.GONE);
    }

    @Override
    public void onDisConnect() {
        offlineWorkingTipView.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads with progress on push events whose flag is 5 and ignores other flags; the
     * subscription is registered with RxBus under this fragment.
     */
    public void doSubscribe(){

        Subscription rxSubscription = RxBus.getInstance()
                .tObservable(RegisterPushEntity.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RegisterPushEntity>() {
                    @Override
                    public void call(RegisterPushEntity event) {

                        int flag = event.getFlag();
                        if (flag == 5) {
                            loadData(false, true);
                        }
                    }
                });
        RxBus.getInstance().addSubscription(this, rxSubscription);
    }

    /**
     * Undoes the EventBus and network-observer registrations made in onCreate and onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SCNetStateReceiverManager.removeRegisterObserver(this);
    }
}
