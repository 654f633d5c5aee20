/*
 * Shows one shift's details: a Google map on top and a bottom-sheet drawer holding the info view
 * and the status and action view, whose work is handed to ShiftDetailNewStatusUtils. installViews
 * registers with EventBus and calls initView. initView adds the map fragment, reads the ShiftJob
 * from the intent, swaps in the offline database copy when one exists, fills the sender header,
 * then runs setDealData, which reaches initDrawerView, and doSubscribe. mShiftJob, behavior and
 * the status helper are shared by every handler. Results from sub-screens, permission prompts,
 * EventBus events and RxBus push flags all lead back into the helper, mostly to reload the shift.
 */
package au.com.ixtenex.module.shift.shiftDetailsNew;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.ErrorCode;
import au.com.ixtenex.model.WaitingJobMarkerManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_7;
import au.com.ixtenex.model.inpacket.base.ShiftJob;
import au.com.ixtenex.model.offline.OfflineDataHandler;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_10;
import au.com.ixtenex.model.view.ShiftSurveyAnswer;
import au.com.ixtenex.module.account.EditProfileActivity;
import au.com.ixtenex.module.common.JobCommentActivity;
import au.com.ixtenex.module.jobs.controller.JobWaitingController;
import au.com.ixtenex.module.shift.ShiftCalendarEventController;
import au.com.ixtenex.module.shift.ShiftDetailNewMapController;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.LocationGPSUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.google.api.detail.Location;
import au.com.ixtenex.util.map.LocationHelper;
import au.com.ixtenex.util.statusBar.StatusBarUtil;
import au.com.ixtenex.view.ShiftDetailBottomWorkView;
import au.com.ixtenex.view.ShiftDetailNewInfoView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.userGuide.GuideUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.model.SCBaseEntity;
import com.seldatix.task.util.RegisterPushEntity;
import com.seldatix.task.util.RxBus;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements the map-ready callback, so the map controller exists only after onMapReady runs, and
 * the permission-result callback used for the calendar, phone and location prompts.
 */
