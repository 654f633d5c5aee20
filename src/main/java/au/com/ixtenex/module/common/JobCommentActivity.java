/*
 * Shows the comment thread for one job, lets the user post text, image and @-mention comments, and
 * runs job actions picked from the input view's menu. The intent extras read in
 * frameworkInitBaseData supply jobId, the job detail and flags, which installViews needs when it
 * wires the input view, picture controller, mention list and list handlers. installViews then
 * fetches comments through executeCMD_2_9_2, whose result is rebuilt into dataList by convertData.
 * sendMessage adds a local row and sends it together with the ids gathered in targetUserIds, which
 * it then clears. Cancel, waiting, parcel point, callback and POD actions send server commands and
 * mostly refetch the comments on success. Picker screens report back through onActivityResult by
 * request code, and EventBus events for the same jobId also trigger a refetch.
 */
package au.com.ixtenex.module.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.CommentAdapter;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.ImageDataManager;
import au.com.ixtenex.model.WaitingJobMarkerManager;
import au.com.ixtenex.model.inpacket.InPacketEntity1_5;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_13;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_17;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_18;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_7;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_9;
import au.com.ixtenex.model.inpacket.InPacketEntity2_9_2;
import au.com.ixtenex.model.inpacket.InPacketEntity2_9_2_Media;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_8;
import au.com.ixtenex.model.inpacket.base.RoleInfo;
import au.com.ixtenex.model.inpacket.base.ShiftJob;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_10;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_13;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_17;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_18;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_7;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_9_2;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_7_6;
import au.com.ixtenex.model.view.CommentItemViewEntity;
import au.com.ixtenex.model.view.JobCommentPushEntity;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.account.FavoriteAreasActivity;
import au.com.ixtenex.module.jobs.JobCheckLocationActivity;
import au.com.ixtenex.module.jobs.controller.CallLogDataManager;
import au.com.ixtenex.module.jobs.controller.JobWaitingController;
import au.com.ixtenex.module.jobs.controller.UsePermissionManager;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.module.scan.ScanBarActivity;
import au.com.ixtenex.module.shift.ShiftTransferActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.CommentNickNameView;
import au.com.ixtenex.view.CommentsCallbackView;
import au.com.ixtenex.view.CommonVerticalDialogView;
import au.com.ixtenex.view.JobCommentInputView;
import au.com.ixtenex.view.JobCommentPaymentIssueView;
import au.com.ixtenex.view.JobNotSafeToLeaveView;
import au.com.ixtenex.view.JobWaitingReasonView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.framework.util.intent.SCIntentUtil;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Besides the permission callback, the adapter's row events arrive here: content taps, the
 * dropped-off location link, POD re-upload and POD delete all call back into this activity.
 */
public class JobCommentActivity extends AbsBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, CommentAdapter.ContentItemClickListener {

    @InjectView(id = R.id.jobcomment_content)
    private RelativeLayout jobCommentContentView;

    @InjectView(id = R.id.job_comment_input_view)
    private JobCommentInputView commentInputView;

    @InjectView(id = R.id.listView)
    private ListView mListView;

    @InjectView(id = R.id.comment_nick_name_view)
    private CommentNickNameView nickNameView;


    public final int PICKCONTACTREQUEST = 1112; // 选取联系人

    /**
     * Request code for ScanBarActivity; onActivityResult appends the returned scan value to the
     * input as a " #" tag.
     */
    public final int requestScanResult = 600;  // 扫描结果

    /**
     * Passed to checkCallPhonePermission; a grant for this code in onRequestPermissionsResult
     * repeats the dialling steps of callPhoneWithPermission.
     */
    public static final int requestPhonePermissionCode = 122;


    /**
     * 传参KEY
     */
    public static final String jobDetailKey = "kJobDetailKey";

    public static final String isCanCancelJobKey = "isCanCancelJobKey";

    public static final String shiftJobDetailKey = "kShiftJobDetailKey";

    public static final String isShiftCommentKey = "isShiftCommentKey";// 是否为shift评论

    public static final String isDeliveredSuccessKey = "isDeliveredSuccessKey";   //是否派送完成


    /**
     * job详情页面获取的中的数据
     */
    private InPacketEntity2_6_3 mJobDetail;
    /**
     * Set only when the caller passed a shift job to open, so it can be null; clickTransferShift
     * forwards it as is.
     */
    private ShiftJob mShiftJob;

    /**
     * 接收到传递的参数
     */
    private int jobId;              // 上页传递字段

    /**
     * Handed to the input view's fillViews.
     */
    private boolean isCanCancelJob; // 是否可以取消job

    /**
     * When true, the @ list leaves out Sender and Recipient, the waiting controller is built in
     * shift mode, and the waiting marker is keyed with the job guid.
     */
    private boolean isShiftComment = false;  //是否为shift评论

    /**
     * Decides in frameworkBackEvent whether back returns to HomeActivity with a route refresh or
     * just finishes.
     */
    private boolean isDeliveriedSuccess = false;   // 是否派送完成

    /**
     * Shared by the adapter, convertData and sendMessage; a refresh clears it and refills it from
     * the server, which drops any locally added temporary rows.
     */
    public ArrayList<CommentItemViewEntity> dataList = new ArrayList<>();


