/*
 * Shows one delivery job and lets the signed-in user act on it. The job id, a cached job entity
 * and the pick-run flags come in through the launch Intent. frameworkInitBaseData reads them,
 * initCacheView draws from the cached entity or a stored database copy, and onResume then reloads
 * from the network through loadData, or loadPickRunData for pick-run jobs. Every refresh goes
 * through updateJobInfoView, which asks JobController for the viewer's role and job state and then
 * redraws the title bar, map, details panel and status/action bar. Actions from that bar and from
 * dialogs become CommonCMDTask requests, and screens launched for a result report back through
 * onActivityResult by request code. Most handlers read and mutate the shared jobDetail field, so
 * it must be loaded before those actions run.
 */
package au.com.ixtenex.module.jobs;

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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.ImageDataManager;
import au.com.ixtenex.model.SelectNavigationAppManager;
import au.com.ixtenex.model.WaitingJobMarkerManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_2;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_4;
import au.com.ixtenex.model.inpacket.InPacketEntity2_7_1;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_1;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_17;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_2;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_4;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_6;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_7;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_9;
import au.com.ixtenex.model.inpacket.InPacketEntity2_9_2;
import au.com.ixtenex.model.inpacket.InPacketEntity2_9_2_Media;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_8;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_5;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_8;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_9;
import au.com.ixtenex.model.inpacket.InPacketEntity5_9_1;
import au.com.ixtenex.model.inpacket.InPacketEntity5_9_2;
import au.com.ixtenex.model.inpacket.InPacketEntity6_0_8;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.inpacket.base.AddressNote;
import au.com.ixtenex.model.inpacket.base.Avatar;
import au.com.ixtenex.model.inpacket.base.RoleInfo;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.offline.OfflineDataHandler;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_6_4;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_7_2;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_10;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_17;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_6;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_7;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_9_2;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_3_8;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_7_6;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_9_1;
import au.com.ixtenex.model.view.CommentItemViewEntity;
import au.com.ixtenex.model.view.DisputePushEntity;
import au.com.ixtenex.model.view.JobCommentPushEntity;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.account.FavoriteAreasActivity;
import au.com.ixtenex.module.common.JobCommentActivity;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.jobs.controller.GoogleMapFragmentManager;
import au.com.ixtenex.module.jobs.controller.JobWaitingController;
import au.com.ixtenex.module.jobs.controller.UsePermissionManager;
import au.com.ixtenex.module.jobs.createjob.CreateJobActivity;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.module.jobs.state.BiddingRunnerFragment;
import au.com.ixtenex.module.jobs.state.BiddingSenderFragment;
import au.com.ixtenex.module.jobs.state.CompleteRunnerFragment;
import au.com.ixtenex.module.jobs.state.CompleteSenderFragment;
import au.com.ixtenex.module.jobs.state.DeliveringRunnerFragment;
import au.com.ixtenex.module.jobs.state.DeliveringSenderFragment;
import au.com.ixtenex.module.jobs.state.PickingupRunnerFragment;
import au.com.ixtenex.module.jobs.state.PickingupSenderFragment;
import au.com.ixtenex.module.jobstate.JobStateConstant;
import au.com.ixtenex.module.jobstate.jobcontroller.JobController;
import au.com.ixtenex.module.scan.ScanBarActivity;
import au.com.ixtenex.module.shift.pickRun.PickRunActivity;
import au.com.ixtenex.module.shift.pickRun.data.PickRunDataUtils;
import au.com.ixtenex.module.shift.shiftDetailsNew.ShiftDetailNewActivity;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.MyList;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.statusBar.StatusBarUtil;
import au.com.ixtenex.view.AddressNoteView;
import au.com.ixtenex.view.AddressTypeDescView;
import au.com.ixtenex.view.CallHelpView;
import au.com.ixtenex.view.CommentsCallbackView;
import au.com.ixtenex.view.CommonVerticalDialogView;
import au.com.ixtenex.view.ImageInfoView;
import au.com.ixtenex.view.JobCommentPaymentIssueView;
import au.com.ixtenex.view.JobDetailAddressItemView;
import au.com.ixtenex.view.JobDetailBidJobView;
import au.com.ixtenex.view.JobDetailMapView;
import au.com.ixtenex.view.JobDetailStatusWorkView;
import au.com.ixtenex.view.JobDetailStatusWorkView.JobDetailStatusFlag;
import au.com.ixtenex.view.JobNumItemEditView;
import au.com.ixtenex.view.JobStatusView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.NotDeliverableView;
import au.com.ixtenex.view.ObjectAdditionalInfoView;
import au.com.ixtenex.view.OfflineWorkingTipView;
import au.com.ixtenex.view.SenderItemView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.userGuide.GuideBean;
import au.com.ixtenex.view.userGuide.GuideUtils;

