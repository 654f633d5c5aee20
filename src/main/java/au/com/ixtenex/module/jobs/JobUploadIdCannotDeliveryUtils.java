/*
 * Runs the "cannot deliver" flow for a job on the ID upload screen. The driver either asks for a
 * return or chooses contactless delivery, picks a reason, and the choice is sent to the server.
 * Control goes from clickNotSafeToLeaveDelivery to the reason view, then CMD 2.8.15 to learn
 * whether other jobs can be handled together, then CMD 2.3 uploads for any pictures not yet
 * stored, then CMD 2.8.16 with job ids and media ids, and ends in the success dialogs. State is
 * shared with JobUploadIdActivity through its fields (picsEntity, leaveAtDoorImageEntity,
 * mNotSafeToLeaveView, callNumber, callType), which both sides read and write.
 */
package au.com.ixtenex.module.jobs;

import android.content.DialogInterface;
import android.content.Intent;

import au.com.ixtenex.R;
import au.com.ixtenex.model.WaitingJobMarkerManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_15;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_16;
import au.com.ixtenex.model.inpacket.OutPacketEntity2_8_16;
import au.com.ixtenex.model.offline.OfflineDataHandler;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_3;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_15;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.common.JobCommentActivity;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.jobs.controller.UsePermissionManager;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.CommonVerticalDialogView;
import au.com.ixtenex.view.JobNotSafeToLeaveView;
import au.com.ixtenex.view.JobSignatureSelectView;
import au.com.ixtenex.view.JobStatusView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

/**
 * Keeps only the activity and the job detail. Every step reads the activity's fields when it runs,
 * not when the flow starts, so later steps see any picture changes made in between.
 */
public class JobUploadIdCannotDeliveryUtils {
    private JobUploadIdActivity mActivity;
    /**
     * May be null; most methods then do nothing. The success path changes this object in place, so
     * whoever passed it in sees the new flags.
     */
    private InPacketEntity2_6_3 mJobDetail;

    public JobUploadIdCannotDeliveryUtils(JobUploadIdActivity activity, InPacketEntity2_6_3 jobDetail) {
        this.mActivity = activity;
        this.mJobDetail = jobDetail;
    }

    /**
     * 点击不安全派送
     */
    public void clickNotSafeToLeaveDelivery() {
        int selectType;
        // Example: a job that allows contactless delivery gets selectType 1 and the chooser view.
        // A null detail, or a job that does not allow it, gets 2 and goes straight to the return
        // view with isReturn true.
        if (mJobDetail != null && mJobDetail.isAllowCpDelivering()) {
            selectType = 1;
        } else {
            selectType = 2;
        }

        if (selectType == 2) {
            showNotSafeToLeaveView(true);
        } else {
            if (mJobDetail != null) {
                JobSignatureSelectView selectView = new JobSignatureSelectView(mActivity, mJobDetail, selectType);
                selectView.setSelectClickListener(new JobSignatureSelectView.SelectClickListener() {
                    @Override
                    public void onSelectClick(int viewType) {
                        selectView.dismiss();
                        // Only viewType 3 and 4 lead anywhere; any other value just closes the
                        // chooser.
                        if (viewType == 3) { // ask return
                            showNotSafeToLeaveView(true);
                        } else if (viewType == 4) { // contactless delivery
                            showNotSafeToLeaveView(false);
                        }
                    }

                    @Override
                    public void onCallNumber(String callNumber, int callType) {
                        // showCallPhoneDialog and callPhoneWithPermission read these activity
                        // fields, so both must be set before the dialog is shown.
                        mActivity.callType = callType;
                        mActivity.callNumber = callNumber;
                        showCallPhoneDialog();
                    }
                });
                selectView.show();
            }
        }
    }

