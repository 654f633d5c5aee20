/*
 * Shows one shift and drives every action a runner can take on it. The ShiftJob comes from the
 * intent and is swapped for the offline database copy when one exists. It is drawn at once into
 * the sender, info and bottom-action views, then fetched again from the server and drawn again.
 * Bottom-view actions (apply or take, cancel, waiting, pause, transfer, pick-up, return, finish,
 * reminder) run through chains of dialogs that end in a CommonCMDTask. Most success handlers
 * replace or update mShiftJob and call setShiftDetailInfo, so mShiftJob is the state nearly every
 * handler reads. Refreshes also arrive through EventBus events, RxBus push entities, permission
 * results and activity results keyed by request code. The map fragment is borrowed under a time
 * key and released in onDestroy.
 */
package au.com.ixtenex.module.shift;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.ErrorCode;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.ShiftDataManager;
import au.com.ixtenex.model.WaitingJobMarkerManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_2;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_10;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_11;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_14;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_2;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_4;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_6;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_7;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_8;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_9;
import au.com.ixtenex.model.inpacket.InPacketEntity5_7_5;
import au.com.ixtenex.model.inpacket.InPacketEntity6_0_8;
import au.com.ixtenex.model.inpacket.base.PauseDurationBean;
import au.com.ixtenex.model.inpacket.base.ShiftHourlyRatePlan;
import au.com.ixtenex.model.inpacket.base.ShiftJob;
import au.com.ixtenex.model.inpacket.base.SimilarShiftJob;
import au.com.ixtenex.model.inpacket.base.TandcItem;
import au.com.ixtenex.model.offline.OfflineDataHandler;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_7_2;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_10;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_5;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_6_10;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_6_11;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_6_14;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_6_2;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_6_6;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_6_7;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_6_8;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_7_5;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_7_9;
import au.com.ixtenex.model.view.ShiftSurveyAnswer;
import au.com.ixtenex.module.account.EditProfileActivity;
import au.com.ixtenex.module.account.RunnerIdActivity;
import au.com.ixtenex.module.account.SortingActivity;
import au.com.ixtenex.module.common.JobCommentActivity;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.common.WebViewActivity;
import au.com.ixtenex.module.jobs.DeliveringJobsActivity;
import au.com.ixtenex.module.jobs.controller.GoogleMapFragmentManager;
import au.com.ixtenex.module.jobs.controller.JobWaitingController;
import au.com.ixtenex.module.jobs.controller.UsePermissionManager;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.scan.PickUpScanActivity;
import au.com.ixtenex.module.shift.pickRun.PickRunActivity;
import au.com.ixtenex.module.shift.transfer.TransferActivity;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.SystemUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.google.api.detail.Location;
import au.com.ixtenex.util.map.LocationHelper;
import au.com.ixtenex.util.userQuestions.UserQuestionsUtils;
import au.com.ixtenex.view.CommonTandcDialogView;
import au.com.ixtenex.view.CommonVerticalDialogView;
import au.com.ixtenex.view.EstimatedTimeView;
import au.com.ixtenex.view.ImageInfoView;
import au.com.ixtenex.view.NaviBarView.ImageType;
import au.com.ixtenex.view.NaviBarView.NaviBarStyle;
import au.com.ixtenex.view.ShiftApprovedCancelView;
import au.com.ixtenex.view.ShiftDetailBottomWorkView;
import au.com.ixtenex.view.ShiftDetailInfoView;
import au.com.ixtenex.view.ShiftPauseOrReplayView;
import au.com.ixtenex.view.ShiftSenderItemView;
import au.com.ixtenex.view.ShiftSimilarView;
import au.com.ixtenex.view.TouchableWrapper;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.dialog.UserQuestionsDialog;

import com.fourmob.poppyview.NotifyingScrollView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;
import com.seldatix.task.util.RegisterPushEntity;
import com.seldatix.task.util.RxBus;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements OnMapReadyCallback so that getMapAsync in initGoogleMapView hands the map to
 * onMapReady. The permission callback routes calendar, phone and location grants into
 * onRequestPermissionsResult.
 */
public class ShiftDetailActivity extends AbsBaseActivity implements OnMapReadyCallback, ActivityCompat.OnRequestPermissionsResultCallback{

    /**
     * Intent extra key for the Serializable ShiftJob. installViews reads the guid of the loaded
     * object without a null check, so callers must supply this extra.
     */
    public static final String SHIFTJOBINFOKEY = "shiftJobInfoKey";

    /**
     * The shift on screen. Detail, apply, take and cancel-application responses replace it
     * wholesale. The waiting, reminder, close and ETA handlers change single fields on it in
     * place.
     */
    public ShiftJob mShiftJob;
    /**
     * Built in installViews. registerEvents then attaches its listener, which receives the add,
     * remove and read outcomes.
     */
    private ShiftCalendarEventController mCalendarEventController;

    @InjectView(id = R.id.shiftScrollView)
    private NotifyingScrollView myScrollView;
    @InjectView(id = R.id.sender_item_view)
    private ShiftSenderItemView senderItemView;
    @InjectView(id = R.id.sender_item_line_view)
    private View senderItemLineView;
    @InjectView(id = R.id.openorclose_map_img)
    private ImageView openOrCloseMapImg;
    @InjectView(id = R.id.hotmap_desc_iv)
    private ImageView hotmapDescView;

    @InjectView(id = R.id.shift_info_view)
    private ShiftDetailInfoView shiftDetailInfoView;
    @InjectView(id = R.id.shift_bottom_work_view)
    private ShiftDetailBottomWorkView shiftDetailBottomWorkView;

    /**
     * Created only in onMapReady and null until the map arrives. Detail reloads therefore check it
     * before redrawing the address and hotmap.
     */
    private ShiftGoogleMapController mMapController;

    /* google map fragment */
    @InjectView(id = R.id.shift_googlemap_container)
    private LinearLayout shiftMapContainer;
    @InjectView(id = R.id.shift_framelayout)
    private FrameLayout shiftFrameLayout;
    @InjectView(id = R.id.shift_map_wrapper)
    private TouchableWrapper shiftMapWrapper;
    @InjectView(id = R.id.shift_container_linearlayout)
    private FrameLayout shiftContainerLinearLayout;


    /**
     * True while the map frame fills the screen below the title bar. False while it sits at
     * mapNormalHeight dp.
     */
    private boolean isMapOpen = false;
    /**
     * Local belief about whether a calendar event exists for this shift. Whenever it differs from
     * mShiftJob.isReminderIsSet(), doShiftReminder sends it to the server.
     */
    private boolean isSettedReminder = false;
    /**
     * Read by onRequestPermissionsResult after a calendar grant, to continue either the add/remove
     * path (true) or the read check (false). Only the reminder button assigns it, and only to
     * true.
     */
    private boolean isAddOrCancelCalendarPremission = false;
    /**
     * Null unless the intent carried a "linkData" bundle. checkLinkActions reads its "action" and
     * "status" entries after the first server load.
     */
    private Map<String, String> linkActionsMap;

    /**
     * Request codes must stay distinct from one another and from the codes 12, 130 and 300 handled
     * in the result handlers.
     */
    private final int hotmapMaxNumber = 500;
    /**
     * Collapsed map height in dp. It is turned into pixels with dipToPixels each time the map is
     * closed.
     */
    private final int mapNormalHeight = 220;
    /**
     * Passed to UsePermissionManager when dialing. A later grant carrying this code redials the
     * shift's contact number.
     */
    private final int requstPhonePermissionCode = 121;
    private final int requstCalendarPermissionCode = 132;
    /**
     * Result code for the cancellation reason picker. The chosen text is written into
     * mShiftApprovedCancelView.
     */
    private final int requestCancellationShiftReasonCode = 140;
    private final int requestPauseShiftReasonCode = 150;
    /**
     * Result code for ShiftSurveyActivity. The returned answer goes to take or apply, as mIsTake
     * says.
     */
    private final int shiftSurveyRequestCode = 160;
    private final int requestPauseShiftTimeCode = 170;

    /**
     * Created on first use by startWaiting or stopWaiting. onActivityResult forwards waiting
     * reasons only once it exists.
     */
    private JobWaitingController mJobWaitingController;
    /**
     * Built on the first showApprovedCancelDialog and reused after that. onActivityResult pushes
     * the picked reason into it, so the reason picker must be opened from this view.
     */
    ShiftApprovedCancelView mShiftApprovedCancelView;
    /**
     * Built once with the pause status of the shift at that moment. Later detail reloads do not
     * rebuild it, though its listeners are set again on every show.
     */
    ShiftPauseOrReplayView mShiftPauseOrReplayView;
    /**
     * Set by showVehicleVanDialog before the survey starts, because the survey result arrives
     * later in onActivityResult with no other sign of which action was chosen.
     */
    private boolean mIsTake;
    /**
     * Creation time, used as the key to borrow the shared map fragment and to release it. Being
     * final, initGoogleMapView and onDestroy use the same key.
     */
    private final long mapUserInMillis = System.currentTimeMillis();
    private boolean isAutoCheckedAddReminder = false;

    /**
     * Points at the most recently installed instance. onDestroy clears it only while it still
     * points at itself, so a newer screen's reference survives an older one's destruction.
     */
    public static ShiftDetailActivity shiftDetailActivity;