import com.fourmob.poppyview.NotifyingScrollView;
import com.fourmob.poppyview.PoppyViewHelper;
import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.view.component.ImageSlide.ImageSlideItemModel;
import com.seldatix.framework.network.netstate.SCNetStateReceiverManager;
import com.seldatix.framework.network.netstate.SCNetStateUtil;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.util.RegisterPushEntity;
import com.seldatix.task.util.RxBus;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class JobDetailActivity extends AbsBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Intent extra that carries the job id. frameworkInitBaseData reads it with a default of -1,
     * and only an id other than -1 is copied into DataManager, which is where loadData takes its
     * id from.
     */
    public static final String JOB_ID_KEY = "JobDetailActivity_JOB_ID_KEY";
    /**
     * Extra name under which executeCMD_2_6_4 puts the job id into the result Intent before it
     * finishes.
     */
    public static String JOBFORRESULT = "jobId";
    /**
     * Intent extra holding a serialized InPacketEntity2_6_3. initCacheView draws it at once, and
     * the title bar uses its comment count and number before any network data arrives.
     */
    public static final String JOBCACHEKEY = "JobDetailActivity_JOBCACHE_KEY";
    /**
     * When this extra is true, refreshes go through loadPickRunData instead of loadData. A back
     * press after a successful take also finishes the pick-run and shift-detail screens.
     */
    public static final String ISPICKRUNFLAG = "JobDetailActivity_isPickRunFlag_KEY";
    /**
     * Shift guid passed to OutPacketEntity5_9_1 by both pick-run requests.
     */
    public static final String SHIFTGUIDKEY = "JobDetailActivity_SHIFTGUID_KEY";
    /**
     * isJobListSwipeComplete key
     */
    public static final String JOBLISTSWIPECOMPLETE = "jobListSwipeComplete";
    /**
     * Static reload switch. installViews sets it to true, and onResume resets it to false before
     * it reloads. So the first resume after creation loads from the network, and any code that
     * sets it again forces one more reload on the next resume.
     */
    public static boolean needRefleshData = false;
    /**
     * Request code used when the edit button opens CreateJobActivity with the current jobDetail.
     */
    public static int EDITJOBREQUEST = 12389;
    public static boolean hasAssign;
    /**
     * Static, so every instance shares this list. updateDetailVIew clears it on each refresh.
     */
    private static final ArrayList<ImageSlideItemModel> datalist = new ArrayList<>();

    /**
     * Used by callPhoneWithPermission() when it checks the call permission. When that grant
     * arrives, onRequestPermissionsResult dials callNumber with the same callType mapping.
     */
    public static final int requstPhonePermissionCode = 111;
    /**
     * When this grant arrives, onRequestPermissionsResult dials the pickup contact number with
     * flag "0". showCallContactDialog passes this code for every call it starts.
     */
    private final int requstPickingUpPermissionCode = 121;
    /**
     * When this grant arrives, onRequestPermissionsResult dials the arrival contact number with
     * flag "1".
     */
    private final int requstDeliveringPermissionCode = 122;
    public int jobId;
    /**
     * Request code for JobDetailNotDeliverableImageActivity. Its OK result is not handled here
     * directly; it reaches mStatusWorkView through the forwarding in onActivityResult.
     */
    private final int notDeliverableRequestCode = 123;
    /**
     * Request code for choosing a not-deliverable reason in SearchviewFilterActivity. The chosen
     * text is written back into notDeliverableView.
     */
    private final int requestNotDeliverableReasonCode = 10001;
    /**
     * Taken once when the instance is created. It is the key under which initGoogleMapView
     * registers this screen's map use, and onDestroy passes the same key to clearMapUsingRecorder
     * to release it.
     */
    private final long mapUserInMillis = System.currentTimeMillis();
    @InjectView(id = R.id.job_status_work_view)
    private JobDetailStatusWorkView mStatusWorkView;
    @InjectView(id = R.id.mySrollView)
    private NotifyingScrollView myScrollView;
    @InjectView(id = R.id.jobDetailMapView)
    private JobDetailMapView mJobdetailMapView;
    @InjectView(id = R.id.objectAdditionalInfoView)
    private ObjectAdditionalInfoView objectAdditionalInfoView;

    @InjectView(id = R.id.recipientItemView)
    private SenderItemView recipientItemView;
    @InjectView(id = R.id.job_detail_offline_tip_view)
    private OfflineWorkingTipView offlineWorkingTipView;
    /**
     * Created in frameworkInitBaseData with saveImagePath. It drives the photo action and handles
     * the camera or gallery results that onActivityResult does not claim.
     */
    private PickPictureController mPickPictureController;
    private String saveImagePath;
    /**
     * Number the generic call dialog dials. showCallHelpDialog sets it before calling
     * showCallPhoneDialog, and the waiting controller's onCallNumber reuses whatever value was
     * stored last.
     */
    private String callNumber;
    /**
     * Selects the dial arguments. 0 is the support number (job id passed as 0, flag "0"), 1 is the
     * pickup contact (flag "0") and 2 is the arrival contact (flag "1").
     */
    private int callType;
    private JobController mJobController;
    private JobWaitingController mJobWaitingController;
    private CommentsCallbackView mCommentsCallbackView;
    /**
     * Set from the callback view when confirm is pressed. A value of 0 is treated as "no time
     * chosen".
     */
    private int callbackTime;
    private String callbackReason;
    private PickingupRunnerFragment mPickingupRunnerFragment;
    DeliveringRunnerFragment runnerDeliveringFragment;
    JobNumItemEditView mJobNumItemEditView;
    /**
     * Current job shown on screen. It is null until the cache, the database or the network
     * supplies one, and event handlers and action callbacks dereference it directly, so they must
     * only run after a load.
     */
    private InPacketEntity2_6_3 jobDetail;
    /**
     * Job passed in through JOBCACHEKEY, or rebuilt by PickRunDataUtils after a pick-run request.
     * In pick-run mode initCacheView copies it straight into jobDetail.
     */
    private InPacketEntity2_6_3 cacheJobInfo;
    private boolean isJobListSwipeComplete = false;
    /**
     * When true and an upload succeeds, uploadImage sends the image id through
     * executeReUploadPodData instead of posting it as a comment. The photo action clears it first.
     */
    private boolean isReUploadPod = false;
    /**
     * Static pointer to the most recent instance, set in installViews.
     */
    public static JobDetailActivity jobDetailActivity = null;
    FragmentManager mFragmentManager;
    private boolean isPickRunFlag;
    private String shiftGuidId = "";
    BiddingRunnerFragment mBiddingRunnerFragment;
    private ArrayList<InPacketEntity5_3_8> mCurrentJobs = new ArrayList<>();
    private Boolean isFirstCome = true;

    /**
     * Read from the "detailflag" extra. A value of 1 makes installViews set RESULT_OK and show the
     * congratulations dialog.
     */
    private int detailFlag = 0;
    private int mslideTopOffSet = 100;
    /**
     * Gates the unread-comment badge that onResume computes.
     */
    private boolean isShowComment = true;
    private NotDeliverableView notDeliverableView;

    /**
     * Allowed view statuses for each job state, read by validateState. For example, sender_bidding
     * holds BIDDING and runner_pickingUp holds DELIVERING; every other key maps to an empty list,
     * so those states accept no status.
     */
    static HashMap<JobStateConstant, ArrayList<JobStatusView.JobViewStatus>> map = new HashMap<>();

    static {
        map.put(JobStateConstant.runner_bidding, new MyList<>());
        map.put(
                JobStateConstant.sender_bidding,
                new MyList<JobStatusView.JobViewStatus>().addItem(JobStatusView.JobViewStatus.BIDDING)
        );
        map.put(
                JobStateConstant.runner_pickingUp,
                new MyList<JobStatusView.JobViewStatus>().addItem(JobStatusView.JobViewStatus.DELIVERING)
        );
        map.put(JobStateConstant.sender_pickingUp, new MyList<>());
        map.put(JobStateConstant.runner_delivering, new MyList<>());
        map.put(JobStateConstant.sender_delivering, new MyList<>());
        map.put(JobStateConstant.runner_complete, new MyList<>());
        map.put(JobStateConstant.sender_complete, new MyList<>());


    }

    /**
     * Returns true only when c has an entry whose list contains s. For example, (sender_bidding,
     * BIDDING) gives true, while a state with an empty list, or with no entry at all, gives false.
     */
    protected Boolean validateState(JobStateConstant c, JobStatusView.JobViewStatus s) {

        Boolean flag = false;
        ArrayList<JobStatusView.JobViewStatus> statuses = map.get(c);
        if (statuses != null) {
            flag = statuses.contains(s);

        }
        return flag;
    }


    @Override
    public JobDetailActivity getContext() {
        return this;
    }


    /**
     * Reads every launch extra before the views are built, so that installViews and
     * frameworkInitTitleBar can use jobId, cacheJobInfo and the flags.
     */
    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        // -1 marks a missing id. The check below then leaves DataManager's stored id as it was.
        jobId = getIntent().getIntExtra(JOB_ID_KEY, -1);
        detailFlag = getIntent().getIntExtra("detailflag", 0);
        isJobListSwipeComplete = getIntent().getBooleanExtra(JOBLISTSWIPECOMPLETE, false);
        if (jobId != -1) {
            DataManager.getInstance().setJobId(jobId);
        }
        cacheJobInfo = (InPacketEntity2_6_3) getIntent()
                .getSerializableExtra(JobDetailActivity.JOBCACHEKEY);
        isPickRunFlag = getIntent().getBooleanExtra(ISPICKRUNFLAG, false);
        shiftGuidId = getIntent().getStringExtra(SHIFTGUIDKEY);
        L.d(DEBUG_TAG, "jobId=", jobId);
        // Output file for pictures taken for job comments, placed under this app's external
        // pictures directory. PickPictureController receives the same path.
        saveImagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath()
                + File.separator + "/images" + File.separator + "jobcomment.jpg";
        mPickPictureController = new PickPictureController(saveImagePath, mContext, this, false);
    }

    @Override
    public void installViews() {
        // Sets this instance as the static reference and raises needRefleshData so the first
        // onResume reloads.
        super.installViews();
        jobDetailActivity = this;
        needRefleshData = true;
        // Starts the offline banner in step with the current connection. onConnect and
        // onDisConnect keep it updated after that.
        offlineWorkingTipView.setVisibility(
                SCNetStateReceiverManager.checkIsNetworkAvailable(this) ? View.GONE : View.VISIBLE);
        offlineWorkingTipView.initViews(getContext());
        // Must be created before initCacheView, because updateJobInfoView calls mJobController on
        // every redraw.
        mJobController = new JobController(mContext);
        mJobdetailMapView.initGoogleMapView(this, mapUserInMillis);
        mJobdetailMapView.setAddressTypeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mJobdetailMapView.showOrHidenAddressTypeV();
            }
        });

        if (detailFlag == 1) {
            setResult(RESULT_OK);
            showCreateJobDialog(getString(R.string.congratulations_post_job));
        }
        // Draws cached data first. doSubscribe and the EventBus registration follow, so pushes
        // only reach a screen that already has its views and controller.
        initCacheView();
        doSubscribe();
        EventBus.getDefault().register(this);

    }

    /**
     * Picks the first job to show without using the network. In pick-run mode the passed entity is
     * always used. Otherwise the passed entity is drawn, but it becomes jobDetail only when it has
     * a runner; without one it is drawn with the light redraw (no map or action bar). A stored
     * database copy then replaces it when there is no cached entity, or when the database copy is
     * judged current by the date rule below. A failed database read leaves the cached drawing in
     * place.
     */
    void initCacheView() {

        if (isPickRunFlag) {
            jobDetail = cacheJobInfo;
            updateJobInfoView(cacheJobInfo, jobDetail == null);
        } else {
            if (cacheJobInfo != null) {
                if (cacheJobInfo.getRunner() != null) {
                    jobDetail = cacheJobInfo;
                }
                updateJobInfoView(cacheJobInfo, jobDetail == null);
            }
            try {
                InPacketEntity2_6_3 dbJobDetail = OfflineDataHandler.getInstance().getJobDetailFromDB(jobId);
                if (cacheJobInfo == null && dbJobDetail != null) {
                    jobDetail = dbJobDetail;
                    updateJobInfoView(dbJobDetail, false);
                } else if (dbJobDetail != null && cacheJobInfo != null) {
                    // The database copy wins when the cached date is blank, when both dates are
                    // equal, or when Utils.isChooseDateOutArrivelDate(dbDate, cacheDate) holds. A
                    // cached entity with a different, non-blank date that fails that check stays
                    // on screen.
                    if (Utils.isBlankStr(cacheJobInfo.getDateUpdated()) || dbJobDetail.getDateUpdated().equals(cacheJobInfo.getDateUpdated()) || Utils.isChooseDateOutArrivelDate(dbJobDetail.getDateUpdated(), cacheJobInfo.getDateUpdated())) {
                        jobDetail = dbJobDetail;
                        updateJobInfoView(dbJobDetail, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Single-button dialog; pressing it only cancels the dialog.
     */
    public void showCreateJobDialog(String msg) {
        CommonDialog dialog = DialogUtils.createCommonDialog(getContext(),
                getString(R.string.congratulations),
                msg,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        dialog.setConfirmButton(getString(R.string.ok));
        dialog.show();
    }

    /**
     * Counts a pushed comment for this job only. It raises the badge by one and also raises
     * jobDetail's comment total, which onResume later passes to Utils.getUnReadCommentNum.
     */
    public void onEventMainThread(JobCommentPushEntity entity) {
        if (entity != null && entity.getJobId() == jobId) {
            int commentNum = mNaviBarView.getRightTextMsgNum() + 1;
            jobDetail.setComments(jobDetail.getComments() + 1);
            mNaviBarView.setRightMsgNum(commentNum);
        }
    }

    /**
     * The event carries the job id as a string, which is parsed to compare it with jobId. On a
     * match only the local waiting flag is cleared. onEventMainThread for the same event type does
     * the fuller update.
     */
    public void onEvent(OutPacketEntity2_8_10 entity) {
        if (entity != null && Integer.parseInt(entity.getId()) == jobId) {
            jobDetail.setWaiting(false);
        }
    }


    /**
     * Any InPacketEntity2_8_9 or 5.3.8 push reloads; this one refreshes only the current-jobs list
     * used by the map overlay.
     */
    public void onEvent(InPacketEntity5_3_8 obj) {
        loadCurrentJob();
    }

    /**
     * Reloads the job through the path that matches the screen mode.
     */
    public void onEvent(InPacketEntity2_8_9 entity) {
        if (isPickRunFlag) {
            loadPickRunData();
        } else {
            loadData(false);
        }
    }

    /**
     * Replaces the job only when the pushed entity has the same id, and then does a full redraw.
     */
    public void onEvent(InPacketEntity2_6_3 obj) {
        if (obj != null && obj.getId() == jobDetail.getId()) {
            jobDetail = obj;
            updateJobInfoView(obj, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the unread badge on every resume from jobDetail's comment total.
        if (jobDetail != null && isShowComment) {
            int unReadCommentNum = Utils.getUnReadCommentNum(jobDetail.getComments(), jobId);
            mNaviBarView.setRightMsgNum(unReadCommentNum);
        }
        // Consumes the reload switch before the requests start. The current-jobs overlay data is
        // refreshed in both modes.
        if (needRefleshData == true) {
            needRefleshData = false;
            if (isPickRunFlag) {
                loadPickRunData();
            } else {
                loadData(false);
            }
            loadCurrentJob();
        }

    }

    /**
     * Switches the screen to another job. The id must also go into DataManager, because loadData
     * reads it from there and not from the field.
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

    @Override
    public void registerEvents() {
        super.registerEvents();
        // A press lets the scroll view intercept again. Every later event of the gesture blocks
        // interception, so drags pan the map instead of scrolling the page. Returning false still
        // passes the touch to the map.
        mJobdetailMapView.setMapViewOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    myScrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    myScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        mJobdetailMapView.setCloseOrOpenClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Toggles the map between 320 dp and the full screen height. isMapOpen is read
                // before it flips, so an open map shrinks back to 320 dp.
                ViewGroup.LayoutParams layoutParams = mJobdetailMapView.getLayoutParams();
                if (isMapOpen) {
                    layoutParams.height = Utils.dipToPixels(mContext, 320);
                } else {
                    layoutParams.height = (Utils.getScreenHeight(getContext()));

                }
                mJobdetailMapView.setLayoutParams(layoutParams);
                isMapOpen = !isMapOpen;
                mJobdetailMapView.setOpenOrCloseMap(isMapOpen);

            }
        });

        // Shows or hides the current-jobs markers, using the list that loadCurrentJob keeps
        // filled.
        mJobdetailMapView.setCurrentJobsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowCurrentJobs = !isShowCurrentJobs;
                mJobdetailMapView.setCurrentJobsShowOrNot(mCurrentJobs, isShowCurrentJobs);
            }
        });


        // Info icon beside the price; opens a single-button explanation dialog.
        objectAdditionalInfoView.promptView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonDialog dialog = DialogUtils.createCommonDialog(mContext, getString(R.string.price_title_hint), Utils.getString(R.string.price_hint), null);
                dialog.setConfirmButton(getString(R.string.ok));
                dialog.show();
            }
        });

        mStatusWorkView.initClickListener();
        mStatusWorkView.setWorkCallBack(new JobDetailStatusWorkView.JobWorkCallBack() {
            @Override
            public void onAppliedJob(InPacketEntity2_7_1 obj, boolean isPickRunJobFlag) {
                loadData(true);
            }

            // Withdrawing a bid is applied locally by resetting the bid id and redrawing, with no
            // reload.
            @Override
            public void onCancelApplied(boolean isPickRunJobFlag) {
                jobDetail.setBidId(0);
                updateJobInfoView(jobDetail, false);
            }

            @Override
            public void onToParcelPoint(boolean isCpDelivering) {
                jobDetail.setCpDelivering(isCpDelivering);
                updateJobInfoView(jobDetail, false);
            }

            @Override
            public void onNotDeliverable(InPacketEntity2_6_2 inDetailEntity, boolean isPickUpNotDeliverableFlag) {
                showNotDeliverableView(false, inDetailEntity);
            }

            @Override
            public void onPickRunTakeShiftJobs(JobDetailBidJobView view, int jobId) {
                // Closes the take sheet before the pick-run take request is sent.
                if (view.isShowing()) {
                    view.dismiss();
                }
                doTakePickRun(jobId);
            }

            @Override
            public void onActionsClick(int actionType) {


                // The photo action resets isReUploadPod, so the picked image is posted as a job
                // comment.
                if (JobDetailStatusFlag.photoFlag == actionType) {// pick picture
                    isReUploadPod = false;
                    mPickPictureController.showPickPicDialog();
                } else if (JobDetailStatusFlag.waitingFlag == actionType) {// stop/start waiting
                    // When the job is already waiting, startWaiting toggles it off with no checks.
                    // Otherwise the distance check runs first and may ask for confirmation.
                    if (jobDetail.isWaiting()) {
                        startWaiting();
                    } else {
                        checkWaitingDistance();
                    }


                } else if (JobDetailStatusFlag.arrivedFlag == actionType) {// arrived
                    clickArrived(jobDetail.getId());

                } else if (JobDetailStatusFlag.returnFlag == actionType) {
                } else if (JobDetailStatusFlag.cancelFlag == actionType) {// cancel job
                    showCancelJobReasonDialog();

                } else if (JobDetailStatusFlag.cancelToCpNameFlag == actionType) {// cancel job
                    showCancelJobReasonDialog();

                } else if (JobDetailStatusFlag.callbackFlag == actionType) {// callback

                    showCallbackDialog();
                } else if (JobDetailStatusFlag.scannerFlag == actionType) {// scan bar code
                    Intent intent = new Intent(getContext(), ScanBarActivity.class);
                    intent.putExtra("isJobCommentScanKey", true);
                    startActivityForResult(intent, requestScanResult);
                } else if (JobDetailStatusFlag.paymentIssueFlag == actionType) {// payment issue
                    showPaymentIssueView();
                } else if (JobDetailStatusFlag.setFavoriteAreaFlag == actionType) {// favorite areas
                    jumpTo(FavoriteAreasActivity.class);
                } else if (JobDetailStatusFlag.etaFlag == actionType) {
                }
            }

            @Override
            public void onEtaSetted(boolean isPickUpEta, String etaText, boolean isSender, int etaHours) {
                if (isPickUpEta) {
                    jobDetail.setExpectedPickupTime(etaText);
                } else {
                    jobDetail.setExpectedArrivalTime(etaText);
                }
                mStatusWorkView.refreshActionsView(jobDetail);
                updateJobInfoView(jobDetail, false);
            }
        });

    }

    /**
     * The view is created once and reused, but all three listeners are bound again on each call.
     * Confirm needs a non-zero time first and a non-empty reason second. For example, time 30 with
     * an empty reason shows "Please enter a reason." and leaves the view open.
     */
    private void showCallbackDialog() {
        if (mCommentsCallbackView == null) {
            mCommentsCallbackView = new CommentsCallbackView(getContext());
        }
        mCommentsCallbackView.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackTime = mCommentsCallbackView.getTime();
                callbackReason = mCommentsCallbackView.getReason();
                if (callbackTime != 0) {
                    if (StringUtils.isNotEmpty(callbackReason)) {
                        mCommentsCallbackView.dismiss();
                        doCallback(false, callbackTime, callbackReason);
                    } else {
                        showTip("Please enter a reason.");
                    }
                } else {
                    showTip("Please enter a time.");
                }
            }
        });

        // Time and reason are chosen in SearchviewFilterActivity. onActivityResult writes the
        // returned text back into mCommentsCallbackView by request code.
        mCommentsCallbackView.setTimeSelectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_CALLBACK_TIME_TYPE, requestCallbackTimeCode);
            }
        });

        mCommentsCallbackView.setReasonSelectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_CALLBACK_REASON_TYPE, requestCallbackReasonCode);
            }
        });
        mCommentsCallbackView.show();
    }

    /**
     * Sends the callback request. isConfirm only picks the success message; the one caller in this
     * class passes false, which gives the "submitted" wording.
     */
    private void doCallback(final boolean isConfirm, int callbackTime, String callbackReason) {
        OutPacketEntity5_7_6 entity57 = new OutPacketEntity5_7_6();
        entity57.setJobId(jobId);
        entity57.setConfirmed(isConfirm);
        entity57.setAppointedTime(callbackTime);
        entity57.setReason(callbackReason);
        new CommonCMDTask<InPacketEntity5_6_8>(mContext, CMDType.CMD_5_7_6) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_8> result) {

                if (!isConfirm) {
                    showTip("Success", getString(R.string.callback_submited_msg), true);
                } else {
                    showTip("Cancelled", "Your Callback has been cancelled.", true);
                }

            }
        }.execute(entity57);
    }

    void showPaymentIssueView() {
        new JobCommentPaymentIssueView(getContext(), jobDetail.getId()).show();
    }

    /**
     * Sends the arrived request only after the user answers yes; "no" has no listener and just
     * closes the dialog.
     */
    void clickArrived(final int id) {
        DialogUtils.createCommonDialog(this, getString(R.string.ppost_name), getString(R.string.arrived_dialog_msg), getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                onGetArrivedRequest(id);
            }
        }, null)
                .show();
    }

    /**
     * Sends OutPacketEntity2_7_2 under CMD_6_0_8, then parses the raw result string into
     * InPacketEntity6_0_8 and shows its title and message. Nothing is shown when the result's
     * success flag is false.
     */
    private void onGetArrivedRequest(final int id) {
        OutPacketEntity2_7_2 entity = new OutPacketEntity2_7_2(id);
        new CommonCMDTask<InPacketEntity6_0_8>(mContext, true, true, CMDType.CMD_6_0_8) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity6_0_8> result) {
                super.onLogicSuccess(result);
                if (result.getSuccess()) {
                    InPacketEntity6_0_8 arrivedEntity = SCJSONUtil.jsonStrToEntity(result.resultStr, InPacketEntity6_0_8.class);
                    showTip(arrivedEntity.getTitle(), arrivedEntity.getMessage(), false);
                }
            }
        }.execute(entity);
    }

    /**
     * A job with groupId greater than 0 gets the group wording, which warns that the other jobs in
     * its group are cancelled with it.
     */
    void showCancelJobReasonDialog() {
        String title = "";
        String msg;
        if ((jobDetail != null) && (jobDetail.getGroupId() > 0)) {
            title = "Cancel group job";
            msg = "Other jobs within the same group will be cancelled together. You will receive a Neutral review should you decide to cancel the job.\n\n\tWhy do you want to cancel the job?";
        } else {
            title = "Cancel job";
            msg = "You will receive a Neutral review should you decide to cancel the job.\n\n      Why do you want to cancel the job?";
        }

        final CommonVerticalDialogView verticalDialogView = new CommonVerticalDialogView(getContext(), title, msg, new String[]{"Bid or Take by mistake", "Not able to complete", "Let me think about it"});

        verticalDialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {

            @Override
            public void onClick(int idx) {
                // Buttons 0 and 1 send their own label as the cancel reason. Button 2 ("Let me
                // think about it") only closes the dialog.
                if (idx == 0) {
                    doCancelJob("Bid or Take by mistake");
                } else if (idx == 1) {
                    doCancelJob("Not able to complete");
                }
                verticalDialogView.dismiss();
            }
        });
        verticalDialogView.show();
    }

    /**
     * Sends the cancel request with the chosen reason; the success dialog follows only on logical
     * success.
     */
    void doCancelJob(String reason) {
        OutPacketEntity2_8_7 entity = new OutPacketEntity2_8_7(jobId, reason);

        new CommonCMDTask<InPacketEntity2_8_7>(this, CMDType.CMD_2_8_7) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_7> result) {
                super.onLogicSuccess(result);
                showCancelJobSuccessTipDialog();
            }
        }.execute(entity);
    }

    /**
     * Cannot be dismissed by touching outside, so the user must press OK. That sends the job-list
     * refresh event and pops back to HomeActivity.
     */
    void showCancelJobSuccessTipDialog() {

        String msg = "You have successfully cancelled this job.";

        CommonDialog dialog = DialogUtils.createCommonDialog(mContext,
                "Success",
                msg,
                null
        );

        dialog.setConfirmButton(getString(R.string.ok));
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventBusUtils.sendMyJobInfoNeedRefresh();
                popToTargetActivity(HomeActivity.class);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * The waiting controller is shared and created once, but its listener is replaced on each
     * call, so only the most recent start or stop listener receives results.
     */
    void stopJobWaiting() {
        if (mJobWaitingController == null) {
            mJobWaitingController = new JobWaitingController(getContext(), false);
        }
        mJobWaitingController.setWaitingJobListener(new JobWaitingController.WaitingJobListener() {

            @Override
            public void onWaitingListener(boolean isStart, boolean isSuccess) {
                // Nothing changes unless the request succeeded. After success, the local flag
                // flips, a silent 2.9.2 request is sent and the action buttons are redrawn.
                if (isSuccess) {
                    jobDetail.setWaiting(false);
                    executeCMD_2_9_2(jobId, true);
                    mStatusWorkView.refreshActionsView(jobDetail);
                }
            }

            @Override
            public void onCallNumber(String number, int callType) {
                // The controller's number and type are ignored; the dialog dials the stored
                // callNumber.
                showCallPhoneDialog();
            }
        });
        mJobWaitingController.stopWaiting(jobDetail);
    }

    /**
     * On success it marks the job as waiting, shows the waiting tip and marker, sends a silent
     * 2.9.2 request and redraws the action buttons. On failure nothing changes.
     */
    void startJobWaiting() {
        if (mJobWaitingController == null) {
            mJobWaitingController = new JobWaitingController(getContext(), false);
        }
        mJobWaitingController.setWaitingJobListener(new JobWaitingController.WaitingJobListener() {

            @Override
            public void onWaitingListener(boolean isStart, boolean isSuccess) {
                if (isSuccess) {
                    jobDetail.setWaiting(true);
                    showWaitedDialog();
                    executeCMD_2_9_2(jobId, true);
                    mStatusWorkView.refreshActionsView(jobDetail);
                }
            }

            @Override
            public void onCallNumber(String number, int callType) {
                showCallPhoneDialog();
            }
        });
        mJobWaitingController.startWaiting(jobDetail);
    }

    /**
     * Registers the job with WaitingJobMarkerManager before the window-permission check, so that
     * the marker shown afterwards belongs to this job.
     */
    void showWaitedDialog() {
        showTip(mContext.getString(R.string.start_waiting_title), StringUtils.formatAppName(getString(R.string.start_waiting_msg)));
        WaitingJobMarkerManager.getInstance().setWaitingJobId(jobDetail.getId(), jobDetail.getGuid(), true);
        showWaintingJobMarker();

    }

    /**
     * Delegates to WaitingJobMarkerManager's window-permission check. onActivityResult shows the
     * marker for request code 300 once overlay drawing is allowed.
     */
    @Override
    protected void showWaintingJobMarker() {
        WaitingJobMarkerManager.getInstance()
                .checkWindowPermission(getContext(), getContext());
    }

    /**
     * Runs on the main thread for the same event type as onEvent(OutPacketEntity2_8_10). Beyond
     * clearing the flag, it sends a silent 2.9.2 request, broadcasts a job-detail refresh and
     * redraws the action bar.
     */
    public void onEventMainThread(OutPacketEntity2_8_10 entity) {
        int jobId = Integer.parseInt(entity.getId());
        if (entity != null && jobId == this.jobId) {
            jobDetail.setWaiting(false);
            executeCMD_2_9_2(this.jobId, true);
            EventBusUtils.sendRefreshJobDetail();
            mStatusWorkView.refreshActionsView(jobDetail);
        }
    }

    /**
     * Measures the device position against the arrival address when the status is 2, and against
     * the pickup address otherwise, with the matching warning text. Beyond 0.5 (in the unit
     * Utils.getDistatceNum returns) the user must confirm with yes before continuing; for example,
     * 0.8 shows the dialog and "no" stops there. A closer position continues at once: to the
     * contact questions for status 2, and straight to startWaiting for any other status.
     */
    void checkWaitingDistance() {
        String msg = getString(R.string.suspicious_location_msg);
        float distance;
        if (jobDetail.getStatus() == 2) {
            distance = Utils.getDistatceNum(DataManager.getInstance().getLatitude(), jobDetail.getArrivalAddress().getLat(), DataManager.getInstance().getLongitude(), jobDetail.getArrivalAddress().getLng());
        } else {
            msg = getString(R.string.suspicious_pickup_location_msg);
            distance = Utils.getDistatceNum(DataManager.getInstance().getLatitude(), jobDetail.getPickupAddress().getLat(), DataManager.getInstance().getLongitude(), jobDetail.getPickupAddress().getLng());
        }

        if (distance > 0.5) {
            DialogUtils.createCommonDialog(this, getString(R.string.suspicious_location_title), msg, getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (jobDetail.getStatus() == 2) {
                        showDropOffStatusDialog();
                    } else {
                        startWaiting();
                    }

                }
            }, null).show();
        } else {
            if (jobDetail.getStatus() == 2) {
                showDropOffStatusDialog();
            } else {
                startWaiting();
            }
        }
    }

    void showDropOffStatusDialog() {
        // The recipient question appears only when the arrival address has a contact number. Yes
        // moves on to the sender question, no opens the call dialog for the stored callNumber, and
        // cancel does nothing.
        if ((jobDetail.getArrivalAddress() != null) && !(StringUtils.isEmpty(jobDetail.getArrivalAddress().getContactNumber()))) {
            final CommonVerticalDialogView dialogView = new CommonVerticalDialogView(this, getString(R.string.ppost_name), getString(R.string.have_you_contacted_recipient), new String[]{getString(R.string.yes),
                    getString(R.string.no),
                    getString(R.string.cancel)});


            dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {

                @Override
                public void onClick(int id) {
                    dialogView.dismiss();
                    if (id == 0) {
                        showSenderDialog();
                    } else if (id == 1) {
                        showCallPhoneDialog();
                    }
                }
            });

            dialogView.show();

        } else {
            showSenderDialog();
        }

    }

    /** Without a sender number it starts waiting with no question. */
    void showSenderDialog() {
        if ((jobDetail.getPickupAddress() == null) || StringUtils.isEmpty(jobDetail.getPickupAddress().getContactNumber())) {
            startWaiting();
            return;
        }
        // Yes starts waiting, no opens the call dialog with the stored callNumber, and cancel only
        // closes the dialog.
        final CommonVerticalDialogView dialogView = new CommonVerticalDialogView(this, getString(R.string.ppost_name), getString(R.string.have_you_contacted_sender), new String[]{getString(R.string.yes),
                getString(R.string.no),
                getString(R.string.cancel)});

        dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {

            @Override
            public void onClick(int id) {
                dialogView.dismiss();
                if (id == 0) {
                    startWaiting();
                } else if (id == 1) {
                    showCallPhoneDialog();
                }
            }
        });

        dialogView.show();

    }


    /**
     * Toggles waiting from the local flag: a waiting job is stopped and any other job is started.
     * Each change reaches the local state only through the controller's success callback.
     */
    void startWaiting() {
        if (jobDetail.isWaiting()) {
            stopJobWaiting();
        } else {
            startJobWaiting();
        }
    }

    private void executeCMD_2_9_2(final int jobId, boolean isHideProgress) {
        OutPacketEntity2_9_2 entity = new OutPacketEntity2_9_2(jobId);
        // Both boolean task arguments receive the negation of isHideProgress; every caller in this
        // class passes true.
        new CommonCMDTask<InPacketEntity2_9_2>(this, !isHideProgress, !isHideProgress, CMDType.CMD_2_9_2) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_9_2> result) {
                ArrayList<InPacketEntity2_9_2> arrayList = SCJSONUtil.jsonStrToEntityList(result.resultStr, new TypeToken<ArrayList<InPacketEntity2_9_2>>() {
                });
            }
        }.execute(entity);
    }

    /**
     * The sheet receives the entity cast to InPacketEntity2_6_3. The reason picker returns through
     * requestNotDeliverableReasonCode.
     */
    private void showNotDeliverableView(boolean isPickUpNotDeliverableFlag, InPacketEntity2_6_2 inDetailEntity) {
        notDeliverableView = new NotDeliverableView(getContext(), (InPacketEntity2_6_3) inDetailEntity, isPickUpNotDeliverableFlag);

        notDeliverableView.setNotDeliverableClickListener(new NotDeliverableView.NotDeliverableClickListener() {

            @Override
            public void onReasonClickListener() {
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_NOTDELIVERABLEREASON, requestNotDeliverableReasonCode);
            }

            @Override
            public void onConfirmClickListener() {
                if (notDeliverableView.isShow()) {
                    notDeliverableView.dismiss();
                }

                // "Customer cancelled" goes straight to the status view's return-jobs request with
                // no photo step. Any other reason opens the photo screen with the job and the
                // reason; its result comes back under notDeliverableRequestCode.
                if (notDeliverableView.getReasonText().contentEquals("Customer cancelled")) {
                    mStatusWorkView.getSameRequestReturnJobs(0, notDeliverableView.getReasonText(), false);
                } else {
                    Intent intent = new Intent(mContext, JobDetailNotDeliverableImageActivity.class);
                    intent.putExtra("JobDetailNotDeliverableImageActivity_JOBKEY", inDetailEntity);
                    intent.putExtra("JobDetailNotDeliverableImageActivity_JOBNOTDELIVERABLEREASONKEY", notDeliverableView.getReasonText());
                    startActivityForResult(intent, notDeliverableRequestCode);
                }
            }
        });

        notDeliverableView.show();
    }

    /**
     * Opens the shared picker for one data type. The chosen text comes back under
     * "SearchviewFilterActivity_DATA_RESULT_KEY" with the given request code.
     */
    void jumpSelectFilterActivity(int dataType, int requestCode) {
        Intent intent = new Intent(mContext, SearchviewFilterActivity.class);
        intent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", dataType);
        startActivityForResult(intent, requestCode);
    }

    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        myScrollView.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * Copies a RoleInfo into a new UserInfo, and returns null for a null role. The avatar is
     * rebuilt with only its thumbnail, so obj.getAvatar() must not be null.
     */
    UserInfo getRoleUserInfo(RoleInfo obj) {
        if (obj == null)
            return null;
        UserInfo userInfo = new UserInfo();
        Avatar avatar = new Avatar();
        avatar.setThumbnail(obj.getAvatar().getThumbnail());
        userInfo.setAvatar(avatar);
        userInfo.setSent(obj.getSent());
        userInfo.setDelivered(obj.getDelivered());
        userInfo.setFirstName(obj.getFirstName());
        userInfo.setLastName(obj.getLastName());
        userInfo.setDisplayName(obj.getDisplayName());
        userInfo.setVerified(obj.isVerified());
        userInfo.setSocial(obj.getSocial());
        userInfo.setBondBalance(obj.getBondBalance());
        userInfo.setId(obj.getId());
        userInfo.setRate(obj.getRate());
        userInfo.setMobile(obj.getMobile());
        userInfo.setEmail(obj.getEmail());
        userInfo.setProfile(obj.getProfile());
        userInfo.setTransportation(obj.getTransportation());
        userInfo.setReview(obj.getReview());
        return userInfo;
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        // A null demo-mode value is treated like false, which gives the main status bar colour;
        // the demo colour is used only when the value is true.
        if (User.getInstance().getUserInfo() != null) {
            if (User.getInstance().getUserInfo().isDemoMode() != null) {
                if (User.getInstance().getUserInfo().isDemoMode()) {
                    StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.blue_test_job_bg));
                } else {
                    StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.c3_main_color));
                }
            } else {
                StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.c3_main_color));
            }
        }

        // A cached comment count above -1 gives the two-button bar with the comment icon, titled
        // "#" plus the job number when that number is not empty. Otherwise only the back button is
        // shown until updateDetailVIew redraws the bar.
        if (cacheJobInfo != null && cacheJobInfo.getComments() > -1) {
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, R.string.job, false, User.getInstance()
                    .getUserInfo() != null && User.getInstance().getUserInfo()
                    .isDemoMode() != null ? User.getInstance().getUserInfo()
                    .isDemoMode() : false);
            mNaviBarView.setRightBtnType(NaviBarView.ImageType.COMMENT);
            if (StringUtils.isNotEmpty(cacheJobInfo.getNumber())) {
                mNaviBarView.setTitle("#" + cacheJobInfo.getNumber());
            }

        } else {
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.job, false, User.getInstance().getUserInfo() != null && User.getInstance()
                    .getUserInfo().isDemoMode() != null ? User.getInstance().getUserInfo().isDemoMode() : false);

        }
        mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in are sent to login. Otherwise the current total is
                // stored as read and the badge is zeroed before the comments screen opens. The
                // cached entity is used when no job is loaded yet, and a status of 1 is passed as
                // the comment screen's flag.
                if (User.hasLogin()) {
                    if (jobDetail != null) {
                        Utils.setReadCommentNum(jobDetail.getComments(), jobId);
                    }
                    mNaviBarView.setRightMsgNum(0);
                    if (jobDetail != null) {
                        JobCommentActivity.open(mContext, jobId, jobDetail.getStatus() == 1, jobDetail);
                    } else {
                        JobCommentActivity.open(mContext, jobId, cacheJobInfo.getStatus() == 1, cacheJobInfo);
                    }
                } else {
                    jumpTo(LoginActivity.class);
                }
            }
        });

        mNaviBarView.setRightBtn2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help button does nothing until the user is logged in and a job is loaded.
                if (User.hasLogin() && jobDetail != null) {
                    showCallHelpDialog();
                }
            }
        });

        mNaviBarView.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After a successful pick-run take, back also finishes the pick-run screen and the
                // shift-detail screen through their static references, when they exist. onKeyDown
                // repeats the same rule.
                if (isPickRunFlag) {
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

                } else {
                    finish();
                }

            }

        });


    }

    /**
     * Back-only bar whose title is "pickup suburb > arrival suburb". It is used when the job's
     * comment count is -1 or less.
     */
    void initOtherRoleTitle() {
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.job, false, User.getInstance().getUserInfo() != null && User.getInstance()
                .getUserInfo().isDemoMode() != null ? User.getInstance().getUserInfo().isDemoMode() : false);
        if (jobDetail != null) {
            mNaviBarView.setTitle("" + jobDetail.getPickupAddress().getSuburb() + " > " + jobDetail.getArrivalAddress().getSuburb() + " ");
        }

    }

    /**
     * Runs only for a logged-in user, and failure toasts are suppressed. Each success empties
     * mCurrentJobs before refilling it. The map markers are redrawn only while the overlay is
     * switched on and the new list is not empty.
     */
    void loadCurrentJob() {
        if (User.hasLogin()) {
            OutPacketEntity5_3_8 entity = new OutPacketEntity5_3_8("0");
            new CommonCMDTask<InPacketEntity5_3_8>(mContext, false, "", CMDType.CMD_5_3_8) {
                @Override
                public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_3_8> result) {
                    super.onLogicSuccess(result);
                    ArrayList<InPacketEntity5_3_8> array = SCJSONUtil.jsonStrToEntityList(result.resultStr, new TypeToken<ArrayList<InPacketEntity5_3_8>>() {
                    });
                    mCurrentJobs.clear();
                    if (array != null && !array.isEmpty()) {
                        mCurrentJobs.addAll(array);

                        if (isShowCurrentJobs)
                            mJobdetailMapView.setCurrentJobsShowOrNot(mCurrentJobs, true);
                    }
                }
            }.cancelShowFailedToast(true).execute(entity);
        }
    }


    /**
     * Needs cacheJobInfo, which supplies the job id. The response is converted by PickRunDataUtils
     * into a new cached entity, and initCacheView runs again; in pick-run mode that makes it
     * jobDetail and redraws.
     */
    private void loadPickRunData() {
        OutPacketEntity5_9_1 entity = new OutPacketEntity5_9_1(shiftGuidId);
        entity.setJobId(cacheJobInfo.getId());
        new CommonCMDTask<Object>(mContext, true, true, CMDType.CMD_5_9_2) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<Object> result) {

                InPacketEntity5_9_2 pickRunEntity = SCJSONUtil.jsonStrToEntity(result.resultStr, InPacketEntity5_9_2.class);
                if (pickRunEntity != null) {
                    PickRunDataUtils pickRunDataUtils = PickRunDataUtils.getInstance();
                    cacheJobInfo = pickRunDataUtils.setPickRunDataDeal(pickRunEntity);
                    initCacheView();
                }

            }
        }.execute(entity);
    }

    private void loadData(boolean isHideProgress) {

        // The cache may be used only for quiet reloads (isHideProgress true) when the shown job
        // itself came from the database cache.
        final boolean useCache = jobDetail != null && jobDetail.isFromDBCache()
                && isHideProgress;
        final int jobId = DataManager.getInstance().getJobId();
        L.d(DEBUG_TAG, "jobId=", jobId);
        DataManager.getInstance().executeJobDetail(mContext, jobId, useCache,
                new DataManager.ResultJobDetailCallBack() {

                    @Override
                    public void onDetailCallBack(boolean success, final InPacketEntity2_6_3 result, int errorCode, String msg) {
                        L.d(DEBUG_TAG, "detail=", result);
                        // Responses that isNewJobDetail rejects are dropped, so a stale server
                        // copy cannot overwrite a newer local sign-off.
                        if (!isNewJobDetail(result)) {
                            return;
                        }
                        jobDetail = result;

                        // Each accepted response is stored for offline use before the
                        // offline-signing override is applied, so the stored copy keeps the server
                        // status.
                        OfflineDataHandler.getInstance().saveJobDetail(result);
                        // A status-2 job that was signed offline is shown as status 3 while
                        // Utils.isSigningOfflineTime still accepts the server's update date. Once
                        // it does not, the offline signing record is removed and status 2 is
                        // shown.
                        if (jobDetail.getStatus() == 2 && Utils.isSigningOffline(jobDetail.getId())) {

                            if (Utils.isSigningOfflineTime(jobDetail.getId(), jobDetail.getDateUpdated())) {
                                jobDetail.setStatus(3);
                            } else {
                                Utils.removeSignedOfflineCache(jobId);
                            }
                        }
                        updateJobInfoView(jobDetail, false);
                    }
                });
    }

    /**
     * Decides whether a server copy may replace the shown job. It is accepted when nothing is
     * shown, when the shown job is not from the database cache, when both statuses match, or when
     * no cache sign date is recorded. Otherwise the result of
     * Utils.isChooseDateOutArrivelDate(signDate, serverDate) decides, so a server copy with a
     * different status and a sign date set is accepted only when that check holds.
     */
    boolean isNewJobDetail(InPacketEntity2_6_3 entity) {

        if (jobDetail == null || jobDetail.isFromDBCache() == false) {
            return true;
        }

        if (jobDetail.getStatus() == entity.getStatus()) {
            return true;
        }

        if (Utils.isBlankStr(jobDetail.getDbCacheSignDate())) {
            return true;

        }
        //switch to next state
        return Utils.isChooseDateOutArrivelDate(jobDetail.getDbCacheSignDate(), entity.getDateUpdated());
    }

    /**
     * Takes a pick-run job. On success isTakeButtonSuccess becomes true, which makes a later back
     * press also close the pick-run and shift screens. The returned data is converted and shown as
     * the current job.
     */
    void doTakePickRun(int jobId) {
        OutPacketEntity5_9_1 entity = new OutPacketEntity5_9_1(shiftGuidId);
        entity.setJobId(jobId);
        new CommonCMDTask<InPacketEntity5_6_9>(mContext, true, true, CMDType.CMD_5_9_1) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_9> result) {

                if (result.getSuccess()) {
                    isTakeButtonSuccess = true;

                    InPacketEntity5_9_1 pickRunEntity = SCJSONUtil.jsonStrToEntity(result.resultStr, InPacketEntity5_9_1.class);
                    if (pickRunEntity != null) {
                        PickRunDataUtils pickRunDataUtils = PickRunDataUtils.getInstance();
                        cacheJobInfo = pickRunDataUtils.setPickRunDataDeal(pickRunEntity);
                        jobDetail = cacheJobInfo;
                        updateJobInfoView(jobDetail, false);
                    }

                }

            }
        }.execute(entity);
    }

    /**
     * Every redraw goes through here. The controller is given the job id, the sender and runner
     * ids (0 when missing) and the recipient id, and then the job state. The derived state
     * constant drives the title, map and details panel. When isUpdateDetailView is false, the
     * action bar is also filled and the first-run guides for status 1 (pickup) or status 2 may
     * start; true gives the lighter redraw used for unconfirmed cached data.
     */
    void updateJobInfoView(InPacketEntity2_6_3 obj, boolean isUpdateDetailView) {
        mJobController.setJobId(obj.getId());
        mJobController.updateRole(
                obj.getSender() == null ? 0 : obj.getSender().getId(),
                obj.getRunner() == null ? 0 : obj.getRunner().getId(),
                obj.getRecipientId()
        );

        this.mJobController.updateJobState(obj, true);

        // The role and status held by the controller give the JobStateConstant passed to the
        // details panel.
        JobStateConstant cate = JobController.getJobStateConstant(mJobController.getRole(),
                mJobController.getJobStatus());
        updateDetailVIew(true, obj, cate, isUpdateDetailView);

        updateAdditionInfoView(obj, cate);
        if (isUpdateDetailView == false) {
            mStatusWorkView.fillViews(getContext(), obj, isPickRunFlag);

            if (isGuideViewFlag) {
                if (1 == obj.getStatus()) {
                    if (isGuideViewFlag) {
                        setPickUpAddressGuideView();
                    }
                } else if (obj.getStatus() == 2) {
                    if (isGuideViewFlag) {
                        setDeclinedRightGuideView();
                    }
                }
            }
        }
    }


    /**
     * The only caller passes success as true. The map is drawn from the jobDetail field and not
     * from result, and only on a full redraw.
     */
    private void updateDetailVIew(boolean success, final InPacketEntity2_6_3 result, JobStateConstant cate, boolean isUpdateDetailView) {

        if (!success) {
            return;
        }
        if (result == null) {
            return;
        }
        {
            InPacketEntity2_6_3 obj = result;
            datalist.clear();

            if (isUpdateDetailView == false)
                mJobdetailMapView.setMapViewInfo(jobDetail);
            if (mNaviBarView != null) {
                // A comment count of -1 or less switches to the suburb title with no comment
                // button. The badge is set only when the unread count is above 0, so a 0 leaves
                // the previous badge as it was.
                if (obj.getComments() > -1) {
                    mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, R.string.job, false, User.getInstance()
                            .getUserInfo() != null && User.getInstance()
                            .getUserInfo().isDemoMode() != null ? User.getInstance()
                            .getUserInfo().isDemoMode() : false);
                    mNaviBarView.setRightBtnType(NaviBarView.ImageType.COMMENT);
                    mNaviBarView.setTitle("#" + obj.getNumber());

                    int msgNum = 0;
                    if (obj.getComments() > 0) {
                        msgNum = Utils.getUnReadCommentNum(obj.getComments(), jobId);
                        if (msgNum > 0) {
                            mNaviBarView.setRightMsgNum(msgNum);
                        }
                    }
                } else {
                    initOtherRoleTitle();
                }

                setNavHelpBtn();
            }
        }
    }

    /**
     * The help button appears only on the user's own job, and only with status 1 or 2; in every
     * other case it is hidden.
     */
    void setNavHelpBtn() {

        if (jobDetail != null && User.getInstance().isMyJob(jobDetail) && (jobDetail.getStatus() == 1 || jobDetail.getStatus() == 2)) {
            mNaviBarView.showRightBtn2(NaviBarView.ImageType.HELP_RIGHT);
        } else {
            mNaviBarView.setRightBtn2Visible(View.GONE);
        }
    }


    void showCallHelpDialog() {
        final CallHelpView helpView = new CallHelpView(mContext);
        // Type 0 calls the pickup contact, type 1 the arrival contact, type 2 the trimmed support
        // number (an empty string when it is missing, which the call dialog reports as invalid),
        // and type 3 opens the knowledge-base address in a browser. The sheet closes after any
        // choice.
        helpView.setCallHelpListener(new CallHelpView.CallHelpClickListener() {
            @Override
            public void onCallClick(int type) {
                if (type == 0) {
                    callNumber = jobDetail.getPickupAddress().getContactNumber();
                    callType = 1;
                    showCallPhoneDialog();
                } else if (type == 1) {
                    callNumber = jobDetail.getArrivalAddress().getContactNumber();
                    callType = 2;
                    showCallPhoneDialog();
                } else if (type == 2) {
                    callNumber = (jobDetail.getSupportNumber() == null ? "" : jobDetail.getSupportNumber()).trim();
                    callType = 0;
                    showCallPhoneDialog();
                } else if (type == 3) {
                    Uri uri = Uri.parse(UrlConstant.KNOWLEDGEBASEURL);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }

                helpView.dismiss();
            }
        });

        helpView.show();
    }

    public void showCallPhoneDialog() {
        // A blank callNumber gives an "invalid number" dialog instead of a dial attempt.
        if (!StringUtils.isBlank(callNumber)) {
            callPhoneWithPermission();
        } else {
            CommonDialog dialog = DialogUtils.createCommonDialog(mContext, getString(R.string.call),
                    getString(R.string.invalid_mobile_number), null);
            dialog.setConfirmButton(getString(R.string.ok));
            dialog.show();
        }
    }

    void callPhoneWithPermission() {
        // The dial goes ahead only when the permission is already held. Otherwise the grant
        // arrives later in onRequestPermissionsResult under requstPhonePermissionCode. For
        // example, callType 2 passes the job id with flag "1", and callType 0 passes 0 with flag
        // "0".
        if (UsePermissionManager.getInstance().checkCallPhonePermission(getContext(), requstPhonePermissionCode)) {
            Utils.callPhoneDialog(mContext, callNumber, callType == 0 ? 0 : jobDetail.getId(), callType == 2 ? "1" : "0");
        }
    }

    public boolean isExistRunner(InPacketEntity2_6_3 obj) {
        // True only when there is a job, its runner is set and that runner has an avatar object.
        return (obj != null && obj.getRunner() != null && obj.getRunner().getAvatar() != null)? true : false;
    }
    boolean isExistRecipient(InPacketEntity2_6_3 obj) {
        return (obj != null && User.hasLogin() && obj.getRecipientId() != 0
                && obj.getRecipient() != null && obj.getRecipient().getAvatar() != null)? true : false;
    }
    /**
     * Linear scan of the installed-package list for an exact package-name match. It returns false
     * when the manager returns null.
     */
    public static boolean isApplicationAvilible(Context context, String appPackageName) {
        PackageManager packageManager = context.getPackageManager();

        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (appPackageName.equals(pn))
                    return true;
            }
        }
        return false;
    }

    /**
     * Refills the whole details panel on every redraw. Every listener is bound again to the
     * current obj, so taps act on the most recently shown job.
     */
    private void updateAdditionInfoView(final InPacketEntity2_6_3 obj, final JobStateConstant role) {

        objectAdditionalInfoView.initData(obj, role);
        objectAdditionalInfoView.setJobTitle(obj.getTitle());
        objectAdditionalInfoView.setJobStatus(obj.getStatus());
        objectAdditionalInfoView.setEwtInfo();

        objectAdditionalInfoView.setAddressInfo(new JobDetailAddressItemView.AddressItemClickListener() {

            @Override
            public void onAddressTypeClick(boolean isPickupAddress) {
                showAddressTypeDescDialog(isPickupAddress);
            }

            @Override
            public void onContactNumClick(String contactNum, boolean isPickupAddress) {
                showCallContactDialog(contactNum, isPickupAddress);
            }

            @Override
            public void onNavigateClick(Address address) {
                showNavigationDialog(address);
            }

            @Override
            public void onAddressNoteClick(AddressNote addressNote) {
                showAddressNoteView(addressNote);
            }

            @Override
            public void onGoogleSearchAddress(String searchContent) {
                // Tries a search in Chrome through an explicit component, then the stock browser's
                // web-search action, and otherwise shows a tip. A failure to start the activity is
                // caught here.
                try {
                    String android_chrome = "com.android.chrome";
                    String android_browser = "com.android.browser";
                    if (isApplicationAvilible(getContext(), android_chrome)) {
                        Uri uri = Uri.parse("https://www.google.com/search?q=" + Uri.encode(searchContent));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setClassName(android_chrome, "com.google.android.apps.chrome.Main");
                        startActivity(intent);
                    } else if (isApplicationAvilible(getContext(), android_browser)) {
                        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                        intent.setPackage(android_browser);
                        intent.putExtra(SearchManager.QUERY, searchContent);
                        startActivity(intent);
                    } else {
                        showTip("Please install chrome browser.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        // A group number takes priority over a shift. Tapping the group number opens another
        // detail screen whose job id is the group id; tapping a shift number opens the shift
        // screen with only the shift guid set.
        if (obj.getGroupId() > 0 && Utils.isBlankStr(obj.getGroupNumber()) == false) {
            objectAdditionalInfoView.setGroupOrShiftNum(obj.getGroupNumber(), true);
            objectAdditionalInfoView.setJobGroupNumClickListener(new ObjectAdditionalInfoView.JobGroupNumClickListener() {
                @Override
                public void onClickListener(String jobGroupNumber) {
                    Intent intent = new Intent(getContext(), JobDetailActivity.class);
                    intent.putExtra(JobDetailActivity.JOB_ID_KEY, obj.getGroupId());
                    startActivity(intent);
                }
            });
        } else if (obj.getShift() != null) {
            objectAdditionalInfoView.setGroupOrShiftNum(obj.getShift().getNumber(), false);
            objectAdditionalInfoView.setJobGroupNumClickListener(new ObjectAdditionalInfoView.JobGroupNumClickListener() {
                @Override
                public void onClickListener(String jobGroupNumber) {
                    Intent intent = new Intent(getContext(), ShiftDetailNewActivity.class);

                    InPacketEntity5_6_5 entity = new InPacketEntity5_6_5();
                    entity.setGuid(obj.getShift().getGuid());
                    intent.putExtra("shiftJobInfoKey", entity);
                    startActivity(intent);
                }
            });
        }

        objectAdditionalInfoView.setJobNumber(obj.getNumber());

        objectAdditionalInfoView.setReturnFeeValue(obj.getReturnFeeText());

        objectAdditionalInfoView.setPriceDetailItems(obj.getFees(), obj.getEarningDetails());

        objectAdditionalInfoView.setPriceIVClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showtPriceInfoDialog(obj.isIncGst());
            }
        });
        objectAdditionalInfoView.setPriceIVClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showtPriceInfoDialog(obj.isIncGst());
            }
        });

        objectAdditionalInfoView.setIRN(obj.getInternalRef(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showTip(getString(R.string.irn), getString(R.string.irn_content_msg));
            }
        });

        objectAdditionalInfoView.setJobGroupItemNums(obj, obj.getItems(), obj.isIncludeAlcohol());

        objectAdditionalInfoView.initTrackingView();
        objectAdditionalInfoView.setAuthorityLeave(obj.isGroup(), obj.isAuthorityToLeave() ? "Yes" : "No");

        // The tracking code is shown only to the job's sender, and only when the code is not
        // empty.
        if (User.isMe(obj.getSender()) && obj.getTrackingCode() != null && !"".equals(obj.getTrackingCode()))
            objectAdditionalInfoView.setTrackingCode(obj.getTrackingCode());

        float h = obj.getHeight();
        float w = obj.getWidth();
        float l = obj.getLength();

        boolean hasPreviousParameters = false;
        if (w > 0) {
            String.format("%.0fcm", w);
            hasPreviousParameters = true;
        }
        if (h > 0) {
            if (hasPreviousParameters) {
                String.format("x%.0fcm", h);
            } else {
                String.format("%.0fcm", h);
                hasPreviousParameters = true;
            }
        }
        if (l > 0) {
            if (hasPreviousParameters) {
                String.format("x%.0fcm", l);
            } else {
                String.format("%.0fcm", l);
            }
        }

        // The insurance row is shown only for a positive value.
        if (obj.getPInsure() > 0) {
            objectAdditionalInfoView.setPIsure(Utils.formatPMoney(obj.getPInsure()));
            objectAdditionalInfoView.setShowPIsureViewsLayout(true);
        } else {
            objectAdditionalInfoView.setShowPIsureViewsLayout(false);
        }

        if (obj.getDescription() != null && !"".equals(obj.getDescription())) {
            objectAdditionalInfoView.setJobDescription(obj.getDescription());
            objectAdditionalInfoView.setShowJobDescriptionViewLayout(true);
        } else {
            objectAdditionalInfoView.setShowJobDescriptionViewLayout(false);
        }

        objectAdditionalInfoView.setJobImageView(obj.getImages());
        objectAdditionalInfoView.setJobImageClickListener(new ObjectAdditionalInfoView.JobImgClickListener() {

            @Override
            public void onClick(String imagePath) {
                ImageInfoView infoView = new ImageInfoView(getContext(), imagePath, R.drawable.product_default_large);
                infoView.showPopAtDown();
            }
        });
    }

    /**
     * Picks the fee explanation by GST mode and puts the app name into the text.
     */
    void showtPriceInfoDialog(boolean isIncGST) {
        if (isIncGST) {
            showTip(getString(R.string.fee), StringUtils.formatAppName(getString(R.string.fee_inclGst_msg)));
        } else {
            showTip(getString(R.string.fee), StringUtils.formatAppName(getString(R.string.fee_nogst_msg)));
        }
    }

    AddressTypeDescView addressTypeDescView;

    /**
     * The description view is reused. Status flag 0 stands for the pickup address and 1 for the
     * drop-off address.
     */
    void showAddressTypeDescDialog(boolean isPickUpAddress) {
        if (addressTypeDescView == null) {
            addressTypeDescView = new AddressTypeDescView(this);
        }
        addressTypeDescView.setStatusFlag(isPickUpAddress ? 0 : 1);
        addressTypeDescView.show();
    }

    void showAddressNoteView(AddressNote addressNote) {
        AddressNoteView noteView = new AddressNoteView(getContext(), addressNote);
        noteView.setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        noteView.show();
    }

    /**
     * Created once, with its change listener bound once. The current item number is pushed into it
     * on each show.
     */
    void showJobNumEditView() {
        if (mJobNumItemEditView == null) {
            mJobNumItemEditView = new JobNumItemEditView(getContext(), true);
            mJobNumItemEditView.setItemNumberChangeListener(new JobNumItemEditView.ItemNumberChangeListener() {

                @Override
                public void onItemNumberChange(int itemNum) {
                    executeCMD_2_8_6(itemNum);
                }
            });
        }
        mJobNumItemEditView.setItemNum(jobDetail.getItemNum());
        mJobNumItemEditView.show();
    }

    void showNavigationDialog(Address address) {
        SelectNavigationAppManager.getInstance().showNavigations(mContext, address);
    }

    /**
     * The local item number changes only after the request succeeds. The job-list refresh event is
     * sent only for jobs that are not group jobs.
     */
    void executeCMD_2_8_6(final int itemNum) {
        OutPacketEntity2_8_6 entity = new OutPacketEntity2_8_6(jobDetail.getId(), itemNum);
        new CommonCMDTask<InPacketEntity2_8_6>(mContext, false, "", CMDType.CMD_2_8_6) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_6> result) {
                super.onLogicSuccess(result);
                if (mJobNumItemEditView != null) {
                    mJobNumItemEditView.dismiss();
                }
                showItemNumEditSuccessTip();
                jobDetail.setItemNum(itemNum);
                if (jobDetail.isGroupJob() == false) {
                    EventBusUtils.sendMyJobInfoNeedRefresh();
                }

            }
        }.execute(entity);
    }

    void showItemNumEditSuccessTip() {
        showTip("Update number of items", "Your update request has been submitted. This will need to be approved by administrator.");
    }

    /**
     * Dial variant for address contacts: a pickup number passes flag "0" and any other number
     * passes "1", always with the job id.
     */
    void callPhoneWithPermission(int permissionCode, String phoneNumber, boolean isCallPickupNum) {
        if (UsePermissionManager.getInstance().checkCallPhonePermission(this, permissionCode)) {
            Utils.callPhoneDialog(mContext, phoneNumber, jobDetail.getId(), isCallPickupNum ? "0" : "1");
        }
    }

    void showCallContactDialog(final String contactNum, final boolean isCallPickupNum) {
        String hint = null;

        // With a masked number and a known mobile on the user's profile, the dialog explains that
        // the call goes through that mobile. Otherwise the hint stays null.
        if (jobDetail.isMaskedNumber() && User.getInstance().getUserInfo() != null && !Utils.isBlankStr(User.getInstance().getUserInfo().getMobile())) {
            hint = getString(R.string.call_through_number_msg, User.getInstance().getUserInfo().getMobile());

        }

        final CommonVerticalDialogView dialogView = new CommonVerticalDialogView(getContext(), getString(R.string.call), hint, new String[]{getString(R.string.call_number),
                getString(R.string.send_sms),
                getString(R.string.cancel)});

        dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {

            @Override
            public void onClick(int id) {
                dialogView.dismiss();
                // Button 0 calls, button 1 opens SendSmsActivity with the number, and button 2
                // only closes the dialog.
                if (id == 0) {
                    callPhoneWithPermission(requstPickingUpPermissionCode, contactNum, isCallPickupNum);
                } else if (id == 1) {
                    sendSMS(contactNum);
                }
            }
        });

        dialogView.show();
    }

    void sendSMS(String contactNum) {
        Bundle arg = new Bundle();
        arg.putString("sendSmsPhoneNumberKey", contactNum);
        jumpTo(SendSmsActivity.class, arg);
    }


    /**
     * Reveals the cancel row and binds it to a yes/no confirmation dialog.
     */
    public void addObjectAdditionalInfoCancelView() {
        objectAdditionalInfoView.setShowCancelViewLayout(true);
        objectAdditionalInfoView.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.createCommonDialog(mContext,
                        "Cancel job",
                        "Are you sure to cancel this job?",
                        getString(R.string.yes), getString(R.string.no),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }, null)
                        .show();
            }
        });
    }

    /**
     * Reveals the edit row. Editing opens CreateJobActivity with the current jobDetail serialized
     * under "jobDetail".
     */
    public void addObjectAdditionalInfoEditView() {
        objectAdditionalInfoView.setShowEditViewLayout(true);
        objectAdditionalInfoView.setEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CreateJobActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("jobDetail", jobDetail);
                intent.putExtras(bundle);
                startActivityForResult(intent, EDITJOBREQUEST);
            }
        });
    }

    /**
     * On success it returns RESULT_OK with the job id under JOBFORRESULT and closes the screen.
     */
    private void executeCMD_2_6_4(final int jobId) {
        OutPacketEntity2_6_4 entity = new OutPacketEntity2_6_4(jobId);
        new CommonCMDTask<InPacketEntity2_6_4>(this, CMDType.CMD_2_6_4) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_6_4> result) {
                Intent intent1 = new Intent();
                intent1.putExtra(JOBFORRESULT, jobId);
                setResult(RESULT_OK, intent1);
                finish();
            }
        }.execute(entity);
    }

    /**
     * Request codes for the callback time and reason pickers, checked in onActivityResult.
     */
    private final int requestCallbackTimeCode = 139;
    private final int requestCallbackReasonCode = 140;
    public final int requestScanResult = 600;


    /**
     * Each show* method builds a state fragment bound to the current jobDetail and swaps it in
     * with changeFragment. Callbacks that change server state reload with loadData(true).
     */
    public void showBiddingRunnerFragment() {
        mBiddingRunnerFragment = new BiddingRunnerFragment();
        mBiddingRunnerFragment.setJobDetail(jobDetail);
        mBiddingRunnerFragment.setCallBack(new BiddingRunnerFragment.CallBack() {

            @Override
            public void onBiddedJob(InPacketEntity2_7_1 result) {
                loadData(true);
            }

            @Override
            public void onGetBidedNum(int bidedNum) {
            }
        });

        changeFragment(mBiddingRunnerFragment);
    }

    public void showBiddingSenderFragment(boolean isRecipient) {
        BiddingSenderFragment mBiddingSenderFragment = new BiddingSenderFragment();
        mBiddingSenderFragment.setJobDetail(jobDetail);
        mBiddingSenderFragment.setIsRecipient(isRecipient);
        mBiddingSenderFragment.setCallBack(new BiddingSenderFragment.CallBack() {

            @Override
            public void onAssigned(InPacketEntity2_8_1 result) {
                loadData(true);
            }

            @Override
            public void onGetBidedNum(int bidedNum) {
            }
        });
        changeFragment(mBiddingSenderFragment);
    }

    public void showPickingupRunnerFragment() {
        mPickingupRunnerFragment = PickingupRunnerFragment.newInstance(jobDetail);
        mPickingupRunnerFragment.setCallBack(new PickingupRunnerFragment.CallBack() {

            // The returned InPacketEntity2_8_2 becomes the current job and is redrawn at once. The
            // user's profile is then refreshed, and that callback ignores the result.
            @Override
            public void onStartDeliver(InPacketEntity2_8_2 result) {
                jobDetail = result;
                updateJobInfoView(jobDetail, false);
                User.getInstance().executeUpdateUserInfoCMD_2_1(getContext()
                        , true, new Request.CallBack<UserInfo>() {
                            @Override
                            public void onCallBack(boolean flag, UserInfo entity) {

                            }
                        });
            }
        });
        changeFragment(mPickingupRunnerFragment);
    }

    public void showPickingupSenderFragment(boolean isRecipient) {
        PickingupSenderFragment mPickupSenderFragment = new PickingupSenderFragment();
        mPickupSenderFragment.setJobDetail(jobDetail);
        mPickupSenderFragment.setIsRecipient(isRecipient);
        changeFragment(mPickupSenderFragment);
    }

    public void showDeliveringSenderFragment(boolean isRecipient) {
        DeliveringSenderFragment mDeliveringSenderFragment = new DeliveringSenderFragment();
        mDeliveringSenderFragment.setIsRecipient(isRecipient);
        mDeliveringSenderFragment.setJobDetail(jobDetail);
        changeFragment(mDeliveringSenderFragment);
    }

    private void showCompleteRunnerFragment(boolean streetMode) {
        CompleteRunnerFragment mCompleteRunnerFragment = new CompleteRunnerFragment();
        mCompleteRunnerFragment.setJobDetail(jobDetail);

        changeFragment(mCompleteRunnerFragment);
    }

    private void showCompleteSenderFragment(boolean isReview, boolean isCancel, boolean isRecipient) {
        CompleteSenderFragment mCompleteSenderFragment;
        mCompleteSenderFragment = CompleteSenderFragment.newInstance(jobDetail == null ? null : jobDetail.getSignature());
        mCompleteSenderFragment.setJobDetail(jobDetail);
        // isReview and isCancel are static on CompleteSenderFragment, so they are set before the
        // fragment is committed and are shared by every instance.
        CompleteSenderFragment.isReview = isReview;
        CompleteSenderFragment.isCancel = isCancel;
        mCompleteSenderFragment.setIsRecipient(isRecipient);
        mCompleteSenderFragment.setCallBack(new CompleteSenderFragment.CallBack() {

            @Override
            public void onConfirmDeliverBySender(InPacketEntity2_8_4 result) {
                loadData(true);
            }
        });
        changeFragment(mCompleteSenderFragment);
    }

    private void showRunnerDeliveringFragment() {
        // A delivering fragment is reused unless none exists or its activity is gone or finishing.
        // A reused fragment gets the new job and refreshView; a new one gets its callbacks and the
        // job.
        if (runnerDeliveringFragment == null || (runnerDeliveringFragment != null && (runnerDeliveringFragment.getActivity() == null || runnerDeliveringFragment.getActivity().isFinishing()))) {
            runnerDeliveringFragment = new DeliveringRunnerFragment();
            runnerDeliveringFragment.setCallBack(new DeliveringRunnerFragment.CallBack() {
                @Override
                public void onDelivered(InPacketEntity2_8_3 inPackEntity) {
                    // Delivery applies the returned status and signature to the current job
                    // locally and redraws, without a reload.
                    jobDetail.setStatus(inPackEntity.getStatus());
                    jobDetail.setSignature(inPackEntity.getSignature());
                    updateJobInfoView(jobDetail, false);
                }

                @Override
                public void onToParcelPoint(boolean isCpDelivering) {
                    jobDetail.setCpDelivering(isCpDelivering);
                    updateJobInfoView(jobDetail, false);
                }
            });
            runnerDeliveringFragment.setJobDetail(jobDetail);
        } else {
            runnerDeliveringFragment.setJobDetail(jobDetail);
            runnerDeliveringFragment.refreshView();
        }
        changeFragment(runnerDeliveringFragment);
    }

    /**
     * Fragments already added are only shown; others replace whatever is in contentLayout.
     * commitAllowingStateLoss lets the switch run after state has been saved, and such a switch
     * can be lost if the activity is later restored.
     */
    public void changeFragment(Fragment fragment) {
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        if (fragment != null && mContext != null) {
            FragmentTransaction fragmentTransaction = mFragmentManager
                    .beginTransaction();
            if (fragment != null) {
                if (fragment.isAdded()) {
                    fragmentTransaction.show(fragment);
                } else {
                    fragmentTransaction.replace(R.id.contentLayout, fragment);
                }
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isGranted = Utils.verifyPermissions(grantResults);
        if (!isGranted) {
            boolean isNeverAsk = false;
            // An empty permissions array is ignored. A settings dialog appears only when some
            // permission is both denied and no longer eligible for a rationale, and only for the
            // camera or photo request codes.
            if (permissions.length == 0) return;

            for (String p : permissions) {
                isNeverAsk = isNeverAsk || (!ActivityCompat.shouldShowRequestPermissionRationale(this, p) && ActivityCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED);
            }
            if (isNeverAsk) {
                if (requestCode == PickPictureController.requestPermissionCamera) {
                    Utils.showPermissionNeverAskDilalog(getContext(), getString(R.string.enable_camera_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_camera_or_storage_access_msg)));
                } else if (requestCode == PickPictureController.requestPermissionPhoto) {
                    Utils.showPermissionNeverAskDilalog(getContext(), getString(R.string.enable_photo_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_photo_or_storage_access_msg)));
                }
            }
        } else {
            // Once granted, the stored call for that request code runs. Codes this class does not
            // own go to the status view.
            if (requestCode == requstPickingUpPermissionCode) {
                Utils.callPhoneDialog(mContext, jobDetail.getPickupAddress().getContactNumber(), jobDetail.getId(), "0");
            } else if (requestCode == requstDeliveringPermissionCode) {
                Utils.callPhoneDialog(mContext, jobDetail.getArrivalAddress().getContactNumber(), jobDetail.getId(), "1");
            } else if (requestCode == requstPhonePermissionCode) {
                Utils.callPhoneDialog(mContext, callNumber, callType == 0 ? 0 : jobDetail.getId(), callType == 2 ? "1" : "0");
            } else {
                if (mStatusWorkView != null) {
                    mStatusWorkView.onRequestPermissionsResult(requestCode);
                }
            }
        }
    }

    /**
     * Only RESULT_OK results are handled. The not-deliverable reason is written first, and every
     * OK result is then also forwarded to the status view. Code 300 checks overlay permission and
     * stops there. The rest go to the scan, callback-picker, waiting-reason or picture paths.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK != resultCode) {
            return;
        }

        if (requestCode == requestNotDeliverableReasonCode) {
            String reason = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
            if (notDeliverableView != null) {
                notDeliverableView.setReasonText(reason);
            }
        }

        if (mStatusWorkView != null) {
            mStatusWorkView.onActivityResult(requestCode, resultCode, data);
        }

        // back from the overlay permission screen
        if (requestCode == 300) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(getContext())) {
                    WaitingJobMarkerManager.getInstance().showWaitingJobMarker(getContext(), false);
                }
            }
            return;
        }
        if (RESULT_OK != resultCode) {
            return;
        }
        if (requestScanResult == requestCode) {
            String scanResult = data.getStringExtra("jobCommentScanResultKey");
            if (scanResult != null) {
                String contet = " #" + scanResult;
                sendMessageIfNotNull(contet);
            }
        } else if (requestCode != JobWaitingController.requestDropOffWaitingReasonCode && requestCode != JobWaitingController.requestPickUpWaitingReasonCode) {
            if (requestCode == requestCallbackTimeCode) {
                String time = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
                mCommentsCallbackView.setTimeText(time);
            } else if (requestCode == requestCallbackReasonCode) {
                String reason = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
                mCommentsCallbackView.setReasonText(reason);
            } else {
                // Any remaining code goes to the picture controller, and a non-null image path
                // returned from it is uploaded.
                mPickPictureController.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {

                    @Override
                    public void onCallBack(String imagePath, Object... objs) {
                        if (imagePath != null) {
                            uploadImage(imagePath);
                        }
                    }
                });
            }
        } else {
            // reason selected for the waiting controller
            String reason = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
            // The reason reaches the controller only when one exists, meaning waiting was started
            // or stopped on this screen.
            JobWaitingController mJobWaitingController = this.mJobWaitingController;
            if (mJobWaitingController != null) {
                mJobWaitingController.onActivityResultReasonSelect(reason);
            }
        }

    }

    /**
     * Shows progress until the upload callback. A successful upload while isReUploadPod is set is
     * sent as the new proof-of-delivery image; any other result is posted as a media comment built
     * from the returned id, image and thumbnail.
     */
    private void uploadImage(String imagePath) {
        showProgress_Special("");
        ImageDataManager.getInstance().executeUploadFile(this, false, imagePath, new Request.CallBack<InPacketEntity2_3>() {

            @Override
            public void onCallBack(boolean success, InPacketEntity2_3 result) {
                dismissProgress_Special();
                if (isReUploadPod && success) {
                    executeReUploadPodData(result.getId() + "");
                } else {
                    InPacketEntity2_9_2_Media media = new InPacketEntity2_9_2_Media();
                    media.setId(result.getId());
                    media.setImage(result.getImage());
                    media.setThumbnail(result.getThumbnail());
                    sendMessage(null, media);
                }
            }
        });
    }

    /**
     * Sends the uploaded image id with the job id, then a silent 2.9.2 request once the first
     * request succeeds.
     */
    void executeReUploadPodData(String podImageId) {

        OutPacketEntity2_8_17 entity = new OutPacketEntity2_8_17(jobId, podImageId);
        new CommonCMDTask<InPacketEntity2_8_17>(this, CMDType.CMD_2_8_17) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_17> result) {
                super.onLogicSuccess(result);
                executeCMD_2_9_2(jobId, true);
            }
        }.execute(entity);
    }


    /**
     * An empty string is ignored, and newlines are removed before posting. For example, " #AB12\n"
     * is sent as " #AB12".
     */
    private void sendMessageIfNotNull(String contet) {
        if (contet.length() < 1) {
            return;
        }
        sendMessage(contet.toString().replace("\n", ""), null);
    }

    /**
     * Builds a temporary "Me" comment stamped with the current time and sends it with the job id,
     * the text and the media id when present. The success dialog is scheduled one second later,
     * whatever the send does. The current user and avatar must be loaded.
     */
    private void sendMessage(String content, InPacketEntity2_9_2_Media mediaComment) {
        CommentItemViewEntity entity = new CommentItemViewEntity();
        UserInfo userInfo = User.getInstance().getUserInfo();
        entity.setAvatarUrl(userInfo.getAvatar().getThumbnail());
        entity.setName(userInfo.getFullName());
        if (content != null) {
            entity.setContent(content);
        } else {
            entity.setContent(null);
        }
        entity.setMedia(mediaComment);
        entity.setTempSend(true);
        entity.setType(1);
        CommentItemViewEntity.CommentType type = CommentItemViewEntity.CommentType.Me;
        entity.setCommentType(type);
        Calendar calendar = Calendar.getInstance();
        entity.setDateCreated(Utils.formatPpostDateLongToString(calendar.getTimeInMillis()));
        ArrayList<Integer> commentIds = new ArrayList<>();
        entity.sendMsg(jobId, content == null ? null : content, mediaComment != null ? mediaComment.getId() : null, commentIds);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                jobCommentSuccessDialog();
            }
        }, 1000);
    }

    /**
     * Marks the job's waiting marker complete and posts a RUNNER_COMPLETE next-state event before
     * offering a single button that opens the comments.
     */
    private void jobCommentSuccessDialog() {
        WaitingJobMarkerManager.getInstance().makeJobWaitingComplete(jobDetail.getId());
        EventBusUtils.sendJobNextPush(jobDetail.getId(), JobStatusView.JobViewStatus.RUNNER_COMPLETE);

        final CommonVerticalDialogView dialogView = new CommonVerticalDialogView(getContext()
                , getString(R.string.successful_job), getString(R.string.successful_job_msg)
                , new String[]{getString(R.string.go_to_the_comments)});
        dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {

            @Override
            public void onClick(int id) {
                dialogView.dismiss();
                if (id == 0) {
                    goToJobComments();
                }

            }
        });
        dialogView.show();
    }

    void goToJobComments() {
        JobCommentActivity.open(mContext, jobId, jobDetail.getStatus() == 1, jobDetail);
    }

    public boolean isJobListSwipeComplete() {
        return isJobListSwipeComplete;
    }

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
     * Releases the map registration keyed by mapUserInMillis, the EventBus registration made in
     * installViews, and the RxBus subscriptions stored under this instance by doSubscribe.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GoogleMapFragmentManager.getInstance().clearMapUsingRecorder(mapUserInMillis);
        EventBus.getDefault().unregister(this);
        RxBus.getInstance().unSubscribe(this);
    }

    /**
     * setGuideView(Pickup address this is guide content)
     */
    public void setPickUpAddressGuideView() {
        // Returns without clearing isGuideViewFlag when the pickup address is not shown, so the
        // next redraw tries again. Once the pickup guide is acknowledged, or was already seen, the
        // start-pickup guide on the left action button follows.
        if(!objectAdditionalInfoView.isPickUpAddressShowed())return;
        boolean guidePickupAddressDetailsFlag = GuideBean.getInstance().getGuideUserData("jobDetailsPickUpAddressGuideDataFlag");
        if (guidePickupAddressDetailsFlag == false) {
            String guideText = getResources().getString(R.string.jobDetailAddressGuideDesc);
            GuideUtils.getInstance().setGuideViewFramework(getContext(), objectAdditionalInfoView.getPickUpAddressContentView(), "guidePickupAddressDetails", guideText, 10, new GuideUtils.GuideListener() {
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
     * Allows updateJobInfoView to start the guides. Each guide method clears it once it runs past
     * its early checks, so the chain starts at most once per screen.
     */
    private boolean isGuideViewFlag = true;

    /**
     * setGuideView(This is guide content)
     */
    public void setGuideView() {
        // Shown only while its saved flag is false, and the flag is saved when the user taps the
        // guide. isGuideViewFlag is cleared only when this guide actually appears.
        boolean guideDetailsFlag = GuideBean.getInstance().getGuideUserData("jobDetailsGuideDataFlag");
        if (guideDetailsFlag == false) {
            String guideText = getResources().getString(R.string.jobDetailStartPickUpGuideDesc);
            GuideUtils.getInstance().setGuideViewFramework(getContext(), mStatusWorkView.getLeftBtn(), "guidePickupDetails", guideText, 10, new GuideUtils.GuideListener() {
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
     * setGuideView(Dropoff address this is guide content)
     */
    public void setDropOffAddressGuideView() {
        // Returns early when the drop-off address is not shown. Otherwise it leads on to the
        // right-button guide, either right away or after acknowledgement.
        if(!objectAdditionalInfoView.isDropOffAddressShowed())return;
        boolean guidJobDetailsDropOffAddressGuideFlag = GuideBean.getInstance().getGuideUserData("jobDetailsDropOffAddressGuideDataFlag");
        if (guidJobDetailsDropOffAddressGuideFlag == false) {
            String guideText = "Check the job details and dropoff location, and click the Navigation button.";
            GuideUtils.getInstance().setGuideViewFramework(getContext(), objectAdditionalInfoView.getDropOffAddressContentView(), "guideDropOffAddressDetails", guideText, 10, new GuideUtils.GuideListener() {
                @Override
                public void setGuideViewFrameworkClick() {
                    GuideBean.getInstance().saveGuideUserData("jobDetailsDropOffAddressGuideDataFlag", true);
                    setDeclinedRightGuideView();
                }

                @Override
                public void setGuideImageRollBackClick() {

                }

                @Override
                public void setGuideTextRollBackClick() {

                }

            });
        } else {
            setDeclinedRightGuideView();
        }
        isGuideViewFlag = false;

    }

    /**
     * setGuideView(Cancelled job this is Left button content)
     */
    public void setDeclinedLeftGuideView() {

        // Shows the left-button guide once, then leads on to the right-button guide.
        boolean guidJobDetailsDeclinedLeftGuideFlag = GuideBean.getInstance().getGuideUserData("jobDetailsDeclinedLeftGuideDataFlag");
        if (guidJobDetailsDeclinedLeftGuideFlag == false) {
            String guideText = "click Left Button.";
            GuideUtils.getInstance().setGuideViewFramework(getContext(), mStatusWorkView.getLeftBtn(), "guideDeclinedLeftDetails", guideText, 10, new GuideUtils.GuideListener() {
                @Override
                public void setGuideViewFrameworkClick() {
                    GuideBean.getInstance().saveGuideUserData("jobDetailsDeclinedLeftGuideDataFlag", true);
                    setDeclinedRightGuideView();
                }

                @Override
                public void setGuideImageRollBackClick() {

                }

                @Override
                public void setGuideTextRollBackClick() {

                }
            });
        } else {
            setDeclinedRightGuideView();
        }
        isGuideViewFlag = false;

    }

    /**
     * setGuideView(Cancelled job this is Right button content)
     */
    public void setDeclinedRightGuideView() {
        // Last guide in each chain. It targets the right action button and is shown only until its
        // saved flag is set.
        boolean guidJobDetailsDeclinedRightGuideFlag = GuideBean.getInstance().getGuideUserData("jobDetailsDeclinedRightGuideDataFlag");
        if (guidJobDetailsDeclinedRightGuideFlag == false) {
            String guideText = getResources().getString(R.string.makeDeliveryGuideDesc);
            GuideUtils.getInstance().setGuideViewFramework(getContext(), mStatusWorkView.getRightBtn(), "guideDeclinedRightDetails", guideText, 10, new GuideUtils.GuideListener() {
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

    /**
     * Subscribes to register push events.
     */
    public void doSubscribe() {
        // Push events are taken on an I/O thread and delivered on the main thread. The
        // subscription is stored under this instance so that onDestroy can release it.
        Subscription subscribe = RxBus.getInstance().tObservable(RegisterPushEntity.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RegisterPushEntity>() {
                    @Override
                    public void call(RegisterPushEntity entity) {
                        entity.getFlag();
                    }
                });
        RxBus.getInstance().addSubscription(this, subscribe);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows the same rule as the title bar's back button, and super.onKeyDown still
        // runs afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isPickRunFlag) {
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
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onEvent(DisputePushEntity entity) {
    }

    /**
     * Set by doTakePickRun on success. It makes back navigation also finish the pick-run and
     * shift-detail screens.
     */
    private boolean isTakeButtonSuccess = false;
    ArrayList<PoppyViewHelper.PoppyModel> poppyModels = null;
    /**
     * Current map size state, flipped by the open/close listener.
     */
    boolean isMapOpen = false;
    /**
     * Whether current-jobs markers are shown. loadCurrentJob reads it to decide whether to redraw
     * them.
     */
    boolean isShowCurrentJobs = false;
}