    private void showNotSafeToLeaveView(boolean isReturn) {
        if (mJobDetail != null) {
            // The view is stored on the activity instead of in a local variable, so other code,
            // including the 2.8.16 success handler below, can reach and dismiss it.
            mActivity.mNotSafeToLeaveView = new JobNotSafeToLeaveView(mActivity, mJobDetail, isReturn);
            mActivity.mNotSafeToLeaveView.setNotSafeLeaveClickListener(new JobNotSafeToLeaveView.NotSafeLeaveClickListener() {
                @Override
                public void onReasonClickListener() {
                    // The reason list opens for a result with request code 11001, and that result
                    // goes to the activity, not to this class.
                    jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_NOTSAFELEAVEREASON, NOT_SAFE_TO_LEAVE_REQUEST_CODE);
                }

                @Override
                public void onConfirmClickListener() {
                    mActivity.mNotSafeToLeaveView.dismiss();
                    // isReturn true maps to type 0 (return) and false to type 1 (contactless). The
                    // value passes unchanged through 2.8.15, the uploads and 2.8.16, and decides
                    // which local flags are set at the end.
                    int type = 0;
                    if (!isReturn) type = 1;
                    // 2.8.15
                    getSameRequestReturnJobs(type, mActivity.mNotSafeToLeaveView.getReasonText());
                }
            });
            mActivity.mNotSafeToLeaveView.show();
        }
    }

    /**
     * CMD 2.8.15 request jobIds
     */
    private void getSameRequestReturnJobs(int type, String reason) {
        if (mJobDetail != null) {
            // Sends this job's id and the chosen type, so the server can report whether other jobs
            // share the same return or contactless request.
            final OutPacketEntity2_8_15 requestEntity = new OutPacketEntity2_8_15(mJobDetail.getId(), type, false);
            new CommonCMDTask<InPacketEntity2_8_15>(mActivity, true, false, CMDType.CMD_2_8_15) {
                @Override
                public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_15> data) {
                    super.onLogicSuccess(data);
                    InPacketEntity2_8_15 sameReturnRequestEnity = data.getResult();
                    if (sameReturnRequestEnity != null) {
                        showMultipleJobIdReturnDialog(sameReturnRequestEnity, type, reason);
                    } else {
                        // A null result ends the flow here: progress is hidden, and neither a
                        // dialog nor a 2.8.16 request follows.
                        mActivity.dismissProgress();
                    }
                }

                @Override
                public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_8_15> data) {
                    super.onLogicFailed(data);
                    dismissProgress();
                }
            }.execute(requestEntity);
        }
    }

    /**
     * 是否显示可以同时退货多个包裹dialog
     */
    private void showMultipleJobIdReturnDialog(final InPacketEntity2_8_15 sameReturnRequestEnity, final int type, final String reason) {
        // When several jobs qualify, the driver sees the server's text. Yes passes the 2.8.15
        // result on, so its ids are used. No passes null, so 2.8.16 covers only this job. In the
        // single-job case the result is passed on, and its ids are used only if they are
        // non-blank.
        if (sameReturnRequestEnity.isMultiple()) {
            mActivity.dismissProgress();
            DialogUtils.createCommonDialog(mActivity, mActivity.getString(R.string.ppost_name),
                    sameReturnRequestEnity.getText(), mActivity.getString(R.string.yes), mActivity.getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkNotDeliverImage(sameReturnRequestEnity, type, reason);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkNotDeliverImage(null, type, reason);
                        }
                    }).show();
        } else {
            checkNotDeliverImage(sameReturnRequestEnity, type, reason);
        }
    }

    /**
     * 检查是否有未上报的图片，如果有的话进行上传，全部上传后进行CMD 2.8.16请求
     */
    private void checkNotDeliverImage(final InPacketEntity2_8_15 sameReturnRequest, final int type, final String reason) {
        // Each list picture with id <= 0 has not yet been stored by the server and starts its own
        // upload. The leave-at-door photo uses index -1. Example: list ids 12, 0 and 15 with no
        // door photo start one upload at index 1, and 2.8.16 waits for that callback.
        if (mActivity.picsEntity != null && mActivity.picsEntity.getPicList() != null) {
            boolean isAllPicsUploaded = true;
            for (int i = 0; i < mActivity.picsEntity.getPicList().size(); i++) {
                InPacketEntity2_3 imageEntity = mActivity.picsEntity.getPicList().get(i);
                if (imageEntity.getId() <= 0) {
                    isAllPicsUploaded = false;
                    // Uploads start inside the loop without waiting for each other. Each success
                    // callback checks every picture before it sends 2.8.16.
                    uploadNotDeliverImage(imageEntity, i, sameReturnRequest, type, reason);
                }
            }

            // The door photo is checked separately because it is not part of picsEntity's list.
            if (mActivity.leaveAtDoorImageEntity != null && mActivity.leaveAtDoorImageEntity.getId() <= 0) {
                isAllPicsUploaded = false;
                uploadNotDeliverImage(mActivity.leaveAtDoorImageEntity, -1, sameReturnRequest, type, reason);
            }

            if (isAllPicsUploaded) {
                execMultipleJobReturnRequest(sameReturnRequest, type, reason);
            }
        } else if (mActivity.leaveAtDoorImageEntity != null && mActivity.leaveAtDoorImageEntity.getId() <= 0) {
            uploadNotDeliverImage(mActivity.leaveAtDoorImageEntity, -1, sameReturnRequest, type, reason);
        } else {
            execMultipleJobReturnRequest(sameReturnRequest, type, reason);
        }
    }

    /**
     * 上传ID图片
     *
     * @param mediaEntity
     */
    private void uploadNotDeliverImage(final InPacketEntity2_3 mediaEntity, final int index,
                                       final InPacketEntity2_8_15 sameReturnRequestEnity, final int type, final String reason) {
        // Only the local file path goes into the upload packet. The returned entity carries the
        // server id.
        OutPacketEntity2_3 imageOutPacket = new OutPacketEntity2_3(mediaEntity.getFilePath());
        new CommonCMDTask<InPacketEntity2_3>(mActivity, CMDType.CMD_2_3) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_3> data) {
                InPacketEntity2_3 imageEntity = data.getResult();
                // A null result leaves the picture with id <= 0, so isImageAllUploaded stays false
                // and this callback sends no 2.8.16.
                if (imageEntity != null) {
                    if (index >= 0) {
                        // Replacing the list entry with the server's entity gives it a positive
                        // id. Both isImageAllUploaded and the media id string below read that id.
                        mActivity.picsEntity.getPicList().set(index, imageEntity);
                    } else {
                        mActivity.leaveAtDoorImageEntity = imageEntity;
                    }

                    // The upload result replaces the list picture at its index, or the leave-at-door
                    // image when the index is -1. 2.8.16 goes out only when isImageAllUploaded sees
                    // no picture still waiting for an id.
                    if (isImageAllUploaded()) {
                        execMultipleJobReturnRequest(sameReturnRequestEnity, type, reason);
                    }
                }
            }
        }.execute(imageOutPacket);
    }

    /**
     * CMD 2.8.16 变更jobs状态(退货 or 无接触配送)
     */
    private void execMultipleJobReturnRequest(InPacketEntity2_8_15 sameReturnRequest, int type, String reason) {
        if (mJobDetail != null) {
            // The default target is this job alone. A non-blank ids string from 2.8.15 replaces
            // this value instead of being added to it.
            String jobIdText = String.format("%d", mJobDetail.getId());
            String ids = jobIdText;
            if (sameReturnRequest != null && !Utils.isBlankStr(sameReturnRequest.getIds())) {
                ids = sameReturnRequest.getIds();
            }
            OutPacketEntity2_8_16 outPacket = new OutPacketEntity2_8_16(type, reason, false, ids);
            // Media ids form a comma-separated string: first the id of picsEntity's own 2.3 entity
            // if one exists, then every list picture's id, then the door photo if its id is
            // positive. Example: entity 5, pictures 12 and 15, door photo 20 give "5,12,15,20".
            String imageIds = "";
            if (mActivity.picsEntity != null && mActivity.picsEntity.getInPacketEntity2_3() != null) {
                imageIds = String.format("%d", mActivity.picsEntity.getInPacketEntity2_3().getId());
            }

            if (mActivity.picsEntity != null && mActivity.picsEntity.getPicList() != null) { // 普通拍照
                for (int i = 0; i < mActivity.picsEntity.getPicList().size(); i++) {
                    InPacketEntity2_3 imageEntity = mActivity.picsEntity.getPicList().get(i);
                    // The blank check picks between starting the string and appending ", id", so
                    // the result never begins with a comma.
                    if (Utils.isBlankStr(imageIds)) {
                        imageIds = String.format("%d", imageEntity.getId());
                    } else {
                        imageIds = String.format("%s,%d", imageIds, imageEntity.getId());
                    }
                }
            }

            // The door photo is added only when it has a positive id. With no entity and no
            // pictures, a door id of 20 alone gives "20".
            if (mActivity.leaveAtDoorImageEntity != null && mActivity.leaveAtDoorImageEntity.getId() > 0) { // 安全区域拍照
                if (Utils.isBlankStr(imageIds)) {
                    imageIds = String.format("%d", mActivity.leaveAtDoorImageEntity.getId());
                } else {
                    imageIds = String.format("%s,%d", imageIds, mActivity.leaveAtDoorImageEntity.getId());
                }
            }
            outPacket.setMediaIds(imageIds);
            new CommonCMDTask<InPacketEntity2_8_16>(mActivity, CMDType.CMD_2_8_16) {
                @Override
                public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_16> data) {
                    super.onLogicSuccess(data);
                    // 发送消息更新任务详情
                    EventBusUtils.sendRefreshJobDetail();
                    // 关闭提示页面
                    if (mActivity.mNotSafeToLeaveView != null && mActivity.mNotSafeToLeaveView.isShow()) {
                        mActivity.mNotSafeToLeaveView.dismiss();
                    }

                    // 修改本地状态isCpdeliverying
                    if (type == 1 && mJobDetail != null) {
                        // For contactless delivery the job is marked as delivering and no longer
                        // allowed to choose contactless. A later clickNotSafeToLeaveDelivery on
                        // the same detail therefore gets selectType 2 and goes straight to the
                        // return view.
                        mJobDetail.setCpDelivering(true);
                        mJobDetail.setAllowCpDelivering(false);
                    }

                    InPacketEntity2_8_16 reasonEntity = data.getResult();
                    // The result may be null; the next method then skips its dialog and completes
                    // straight away.
                    showMultipleNotSafeToLeaveSuccessDialog(reasonEntity, type);
                }
            }.execute(outPacket);
        }
    }

    // 多个包裹无接触/退货成功
    private void showMultipleNotSafeToLeaveSuccessDialog(final InPacketEntity2_8_16 reasonEntity, final int type) {
        // With no server text there is no dialog, and completion runs at once. With text,
        // completion waits for OK, and touches outside the dialog are turned off so it cannot
        // close any other way. A blank title falls back to the app name string.
        if (reasonEntity == null || Utils.isBlankStr(reasonEntity.getText())) {
            multipleNotSafeToLeaveSuccess(type);
            return;
        }
        CommonDialog dialog = DialogUtils.createCommonDialog(mActivity, Utils.isBlankStr(reasonEntity.getTitle()) ?
                mActivity.getString(R.string.ppost_name) : reasonEntity.getTitle(), reasonEntity.getText(), null);
        dialog.setConfirmButton(mActivity.getString(R.string.ok));
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                multipleNotSafeToLeaveSuccess(type);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // 多个运单无接触/退货成功
    private void multipleNotSafeToLeaveSuccess(final int type) {
        // 修改本地任务状态为请求退货
        if (type == 0) {
            // For a return, the ask-return flag is set and the detail is saved through
            // OfflineDataHandler. For contactless, only the in-memory flag is set here and nothing
            // is saved.
            if (mJobDetail != null) {
                mJobDetail.setAskReturn(true);
                OfflineDataHandler.getInstance().saveJobDetail(mJobDetail);
            }
        } else {
            if (mJobDetail != null) {
                mJobDetail.setCpDelivering(true);
            }
        }
        // The job is marked complete and the next-job event is posted before the dialog appears,
        // so both happen whichever button the driver presses.
        if (mJobDetail != null) {
            // 修改完成状态
            WaitingJobMarkerManager.getInstance().makeJobWaitingComplete(mJobDetail.getId());
            // 首页的jobs列表跳转到下个未完成页面
            EventBusUtils.sendJobNextPush(mJobDetail.getId(), JobStatusView.JobViewStatus.RUNNER_COMPLETE);

            // 弹出运输完成页面
            final CommonVerticalDialogView dialogView = new CommonVerticalDialogView(mActivity,
                    mActivity.getString(R.string.successful_delivery), mActivity.getString(R.string.successful_delivery_msg),
                    new String[]{mActivity.getString(R.string.back_to_the_route), mActivity.getString(R.string.go_to_the_comments)});
            dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
                @Override
                public void onClick(int position) {
                    dialogView.dismiss();
                    // Position 0 is the first button label (back to the route) and position 1 is
                    // the second (go to comments), matching the order of the label array.
                    if (position == 0) {
                        backToRoute();
                    } else if (position == 1) {
                        goToJobComments();
                    }
                }
            });
            dialogView.show();
        }
    }

    /**
     * 返回首页的routes
     */
    private void backToRoute() {
        // 首页刷新routes
        EventBusUtils.sendRouteJobChanged();
        // 首页切换至routes
        HomeActivity.resetMyRouteJobDefaultState();
        // 跳转至HomeActivity
        mActivity.popToTargetActivity(HomeActivity.class);
    }

    /**
     * 跳转至评论页面
     */
    private void goToJobComments() {
        // Opens comments for this job, passing the detail object itself. With a null detail
        // nothing opens.
        if (mJobDetail != null) {
            JobCommentActivity.open(mActivity, mJobDetail.getId(), false, false, true, mJobDetail, null);
        }
    }

    /**
     * 跳转退货选择页面 filterType: NOT_SAFE_TO_LEAVE 11
     */
    private static final int NOT_SAFE_TO_LEAVE_REQUEST_CODE = 11001;

    /**
     * The only caller passes the not-safe-to-leave reason type together with request code 11001.
     */
    private void jumpSelectFilterActivity(int filterType, int requestCode) {
        Intent intent = new Intent(mActivity, SearchviewFilterActivity.class);
        intent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", filterType);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns true when every list picture has a positive id and there is no door photo, or
     * when it already has a positive id.
     */
    private boolean isImageAllUploaded() {
        // Example traces: list ids 12 and 0 return false at index 1. List 12 and 15 with a door id
        // of 0 return false. No list and no door photo return true.
        if (mActivity.picsEntity != null && mActivity.picsEntity.getPicList() != null) {
            for (int i = 0; i < mActivity.picsEntity.getPicList().size(); i++) {
                if (mActivity.picsEntity.getPicList().get(i).getId() <= 0) {
                    return false;
                }
            }
        }
        if (mActivity.leaveAtDoorImageEntity != null && mActivity.leaveAtDoorImageEntity.getId() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 显示拨电dialog
     */
    public void showCallPhoneDialog() {
        // A blank number shows an invalid-number dialog with only an OK button, and no call is
        // attempted.
        if (!Utils.isBlankStr(mActivity.callNumber)) {
            callPhoneWithPermission();
        } else {
            // Can't make the call
            CommonDialog dialog = DialogUtils.createCommonDialog(mActivity, mActivity.getString(R.string.call),
                    mActivity.getString(R.string.invalid_mobile_number), null);
            dialog.setConfirmButton(mActivity.getString(R.string.ok));
            dialog.show();
        }
    }

    /**
     * 拨电给客户
     */
    private void callPhoneWithPermission() {
        // The activity's request code is passed to the permission check. Dialing happens only when
        // the check returns true; otherwise nothing is dialed here.
        if (UsePermissionManager.getInstance().checkCallPhonePermission(mActivity, mActivity.requestCallPhoneCode)) {
            if (mJobDetail != null) {
                // callType 0 passes 0 instead of the job id, and callType 2 passes "1" where every
                // other type passes "0". Example: callType 2 on job 345 passes 345 and "1".
                Utils.callPhoneDialog(mActivity, mActivity.callNumber, mActivity.callType == 0 ? 0 : mJobDetail.getId(),
                        mActivity.callType == 2 ? "1" : "0");
            }
        }
    }
}