    /**
     * Loads the shift from the intent and copies any "linkData" bundle into a string map.
     * Bundle.getString yields null for a non-String value, so such keys map to null.
     */
    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        this.mShiftJob = (ShiftJob) this.getIntent().getSerializableExtra(SHIFTJOBINFOKEY);
        Bundle map = getIntent().getBundleExtra("linkData");
        if (map != null) {
            linkActionsMap = new HashMap<>();
            for (String key : map.keySet()) {
                linkActionsMap.put(key, map.getString(key));
            }
        }
    }

    /**
     * Sets the title bar before any server data exists: the shift title, or the generic shift
     * label when there is no shift or the title is blank. updateNaviBarView later replaces this
     * setup, adding an unread-comment badge.
     */
    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.updateStyle(NaviBarStyle.BOTH,
                (mShiftJob != null && !StringUtils.isBlank(mShiftJob.getTitle())) ? mShiftJob.getTitle() : getString(R.string.shift));
        this.mNaviBarView.setRightBtnType(ImageType.COMMENT);
        this.mNaviBarView.setRightBtnOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A guest is sent to login. A logged-in user reaches the comment screen only when
                // the shift has a job id other than -1 and non-null equipment.
                if (User.hasLogin() == true) {
                    if (mShiftJob == null
                            || mShiftJob.getJobId() == -1 || mShiftJob.getEquipment() == null) {
                        return;
                    }
                    InPacketEntity2_6_3 jobInfo = new InPacketEntity2_6_3();
                    // The job info passed to comments gets status 1 only when the shift status is
                    // at least 3 and waiting is allowed. For example, status 3 with waiting
                    // allowed gives 1, while status 2 gives 0.
                    if (mShiftJob.getStatus() >= 3 && mShiftJob.isAllowWaiting()) {
                        jobInfo.setStatus(1);
                    } else {
                        jobInfo.setStatus(0);
                    }
                    jobInfo.setWaiting(mShiftJob.isWaiting());
                    jobInfo.setId(mShiftJob.getJobId());
                    jobInfo.setGuid(mShiftJob.getGuid());
                    jobInfo.setPickupAddress(mShiftJob.getAddress());
                    JobCommentActivity.open(mContext, mShiftJob.getJobId(),
                            false, true, false, jobInfo, mShiftJob);
                } else {
                    jumpTo(LoginActivity.class);
                }
            }
        });
    }



    /**
     * The steps run in a fixed order. The database copy replaces the intent copy before the hotmap
     * is reconciled, so the cached points attach to the object actually drawn. The cached data is
     * drawn first for an instant screen, then the server request refreshes it. The map and the
     * push subscription come last.
     */
    @Override
    public void installViews() {
        super.installViews();
        shiftDetailActivity = this;
        EventBus.getDefault().register(this);
        mCalendarEventController = new ShiftCalendarEventController(getContext());
        // mShiftJob must be non-null here, as its guid keys the offline lookup. A null result
        // keeps the intent copy.
        ShiftJob shiftJob = OfflineDataHandler.getInstance().getShiftDetailFromDB(mShiftJob.getGuid());
        if (shiftJob != null) {
            mShiftJob = shiftJob;
        }
        // cache hotmap data
        cacheHotmapData();
        setShiftDetailInfo(mShiftJob);
        // Only this first load passes true, so deep-link actions run once per screen and not on
        // every refresh.
        doGetShiftDetail(mShiftJob.getGuid(), true);
        initGoogleMapView();
        doSubscribe();

    }


    /**
     * Moves hotmap points between the shift and a per-guid cache in either direction. A shift with
     * a non-empty hotmap writes it to the cache. Otherwise a non-empty cached list is copied into
     * the shift. For example, the first load asks for up to 500 points and caches them. A later
     * reload asks for 0, gets an empty list, and gets the cached points back here.
     */
    void cacheHotmapData() {
        if (mShiftJob == null) {
            return;
        }
        ArrayList<Location> hotmapData = ShiftDataManager.getInstance().getCacheHotmapData(mShiftJob.getGuid());
        if (mShiftJob.getHotmap() != null && !mShiftJob.getHotmap().isEmpty()) {
            ShiftDataManager.getInstance().cacheHotmapData(mShiftJob.getGuid(),mShiftJob.getHotmap());
        } else if (hotmapData != null && !hotmapData.isEmpty()){
            mShiftJob.setHotmap(hotmapData);
        }
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        // Keeps map gestures from scrolling the page. ACTION_DOWN lets the scroll view intercept
        // again, and every later action of the gesture blocks interception so drags pan the map.
        // Returning false lets the touch go on to the map. Any touch also closes the bottom
        // actions popup.
        shiftContainerLinearLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    myScrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    myScrollView.requestDisallowInterceptTouchEvent(true);
                }
                shiftDetailBottomWorkView.dimissActionsView();
                return false;
            }
        });
        shiftDetailInfoView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                shiftDetailBottomWorkView.dimissActionsView();

            }
        });
        // show hotmap description
        hotmapDescView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTip(getString(R.string.heat_map), getString(R.string.hotmap_desc_text));
            }
        });
        openOrCloseMapImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The expanded height is the screen height minus the measured title-bar height.
                // The collapsed height is 220 dp in pixels. The branch reads the state before the
                // toggle below flips it.
                ViewGroup.LayoutParams lp = shiftFrameLayout.getLayoutParams();
                if (isMapOpen) {
                    lp.height = Utils.dipToPixels(mContext, mapNormalHeight);
                } else {
                    lp.height = Utils.getScreenHeight(getContext())
                            - mNaviBarView.getMeasuredHeight();
                }
                shiftFrameLayout.setLayoutParams(lp);
                isMapOpen = !isMapOpen; // toggle map status
                // The map buttons are positioned for the new state. setOpenOrCloseMap computes
                // their margins from that state.
                setOpenOrCloseMap(isMapOpen);
            }
        });

        shiftDetailInfoView.setBlockUrlClickListener(new ShiftDetailInfoView.BlockUrlClickListener() {
            @Override
            public void onBlockClick(String url) {
                // Opens the link only for URLs starting with "http", "ftp" or "rtsp"; "https"
                // passes through the "http" prefix. Other schemes are ignored without feedback.
                if (url.startsWith("http") || url.startsWith("ftp") || url.startsWith("rtsp")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                }
            }
        });

        shiftDetailInfoView.setEtaBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEtaTimeDialog();
            }
        });

        // The controller reports the outcome of add, remove and read. Each handler updates the
        // local flag, redraws the reminder button and syncs the server only when the local and
        // server flags differ.
        mCalendarEventController.setCalendarEventListener(new ShiftCalendarEventController.CalendarEventListener() {
            @Override
            public void onAddEventSuccess() {
                setReminderSuccess();
            }

            @Override
            public void onRemoveEventSuccess() {
                isSettedReminder = false;
                shiftDetailBottomWorkView.setReminderStatus(isSettedReminder);
                // Skipping the request when the flags already agree avoids a redundant reminder
                // call.
                if(isSettedReminder != mShiftJob.isReminderIsSet())
                {
                    doShiftReminder(isSettedReminder);
                }
                showTip("Cancel reminder","Reminder has been cancelled.");
            }

            // Handled only for shifts with status 3. A nonzero event id counts as a reminder being
            // set. Zero clears the flag and prompts the user to set one.
            @Override
            public void onEventCheckSuccess(long CalendarEventId) {
                if(mShiftJob.getStatus() == 3) {
                    if (CalendarEventId != 0) {
                        isSettedReminder = true;
                        shiftDetailBottomWorkView.setReminderStatus(isSettedReminder);
                    } else {
                        isSettedReminder = false;
                        shiftDetailBottomWorkView.setReminderStatus(isSettedReminder);
                        showCheckNotSetCalendarDialog();
                    }
                    if(isSettedReminder != mShiftJob.isReminderIsSet())
                    {
                        doShiftReminder(isSettedReminder);
                    }
                }
            }
        });

        shiftDetailBottomWorkView.initEvents();
        shiftDetailBottomWorkView.setShiftBottomWorkerListener(new ShiftDetailBottomWorkView.ShiftBottomWorkerListener() {
            @Override
            public void onApplyOrTakeClickListener(boolean isTake) {
                // The apply or take flow always starts with the T&C dialog. Survey, vehicle and
                // CBD confirmations follow from showTanCShiftDialog.
                showTanCShiftDialog(isTake,mShiftJob.getTandcText(),mShiftJob.getTandc());
            }

            @Override
            public void onCancelClickListener() {
                showCancelShiftDialog();
            }

            @Override
            public void onWaitingClickListener() {
                clickWaitingListener();
            }

            // Taps go through the permission check with isAdd true. startCalendarEvent then
            // removes an existing reminder or adds a new one, so the same button toggles.
            @Override
            public void onReminderListener() {
                // set calendar event
                isAddOrCancelCalendarPremission = true;
                checkCalendarPremissions(true);
            }

            @Override
            public void onApprovedCancelListener() {
                showApprovedCancelDialog();
            }

            @Override
            public void onStartPickUpListener() {
                clickStartPickUp();
            }

            @Override
            public void onReturnToSenderListener() {
                clickReturnToSender();
            }

            @Override
            public void onFinishListener() {
                clickFinishShiftB();
            }

            @Override
            public void onTheWayListener() {
                clickOnTheWay();
            }

            @Override
            public void onTransferListener(int flag) {
                // Flag 1 opens the transfer screen, flag 2 confirms a reject (accept false), and
                // flag 3 shows the accept dialog with the T&C links.
                if(1 == flag) {
                    clickTransfer();
                }else if(2 == flag){
                    setTransferDialog(flag, false, getString(R.string.reject), "Do you want to reject this Shift transfer request?");
                }else if(3 == flag){
                    showTransferShiftDialog(flag);
                }
            }

            @Override
            public void onPauseOrReplayListener(int status) {
                // Status 0 opens the dialog that collects a reason and a duration. Any other
                // status is sent straight away with an empty reason and 0 minutes;
                // doPauseOrReplayShift turns status 1 into "stop" and every other value into
                // "start".
                if(status == 0){
                    showPauseOrReplayDialog();
                }else {
                    doPauseOrReplayShift(status,"",0);
                }
            }

            @Override
            public void onPickRunListener() {
                clickPickRun();
            }

            @Override
            public void onIdCardListener() {
                jumpTo(RunnerIdActivity.class);

            }

            @Override
            public void onSortListener() {
                // Sorting receives only the shift guid, under its own key.
                Bundle bundle = new Bundle();
                bundle.putString("sortGuidDataKey",mShiftJob.getGuid());
                jumpTo(SortingActivity.class, bundle);
            }

            @Override
            public void onArrivedListener() {
                clickArrived(mShiftJob.getJobId());

            }
        });

    }

    /**
     * Asks for confirmation before reporting arrival for the given job. "No" has no listener and
     * only closes the dialog.
     */
    void clickArrived(final int jobId){
        CommonDialog dialog = DialogUtils.createCommonDialog(this, this.getString(R.string.ppost_name), this.getString(R.string.arrived_dialog_msg), this.getString(R.string.yes), this.getString(R.string.no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                onGetArrivedRequest(jobId);
            }
        }, null);
        dialog.show();
    }

    /**
     * Sends the job id on CMD_6_0_8. On success the result is parsed from the raw resultStr into
     * InPacketEntity6_0_8, not taken from getResult, and its title and message are shown.
     */
    private void onGetArrivedRequest(int jobId) {
        OutPacketEntity2_7_2 outPacket = new OutPacketEntity2_7_2(jobId);
        CMDType cmdType = CMDType.CMD_6_0_8;
        new CommonCMDTask<InPacketEntity6_0_8>(mContext,true, true, cmdType) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity6_0_8> inPacketEntity) {
                super.onLogicSuccess(inPacketEntity);
                if (inPacketEntity.getSuccess()) {
                    InPacketEntity6_0_8 inPacket6_0_8 = SCJSONUtil.jsonStrToEntity(inPacketEntity.resultStr, InPacketEntity6_0_8.class);
                    showTip(inPacket6_0_8.getTitle(),inPacket6_0_8.getMessage(),false);

                }
            }
        }.execute(outPacket);
    }

    /**
     * Buttons are built as T&C titles, or one generic terms entry when the shift has none,
     * followed by No and Yes. With two T&C items the array is ["A","B","No","Yes"]: positions 0
     * and 1 open links, 2 only dismisses, and 3 accepts. With none it is ["View T&C","No","Yes"],
     * and position 0 opens SHIFTRUNNERTERMSURL.
     */
    void showTransferShiftDialog(final int flag){
        final String btnAccept = getString(R.string.accept);
        List<String> textList = new ArrayList<String>();
        final List<TandcItem> itemList = mShiftJob.getTandc();
        if(itemList != null && itemList.size() > 0){
            for(TandcItem item : itemList){
                textList.add(item.getTitle());
            }
        }else{
            textList.add(getString(R.string.view_terms_and_conditions));
        }
        textList.add(getString(R.string.no));
        textList.add(getString(R.string.yes));
        final String[] btnStrs = textList.toArray(new String[textList.size()]);

        final CommonVerticalDialogView verticalDialogView = new CommonVerticalDialogView(mContext,btnAccept,"Do you want to accept this Shift transfer request?",btnStrs);
        verticalDialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int position) {
                if(position < btnStrs.length-2){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    if(null != itemList && itemList.size() != 0){
                        // The position doubles as an index into the T&C list. This holds because
                        // the titles were added first and in list order.
                        Uri content_url = Uri.parse(itemList.get(position).getUrl());
                        intent.setData(content_url);
                    }else{
                        Uri content_url = Uri.parse(UrlConstant.SHIFTRUNNERTERMSURL);
                        intent.setData(content_url);
                    }
                    startActivity(intent);

                }else if(position == btnStrs.length-1){
                    // With notifications off, this returns before dismiss, so the dialog stays
                    // open. Otherwise the transfer is accepted.
                    if (SystemUtils.isNotificationEnabled(getContext()) == false) {
                        showNotificaitonUnable();
                        return;
                    }
                    // Accepting sends the transfer reply with accept true and the caller's flag.
                    // Flag 3 makes the success handler reload the shift.
                    executeCMD_5_7_5(flag,true);
                }
                verticalDialogView.dismiss();
            }
        });
        verticalDialogView.show();
    }

    /**
     * Prompts for a reminder when a read check found no calendar event. Nothing is shown when
     * Utils.isOutCurrentDate reports the start date outside the current date. The dialog cannot be
     * closed by tapping outside. Confirm adds the event directly, since this is reached only
     * through the read path, which already passed the permission check.
     */
    void showCheckNotSetCalendarDialog(){
        if(Utils.isOutCurrentDate(mShiftJob.getDateStart())){
            return;
        }
        CommonDialog dialog = DialogUtils.createCommonDialog(mContext, getString(R.string.shift_approved), getString(R.string.please_set_reminder_msg), null);
        dialog.setConfirmButton(getString(R.string.set_a_reminder));
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCalendarEventController.addCalendarEvent(mShiftJob);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Marks the reminder as set, redraws the button, syncs the server flag if it differs, and
     * confirms to the user.
     */
    void setReminderSuccess(){
        isSettedReminder = true;
        shiftDetailBottomWorkView.setReminderStatus(isSettedReminder);
        if(isSettedReminder != mShiftJob.isReminderIsSet())
        {
            doShiftReminder(isSettedReminder);
        }
        showTip("Set a reminder","A reminder has been set.");
    }

    /**
     * Calendar work needs both READ_CALENDAR and WRITE_CALENDAR. Before Android M they are
     * install-time permissions, so the event work starts at once. From M on, a missing one leads
     * to a request, and onRequestPermissionsResult resumes after a grant.
     */
    void checkCalendarPremissions(boolean isAdd){
        if(mShiftJob.getStatus() == 3 && !mShiftJob.isComplete() && !isAutoCheckedAddReminder){
            isAutoCheckedAddReminder = true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                startCalendarEvent(isAdd);
            } else {
                requestCalendarPremissions(isAdd);
            }
        } else {
            startCalendarEvent(isAdd);
        }
    }

    /**
     * When the system says a rationale should be shown for both permissions, the request is made
     * only on the read path (isAdd false). Otherwise it is made on either path.
     */
    void requestCalendarPremissions(boolean isAdd){
        if (ActivityCompat.shouldShowRequestPermissionRationale(getContext(),
                Manifest.permission.READ_CALENDAR) && ActivityCompat.shouldShowRequestPermissionRationale(
                getContext(), Manifest.permission.WRITE_CALENDAR)
                ) {
            if(false == isAdd) {
                ActivityCompat.requestPermissions(getContext(),
                        new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                        requstCalendarPermissionCode);
            }
        } else {
            ActivityCompat.requestPermissions(getContext(),
                    new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                    requstCalendarPermissionCode);
        }
    }

    /**
     * "Yes" opens the rating screen with the shift. "No" closes the shift straight away through
     * doShiftClose, which sends rate 0.
     */
    void clickFinishShiftB(){
        CommonDialog dialog = DialogUtils.createCommonDialog(this, this.getString(R.string.ppost_name), this.getString(R.string.review_shift_msg), this.getString(R.string.yes), this.getString(R.string.no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("shiftDataKey", mShiftJob);
                jumpTo(ShiftRateActivity.class,bundle);
            }
        }, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doShiftClose();
            }
        });
        dialog.show();
    }

    /**
     * Transfer receives only the shift guid, under TransferActivity's key.
     */
    void clickTransfer(){
        Bundle bundle = new Bundle();
        bundle.putString(TransferActivity.FROMALERTVERKEY,mShiftJob.getGuid());
        jumpTo(TransferActivity.class, bundle);
    }

    /**
     * Pick-run receives both the guid and the whole ShiftJob.
     */
    void clickPickRun(){
        Bundle bundle = new Bundle();
        bundle.putString(PickRunActivity.FROMGUIDKEY,mShiftJob.getGuid());
        bundle.putSerializable(PickRunActivity.FROMSHIFTKEY,mShiftJob);
        jumpTo(PickRunActivity.class, bundle);
    }

    /**
     * Maps the chosen button to the status sent by doOnTheWay: position 0 gives 1, 1 gives 2, 2
     * gives 21 and 3 gives 22. Close (position 4) gives 0, and nothing is sent.
     */
    void clickOnTheWay(){
        final String btnClose = getString(R.string.close);
        String btnOne = getString(R.string.on_my_way);
        String btnTwo = getString(R.string.late_15mins);
        String btnThree = getString(R.string.late_30mins);
        String btnfour = getString(R.string.more_than_30mins_late);
        final String[] btnStrs = {btnOne,btnTwo,btnThree,btnfour,btnClose};

        final CommonVerticalDialogView verticalDialogView = new CommonVerticalDialogView(getContext(),getString(R.string.running_late),null,btnStrs);
        verticalDialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int position) {
                verticalDialogView.dismiss();
                int status = 0;
                if(position == 0){
                    status = 1;
                }else if(position == 1){
                    status = 2;
                }else if(position == 2){
                    status = 21;
                }else if(position == 3){
                    status = 22;
                }else{
                    status = 0;
                }
                if(status > 0){
                    doOnTheWay(status);
                }
            }
        });
        verticalDialogView.show();
    }

    /**
     * With isAdd, the reminder toggles: an existing one is removed, otherwise one is added.
     * Without it, the calendar is only read, and the result comes back through
     * onEventCheckSuccess.
     */
    void startCalendarEvent(boolean isAdd){
        if (isAdd)
        {
            if(isSettedReminder){
                mCalendarEventController.removeCalendarEvent(mShiftJob,true);
            }else {
                // add calendar event
                addCalendarEvent();
            }
        }
        else
        {
            // read calendar event
            mCalendarEventController.readCalendarEvent(mShiftJob);
        }
    }

    /**
     * Refuses with a tip when Utils.isOutCurrentDate reports the start date outside the current
     * date. Otherwise it asks the controller to create the event, which reports through
     * onAddEventSuccess.
     */
    void addCalendarEvent(){
        if(Utils.isOutCurrentDate(mShiftJob.getDateStart())){
            showTip("Unavailable", "Sorry, set a reminder isn’t available.");
            return;
        }
        mCalendarEventController.addCalendarEvent(mShiftJob);
    }

    /**
     * Does nothing when Utils.verifyPermissions rejects the results. Otherwise it resumes the step
     * that asked: calendar work with the stored add flag, dialing the shift's contact number, or
     * clickStartPickUp again, which repeats every pick-up check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(!Utils.verifyPermissions(grantResults)){
            return;
        }
        if(requestCode == requstCalendarPermissionCode){
            startCalendarEvent(isAddOrCancelCalendarPremission);
        }else if(requestCode == requstPhonePermissionCode){
            Utils.callPhoneDialog(mContext, mShiftJob.getAddress().getContactNumber(),mShiftJob.getJobId(), "0");
        }else if(requestCode == LocationHelper.REQUEST_LOCATION_PERMISSION_CODE){
            clickStartPickUp();
        }
    }

    /**
     * Places the 38 dp toggle button at top-left and the 40 dp hotmap help button at top-right.
     * Open, their top margin is the screen height minus the title-bar height minus 108 dp. At
     * density 3 with a 2000 px screen and a 150 px bar that gives 2000 − 150 − 324 = 1526 px, near
     * the bottom. Closed, it is 152 dp (456 px), inside the 220 dp frame.
     */
    public void setOpenOrCloseMap(boolean isOpen) {
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(Utils.dipToPixels(mContext, 38),
                Utils.dipToPixels(mContext, 38), Gravity.TOP | Gravity.LEFT);

        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(Utils.dipToPixels(mContext, 40),
                Utils.dipToPixels(mContext, 40), Gravity.TOP | Gravity.RIGHT);

        if (isOpen) {
            openOrCloseMapImg.setImageResource(R.drawable.ic_close_map);
            lp1.setMargins(Utils.dipToPixels(mContext, 20), Utils.getScreenHeight(this) - mNaviBarView
                    .getHeight() - Utils.dipToPixels(mContext, 108), 0, 0);
            lp2.setMargins(0, Utils.getScreenHeight(this) - mNaviBarView
                    .getHeight() - Utils.dipToPixels(mContext, 108),Utils.dipToPixels(mContext, 20), 0);
        } else {
            openOrCloseMapImg.setImageResource(R.drawable.ic_open_map);
            lp1.setMargins(Utils.dipToPixels(mContext, 20), Utils.dipToPixels(mContext, 152), 0, 0);
            lp2.setMargins(0, Utils.dipToPixels(mContext, 152),Utils.dipToPixels(mContext, 20), 0);
        }
        lp1.gravity = Gravity.TOP | Gravity.LEFT;
        lp2.gravity = Gravity.TOP | Gravity.RIGHT;

        openOrCloseMapImg.setLayoutParams(lp1);
        hotmapDescView.setLayoutParams(lp2);
    }



    /**
     * Borrows the map fragment from GoogleMapFragmentManager under mapUserInMillis and adds it to
     * the container. getMapAsync then calls onMapReady. The wrapper callback blocks scroll
     * interception after the user touches the map, in the same way as the container's touch
     * listener.
     */
    public void initGoogleMapView() {
        SupportMapFragment mapFragment = GoogleMapFragmentManager.getInstance().getMapFragment(mapUserInMillis);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.shift_googlemap_container, mapFragment);

        fragmentTransaction.commit();
        mapFragment.getMapAsync(this);

        shiftMapWrapper.setUpdateMapAfterUserInterection(new TouchableWrapper.UpdateMapAfterUserInterection() {
            @Override
            public void onUpdateMapAfterUserInterection() {
                myScrollView.requestDisallowInterceptTouchEvent(true);
            }
        });
    }

    /**
     * Builds the map controller, then draws the address and hotmap only when an address exists.
     * Each later detail load redraws them through the same controller.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMapController = new ShiftGoogleMapController(this, googleMap);
        if (mShiftJob != null && mShiftJob.getAddress() != null) {
            mMapController.showShiftMapAddress(mShiftJob.getAddress(), this.mShiftJob.getHotmap());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Listens on RxBus for RegisterPushEntity events, with the work moved to the io scheduler and
     * results delivered on the main thread. The subscription is stored in RxBus with this activity
     * as its key.
     */
    public void doSubscribe() {
        Subscription subscription = RxBus.getInstance().tObservable(RegisterPushEntity.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RegisterPushEntity>() {
                    @Override
                    public void call(RegisterPushEntity registerPushEntity) {
                        refershShiftDetail(registerPushEntity);
                    }
                });
        RxBus.getInstance().addSubscription(this, subscription);
    }

    /**
     * The guid must match the shown shift, and reloads are skipped while the activity is
     * finishing, so no task or dialog starts on a closing screen. Push reloads never rerun link
     * actions.
     */
    private void refershShiftDetail(RegisterPushEntity registerPushEntity) {
        // Only flag 3 pushes about the shown shift refresh the screen.
        if (registerPushEntity.getFlag() == RegisterPushEntity.RegisterPushFlag.shiftDetailsRefreshFlag && mShiftJob != null
                && registerPushEntity.getGuid() != null
                && registerPushEntity.getGuid().equals(mShiftJob.getGuid())) {
            // refresh shift detail
            if (!this.getContext().isFinishing()) {
                doGetShiftDetail(registerPushEntity.getGuid());
            }
        }
    }

    /**
     * Code 300 is handled before the result check because the overlay settings screen's result is
     * not relied on. The marker is shown only if the overlay permission is held on return. Every
     * other code needs RESULT_OK, and all pickers return their text under the same extra key.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // overlay permission request
        if(requestCode == 300){
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(getContext())) {
                    WaitingJobMarkerManager.getInstance().showWaitingJobMarker(getContext(), false);
                }
            }
            return;
        }
        if(RESULT_OK != resultCode){
            return;
        }
        if(requestCode == JobWaitingController.requestPickUpWaitingReasonCode){
            String reason = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
            if(mJobWaitingController != null){
                mJobWaitingController.onActivityResultReasonSelect(reason);
            }
        }else if(requestCode == requestCancellationShiftReasonCode){
            String reason = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
            mShiftApprovedCancelView.setReasonText(reason);
        }else if(requestCode == requestPauseShiftReasonCode){
            String reason = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
            mShiftPauseOrReplayView.setReasonText(reason);
        }else if(requestCode == requestPauseShiftTimeCode){
            try {
                String time = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
                if(mShiftPauseOrReplayView != null) {
                    mShiftPauseOrReplayView.setTimeText(time);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(requestCode == shiftSurveyRequestCode){
            // A null answer does nothing. Otherwise mIsTake, set before the survey started, picks
            // take or apply with the answer attached.
            ShiftSurveyAnswer answer = (ShiftSurveyAnswer) data.getSerializableExtra("ShiftSurveyActivity_RESULT_KEY");
            if(answer != null){
                if(mIsTake == true){
                    doTakeShift(answer);
                }else{
                    doApplyShift(answer);
                }
            }
        }
    }

    /**
     * Reload without link actions. Pushes, events, transfer acceptance and the checklist dialog
     * all use this form.
     */
    void doGetShiftDetail(String guid) {
        doGetShiftDetail(guid, false);
    }

    /**
     * Asks for 0 hotmap points when the shift already has some, and 500 otherwise, so points are
     * downloaded once and then served by cacheHotmapData. needToken is written onto the shared
     * CMD_5_6_2 constant on each call, so it follows the current login state.
     */
    void doGetShiftDetail(String guid, boolean checkLinkAction) {
        OutPacketEntity5_6_2 outPacket = new OutPacketEntity5_6_2(guid);
        if (mShiftJob.getHotmap() != null && !mShiftJob.getHotmap().isEmpty()) {
            outPacket.setHotmap(0);
        } else {
            outPacket.setHotmap(hotmapMaxNumber);
        }
        CMDType cmdType = CMDType.CMD_5_6_2;
        cmdType.needToken = User.hasLogin();
        new CommonCMDTask<InPacketEntity5_6_2>(
                mContext, !mShiftJob.isFromDBCache(), true, cmdType) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_2> inPacketEntity) {

                InPacketEntity5_6_2 inPacketEntity5_6_2 = inPacketEntity.getResult();
                if(inPacketEntity5_6_2 != null) {
                    // A null result keeps the previous shift, so the steps below work on the old
                    // data and not on null.
                    mShiftJob = inPacketEntity5_6_2;
                }
                L.d(DEBUG_TAG, "inPacketEntity=", inPacketEntity);
                if(mShiftJob != null) {
                    // cache shift job
                    OfflineDataHandler.getInstance().saveShiftDetail(mShiftJob);
                    cacheHotmapData();
                    setShiftDetailInfo(mShiftJob);
                    if(mMapController != null){
                        mMapController.showShiftMapAddress(mShiftJob.getAddress(), mShiftJob.getHotmap());
                    }
                    // Each load runs the calendar read path. For status 3 shifts this reconciles
                    // the reminder flag and may prompt to set one.
                    checkCalendarPremissions(false);
                    // update NaviBarView
                    updateNaviBarView();
                    // Runs after rendering. For status 4 it drops the stored pickup parcel type
                    // for this guid.
                    clearShiftPickupParcelTypeCache();
                    if (checkLinkAction) {
                        checkLinkActions();
                    }
                    // The checklist dialog can come back on later reloads, because a successful
                    // checklist reloads the detail, which checks this flag again.
                    if(mShiftJob.isStartDateCheckRequired()){
                        checkListQuestionDialog();
                    }
                }
            }
        }.execute(outPacket);
    }

    /**
     * Shows the user-question dialog only while UserQuestionsUtils.getCloseOrBackDialogFlag() is
     * true. A successful answer reloads the shift.
     */
    void checkListQuestionDialog(){
        boolean countDialog = UserQuestionsUtils.getCloseOrBackDialogFlag();
        if(countDialog){
            new UserQuestionsUtils(mContext, 2, mShiftJob.getGuid(), new UserQuestionsDialog.UserQuestionsDialogListener() {
                @Override
                public void onSuccess(boolean isSuccess) {
                    if(isSuccess){
                        doGetShiftDetail(mShiftJob.getGuid());
                    }

                }
            });
        }

    }

    /**
     * Sends accept or reject for a shift transfer. On success, flag 2 shows the reject message and
     * flag 3 the accept message. Any other flag shows nothing. A failed reply shows the server
     * message.
     */
    private void executeCMD_5_7_5(final int flag, boolean accept){
        OutPacketEntity5_7_5 outPacket = new OutPacketEntity5_7_5(mShiftJob.getGuid());
        outPacket.setAccept(accept);
        CMDType cmdType = CMDType.CMD_5_7_5;
        new CommonCMDTask<InPacketEntity5_7_5>(mContext, true, true, cmdType) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_7_5> inPacketEntity) {
                if(inPacketEntity.getSuccess()){
                    if (2 == flag) {
                        transferTaskSuccess("Success","You have rejected the Shift Transfer.",flag);
                    }else if(3 == flag){
                        transferTaskSuccess("Shift Object", "You have accepted the Shift Transfer. Please set up a reminder.",flag);
                    }
                }else{
                    showTip("" + inPacketEntity.getMessage());
                }
            }
        }.execute(outPacket);
    }

    /**
     * Confirmation with Confirm and Cancel buttons. Only Confirm sends the transfer reply with the
     * given flag and accept value.
     */
    private void setTransferDialog(final int flag, final boolean accept, String title, String msg){
        CommonDialog dialog = DialogUtils.createCommonDialog(mContext, title, msg, getString(R.string.confirm), getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                executeCMD_5_7_5(flag,accept);
            }
        }, null);
        dialog.show();
    }

    /**
     * On OK, a rejected transfer (flag 2) closes this screen. An accepted one reloads the shift,
     * which now belongs to this runner.
     */
    private void transferTaskSuccess(String title, String msg, final int flag){
        CommonDialog dialog = DialogUtils.createCommonDialog(mContext,title,msg,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(2 == flag){
                    finish();
                }else{
                    doGetShiftDetail(mShiftJob.getGuid());
                }
            }
        });
        dialog.setConfirmButton(getString(R.string.ok));
        dialog.show();
    }


    /**
     * Runs once after the first server load. "onTheWay" sends the status from the link. "cancel"
     * opens the approved-cancel dialog only if the shift allows cancelling. Any other action is
     * ignored.
     */
    void checkLinkActions(){
        if(linkActionsMap == null){
            return;
        }
        String action = linkActionsMap.get("action");
        if(StringUtils.isNotEmpty(action)){
            if("onTheWay".equals(action)){
                // A link with no status or a non-numeric one leaves status 0. A status of 0 or
                // less is ignored.
                int status = 0;
                try {
                    status = Integer.parseInt(linkActionsMap.get("status"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if(status > 0){
                    doOnTheWay(status);
                }
                return;
            }
            if("cancel".equals(action)){
                if(mShiftJob.isAllowCancel()){
                    showApprovedCancelDialog();
                }
            }
        }
    }


    /**
     * Rebuilds the title bar from the latest shift. The unread badge appears only when the shift
     * has comments and Utils reports a positive unread count for this job. Tapping it marks the
     * comments as read and clears the badge before opening the comment screen.
     */
    void updateNaviBarView() {
        mNaviBarView.updateStyle(NaviBarStyle.BOTH,
                (mShiftJob != null && StringUtils.isNotBlank(mShiftJob.getTitle())) ? mShiftJob.getTitle() : Utils.getString(R.string.shift));
        this.mNaviBarView.setRightBtnType(ImageType.COMMENT);
        if (mShiftJob.getComments() > 0) {
            if (Utils.getUnReadCommentNum(mShiftJob.getComments(), mShiftJob.getJobId()) > 0)
                this.mNaviBarView.setRightMsgNum(Utils.getUnReadCommentNum(mShiftJob.getComments(), mShiftJob.getJobId()));
        }
        this.mNaviBarView.setRightBtnOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (User.hasLogin() == true) {
                    if (mShiftJob == null
                            || mShiftJob.getJobId() == -1 || mShiftJob.getEquipment() == null) {
                        return;
                    }
                    mShiftJob.setJobId(mShiftJob.getJobId());
                    // set read comment
                    if (mShiftJob != null) {
                        Utils.setReadCommentNum(mShiftJob.getComments(), mShiftJob.getJobId());
                    }
                    mNaviBarView.setRightMsgNum(0);
                    InPacketEntity2_6_3 jobInfo = new InPacketEntity2_6_3();
                    if (mShiftJob.getStatus() >= 3 && mShiftJob.isAllowWaiting()) {
                        jobInfo.setStatus(1);
                    } else {
                        jobInfo.setStatus(0);
                    }
                    jobInfo.setWaiting(mShiftJob.isWaiting());
                    jobInfo.setId(mShiftJob.getJobId());
                    jobInfo.setGuid(mShiftJob.getGuid());
                    jobInfo.setPickupAddress(mShiftJob.getAddress());
                    JobCommentActivity.open(mContext, mShiftJob.getJobId(),
                            false, true, false, jobInfo, mShiftJob);
                } else {
                    jumpTo(LoginActivity.class);
                }
            }
        });

    }


    /**
     * Only for status 4. The stored value under "kPickUpAddJobType" plus the guid is removed when
     * SharePrefUtils is available and the value is not blank.
     */
    void clearShiftPickupParcelTypeCache(){
        if(4 == mShiftJob.getStatus()){
            if(SharePrefUtils.get() != null && !Utils.isBlankStr(SharePrefUtils.get().getString(
                    "kPickUpAddJobType" + mShiftJob.getGuid(), ""
            ))){
                SharePrefUtils.get().remove("kPickUpAddJobType" + mShiftJob.getGuid());
            }
        }
    }


    /**
     * Unlike the other T&C dialogs, buttons are matched by their text, not their position. A tap
     * whose text equals a T&C title opens that item's URL. With no T&C items, only No and Yes
     * appear. Yes with notifications off shows the settings prompt and leaves this dialog open.
     * Otherwise it continues to showVehicleVanDialog.
     */
    void showTanCShiftDialog(boolean isTake, String text, final ArrayList<TandcItem> itemList){
        List<String> textList = new ArrayList<String>();
        if(itemList != null && itemList.size() != 0){
            for(int i=0; i< itemList.size(); i++){
                TandcItem item = itemList.get(i);
                textList.add(item.getTitle());
            }
        }
        textList.add(getString(R.string.no));
        textList.add(getString(R.string.yes));
        final String[] btnStrs = textList.toArray(new String[textList.size()]);
        String title = isTake?getString(R.string.take):getString(R.string.apply_shift);

        final CommonTandcDialogView verticalDialogView = new CommonTandcDialogView(mContext,title,text,btnStrs);
        verticalDialogView.setVerticalBtnClickListener(new CommonTandcDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int position,String text) {
                if(itemList != null && itemList.size() != 0){
                    for(int i=0; i< itemList.size(); i++){
                        if(text.contentEquals(itemList.get(i).getTitle())){
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(itemList.get(i).getUrl());
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    }
                }
                if(text.contentEquals(getString(R.string.yes))){
                    if (SystemUtils.isNotificationEnabled(getContext()) == false) {
                        showNotificaitonUnable();
                        return;
                    }
                    showVehicleVanDialog(isTake);
                    verticalDialogView.dismiss();
                }
                if(text.contentEquals(getString(R.string.no))){
                    verticalDialogView.dismiss();
                }
            }
        });
        verticalDialogView.show();
    }

    /**
     * Builds the same button layout as the transfer dialog: T&C titles or one generic terms entry,
     * then No, then Yes. Positions before the last two open links, and the last continues to
     * showVehicleVanDialog.
     */
    void showApplyOrTakeShiftDialog(boolean isTake) {
        String message = isTake?getString(R.string.take_shift_msg):getString(R.string.apply_shift_msg);
        String title = isTake?getString(R.string.take):getString(R.string.apply_shift);
        List<String> textList = new ArrayList<String>();
        final List<TandcItem> itemList = mShiftJob.getTandc();
        if (itemList != null && !itemList.isEmpty()) {
            for (TandcItem item : itemList) {
                textList.add(item.getTitle());
            }
        } else {
            textList.add(getString(R.string.view_terms_and_conditions));
        }
        textList.add(getString(R.string.no));
        textList.add(getString(R.string.yes));
        final String[] btnStrs = textList.toArray(new String[textList.size()]);

        final CommonVerticalDialogView verticalDialogView = new CommonVerticalDialogView(mContext,title,message,btnStrs);
        verticalDialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int position) {
                if(position < btnStrs.length-2){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    if(null != itemList && itemList.size() != 0){
                        Uri content_url = Uri.parse(itemList.get(position).getUrl());
                        intent.setData(content_url);
                    }else{
                        Uri content_url = Uri.parse(UrlConstant.SHIFTRUNNERTERMSURL);
                        intent.setData(content_url);
                    }
                    startActivity(intent);

                }else if(position == btnStrs.length-1){
                    if (SystemUtils.isNotificationEnabled(getContext()) == false) {
                        showNotificaitonUnable();
                        return;
                    }
                    showVehicleVanDialog(isTake);
                }
                verticalDialogView.dismiss();
            }
        });
        verticalDialogView.show();
    }

    /**
     * A non-blank survey URL sends the user to the survey first and returns. The answer then goes
     * straight to take or apply, and the vehicle and CBD prompts are skipped. Without a survey,
     * vehicle values 64, 1024 and 2048 need a confirmation naming the vehicle label before the CBD
     * check.
     */
    void showVehicleVanDialog(boolean isTake){
        mIsTake = isTake;
        if(false == Utils.isBlankStr(mShiftJob.getSurveyUrl())){
            Intent intent = new Intent(mContext, ShiftSurveyActivity.class);
            intent.putExtra("surveyUrlKey",mShiftJob.getSurveyUrl());
            startActivityForResult(intent, shiftSurveyRequestCode);
            return;
        }

        if(mShiftJob.getVehicle() == 64 || mShiftJob.getVehicle() == 1024 || mShiftJob.getVehicle() == 2048){
            CommonDialog dailog = DialogUtils.createCommonDialog(mContext,
                    mShiftJob.getVehicleLabel(),
                    getString(R.string.van_vehicle_msg, mShiftJob.getVehicleLabel()),
                    getString(R.string.confirm),
                    getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkIncludeCBDDialog(isTake);
                        }
                    },
                    null
            );
            dailog.show();
            return;
        }
        checkIncludeCBDDialog(isTake);
    }

    /**
     * Shifts that include CBD deliveries need one more confirmation. Cancel ends the flow with
     * nothing sent.
     */
    void checkIncludeCBDDialog(boolean isTake){
        if(mShiftJob.isIncludesCbd()){
            CommonDialog dialog = DialogUtils.createCommonDialog(mContext,
                    getString(R.string.cbd_deliveries),
                    getString(R.string.cbd_deliveries_msg),
                    getString(R.string.confirm),
                    getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doApplyOrTake(isTake);
                        }
                    },
                    null
            );
            dialog.show();
            return;
        }
        doApplyOrTake(isTake);
    }

    /**
     * A null answer means no survey was taken, so the request carries no survey data.
     */
    void doApplyOrTake(boolean isTake){
        if (isTake) {
            doTakeShift(null);
        } else {
            doApplyShift(null);
        }
    }

    /**
     * "Yes" opens the device's general settings screen, not the app's notification page.
     */
    void showNotificaitonUnable() {
        String title = mContext.getString(R.string.notification_setting_title);
        String msg = StringUtils.formatAppName(mContext.getString(R.string.notification_setting_msg));
        CommonDialog dialog = DialogUtils.createCommonDialog(mContext, title, msg,
                getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_SETTINGS);
                        mContext.startActivity(intent);
                    }
                }, null);
        dialog.show();
    }

    /**
     * Applies through CMD_5_6_3 with the 5_6_2 request body. The response replaces mShiftJob, and
     * the view is redrawn only when it is non-null. checkNewRunner then shows the new-runner tip
     * and offers similar shifts.
     */
    void doApplyShift(ShiftSurveyAnswer answer) {
        OutPacketEntity5_6_2 outPacket = new OutPacketEntity5_6_2(mShiftJob.getGuid());
        if(answer != null) {
            outPacket.setSurvey(answer);
        }
        new CommonCMDTask<InPacketEntity5_6_3>(mContext, true, true, CMDType.CMD_5_6_3) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_3> inPacketEntity) {
                mShiftJob = inPacketEntity.getResult();
                if(mShiftJob != null ) {
                    setShiftDetailInfo(mShiftJob);
                }
                checkNewRunner();
            }
        }.execute(outPacket);
    }

    /**
     * New runners see a tip that cannot be closed by tapping outside, and its OK button leads to
     * the similar-shifts offer. Everyone else goes straight to the offer. This path always asks in
     * apply mode.
     */
    void checkNewRunner(){
        if(User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isNewRunner()){
            CommonDialog dialog = DialogUtils.createCommonDialog(mContext, getString(R.string.ppost_name),getString(R.string.new_runner_shift_tip_msg),null);
            dialog.setConfirmButton(getString(R.string.ok));
            dialog.setConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doGetSimilarShifts(false);
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return;
        }
        doGetSimilarShifts(false);
    }

    /**
     * Error Shift_270103 gets a dialog whose Update button opens profile editing with the current
     * user info. Every other error goes to the base handling.
     */
    @Override
    protected void defaultErrorOperation(String title, String message, int errorCode) {
        if(errorCode == ErrorCode.Shift_270103.code){
            CommonDialog dialog = DialogUtils.createCommonDialog(mContext, getString(R.string.ppost_name), message, getString(R.string.update), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("EditProfileActivity_ACCOUNT_INFO_KEY", User.getInstance().getUserInfo());
                    jumpTo(EditProfileActivity.class, bundle);
                }
            },null);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }else {
            super.defaultErrorOperation(title, message, errorCode);
        }
    }

    /**
     * Asks for shifts similar to this one, adding take "true" when the caller was taking. The
     * dialog appears only when the response has at least one shift.
     */
    void doGetSimilarShifts(boolean isTake){
        final OutPacketEntity5_6_10 outPacket = new OutPacketEntity5_6_10(mShiftJob.getGuid());
        if(isTake){
            outPacket.setTake("true");
        }
        new CommonCMDTask<InPacketEntity5_6_10>(mContext, false, true, CMDType.CMD_5_6_10) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_10> inPacketEntity) {
                InPacketEntity5_6_10 inPacketEntity5_6_10 = inPacketEntity.getResult();
                if(inPacketEntity5_6_10 != null && inPacketEntity5_6_10.getShifts() != null && inPacketEntity5_6_10.getShifts().size() > 0) {
                    showSimilarShiftDialog(inPacketEntity5_6_10);
                }
            }
        }.execute(outPacket);
    }

    /**
     * The dialog and the follow-up request use the response's own isTake flag, not the flag of the
     * first request.
     */
    void showSimilarShiftDialog(final SimilarShiftJob similarShiftJob){
        final ShiftSimilarView shiftSimilarView = new ShiftSimilarView(getContext(),similarShiftJob,similarShiftJob.isTake());
        shiftSimilarView.setConfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doSimilarShiftApplyOrTake(similarShiftJob,similarShiftJob.isTake());
                shiftSimilarView.dismiss();
            }
        });
        shiftSimilarView.show();
    }

    /**
     * Sends the guids of every similar shift. The take mode lives in the api string of the shared
     * CMD_5_6_11 constant, and changes to it persist between calls. So take appends "?take=true"
     * only once, and apply strips it again. For example, "x" becomes "x?take=true" after a take
     * and goes back to "x" on the next apply.
     */
    void doSimilarShiftApplyOrTake(final SimilarShiftJob similarShiftJob, boolean isTake){
        OutPacketEntity5_6_11 outPacket = new OutPacketEntity5_6_11(mShiftJob.getGuid());
        ArrayList<String> guidList = new ArrayList<String>();
        for(int i=0; i< similarShiftJob.getShifts().size(); i++){
            ShiftJob shiftJob = similarShiftJob.getShifts().get(i);
            guidList.add(shiftJob.getGuid());
        }
        outPacket.setShifts(guidList);
        CMDType cmdType = CMDType.CMD_5_6_11;
        if(isTake){
            if(!cmdType.api.contains("?take=true")){
                cmdType.api += "?take=true";
            }
        }else{
            if(cmdType.api.contains("?take=true")){
                cmdType.api = cmdType.api.replace("?take=true","");
            }
        }
        new CommonCMDTask<InPacketEntity5_6_11>(mContext, true, true, cmdType) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_11> inPacketEntity) {
                InPacketEntity5_6_11 inPacketEntity5_6_11 = inPacketEntity.getResult();

                applyOrTakeSimilarSuccess(similarShiftJob,isTake);
            }
        }.execute(outPacket);
    }

    /**
     * Tells the shift list and the filtered search to refresh. A take message includes the count
     * of similar shifts, for example 3 for three guids sent; apply uses a fixed message.
     */
    void applyOrTakeSimilarSuccess(SimilarShiftJob similarShiftJob, boolean isTake){
        EventBusUtils.sendShiftJobRefreshNotice();
        EventBusUtils.sendShiftFilterSearch(DataManager.getInstance().getmShiftFilter());
        String msgSuccess = getString(R.string.apply_similar_shift_success);
        if(isTake){
            msgSuccess = String.format(getString(R.string.take_similar_shift_success),similarShiftJob.getShifts().size());
        }
        showTip(msgSuccess);
    }

    /**
     * Takes the shift on CMD_5_6_9 with the 5_6_2 body and replaces mShiftJob with the result. The
     * filtered search is refreshed and the success dialog leads on to the similar-shift offer in
     * take mode.
     */
    void doTakeShift(ShiftSurveyAnswer answer) {
        OutPacketEntity5_6_2 outPacket = new OutPacketEntity5_6_2(mShiftJob.getGuid());
        if(answer != null) {
            outPacket.setSurvey(answer);
        }
        new CommonCMDTask<InPacketEntity5_6_9>(mContext, true, true, CMDType.CMD_5_6_9) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_9> inPacketEntity) {
                mShiftJob = inPacketEntity.getResult();
                if(mShiftJob != null ) {
                    setShiftDetailInfo(mShiftJob);
                }
                EventBusUtils.sendShiftFilterSearch(DataManager.getInstance().getmShiftFilter());
                showTakeSuccessDialog();
            }
        }.execute(outPacket);
    }


    /**
     * Sends the running-late status. A reply is shown only when it carries a non-blank title.
     */
    void doOnTheWay(final int status) {
        OutPacketEntity5_6_14 outPacket = new OutPacketEntity5_6_14(mShiftJob.getGuid(), status);
        new CommonCMDTask<InPacketEntity5_6_14>(mContext, CMDType.CMD_5_6_14) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_14> inPacketEntity) {
                InPacketEntity5_6_14 inPacketEntity5_6_14 = inPacketEntity.getResult();
                if (inPacketEntity5_6_14 != null) {
                    if (!Utils.isBlankStr(inPacketEntity5_6_14.getTitle())) {
                        showTip(inPacketEntity5_6_14.getTitle(), inPacketEntity5_6_14.getMessage());
                    }
                }
            }
        }.execute(outPacket);
    }

    /**
     * Cannot be closed by tapping outside. OK always leads to the similar-shifts request in take
     * mode.
     */
    void showTakeSuccessDialog(){
        CommonDialog dialog = DialogUtils.createCommonDialog(mContext,getString(R.string.ppost_name),getString(R.string.take_shift_success_msg),null);
        dialog.setConfirmButton(getString(R.string.ok));
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doGetSimilarShifts(true);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Confirms withdrawing an application. "Yes" starts the request and closes the dialog itself.
     */
    void showCancelShiftDialog() {
        CommonDialog dialog = DialogUtils.createCommonDialog(getContext(), getString(R.string.cancel_application),
                getString(R.string.cancel_application_msg),
                getString(R.string.yes),
                getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doCancelApplied();
                        dialog.dismiss();
                    }
                }, null);

        dialog.show();
    }

    /**
     * The reused view gets fresh listeners on every show. Confirm demands a non-empty reason and
     * keeps it in cancelReason, because a second, confirmed request may need to send it again.
     */
    void showApprovedCancelDialog() {
        if (mShiftApprovedCancelView == null) {
            mShiftApprovedCancelView = new ShiftApprovedCancelView(getContext());
        }
        mShiftApprovedCancelView.setConfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelReason = mShiftApprovedCancelView.getReason();
                if(StringUtils.isNotEmpty(cancelReason)){
                    mShiftApprovedCancelView.dismiss();
                    doCancelApprovedShift(false,cancelReason);
                }else{
                    showTip("Please enter a reason.");
                }
            }
        });
        mShiftApprovedCancelView.setReasonSelectClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked reason comes back through onActivityResult under
                // requestCancellationShiftReasonCode.
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_SHIFTCANCELAPPROVED,requestCancellationShiftReasonCode);
            }
        });
        mShiftApprovedCancelView.show();
    }

    /**
     * Reason from the last approved-cancel attempt, sent again by showCancelApproveConfirmDialog.
     */
    String cancelReason = null;
    String pauseOrReplayReason = null;
    /**
     * Minutes chosen in the pause dialog. 0 means none was chosen, and confirm refuses it.
     */
    int pauseOrReplayTime = 0;

    /**
     * The duration labels are rebuilt from the current pause status on each show. The try block
     * absorbs a missing pause status, leaving the list empty. Confirm checks the time before the
     * reason and sends the pause status's own status code. Nothing is sent when that status is
     * null.
     */
    void showPauseOrReplayDialog(){
        if (mShiftPauseOrReplayView == null) {
            mShiftPauseOrReplayView = new ShiftPauseOrReplayView(getContext(),mShiftJob.getPauseStatus());
        }
        final ArrayList dataList = new ArrayList();
        try {
            ArrayList<PauseDurationBean> durationList = mShiftJob.getPauseStatus().getDuration();
            if (durationList != null) {
                for (PauseDurationBean pauseDurationBean : durationList) {
                    dataList.add(pauseDurationBean.getLabel());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        mShiftPauseOrReplayView.setConfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseOrReplayReason = mShiftPauseOrReplayView.getReason();
                pauseOrReplayTime = mShiftPauseOrReplayView.getTime();
                if(pauseOrReplayTime == 0){
                    showTip("Please enter a time.");
                    return;
                }
                if(StringUtils.isNotEmpty(pauseOrReplayReason)){
                    mShiftPauseOrReplayView.dismiss();
                    if(mShiftJob.getPauseStatus() != null) {
                        doPauseOrReplayShift(mShiftJob.getPauseStatus().getStatus(), pauseOrReplayReason, pauseOrReplayTime);
                    }
                }else{
                    showTip("Please enter a reason.");
                }
            }
        });
        mShiftPauseOrReplayView.setTimeSelectClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty label list means the server sent no durations, so the picker is not
                // opened.
                if(dataList.size() == 0){
                    showTip("The server return time is incorrect, please contact customer service.");
                }else {
                    jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_PAUSE_TIME_TYPE, "SearchviewFilterActivity_DATA_SHIFT_PAUSE_LIST_KEY", dataList, requestPauseShiftTimeCode);
                }
            }
        });
        mShiftPauseOrReplayView.setReasonSelectClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason picker gets the pause status's reason list under its own extra key.
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_PAUSE_REASON_TYPE, "SearchviewFilterActivity_DATA_SHIFT_PAUSE_LIST_LABEL_KEY", mShiftJob.getPauseStatus().getReason(), requestPauseShiftReasonCode);
            }
        });
        mShiftPauseOrReplayView.show();
    }

    /**
     * Opens the search-and-pick screen for the given data type. The result comes back in
     * onActivityResult under requestCode.
     */
    void jumpSelectFilterActivity(int type, int requestCode){
        Intent intent = new Intent(mContext, SearchviewFilterActivity.class);
        intent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY",type);
        startActivityForResult(intent,requestCode);
    }

    /**
     * Same as above, but also passes the list to pick from under the given extra key.
     */
    void jumpSelectFilterActivity(int type, String key, ArrayList<String> list, int requestCode){
        Intent intent = new Intent(mContext, SearchviewFilterActivity.class);
        intent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY",type);
        intent.putStringArrayListExtra(key,list);
        startActivityForResult(intent,requestCode);
    }

    /**
     * Status 1 sends action "stop" and any other value sends "start", together with the reason and
     * the minutes. The success text follows the same split: status 1 gets the continue message and
     * others the break message. A failed reply shows the server message.
     */
    private void doPauseOrReplayShift(final int status, String reason, int time){
        OutPacketEntity5_7_9 outPacketEntity5_7_9 = new OutPacketEntity5_7_9(mShiftJob.getGuid());
        outPacketEntity5_7_9.setAction(1 == status?"stop":"start");
        outPacketEntity5_7_9.setReason(reason);
        outPacketEntity5_7_9.setPauseMinutes(time);
        new CommonCMDTask<InPacketEntity5_6_8>(mContext, CMDType.CMD_5_7_9) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_8> inPacketEntity) {
                if(inPacketEntity.getSuccess()){
                    String title = (1 == status)?"Continue delivery":"Take a break";
                    String msg = (1 == status)? "Thank you. Both Sender and support team have been notified.":"It’s good to take a break. Both Sender and support team have been notified. Please remember to click on the “Continue” button when you are finished.";
                    pauseOrReplayShiftSuccess(title, msg);
                }else{
                    showTip("" + inPacketEntity.getMessage());
                }
            }
        }.execute(outPacketEntity5_7_9);
    }

    void pauseOrReplayShiftSuccess(String title, String msg){
        showTip(title, msg, true);
    }

    /**
     * The first call goes out with confirmed false. If the logic-success reply carries error code
     * Shift_270011, the server message is shown as a yes/no question, and Yes resends with
     * confirmed true and the saved reason. Every other unconfirmed reply, and every confirmed one,
     * counts as cancelled.
     */
    void doCancelApprovedShift(final boolean confirmed,String reason) {
        OutPacketEntity5_6_8 outPacket = new OutPacketEntity5_6_8(mShiftJob.getGuid());
        outPacket.setConfirmed(confirmed);
        outPacket.setReason(reason);
        new CommonCMDTask<InPacketEntity5_6_8>(mContext, CMDType.CMD_5_6_8) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_8> inPacketEntity) {
                if(!confirmed){
                    if(inPacketEntity.getErrorCode() == ErrorCode.Shift_270011.code){
                        showCancelApproveConfirmDialog(inPacketEntity.getMessage());
                    }else{
                        cancelShiftSuccess();
                    }
                }else{
                    cancelShiftSuccess();
                }
            }
        }.execute(outPacket);
    }

    /**
     * Only Yes sends the confirmed request. No leaves the shift as it is.
     */
    void showCancelApproveConfirmDialog(String msg){
        CommonDialog dialog = DialogUtils.createCommonDialog(mContext, "Shift Cancellation", msg, getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doCancelApprovedShift(true,cancelReason);
            }
        }, null);
        dialog.show();
    }

    /**
     * Tells other screens to refresh, removes the calendar reminder, then reports the
     * cancellation.
     */
    void cancelShiftSuccess(){
        EventBusUtils.sendShiftJobRefreshNotice();
        removeReminerWithCancelApprovedShift();
        showTip("Cancelled", "Your Shift has been cancelled.", true);
    }

    /**
     * Withdraws the application on CMD_5_6_4 with the 5_6_2 body. The refresh notice goes out even
     * when the result is null, while redrawing needs a non-null shift.
     */
    void doCancelApplied() {

        OutPacketEntity5_6_2 outPacket = new OutPacketEntity5_6_2(mShiftJob.getGuid());
        new CommonCMDTask<InPacketEntity5_6_4>(mContext, true, true, CMDType.CMD_5_6_4) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_4> inPacketEntity) {
                mShiftJob = inPacketEntity.getResult();
                EventBusUtils.sendShiftJobRefreshNotice();
                if(mShiftJob != null ) {
                    setShiftDetailInfo(mShiftJob);
                }
            }
        }.execute(outPacket);
    }

    /**
     * Removes the calendar event only when both calendar permissions are already held, and never
     * asks for them, so cancelling does not raise a permission prompt.
     */
    void removeReminerWithCancelApprovedShift(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                mCalendarEventController.removeCalendarEvent(mShiftJob,false);
            }
        } else {
            mCalendarEventController.removeCalendarEvent(mShiftJob,false);
        }
    }

    /**
     * Redraws every part of the screen from the given shift and sets all click listeners again.
     * The sender row shows only when both the sender and the avatar exist; otherwise it and its
     * divider are hidden. The hotmap help icon and most listeners read mShiftJob and not
     * shiftData, so callers pass mShiftJob.
     */
    void setShiftDetailInfo(final ShiftJob shiftData) {
        if(shiftData.getSender() != null && shiftData.getSender().getAvatar() != null) {
            senderItemView.setVisibility(View.VISIBLE);
            senderItemLineView.setVisibility(View.VISIBLE);
            senderItemView.setTitle(shiftData.getSender().getName());
            senderItemView.setIsVerified(shiftData.getSender().isVerified());
            if (shiftData.getSender() != null && shiftData.getSender().getAvatar() != null) {
                senderItemView.setIcon(shiftData.getSender().getAvatar().getThumbnail());
                // A return-to-depot shift shows the depot badge in place of the payment mode
                // badge.
                if(shiftData.isReturnToDepot()){
                    senderItemView.setIsReturnToDepot(shiftData.isReturnToDepot());
                }else {
                    senderItemView.setLocalPayment(shiftData.getPaymentMode());
                }
                senderItemView.setIsPagerManifest(shiftData.isPaperManifest());
            }
            senderItemView.setReturnIVOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Payment mode 2 shows the server's payment note when one exists. Other shifts
                    // explain either return-to-depot or the local shift.
                    if(2 == shiftData.getPaymentMode()){
                        if(shiftData.getPaymentModeNote() != null) {
                            showTip(shiftData.getPaymentModeNote().getTitle(), shiftData.getPaymentModeNote().getText());
                        }
                    }else{
                        if(shiftData.isReturnToDepot()){
                            showTip(getString(R.string.return_shift),getString(R.string.return_shift_msg));
                        }else{
                            showTip(getString(R.string.local_shift),getString(R.string.local_shift_msg));
                        }
                    }
                }
            });
            senderItemView.setPagerManifestClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTip(getString(R.string.paper_manifest),getString(R.string.paper_manifest_msg));
                }
            });
        }else{

            senderItemView.setVisibility(View.GONE);
            senderItemLineView.setVisibility(View.GONE);

        }

        if (mShiftJob.getHotmap() != null && !mShiftJob.getHotmap().isEmpty()) {
            hotmapDescView.setVisibility(View.VISIBLE);
        } else {
            hotmapDescView.setVisibility(View.GONE);
        }
        shiftDetailInfoView.fillShiftJob(getContext(), shiftData);
        shiftDetailInfoView.setJobViewClickListener(new ShiftDetailInfoView.JobViewClickListener() {
            @Override
            public void onClickListener(InPacketEntity2_6_3 jobData) {
                Intent intent = new Intent(ShiftDetailActivity.this.getContext(),
                        JobDetailNewActivity.class);
                intent.putExtra("jobDetailJobIdKey", jobData.getId());
                ShiftDetailActivity.this.startActivity(intent);
            }

            @Override
            public void onStatBtnClickListener(int jobStatus) {

            }
        });
        shiftDetailInfoView.setContactNumClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shiftData.getAddress() != null) {
                    if (!Utils.isBlankStr(shiftData.getAddress().getContactNumber())) {
                        // Dials only when an address with a non-blank contact number exists. The
                        // permission manager may first ask for the phone permission.
                        callPhoneWithPermission(requstPhonePermissionCode,shiftData.getAddress().getContactNumber());
                    }
                }
            }
        });
        shiftDetailInfoView.setNetIconClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Picks the message that includes GST or the one without it from the shift's
                // isIncGst flag, with the app name filled in.
                String strNoGST = getString(R.string.minimum_fee_no_gst_msg);
                strNoGST = StringUtils.formatAppName(strNoGST);
                String strInclGST = getString(R.string.minimum_fee_incl_gst_msg);
                strInclGST = StringUtils.formatAppName(strInclGST);
                String msg = strNoGST;
                if(mShiftJob.isIncGst()){
                    msg = strInclGST;
                }
                showTip(mContext.getResources().getString(R.string.fee),
                        msg);
            }
        });

        shiftDetailInfoView.setHourlyRateIconClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The server's minimum-pay note, when present, gets the rate view with a link.
                // Otherwise the same GST-based fee message as the net icon is shown.
                if(mShiftJob.getMinimumPayNote() != null){
                    showHourlyRateView(mShiftJob.getMinimumPayNote());
                }else {
                    String strNoGST = getString(R.string.minimum_fee_no_gst_msg);
                    strNoGST = StringUtils.formatAppName(strNoGST);
                    String strInclGST = getString(R.string.minimum_fee_incl_gst_msg);
                    strInclGST = StringUtils.formatAppName(strInclGST);
                    String msg = strNoGST;
                    if (mShiftJob.isIncGst()) {
                        msg = strInclGST;
                    }
                    showTip(mContext.getResources().getString(R.string.fee),
                            msg);
                }
            }
        });
        shiftDetailInfoView.setEwtIconClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showTip(mContext.getResources().getString(R.string.estimated_work_time_title),
                        mContext.getResources().getString(R.string.estimated_work_time_msg));
            }
        });


        shiftDetailInfoView.setLevyIconClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the server's item-range note when present. Otherwise it shows the
                // GST-based fee message under the estimated-drops title.
                if(mShiftJob.getItemRangeNote() != null){
                    showTip(mShiftJob.getItemRangeNote().getTitle(),
                            mShiftJob.getItemRangeNote().getText(),19,false);
                }else {
                    String strNoGST = getString(R.string.minimum_fee_no_gst_msg);
                    strNoGST = StringUtils.formatAppName(strNoGST);
                    String strInclGST = getString(R.string.minimum_fee_incl_gst_msg);
                    strInclGST = StringUtils.formatAppName(strInclGST);
                    String msg = strNoGST;
                    if (mShiftJob.isIncGst()) {
                        msg = strInclGST;
                    }

                    showTip(mContext.getResources().getString(R.string.estimated_drops),
                            msg,19,false);
                }
            }
        });
        shiftDetailInfoView.setShiftImgClickListener(new ShiftDetailInfoView.ShiftImgClickListener() {
            @Override
            public void onClick(String imgUrl) {
                new ImageInfoView(getContext(),imgUrl,R.drawable.product_default_large).showPopAtDown();
            }
        });
        shiftDetailInfoView.setDeliveryGuidelineClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.open(getContext(), getString(R.string.delivery_guideline), mShiftJob.getDeliveryGuideline(), true, false);
            }
        });
        // Drawn last, from mShiftJob, so the bottom actions match the state drawn above.
        shiftDetailBottomWorkView.fillView(getContext(), mShiftJob);

    }

    /**
     * Reuses the two-button ShiftSimilarView. "Learn more" closes it and opens the plan's link
     * only when one exists. "Close" just closes it.
     */
    void showHourlyRateView(final ShiftHourlyRatePlan ratePlan){
        final ShiftSimilarView rateView = new ShiftSimilarView(getContext(),ratePlan.getTitle(),ratePlan.getText(),new String[]{"Learn more","Close"});
        rateView.setLeftBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rateView.dismiss();
                if(StringUtils.isNoneEmpty(ratePlan.getLink())) {
                    Uri uri = Uri.parse(ratePlan.getLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                }
            }
        });
        rateView.setRightBtnClickBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rateView.dismiss();
            }
        });
        rateView.show();
    }

    /**
     * Checks run in order: GPS must be on, then location permission; from Android Q on, background
     * location is also needed, and the never-ask dialog appears next to the request. An active
     * waiting job is then stopped first, and stopWaiting continues to pick-up. Shifts that allow
     * check-in open the camera, and all others go straight to scanning.
     */
    void clickStartPickUp(){
        if (SystemUtils.isOpenGPS(mContext) == false) {
            Utils.showNotSetLocationServer(getContext());
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                LocationHelper.getInstance().requestPermissionsForOperation(getContext());
                Utils.showPermissionNeverAskDilalog(getContext(),
                        getString(R.string.enable_location_access_title),
                        StringUtils.formatAppName(getString(R.string.enable_shift_location_always_allow_msg)));
                return;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                LocationHelper.getInstance().requestPermissionsForOperation(getContext());
                return;
            }
        }

        // A positive waiting id means WaitingJobMarkerManager still holds a waiting job, which may
        // belong to another job.
        if (WaitingJobMarkerManager.getInstance().getJobWaitingId() > 0) {
            stopWaiting(1);
            return;
        }
        if(mShiftJob.isAllowCheckIn()){
            startCheckInCamera();
            return;
        }
        startPickUp();
    }

    /**
     * Check-in receives the whole shift under its own key.
     */
    void startCheckInCamera(){
        Bundle bundle = new Bundle();
        bundle.putSerializable("ShiftCheckInActivityShiftJobKey", mShiftJob);
        jumpTo(ShiftCheckInActivity.class, bundle);
    }

    /**
     * The scan screen receives only the job id, plus a flag that marks it as a shift job.
     */
    void startPickUp(){
        Bundle bundle = new Bundle();
        InPacketEntity2_6_3 jobInfo = new InPacketEntity2_6_3();
        jobInfo.setId(mShiftJob.getJobId());
        bundle.putSerializable("PickUpScanActivityJobDetailKey", jobInfo);
        bundle.putBoolean("PickUpScanActivityIsShiftJobKey",true);
        jumpTo(PickUpScanActivity.class, bundle);
    }

    /**
     * As with pick-up, an active waiting job is stopped first, and stopWaiting continues to
     * returnToSender.
     */
    void clickReturnToSender() {
        if (WaitingJobMarkerManager.getInstance().getJobWaitingId() > 0) {
            stopWaiting(2);
            return;
        }

        returnToSender();
    }

    /**
     * Uses the shift's job guid, not the shift guid, with delivery type 3 and the shift-job flag.
     */
    void returnToSender() {
        Bundle bundle = new Bundle();
        InPacketEntity2_6_3 jobInfo = new InPacketEntity2_6_3();
        jobInfo.setId(mShiftJob.getJobId());
        jobInfo.setGuid(mShiftJob.getJobGuid());
        bundle.putSerializable("DropOffScanActivityJobDetailKey", jobInfo);
        bundle.putSerializable("DeliveringJobsActivityDeliveryType", 3);
        bundle.putBoolean("DeliveringJobsActivityIsShiftJobKey",true);
        jumpTo(DeliveringJobsActivity.class, bundle);
    }

    /**
     * Toggles waiting from the shift's own flag.
     */
    void clickWaitingListener() {
        if (mShiftJob.isWaiting()) {
            stopWaiting(0);
        } else {
            startWaiting();
        }
    }

    /**
     * On first use the controller is built with true, and the listener is replaced on each call.
     * Success marks the shift as waiting and redraws it. The call button dials the shift's contact
     * number, not the number passed in.
     */
    void startWaiting(){
        if(mJobWaitingController == null){
            mJobWaitingController = new JobWaitingController(getContext(),true);
        }
        mJobWaitingController.setWaitingJobListener(new JobWaitingController.WaitingJobListener() {
            @Override
            public void onWaitingListener(boolean disWaiting, boolean isWaitingSuccess) {
                if(isWaitingSuccess){
                    mShiftJob.setWaiting(true);
                    setShiftDetailInfo(mShiftJob);
                }
            }


            @Override
            public void onCallNumber(String phoneNum, int id) {
                callPhoneWithPermission(requstPhonePermissionCode,mShiftJob.getAddress().getContactNumber());
            }
        });
        InPacketEntity2_6_3 jobInfo = new InPacketEntity2_6_3();
        jobInfo.setId(mShiftJob.getJobId());
        jobInfo.setGuid(mShiftJob.getGuid());
        jobInfo.setPickupAddress(mShiftJob.getAddress());
        jobInfo.setStatus(1);
        mJobWaitingController.startWaiting(jobInfo);
    }

    /**
     * Type 0 is the waiting button: the job id is the shift's, and a successful stop clears the
     * flag. Types 1 and 2 use the job id held by WaitingJobMarkerManager and then go on to pick-up
     * or return. The callback does this even when the stop did not succeed.
     */
    void stopWaiting(final int type){
        if(mJobWaitingController == null){
            mJobWaitingController = new JobWaitingController(getContext(),WaitingJobMarkerManager.getInstance().isShiftJobWaiting());
        }
        mJobWaitingController.setWaitingJobListener(new JobWaitingController.WaitingJobListener() {
            @Override
            public void onWaitingListener(boolean disWaiting, boolean isWaitingSuccess) {
                if(isWaitingSuccess && type == 0){
                    mShiftJob.setWaiting(false);
                    setShiftDetailInfo(mShiftJob);
                }
                if(type == 1){
                    startPickUp();
                }else if(type == 2){
                    returnToSender();
                }
            }

            @Override
            public void onCallNumber(String phoneNum, int id) {

            }
        });

        InPacketEntity2_6_3 jobInfo = new InPacketEntity2_6_3();
        jobInfo.setId((type == 0)?mShiftJob.getJobId():WaitingJobMarkerManager.getInstance().getJobWaitingId());
        jobInfo.setStatus(1);
        jobInfo.setPickupAddress(mShiftJob.getAddress());
        mJobWaitingController.stopWaiting(jobInfo);
    }


    /**
     * Shows the waiting tip, records this shift's job as the waiting one in
     * WaitingJobMarkerManager, then shows the waiting marker.
     */
    void showWaitedDialog() {
        Resources rss = mContext.getResources();
        showTip(rss.getString(R.string.start_waiting_title),
                StringUtils.formatAppName(getString(R.string.start_waiting_msg)));

        WaitingJobMarkerManager.getInstance().setWaitingJobId(mShiftJob.getJobId(), mShiftJob.getGuid(), true);
        showWaintingJobMarker();

    }

    /**
     * Dials at once when the permission manager reports the phone permission. Otherwise a later
     * grant carrying requestCode dials the shift's contact number from onRequestPermissionsResult.
     */
    void callPhoneWithPermission(final int requestCode, final String contactNum){
        if (UsePermissionManager.getInstance().checkCallPhonePermission(this, requestCode)) {
            Utils.callPhoneDialog(mContext, contactNum, mShiftJob.getJobId(), "0");
        }
    }

    /**
     * EventBus handler. Any posted ShiftJob reloads the detail using that event's guid, and the
     * response then replaces mShiftJob.
     */
    public void onEvent(ShiftJob shiftJob) {
        doGetShiftDetail(shiftJob.getGuid());
    }

    /**
     * A shift-close result event reloads this shift.
     */
    public void onEvent(InPacketEntity5_6_7 data) {
        doGetShiftDetail(mShiftJob.getGuid());
    }

    /**
     * A waiting-stopped event whose numeric id equals this shift's job id clears the waiting flag
     * and redraws.
     */
    public void onEvent(OutPacketEntity2_8_10 data) {
        if (data != null) {
            if (Integer.parseInt(data.getId()) == mShiftJob.getJobId()) {
                mShiftJob.setWaiting(false);
                setShiftDetailInfo(mShiftJob);
            }
        }
    }

    /**
     * Sends the reminder flag in the background; both task flags are false. On logic success the
     * local server flag is updated, which keeps the mismatch checks from sending it twice.
     */
    void doShiftReminder(final boolean isReminder){
        OutPacketEntity5_6_6 outPacket = new OutPacketEntity5_6_6(mShiftJob.getGuid(),isReminder);
        new CommonCMDTask<InPacketEntity5_6_6>(mContext, false, false, CMDType.CMD_5_6_6) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_6> inPacketEntity) {
                InPacketEntity5_6_6 inPacketEntity5_6_6 = inPacketEntity.getResult();
                mShiftJob.setReminderIsSet(isReminder);
            }
        }.execute(outPacket);
    }

    /**
     * Closes the shift with rate 0. On success the status is set to 4 locally, without a reload.
     * The screen is redrawn, the user told, and other screens told to refresh.
     */
    void doShiftClose() {
        OutPacketEntity5_6_7 outPacket = new OutPacketEntity5_6_7(mShiftJob.getGuid());
        outPacket.setRate(0);
        new CommonCMDTask<InPacketEntity5_6_7>(mContext, CMDType.CMD_5_6_7) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_7> inPacketEntity) {
                InPacketEntity5_6_7 InPacketEntity5_6_7 = inPacketEntity.getResult();
                mShiftJob.setStatus(4);
                setShiftDetailInfo(mShiftJob);
                showTip(getString(R.string.shift_finished_msg));
                EventBusUtils.sendShiftJobRefreshNotice();
            }
        }.execute(outPacket);
    }


    /**
     * Confirm closes the picker and saves the time. Cancel only closes it.
     */
    void showEtaTimeDialog() {
        final EstimatedTimeView estimatedTimeView = new EstimatedTimeView(mContext, getString(R.string.estimated_pick_up_time_title));
        estimatedTimeView.setEstimatedTimeClickListener(new EstimatedTimeView.EstimatedTimeClickListener() {
            @Override
            public void onEstimateTimeClick(long etaTime, boolean isSelectCancel) {
                if (!isSelectCancel) {
                    estimatedTimeView.dismiss();
                    setShiftEtaTime(etaTime);
                } else {
                    estimatedTimeView.dismiss();
                }
            }
        });
        estimatedTimeView.show();
    }

    /**
     * The new ETA is displayed before the request is sent. The server gets it formatted as
     * "yyyy-MM-dd HH:mm:ss", and nothing is sent when formatting yields null or empty.
     */
    void setShiftEtaTime(long etaTime) {
        String etaTimeStr = Utils.formatPpostDate(etaTime);
        shiftDetailInfoView.setGroupEtaTime(etaTimeStr);
        String etaTimeTemp = Utils.formatDateLongToString(etaTime, "yyyy-MM-dd HH:mm:ss");
        if (etaTimeTemp != null && !("").equals(etaTimeTemp)) {
            executeExpectedTime(etaTimeTemp);
        }
    }

    /**
     * Sends the ETA for the shift's group. Only a successful reply stores the string on the shift.
     */
    void executeExpectedTime(final String etaTimeStr) {
        OutPacketEntity2_8_5 outPacketEntity2_8_5 = new OutPacketEntity2_8_5(mShiftJob.getGroupId(), etaTimeStr, null);
        new CommonCMDTask<InPacketEntity2_8_2>(this, CMDType.CMD_2_8_5) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_2> inPacketEntity) {
                mShiftJob.setGroupEta(etaTimeStr);
            }
        }.execute(outPacketEntity2_8_5);
    }

    /**
     * Releases what installViews took: the static reference (when it still points here), the map
     * fragment borrowed under mapUserInMillis, and the EventBus registration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shiftDetailActivity == this) {
            shiftDetailActivity = null;
        }
        GoogleMapFragmentManager.getInstance().clearMapUsingRecorder(mapUserInMillis);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the activity type itself, which the ActivityCompat calls and the isFinishing check
     * rely on.
     */
    @Override
    public ShiftDetailActivity getContext() {
        return this;
    }
}
