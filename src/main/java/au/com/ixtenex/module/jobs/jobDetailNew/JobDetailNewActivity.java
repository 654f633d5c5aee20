/*
 * Shows one job's details, with a map at the top and a bottom sheet that holds the job info and a
 * status action view. On creation it reads the job id, shift guid, pick-run flag and cached job
 * from the intent. It draws from that cache or from the offline database copy, then refreshes from
 * the server in onResume while the static needRefreshData flag is set; pick-run jobs use a
 * separate command. Every job refresh passes through updateJobInfoView, which updates the
 * JobController role and state, fills the info view, re-sizes the drawer and redraws the map once
 * onMapReady has built the map controller. EventBus and RxBus events, activity results and
 * permission results all feed back into this shared job state. The static instance and the
 * EventBus registration are set in installViews and released in onDestroy.
 */
package au.com.ixtenex.module.jobs.jobDetailNew;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.ErrorCode;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.SelectNavigationAppManager;
import au.com.ixtenex.model.WaitingJobMarkerManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_13;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_9;
import au.com.ixtenex.model.inpacket.InPacketEntity2_9_2_Media;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_8;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_5;
import au.com.ixtenex.model.inpacket.InPacketEntity5_9_2;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.inpacket.base.AddressNote;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.offline.OfflineDataHandler;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_10;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_13;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_3_8;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_9_1;
import au.com.ixtenex.model.view.CommentItemViewEntity;
import au.com.ixtenex.model.view.JobCommentPushEntity;
import au.com.ixtenex.module.common.JobCommentActivity;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.jobs.SendSmsActivity;
import au.com.ixtenex.module.jobs.ViewStoreActivity;
import au.com.ixtenex.module.jobs.controller.CallLogDataManager;
import au.com.ixtenex.module.jobs.controller.JobDetailNewMapController;
import au.com.ixtenex.module.jobs.controller.JobWaitingController;
import au.com.ixtenex.module.jobs.controller.UsePermissionManager;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.module.jobstate.JobStateConstant;
import au.com.ixtenex.module.jobstate.jobcontroller.JobController;
import au.com.ixtenex.module.shift.pickRun.data.PickRunDataUtils;
import au.com.ixtenex.module.shift.shiftDetailsNew.ShiftDetailNewActivity;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.LocationGPSUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.google.api.detail.Location;
import au.com.ixtenex.util.map.LocationHelper;
import au.com.ixtenex.util.statusBar.StatusBarUtil;
import au.com.ixtenex.view.AddressNoteView;
import au.com.ixtenex.view.AddressTypeDescView;
import au.com.ixtenex.view.CommonVerticalDialogView;
import au.com.ixtenex.view.ImageInfoView;
import au.com.ixtenex.view.JobDetailNewAddressItemView;
import au.com.ixtenex.view.JobDetailNewInfoView;
import au.com.ixtenex.view.JobDetailStatusWorkView;
import au.com.ixtenex.view.JobNotSafeToLeaveView;
import au.com.ixtenex.view.JobStatusView;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.userGuide.GuideBean;
import au.com.ixtenex.view.userGuide.GuideUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.framework.util.intent.SCIntentUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.util.AddJobRxBusDeliveryBean;
import com.seldatix.task.util.RxBus;
import com.seldatix.task.util.RxBusPushEntity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The map callback builds the map controller in onMapReady. The permission callback receives the
 * call, camera, photo and location request results.
 */
public class JobDetailNewActivity extends AbsBaseActivity implements OnMapReadyCallback, ActivityCompat.OnRequestPermissionsResultCallback {
    //***  View组件start
    @InjectView(id = R.id.job_detail_bottom_sheet)
    private RelativeLayout bottomSheet;
    /**
     * Created in initDrawerView, so it stays null until the first data fill. setBehaviorState
     * checks for that null; setMapSize does not and reads it directly.
     */
    private BottomSheetBehavior<View> behavior;

    @InjectView(id = R.id.jobDetailNewInfoView)
    public JobDetailNewInfoView jobDetailNewInfoView;//底部基本信息展示界面

    @InjectView(id = R.id.job_detail_frameLayout)
    private FrameLayout jobDetailFrameLayout;
    /**
     * Stays null until onMapReady delivers the map, which happens after the fragment commit in
     * initView.
     */
    private GoogleMap mGoogleMap;
    /**
     * Pickup positions of the current jobs, cleared and rebuilt on each addMarkerToMap call and
     * passed whole to the map controller for every marker added.
     */
    protected List<LatLng> latLng = new ArrayList<>();
    /**
     * Filled only by loadCurrentJob: it is cleared first, then refilled from the 5_3_8 response,
     * so a null or empty response leaves it empty.
     */
    protected ArrayList<InPacketEntity5_3_8> mCurrentJobs = new ArrayList<>();

    @InjectView(id = R.id.job_detail_address_map_container_view)
    private LinearLayout mapContentView;

    @InjectView(id = R.id.jobDetailNewTopLL)
    private LinearLayout jobDetailNewTopLL;
    //***  View组件end
    public static JobDetailNewActivity jobDetailActivity;
    public static int EDITJOBREQUEST = 12389;
    /**
     * Handles picture results that reach the final else branch of onActivityResult, and writes
     * into saveImagePath.
     */
    protected PickPictureController mPickPictureController;
    /**
     * Built in initView under the app's external pictures directory, ending in jobcomment.jpg.
     */
    protected String saveImagePath;
    /**
     * Created by showReturnReasonView. It receives the selected reason for request 143 and is
     * dismissed when the 2_8_13 request succeeds.
     */
    private JobNotSafeToLeaveView mReturnJobReasonView;
    /**
     * The job passed in under JOBCACHEKEY. On each successful pick-run load it is replaced by the
     * converted pick-run data, and loadPickRunData reads its id.
     */
    private InPacketEntity2_6_3 cacheJobInfo;
    private JobController mJobController;
    /**
     * Null until onMapReady. Until then updateJobInfoView and addMarkerToMap skip all map drawing.
     */
    private JobDetailNewMapController mapController;
    public final static String JOBCACHEKEY = "JobDetailDataKey";
    /**
     * Overwritten in initView by the SHIFTGUIDKEY extra, which is null when the intent does not
     * carry it. It is used only to build the pick-run request.
     */
    protected String shiftGuidId = "";
    public final static String JOB_ID_KEY = "jobDetailJobIdKey";
    public final static String SHIFTGUIDKEY = "jobDetailShiftGuidKey";
    public static final String ISPICKRUNFLAG = "jobDetailPickRunFlag";
    public static final String JOBLISTSWIPECOMPLETE = "jobListSwipeComplete";
    private boolean isJobListSwipeComplete = false;
    protected boolean isReUploadPod = false;
    public static boolean hasAssign;
    boolean isShowCurrentJobs = false;
    protected boolean isShowComment = true;
    /**
     * isGuideViewFlag becomes false once a guide is shown, so later drawer fills do not start
     * another guide. isLastData becomes true when addMarkerToMap reaches the last job, and no
     * shown code sets it back to false.
     */
    private boolean isGuideViewFlag = true, isLastData = false;
    /**
     * Read from JOB_ID_KEY, and -1 when absent. loadData does not read this field: it reads the id
     * held by DataManager, which initView and UpdateActivity keep in step with it.
     */
    public int jobId;
    /**
     * Set true in installViews, so the first onResume loads from the server. onResume clears it
     * before loading. Setting it to true again makes the next onResume reload.
     */
    public static boolean needRefreshData;
    protected boolean isTakeButtonSuccess = false;

    private boolean isPickRunFlag = false;