public class ShiftDetailNewActivity extends AbsBaseActivity implements OnMapReadyCallback, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Stays null until initDrawerView runs. setBehaviorState checks for null, but setMapSize and
     * initClickListener dereference it directly.
     */
    private BottomSheetBehavior<View> behavior;
    /**
     * Callers must put a Serializable ShiftJob under this key, because initView reads its guid
     * straight away.
     */
    public static final String SHIFTJOBINFOKEY = "shiftJobInfoKey";

    @InjectView(id = R.id.shift_detail_bottom_sheet)
    private RelativeLayout bottomSheet;
    @InjectView(id = R.id.shiftDetailNewInfoView)
    public ShiftDetailNewInfoView shiftDetailNewInfoView;

    @InjectView(id = R.id.shiftDetailStatusRL)
    private RelativeLayout shiftDetailStatusRL;

    @InjectView(id = R.id.shiftDetailBackLL)
    private LinearLayout shiftDetailBackLL;

    @InjectView(id = R.id.shiftDetailTextView)
    private TextView shiftDetailTextView;

    @InjectView(id = R.id.shiftDetailIcon)
    private ImageView shiftDetailIcon;
    @InjectView(id = R.id.shiftDetailAvatarView)
    private LinearLayout shiftDetailAvatarView;

    @InjectView(id = R.id.shiftDetailNewMsgView)
    private TextView rightMsgView;

    @InjectView(id = R.id.shiftDetailNewCommentLL)
    private LinearLayout shiftDetailNewCommentLL;

    @InjectView(id = R.id.shiftDetailNewTopLL)
    private LinearLayout shiftDetailNewTopLL;

    @InjectView(id = R.id.shift_detail_status_work_view)
    protected ShiftDetailBottomWorkView mStatusWorkView;

    @InjectView(id = R.id.shiftDetailDrawerIcon)
    private ImageView shiftDetailDrawerIcon;

    @InjectView(id = R.id.shiftDetailEmptyText)
    private TextView shiftDetailEmptyText;

    @InjectView(id = R.id.shift_detail_address_map_container_view)
    private LinearLayout mapContentView;

    @InjectView(id = R.id.shift_detail_frameLayout)
    private FrameLayout shiftDetailFrameLayout;

    @InjectView(id = R.id.shift_detail_view_ll)
    private LinearLayout shift_detail_view_ll;

    protected ShiftDetailNewMapController mapController;
    /**
     * Set in installViews. onDestroy clears it only while it still points at the instance being
     * destroyed, so an older instance closing does not wipe a newer one's reference.
     */
    public static ShiftDetailNewActivity shiftDetailActivity;
    /**
     * Starts as the intent's copy and is replaced by the cached database copy when one is found.
     * The click, permission and event handlers all read this one object.
     */
    public ShiftJob mShiftJob;

    protected String callNumber;
    protected boolean isSetReminder = false;
    protected boolean isAutoCheckedAddReminder = false;
    /**
     * Passed to startCalendarEvent once the calendar permission result comes back granted.
     */
    protected boolean isAddOrCancelCalendarPermission = false;
    /**
     * Set to 40% of the screen height in initDrawerView and used as the sheet's peek height.
     */
    protected int DrawerViewHeight = 0;
    protected final int mapNormalHeight = 500;
    protected ShiftCalendarEventController mCalendarEventController;

    /**
     * The request codes must stay distinct from each other, from 300 and from the waiting-reason
     * code, because onActivityResult and onRequestPermissionsResult branch only on these values.
     */
    protected final int requestPhonePermissionCode = 121;
    protected final int requestCalendarPermissionCode = 132;
    protected final int requestCancellationShiftReasonCode = 140;
    protected final int requestPauseShiftReasonCode = 150;
    protected final int shiftSurveyRequestCode = 160;
    /**
     * Chooses between doTakeShift and doApplyShift when the survey result arrives.
     */
    boolean mIsTake;
    protected final int requestPauseShiftTimeCode = 0x000aa;

    /**
     * Copied from the "linkData" bundle. It stays null when the intent carries no such bundle.
     */
    protected Map<String,String> linkActionsMap;
    private ShiftDetailNewStatusUtils shiftDetailNewStatusUtils;
    /**
     * Holds the real count while the badge shows the ellipsis, so getRightTextMsgNum can still
     * return it.
     */
    private int rightMsgOverflowNum = 0;

    @Override
    public ShiftDetailNewActivity getContext() {
        return this;
    }

    @Override
    public void installViews() {
        // EventBus registration comes before initView, and onDestroy undoes it. The static
        // reference is set first so it is ready once setup code starts running.
        super.installViews();
        shiftDetailActivity = ShiftDetailNewActivity.this;
        StatusBarUtil.setTranslucent(getContext());
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        // The framework title bar is hidden because the layout has its own header with a back
        // button and the sender's avatar.
        mNaviBarView.setVisibility(View.GONE);
    }

    public void initView() {
        // The map arrives asynchronously through onMapReady, which checks mShiftJob and its
        // address for null before drawing them.
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.shift_detail_address_map_container_view, mapFragment);
        fragmentTransaction.commit();
        mapFragment.getMapAsync(this);

        // The extra must be present: the database lookup below calls getGuid on it without a null
        // check.
        mShiftJob = (ShiftJob) getIntent().getSerializableExtra(SHIFTJOBINFOKEY);
        shiftDetailNewStatusUtils = new ShiftDetailNewStatusUtils(getContext(), mStatusWorkView);

        mCalendarEventController = new ShiftCalendarEventController(getContext());

        // Prefer the locally cached copy of the shift when available
        ShiftJob shiftJob = OfflineDataHandler.getInstance().getShiftDetailFromDB(mShiftJob.getGuid());
        // The lookup is keyed by the intent copy's guid. A hit replaces the whole object, so its
        // fields override the intent's.
        if(shiftJob != null){
            mShiftJob = shiftJob;
        }
        Bundle extras = getIntent().getBundleExtra("linkData");
        // Each key's value is read with getString, so a value stored under another type comes
        // through as null in the map.
        if(extras != null){
            linkActionsMap = new HashMap<>();
            for (String key:extras.keySet()){
                linkActionsMap.put(key,extras.getString(key));
            }
        }

        // A blank sender name leaves the layout's default text. The avatar block is hidden when
        // there is no sender, no avatar or no thumbnail URL.
        if (null != mShiftJob && null != mShiftJob.getSender()) {
            if (!Utils.isBlankStr(mShiftJob.getSender().getName())) {
                shiftDetailTextView.setText(mShiftJob.getSender().getName());
            }
            if (mShiftJob.getSender().getAvatar() != null && !Utils.isBlankStr(mShiftJob.getSender().getAvatar().getThumbnail())) {
                ImageViewUtils.setImageUrl(mShiftJob.getSender().getAvatar().getThumbnail(), shiftDetailIcon);
            } else {
                shiftDetailAvatarView.setVisibility(View.GONE);
            }
        } else {
            shiftDetailAvatarView.setVisibility(View.GONE);
        }

        // setDealData leads to initDrawerView, which needs the status helper created above and
        // mShiftJob already settled.
        setDealData();
        doSubscribe();

    }

    /**
     * Runs once for each setViewHeight(null) call. The sheet's behavior must be assigned before
     * initClickListener, which attaches the sheet callback to it.
     */
    public void initDrawerView() {
        behavior = BottomSheetBehavior.from(bottomSheet);
        // For example, a 2400 px tall screen gives a peek height of 960 px.
        DrawerViewHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.4);
        behavior.setPeekHeight(DrawerViewHeight);
        GuideUtils.getInstance().setShiftDetailBehavior(mShiftJob, behavior);

        // Hot-map data is cached before the info is applied and the detail is fetched. The true
        // argument goes to the fetch overload used only here, while the event handlers call the
        // one-argument form.
        shiftDetailNewStatusUtils.cacheHotMapData();


        shiftDetailNewStatusUtils.setShiftDetailInfo(mShiftJob);
        shiftDetailNewStatusUtils.doGetShiftDetail(mShiftJob.getGuid(), true);
        initClickListener();
    }

    /**
     * Measured heights are zero before the first layout pass, so this gives correct sizes only
     * after the views are laid out. Example: screen 2000 px, top bar 150 px, peek 800 px gives
     * 2000 - 800 + 150 = 1350 px collapsed; with a 1200 px info view it gives 2000 - 1200 - 150 =
     * 650 px expanded.
     */
    public void setMapSize(boolean isExpanded) {
        ViewGroup.LayoutParams layoutParams = shiftDetailFrameLayout.getLayoutParams();
        if (isExpanded) {
            layoutParams.height = Utils.getScreenHeight(getContext()) - shiftDetailNewInfoView.getMeasuredHeight() - shiftDetailNewTopLL.getMeasuredHeight();
        } else {
            layoutParams.height = Utils.getScreenHeight(getContext()) - behavior.getPeekHeight() + shiftDetailNewTopLL.getMeasuredHeight();
        }
        shiftDetailFrameLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    public void initClickListener() {

        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Only the expanded and collapsed states resize anything. Dragging, settling and
                // hidden are left alone.
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        setMapSize(true);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        // The info view goes back to wrap-content before the map is resized for
                        // the collapsed sheet.
                        setViewHeight(Boolean.valueOf(true));
                        setMapSize(false);
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                Log.d("BottomSheetDemo", "slideOffset:" + slideOffset);
                // A positive offset means the sheet is above its collapsed position. The info view
                // is pinned to a fixed height only while the user is actually dragging, not while
                // it settles.
                if (slideOffset > 0 && behavior.getState() == BottomSheetBehavior.STATE_DRAGGING) {
                    setViewHeight(false);
                }
            }
        });

        shiftDetailBackLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shiftDetailNewCommentLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in are sent to login. Logged-in users reach the
                // comments only for a job with an id other than -1 and with equipment.
                if (User.hasLogin()) {
                    if (mShiftJob != null && mShiftJob.getJobId() != -1 && mShiftJob.getEquipment() != null) {
                        mShiftJob.setJobId(mShiftJob.getJobId());
                        if (mShiftJob != null) {
                            // Opening the comments marks them read and clears the badge before the
                            // comment screen starts.
                            Utils.setReadCommentNum(mShiftJob.getComments(), mShiftJob.getJobId());
                        }
                        setRightMsgNum(0);
                        InPacketEntity2_6_3 inPacketEntity2_6_3 = new InPacketEntity2_6_3();
                        // The packet status is 1 only when the shift status is 3 or more and
                        // waiting is allowed; otherwise it is 0.
                        if (mShiftJob.getStatus() >= 3
                                && mShiftJob.isAllowWaiting()) {
                            inPacketEntity2_6_3.setStatus(1);
                        } else {
                            inPacketEntity2_6_3.setStatus(0);
                        }
                        inPacketEntity2_6_3.setWaiting(mShiftJob.isWaiting());
                        inPacketEntity2_6_3.setId(mShiftJob.getJobId());
                        inPacketEntity2_6_3.setGuid(mShiftJob.getGuid());
                        inPacketEntity2_6_3.setPickupAddress(mShiftJob.getAddress());
                        // The shift address must be non-null and have non-null coordinates,
                        // because they are unboxed to doubles and sent as the arrival location.
                        Location locationItem = new Location(mShiftJob.getAddress().getLat().doubleValue(), mShiftJob.getAddress().getLng().doubleValue());
                        inPacketEntity2_6_3.setActualArrivalLocation(locationItem);
                        JobCommentActivity.open(mContext, mShiftJob.getJobId(), false, true, false, inPacketEntity2_6_3, mShiftJob);
                    }
                } else {
                    jumpTo(LoginActivity.class);
                }
            }
        });
        // The status helper's own listeners are attached after the activity's listeners.
        shiftDetailNewStatusUtils.initClickListener();
    }

    /**
     * Only moves between collapsed and expanded. A sheet that is dragging, settling or hidden is
     * left as it is, and so is one that is already in the target state.
     */
    public void setBehaviorState(boolean isExpanded) {
        if (behavior != null) {
            if (isExpanded) {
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

    public void setRightMsgNum(int readCommentNum) {
        // Example: 42 shows "42"; 150 shows the ellipsis and stores 150; 0 or a negative count
        // hides the badge.
        if (readCommentNum > 0 && readCommentNum <= 99) {
            rightMsgView.setText(String.valueOf(readCommentNum));
            rightMsgView.setVisibility(View.VISIBLE);
        } else if (readCommentNum > 99) {
            rightMsgOverflowNum = readCommentNum;
            rightMsgView.setText("···");
            rightMsgView.setVisibility(View.VISIBLE);
        } else {
            rightMsgView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 0 when the badge is hidden or empty. Otherwise it parses the badge text as a number,
     * or returns the stored count when the badge shows the ellipsis.
     */
    public int getRightTextMsgNum() {
        int msgNum = 0;
        if (rightMsgView.getVisibility() == View.VISIBLE && rightMsgView.getText().toString() != null && !"".equals(rightMsgView.getText().toString())) {
            // The badge text is set only by setRightMsgNum, so unless it is the ellipsis it holds
            // a number from 1 to 99 that parseInt accepts.
            msgNum = "···".equals(rightMsgView.getText().toString()) ? rightMsgOverflowNum : Integer.parseInt(rightMsgView.getText().toString());
        }
        return msgNum;
    }


    public void setDealData() {
        // null is the value that makes setViewHeight run initDrawerView.
        setViewHeight(null);
    }

    // null initialises the drawer, true/false size the info view for collapsed/dragged state
    public void setViewHeight(Boolean isExpanded) {
        if (mShiftJob != null) {
            // With a shift present, the info view is always full width, and its height depends on
            // the drawer state.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shiftDetailNewInfoView.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            if (isExpanded != null) {
                if (isExpanded) {
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                } else {
                    // While the sheet is dragged up, the info view is fixed at the screen height
                    // minus 180 dp. For example, 2000 px at density 3 gives 2000 - 540 = 1460 px.
                    layoutParams.height = Utils.getScreenHeight(getContext()) - Utils.dipToPixels(mContext, 180);
                }

            } else {
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            shiftDetailNewInfoView.setLayoutParams(layoutParams);
        } else {

            // Without a shift, the info view gets a fixed 260 dp height; at density 3 that is 780
            // px.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dipToPixels(mContext, 260));
            shiftDetailNewInfoView.setLayoutParams(layoutParams2);
        }
        // The collapsed and dragging calls pass true or false, so they resize the view without
        // setting the drawer up again.
        if (isExpanded == null) {
            initDrawerView();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The controller is created only after the map is ready. onDestroy clears it only if it
        // was created.
        mapController = new ShiftDetailNewMapController(getContext(), googleMap);
        if (mShiftJob != null && mShiftJob.getAddress() != null) {
            mapController.showShiftMapAddress(mShiftJob.getAddress(), mShiftJob.getHotmap());
        }
        mapController.setPPostMapClickListener(new ShiftDetailNewMapController.PPostMapClickListener() {
            @Override
            public void onMapClickListener() {
            }

            @Override
            public void onMarkerClickListener(SCBaseEntity markerEntity) {

            }

            @Override
            public void onMarkerTitleClickListener(String markerTitle) {
                // Tapping a marker's title collapses the sheet so more of the map is visible. The
                // other map callbacks do nothing.
                setBehaviorState(false);
            }

            @Override
            public void onPolygonClickListener(SCBaseEntity polygonEntity) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 300: returning from the overlay permission settings screen
        if (requestCode == 300) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(getContext())) {
                    WaitingJobMarkerManager.getInstance().showWaitingJobMarker(getContext(), false);
                }
            }
        } else {
            // Every other request is ignored unless the result is RESULT_OK. Each then reads the
            // same result-key string from the returned intent.
            if (RESULT_OK != resultCode) {
                return;
            }
            // 130: waiting reason selected
            if (requestCode == JobWaitingController.requestPickUpWaitingReasonCode) {
                String stringExtra = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
                if (shiftDetailNewStatusUtils.mJobWaitingController != null) {
                    shiftDetailNewStatusUtils.mJobWaitingController.onActivityResultReasonSelect(stringExtra);
                }
            } else if (requestCode == this.requestCancellationShiftReasonCode) {
                String stringExtra = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
                shiftDetailNewStatusUtils.mShiftApprovedCancelView.setReasonText(stringExtra);
            } else if (requestCode == this.requestPauseShiftReasonCode) {
                String stringExtra = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
                shiftDetailNewStatusUtils.mShiftPauseOrReplayView.setReasonText(stringExtra);
            } else if (requestCode == this.requestPauseShiftTimeCode) {
                // Any exception while applying the time text is printed and swallowed, so the
                // screen keeps running.
                try {
                    String stringExtra = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
                    if (shiftDetailNewStatusUtils.mShiftPauseOrReplayView != null) {
                        shiftDetailNewStatusUtils.mShiftPauseOrReplayView.setTimeText(stringExtra);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == this.shiftSurveyRequestCode) {
                // A null answer does nothing. Otherwise mIsTake decides whether the answer takes
                // the shift or applies for it.
                ShiftSurveyAnswer answer = (ShiftSurveyAnswer) data.getSerializableExtra("ShiftSurveyActivity_RESULT_KEY");
                if (answer != null) {
                    if (mIsTake) {
                        shiftDetailNewStatusUtils.doTakeShift(answer);
                    } else {
                        shiftDetailNewStatusUtils.doApplyShift(answer);
                    }
                }
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For the calendar and phone requests, a denial just returns with no message.
        if (requestCode == requestCalendarPermissionCode) {
            if (!Utils.verifyPermissions(grantResults)) {
                return;
            }
            shiftDetailNewStatusUtils.startCalendarEvent(isAddOrCancelCalendarPermission);
        } else if (requestCode == requestPhonePermissionCode) {
            if (!Utils.verifyPermissions(grantResults)) {
                return;
            }
            // After the phone permission is granted, the shift's contact number is dialled through
            // a dialog that also gets the job id.
            Utils.callPhoneDialog(mContext, mShiftJob.getAddress().getContactNumber(), mShiftJob.getJobId(), "0");
        } else if (requestCode == LocationHelper.REQUEST_LOCATION_PERMISSION_CODE) {
            // 12: location permission request
            boolean isShow = false;
            if (!Utils.verifyPermissions(grantResults)) {
                // An empty permissions array means the request was interrupted, so nothing is
                // shown.
                if (permissions.length == 0) {
                    return;
                }
                for (String permission : permissions) {
                    // A listed permission that is not granted, or that the system wants a
                    // rationale for, is enough to show the dialog that points the user to
                    // settings.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(ShiftDetailNewActivity.this, permission) || ActivityCompat.checkSelfPermission(ShiftDetailNewActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                        isShow = true;
                    }
                }
                if (isShow) {
                    Utils.showPermissionNeverAskDilalog(getContext(), getString(R.string.enable_location_access_title), StringUtils.formatAppName(getString(R.string.enable_job_location_always_allow_msg)));
                }
            } else {
                // When every permission is granted, a location request starts right away.
                LocationHelper.getInstance().requestLocation();
            }
        }
    }

    @Override
    protected void defaultErrorOperation(String tag, String msg, int code) {
        // This one error code opens a dialog that cannot be dismissed by tapping outside it. Its
        // update button opens profile editing with the current user info. Its cancel button has no
        // listener. Every other code goes to the base handling.
        if (code == ErrorCode.Shift_270103.code) {
            CommonDialog commonDialog = DialogUtils.createCommonDialog(mContext,
                    getString(R.string.ppost_name), msg,
                    getString(R.string.update), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("EditProfileActivity_ACCOUNT_INFO_KEY", User.getInstance().getUserInfo());
                            jumpTo(EditProfileActivity.class, bundle);
                        }
                    }, null);
            commonDialog.setCanceledOnTouchOutside(false);
            commonDialog.show();
        } else {
            super.defaultErrorOperation(tag, msg, code);
        }
    }

    /**
     * EventBus handler. It reloads using the event shift's guid, which can differ from the shown
     * shift's guid. The helper is recreated if it is missing.
     */
    public void onEvent(ShiftJob shiftJob) {
        if(shiftDetailNewStatusUtils==null){
            shiftDetailNewStatusUtils = new ShiftDetailNewStatusUtils(getContext(), mStatusWorkView);
        }
        shiftDetailNewStatusUtils.doGetShiftDetail(shiftJob.getGuid());
    }

    /**
     * The packet's contents are not read. It only triggers a reload of the shown shift.
     */
    public void onEvent(InPacketEntity5_6_7 shiftEntity) {
         if(shiftDetailNewStatusUtils==null){
            shiftDetailNewStatusUtils = new ShiftDetailNewStatusUtils(getContext(), mStatusWorkView);
        }
        shiftDetailNewStatusUtils.doGetShiftDetail(mShiftJob.getGuid());
    }
    public void onEvent(OutPacketEntity2_8_10 outPacketEntity2_8_10) {
        if (outPacketEntity2_8_10 != null) {
            // The id comes as a string, so a non-numeric value makes parseInt throw. Events for
            // other jobs are ignored.
            int outID = Integer.parseInt(outPacketEntity2_8_10.getId());
            if (outID == mShiftJob.getJobId()) {
                // Clearing the waiting flag locally and refreshing the info and action views
                // updates the screen without a network reload.
                mShiftJob.setWaiting(false);
                if (shiftDetailNewStatusUtils == null) {
                    shiftDetailNewStatusUtils = new ShiftDetailNewStatusUtils(getContext(), mStatusWorkView);
                }
                shiftDetailNewStatusUtils.setShiftDetailInfo(mShiftJob);
                mStatusWorkView.refreshActionsView(mShiftJob);
            }
        }
    }

    public void doSubscribe(){
        // The work is subscribed on the io scheduler and handled on the main thread, so the view
        // updates below run on the UI thread.
        Subscription shiftListSubscription = RxBus.getInstance().tObservable(
                RegisterPushEntity.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RegisterPushEntity>() {
                    @Override
                    public void call(final RegisterPushEntity registerPushEntity) {
                        // Flag 3 reloads the shown shift, and flag 8 starts the location and
                        // calendar checks. Other flags are ignored.
                        switch (registerPushEntity.getFlag()) {
                            case RegisterPushEntity.RegisterPushFlag.shiftDetailsRefreshFlag:
                                // Only pushes whose guid matches the shown shift reload it, and
                                // not after the activity has started finishing.
                                if (!isFinishing() && mShiftJob != null
                                        && registerPushEntity.getGuid() != null
                                        && registerPushEntity.getGuid().equals(mShiftJob.getGuid())) {
                                    shiftDetailNewStatusUtils.doGetShiftDetail(registerPushEntity.getGuid());
                                }
                                break;
                            case RegisterPushEntity.RegisterPushFlag.userQuestionsRefreshFlag:
                                // When the user's location-dialog flag is set, the location
                                // request is skipped and the calendar check runs straight away.
                                if (User.getInstance().isLocationDialogFlag()) {
                                    shiftDetailNewStatusUtils.checkCalendarPermissions(false);
                                    LocationGPSUtils.getInstance().isShowNotSetLocationFlag = false;
                                } else {
                                    // The calendar check waits for the location step. It runs when
                                    // the user cancels the missing-location prompt or when the
                                    // step reports this screen's flag.
                                    LocationGPSUtils.getInstance().setLocationListener(new LocationGPSUtils.LocationGPSListener() {
                                        @Override
                                        public void onLocationGPSListener(int flag) {
                                            if (flag == LocationGPSUtils.LocationGPSFlag.clickLocationGPSNotSetLocationCancelFlag
                                                    || flag == LocationGPSUtils.LocationGPSFlag.fromShiftDetailNewFlag) {
                                                shiftDetailNewStatusUtils.checkCalendarPermissions(false);
                                            }
                                        }
                                    });
                                    // The permission-request flag is cleared before the default
                                    // location request is made with this screen's flag.
                                    LocationGPSUtils.getInstance().setIsRequestPermission(false);
                                    LocationGPSUtils.getInstance().requestLocationByDefault(getContext(), LocationGPSUtils.LocationGPSFlag.fromShiftDetailNewFlag);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
        // The subscription is stored under this activity, so unSubscribe(this) in onDestroy
        // cancels it.
        RxBus.getInstance().addSubscription(this, shiftListSubscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference, the map controller, the EventBus registration and the
        // RxBus subscriptions keeps later events from reaching a destroyed screen.
        if (shiftDetailActivity == this) {
            shiftDetailActivity = null;
        }
        if(mapController != null){
            mapController.clear();
        }
        EventBus.getDefault().unregister(this);
        RxBus.getInstance().unSubscribe(this);
    }
}
