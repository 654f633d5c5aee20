/*
 * Records that a job could not be delivered: the driver takes a photo, the photo is uploaded, and
 * the failure is then reported to the server together with the photo's media id.
 * frameworkInitBaseData reads the job, the reason text and a return flag from Intent extras.
 * Tapping the image opens the picture picker, and onActivityResult passes the chosen file to
 * uploadImage, whose reply fills imageEntity and signPicList through addSignImage. The confirm
 * button then sends a CMD_2_8_16 request; on success a dialog leads back to the route or on to
 * comments. A second path stores reports offline and later replays them as a batch, counting
 * replies through shared fields.
 */
package au.com.ixtenex.module.jobs;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.model.WaitingJobMarkerManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_15;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_16;
import au.com.ixtenex.model.inpacket.InPacketEntity2_9_2_Media;
import au.com.ixtenex.model.inpacket.OutPacketEntity2_8_16;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.offline.NotSafeToLeaveOfflineEntity;
import au.com.ixtenex.model.offline.OfflineDataHandler;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_3;
import au.com.ixtenex.model.view.CommentItemViewEntity;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.common.JobCommentActivity;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.jobs.controller.UsePermissionManager;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.statusBar.StatusBarUtil;
import au.com.ixtenex.view.CallHelpView;
import au.com.ixtenex.view.CommonVerticalDialogView;
import au.com.ixtenex.view.JobStatusView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.NotDeliverableView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the permission callback so that grant results for the call, camera and photo requests
 * all reach onRequestPermissionsResult, which then finishes the action that was waiting for the
 * permission.
 */