    protected int type = 3;
    protected int updatePosition = 0;
    /**
     * 40% of the screen height, set in initDrawerView and handed to the map controller in
     * onMapReady. If the map becomes ready before the first drawer fill, the controller receives
     * 0.
     */
    private int DrawerViewHeight = 0;
    /**
     * Set by every updateJobInfoView call. When true, initDrawerView skips filling the status work
     * view and showing the guides.
     */
    private boolean isCacheData;
    @InjectView(id = R.id.jobDetailNewMsgView)
    private TextView rightMsgView;
    private final int mapNormalHeight = 500;
    /**
     * 111 and 121 are permission request codes, handled in onRequestPermissionsResult. The codes
     * from 139 to 143 are startActivityForResult codes matched in onActivityResult, and most of
     * them carry a SearchviewFilterActivity selection.
     */
    public static final int requestPhonePermissionCode = 111;
    private final int requestPickingUpPermissionCode = 121;
    protected final int notDeliverableRequestCode = 123;
    protected final int requestCallbackTimeCode = 139;
    protected final int requestCallbackReasonCode = 140;
    protected final int requestNotDeliverableReasonCode = 141;
    public final int requestScanResult = 142;
    private final int requestNotSafeLeaveReasonCode = 143;
    /**
     * Set true when the parcel-point flow starts. While true, confirming in the return reason view
     * sends the 2_8_13 request, and the view is built with the negated value.
     */
    private boolean isNotSafeLeaveParcelPointDialog;

    @InjectView(id = R.id.job_detail_view_ll)
    private LinearLayout job_detail_view_ll;
    @InjectView(id = R.id.jobDetailNewCommentLL)
    private LinearLayout jobDetailNewCommentLL;

    @InjectView(id = R.id.jobDetailStatusRL)
    private RelativeLayout jobDetailStatusRL;
    @InjectView(id = R.id.jobDetailNewCancelledLL)
    private LinearLayout jobDetailNewCancelledLL;
    @InjectView(id = R.id.jobDetailNewCancelledText)
    private TextView jobDetailNewCancelledText;
    @InjectView(id = R.id.jobDetailNewCancelledNumber)
    private TextView jobDetailNewCancelledNumber;
    @InjectView(id = R.id.jobDetailDrawerIcon)
    private ImageView jobDetailDrawerIcon;
    @InjectView(id = R.id.jobDetailBackLL)
    private LinearLayout jobDetailBackLL;
    @InjectView(id = R.id.jobDetailEmptyText)
    private TextView jobDetailEmptyText;
    @InjectView(id = R.id.jobDetailNewCoordinatorLayout)
    private CoordinatorLayout jobDetailNewCoordinatorLayout;
    protected InPacketEntity2_6_3 inPacketEntity2_6_3;
    @InjectView(id = R.id.job_detail_status_work_view)
    public JobDetailStatusWorkView mStatusWorkView;
    /**
     * Owns the action views whose results this activity routes back: the not deliverable view, the
     * callback view and the waiting controller.
     */
    public JobDetailNewStatusUtils jobDetailNewStatusUtils;
    /**
     * The last reason picked for request 143, kept as well as shown in the reason view.
     */
    protected String returnReasonStr;
    /**
     * Created on first use and then reused, so showAddressTypeDescDialog only changes its flag
     * before showing it again.
     */
    AddressTypeDescView addressTypeDescView;

    /**
     * Returns the activity itself with its concrete type, so helpers built here receive a
     * JobDetailNewActivity.
     */
    @Override
    public JobDetailNewActivity getContext() {
        return this;
    }

    /**
     * The static instance and the refresh flag are set before initView, which starts the cache
     * fill. EventBus registration here is what lets the onEvent and onEventMainThread methods
     * receive events, and it is paired with the unregister in onDestroy.
     */
    @Override
    public void installViews() {
        super.installViews();

        jobDetailActivity = this;
        needRefreshData = true;
        StatusBarUtil.setTranslucent(getContext());
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        // The page draws its own back row, jobDetailBackLL, in place of the base navigation bar.
        mNaviBarView.setVisibility(View.GONE);
    }


    /**
     * Runs on every fill through setViewHeight(null), so the peek height, the listeners and the
     * badge are applied again each time. Example: on a 2000px-tall screen the peek is
     * (int)(2000*0.4)=800, and setMapSize(false) makes the map frame 2000-800=1200px high.
     */
    public void initDrawerView() {
        behavior = BottomSheetBehavior.from(bottomSheet);
        int peiekHeight = (int) ((getResources().getDisplayMetrics().heightPixels) * 0.4);
        DrawerViewHeight = peiekHeight;
        behavior.setPeekHeight(peiekHeight);
        GuideUtils.getInstance().setJobDetailBehavior(inPacketEntity2_6_3, behavior);
        setMapSize(false);
        initClickListener();
        // Unread comment count badge
        if (inPacketEntity2_6_3 != null && isShowComment) {
            // Unread count is derived from the job's comment total and the job id. The comment
            // click saves the same total as read.
            int unReadCommentNum = Utils.getUnReadCommentNum(inPacketEntity2_6_3.getComments(), jobId);
            setRightMsgNum(unReadCommentNum);
        }
        // isCacheData is false only when inPacketEntity2_6_3 was assigned before the fill, so the
        // status reads below always have a job. Status 1 starts the pickup address guide and
        // status 2 starts the declined-right guide.
        if (!isCacheData) {
            mStatusWorkView.fillViews(getContext(), inPacketEntity2_6_3, isPickRunFlag);
            if (isGuideViewFlag) {
                if (1 == inPacketEntity2_6_3.getStatus()) {
                    if (isGuideViewFlag)
                        setPickUpAddressGuideView();
                } else if (inPacketEntity2_6_3.getStatus() == 2) {
                    if (isGuideViewFlag) {
                        setDeclinedRightGuideView();
                    }
                }
            }
        }
    }

    public void initView() {
        // getMapAsync answers later, in onMapReady, so the first initCacheView below runs without
        // a map controller and draws no map.
        SupportMapFragment supportMapFragment = SupportMapFragment.newInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.job_detail_address_map_container_view, supportMapFragment);
        fragmentTransaction.commit();
        supportMapFragment.getMapAsync(this);

        mJobController = new JobController(getContext());
        jobDetailNewStatusUtils = new JobDetailNewStatusUtils(getContext(), mStatusWorkView);