    @Override
    protected void loadDataOnCreateEnd() {
        super.loadDataOnCreateEnd();

        // The adapter is created whenever the job detail is present; a job not yet delivered has
        // no actual arrival location, and its rows then hide the dropped-off location link.
        // Without the detail, dataList still fills but nothing is bound to mListView, and
        // convertData and sendMessage skip notifyDataSetChanged.
        if (mJobDetail != null) {
            // The adapter gets the job's actual arrival location for its dropped-off location
            // link.
            mAdapter = new CommentAdapter(mContext, dataList, mJobDetail.getActualArrivalLocation());
            mAdapter.setContentTelNumClickListener(this);
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * Stays null when no job detail was passed, which is why every notify call checks it first.
     */
    private CommentAdapter mAdapter;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * On denial it looks for a permission that can no longer be requested and shows a settings
     * dialog only for the camera and photo codes, so a denied phone request shows nothing. On a
     * grant it resumes the action that asked for the permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!Utils.verifyPermissions(grantResults)) {
            // An empty permissions array means the request was interrupted, so there is nothing to
            // report.
            if (permissions.length == 0) {  // 空权限
                return;
            }
            boolean isHasPermissionNeverAsk = false;  // 是否有权限被禁止授予
            for (String singlePermission : permissions) { // 判断是否勾选禁止后不再询问
                // No rationale plus still not granted after a denial means the user chose not to
                // be asked again, so only a settings dialog can help.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, singlePermission) && ActivityCompat.checkSelfPermission(this, singlePermission)
                        != PackageManager.PERMISSION_GRANTED) {
                    isHasPermissionNeverAsk = true;
                }
            }
            if (isHasPermissionNeverAsk) {
                if (requestCode == PickPictureController.requestPermissionCamera) {
                    Utils.showPermissionNeverAskDilalog(this, getString(R.string.enable_camera_or_storage_access_title),
                            StringUtils.formatAppName(getString(R.string.enable_camera_or_storage_access_msg)));
                } else if (requestCode == PickPictureController.requestPermissionPhoto) {
                    Utils.showPermissionNeverAskDilalog(this, getString(R.string.enable_photo_or_storage_access_title),
                            StringUtils.formatAppName(getString(R.string.enable_photo_or_storage_access_msg)));
                }
            }
        } else {
            // isReuploadPod, set by onReuploadPodListener and cleared by menu item 1, decides
            // whether the POD picture controller or the chat input view takes the picture.
            if (requestCode == PickPictureController.requestPermissionCamera) {  // 相机权限
                if (isReuploadPod) {
                    mPickPictureController.startCameraTake();
                } else {
                    commentInputView.startPhotoTakeOrChoose(true);
                }
            } else if (requestCode == PickPictureController.requestPermissionPhoto) {  // 图片读取权限
                if (isReuploadPod) {
                    mPickPictureController.startChoicePhoto();
                } else {
                    commentInputView.startPhotoTakeOrChoose(false);
                }
            } else if (requestCode == requestPhonePermissionCode) {  // 拨号权限
                //处理拨号
                if (callPhoneType == 0) {
                    CallLogDataManager.getInstance().clearContactInfo();
                } else {
                    CallLogDataManager.getInstance().updateContactInfo(mJobDetail.getId(), callPhoneType == 1 ? "0" : "1", callNumber);
                }
                SCIntentUtil.callPhone(mContext, callNumber);
            }


        }


    }


    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        // The intent's int extra for the job id is read under "jobId", the same key open writes.
        jobId = getIntent().getIntExtra("jobId", -1);
        isCanCancelJob = getIntent().getBooleanExtra(isCanCancelJobKey, false);
        // Null when the caller passed a null detail; later code that reads mJobDetail then has
        // nothing to work with.
        mJobDetail = (InPacketEntity2_6_3) getIntent().getSerializableExtra(jobDetailKey);
        isShiftComment = getIntent().getBooleanExtra(isShiftCommentKey, false);
        isDeliveriedSuccess = getIntent().getBooleanExtra(isDeliveredSuccessKey, false);
        mShiftJob = (ShiftJob) getIntent().getSerializableExtra(shiftJobDetailKey);
        // Hands this jobId to User.setNotificationPopupViewJobId.
        User.getInstance().setNotificationPopupViewJobId(jobId);
    }


    /**
     * Opens a plain job comment screen: not a shift comment, not delivered, no shift job.
     */
    public static void open(Context context, int jobId, boolean isCanCancelJob, InPacketEntity2_6_3 jobDetail) {
        open(context, jobId, isCanCancelJob, false, false, jobDetail, null);
    }

    /**
     * Same as the shorter form but lets the caller mark it as a shift comment.
     */
    public static void open(Context context, int jobId, boolean isCanCancelJob, boolean isShiftComment, InPacketEntity2_6_3 jobDetail) {
        open(context, jobId, isCanCancelJob, isShiftComment, false, jobDetail, null);
    }

    /**
     * Builds the extras bundle read back by frameworkInitBaseData. The detail is stored even when
     * null, but the shift job only when present, so mShiftJob is null otherwise.
     */
    public static void open(Context context, int jobId, boolean isCanCancelJob, boolean isShiftComment, boolean isDeliveredSuccess, InPacketEntity2_6_3 jobDetail, ShiftJob shiftJob) {
        Intent intent = new Intent(context, JobCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("jobId", jobId);
        bundle.putBoolean(isCanCancelJobKey, isCanCancelJob);
        bundle.putSerializable(jobDetailKey, jobDetail);
        bundle.putBoolean(isShiftCommentKey, isShiftComment);
        bundle.putBoolean(isDeliveredSuccessKey, isDeliveredSuccess);
        if (shiftJob != null) {
            bundle.putSerializable(shiftJobDetailKey, shiftJob);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        // The style shows only the left button, then a confirm button is added on the right that
        // sends the typed text.
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.chat);
        mNaviBarView.setRightBtnType(NaviBarView.ImageType.CONFIRM_CIRCLE);
        mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessageIfNotNull();
            }
        });
    }


    private CommentsCallbackView mCommentsCallbackView;

    @Override
    public void installViews() {
        super.installViews();
        // Registers the onEventMainThread handlers; onDestroy unregisters, and both calls must
        // stay paired.
        EventBus.getDefault().register(this);

        // Path in the app's external pictures folder ending in images/jobcomment.jpg; the same
        // path goes to both the POD picture controller and the input view.
        saveImagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "/images" + File.separator + "jobcomment.jpg";
        // Used only for POD re-upload pictures; chat pictures go through commentInputView.
        mPickPictureController = new PickPictureController(saveImagePath, mContext, this, false);
        commentInputView.initRegister();
        // Gives the input view the image path, cancel permission, shift flag and job detail it
        // uses for its action menu.
        commentInputView.fillViews(this, saveImagePath, false, isCanCancelJob, isShiftComment, false, mJobDetail);
        commentInputView.setImeOption(EditorInfo.IME_ACTION_SEND);

        commentInputView.setHintText("Use @ to tag and notify users");

        // Menu items from the input view arrive as numbers 1 to 11 in onClickMultiple; item 5 is
        // accepted and does nothing.
        commentInputView.setJobCommentInputViewListener(new JobCommentInputView.JobCommentInputViewListener() {
            @Override
            public void onClickQueryButton(String content) {
                sendMessage(content, null);
            }

            @Override
            public void onClickMultiple(int item) {
                // Item 1 clears isReuploadPod so later picture results are sent as chat images
                // rather than as a POD.
                if (1 == item) {
                    isReuploadPod = false;
                } else if (2 == item) {  // 扫描
                    Intent intent = new Intent(JobCommentActivity.this, ScanBarActivity.class);
                    intent.putExtra("isJobCommentScanKey", true);
                    startActivityForResult(intent, requestScanResult);
                } else if (3 == item) {  // 取消job
                    showCancelJobReasonDialog();
                } else if (4 == item) {  // new address
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("kJobNewAddressJobDetailKey", mJobDetail);
                    jumpTo(JobNewAddressActivity.class, bundle);
                } else if (5 == item) {  // 无操作
                } else if (6 == item) {  // Job Waiting
                    // Item 6 toggles waiting: it stops when the detail already says waiting and
                    // starts otherwise.
                    if (mJobDetail.isWaiting()) {
                        stopJobWaiting();
                    } else {
                        startJobWaiting();
                    }
                } else if (7 == item) {  // Payment issue
                    showPaymentIssueView();
                } else if (8 == item) {  // My Favorite Areas
                    jumpTo(FavoriteAreasActivity.class);
                } else if (9 == item) {  // To Parcel Point
                    showToParcelPointDialog();
                } else if (10 == item) {  // Shift Transfer
                    clickTransferShift();
                } else if (11 == item) {  // Callback
                    showCallbackDialog();
                }

            }

            @Override
            public void onClickSendListener(String text) {
                sendMessageIfNotNull();
            }

            @Override
            public void onCallNumber(final String callNumber, final int type) { // 拨打电话
                showCallPhoneDialog(callNumber, type);
            }
        });


        commentInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // A trailing newline from Enter sends the message; blank text with a newline is
                // not sent.
                if (StringUtils.isNotBlank(s.toString()) && s.toString().endsWith("\n")) { // Enter
                    sendMessageIfNotNull();
                    return;
                }

                // Mention handling runs when earlier text exists or the whole field is a single
                // "@".
                if ((lastInputStr != null && !"".equals(lastInputStr)) || "@".equals(s.toString())) {
                    // A shorter text than lastInputStr counts as a deletion and may remove a whole
                    // tag. lastInputStr is refreshed only 200 ms later, so a second deletion
                    // within that time is compared against the older text.
                    if (!"@".equals(s.toString()) && !"".equals(lastInputStr) && s.length() < lastInputStr.length()) { // 删除
                        removeCharInInputEtv(s.toString());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lastInputStr = commentInputView.getText().toString();
                            }
                        }, 200);
                        return;
                    }
                    // When the last "@" is the final character, the user has just typed it, so the
                    // picker opens. lastInputStr is left alone here, and selectedNickItem updates
                    // it.
                    if (s.toString().lastIndexOf('@') == (s.length() - 1)) {
                        showNickNameView();
                    } else {
                        lastInputStr = s.toString();
                        hideNickNameView();
                    }
                    return;
                }
                // Plain typing without mentions just records the new text.
                lastInputStr = s.toString();
            }
        });


        commentInputView.getInputEtv().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an Enter key event or a DONE or NEXT action sends and consumes the event;
                // any other action hides the picker and falls through to default handling.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    sendMessageIfNotNull();
                    return true;
                }
                hideNickNameView();
                return false;
            }
        });


        commentInputView.getInputEtv().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touches to the field's own handling.
                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row hides the keyboard if it is open.
                if (SCKeyboardUtil.isShowing(mContext, getCurrentFocus())) {
                    SCKeyboardUtil.hideKeyboard(JobCommentActivity.this);
                }
            }
        });

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard when a finger lifts off the list; returning false keeps
                // scrolling and item clicks working.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (SCKeyboardUtil.isShowing(mContext, getCurrentFocus())) {
                        SCKeyboardUtil.hideKeyboard(JobCommentActivity.this);
                    }
                }
                return false;
            }
        });

        // Must run before nickNameView.initViews, which receives the filled mAllNickData.
        initAllNickData();

        nickNameView.initViews(mAllNickData);
        nickNameView.setSelectNickItemListener(new CommentNickNameView.SelectNickItemListener() {
            @Override
            public void onSelectNickName(InPacketEntity1_5 nickItem) {
                selectedNickItem(nickItem);
            }
        });

        if (jobId != 0) {
            // First load always uses refresh mode, which clears dataList before filling it.
            executeCMD_2_9_2(jobId, true);
        }
    }

    /**
     * Hold the values read from the callback view when the user confirms, before doCallback sends
     * them.
     */
    private String callbackReason;
    private int callbackTime;

    /**
     * The view is created once and reused, but its three listeners are set again on every call.
     * The confirm button needs a non-zero time and a non-empty reason; otherwise a tip is shown
     * and the view stays open.
     */
    private void showCallbackDialog() {
        if (mCommentsCallbackView == null) {
            mCommentsCallbackView = new CommentsCallbackView(JobCommentActivity.this);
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
        mCommentsCallbackView.setTimeSelectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen time comes back through onActivityResult with requestCallbackTimeCode
                // and is written into the view with setTimeText.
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
     * 执行callback结果提交
     */
    private void doCallback(final boolean isCancel, final int callbackTime, final String reason) {
        // 5_7_6
        OutPacketEntity5_7_6 outPacketEntity5_7_6 = new OutPacketEntity5_7_6();
        outPacketEntity5_7_6.setJobId(jobId);
        outPacketEntity5_7_6.setConfirmed(isCancel);  // true：取消；false：提交
        outPacketEntity5_7_6.setAppointedTime(callbackTime);
        outPacketEntity5_7_6.setReason(reason);
        new CommonCMDTask<InPacketEntity5_6_8>(mContext, CMDType.CMD_5_7_6) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_8> result) {
                if (!isCancel) {
                    showTip("Success", getString(R.string.callback_submited_msg), true);
                } else {
                    showTip("Cancelled", "Your Callback has been cancelled.", true);
                }
            }
        }.execute(outPacketEntity5_7_6);
    }

    /**
     * Forwards mShiftJob as is, so ShiftTransferActivity receives null when no shift job was
     * passed to open.
     */
    void clickTransferShift() { // 点击shift transfer
        Bundle bundle = new Bundle();
        bundle.putSerializable(shiftJobDetailKey, mShiftJob);
        jumpTo(ShiftTransferActivity.class, bundle);
    }


    @Override
    protected void showWaintingJobMarker() {
        // Checks overlay permission with this activity; onActivityResult's branch for request code
        // 300 shows the marker if overlay drawing is allowed by then.
        WaitingJobMarkerManager.getInstance().checkWindowPermission(this, this);
    }

    /**
     * 评论content相关item的点击事件
     *
     * @param content 点击的内容，可以为链接地址，也可以为电话号码，需要区分
     */
    @Override
    public void onContentItemClickListener(String content) {
        // Anything starting with http, ftp or rtsp opens in a viewer, and https passes the http
        // test. All other content is taken as a phone number with call type 0.
        if (content.startsWith("http") || content.startsWith("ftp") || content.startsWith("rtsp")) { // 链接地址
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(content);
            intent.setData(content_url);
            startActivity(intent);
        } else {
            showCallPhoneDialog(content, 0);
        }
    }

    @Override
    public void onCheckDroppedOffLocation() { // 查看实际位置
        // Sends the whole job detail to JobCheckLocationActivity under its own key.
        Bundle bundle = new Bundle();
        bundle.putSerializable("JobCheckLocationActivity_kJobDetailKey", mJobDetail);
        jumpTo(JobCheckLocationActivity.class, bundle);
    }


    /**
     * Routes camera, photo and upload results to the POD path while true.
     */
    private boolean isReuploadPod; // 是否是重新上传POD

    private PickPictureController mPickPictureController;


    @Override
    public void onReuploadPodListener() {  // 重新上传pod
        // Must be set before the pick dialog so the permission and activity results that follow go
        // to mPickPictureController.
        isReuploadPod = true;
        mPickPictureController.showPickPicDialog();
    }


    @Override
    public void onDeletePodListener(int podId) { // 删除Pod
        // The POD id is sent to executeDeletePodData as a string.
        executeDeletePodData(podId + "");
    }

    /**
     * Candidates for @ mentions. Admin is always first and keeps id 0; Sender and Recipient are
     * added except in shift comments and get real ids only when the job detail provides them.
     */
    public List<InPacketEntity1_5> mAllNickData = new ArrayList<>();


    void initAllNickData() { // 初始化所有@对象列表
        // The admin entry's name is the app name string followed by " admin".
        InPacketEntity1_5 nickItemAdmin = new InPacketEntity1_5(0, getString(R.string.ppost_name) + " admin");
        mAllNickData.add(nickItemAdmin);

        if (!isShiftComment) { // shift comment中，不需要显示@ Sender | Recipient
            InPacketEntity1_5 nickItemSender = new InPacketEntity1_5(0, "Sender");
            if (mJobDetail != null && mJobDetail.getSender() != null) {
                nickItemSender.setId(mJobDetail.getSender().getId());
            }
            InPacketEntity1_5 nickItemRecipient = new InPacketEntity1_5(0, "Recipient");
            // A recipient id of 0 or less leaves the entry at id 0, so tagging it notifies no one.
            if (mJobDetail != null && mJobDetail.getRecipientId() > 0) {
                nickItemRecipient.setId(mJobDetail.getRecipientId());
            }
            mAllNickData.add(nickItemSender);
            mAllNickData.add(nickItemRecipient);
        }
    }

    void showNickNameView() {
        nickNameView.setVisibility(View.VISIBLE);
        nickNameView.show();
    }

    void hideNickNameView() {
        // Dismisses only a visible picker, so calling this on every edit does nothing extra when
        // it is hidden.
        if (nickNameView.getVisibility() == View.VISIBLE) {
            nickNameView.dismiss();
        }
    }

    void selectedNickItem(InPacketEntity1_5 nickItem) {
        // The typed "@" is already in the field, so only the name and a trailing space are
        // appended. For example, "Hi @" becomes "Hi @Sender ".
        commentInputView.appendText(nickItem.getName() + " ");
        // Resets the deletion baseline to the tagged text.
        lastInputStr = commentInputView.getText();
        // Entries with id 0, such as admin, add nothing, and an id already listed is not added
        // twice.
        if (nickItem.getId() > 0) {
            if (!targetUserIds.contains(nickItem.getId())) {
                targetUserIds.add(nickItem.getId());
            }
        }
    }


    /**
     * Kept in fields because dialling can wait for the asynchronous permission result.
     */
    private String callNumber;
    private int callPhoneType = 0;  //0--default  1--sender  2--recipient

    /**
     * The dialog's OK button starts the call flow; cancel has no listener.
     */
    void showCallPhoneDialog(String numberStr, int type) {
        callNumber = numberStr;
        callPhoneType = type;
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callPhoneWithPermission();
            }
        };
        CommonDialog commonDialog = DialogUtils.createCommonDialog(mContext, getString(R.string.call), numberStr, getString(R.string.ok),
                getString(R.string.cancel), onClickListener, null);
        commonDialog.show();
    }

    void callPhoneWithPermission() {
        // When the check returns false, the call happens only if onRequestPermissionsResult later
        // gets a grant for requestPhonePermissionCode.
        if (UsePermissionManager.getInstance().checkCallPhonePermission(JobCommentActivity.this, requestPhonePermissionCode)) {
            //处理拨号
            if (callPhoneType == 0) {
                CallLogDataManager.getInstance().clearContactInfo();
            } else {
                // Records the call against mJobDetail's id rather than jobId.
                CallLogDataManager.getInstance().updateContactInfo(mJobDetail.getId(), callPhoneType == 1 ? "0" : "1", callNumber);
            }
            SCIntentUtil.callPhone(mContext, callNumber);
        }
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
    }

    /**
     * Null at first, so the first edit takes the plain path unless the field is exactly "@".
     */
    private String lastInputStr;  //  记录上次输入框中的内容

    public void removeCharInInputEtv(String inputStr) {
        if (inputStr.lastIndexOf('@') != -1) {
            if (mAllNickData != null && !mAllNickData.isEmpty()) {
                for (InPacketEntity1_5 nickItem : mAllNickData) {
                    // Takes the text after the last "@" of the previous input, not the new one,
                    // because the previous text still holds the complete name.
                    String currentDeletedStr = lastInputStr.substring(lastInputStr.lastIndexOf('@') + 1, lastInputStr.length());
                    if (nickItem.getName().equals(currentDeletedStr)) {
                        lastInputStr = lastInputStr.substring(0, lastInputStr.lastIndexOf('@'));
                        commentInputView.setText(lastInputStr);
                        commentInputView.setSelectionText(lastInputStr);
                        if (!targetUserIds.isEmpty()) {
                            if (targetUserIds.contains(nickItem.getId())) {
                                // The cast to Integer makes ArrayList remove by value instead of
                                // by index.
                                targetUserIds.remove((Integer) nickItem.getId());
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * 弹出取消job原因窗口
     */
    void showCancelJobReasonDialog() {
        String titleStr = "Cancel job";
        String msgStr = "You will receive a Neutral review should you decide to cancel the job.\n\n      Why do you want to cancel the job?";
        // A positive group id means the job is in a group, and the dialog warns that the other
        // jobs in the group are cancelled too.
        if (mJobDetail != null && mJobDetail.getGroupId() > 0) {  // group job
            titleStr = "Cancel group job";
            msgStr = "Other jobs within the same group will be cancelled together. You will receive a Neutral review should you decide to cancel the job.\n\n\tWhy do you want to cancel the job?";
        }
        final CommonVerticalDialogView verticalDialogView = new CommonVerticalDialogView(this, titleStr, msgStr,
                new String[]{"Bid or Take by mistake", "Not able to complete", "Let me think about it"});
        verticalDialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int position) {
                String reasonStr = "";
                // Only the first two choices send a cancellation; the third, and any other
                // position, only closes the dialog.
                if (position == 0) {
                    reasonStr = "Bid or Take by mistake";
                    doCancelJob(reasonStr);
                } else if (position == 1) {
                    reasonStr = "Not able to complete";
                    doCancelJob(reasonStr);
                }
                verticalDialogView.dismiss();   // 第三个选项为thinking about it
            }
        });
        verticalDialogView.show();
    }

    /**
     * 执行取消job的请求
     */
    void doCancelJob(String reasonStr) {
        // Sends jobId with the chosen reason text; the success dialog appears only after the
        // server accepts.
        OutPacketEntity2_8_7 outPacketEntity2_8_7 = new OutPacketEntity2_8_7(jobId, reasonStr);
        new CommonCMDTask<InPacketEntity2_8_7>(this, CMDType.CMD_2_8_7) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_7> result) {
                super.onLogicSuccess(result);
                showCancelJobSuccessTipDialog();
            }
        }.execute(outPacketEntity2_8_7);
    }

    /**
     * 显示取消job成功提示
     */
    void showCancelJobSuccessTipDialog() {
        CommonDialog commonDialog = DialogUtils.createCommonDialog(mContext, "Success", "You have successfully cancelled this job.", null);
        commonDialog.setConfirmButton(getString(R.string.ok));
        commonDialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Asks listeners to refresh job lists before popping back to HomeActivity.
                EventBusUtils.sendMyJobInfoNeedRefresh();
                popToTargetActivity(HomeActivity.class);
            }
        });
        // Outside taps cannot close it, so the user must press OK to leave the screen.
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }


    /**
     * Recreated on every showReturnReasonView call; onActivityResult fills in its reason, and a
     * parcel point success dismisses it.
     */
    private JobNotSafeToLeaveView mReturnJobReasonView;

    public String returnReasonStr;

    /**
     * Last waiting reason picked, passed on to mJobWaitingController.
     */
    public String waitingReasonStr;

    /**
     * onActivityResult sends the result for either waiting code to mJobWaitingController.
     */
    public final int requestPickUpWaitingReasonCode = 130;

    public final int requestDropOffWaitingReasonCode = 131;

    private final int requestNotSafeLeaveReasonCode = 132;

    /**
     * Set to true only, in showToParcelPointDialog. JobNotSafeToLeaveView receives its negation,
     * and its confirm button submits only while it is true.
     */
    private boolean isNotSafeLeaveParcelPointDialog;   // 是否为准备去parcel point

    /**
     * While not yet delivering to a parcel point, a waiting job first asks for confirmation, then
     * the recipient and sender questions lead to the reason view and doToParcelPoint(false,
     * reason). If it is already delivering there, confirming withdraws with doToParcelPoint(true,
     * null).
     */
    void showToParcelPointDialog() { // 弹出this job will eligible to relocated to parcel point
        isNotSafeLeaveParcelPointDialog = true;
        if (!mJobDetail.isCpDelivering()) {
            if (mJobDetail.isWaiting()) { // Waiting
                DialogInterface.OnClickListener confirmClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showReturnRecipientNumDialog();
                    }
                };
                CommonDialog commonDialog = DialogUtils.createCommonDialog(mContext, getString(R.string.you_are_waiting_title),
                        String.format(getString(R.string.you_are_waiting_will_to_parcel_point), mJobDetail.getCpName()), getString(R.string.yes), getString(R.string.no), confirmClickListener, null);
                commonDialog.show();
            } else {
                showReturnRecipientNumDialog();
            }
        } else {  // 取消去parcel point
            DialogInterface.OnClickListener confirmClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doToParcelPoint(true, null);
                }
            };
            CommonDialog commonDialog = DialogUtils.createCommonDialog(mContext, String.format(getString(R.string.cancel_to_parcel_point), mJobDetail.getCpName()),
                    String.format(getString(R.string.cancel_parcel_point_msg), mJobDetail.getCpName()), getString(R.string.yes), getString(R.string.no), confirmClickListener, null);
            commonDialog.show();
        }
    }

    void showReturnReasonView() {
        // The last argument is the negated parcel point flag.
        mReturnJobReasonView = new JobNotSafeToLeaveView(this, mJobDetail, !isNotSafeLeaveParcelPointDialog);
        mReturnJobReasonView.setNotSafeLeaveClickListener(new JobNotSafeToLeaveView.NotSafeLeaveClickListener() {
            @Override
            public void onReasonClickListener() {
                // The picked reason returns through onActivityResult under
                // requestNotSafeLeaveReasonCode and is written into mReturnJobReasonView.
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_NOTSAFELEAVEREASON, requestNotSafeLeaveReasonCode);
            }

            @Override
            public void onConfirmClickListener() {
                if (isNotSafeLeaveParcelPointDialog) {  // parcel point
                    doToParcelPoint(false, mReturnJobReasonView.getReasonText());
                }
            }
        });
        mReturnJobReasonView.show();
    }

    /**
     * Recipient number present: Yes moves to the sender question, No dials the recipient (type 2),
     * Cancel stops. No recipient number: it goes to the sender question at once.
     */
    void showReturnRecipientNumDialog() { // return recipient number, when recipient number is not null, you have contact recipient dialog will popup.
        if (mJobDetail.getArrivalAddress() != null && !Utils.isBlankStr(mJobDetail.getArrivalAddress().getContactNumber())) { // 如果recipient contact number not null
            final CommonVerticalDialogView dialog = new CommonVerticalDialogView(mContext, mContext.getString(R.string.ppost_name),
                    mContext.getString(R.string.have_you_contacted_recipient),
                    new String[]{mContext.getString(R.string.yes), mContext.getString(R.string.no), mContext.getString(R.string.cancel)});
            dialog.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
                @Override
                public void onClick(int position) {
                    dialog.dismiss();
                    if (position == 0) {
                        showReturnSenderNumDialog();
                    } else if (position == 1) {
                        // After No, the flow stops at the call dialog; the sender question is not
                        // shown.
                        showCallPhoneDialog(mJobDetail.getArrivalAddress().getContactNumber(), 2);
                    }
                }
            });
            dialog.show();
        } else {
            showReturnSenderNumDialog();
        }
    }

    /**
     * Without a sender number it goes straight to the reason view. No dials the pickup contact
     * number as type 1.
     */
    void showReturnSenderNumDialog() { // you have contacted sender dialog
        if (mJobDetail.getPickupAddress() == null || Utils.isBlankStr(mJobDetail.getPickupAddress().getContactNumber())) { // sender number
            showReturnReasonView();
            return;
        }
        final CommonVerticalDialogView dialog = new CommonVerticalDialogView(mContext, mContext.getString(R.string.ppost_name),
                mContext.getString(R.string.have_you_contacted_sender), new String[]{mContext.getString(R.string.yes),
                mContext.getString(R.string.no), mContext.getString(R.string.cancel)});
        dialog.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int position) {
                dialog.dismiss();
                if (position == 0) {
                    showReturnReasonView();
                } else if (position == 1) {
                    // Same as for the recipient: No dials the pickup number and ends the flow
                    // there.
                    showCallPhoneDialog(mJobDetail.getPickupAddress().getContactNumber(), 1);
                }
            }
        });
        dialog.show();
    }


    /**
     * isCancel true withdraws the parcel point request; the reason is added only when non-empty.
     */
    void doToParcelPoint(boolean isCancel, String reasonStr) {
        OutPacketEntity2_8_13 outPacketEntity2_8_13 = new OutPacketEntity2_8_13(jobId, isCancel);
        if (!StringUtils.isEmpty(reasonStr)) {
            outPacketEntity2_8_13.setReason(reasonStr);
        }
        new CommonCMDTask<InPacketEntity2_8_13>(this, CMDType.CMD_2_8_13) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_13> result) {
                super.onLogicSuccess(result);
                InPacketEntity2_8_13 entity = result.getResult();

                // Closes the reason view if one was opened during this flow.
                if (mReturnJobReasonView != null) {
                    mReturnJobReasonView.dismiss();
                }

                executeCMD_2_9_2(jobId, true);
                EventBusUtils.sendRefreshJobDetail();

                if (mJobDetail != null) {
                    // Keeps the local detail in step with the server: delivering equals !isCancel,
                    // and a withdrawal allows the option again.
                    mJobDetail.setCpDelivering(!isCancel);
                    if (isCancel) {
                        mJobDetail.setAllowCpDelivering(true);
                    }
                    // Parcel point delivery ends waiting, both on the detail and in the marker
                    // manager.
                    if (mJobDetail.isCpDelivering()) {
                        mJobDetail.setWaiting(false);
                        WaitingJobMarkerManager.getInstance().stopWaiting();
                    }
                    // Runs after the flag changes so the menu reflects the new state.
                    commentInputView.refreshAutoMenu(mJobDetail);
                }
                toParcelPointSuccess(entity);
            }
        }.execute(outPacketEntity2_8_13);
    }


    void showPaymentIssueView() {
        // Uses the job detail's id rather than jobId.
        JobCommentPaymentIssueView paymentIssueView = new JobCommentPaymentIssueView(this, mJobDetail.getId());
        paymentIssueView.show();
    }


    /**
     * Created lazily and shared by start and stop; each call sets a new listener so the callback
     * matches the action running.
     */
    private JobWaitingController mJobWaitingController;  // job waiting模块

    private JobWaitingReasonView mJobWaitingReasonView;

    void startJobWaiting() {
        if (mJobWaitingController == null) {
            mJobWaitingController = new JobWaitingController(this, isShiftComment);
        }
        // Only a successful start changes state: the job is marked waiting, the tip and marker
        // appear, comments reload and the menu refreshes.
        mJobWaitingController.setWaitingJobListener(new JobWaitingController.WaitingJobListener() {
            @Override
            public void onWaitingListener(boolean isCancel, boolean isSuccess) {
                if (isSuccess) {
                    mJobDetail.setWaiting(true);
                    showWaitedDialog();
                    executeCMD_2_9_2(jobId, true);
                    commentInputView.refreshAutoMenu(mJobDetail);
                }
            }

            @Override
            public void onCallNumber(String numberStr, int type) {  // 拨打电话
                showCallPhoneDialog(numberStr, type);
            }
        });
        mJobWaitingController.startWaiting(mJobDetail);
    }

    void stopJobWaiting() {
        if (mJobWaitingController == null) {
            mJobWaitingController = new JobWaitingController(this, isShiftComment);
        }
        mJobWaitingController.setWaitingJobListener(new JobWaitingController.WaitingJobListener() {
            @Override
            public void onWaitingListener(boolean isCancel, boolean isSuccess) {
                // Mirrors start without the marker; failures leave the detail unchanged.
                if (isSuccess) {
                    mJobDetail.setWaiting(false);
                    executeCMD_2_9_2(jobId, true);
                    commentInputView.refreshAutoMenu(mJobDetail);
                }
            }

            @Override
            public void onCallNumber(String numberStr, int type) {
                showCallPhoneDialog(numberStr, type);
            }
        });
        mJobWaitingController.stopWaiting(mJobDetail);
    }


    /**
     * Request codes for the callback time and reason pickers, handled in onActivityResult.
     */
    private final int requestCallbackTimeCode = 139;

    private final int requestCallbackReasonCode = 140;

    void jumpSelectFilterActivity(int selectType, int requestCode) {
        Intent intent = new Intent(mContext, SearchviewFilterActivity.class);
        // The picker reads the data type from this extra and returns its choice under
        // "SearchviewFilterActivity_DATA_RESULT_KEY".
        intent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", selectType);
        startActivityForResult(intent, requestCode);
    }


    void showWaitedDialog() {
        showTip(mContext.getString(R.string.start_waiting_title), StringUtils.formatAppName(getString(R.string.start_waiting_msg)));
        // The guid is passed only for shift comments and null otherwise; the trailing true is
        // forwarded as given.
        WaitingJobMarkerManager.getInstance().setWaitingJobId(mJobDetail.getId(), isShiftComment ? mJobDetail.getGuid() : null, true);
        showWaintingJobMarker();
    }


    void returnJobSuccess(InPacketEntity2_8_9 entity) {     // 返回job成功Message 显示
        // Shows a tip only when the response carries non-empty text.
        if (entity != null && !StringUtils.isEmpty(entity.getText())) {
            showTip(entity.getText());
        }
    }

    void toParcelPointSuccess(InPacketEntity2_8_13 entity) {     // to parcel point job成功Message 显示
        // Same rule as returnJobSuccess: no tip for a null response or empty text.
        if (entity != null && !StringUtils.isEmpty(entity.getText())) {
            showTip(entity.getText());
        }
    }

    @Override
    protected void frameworkBackEvent() {
        super.frameworkBackEvent();
        // After a delivery, back broadcasts a route change, resets HomeActivity's default route
        // state and pops to it; otherwise the screen just finishes.
        if (isDeliveriedSuccess) {
            EventBusUtils.sendRouteJobChanged();
            HomeActivity.resetMyRouteJobDefaultState();
            popToTargetActivity(HomeActivity.class);
        } else {
            finish();
        }
    }

    String saveImagePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 300 is handled before the result code check, so it runs whatever code comes back,
        // and Settings.canDrawOverlays exists only from API 23.
        if (requestCode == 300) {  // 悬浮窗权限
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.canDrawOverlays(this)) {
                    WaitingJobMarkerManager.getInstance().showWaitingJobMarker(this, false);
                }
            }
            return;
        }

        // Every other branch reads data, so anything but RESULT_OK is dropped first.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        if (requestCode == requestScanResult) {  // 扫描
            String scanResult = data.getStringExtra("jobCommentScanResultKey");
            if (scanResult != null) {
                // Example: a scan value of ABC123 is appended as " #ABC123".
                String scanCode = " #" + scanResult;
                commentInputView.appendText(scanCode);
            }
        } else if (requestCode == requestDropOffWaitingReasonCode || requestCode == requestPickUpWaitingReasonCode) { // drop off | pick up waiting
            waitingReasonStr = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
            if (mJobWaitingController != null) {
                mJobWaitingController.onActivityResultReasonSelect(waitingReasonStr);
            }
        } else if (requestCode == requestNotSafeLeaveReasonCode) { // not safe to leave
            returnReasonStr = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
            if (mReturnJobReasonView != null) {
                mReturnJobReasonView.setReasonText(returnReasonStr);
            }
        } else if (requestCode == requestCallbackTimeCode) { // callback time
            String callbackTime = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
            // Assumes the callback view exists, which holds when the picker was opened from
            // showCallbackDialog.
            mCommentsCallbackView.setTimeText(callbackTime);
        } else if (requestCode == requestCallbackReasonCode) { // callback reason
            String callbackReason = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
            mCommentsCallbackView.setReasonText(callbackReason);
        } else {// 重新上传pod 或者 常规base上传事件同一个处理
            if (isReuploadPod) {
                mPickPictureController.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {
                    @Override
                    public void onCallBack(String filePath, Object... args) {
                        if (filePath != null) {
                            uploadImage(filePath);
                        }
                    }
                });
            } else {
                commentInputView.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {
                    @Override
                    public void onCallBack(String filePath, Object... args) {
                        if (filePath != null) {
                            uploadImage(filePath);
                        }
                    }
                });
            }

        }
    }


    /**
     * Shows a progress indicator until the upload callback runs. Only a successful upload in POD
     * mode goes on to executeReUploadPodData; every other case, if an entity came back, sends the
     * image as a media comment with its id, image and thumbnail.
     */
    private void uploadImage(String uploadImgPath) {
        showProgress_Special("");
        ImageDataManager.getInstance().executeUploadFile(JobCommentActivity.this, false, uploadImgPath,
                new Request.CallBack<InPacketEntity2_3>() {
                    @Override
                    public void onCallBack(boolean isSucess, InPacketEntity2_3 entity) {
                        dismissProgress_Special();
                        if (isReuploadPod && isSucess) { // reupload pod成功
                            if (entity != null) {
                                executeReUploadPodData(entity.getId() + "");
                            }
                        } else {  // chat
                            if (entity != null) {
                                InPacketEntity2_9_2_Media inPacketEntity2_9_2_Media = new InPacketEntity2_9_2_Media();
                                inPacketEntity2_9_2_Media.setId(entity.getId());
                                inPacketEntity2_9_2_Media.setImage(entity.getImage());
                                inPacketEntity2_9_2_Media.setThumbnail(entity.getThumbnail());
                                sendMessage(null, inPacketEntity2_9_2_Media);
                            }
                        }
                    }
                });
        return;
    }

    /**
     * 执行重新上传pod请求
     */
    void executeReUploadPodData(String imageId) {
        // Links the uploaded image id to jobId, then refetches the comments.
        OutPacketEntity2_8_17 outPacketEntity2_8_17 = new OutPacketEntity2_8_17(jobId, imageId);
        new CommonCMDTask<InPacketEntity2_8_17>(this, CMDType.CMD_2_8_17) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_17> result) {
                super.onLogicSuccess(result);
                executeCMD_2_9_2(jobId, true);
            }
        }.execute(outPacketEntity2_8_17);
    }

    /**
     * 执行删除pod请求
     */

    void executeDeletePodData(String imageId) {
        // Sends the POD id and jobId for deletion, then refetches the comments.
        OutPacketEntity2_8_18 outPacketEntity2_8_18 = new OutPacketEntity2_8_18(jobId, imageId);
        new CommonCMDTask<InPacketEntity2_8_18>(this, CMDType.CMD_2_8_18) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_18> result) {
                super.onLogicSuccess(result);
                executeCMD_2_9_2(jobId, true);
            }
        }.execute(outPacketEntity2_8_18);
    }

    /**
     * Ids to notify with the next message. Picker selections and comment events add to it, tag
     * deletion removes from it, and sendMessage clears it.
     */
    private ArrayList<Integer> targetUserIds = new ArrayList<>(); // 接受者usrIds


    /**
     * Appends and does not clear; executeCMD_2_9_2 clears first in refresh mode. An empty or null
     * list returns before any notify or scroll.
     */
    private void convertData(ArrayList<InPacketEntity2_9_2> inPacketEntity2_9_2s) {
        if (inPacketEntity2_9_2s == null || inPacketEntity2_9_2s.isEmpty()) {
            return;
        }
        for (InPacketEntity2_9_2 entity : inPacketEntity2_9_2s) {
            RoleInfo roleInfo = entity.getUser();
            CommentItemViewEntity commentItemViewEntity = new CommentItemViewEntity();
            if (roleInfo != null) {
                commentItemViewEntity.setName(roleInfo.getFullName());
                commentItemViewEntity.setUserId(roleInfo.getId());
                commentItemViewEntity.setRoleInfo(roleInfo);
                // Rows by the current user are shown as Me, all others as Other.
                commentItemViewEntity.setCommentType(User.isMe(roleInfo) ? CommentItemViewEntity.CommentType.Me : CommentItemViewEntity.CommentType.Other);
                if (roleInfo.getAvatar() != null) {
                    commentItemViewEntity.setAvatarUrl(roleInfo.getAvatar().getThumbnail());
                }
            } else {
                // A comment without a user gets id 0, which caculateReadCommentNum does not count.
                commentItemViewEntity.setUserId(0);
                commentItemViewEntity.setCommentType(CommentItemViewEntity.CommentType.Other);
            }
            commentItemViewEntity.setType(entity.getType());
            commentItemViewEntity.setTitle(entity.getTitle());
            commentItemViewEntity.setDateCreated(entity.getDateCreated());
            commentItemViewEntity.setContent(entity.getContent());
            commentItemViewEntity.setMedia(entity.getMedia());
            commentItemViewEntity.setMediaList(entity.getMediaList());
            dataList.add(commentItemViewEntity);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // The first load scrolls smoothly to the end after one second; later loads jump there with
        // setSelection.
        if (!isScrolledAnim) {
            isScrolledAnim = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.smoothScrollToPosition(mListView.getCount());
                }
            }, 1000);
        } else {
            mListView.setSelection(mListView.getCount());
        }
    }


    private void sendMessageIfNotNull() {
        if (commentInputView.getText().length() >= 1) {
            // Every newline is removed before sending.
            sendMessage(commentInputView.getText().toString().replace("\n", ""), null);
        }
    }

    /**
     * Adds a temporary row with the current user's name and avatar, type 1 and the current time,
     * then has the row send itself with jobId, the text, the media id and the target ids. Image
     * comments pass null content and text comments pass null media.
     */
    private void sendMessage(String content, InPacketEntity2_9_2_Media media) {

        CommentItemViewEntity commentItemViewEntity = new CommentItemViewEntity();
        UserInfo user = User.getInstance().getUserInfo();
        if (user != null) {
            if (user.getAvatar() != null && !TextUtils.isEmpty(user.getAvatar().getThumbnail())) {
                commentItemViewEntity.setAvatarUrl(user.getAvatar().getThumbnail());
            }
            if (user.getFullName() != null) {
                commentItemViewEntity.setName(user.getFullName());
            }
        }
        commentItemViewEntity.setContent(content == null ? null : content.toString());
        commentItemViewEntity.setMedia(media);

        commentItemViewEntity.setTempSend(true);
        commentItemViewEntity.setType(1);
        commentItemViewEntity.setCommentType(CommentItemViewEntity.CommentType.Me);
        commentItemViewEntity.setDateCreated(Utils.formatPpostDateLongToString(Calendar.getInstance().getTimeInMillis()));
        dataList.add(commentItemViewEntity);
        // A copy is needed because targetUserIds is cleared right after the send call.
        ArrayList<Integer> usersIds = new ArrayList<>();
        if (targetUserIds != null && !targetUserIds.isEmpty()) {
            usersIds.addAll(targetUserIds);
        }
        commentItemViewEntity.sendMsg(jobId, content == null ? null : content.toString(), media == null ? null : media.getId(), usersIds);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        targetUserIds.clear();

        // Counts every row here, while caculateReadCommentNum counts only rows with a positive
        // user id.
        Utils.setReadCommentNum(dataList.size(), jobId);
        mListView.smoothScrollToPosition(mListView.getCount());
        // Clearing the field also runs the text watcher once with empty text.
        commentInputView.setText("");
    }


    /**
     * False until the first convertData call, which uses the delayed smooth scroll.
     */
    private boolean isScrolledAnim = false;

    /**
     * 请求comment信息
     */
    private void executeCMD_2_9_2(int jobId, final boolean isRefresh) {
        OutPacketEntity2_9_2 outPacketEntity2_9_2 = new OutPacketEntity2_9_2(jobId);
        // Every call in this class passes true for isRefresh, so both leading flags to
        // CommonCMDTask are false.
        new CommonCMDTask<InPacketEntity2_9_2>(this, !isRefresh, !isRefresh, CMDType.CMD_2_9_2) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_9_2> result) {
                // The raw result string is parsed into the list type given by the TypeToken.
                ArrayList<InPacketEntity2_9_2> inPacketEntity2_9_2s = SCJSONUtil.jsonStrToEntityList(result.resultStr, new TypeToken<ArrayList<InPacketEntity2_9_2>>() {
                });
                if (isRefresh) {
                    // Clears even when the new list is empty, and convertData then returns without
                    // notifying the adapter.
                    dataList.clear();
                }
                convertData(inPacketEntity2_9_2s);
                caculateReadCommentNum();
            }
        }.execute(outPacketEntity2_9_2);
    }

    /**
     * Counts rows with a positive user id. Example: five rows, one with no user, store 4.
     */
    void caculateReadCommentNum() {  // 计算所有已读评论的总数
        int num = 0;
        for (int i = 0; i < dataList.size(); i++) {
            CommentItemViewEntity itemViewEntity = dataList.get(i);
            if (itemViewEntity.getUserId() > 0) {
                num++;
            }
        }
        Utils.setReadCommentNum(num, jobId);
    }

    public void onEventMainThread(JobCommentPushEntity entity) { // push
        if (entity != null) {
            int jobId = entity.getJobId();
            // Pushes for other jobs are ignored.
            if (jobId == this.jobId) {
                executeCMD_2_9_2(this.jobId, true);
            }
        }
    }

    public void onEventMainThread(OutPacketEntity2_8_10 packetEntity) {
        // The event carries its id as a string, parsed before comparing with this job.
        int jobId = Integer.parseInt(packetEntity.getId());
        if (packetEntity != null && jobId == this.jobId) {
            // Marks the job as not waiting, reloads comments, asks the detail screen to refresh
            // and updates the menu.
            mJobDetail.setWaiting(false);
            executeCMD_2_9_2(this.jobId, true);
            EventBusUtils.sendRefreshJobDetail();
            commentInputView.refreshAutoMenu(mJobDetail);
        }
    }

    public void onEventMainThread(CommentItemViewEntity entity) {
        if (entity != null) {
            if (commentInputView.getText() == null || "".equals(commentInputView.getText())) {
                commentInputView.appendText("@" + entity.getName() + " ");
            } else if (commentInputView.getText().lastIndexOf(' ') == (commentInputView.getText().length() - 1)) {
                commentInputView.appendText("@" + entity.getName() + " ");
            } else {
                commentInputView.appendText(" @" + entity.getName() + " ");
            }
            lastInputStr = commentInputView.getText();
            targetUserIds.add(entity.getUserId());
            commentInputView.getInputEtv().requestFocus();
            // Focuses the field and opens the keyboard so the user can go on typing after the tag.
            SCKeyboardUtil.showKeyboard(mContext, commentInputView.getInputEtv());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in installViews.
        EventBus.getDefault().unregister(this);
    }

}