public class JobDetailNotDeliverableImageActivity extends AbsBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Key of the serializable InPacketEntity2_6_3 job. Most methods here dereference mJobDetail
     * without a null check, so the caller must always supply this extra.
     */
    public static final String JOBDETAILKEY = "JobDetailNotDeliverableImageActivity_JOBKEY";
    public static final String JOBNOTDELIVERABLEREASONKEY = "JobDetailNotDeliverableImageActivity_JOBNOTDELIVERABLEREASONKEY";
    /**
     * Read with a default of true, so a caller that leaves it out gets the return behaviour, which
     * clickConfirmSign sends as type 0.
     */
    public static final String jobNotDeliverableIsReturnKey = "JobDetailNotDeliverableImageActivity_jobNotDeliverableIsReturnKey";

    @InjectView(id = R.id.job_confirm_btn)
    private Button confirmBtn;//Btn confirm delivery

    @InjectView(id = R.id.job_help_img)
    private ImageView helpIV;//helpIV to call

    private InPacketEntity2_6_3 mJobDetail;//jobDetail

    @InjectView(id = R.id.notDeliverableSignatureIv)
    private ImageView notDeliverableSignatureIv;//take PodIV

    @InjectView(id = R.id.notDeliverableTakePictureTv)
    private TextView notDeliverableTakePictureTv;// take PodTv

    private NotDeliverableView notDeliverableView;

    /**
     * frameworkInitBaseData overwrites this with the Intent extra, so when that extra is absent it
     * becomes null and null is sent as the reason.
     */
    private String notDeliverableReasonText = "";//商品不能被交付的理由

    /**
     * Photos attached to the report, with at most one entry per local index. clickConfirmSign
     * refuses to submit while this list is empty.
     */
    protected ArrayList<InPacketEntity2_3> signPicList = new ArrayList<>();

    private PickPictureController mPickPictureController;//take picture controller

    /**
     * Local index that the next picked photo is stored under. The image click always sets it to 0,
     * and only index 0 refreshes the preview.
     */
    private int signPicIndex = 0;

    /**
     * onActivityResult matches these request codes first; any other code that comes back with
     * RESULT_OK is handed to the picture controller.
     */
    protected final int signatureJobRequestCode = 150;
    /**
     * Passed to the permission check and matched again in onRequestPermissionsResult, so a call
     * can go ahead once the permission is granted.
     */
    private final int requestCallPhoneCode = 112;

    protected final int requestNotDeliverableReasonCode = 10001;


    /**
     * Last image the server accepted. Its id becomes the media id of the report, so only the
     * latest upload is attached.
     */
    private InPacketEntity2_3 imageEntity;//imageEntity

    private String mediaId = "";

    /**
     * Set while an offline sync batch has replies outstanding, so a second
     * syncOfflineNotSafeToLeaveJobs call returns at once instead of resending the same reports.
     */
    private boolean isNotSafeToLeaveWorking = false; // is working by offline? if true, will block all offline actions

    /**
     * Number of sync replies still expected. onNotSafeToLeaveReply counts it down, and the batch
     * ends when it reaches zero.
     */
    private int notSafeToLeavePendingCount = 0;

    /**
     * Set by any failed reply in the current batch. It stops the success dialog but does not stop
     * the counting.
     */
    private boolean notSafeToLeaveSyncFailed = false;

    /**
     * callPhoneWithPermission maps this to its arguments: 0 sends job id 0 and any other value
     * sends the job id, while only 2 sends "1" as the last argument.
     */
    private int callType;/**缓存联系人 0:客服 1:寄件人 2:收件人**/

    private String callNumber;/**电话号码**/
    protected boolean isReturn;

    /**
     * Set by addOfflineImage, which marks a photo kept locally instead of uploaded.
     */
    protected boolean isSignOffline;

    /**
     * User ids attached to the next comment; sendMessage copies them and then clears this list
     * after every send.
     */
    protected ArrayList<Integer> targetUserIds = new ArrayList<Integer>();

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        // A missing extra leaves mJobDetail null, which the comment button tolerates but most
        // other paths do not.
        mJobDetail = (InPacketEntity2_6_3) getIntent().getSerializableExtra(JOBDETAILKEY);
        notDeliverableReasonText = getIntent().getStringExtra(JOBNOTDELIVERABLEREASONKEY);
        // Defaults to true, so clickConfirmSign sends type 0 unless the caller passes false.
        isReturn = getIntent().getBooleanExtra(jobNotDeliverableIsReturnKey, true);

    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();

        // When a user is known, demo mode gets a distinct status bar colour, and the same flag is
        // passed to the navigation bar style so both match.
        if (User.getInstance().getUserInfo() != null) {
            if (Boolean.TRUE.equals(User.getInstance().getUserInfo().isDemoMode())) {
                StatusBarUtil.setColorNoTranslucent(this, this.getResources().getColor(R.color.blue_test_job_bg));
            } else {
                StatusBarUtil.setColorNoTranslucent(this, this.getResources().getColor(R.color.c3_main_color));
            }
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.not_deliverable_title, false,
                    User.getInstance().getUserInfo() != null ? Boolean.TRUE.equals(User.getInstance().getUserInfo().isDemoMode()) : false);
        } else {
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.not_deliverable_title, false);
        }

        mNaviBarView.setRightBtnType(NaviBarView.ImageType.COMMENT);
        mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in go to the login screen. Otherwise the job's comment
                // data goes to Utils.setReadCommentNum before the comment screen opens, with job
                // status 1 passed as a flag.
                if (User.hasLogin()) {
                    if (null != mJobDetail) {
                        Utils.setReadCommentNum(mJobDetail.getComments(), mJobDetail.getId());
                        JobCommentActivity.open(mContext, mJobDetail.getId(), mJobDetail.getStatus() == 1, mJobDetail);
                    }
                } else {
                    jumpTo(LoginActivity.class);
                }
            }
        });
    }

    @Override
    public void installViews() {
        super.installViews();

    }


    @Override
    public void registerEvents() {
        super.registerEvents();

        helpIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallHelpDialog();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickConfirmSign();
            }
        });

        notDeliverableSignatureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the index so the new photo replaces slot 0 and is shown in the preview.
                signPicIndex = 0;
                clickTakePicture();
            }
        });

    }

    /**
     * select photo
     */
    void clickTakePicture() {
        // Created lazily and then reused. The result and permission handlers rely on it existing,
        // which holds once the picker has been opened here.
        if (mPickPictureController == null) {
            mPickPictureController = new PickPictureController(null, mContext, this);
        }
        mPickPictureController.showPickPicDialog();
    }

    /**
     * 确认按钮，提交请求
     */
    private void clickConfirmSign() {
        //if no photo show then show tip
        if (null == signPicList || signPicList.size() < 1) {
            // Without a photo, only a tip is shown and no request is sent.
            showTip(getString(R.string.making_delivery), getString(R.string.take_pod_instructions));
            return;
        }

        // Type 0 when returning and 1 otherwise. A null selection means only this job's id is
        // sent, and cancelled is false.
        this.execMultipleJobReturnRequest(null, isReturn ? 0 : 1, notDeliverableReasonText, false);
    }


    /**
     * Saves a report to the offline store, stamped with the current time, then updates the cached
     * job. Type 0 sets askReturn to the opposite of cancelled, and any other type marks the job as
     * cp delivering; both branches save the job detail. The two timestamps come from separate
     * clock reads, so they can differ slightly.
     */
    void offlineNotSafeToLeave(String reason, boolean cancelled, int type, InPacketEntity2_6_3 job) {
        NotSafeToLeaveOfflineEntity entity = new NotSafeToLeaveOfflineEntity();
        entity.setJobId(job.getId());
        entity.setReason(reason);
        entity.setType(type);
        entity.setCancelled(cancelled);
        entity.setArrivalAddressId(job.getArrivalAddress().getId());
        entity.setActualReturnTime(Utils.formatDateLongToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        OfflineDataHandler.getInstance().saveOrUpdateNotSafeToLeave(entity);
        job.setDateUpdated(Utils.formatDateLongToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        if (type == 0) {
            job.setAskReturn(!cancelled);
            OfflineDataHandler.getInstance().saveJobDetail(job);
        } else {
            job.setCpDelivering(true);
            OfflineDataHandler.getInstance().saveJobDetail(job);
        }
    }

    // sync offline not safe to leave jobs.
    public void syncOfflineNotSafeToLeaveJobs() {
        // Re-entry is blocked while a batch is pending, and nothing is synced without a logged-in
        // user.
        if (isNotSafeToLeaveWorking)
            return;
        if (User.getInstance().getUserInfo() == null)
            return;

        // find offline jobs which unfinished and sync them.
        List<NotSafeToLeaveOfflineEntity> fadeNotSafeToLeaveJobs = OfflineDataHandler.getInstance().getJobCacheNotSafeToLeaveOffline(
                -1);
        // With no stored reports, the flags are left untouched and no request is sent.
        if (fadeNotSafeToLeaveJobs == null || fadeNotSafeToLeaveJobs.isEmpty())
            return;
        // begin sync jobs
        isNotSafeToLeaveWorking = true;
        // The count is set to the full batch size before the first request starts, so an early
        // reply cannot bring it to zero while requests are still being sent.
        notSafeToLeavePendingCount = fadeNotSafeToLeaveJobs.size();
        notSafeToLeaveSyncFailed = false;
        // Requests are started back to back without waiting for replies. The reply that brings the
        // pending count to zero clears isNotSafeToLeaveWorking and, if every item succeeded, shows
        // the success dialog, whatever the order in which the replies arrive.
        while (fadeNotSafeToLeaveJobs.size() > 0) {
            // Each pass sends the head item and removes it, which empties the local list. For
            // example, three stored reports start three requests while the pending count is 3.
            doReturnJob(fadeNotSafeToLeaveJobs.get(0));
            fadeNotSafeToLeaveJobs.remove(0);
        }
    }

    void doReturnJob(final NotSafeToLeaveOfflineEntity offlineEntity) {
        // A single job id becomes the ids string, so job 42 gives "42". The return time stored
        // offline is sent, not the time of the sync.
        String ids = String.format("%d", offlineEntity.getJobId());
        OutPacketEntity2_8_16 outPacket = new OutPacketEntity2_8_16(
                offlineEntity.getType(),
                offlineEntity.getReason(),
                offlineEntity.isCancelled(),
                ids);
        outPacket.setActualReturnTime(offlineEntity.getActualReturnTime());
        new CommonCMDTask<InPacketEntity2_8_16>(this, CMDType.CMD_2_8_16) {
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_16> entity) {
                super.onLogicSuccess(entity);
                // Only successful items are removed from the database, so failed ones stay stored
                // for a later sync.
                OfflineDataHandler.getInstance().removeNotSafeToLeaveOfflineEntityFromDB(offlineEntity);
                onNotSafeToLeaveReply(true);
            }

            public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_8_16> entity) {
                super.onLogicFailed(entity);
                onNotSafeToLeaveReply(false);
            }

            public void onFailure(Exception e) {
                super.onFailure(e);
                onNotSafeToLeaveReply(false);
            }
        }.execute(outPacket);
    }

    /**
     * Counts one reply of the sync down. The last one clears isNotSafeToLeaveWorking and, when
     * every item succeeded, shows the success dialog.
     */
    private void onNotSafeToLeaveReply(boolean isSuccess) {
        // For example, three replies arriving as success, failure, success bring the count to 2, 1
        // and then 0. The failure flag suppresses the dialog, but the working flag is still
        // cleared, so a later sync can retry the item that is still stored.
        if (!isSuccess) {
            notSafeToLeaveSyncFailed = true;
        }
        notSafeToLeavePendingCount--;
        if (notSafeToLeavePendingCount == 0) {
            isNotSafeToLeaveWorking = false;
            if (!notSafeToLeaveSyncFailed) {
                notDeliverableSuccessed();
            }
        }
    }


    /**
     * multiple return job
     */
    private void execMultipleJobReturnRequest(InPacketEntity2_8_15 selectedEntity, int type, String reason, boolean cancelled) {
        // The selection's ids are used when they are not blank; otherwise only this job's id is
        // sent. clickConfirmSign always passes null here.
        String jobId = String.format("%d", mJobDetail.getId());
        String ids = selectedEntity == null || Utils.isBlankStr(selectedEntity.getIds()) ? jobId : selectedEntity.getIds();
        OutPacketEntity2_8_16 outPacket = new OutPacketEntity2_8_16(
                type,
                reason,
                false,
                ids
        );
        // The uploaded image's id is sent as the media id only when imageEntity exists and its id
        // is positive; otherwise an empty string is sent.
        outPacket.setMediaIds(
                imageEntity != null && imageEntity.getId() > 0 ? (Utils.isBlankStr("") ? String.format("%d", imageEntity.getId())
                        : String.format("%s,%d", "", imageEntity.getId())) : "");       //media ids

        new CommonCMDTask<InPacketEntity2_8_16>(getContext(), CMDType.CMD_2_8_16) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_16> entity) {
                super.onLogicSuccess(entity);

                // The refresh event goes out on every logic success, while the success dialog
                // appears only when the reply entity is non-null.
                EventBusUtils.sendRefreshJobDetail();
                if (null != entity) {
                    notDeliverableSuccessed();
                }

            }

        }.execute(outPacket);
    }

    /**
     * @param requestCode
     */
    void jumpSelectFilterActivity(int filterType, int requestCode) {
        // Opens the filter screen for the given type. For requestNotDeliverableReasonCode,
        // onActivityResult reads the reply under the matching result key.
        Intent intent = new Intent(mContext, SearchviewFilterActivity.class);
        intent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", filterType);
        startActivityForResult(intent, requestCode);
    }

    /**
     * send message
     */
    private void sendMessage(String content, InPacketEntity2_9_2_Media media) {

        // Builds a local comment entity from the current user, marked as a temporary send of type
        // 1 written by me, with an empty content stored as null.
        CommentItemViewEntity itemViewEntity = new CommentItemViewEntity();
        UserInfo userInfo = User.getInstance().getUserInfo();
        itemViewEntity.setAvatarUrl(userInfo.getAvatar().getThumbnail());
        itemViewEntity.setName(userInfo.getFullName());
        itemViewEntity.setContent(TextUtils.isEmpty(content) ? null : content);
        itemViewEntity.setMedia(media);
        itemViewEntity.setTempSend(true);
        itemViewEntity.setType(1);
        itemViewEntity.setCommentType(CommentItemViewEntity.CommentType.Me);
        itemViewEntity.setDateCreated(Utils.formatPpostDateLongToString(Calendar.getInstance().getTimeInMillis()));
        // A separate list receives the target ids, so clearing targetUserIds afterwards cannot
        // empty the list passed to sendMsg.
        ArrayList<Integer> tempList = new ArrayList<Integer>();
        if (!targetUserIds.isEmpty()) {
            tempList.addAll(targetUserIds);
        }
        itemViewEntity.sendMsg(mJobDetail.getId(), content == null ? null : content, media != null ? media.getId() : null, tempList);
        targetUserIds.clear();

        Utils.getUnReadCommentNum(mJobDetail.getComments(), mJobDetail.getId());

        if (null != notDeliverableView && notDeliverableView.isShow()) {
            notDeliverableView.dismiss();
        }

        // Finishes the job detail screen through its static reference when one is set, then shows
        // the success dialog.
        if (JobDetailNewActivity.jobDetailActivity != null) {
            JobDetailNewActivity.jobDetailActivity.finish();
        }
        notDeliverableSuccessed();
    }


    /**
     * 不送达提交成功后，弹出窗口
     */
    void notDeliverableSuccessed() {
        // Marks the job's waiting state complete and posts a next-job event with RUNNER_COMPLETE
        // before showing the dialog. Both the confirm path and the offline sync reach this method.
        WaitingJobMarkerManager.getInstance().makeJobWaitingComplete(mJobDetail.getId());

        EventBusUtils.sendJobNextPush(mJobDetail.getId(), JobStatusView.JobViewStatus.RUNNER_COMPLETE);

        final CommonVerticalDialogView dialogView = new CommonVerticalDialogView(this, getString(R.string.successful_not_deliverable),
                getString(R.string.successful_not_deliverable_msg), new String[]{getString(R.string.back_to_the_route), getString(R.string.go_to_the_comments)});
        dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int btnIndex) {
                dialogView.dismiss();
                // Button 0 returns to the route and button 1 opens comments; each choice dismisses
                // the dialog first.
                if (btnIndex == 0) {//back to the route
                    backToRoute();
                } else if (btnIndex == 1) {
                    goToJobComments();
                }
            }
        });
        dialogView.show();
    }

    /**
     * 跳转到My Route页面
     */
    void backToRoute() {
        // Posts the route-changed event and resets the My Route state, then pops the back stack
        // down to HomeActivity.
        EventBusUtils.sendRouteJobChanged();
        HomeActivity.resetMyRouteJobDefaultState();
        popToTargetActivity(HomeActivity.class);
    }

    /**
     * 跳转到My Jobs页面
     */
    void backToJobs() {

        // Same pattern as backToRoute, but it refreshes and resets the My Jobs state instead.
        EventBusUtils.sendMyJobInfoNeedRefresh();
        HomeActivity.resetMyJobDefaultState();
        popToTargetActivity(HomeActivity.class);

    }

    /**
     * 跳转到Comments页面
     */
    void goToJobComments() {
        JobCommentActivity.open(this, mJobDetail.getId(), false, false, true, mJobDetail, null);
    }

    /**
     * Help options: 0 and 1 dial the pickup and arrival contacts, 2 dials the support number
     * trimmed (or an empty one when it is null), and 3 opens the knowledge base URL. The dialog is
     * dismissed after any choice.
     */
    void showCallHelpDialog() {
        final CallHelpView helpView = new CallHelpView(mContext);
        helpView.setCallHelpListener(new CallHelpView.CallHelpClickListener() {
            @Override
            public void onCallClick(int btnIndex) {

                if (btnIndex == 0) {// call sender
                    callType = 1;
                    callNumber = mJobDetail.getPickupAddress().getContactNumber();
                    showCallPhoneDialog();
                } else if (btnIndex == 1) {//call receiver
                    callType = 2;

                    callNumber = mJobDetail.getArrivalAddress().getContactNumber();
                    showCallPhoneDialog();
                } else if (btnIndex == 2) {//call support
                    callType = 0;
                    callNumber = mJobDetail.getSupportNumber() != null ? mJobDetail.getSupportNumber().trim() : "";
                    showCallPhoneDialog();
                } else if (btnIndex == 3) {// knowledge base
                    Uri uri = Uri.parse(UrlConstant.KNOWLEDGEBASEURL);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                helpView.dismiss();

            }
        });
        helpView.show();
    }


    /**
     * show call phone dialog
     */
    public void showCallPhoneDialog() {
        // A blank number shows an invalid-number dialog and never requests the permission.
        if (!Utils.isBlankStr(callNumber)) {
            callPhoneWithPermission();
        } else {
            CommonDialog dialog = DialogUtils.createCommonDialog(mContext, getString(R.string.call),
                    getString(R.string.invalid_mobile_number), null);
            dialog.setConfirmButton(getString(R.string.ok));
            dialog.show();
        }
    }

    /**
     * call phone once the permission is granted
     */
    void callPhoneWithPermission() {
        // Calls at once only when the check passes. Otherwise onRequestPermissionsResult makes the
        // same call with the same requestCallPhoneCode, callNumber and callType once the
        // permission is granted.
        if (UsePermissionManager.getInstance().checkCallPhonePermission(this, requestCallPhoneCode)) {
            Utils.callPhoneDialog(this, callNumber, callType == 0 ? 0 : mJobDetail.getId(), callType == 2 ? "1" : "0");
        }
    }


    /**
     * Builds a span that colours the whole text and turns the phrase "check this page" into a link
     * to the contactless deliveries page.
     */
    void setContactlessUnderlineLink() {
        Clickable clickable = new Clickable(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlConstant.CONTACTLESSDELIVERIESURL));
                startActivity(intent);
            }
        });

        String text = getString(R.string.not_deliverable_take_picture_door_number);
        SpannableString spanStr = new SpannableString(text);
        spanStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.default_text_color)), 0, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The string resource must contain the phrase, because indexOf returns -1 otherwise and
        // setSpan rejects a negative start.
        spanStr.setSpan(clickable, text.indexOf("check this page"), text.indexOf("check this page") + "check this page".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A signature result forwards its extras to the
        // caller, a reason result fills the reason view, and any other result goes to the picker.
        if (resultCode == RESULT_OK) {
            if (requestCode == signatureJobRequestCode) {
                L.e(DEBUG_TAG, "============onActivityResult===signatureJobRequestCode");
                // With RESULT_OK, data is assumed to be non-null here.
                Bundle bundle = data.getExtras();
                if (null != bundle) {
                    backToDeliveringPage(bundle);
                }

            } else if (requestCode == requestNotDeliverableReasonCode) {
                String reason = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
                if (null != notDeliverableView) {
                    notDeliverableView.setReasonText(reason);
                }

            } else if (mPickPictureController != null) {
                mPickPictureController.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {
                    @Override
                    public void onCallBack(String filePath, Object... arg1) {//POD
                        // The picked file is announced to the media scanner and then uploaded
                        // under the current signPicIndex.
                        Utils.sendMediaScannerBroadcast(JobDetailNotDeliverableImageActivity.this, new File(filePath));
                        addTakedPicture(filePath, signPicIndex);
                    }
                }, true);
            }
        }
    }

    /**
     * 返回DeliveringAcitivity页面
     */
    void backToDeliveringPage(Bundle bundle) {
        // Passes the bundle back to the activity that started this one, then closes this screen.
        Intent mIntent = new Intent();
        mIntent.putExtras(bundle);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    /**
     * @param filePath POD路径
     */
    void addTakedPicture(String filePath, int index) {
        // Always takes the upload path; addOfflineImage is the path that keeps a photo locally
        // without uploading it.
        uploadImage(filePath, index);
    }


    void addOfflineImage(String localImagePath, int index) {
        // The offline entity carries only the local path and index and has no server id, so
        // imageEntity stays as it was and no media id is added for this photo.
        isSignOffline = true;
        InPacketEntity2_3 entity = new InPacketEntity2_3();
        entity.setLocalIndex(index);
        entity.setFilePath(localImagePath);
        entity.setOfflineWorking(true);
        addSignImage(entity);
    }

    /**
     * 添加签名图片
     *
     * @param p 签名对象
     */
    void addSignImage(InPacketEntity2_3 p) {

        // Closes the progress that uploadImage showed before its request.
        this.dismissProgress();

        // The first photo is added directly. Later photos replace the entry with the same local
        // index: a list holding index 0 plus a new index 0 stays at one entry, while a new index 1
        // is appended.
        if (signPicList.isEmpty()) {
            signPicList.add(p);
            // BitmapFactory returns null for a file it cannot decode, which clears the preview.
            Bitmap bitmap = BitmapFactory.decodeFile(p.getFilePath());
            if (signPicIndex == 0) {
                notDeliverableSignatureIv.setImageBitmap(bitmap);
            }

            return;
        }


        boolean isAddPic = false;
        // replace the picture with the same local index
        for (int i = 0; i < signPicList.size(); i++) {
            if (signPicList.get(i).getLocalIndex() == p.getLocalIndex()) {
                signPicList.remove(i);
                signPicList.add(i, p);
                isAddPic = true;
                break;
            }
        }

        if (!isAddPic) {
            signPicList.add(p);
        }

        Bitmap bitmap = BitmapFactory.decodeFile(p.getFilePath());
        // The preview check reads the current signPicIndex field, not the index of the entity
        // being added.
        if (signPicIndex == 0) {
            notDeliverableSignatureIv.setImageBitmap(bitmap);
        }
    }

    /**
     * 请求服务器
     * 上传图片
     * @param filePath POD的地址
     * @param index    需要添加到的签名项
     */
    void uploadImage(final String filePath, final int index) {
        // Shows progress, then uploads the file through CMD_2_3. On success the reply becomes
        // imageEntity, its id is copied into mediaId, and it is tagged with the index and local
        // path before being added.
        OutPacketEntity2_3 outPackage = new OutPacketEntity2_3(filePath);
        showProgress("");
        new CommonCMDTask<InPacketEntity2_3>(this, true, false, CMDType.CMD_2_3) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_3> res) {
                imageEntity = res.getResult();
                mediaId = "" + imageEntity.getId();
                imageEntity.setLocalIndex(index);
                imageEntity.setFilePath(filePath);
                addSignImage(imageEntity);
            }
        }.execute(outPackage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When a permission is denied and any permission in the request can no longer be asked
        // for, a dialog pointing to settings appears, but only for the camera or photo codes.
        // Granted requests resume the action that was waiting.
        if (!Utils.verifyPermissions(grantResults)) {
            // An empty permissions array means the request was interrupted, so nothing is shown.
            if (0 == permissions.length) {
                return;
            }
            boolean isPermissionNeverAsked = false;
            for (String permission : permissions) {
                // A permission that is not granted and offers no rationale counts as permanently
                // denied, and the first one found ends the scan.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                        && ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    isPermissionNeverAsked = true;
                    break;
                }
            }
            if (isPermissionNeverAsked) {
                if (requestCode == PickPictureController.requestPermissionCamera) {// 1:take photo
                    Utils.showPermissionNeverAskDilalog(this, getString(R.string.enable_camera_or_storage_access_title)
                            , StringUtils.formatAppName(getString(R.string.enable_camera_or_storage_access_msg)));
                } else if (requestCode == PickPictureController.requestPermissionPhoto) {//2：choise photo
                    Utils.showPermissionNeverAskDilalog(this, getString(R.string.enable_photo_or_storage_access_title)
                            , StringUtils.formatAppName(getString(R.string.enable_photo_or_storage_access_msg)));
                }
            }
        } else {
            if (requestCode == requestCallPhoneCode) {//1  call phone
                // Repeats the call with the callNumber and callType stored before the permission
                // prompt.
                Utils.callPhoneDialog(mContext, callNumber, callType == 0 ? 0 : mJobDetail.getId(), callType == 2 ? "1" : "0");
            } else if (requestCode == PickPictureController.requestPermissionCamera || requestCode == PickPictureController.requestPermissionPhoto) {
                if (requestCode == PickPictureController.requestPermissionCamera) {//1 take picture request code
                    // Both codes reach this point only after the picker was opened, so
                    // mPickPictureController is already set.
                    mPickPictureController.startCameraTake();
                } else {//2  select picture request code
                    mPickPictureController.startChoicePhoto();
                }
            }
        }
    }

    /**
     * Link span that hands clicks to the given listener and draws the text underlined in the c1
     * main colour, in place of the default link colour.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View view) {
            mListener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
            ds.setColor(mContext.getResources().getColor(R.color.c1_main_color));
        }
    }
}
