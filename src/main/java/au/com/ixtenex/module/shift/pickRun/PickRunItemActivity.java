/*
 * Shows the detail screen for a single pick run and lets the user act on it. Intent extras give a
 * job id and, optionally, a cached InPacketEntity2_6_3. onResume calls loadData when the static
 * needRefleshData flag is set, which installViews sets. The CMD_5_9_2 response is converted by
 * PickRunDataUtils into the entity held in both cachePickRunInfo and pickRunDetail.
 * updateJobInfoView then derives role and state through JobController and redraws the map, title
 * bar, info view and bottom status work view, whose callbacks edit pickRunDetail and redraw or
 * start the CMD_5_9_1 take request. A successful take sets isTakeButtonSuccess, after which the
 * back key and left title button also finish the open PickRunActivity and ShiftDetailNewActivity
 * instances.
 */
package au.com.ixtenex.module.shift.pickRun;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.SelectNavigationAppManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_7_1;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_6;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_8;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_5;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_9;
import au.com.ixtenex.model.inpacket.InPacketEntity5_9_1;
import au.com.ixtenex.model.inpacket.InPacketEntity5_9_2;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.inpacket.base.AddressNote;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_7_2;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_10;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_6;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_9_1;
import au.com.ixtenex.model.view.JobCommentPushEntity;
import au.com.ixtenex.module.common.JobCommentActivity;
import au.com.ixtenex.module.jobs.SendSmsActivity;
import au.com.ixtenex.module.jobs.controller.GoogleMapFragmentManager;
import au.com.ixtenex.module.jobs.controller.UsePermissionManager;
import au.com.ixtenex.module.jobstate.JobStateConstant;
import au.com.ixtenex.module.jobstate.jobcontroller.JobController;
import au.com.ixtenex.module.shift.pickRun.data.PickRunDataUtils;
import au.com.ixtenex.module.shift.shiftDetailsNew.ShiftDetailNewActivity;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.MyList;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.statusBar.StatusBarUtil;
import au.com.ixtenex.view.AddressNoteView;
import au.com.ixtenex.view.AddressTypeDescView;
import au.com.ixtenex.view.CallHelpView;
import au.com.ixtenex.view.CommonVerticalDialogView;
import au.com.ixtenex.view.ImageInfoView;
import au.com.ixtenex.view.JobDetailBidJobView;
import au.com.ixtenex.view.JobNumItemEditView;
import au.com.ixtenex.view.JobStatusView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.OfflineWorkingTipView;
import au.com.ixtenex.view.PickRunDetailAddressItemView;
import au.com.ixtenex.view.PickRunDetailInfoView;
import au.com.ixtenex.view.PickRunDetailMapView;
import au.com.ixtenex.view.PickRunDetailStatusWorkView;
import au.com.ixtenex.view.SenderItemView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.fourmob.poppyview.NotifyingScrollView;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.view.component.ImageSlide.ImageSlideItemModel;
import com.seldatix.framework.network.netstate.SCNetStateReceiverManager;
import com.seldatix.framework.network.netstate.SCNetStateUtil;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;
import com.seldatix.task.util.RxBus;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnRequestPermissionsResultCallback so that runtime permission results for contact
 * calls reach onRequestPermissionsResult, which places the pending call or hands other request
 * codes to the status work view.
 */