        cacheJobInfo = (InPacketEntity2_6_3) getIntent().getSerializableExtra(JOBCACHEKEY);
        jobId = getIntent().getIntExtra(JOB_ID_KEY, -1);
        shiftGuidId = getIntent().getStringExtra(SHIFTGUIDKEY);
        isPickRunFlag = getIntent().getBooleanExtra(ISPICKRUNFLAG, false);
        isJobListSwipeComplete = getIntent().getBooleanExtra(JOBLISTSWIPECOMPLETE, false);
        saveImagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "/images" + File.separator + "jobcomment.jpg";
        mPickPictureController = new PickPictureController(saveImagePath, mContext, this, false);
        // With no job id in the intent, DataManager keeps whatever id it already held, and
        // loadData will load that job.
        if (jobId != -1) {
            DataManager.getInstance().setJobId(jobId);
        }
        // Shows cached data straight away. The server load waits for onResume.
        initCacheView();
        doSubscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before loading, so a resume from a dialog or child screen does not
        // load again unless something set the flag.
        if (needRefreshData) {
            needRefreshData = false;
            if (isPickRunFlag) {
                loadPickRunData();
            } else {
                loadData(false);
            }
            // Refreshes the current-job list used by addMarkerToMap, on the same resumes that
            // reload the job.
            loadCurrentJob();
        }
    }

    /**
     * Pick-run jobs always take the intent or pick-run cache as the live job. Otherwise a cached
     * job counts as live only when it has a runner, and it is drawn as cache data when it does
     * not.
     */
    void initCacheView() {
        if (isPickRunFlag) {
            inPacketEntity2_6_3 = cacheJobInfo;
            updateJobInfoView(cacheJobInfo, inPacketEntity2_6_3 == null);
        } else {
            if (cacheJobInfo != null) {
                if (cacheJobInfo.getRunner() != null) {
                    inPacketEntity2_6_3 = cacheJobInfo;
                }
                updateJobInfoView(cacheJobInfo, inPacketEntity2_6_3 == null);
            }
            try {
                // The database copy replaces the shown job when there is no cached job, or when
                // the cache has a blank update date, the same update date, or
                // Utils.isChooseDateOutArrivelDate(db date, cache date) holds. Example: both dated
                // alike, so the db copy is drawn second and wins.
                InPacketEntity2_6_3 dbJob = OfflineDataHandler.getInstance().getJobDetailFromDB(jobId);
                if (cacheJobInfo == null && dbJob != null) {
                    inPacketEntity2_6_3 = dbJob;
                    updateJobInfoView(dbJob, false);
                } else if (dbJob != null && cacheJobInfo != null &&
                        (Utils.isBlankStr(cacheJobInfo.getDateUpdated())
                                || dbJob.getDateUpdated().equals(cacheJobInfo.getDateUpdated()) || Utils.isChooseDateOutArrivelDate(dbJob.getDateUpdated(), cacheJobInfo.getDateUpdated()))) {
                    inPacketEntity2_6_3 = dbJob;
                    updateJobInfoView(dbJob, false);
                }
            } catch (Exception e) {
                // A failing read or compare, including a null db date, is only printed and leaves
                // the earlier drawing in place.
                e.printStackTrace();
            }

        }
    }

    /**
     * Switches this screen to another job without restarting it. The current-job list and the
     * cached job are left unchanged.
     */
    public void UpdateActivity(int jobId) {
        this.jobId = jobId;
        DataManager.getInstance().setJobId(jobId);
        if (isPickRunFlag) {
            loadPickRunData();
        } else {
            loadData(false);
        }
    }

    /**
     * true sizes the map for the expanded sheet: screen height minus the measured info view and
     * top row. false uses the peek height: for example 2000-800=1200px.
     */
    public void setMapSize(boolean flag) {
        ViewGroup.LayoutParams layoutParams = jobDetailFrameLayout.getLayoutParams();
        if (flag) {
            layoutParams.height = Utils.getScreenHeight(getContext()) - jobDetailNewInfoView.getMeasuredHeight() - jobDetailNewTopLL.getMeasuredHeight();
        } else {
            layoutParams.height = Utils.getScreenHeight(getContext()) - behavior.getPeekHeight();
        }
        jobDetailFrameLayout.setLayoutParams(layoutParams);
    }


    /**
     * //设置下拉监听，当下拉后。抽屉变成什么样子。
     */
    public void initClickListener() {
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                // The int passed here is the new sheet state, not an offset. Expanded sizes the
                // map from the measured views, and collapsed from the peek height.
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        setMapSize(true);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        setMapSize(false);
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                }


            }

            @Override
            public void onSlide(@NonNull View view, float v) {
                // Slide offsets are only logged. Map size changes only on state changes.
                Log.d("BottomSheetDemo", "slideOffset:" + v);
            }
        });
        jobDetailBackLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        jobDetailNewCommentLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user has the job's comments marked read and the badge zeroed before
                // the comment screen opens. A logged-out user is sent to login.
                if (User.hasLogin()) {
                    if (inPacketEntity2_6_3 != null) {
                        Utils.setReadCommentNum(inPacketEntity2_6_3.getComments(), jobId);
                    }
                    setRightMsgNum(0);
                    if (inPacketEntity2_6_3 != null) {
                        try {
                            // The comment screen gets an arrival location, which falls back to the
                            // pickup coordinates when none is set. Any exception here is printed
                            // and the screen still opens.
                            if (inPacketEntity2_6_3.getActualArrivalLocation() == null) {
                                inPacketEntity2_6_3.setActualArrivalLocation((new Location(inPacketEntity2_6_3.getPickupAddress().getLat(), inPacketEntity2_6_3.getPickupAddress().getLng())));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        JobCommentActivity.open(mContext, jobId, inPacketEntity2_6_3.getStatus() == 1, inPacketEntity2_6_3);
                    } else {
                        // Before the first server or DB detail arrives, the intent's cached job is
                        // sent in its place.
                        try {
                            if (cacheJobInfo.getActualArrivalLocation() == null) {
                                cacheJobInfo.setActualArrivalLocation((new Location(cacheJobInfo.getPickupAddress().getLat(), cacheJobInfo.getPickupAddress().getLng())));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        JobCommentActivity.open(mContext, jobId, cacheJobInfo.getStatus() == 1, cacheJobInfo);
                    }
                } else {
                    jumpTo(LoginActivity.class);
                }
            }
        });
        // The status utilities attach their own button listeners after the ones above.
        jobDetailNewStatusUtils.initClickListener();

    }

    /**
     * Only moves between collapsed and expanded. Dragging, settling and hidden states are left
     * alone, and nothing happens before initDrawerView has created the behavior.
     */
    public void setBehaviorState(boolean isShow) {
        if (behavior != null) {
            if (isShow) {
                if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            } else {
                if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        }
    }

    /**
     * 1 to 99 shows the digits, above 99 shows "···", and 0 or a negative value hides the badge.
     */
    public void setRightMsgNum(int num) {
        if (num > 0 && num <= 99) {
            rightMsgView.setText(String.valueOf(num));
            rightMsgView.setVisibility(View.VISIBLE);
        } else if (num > 99) {
            rightMsgView.setText("···");
            rightMsgView.setVisibility(View.VISIBLE);
        } else {
            rightMsgView.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the badge back into a count: hidden or empty gives 0, digits give their value.
     * Example: "7" gives 7, and a comment push then shows 8.
     */
    public int getRightTextMsgNum() {
        if (rightMsgView.getVisibility() == View.VISIBLE && rightMsgView.getText().toString() != null && !"".equals(rightMsgView.getText().toString())) {
            try {
                return Integer.parseInt(rightMsgView.getText().toString());
            } catch (NumberFormatException e) {
                // Badge shows "···" once the count is above 99
                return 100;
            }
        }
        return 0;
    }

    private void loadPickRunData() {
        // The request pairs the shift guid with the cached job's id, so cacheJobInfo must already
        // be set when this runs.
        OutPacketEntity5_9_1 pickRunCMD = new OutPacketEntity5_9_1(shiftGuidId);
        pickRunCMD.setJobId(cacheJobInfo.getId());
        new CommonCMDTask<Object>(mContext, true, true, CMDType.CMD_5_9_2) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<Object> response) {
                // The 5_9_2 result is converted into a job detail by PickRunDataUtils and redrawn
                // through the pick-run branch of initCacheView. A null parse leaves the screen
                // unchanged.
                InPacketEntity5_9_2 pickRunJobDetailResponse = SCJSONUtil.jsonStrToEntity(response.resultStr, InPacketEntity5_9_2.class);
                if (pickRunJobDetailResponse != null) {
                    cacheJobInfo = PickRunDataUtils.getInstance().setPickRunDataDeal(pickRunJobDetailResponse);
                    initCacheView();
                }
            }
        }.execute(pickRunCMD);
    }

    /**
     * Shorthand for a plain refresh: not a new job, and origin 2 for the ETA dialog.
     */
    public void loadData(boolean isTipMsg) {
        loadData(isTipMsg, false, 2);
    }

    public void loadData(boolean isTipMsg, boolean isNewJob, int from) {
        // A reload is asked for only when the shown detail came from the DB cache and the caller
        // wants tip messages.
        boolean isReload = (inPacketEntity2_6_3 != null && inPacketEntity2_6_3.isFromDBCache() && isTipMsg);
        final int jobId = DataManager.getInstance().getJobId();
        DataManager.getInstance().executeJobDetail(mContext, jobId, isReload, new DataManager.ResultJobDetailCallBack() {
            @Override
            public void onDetailCallBack(boolean success, InPacketEntity2_6_3 detail, int errorCode, String message) {
                // Error Job_30001 switches to the cancelled layout, using whatever detail came
                // back, which may be null.
                if (errorCode == ErrorCode.Job_30001.code) {
                    inPacketEntity2_6_3 = detail;
                    setLayoutCanceled(true, message);
                } else if (success) {

                    if (detail == null) {
                        return;
                    }
                    setLayoutCanceled(false, null);
                    // A server detail that isNewJobDetail rejects is ignored, and the DB copy
                    // already on screen stays.
                    if (!isNewJobDetail(detail)) {
                        return;
                    }
                    inPacketEntity2_6_3 = detail;
                    // Saved before the offline-sign adjustment below, so the database keeps the
                    // server status.
                    OfflineDataHandler.getInstance().saveJobDetail(detail);
                    // A status-2 job that was signed offline is shown as status 3 while
                    // Utils.isSigningOfflineTime accepts its update date. Otherwise the saved
                    // offline signing is discarded.
                    if (inPacketEntity2_6_3.getStatus() == 2 && Utils.isSigningOffline(inPacketEntity2_6_3.getId())) {
                        if (Utils.isSigningOfflineTime(inPacketEntity2_6_3.getId(), inPacketEntity2_6_3.getDateUpdated())) {
                            inPacketEntity2_6_3.setStatus(3);
                        } else {
                            Utils.removeSignedOfflineCache(jobId);//清楚保存的离线数据
                        }
                    }
                    updateJobInfoView(inPacketEntity2_6_3, false);
                    // Runs after the views are filled, with the status work view's callback and
                    // the caller's origin and new-job flags.
                    jobDetailNewStatusUtils.setETADialog(getContext(), inPacketEntity2_6_3, mStatusWorkView.getWorkCallBack(), from, isNewJob, inPacketEntity2_6_3.isEtaRequired());
                    LocationGPSUtils.getInstance().requestLocationByDefault(getContext(), 2);
                } else {
                    // Any other failure marks the job's waiting state complete, using
                    // DataManager's job id.
                    WaitingJobMarkerManager.getInstance().makeJobWaitingComplete(jobId);
                }
            }
        });
    }

    private void loadCurrentJob() {
        // Runs only for a logged-in user, and failed-request toasts are suppressed.
        if (User.hasLogin()) {
            OutPacketEntity5_3_8 outPacketEntity5_3_8 = new OutPacketEntity5_3_8("0");
            new CommonCMDTask<InPacketEntity5_3_8>(mContext, false, "", CMDType.CMD_5_3_8) {

                @Override
                public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_3_8> response) {
                    super.onLogicSuccess(response);
                    ArrayList<InPacketEntity5_3_8> currentJobViewEntities = SCJSONUtil.jsonStrToEntityList(response.resultStr, new TypeToken<ArrayList<InPacketEntity5_3_8>>() {
                    });
                    mCurrentJobs.clear();
                    if (currentJobViewEntities != null && !currentJobViewEntities.isEmpty()) {
                        mCurrentJobs.addAll(currentJobViewEntities);
                    }
                }
            }.cancelShowFailedToast(true).execute(outPacketEntity5_3_8);

        }

    }

    /**
     * Accepts the server detail when nothing is shown, when the shown job is not a DB copy, when
     * its status matches, when the DB copy has no sign date, or when
     * Utils.isChooseDateOutArrivelDate(sign date, server date) holds. Example: DB copy status 3,
     * server status 2, so only the date test decides.
     */
    boolean isNewJobDetail(InPacketEntity2_6_3 data) {
        return inPacketEntity2_6_3 == null || !inPacketEntity2_6_3.isFromDBCache() ||
                (inPacketEntity2_6_3.getStatus() == data.getStatus()
                        || Utils.isBlankStr(inPacketEntity2_6_3.getDbCacheSignDate()) || Utils.isChooseDateOutArrivelDate(inPacketEntity2_6_3.getDbCacheSignDate(), data.getDateUpdated()));
    }

    void updateJobInfoView(InPacketEntity2_6_3 jobInfo, boolean isCacheData) {

        mJobController.setJobId(jobInfo.getId());
        // A missing sender or runner is passed as id 0. The role and state must be updated before
        // getJobStateConstant reads them.
        mJobController.updateRole(jobInfo.getSender() == null ? 0 : jobInfo.getSender().getId(), jobInfo.getRunner() == null ? 0 : jobInfo.getRunner().getId(), jobInfo.getRecipientId());
        mJobController.updateJobState(jobInfo, true);

        // Stored before setAddDetailData, because that method reaches initDrawerView through
        // setDealData, and initDrawerView reads this flag.
        this.isCacheData = isCacheData;
        JobStateConstant jobStateConstant = JobController.getJobStateConstant(mJobController.getRole(), mJobController.getJobStatus());
        setAddDetailData(jobInfo, jobStateConstant);


        // Once the map exists, every fill also redraws the job on the map.
        if (mapController != null) {
            mapController.showJobMapView(jobInfo);
        }
    }


    /**
     * Does nothing unless the info view shows a pickup address. The first time, it points at the
     * address and chains to the start-pickup guide when that guide is tapped. Later calls go
     * straight to setGuideView. Either way, no further guide starts from initDrawerView.
     */
    public void setPickUpAddressGuideView() {
        if (!jobDetailNewInfoView.isPickUpAddressShowed()) {
            return;
        }

        if (!GuideBean.getInstance().getGuideUserData("jobDetailsPickUpAddressGuideDataFlag")) {
            GuideUtils.getInstance().setGuideViewFramework(getContext(), jobDetailNewInfoView.getPickUpAddressContentView(), "guidePickupAddressDetails", getResources().getString(R.string.jobDetailAddressGuideDesc), 10, new GuideUtils.GuideListener() {
                @Override
                public void setGuideViewFrameworkClick() {
                    GuideBean.getInstance().saveGuideUserData("jobDetailsPickUpAddressGuideDataFlag", true);
                    setGuideView();
                }

                @Override
                public void setGuideImageRollBackClick() {

                }

                @Override
                public void setGuideTextRollBackClick() {

                }
            });
        } else {
            setGuideView();
        }
        isGuideViewFlag = false;
    }

    /**
     * Points at the left action button. The saved flag makes this a one-time guide, and once the
     * flag is saved nothing is shown.
     */
    public void setGuideView() {
        if (!GuideBean.getInstance().getGuideUserData("jobDetailsGuideDataFlag")) {
            GuideUtils.getInstance().setGuideViewFramework(getContext(), mStatusWorkView.getLeftBtn(), "guidePickupDetails", getResources().getString(R.string.jobDetailStartPickUpGuideDesc), 10, new GuideUtils.GuideListener() {
                @Override
                public void setGuideViewFrameworkClick() {
                    GuideBean.getInstance().saveGuideUserData("jobDetailsGuideDataFlag", true);
                }

                @Override
                public void setGuideImageRollBackClick() {

                }

                @Override
                public void setGuideTextRollBackClick() {

                }
            });
            isGuideViewFlag = false;
        }
    }

    /**
     * Points at the right action button for status-2 jobs, once per saved flag.
     */
    public void setDeclinedRightGuideView() {
        if (!GuideBean.getInstance().getGuideUserData("jobDetailsDeclinedRightGuideDataFlag")) {
            GuideUtils.getInstance().setGuideViewFramework(getContext(), mStatusWorkView.getRightBtn(), "guideDeclinedRightDetails", getResources().getString(R.string.makeDeliveryGuideDesc), 10, new GuideUtils.GuideListener() {
                @Override
                public void setGuideViewFrameworkClick() {
                    GuideBean.getInstance().saveGuideUserData("jobDetailsDeclinedRightGuideDataFlag", true);
                }

                @Override
                public void setGuideImageRollBackClick() {

                }

                @Override
                public void setGuideTextRollBackClick() {

                }
            });
            isGuideViewFlag = false;
        }
    }

    private void setAddDetailData(InPacketEntity2_6_3 mJobDetail, JobStateConstant mJobStatus) {
        mStatusWorkView.setContext(getContext());
        jobDetailNewInfoView.setContext(getContext());
        jobDetailNewInfoView.initData(mJobDetail, mJobStatus);
        jobDetailNewInfoView.setJobStatus(mJobDetail.getStatus());
        jobDetailNewInfoView.setAddTopData(mJobDetail);

        // Sizes the info view and re-runs initDrawerView, so the drawer uses the new layout.
        setDealData();


        jobDetailNewInfoView.setAddressInfo(new JobDetailNewAddressItemView.AddressItemClickListener() {
            @Override
            public void onAddressTypeClick(boolean isPickup) {
                showAddressTypeDescDialog(isPickup);
            }

            @Override
            public void onContactNumClick(String contactNum, boolean isPickup) {
                showCallContactDialog(contactNum, isPickup);
            }

            @Override
            public void onNavigateClick(Address address) {
                showNavigationDialog(address);
            }

            @Override
            public void onViewStoreClick(Address address) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("viewStoreAddressKey", address);
                jumpTo(ViewStoreActivity.class, bundle);
            }

            @Override
            public void onAddressNoteClick(AddressNote addressNote) {
                showAddressNoteView(addressNote);
            }

            @Override
            public void onGoogleSearchAddress(String address) {
                try {
                    // The search goes to Chrome when it is installed, or else to the stock
                    // browser's web search, and otherwise a tip asks for Chrome. Exceptions such
                    // as a missing activity are only printed.
                    if (isApplicationAvilible(getContext(), "com.android.chrome")) {
                        // The address is URI-encoded, so spaces and symbols survive inside the
                        // query string.
                        Uri uri = Uri.parse("https://www.google.com/search?q=" + Uri.encode(address)); //指定网址
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main");
                        startActivity(intent);
                    } else if (isApplicationAvilible(getContext(), "com.android.browser")) {
                        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                        //关键字
                        intent.putExtra(SearchManager.QUERY, address);
                        intent.setPackage("com.android.browser");
                        startActivity(intent);
                    } else {
                        showTip("Please install chrome browser.");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // A job in a group (positive group id and a group number) links to the group's own job
        // detail. Otherwise a job with a shift links to the shift detail. The group screen opens
        // without a cached job or shift guid.
        if (mJobDetail.getGroupId() > 0 && !Utils.isBlankStr(mJobDetail.getGroupNumber())) {
            jobDetailNewInfoView.setGroupOrShiftNum(mJobDetail.getGroupNumber(), true);
            jobDetailNewInfoView.setJobGroupNumClickListener(new JobDetailNewInfoView.JobGroupNumClickListener() {
                @Override
                public void onClickListener(String number) {
                    Intent intent = new Intent(getContext(), JobDetailNewActivity.class);
                    intent.putExtra(JOB_ID_KEY, mJobDetail.getGroupId());
                    startActivity(intent);
                }
            });
        } else if (mJobDetail.getShift() != null) {
            jobDetailNewInfoView.setGroupOrShiftNum(mJobDetail.getShift().getNumber(), false);
            jobDetailNewInfoView.setJobGroupNumClickListener(new JobDetailNewInfoView.JobGroupNumClickListener() {
                @Override
                public void onClickListener(String number) {
                    Intent intent = new Intent(getContext(), ShiftDetailNewActivity.class);
                    // Only the shift guid is sent. The shift screen loads the rest itself.
                    InPacketEntity5_6_5 jobInfo = new InPacketEntity5_6_5();
                    jobInfo.setGuid(mJobDetail.getShift().getGuid());
                    intent.putExtra("shiftJobInfoKey", jobInfo);
                    startActivity(intent);
                }
            });
        }
        // The top note opens the parcel-point flow, and only when the note has text.
        if (StringUtils.isNotEmpty(mJobDetail.getTopNote())) {
            jobDetailNewInfoView.setJobTopNoteClickListener(new JobDetailNewInfoView.JobTopNoteClickListener() {
                @Override
                public void onClickListener() {
                    showToParcelPointDialog(mJobDetail);
                }
            });
        }

        // The title goes onto the navigation bar that frameworkInitTitleBar hid.
        if (StringUtils.isNotEmpty(mJobDetail.getNumber()) && mNaviBarView != null) {
            mNaviBarView.setTitle("#" + mJobDetail.getNumber());
        }
        jobDetailNewInfoView.setReturnFeeValue(mJobDetail.getReturnFeeText());
        jobDetailNewInfoView.setPriceIVClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPriceInfoDialog(mJobDetail.isIncGst());
            }
        });
        jobDetailNewInfoView.setPriceIVClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPriceInfoDialog(mJobDetail.isIncGst());
            }
        });

        jobDetailNewInfoView.setIRN(mJobDetail.getInternalRef(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTip(getString(R.string.irn), getString(R.string.irn_content_msg));
            }
        });
        jobDetailNewInfoView.setJobGroupItemNumbers(mJobDetail, mJobDetail.getItems(), mJobDetail.isIncludeAlcohol());
        // Group flag plus a Yes/No label taken from the authority-to-leave flag.
        jobDetailNewInfoView.setAuthorityLeave(mJobDetail.isGroup(), (mJobDetail.isAuthorityToLeave() ? "Yes" : "No"));
        float width = mJobDetail.getWidth();
        float height = mJobDetail.getHeight();
        float length = mJobDetail.getLength();
        boolean isHasWeight = false;
        if (width > 0) {
            String weight = String.format("%.0fcm", width);
            isHasWeight = true;
        }
        if (height > 0) {
            if (isHasWeight) {
                String weight = String.format("x%.0fcm", height);
            } else {
                String weight = String.format("%.0fcm", height);
                isHasWeight = true;
            }
        }
        if (length > 0) {
            if (isHasWeight) {
                String weight = String.format("x%.0fcm", length);
            } else {
                String weight = String.format("%.0fcm", length);
            }
        }
        jobDetailNewInfoView.setJobImageView(mJobDetail.getImages());
        jobDetailNewInfoView.setJobImageClickListener(new JobDetailNewInfoView.JobImgClickListener() {
            @Override
            public void onClick(String url) {
                // Each tap builds a new popup for the tapped image URL, with a default product
                // drawable in place of a missing picture.
                ImageInfoView imageInfoView = new ImageInfoView(getContext(), url, R.drawable.product_default_large);
                imageInfoView.showPopAtDown();
            }
        });
    }

    /**
     * Not yet going to the parcel point: a waiting job must confirm first, then the contact checks
     * follow. Already going: the only offer is to cancel, which sends 2_8_13 with isCancelled true
     * and no reason.
     */
    void showToParcelPointDialog(final InPacketEntity2_6_3 mJobDetail) {
        isNotSafeLeaveParcelPointDialog = true;
        if (!mJobDetail.isCpDelivering()) {
            if (mJobDetail.isWaiting()) {
                DialogUtils.createCommonDialog(mContext, getString(R.string.you_are_waiting_title),
                        String.format(getString(R.string.you_are_waiting_will_to_parcel_point), mJobDetail.getCpName()),
                        getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showReturnRecipientNumDialog(mJobDetail);
                            }
                        }, null).show();
            } else {
                showReturnRecipientNumDialog(mJobDetail);
            }
        } else {//cancel
            DialogUtils.createCommonDialog(mContext, String.format(getString(R.string.cancel_to_parcel_point), mJobDetail.getCpName()),
                    String.format(getString(R.string.cancel_parcel_point_msg), mJobDetail.getCpName()),
                    getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doToParcelPoint(mJobDetail, true, null);
                        }
                    }, null).show();
        }
    }

    /**
     * With a recipient number: Yes moves on to the sender check, No offers to call the recipient
     * (call type 2), and Cancel ends the flow. Without one it skips to the sender check.
     */
    void showReturnRecipientNumDialog(final InPacketEntity2_6_3 mJobDetail) {
        if (mJobDetail.getArrivalAddress() != null && !Utils.isBlankStr(mJobDetail.getArrivalAddress().getContactNumber())) {
            final CommonVerticalDialogView dialogView = new CommonVerticalDialogView(mContext, mContext.getString(R.string.ppost_name), mContext.getString(R.string.have_you_contacted_recipient) ,
                    new String[]{mContext.getString(R.string.yes),mContext.getString(R.string.no),mContext.getString(R.string.cancel)});
            dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
                @Override
                public void onClick(int btnIndex) {
                    dialogView.dismiss();
                    // 0 is Yes; 1 is No; 2 is Cancel;
                    if(btnIndex == 0){
                        showReturnSenderNumDialog(mJobDetail);
                    }else if(btnIndex == 1){
                        showCallPhoneDialog(mJobDetail, mJobDetail.getArrivalAddress().getContactNumber(), 2);
                    }
                }
            });
            dialogView.show();
        } else {
            showReturnSenderNumDialog(mJobDetail);
        }
    }

    void showReturnSenderNumDialog(final InPacketEntity2_6_3 mJobDetail) {
        // With no sender number the flow goes straight to the reason view. Yes also goes there,
        // and No offers to call the sender (call type 1).
        if (mJobDetail.getPickupAddress() == null || Utils.isBlankStr(mJobDetail.getPickupAddress().getContactNumber())) {
            showReturnReasonView(mJobDetail);
            return;
        }
        final CommonVerticalDialogView dialogView = new CommonVerticalDialogView(mContext, mContext.getString(R.string.ppost_name), mContext.getString(R.string.have_you_contacted_sender) ,
                new String[]{mContext.getString(R.string.yes),mContext.getString(R.string.no),mContext.getString(R.string.cancel)});
        dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int btnIndex) {
                dialogView.dismiss();
                // 0 is Yes; 1 is No; 2 is Cancel;
                if(btnIndex == 0){
                    showReturnReasonView(mJobDetail);
                }else if(btnIndex == 1){
                    showCallPhoneDialog(mJobDetail, mJobDetail.getPickupAddress().getContactNumber(), 1);
                }
            }
        });
        dialogView.show();
    }

    void showReturnReasonView(final InPacketEntity2_6_3 mJobDetail) {
        mReturnJobReasonView = new JobNotSafeToLeaveView(getContext(), mJobDetail, !isNotSafeLeaveParcelPointDialog);
        mReturnJobReasonView.setNotSafeLeaveClickListener(new JobNotSafeToLeaveView.NotSafeLeaveClickListener() {
            @Override
            public void onReasonClickListener() {
                // Opens the reason list. The picked value returns under request 143 and is written
                // back into this view.
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_NOTSAFELEAVEREASON, requestNotSafeLeaveReasonCode);
            }

            @Override
            public void onConfirmClickListener() {
                // Confirming sends the typed or picked reason. Outside the parcel-point flow,
                // confirm does nothing here.
                if (isNotSafeLeaveParcelPointDialog)
                    doToParcelPoint(mJobDetail, false, mReturnJobReasonView.getReasonText());
            }
        });
        mReturnJobReasonView.show();
    }

    void doToParcelPoint(final InPacketEntity2_6_3 mJobDetail, final boolean isCancelled, String reason) {
        // Uses this screen's jobId, not the passed job's id. A reason is attached only when it is
        // not empty.
        OutPacketEntity2_8_13 outPacketEntity2_8_13 = new OutPacketEntity2_8_13(jobId, isCancelled);
        if (!StringUtils.isEmpty(reason)) {
            outPacketEntity2_8_13.setReason(reason);
        }
        new CommonCMDTask<InPacketEntity2_8_13>(this, CMDType.CMD_2_8_13) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_13> response) {
                super.onLogicSuccess(response);
                InPacketEntity2_8_13 result = response.getResult();
                if (mReturnJobReasonView != null) {
                    mReturnJobReasonView.dismiss();
                }
                // After success the comments and job detail are refreshed, and the local job flags
                // follow the request: cancelling allows parcel-point delivery again, and starting
                // it clears waiting and stops the waiting marker.
                jobDetailNewStatusUtils.executeCMD_2_9_2(jobId, true);
                EventBusUtils.sendRefreshJobDetail();
                if (mJobDetail != null) {
                    mJobDetail.setCpDelivering(!isCancelled);
                    if (isCancelled) mJobDetail.setAllowCpDelivering(true);
                    if (mJobDetail.isCpDelivering()) {
                        mJobDetail.setWaiting(false);
                        WaitingJobMarkerManager.getInstance().stopWaiting();
                    }
                }
                // Any text returned by the server is shown as a tip.
                if (result != null && !StringUtils.isEmpty(result.getText())) {
                    showTip(result.getText());
                }
            }
        }.execute(outPacketEntity2_8_13);
    }

    /**
     * Picked values come back in onActivityResult under SearchviewFilterActivity_DATA_RESULT_KEY.
     */
    void jumpSelectFilterActivity(int dataType, int requestCode) {
        Intent intent = new Intent(mContext, SearchviewFilterActivity.class);
        intent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", dataType);
        startActivityForResult(intent, requestCode);
    }

    protected String callNumber;
    protected int callType;
    /**
     * Decides the call-log role: 1 logs as "0" (sender), 2 logs as "1" (recipient), and 0 clears
     * the stored contact.
     */
    private int callPhoneType = 0;//0 is null; 1 is sender; 2 is recipient;
    /**
     * The job of the return-flow call, kept for its permission result. JobDetailNewStatusUtils
     * clears it when its own call asks for the same request code.
     */
    InPacketEntity2_6_3 callPhoneJobDetail;

    /**
     * Number, type and job are stored before the dialog, so a permission grant for request 111 can
     * place the same call again.
     */
    void showCallPhoneDialog(final InPacketEntity2_6_3 mJobDetail, String contactNum, int type) {
        this.callNumber = contactNum;
        this.callPhoneType = type;
        this.callPhoneJobDetail = mJobDetail;
        DialogUtils.createCommonDialog(mContext,
                getString(R.string.call), contactNum,
                getString(R.string.ok), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callPhoneWithPermission(mJobDetail);
                    }
                }, null).show();

    }

    /**
     * Passes null, which keeps the default height and re-runs initDrawerView.
     */
    public void setDealData() {
        setViewHeight(null);
    }

    /**
     * null uses the default height and rebuilds the drawer. true wraps the content. false fills
     * the screen minus 150dp. Jobs with status 0 or 5 always wrap, and a job with no route summary
     * gets a fixed 260dp. Example: if 150dp is 450px on a 2000px screen, false gives 1550px.
     */
    public void setViewHeight(Boolean isSetHeight) {
        LinearLayout.LayoutParams layoutParams;
        if (inPacketEntity2_6_3 != null && inPacketEntity2_6_3.getRouteSummary() != null) {
            layoutParams = (LinearLayout.LayoutParams) jobDetailNewInfoView.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            if (inPacketEntity2_6_3.getStatus() == 0 || inPacketEntity2_6_3.getStatus() == 5) {//取消完成
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else {
                if (isSetHeight != null) {//全屏
                    if (isSetHeight) {
                        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    } else {
                        layoutParams.height = Utils.getScreenHeight(getContext()) - Utils.dipToPixels(mContext, 150);
                    }
                } else {
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
            }
            jobDetailNewInfoView.setLayoutParams(layoutParams);
        } else {//fullDetails
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dipToPixels(mContext, 260));
            jobDetailNewInfoView.setLayoutParams(layoutParams);
        }
        if (isSetHeight == null) {
            initDrawerView();
        }
    }

    void showPriceInfoDialog(boolean isGst) {
        // Picks the fee text that includes GST or the one that excludes it, from the job's GST
        // flag.
        if (isGst) {
            showTip(getString(R.string.fee), StringUtils.formatAppName(getString(R.string.fee_inclGst_msg)));
        } else {
            showTip(getString(R.string.fee), StringUtils.formatAppName(getString(R.string.fee_nogst_msg)));
        }
    }

    void showAddressTypeDescDialog(boolean isPickUp) {
        if (addressTypeDescView == null) {
            addressTypeDescView = new AddressTypeDescView(this);
        }
        // Flag 0 is for pickup addresses and 1 for the other side.
        addressTypeDescView.setStatusFlag(isPickUp ? 0 : 1);
        addressTypeDescView.show();
    }


    void showCallContactDialog(final String contactNumber, final boolean isPickUp) {
        String subTitle= null;
        // The subtitle about calling through the user's own number appears only for masked-number
        // jobs where the user has a mobile. Otherwise it is null.
        if(inPacketEntity2_6_3 != null && inPacketEntity2_6_3.isMaskedNumber()) {
            if(User.getInstance().getUserInfo() != null && !Utils.isBlankStr(User.getInstance().getUserInfo().getMobile())){
                subTitle =getString(R.string.call_through_number_msg,User.getInstance().getUserInfo().getMobile());
            }
        }
        final CommonVerticalDialogView dialogView = new CommonVerticalDialogView(getContext(), getString(R.string.call), subTitle,
                new String[]{getString(R.string.call_number), getString(R.string.send_sms), getString(R.string.cancel)});
        dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int btnIndex) {
                dialogView.dismiss();
                // Button 0 calls through permission request 121, button 1 opens SMS, and button 2
                // (cancel) only dismisses.
                switch (btnIndex) {
                    case 0: {
                        callPhoneWithPermission(requestPickingUpPermissionCode, contactNumber, isPickUp);
                    }
                    break;
                    case 1: {
                        sendSMS(contactNumber);
                    }
                    break;
                }
            }
        });

        dialogView.show();
    }

    /**
     * The number is passed to the SMS screen under sendSmsPhoneNumberKey.
     */
    void sendSMS(String contactNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("sendSmsPhoneNumberKey", contactNumber);
        jumpTo(SendSmsActivity.class, bundle);
    }

    void showNavigationDialog(Address address) {
        // The manager chooses or asks for the navigation app for this address.
        SelectNavigationAppManager.getInstance().showNavigations(mContext, address);
    }

    void showAddressNoteView(AddressNote mAddressNote) {
        AddressNoteView addressNoteView = new AddressNoteView(getContext(), mAddressNote);
        addressNoteView.setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        addressNoteView.show();
    }

    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param packageName：应用包名
     */
    public static boolean isApplicationAvilible(Context context, String packageName) {
        // Scans the full installed-package list and returns true at the first package name that
        // matches exactly.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (packageName.equals(pn))
                    return true;
            }
        }
        return false;
    }

    /**
     * Kept so that a later grant of request 121 dials the contact the user chose.
     */
    private String pickingUpCallNumber;
    private boolean pickingUpCallIsPickUp;

    void callPhoneWithPermission(int requestCode, String contactNumber, boolean isPickUp) {
        // Stored first because, without permission, the call happens only later in
        // onRequestPermissionsResult. It needs inPacketEntity2_6_3 to be set, for its id.
        pickingUpCallNumber = contactNumber;
        pickingUpCallIsPickUp = isPickUp;
        if (UsePermissionManager.getInstance().checkCallPhonePermission(this, requestCode)) {
            Utils.callPhoneDialog(mContext, contactNumber, inPacketEntity2_6_3.getId(),
                    isPickUp ? "0" : "1");//0:pickup,1:delivery
        }
    }

    /**
     * Used by the return flow under request 111. It records the call context for the call log,
     * then dials callNumber.
     */
    void callPhoneWithPermission(InPacketEntity2_6_3 mJobDetail) {
        if (UsePermissionManager.getInstance().checkCallPhonePermission(this, requestPhonePermissionCode)) {
            if (callPhoneType == 0) {
                CallLogDataManager.getInstance().clearContactInfo();
            } else {
                CallLogDataManager.getInstance().updateContactInfo(mJobDetail.getId(), callPhoneType == 1 ? "0" : "1", callNumber);
            }
            SCIntentUtil.callPhone(mContext, callNumber);
        }
    }


    public void addMarkerToMap() {
        if (mGoogleMap != null) {
            // Starts from an empty map, so repeated calls do not stack markers.
            mGoogleMap.clear(); // 先清除之前所有内容
        }
        if (!latLng.isEmpty()) {
            latLng.clear();
        }
        if (mapController != null && mCurrentJobs != null && !mCurrentJobs.isEmpty()) {
            for (int i = 0; i < mCurrentJobs.size(); i++) {
                InPacketEntity5_3_8 pushAddJob = mCurrentJobs.get(i);
                Address address = pushAddJob.getPickUpAddress();
                // Jobs with a zero latitude or longitude are skipped. index = size-1-i reaches 0
                // only at the last job. Example: three jobs give indexes 2, 1, 0, so the third
                // marker is flagged last.
                if (address.getLat() != 0 && address.getLng() != 0) {
                    latLng.add(new LatLng(address.getLat(), address.getLng()));
                    int index = mCurrentJobs.size() - 1 - i;
                    if (index <= 0) {
                        isLastData = true;
                    }
                    mapController.showAddJobMapAddress(latLng, address.getLat(), address.getLng(), address.getAddress1(), isLastData, false);

                }

            }
        }
    }


    /**
     * Only pushes for this job count. The badge goes up by one, and so does the job's comment
     * total, so a later unread count computed from it stays in step. Example: hidden badge 0
     * becomes 1, and "···" (100) becomes 101, which still shows "···".
     */
    public void onEventMainThread(JobCommentPushEntity entity) {
        if (entity != null && entity.getJobId() == jobId) {
            int rightTextMsgNum = getRightTextMsgNum() + 1;
            if (inPacketEntity2_6_3 != null) {
                inPacketEntity2_6_3.setComments(inPacketEntity2_6_3.getComments() + 1);
            }
            setRightMsgNum(rightTextMsgNum);
        }
    }

    /**
     * A 2_8_9 event reloads through the same path as onResume.
     */
    public void onEvent(InPacketEntity2_8_9 item) {
        if (isPickRunFlag) {
            loadPickRunData();
        } else {
            loadData(false);
        }
    }

    /**
     * A 2_8_10 event for this job clears the waiting state locally, refreshes comments and job
     * detail, and redraws the action buttons.
     */
    public void onEvent(OutPacketEntity2_8_10 entity) {
        int jobId = Integer.parseInt(entity.getId());
        if (entity != null && jobId == this.jobId) {
            inPacketEntity2_6_3.setWaiting(false);
            jobDetailNewStatusUtils.executeCMD_2_9_2(this.jobId, true);
            EventBusUtils.sendRefreshJobDetail();
            mStatusWorkView.refreshActionsView(inPacketEntity2_6_3);
        }
    }

    /**
     * A 5_3_8 event refreshes the current-job list used for markers.
     */
    public void onEvent(InPacketEntity5_3_8 item) {
        loadCurrentJob();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // The drawer height is the value known at this moment, which is 0 if no data fill has run
        // yet.
        mapController = new JobDetailNewMapController(getContext(), getContext(), mGoogleMap, true);
        mapController.setDrawerHeight(DrawerViewHeight);
        if (mapController != null) {
            mapController.setJobDetailMapListener(new JobDetailNewMapController.OnJobDetailMapClickListener() {
                @Override
                public void onMarkerClickListener(String markertID) {
                    // Tapping a marker collapses the sheet so the map is visible.
                    setBehaviorState(false);
                }

                @Override
                public void onMapClickListener() {

                }
            });
        }
    }


    /**
     * Results that are not OK stop here, except request 300. Every OK result is also passed to the
     * status work view, whatever its request code.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK && requestCode != 300) {
            return;
        }
        if (requestCode == requestNotDeliverableReasonCode) {
            // The picked reason goes to the not deliverable view when that view exists.
            String reason = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
            if (jobDetailNewStatusUtils.notDeliverableView != null) {
                jobDetailNewStatusUtils.notDeliverableView.setReasonText(reason);
            }
        }
        // Every OK result reaches the status work view first, including the codes handled again
        // below.
        if (mStatusWorkView != null && resultCode == RESULT_OK) {
            mStatusWorkView.onActivityResult(requestCode, resultCode, data);
        }

        // Returning from the draw-over-other-apps permission screen
        if (requestCode == 300) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Shows the waiting marker only if the overlay permission is now granted, and only
                // on API 23 and above, where that permission exists.
                if (Settings.canDrawOverlays(getContext())) {
                    WaitingJobMarkerManager.getInstance().showWaitingJobMarker(getContext(), false);
                }
            }
            return;
        }
        if (RESULT_OK != resultCode) {
            return;
        }
        // A scan result is posted as a comment of the form " #<scan>". sendMessageIfNotNull skips
        // it only if empty.
        if (requestCode == requestScanResult) {
            String scanResult = data.getStringExtra("jobCommentScanResultKey");
            if (scanResult != null) {
                sendMessageIfNotNull(" #" + scanResult);
            }
        } else if (requestCode == JobWaitingController.requestDropOffWaitingReasonCode || requestCode == JobWaitingController.requestPickUpWaitingReasonCode) {
            String waitingReason = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
            if (jobDetailNewStatusUtils.mJobWaitingController != null) {
                jobDetailNewStatusUtils.mJobWaitingController.onActivityResultReasonSelect(waitingReason);
            }
        } else if (requestCode == requestCallbackTimeCode) {
            String callbackTime = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
            // Expects the callback view to exist, since it started this request.
            jobDetailNewStatusUtils.mCommentsCallbackView.setTimeText(callbackTime);
        } else if (requestCode == requestCallbackReasonCode) {
            String callbackReason = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
            jobDetailNewStatusUtils.mCommentsCallbackView.setReasonText(callbackReason);
        } else if (requestCode == requestNotSafeLeaveReasonCode) {
            // Kept in returnReasonStr as well as shown in the reason view, if one is open.
            returnReasonStr = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
            if (mReturnJobReasonView != null) {
                mReturnJobReasonView.setReasonText(returnReasonStr);
            }
        } else {
            // Any other OK code is treated as a picture result, and a non-null file path is
            // uploaded through the status utilities.
            mPickPictureController.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {
                @Override
                public void onCallBack(String path, Object... otherData) {
                    if (path != null) {
                        jobDetailNewStatusUtils.uploadImage(path);
                    }
                }
            });
        }
    }

    /**
     * Empty text is not sent, and newlines are removed before sending. Example: " #ABC\n" becomes
     * " #ABC".
     */
    private void sendMessageIfNotNull(String content) {
        if (content.length() < 1) {
            return;
        }
        sendMessage(content.toString().replace("\n", ""), null);
    }

    protected void sendMessage(String content, InPacketEntity2_9_2_Media media) {

        CommentItemViewEntity commentItemViewEntity = new CommentItemViewEntity();
        // Builds a temporary comment marked as the current user's own, from the logged-in user's
        // avatar thumbnail and full name, so a user must be logged in.
        UserInfo userInfo = User.getInstance().getUserInfo();
        commentItemViewEntity.setAvatarUrl(userInfo.getAvatar().getThumbnail());
        commentItemViewEntity.setName(userInfo.getFullName());
        commentItemViewEntity.setContent(content != null ? content : null);
        commentItemViewEntity.setMedia(media);
        commentItemViewEntity.setTempSend(true);
        commentItemViewEntity.setType(1);
        commentItemViewEntity.setCommentType(CommentItemViewEntity.CommentType.Me);
        commentItemViewEntity.setDateCreated(Utils.formatPpostDateLongToString(Calendar.getInstance().getTimeInMillis()));
        ArrayList<Integer> traceTags = new ArrayList<>();
        // Sends with this screen's job id, the content, the media id when there is media, and an
        // empty tag list.
        commentItemViewEntity.sendMsg(jobId, content == null ? null : content, media != null ? media.getId() : null, traceTags);
        // The success dialog is posted one second later on a Handler created here. This method
        // does not wait for any send result before posting it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                jobCommentSuccessDialog();
            }
        }, 1000);
    }

    private void jobCommentSuccessDialog() {
        // Marks the job's waiting as complete and posts a next-job event with RUNNER_COMPLETE
        // before the dialog appears. Its only button opens the comments.
        WaitingJobMarkerManager.getInstance().makeJobWaitingComplete(inPacketEntity2_6_3.getId());
        EventBusUtils.sendJobNextPush(inPacketEntity2_6_3.getId(), JobStatusView.JobViewStatus.RUNNER_COMPLETE);
        final CommonVerticalDialogView dialogView = new CommonVerticalDialogView(getContext(), getString(R.string.successful_job),getString(R.string.successful_job_msg),
                new String[]{getString(R.string.go_to_the_comments)});
        dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int btnIndex) {
                dialogView.dismiss();
                if (btnIndex == 0) {
                    goToJobComments();
                }
            }
        });
        dialogView.show();
    }

    /**
     * Passes whether the job status is 1, the same flag the comment click passes.
     */
    void goToJobComments() {
        JobCommentActivity.open(mContext, jobId, inPacketEntity2_6_3.getStatus() == 1, inPacketEntity2_6_3);
    }


    /**
     * Request code 12 is location, 100 is camera or storage, 101 is photo or storage, 111 is the
     * return-flow call, and 121 is the address contact call. A grant of 12 starts a location
     * request right away.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LocationHelper.REQUEST_LOCATION_PERMISSION_CODE && Utils.verifyPermissions(grantResults)) {
            LocationHelper.getInstance().requestLocation();
        } else {
            if (!Utils.verifyPermissions(grantResults)) {
                // An empty permission array, as from an interrupted request, ends here without any
                // dialog.
                if (permissions.length == 0) {
                    return;
                }
                boolean isHint = false;
                // For location, any denial raises the hint. For other codes, only a permission
                // that can no longer show a rationale and is still denied raises it, so a first
                // camera or photo denial shows nothing.
                for (String permission : permissions) {
                    boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                    if (shouldShowRationale) {
                        if (requestCode == LocationHelper.REQUEST_LOCATION_PERMISSION_CODE) {
                            isHint = true;
                        }
                    } else {
                        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                            isHint = true;
                        }
                    }
                }

                // Each code has its own settings dialog. Codes 111 and 121 show none.
                if (isHint) {
                    if (requestCode == PickPictureController.requestPermissionCamera) {
                        Utils.showPermissionNeverAskDilalog(getContext(), getString(R.string.enable_camera_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_camera_or_storage_access_msg)));
                    } else if (requestCode == PickPictureController.requestPermissionPhoto) {
                        Utils.showPermissionNeverAskDilalog(getContext(), getString(R.string.enable_photo_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_photo_or_storage_access_msg)));
                    } else if (requestCode == LocationHelper.REQUEST_LOCATION_PERMISSION_CODE) {
                        Utils.showPermissionNeverAskDilalog(getContext(), getString(R.string.enable_location_access_title), StringUtils.formatAppName(getString(R.string.enable_job_location_always_allow_msg)));
                    }
                }
            } else {
                // On a granted 121 the call goes to the address contact number that was chosen.
                if (requestCode == requestPickingUpPermissionCode) {
                    Utils.callPhoneDialog(mContext, pickingUpCallNumber, inPacketEntity2_6_3.getId(), pickingUpCallIsPickUp ? "0" : "1");
                } else if (requestCode == requestPhonePermissionCode) {
                    if (callPhoneJobDetail != null) {
                        callPhoneWithPermission(callPhoneJobDetail);
                    } else {
                        jobDetailNewStatusUtils.callPhoneWithPermission();
                    }
                }
            }
        }
    }

    public boolean isJobListSwipeComplete() {
        return isJobListSwipeComplete;
    }

    public void setLayoutCanceled(boolean isCanceled, String message) {
        // The cancelled state hides the map, the status area and the sheet container. The comment
        // row is made INVISIBLE, not GONE, so the top row keeps its layout. The job number and
        // server message appear only when present.
        if (isCanceled) {
            jobDetailNewCancelledLL.setVisibility(View.VISIBLE);
            if (inPacketEntity2_6_3 != null && !Utils.isBlankStr(inPacketEntity2_6_3.getNumber())) {
                jobDetailNewCancelledNumber.setVisibility(View.VISIBLE);
                jobDetailNewCancelledNumber.setText("#" + inPacketEntity2_6_3.getNumber());
            } else {
                jobDetailNewCancelledNumber.setVisibility(View.GONE);
            }
            if (!Utils.isBlankStr(message)) {
                jobDetailNewCancelledText.setVisibility(View.VISIBLE);
                jobDetailNewCancelledText.setText(message);
            } else {
                jobDetailNewCancelledText.setVisibility(View.GONE);
            }
            mapContentView.setVisibility(View.GONE);
            jobDetailNewCommentLL.setVisibility(View.INVISIBLE);
            jobDetailNewCoordinatorLayout.setVisibility(View.GONE);
            jobDetailStatusRL.setVisibility(View.GONE);
            jobDetailBackLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // Restores the normal areas. The cancelled text views keep their last values, hidden
            // under the now GONE container.
            jobDetailNewCancelledLL.setVisibility(View.GONE);
            mapContentView.setVisibility(View.VISIBLE);
            jobDetailNewCommentLL.setVisibility(View.VISIBLE);
            jobDetailNewCoordinatorLayout.setVisibility(View.VISIBLE);
            jobDetailStatusRL.setVisibility(View.VISIBLE);
        }
    }


    public void doSubscribe() {
        // Listens for RxBus push entities on the io scheduler and delivers them on the main
        // thread. The subscription is filed under this activity so that onDestroy can remove it.
        Subscription rxSubscription = RxBus.getInstance().tObservable(RxBusPushEntity.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RxBusPushEntity>() {
                    @Override
                    public void call(RxBusPushEntity rxBusMessage) {
                        if (rxBusMessage.getFlag() == 9) {
                            AddJobRxBusDeliveryBean rxBusDeliveryBean = rxBusMessage.getRxBusDeliveryBean();
                            rxBusDeliveryBean.getAddJobIndex();
                        }
                    }
                });

        RxBus.getInstance().addSubscription(this, rxSubscription);
    }

    public void addObjectAdditionalInfoEditView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map controller, then the EventBus and RxBus registrations made during
        // setup, and finally the static instance if it still points to this activity.
        if (mapController != null) {
            mapController.clear();
        }
        EventBus.getDefault().unregister(this);
        RxBus.getInstance().unSubscribe(this);
        if (jobDetailActivity == this) {
            jobDetailActivity = null;
        }
    }
}