public class PickRunItemActivity extends AbsBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Intent extra holding the job id; frameworkInitBaseData reads it with -1 meaning absent, and
     * in that case DataManager is left untouched.
     */
    public final static String JOB_ID_KEY = "PickRunItemActivity_JOB_ID_KEY";
    /**
     * Intent extra carrying a serializable InPacketEntity2_6_3; when present, its id is what
     * loadData sends, its guid becomes shiftGuidId and its comment count decides the initial title
     * bar style.
     */
    public final static String JOBCACHEKEY = "PickRunItemActivity_JOBCACHE_KEY";
    /**
     * Boolean intent extra, false when missing, kept in isJobListSwipeComplete and only read back
     * through the isJobListSwipeComplete() getter.
     */
    public final static String JOBLISTSWIPECOMPLETE = "jobListSwipeComplete";
    public static String JOBFORRESULT = "jobId";
    /**
     * Static, so shared by every instance of this activity; onResume runs loadData when it is true
     * and clears it first, so one setting of the flag causes exactly one reload.
     */
    public static boolean needRefleshData = false;
    @InjectView(id = R.id.pickRunRecipientItemView)
    private SenderItemView recipientItemView;
    @InjectView(id = R.id.pickRunMySrollView)
    private NotifyingScrollView pickRunMySrollView;
    @InjectView(id = R.id.pickRunDetailMapView)
    private PickRunDetailMapView pickRunDetailMapView;
    @InjectView(id = R.id.pickRunDetailInfoView)
    private PickRunDetailInfoView pickRunDetailInfoView;
    @InjectView(id = R.id.pick_run_offline_tip_view)
    private OfflineWorkingTipView offlineWorkingTipView;
    /* popover view */
    @InjectView(id = R.id.pick_run_status_work_view)
    private PickRunDetailStatusWorkView mStatusWorkView;

    /**
     * Created in installViews and refreshed on every updateJobInfoView; it holds the job id, the
     * user's role and the job status from which the JobStateConstant is derived.
     */
    private JobController mJobController;

    /**
     * Detail currently drawn; assigned in initCacheView and doTakePickRun, and read by the status
     * callbacks, call helpers and item count editor, which all expect it to be non-null by the
     * time they run.
     */
    private InPacketEntity2_6_3 pickRunDetail;

    /**
     * Stays -1 when the intent lacked JOB_ID_KEY; matched against comment pushes and used as the
     * key for stored read comment counts.
     */
    public int jobId;

    private boolean isJobListSwipeComplete = false;
    /**
     * the key of this hashmap is the status of jobdetail view show(initview status).
     * so if add a new job status ,you must add a key.
     */
    static HashMap<JobStateConstant, ArrayList<JobStatusView.JobViewStatus>> map = new HashMap<JobStateConstant, ArrayList<JobStatusView.JobViewStatus>>();
    public static int EDITJOBREQUEST = 12389;
    JobNumItemEditView mJobNumItemEditView;//The edit view of (item number) of pick run
    AddressTypeDescView addressTypeDescView;

    /**
     * A value of 1 makes installViews set RESULT_OK and show the congratulations dialog; the
     * default 0 does neither.
     */
    private int detailFlag = 0;
    /**
     * Number and target chosen in the help dialog, kept in fields because a permission request can
     * delay the call until onRequestPermissionsResult; callType 0 is support, 1 the pickup
     * contact, 2 the recipient.
     */
    private String callNumber;
    public static boolean hasAssign;
    private int callType;
    private ArrayList<InPacketEntity5_3_8> mCurrentJobs = new ArrayList<InPacketEntity5_3_8>();

    /**
     * Latest entity from the intent or from the server; loadData takes the job id from it in
     * preference to jobId, and the comment button falls back to it while pickRunDetail is still
     * null.
     */
    private InPacketEntity2_6_3 cachePickRunInfo;

    static {
        // Only sender_bidding (BIDDING) and runner_pickingUp (DELIVERING) get a view status; the
        // other six listed states map to empty lists, and a state not listed here gives null from
        // get.
        map.put(JobStateConstant.runner_bidding, new MyList<JobStatusView.JobViewStatus>());
        map.put(JobStateConstant.sender_bidding, new MyList<JobStatusView.JobViewStatus>().addItem(JobStatusView.JobViewStatus.BIDDING));
        map.put(JobStateConstant.runner_pickingUp, new MyList<JobStatusView.JobViewStatus>().addItem(JobStatusView.JobViewStatus.DELIVERING));
        map.put(JobStateConstant.sender_pickingUp, new MyList<JobStatusView.JobViewStatus>());
        map.put(JobStateConstant.runner_delivering, new MyList<JobStatusView.JobViewStatus>());
        map.put(JobStateConstant.sender_delivering, new MyList<JobStatusView.JobViewStatus>());
        map.put(JobStateConstant.runner_complete, new MyList<JobStatusView.JobViewStatus>());
        map.put(JobStateConstant.sender_complete, new MyList<JobStatusView.JobViewStatus>());
    }

    /**
     * Reads the launch extras; shiftGuidId keeps its empty-string initial value unless the cached
     * entity carries a non-null guid.
     */
    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        jobId = getIntent().getIntExtra(JOB_ID_KEY, -1);
        detailFlag = getIntent().getIntExtra("detailflag", 0);
        isJobListSwipeComplete = getIntent().getBooleanExtra(JOBLISTSWIPECOMPLETE, false);
        // Only a real id is published to DataManager, so whatever DataManager held before survives
        // when the extra is absent.
        if (jobId != -1) {
            DataManager.getInstance().setJobId(jobId);
        }

        // A missing extra leaves the cache null, so the title starts in the plain style and
        // loadData falls back to jobId.
        cachePickRunInfo = (InPacketEntity2_6_3) getIntent().getSerializableExtra(JOBCACHEKEY);
        if (cachePickRunInfo != null && cachePickRunInfo.getGuid() != null) {
            shiftGuidId = cachePickRunInfo.getGuid();
        }


        L.d(DEBUG_TAG, "jobId=", jobId);
    }

    @Override
    public void installViews() {
        super.installViews();
        // Setting the flag here makes the following onResume fetch the detail from the server.
        needRefleshData = true;
        // The offline tip starts from the current network state and is afterwards kept in step by
        // onConnect and onDisConnect.
        boolean isOffline = !SCNetStateReceiverManager.checkIsNetworkAvailable(PickRunItemActivity.this);
        offlineWorkingTipView.setVisibility(isOffline ? View.VISIBLE : View.GONE);
        offlineWorkingTipView.initViews(PickRunItemActivity.this);
        mJobController = new JobController(mContext);
        // mapUserInMillis, the creation time of this instance, is the key handed to the map here
        // and released with the same value in onDestroy.
        pickRunDetailMapView.initGoogleMapView(PickRunItemActivity.this, mapUserInMillis);

        if (detailFlag == 1) {
            this.setResult(Activity.RESULT_OK);
            showCreateJobDialog(getString(R.string.congratulations_post_job));
        }

        // Registration lets EventBus deliver JobCommentPushEntity and OutPacketEntity2_8_10 to the
        // onEvent methods below, chosen by their names; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initClickListener();
    }

    /**
     * Copies the cache into pickRunDetail first because updateDetailVIew reads the map data and
     * the "#number" title from that field rather than from its argument; inside the null check the
     * second argument evaluates to false, so the map and bottom status view are filled too.
     */
    void initCacheView() {
        if (this.cachePickRunInfo != null) {
            pickRunDetail = this.cachePickRunInfo;
            updateJobInfoView(cachePickRunInfo, cachePickRunInfo == null);
        }
    }

    private void initClickListener() {
        pickRunDetailMapView.setAddressTypeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickRunDetailMapView.showOrHidenAddressTypeV();
            }
        });
    }

    /**
     * One OK button whose listener only cancels the dialog.
     */
    public void showCreateJobDialog(String msg) {
        CommonDialog mDialog = DialogUtils.createCommonDialog(this, getString(R.string.congratulations), msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        mDialog.setConfirmButton(getString(R.string.ok));
        mDialog.show();
    }

    /**
     * Runs on the main thread because EventBus picks the delivery mode from the method name; for a
     * push about this job the badge grows by one, for example 2 becomes 3, and the stored comment
     * total is raised so later unread counts include it.
     */
    public void onEventMainThread(JobCommentPushEntity push) {
        if (push == null) {
            return;
        }
        if (push.getJobId() == this.jobId) {
            int commentNum = mNaviBarView.getRightTextMsgNum();
            commentNum++;
            if (pickRunDetail != null) {
                pickRunDetail.setComments(pickRunDetail.getComments() + 1);
            }
            mNaviBarView.setRightMsgNum(commentNum);
        }
    }

    /**
     * Delivered on the posting thread; the event id is parsed as an int, so a non-numeric id
     * throws NumberFormatException here, and for the current job only the waiting flag is cleared,
     * with no redraw.
     */
    public void onEvent(OutPacketEntity2_8_10 event) {
        if (event != null) {
            if (Integer.parseInt(event.getId()) == this.jobId && pickRunDetail != null) {
                pickRunDetail.setWaiting(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge shows the unread part of the comment total, computed by Utils against the
        // count stored for jobId, so it is recomputed each time the screen comes back to the
        // front.
        if (pickRunDetail != null && isShowComment) {
            mNaviBarView.setRightMsgNum(Utils.getUnReadCommentNum(pickRunDetail.getComments(), jobId));
        }
        if (needRefleshData) {
            needRefleshData = false;
            loadData();
        }
    }

    @Override
    public void registerEvents() {
        super.registerEvents();

        // On ACTION_DOWN the scroll view may still intercept, but for every later event of the
        // gesture it is told not to, so drags pan the map instead of scrolling the page; returning
        // false leaves the event unconsumed so the map still receives it.
        pickRunDetailMapView.setMapViewOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //允许ScrollView截断点击事件
                        pickRunMySrollView.requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        //不允许ScrollView截断点击事件
                        pickRunMySrollView.requestDisallowInterceptTouchEvent(true);
                        break;
                }
                return false;
            }
        });

        // Toggles the map between 320dp and the full screen height; isMapOpen is read before it
        // flips, so starting from false the height becomes the screen height, then the flag
        // becomes true and the map view is told it is open.
        pickRunDetailMapView.setCloseOrOpenClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //得到布局的参数
                ViewGroup.LayoutParams params = pickRunDetailMapView.getLayoutParams();
                if (isMapOpen) {
                    params.height = Utils.dipToPixels(mContext, 320);
                } else {
                    params.height = Utils.getScreenHeight(PickRunItemActivity.this);
                }
                //设置布局参数
                pickRunDetailMapView.setLayoutParams(params);
                isMapOpen = !isMapOpen;
                pickRunDetailMapView.setOpenOrCloseMap(isMapOpen);
            }
        });

        // Flips the current-jobs overlay and passes the list to the map view along with the new
        // state.
        pickRunDetailMapView.setCurrentJobsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowCurrentJobs = !isShowCurrentJobs;
                pickRunDetailMapView.setCurrentJobsShowOrNot(mCurrentJobs, isShowCurrentJobs);
            }
        });

        // Tapping the price prompt shows the price hint text in a one-button dialog.
        pickRunDetailInfoView.promptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommonDialog mDialog = DialogUtils.createCommonDialog(mContext, getString(R.string.price_title_hint), Utils.getString(R.string.price_hint), null);
                mDialog.setConfirmButton(getString(R.string.ok));
                mDialog.show();
            }
        });
        // bottom status work view
        mStatusWorkView.initEvents();
        // These callbacks edit pickRunDetail in place and redraw with isCacheData false, so they
        // rely on a detail having been loaded before the bottom view can fire them.
        mStatusWorkView.setWorkCallBack(new PickRunDetailStatusWorkView.PickRunWorkCallBack() {
            @Override
            public void onPickRunTakeShiftJobs(JobDetailBidJobView popBidDetailView, int pickRunId) {
                if (popBidDetailView.isShowing()) {
                    popBidDetailView.dismiss();
                }
                doTakePickRun(pickRunId);
            }

            // After applying, the whole detail is fetched again from the server rather than
            // patched locally.
            @Override
            public void onAppliedJob(InPacketEntity2_7_1 responsEntity, boolean isQuickBid) {
                loadData();
            }

            // The bid id is reset to 0 and the screen redrawn locally, without a reload.
            @Override
            public void onCancelApplied(boolean isL1) {
                pickRunDetail.setBidId(0);
                updateJobInfoView(pickRunDetail, false);
            }

            // isPickup picks which expected time the new ETA replaces before the redraw.
            @Override
            public void onEtaSetted(boolean isPickup, String etaValue) {
                if (isPickup) {
                    pickRunDetail.setExpectedPickupTime(etaValue);
                } else {
                    pickRunDetail.setExpectedArrivalTime(etaValue);
                }
                updateJobInfoView(pickRunDetail, false);
            }

            // Stores the parcel point choice on the detail and redraws.
            @Override
            public void onToParcelPoint(boolean isSelected) {
                pickRunDetail.setCpDelivering(isSelected);
                updateJobInfoView(pickRunDetail, false);
            }

        });


    }

    /**
     * Lets child views stop the page scroll view from intercepting their touch events.
     */
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        pickRunMySrollView.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * The status bar colour is only set when user info exists: the test colour in demo mode, the
     * main colour otherwise. A cached entity whose comment count is above -1 gets the two-button
     * style with the comment icon and a "#number" title when the number is not empty; otherwise
     * only the left button shows.
     */
    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        if (User.getInstance().getUserInfo() != null) {
            if (Boolean.TRUE.equals(User.getInstance().getUserInfo().isDemoMode())) {
                StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.blue_test_job_bg));
            } else {
                StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.c3_main_color));
            }
        }

        if (cachePickRunInfo != null && cachePickRunInfo.getComments() > -1) {
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, R.string.pick_run, false, User.getInstance().getUserInfo() != null ? Boolean.TRUE.equals(User.getInstance().getUserInfo().isDemoMode()) : false);
            mNaviBarView.setRightBtnType(NaviBarView.ImageType.COMMENT);
            if (StringUtils.isNotEmpty(cachePickRunInfo.getNumber()))
                mNaviBarView.setTitle("#" + cachePickRunInfo.getNumber());
        } else {
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.pick_run, false, User.getInstance().getUserInfo() != null ? Boolean.TRUE.equals(User.getInstance().getUserInfo().isDemoMode()) : false);
        }


        // Logged-in users first have the current comment total recorded as read and the badge
        // cleared, then the comment screen opens with pickRunDetail, or with the cached entity
        // when no detail is loaded yet; the boolean passed is true only for status 1. Anyone else
        // is sent to LoginActivity.
        mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (User.hasLogin()) {
                    if (pickRunDetail != null) {
                        //mark read
                        Utils.setReadCommentNum(pickRunDetail.getComments(), jobId);
                    }
                    mNaviBarView.setRightMsgNum(0);
                    if (pickRunDetail != null) {
                        JobCommentActivity.open(PickRunItemActivity.this.mContext, jobId, pickRunDetail.getStatus() == 1 ? true : false, pickRunDetail);
                    } else {
                        JobCommentActivity.open(PickRunItemActivity.this.mContext, jobId, cachePickRunInfo.getStatus() == 1 ? true : false, cachePickRunInfo);
                    }
                } else {
                    jumpTo(LoginActivity.class);
                }
            }
        });
        // The help button does nothing until the user is logged in and a detail is loaded.
        mNaviBarView.setRightBtn2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.hasLogin()) {
                    if (pickRunDetail != null) {
                        showCallHelpDialog();
                    }
                }
            }

        });

        // After a successful take, this screen and any open PickRunActivity and
        // ShiftDetailNewActivity instances, reached through their static fields, are finished
        // together; otherwise only this screen closes.
        mNaviBarView.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isTakeButtonSuccess) {
                    finish();
                    if (PickRunActivity.pickRunActvity != null) {
                        PickRunActivity.pickRunActvity.finish();
                    }
                    if (ShiftDetailNewActivity.shiftDetailActivity != null) {
                        ShiftDetailNewActivity.shiftDetailActivity.finish();
                    }
                } else
                    finish();
            }
        });
    }

    /**
     * Used when the comment count is -1 or lower: only the back button shows, and once a detail is
     * loaded the title becomes "pickup suburb > arrival suburb " with a trailing space, for
     * example "A > B ".
     */
    void initOtherRoleTitle() {
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.pick_run, false, Boolean.TRUE.equals(User.getInstance().getUserInfo().isDemoMode()));
        if (pickRunDetail != null) {
            mNaviBarView.setTitle(pickRunDetail.getPickupAddress().getSuburb() + " > " + pickRunDetail.getArrivalAddress().getSuburb() + " ");
        }
    }

    void updateJobInfoView(InPacketEntity2_6_3 responsEntity, boolean isCacheData) {

        // The role comes from the sender, runner and recipient ids, with 0 standing for a missing
        // sender or runner.
        mJobController.setJobId(responsEntity.getId());
        mJobController.updateRole(responsEntity.getSender() == null ? 0 : responsEntity.getSender().getId(),
                responsEntity.getRunner() != null ? responsEntity.getRunner().getId() : 0,
                responsEntity.getRecipientId());
        mJobController.updateJobState(responsEntity, true);

        // The state constant is derived from the role and status that JobController has just
        // computed, so these three calls must run in this order.
        JobStateConstant jobStateConstant = JobController.getJobStateConstant(mJobController.getRole(), mJobController.getJobStatus());
        updateDetailVIew(true, responsEntity, jobStateConstant, isCacheData);
        updateAdditionInfoView(responsEntity, jobStateConstant);
        // The bottom status work view is filled only for data that is not marked as cache.
        if (!isCacheData) {
            mStatusWorkView.fillViews(this, responsEntity);
        }
    }

    /**
     * Clears the shared static slide list, then, when the nav bar exists, picks the comment title
     * or the other-role title from the comment count. The map and "#number" title read
     * pickRunDetail, not responsEntity, so callers must have assigned that field.
     */
    private void updateDetailVIew(boolean isSusessDown, InPacketEntity2_6_3 responsEntity, JobStateConstant jobStateConstant, boolean isCacheData) {
        if (isSusessDown && responsEntity != null) {
            datalist.clear();
            if (!isCacheData) {
                pickRunDetailMapView.setMapViewInfo(pickRunDetail);
            }
            if (mNaviBarView != null) {
                if (responsEntity.getComments() > -1) {
                    mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, R.string.pick_run, false, Boolean.TRUE.equals(User.getInstance().getUserInfo().isDemoMode()));
                    mNaviBarView.setRightBtnType(NaviBarView.ImageType.COMMENT);
                    mNaviBarView.setTitle("#" + pickRunDetail.getNumber());
                    // The badge is only raised here, never cleared: an unread count of 0 leaves
                    // the previous number in place.
                    if (responsEntity.getComments() > 0) {
                        int unreadCommentCount = Utils.getUnReadCommentNum(responsEntity.getComments(), jobId);
                        if (unreadCommentCount > 0) {
                            mNaviBarView.setRightMsgNum(unreadCommentCount);
                        }
                    }

                } else {
                    initOtherRoleTitle();
                }
                // Refreshed on every redraw because both status and ownership come from the newly
                // drawn detail.
                setNavHelpBtn();
            }
        }
    }

    /**
     * The help button shows only for the user's own job, as judged by User.isMyJob, whose status
     * is 1 or 2; any other case, including no detail yet, hides it.
     */
    void setNavHelpBtn() {
        if (pickRunDetail == null || !User.getInstance().isMyJob(pickRunDetail)) {
            mNaviBarView.setRightBtn2Visible(View.GONE);
        } else {
            if (pickRunDetail.getStatus() == 1 || (pickRunDetail.getStatus() == 2)) {
                mNaviBarView.showRightBtn2(NaviBarView.ImageType.HELP_RIGHT);
            } else {
                mNaviBarView.setRightBtn2Visible(View.GONE);
            }
        }
    }

    /**
     * Choice 0 targets the pickup contact, 1 the arrival contact, 2 the trimmed support number
     * (empty when missing, which leads to the invalid-number dialog) and 3 opens the knowledge
     * base URL in a viewer; the dialog is dismissed after every choice.
     */
    void showCallHelpDialog() {
        final CallHelpView callHelpView = new CallHelpView(mContext);
        callHelpView.setCallHelpListener(new CallHelpView.CallHelpClickListener() {
            @Override
            public void onCallClick(int which) {
                if (which == 0) {
                    callNumber = pickRunDetail.getPickupAddress().getContactNumber();
                    callType = 1;//call pickup contact
                    showCallPhoneDialog();
                } else if (which == 1) {
                    callNumber = pickRunDetail.getArrivalAddress().getContactNumber();
                    callType = 2;//call recipient
                    showCallPhoneDialog();
                } else if (which == 2) {
                    callNumber = pickRunDetail.getSupportNumber() != null ? pickRunDetail.getSupportNumber().trim() : "";
                    callType = 0;//call support
                    showCallPhoneDialog();
                } else if (which == 3) {
                    Uri uri = Uri.parse(UrlConstant.KNOWLEDGEBASEURL);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                callHelpView.dismiss();
            }
        });

        callHelpView.show();
    }

    public void showCallPhoneDialog() {
        // A blank number never reaches the dialer; the user sees the invalid-number message
        // instead.
        if (!StringUtils.isBlank(this.callNumber)) {
            callPhoneWithPermission();
        } else {
            final CommonDialog mDialog = DialogUtils.createCommonDialog(mContext, getString(R.string.call), getString(R.string.invalid_mobile_number), null);
            mDialog.setConfirmButton(getString(R.string.ok));
            mDialog.show();
        }
    }

    /**
     * If the permission check passes, the call dialog opens now; a later grant reported under
     * requstPhonePermissionCode places the same call from onRequestPermissionsResult using the
     * saved callNumber and callType.
     */
    void callPhoneWithPermission() {

        if (UsePermissionManager.getInstance().checkCallPhonePermission(PickRunItemActivity.this, requstPhonePermissionCode)) {
            // Support calls pass 0 instead of the job id, and the last argument is "1" only for
            // the recipient.
            Utils.callPhoneDialog(mContext, callNumber, callType == 0 ? 0 : pickRunDetail.getId(), callType == 2 ? "1" : "0");
        }
    }

    /**
     * True only when the entity, its runner and the runner's avatar are all non-null.
     */
    public boolean isExistRunner(InPacketEntity2_6_3 responsEntity) {
        return (responsEntity != null
                && responsEntity.getRunner() != null
                && responsEntity.getRunner().getAvatar() != null);

    }

    /**
     * Needs a logged-in user; a recipient id of 0 means no recipient, otherwise both the recipient
     * and its avatar must be present.
     */
    boolean isExistRecipient(InPacketEntity2_6_3 responsEntity) {
        if (responsEntity != null && User.hasLogin()) {
            if (responsEntity.getRecipientId() == 0) {
                return false;
            } else if (responsEntity.getRecipient() != null && responsEntity.getRecipient().getAvatar() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans the installed package list linearly for an exact name match; a null list counts as not
     * installed.
     */
    public static boolean isApplicationAvilible(Context context, String appPackageName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String packageName = pinfo.get(i).packageName;
                if (appPackageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fills the info panel from the response and wires its click handlers; the listeners capture
     * response, so they act on the entity of this redraw even after pickRunDetail changes.
     */
    private void updateAdditionInfoView(final InPacketEntity2_6_3 response, JobStateConstant jobStateConstant) {

        pickRunDetailInfoView.initData(response, jobStateConstant);
        pickRunDetailInfoView.setPickRunTitle(response.getTitle());
        pickRunDetailInfoView.setJobStatus(response.getStatus());
        pickRunDetailInfoView.setEwtInfo();

        pickRunDetailInfoView.setAddressInfo(new PickRunDetailAddressItemView.AddressItemClickListener() {
            @Override
            public void onAddressTypeClick(boolean isPickup) {
                showAddressTypeDescDialog(isPickup);
            }

            @Override
            public void onContactNumClick(final String number, boolean isPickup) {
                showCallContactDialog(number, isPickup);
            }

            @Override
            public void onNavigateClick(Address address) {
                showNavigationDialog(address);
            }

            @Override
            public void onAddressNoteClick(AddressNote addressNote) {
                showAddressNoteView(addressNote);
            }

            // Tries Chrome with an explicit component and a Google search URL for the encoded
            // address, then the stock browser's web search, then a tip; launch failures such as a
            // missing activity are caught and only printed.
            @Override
            public void onGoogleSearchAddress(String googleSearchAddress) {
                try {
                    if (isApplicationAvilible(PickRunItemActivity.this, "com.android.chrome")) {
                        String url = "https://www.google.com/search?q=" + Uri.encode(googleSearchAddress);
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main");
                        startActivity(intent);
                    } else if (isApplicationAvilible(PickRunItemActivity.this, "com.android.browser")) {
                        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                        intent.putExtra(SearchManager.QUERY, googleSearchAddress);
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

        // A group job with a non-blank group number links to another PickRunItemActivity opened
        // with the group id as JOB_ID_KEY; otherwise a shift, if any, links to
        // ShiftDetailNewActivity with an InPacketEntity5_6_5 carrying only the shift guid. With
        // neither, no number or listener is set here.
        if (response.getGroupId() > 0 && !Utils.isBlankStr(response.getGroupNumber())) {
            pickRunDetailInfoView.setGroupOrShiftNum(response.getGroupNumber(), true);
            pickRunDetailInfoView.setJobGroupNumClickListener(new PickRunDetailInfoView.PickRunGroupNumClickListener() {
                @Override
                public void onClickListener(String groupNum) {
                    Intent intent = new Intent(PickRunItemActivity.this, PickRunItemActivity.class);
                    intent.putExtra(JOB_ID_KEY, response.getGroupId());
                    PickRunItemActivity.this.startActivity(intent);
                }
            });

        } else if (response.getShift() != null) {
            pickRunDetailInfoView.setGroupOrShiftNum(response.getShift().getNumber(), false);
            pickRunDetailInfoView.setJobGroupNumClickListener(new PickRunDetailInfoView.PickRunGroupNumClickListener() {
                @Override
                public void onClickListener(String groupNum) {
                    Intent intent = new Intent(PickRunItemActivity.this, ShiftDetailNewActivity.class);
                    InPacketEntity5_6_5 responsEntity = new InPacketEntity5_6_5();
                    responsEntity.setGuid(response.getShift().getGuid());
                    intent.putExtra("shiftJobInfoKey", responsEntity);
                    PickRunItemActivity.this.startActivity(intent);
                }
            });
        }

        pickRunDetailInfoView.setJobNumber(response.getNumber());
        pickRunDetailInfoView.setReturnFeeValue(response.getReturnFeeText());
        pickRunDetailInfoView.setPriceDetailItems(response.getFees(), response.getEarningDetails());
        pickRunDetailInfoView.setPriceIVClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showtPriceInfoDialog(response.isIncGst());
            }
        });
        pickRunDetailInfoView.setPriceIVClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showtPriceInfoDialog(response.isIncGst());
            }
        });
        pickRunDetailInfoView.setIRN(response.getInternalRef(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTip(getString(R.string.irn), getString(R.string.irn_content_msg));
            }
        });

        // Single jobs, or groups without an item list, show one item count that may be editable
        // through the number editor; groups with items show the per-item list.
        if (!response.isGroupJob() || response.getItems() == null) {
            pickRunDetailInfoView.setIncludesAlcoholValue(response.isIncludeAlcohol());
            pickRunDetailInfoView.setItemNums(response.getTypeDescription(), response.getItemNum());
            pickRunDetailInfoView.setJobNumberEditable(response.isItemNumIsEditable(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showJobNumEditView();
                }
            });
        } else {
            pickRunDetailInfoView.setJobGroupItemNums(response.getItems(), response.isIncludeAlcohol());
        }

        pickRunDetailInfoView.initTrackingView();
        pickRunDetailInfoView.setAuthorityLeave(response.isAuthorityToLeave() ? "Yes" : "No");
        // The tracking code is shown only when the sender is the current user and the code is
        // non-empty.
        if (User.isMe(response.getSender()) && response.getTrackingCode() != null && !"".equals(response.getTrackingCode())) {
            pickRunDetailInfoView.setTrackingCode(response.getTrackingCode());
        }


        // 显示job的demision
        StringBuilder dimenText = new StringBuilder("Dimension (");
        // Builds two strings in step: the title names each positive dimension and the value prints
        // it rounded to whole centimetres, with first marking whether a separator is needed. For
        // W=30, H=0, L=50.4 the title is "Dimension (W x L)" and the value "30cmx50cm".
        StringBuilder dimentions = new StringBuilder();
        boolean first = false;
        float w = response.getWidth();
        float h = response.getHeight();
        float l = response.getLength();
        if (w > 0) {
            first = true;
            dimenText.append("W");
            dimentions.append(String.format("%.0fcm", w));
        }
        if (h > 0) {
            if (first) {
                dimenText.append(" x H");
                dimentions.append(String.format("x%.0fcm", h));
            } else {
                dimenText.append("H");
                dimentions.append(String.format("%.0fcm", h));
            }
            first = true;
        }
        if (l > 0) {
            if (first) {
                dimenText.append(" x L");
                dimentions.append(String.format("x%.0fcm", l));
            } else {
                dimenText.append("L");
                dimentions.append(String.format("%.0fcm", l));
            }
        }
        dimenText.append(")");

        // With all three at zero or below, the section is hidden and the built text is discarded.
        if (l > 0.0 || w > 0.0 || h > 0.0) {
            pickRunDetailInfoView.setDimentsionViewTitle(dimenText.toString());
            pickRunDetailInfoView.setDimentsion(dimentions.toString());
            pickRunDetailInfoView.setShowDimentsionLayout(true);
        } else {
            pickRunDetailInfoView.setShowDimentsionLayout(false);
        }


        // Weight, insurance and description each show their row only for a positive or non-empty
        // value and hide it otherwise.
        if (response.getWeight() > 0) {
            pickRunDetailInfoView.setWeight(response.getWeight() + " kg");
            pickRunDetailInfoView.setShowWeightViewsLayout(true);

        } else {
            pickRunDetailInfoView.setShowWeightViewsLayout(false);
        }
        if (response.getPInsure() > 0) {
            pickRunDetailInfoView.setPIsure(Utils.formatPMoney(response.getPInsure()));
            pickRunDetailInfoView.setShowPIsureViewsLayout(true);
        } else {
            pickRunDetailInfoView.setShowPIsureViewsLayout(false);
        }

        if (response.getDescription() != null && !"".equals(response.getDescription())) {
            pickRunDetailInfoView.setJobDescription(response.getDescription());
            pickRunDetailInfoView.setShowJobDescriptionViewLayout(true);
        } else {
            pickRunDetailInfoView.setShowJobDescriptionViewLayout(false);
        }

        // Tapping an image opens it in a popup view together with the default product drawable.
        pickRunDetailInfoView.setPickRunImageView(response.getImages());
        pickRunDetailInfoView.setPickRunImageClickListener(new PickRunDetailInfoView.PickRunImgClickListener() {
            @Override
            public void onClick(String imgUrl) {
                ImageInfoView iv = new ImageInfoView(PickRunItemActivity.this, imgUrl, R.drawable.product_default_large);
                iv.showPopAtDown();
            }
        });
    }

    /**
     * The GST flag picks which fee message is shown; both pass through StringUtils.formatAppName.
     */
    void showtPriceInfoDialog(boolean isIncGst) {
        if (isIncGst) {
            showTip(getString(R.string.fee), StringUtils.formatAppName(getString(R.string.fee_inclGst_msg)));
        } else {
            showTip(getString(R.string.fee), StringUtils.formatAppName(getString(R.string.fee_nogst_msg)));
        }
    }

    /**
     * The description view is created once and reused; flag 0 is set for pickup, 1 otherwise.
     */
    void showAddressTypeDescDialog(boolean isPickUp) {
        if (addressTypeDescView == null) {
            addressTypeDescView = new AddressTypeDescView(this);
        }
        addressTypeDescView.setStatusFlag(isPickUp ? 0 : 1);
        addressTypeDescView.show();
    }

    /**
     * Display The Address Info
     *
     * @param addressNote
     */
    void showAddressNoteView(AddressNote addressNote) {
        // A new note view is built for every tap.
        AddressNoteView addressNoteView = new AddressNoteView(this, addressNote);
        addressNoteView.setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        addressNoteView.show();
    }

    /**
     * The editor and its listener are created once; each opening reloads the current item count,
     * and a confirmed change goes to executeCMD_2_8_6.
     */
    void showJobNumEditView() {

        if (mJobNumItemEditView == null) {
            mJobNumItemEditView = new JobNumItemEditView(this, true);

            mJobNumItemEditView.setItemNumberChangeListener(new JobNumItemEditView.ItemNumberChangeListener() {
                @Override
                public void onItemNumberChange(int newItemNum) {
                    executeCMD_2_8_6(newItemNum);
                }
            });

        }

        mJobNumItemEditView.setItemNum(pickRunDetail.getItemNum());
        mJobNumItemEditView.show();

    }

    void showNavigationDialog(Address address) {
        SelectNavigationAppManager.getInstance().showNavigations(mContext, address);
    }

    /**
     * Sends the job id and new count with CMD_2_8_6. On success it closes the editor, shows the
     * approval tip and stores the new count. For non-group jobs only, it also redraws the count
     * and broadcasts that job info needs refreshing.
     */
    void executeCMD_2_8_6(final int newItemNum) {
        OutPacketEntity2_8_6 outPacketEntity = new OutPacketEntity2_8_6(pickRunDetail.getId(), newItemNum);
        new CommonCMDTask<InPacketEntity2_8_6>(this.mContext, false, "", CMDType.CMD_2_8_6) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_6> commonEntity) {
                super.onLogicSuccess(commonEntity);
                if (mJobNumItemEditView != null) {
                    mJobNumItemEditView.dismiss();
                }

                showItemNumEditSuccessTip();


                // The local count changes at once; the next loadData replaces it with whatever the
                // server returns.
                pickRunDetail.setItemNum(newItemNum);

                if (!pickRunDetail.isGroupJob()) {
                    pickRunDetailInfoView.setItemNums(pickRunDetail.getTypeDescription(), pickRunDetail.getItemNum());
                    EventBusUtils.sendMyJobInfoNeedRefresh();
                }
            }
        }.execute(new OutPacketBaseEntity[]{outPacketEntity});
    }

    void showItemNumEditSuccessTip() {
        showTip("Update number of items", "Your update request has been submitted. This will need to be approved by administrator.");
    }

    /**
     * Used by the address contact buttons, with request code 121 for pickup and 122 for delivery.
     * When the permission arrives later, onRequestPermissionsResult reads the contact number from
     * pickRunDetail's addresses, not the number given here.
     */
    void callPhoneWithPermission(int requestCode, final String number, boolean isPickup) {
        if (UsePermissionManager.getInstance().checkCallPhonePermission(PickRunItemActivity.this, requestCode)) {
            Utils.callPhoneDialog(mContext, number, pickRunDetail.getId(), isPickup ? "0" : "1");
        }
    }

    /**
     * Three buttons: index 0 calls, 1 opens the SMS screen, 2 only dismisses.
     */
    void showCallContactDialog(final String number, final boolean isPickup) {


        final CommonVerticalDialogView popView = new CommonVerticalDialogView(this, getString(R.string.call), null,
                new String[]{getString(R.string.call_number), getString(R.string.send_sms), getString(R.string.cancel)});
        popView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int index) {
                popView.dismiss();
                if (index == 0) {
                    callPhoneWithPermission(isPickup ? requstPickingUpPermissionCode : requstDeliveringPermissionCode, number, isPickup);
                } else if (index == 1) {
                    sendSMS(number);
                }
            }
        });

        popView.show();

    }

    /**
     * The number travels to SendSmsActivity in the bundle under sendSmsPhoneNumberKey.
     */
    void sendSMS(String number) {
        Bundle bundle = new Bundle();
        bundle.putString("sendSmsPhoneNumberKey", number);
        jumpTo(SendSmsActivity.class, bundle);
    }

    /**
     * Codes 121 and 122 mark contact calls from the address rows and 111 calls from the help
     * dialog; onRequestPermissionsResult hands any other code to the status work view.
     */
    private final int requstPickingUpPermissionCode = 121;
    private final int requstDeliveringPermissionCode = 122;
    public final static int requstPhonePermissionCode = 111;

    /**
     * On denial it returns early when no permissions were reported. If any permission now has no
     * rationale and is still not granted, meaning the user chose not to be asked again, codes 100
     * and 101 get a dialog about camera or photo storage access. Every denial then returns; on a
     * grant the request code picks the call to place.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (!Utils.verifyPermissions(grantResults)) {
            if (permissions.length == 0) {
                return;
            }
            boolean neverAsk = false;
            for (String permission : permissions) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission) && ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    neverAsk = true;
                }
            }
            if (neverAsk) {
                if (requestCode == 100) {
                    Utils.showPermissionNeverAskDilalog(this, getString(R.string.enable_camera_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_camera_or_storage_access_msg)));
                } else if (requestCode == 101) {
                    Utils.showPermissionNeverAskDilalog(this, getString(R.string.enable_photo_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_photo_or_storage_access_msg)));
                }
            }
            return;
        }
        if (requestCode == requstPickingUpPermissionCode) {
            Utils.callPhoneDialog(mContext, pickRunDetail.getPickupAddress().getContactNumber(), pickRunDetail.getId(), "0");
        } else if (requestCode == requstDeliveringPermissionCode) {
            Utils.callPhoneDialog(mContext, pickRunDetail.getArrivalAddress().getContactNumber(), pickRunDetail.getId(), "1");
        } else if (requestCode == requstPhonePermissionCode) {
            // Same arguments as callPhoneWithPermission(), so a delayed grant places the call the
            // user picked in the help dialog.
            Utils.callPhoneDialog(mContext, callNumber, callType == 0 ? 0 : pickRunDetail.getId(), callType == 2 ? "1" : "0");
        } else {
            // Codes not owned by this screen go to the status work view.
            if (mStatusWorkView != null) {
                mStatusWorkView.onRequestPermissionsResult(requestCode);
            }
        }
    }

    /**
     * Only RESULT_OK results are forwarded to the status work view; any other result code is
     * dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (mStatusWorkView != null) {
            mStatusWorkView.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean isJobListSwipeComplete() {
        return isJobListSwipeComplete;
    }

    /**
     * Shift guid sent with the CMD_5_9_1 and CMD_5_9_2 requests; empty unless the cached entity
     * carried a guid.
     */
    private String shiftGuidId = "";
    /**
     * Static, so one list is shared by every instance; updateDetailVIew clears it on each redraw.
     */
    private static final ArrayList<ImageSlideItemModel> datalist = new ArrayList<>();

    private int mslideTopOffSet = 100;
    private boolean isShowComment = true;
    /**
     * Creation time of this instance, used as its key with the map fragment manager from
     * initGoogleMapView until onDestroy.
     */
    private final long mapUserInMillis = System.currentTimeMillis();
    private boolean isGuideViewFlag = true;

    /**
     * The offline tip hides on reconnect and shows on disconnect.
     */
    @Override
    public void onConnect(SCNetStateUtil.NetType netType) {
        super.onConnect(netType);
        offlineWorkingTipView.setVisibility(View.GONE);
    }

    @Override
    public void onDisConnect() {
        super.onDisConnect();
        offlineWorkingTipView.setVisibility(View.VISIBLE);
    }

    /**
     * Releases the map usage record keyed by mapUserInMillis, the EventBus registration and any
     * RxBus subscriptions of this object.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GoogleMapFragmentManager.getInstance().clearMapUsingRecorder(mapUserInMillis);
        EventBus.getDefault().unregister(this);
        RxBus.getInstance().unSubscribe(this);
    }

    /**
     * The id sent is cachePickRunInfo's, or jobId when no cached entity was passed. The response is
     * converted into an InPacketEntity2_6_3 that replaces the cache and the detail, then the full
     * view is redrawn.
     */
    void loadData() {
        OutPacketEntity5_9_1 outPacketEntity = new OutPacketEntity5_9_1(shiftGuidId);
        outPacketEntity.setJobId(cachePickRunInfo != null ? cachePickRunInfo.getId() : jobId);
        // The task is typed Object and the result is parsed from resultStr by hand; a null parse
        // leaves the screen as it was.
        new CommonCMDTask<Object>(this.mContext, true, true, CMDType.CMD_5_9_2) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<Object> commonEntity) {
                InPacketEntity5_9_2 responsEntity = SCJSONUtil.jsonStrToEntity(commonEntity.resultStr, InPacketEntity5_9_2.class);
                if (responsEntity != null) {
                    cachePickRunInfo = PickRunDataUtils.getInstance().setPickRunDataDeal(responsEntity);
                    initCacheView();
                }
            }
        }.execute(new OutPacketBaseEntity[]{outPacketEntity});
    }

    /**
     * Drive the map size and current-jobs toggles; both start false.
     */
    boolean isMapOpen = false;
    boolean isShowCurrentJobs = false;

    /**
     * Set once a take request succeeds; the back key, the left title button and the take success
     * dialog all branch on it.
     */
    private boolean isTakeButtonSuccess = false;

    /**
     * Posts CMD_5_9_1 with the shift guid and the pick run id. The flag is set as soon as the
     * server reports success, even if the result cannot be parsed. A parsed result replaces both
     * cache and detail and redraws everything, including the bottom view.
     */
    void doTakePickRun(int id) {

        OutPacketEntity5_9_1 outPacketEntity = new OutPacketEntity5_9_1(shiftGuidId);
        outPacketEntity.setJobId(id);
        new CommonCMDTask<InPacketEntity5_6_9>(this.mContext, true, true, CMDType.CMD_5_9_1) {
            @Override
            public void onLogicSuccess(final InPacketCommonEntity<InPacketEntity5_6_9> commonEntity) {
                if (commonEntity.getSuccess()) {
                    isTakeButtonSuccess = true;
                    InPacketEntity5_9_1 responsEntity = SCJSONUtil.jsonStrToEntity(commonEntity.resultStr, InPacketEntity5_9_1.class);
                    if (responsEntity != null) {
                        cachePickRunInfo = PickRunDataUtils.getInstance().setPickRunDataDeal(responsEntity);
                        pickRunDetail = cachePickRunInfo;
                        updateJobInfoView(pickRunDetail, false);
                    }
                }
            }
        }.execute(new OutPacketBaseEntity[]{outPacketEntity});
    }

    /**
     * Posts CMD_5_9_3 with an OutPacketEntity2_7_2 for the given id. The converted result is drawn
     * but not stored, so pickRunDetail and cachePickRunInfo keep their values and the map part
     * still reads pickRunDetail.
     */
    private void executeCMD_5_9_3(int jobId) {
        OutPacketEntity2_7_2 outPacketEntity = new OutPacketEntity2_7_2(jobId);
        new CommonCMDTask<InPacketEntity5_9_2>(this.mContext, true, true, CMDType.CMD_5_9_3) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_9_2> commonEntity) {
                InPacketEntity5_9_2 responsEntity = SCJSONUtil.jsonStrToEntity(commonEntity.resultStr, InPacketEntity5_9_2.class);
                if (responsEntity != null) {
                    InPacketEntity2_6_3 pickRunInfo = PickRunDataUtils.getInstance().setPickRunDataDeal(responsEntity);
                    updateJobInfoView(pickRunInfo, false);
                }
            }
        }.execute(new OutPacketBaseEntity[]{outPacketEntity});
    }


    /**
     * One-button dialog that tapping outside does not close. On confirm after a successful take it
     * posts a next-state push with PICKING_UP and a take-to-browse event for jobId; otherwise it
     * closes the screen.
     */
    void showTakeSuccessDialog() {
        CommonDialog promptDialog = DialogUtils.createCommonDialog(mContext, getString(R.string.ppost_name), getString(R.string.take_pick_run_success_msg), null);
        promptDialog.setConfirmButton(getString(R.string.ok));
        promptDialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isTakeButtonSuccess) {
                    EventBusUtils.sendJobNextPush(jobId, JobStatusView.JobViewStatus.PICKING_UP);
                    EventBusUtils.sendTakeJobToBrowse(jobId);
                } else {
                    finish();
                }
            }
        });
        promptDialog.setCanceledOnTouchOutside(false);
        promptDialog.show();
    }

    /**
     * The back key mirrors the left title button, including closing the open PickRunActivity and
     * ShiftDetailNewActivity after a successful take; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /*获取事件码*/
        int keyCodeed = event.getKeyCode();
        /*
         监听返回键
          */
        if (keyCodeed == KeyEvent.KEYCODE_BACK) {
            if (isTakeButtonSuccess) {
                finish();
                if (PickRunActivity.pickRunActvity != null) {
                    PickRunActivity.pickRunActvity.finish();
                }
                if (ShiftDetailNewActivity.shiftDetailActivity != null) {
                    ShiftDetailNewActivity.shiftDetailActivity.finish();
                }

            } else {
                finish();
            }
            // Returning true stops the default back handling, since finish has already been called
            // on this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
