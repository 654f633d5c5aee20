/*
 * Runs the "cannot deliver / not safe to leave" branch of a job's signature screen, from the first
 * choice through to the final success dialog. Control passes in one chain:
 * clickNotSafeToLeaveDelivery opens a choice view, showNotSafeToLeaveView collects a reason,
 * getSameRequestReturnJobs asks the server (CMD_2_8_15) which jobs share the request, and
 * checkNotDeliverImage uploads pending photos (CMD_2_3). execMultipleJobReturnRequest then sends
 * the not-delivered request (CMD_2_8_16) and the success dialogs follow. State is shared through
 * fields on the activity: picsEntity, leaveAtDoorImageEntity, mNotSafeToLeaveView, callType,
 * callNumber and the request codes. The request value is 0 when the view is opened with return
 * shown and 1 otherwise.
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
 * Holds no state of its own besides the activity and job, so every step reads and writes photo,
 * view and call state directly on the activity.
 */
public class JobSignatureCannotDeliveryUtils {

    private JobSignatureNewActivity mActivity;
    /**
     * May be null; each method that uses it checks first, and with null most steps silently do
     * nothing.
     */
    private InPacketEntity2_6_3 mJobDetail;

    public JobSignatureCannotDeliveryUtils(JobSignatureNewActivity activity, InPacketEntity2_6_3 jobDetail  ) {
        this.mActivity = activity;
        this.mJobDetail = jobDetail;
    }


    /**
     * Picks selectType 1 only when the job exists and allows CP delivering; otherwise selectType
     * is 2 and the not-safe view opens directly with return shown. A null job therefore takes the
     * selectType 2 path, and showNotSafeToLeaveView then does nothing.
     */
    public void clickNotSafeToLeaveDelivery() {
        int selectType;
        if (mJobDetail != null && mJobDetail.isAllowCpDelivering())
            selectType = 1;
        else selectType = 2;
        if (selectType == 2) {
            showNotSafeToLeaveView(true);
        } else if (mJobDetail != null) {
            // The select view reports 3 for the view with return and 4 for the view without; any
            // other value only dismisses it.
            JobSignatureSelectView selectView = new JobSignatureSelectView(mActivity, mJobDetail, selectType);
            selectView.setSelectClickListener(new JobSignatureSelectView.SelectClickListener() {
                @Override
                public void onSelectClick(int selectType) {
                    selectView.dismiss();
                    if (selectType
                            == 3) {
                        showNotSafeToLeaveView(true);
                    } else if (selectType == 4) {
                        showNotSafeToLeaveView(false);
                    }
                }

                @Override
                public void onCallNumber(String callNumber, int callType) {
                    // Stored on the activity before the dialog because showCallPhoneDialog and
                    // callPhoneWithPermission read these fields rather than taking arguments.
                    mActivity.callType = callType;
                    mActivity.callNumber = callNumber;
                    showCallPhoneDialog();
                }
            });
            selectView.show();
        }
    }


    /**
     * @param isReturn:     判斷是否顯示return
     */
    private void showNotSafeToLeaveView(boolean isReturn) {
        if (mJobDetail != null) {
            // Kept on the activity so later steps, such as the success handler in
            // execMultipleJobReturnRequest, can check and dismiss the same view.
            mActivity.mNotSafeToLeaveView = new JobNotSafeToLeaveView(mActivity, mJobDetail, isReturn);
            mActivity.mNotSafeToLeaveView.setNotSafeLeaveClickListener(new JobNotSafeToLeaveView.NotSafeLeaveClickListener() {
                @Override
                public void onReasonClickListener() {
                    // The chosen reason comes back through the activity's result handling under
                    // requestNotSafeLeaveReasonCode, not through this class.
                    jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_NOTSAFELEAVEREASON, mActivity.requestNotSafeLeaveReasonCode);
                }

                @Override
                public void onConfirmClickListener() {
                    mActivity.mNotSafeToLeaveView.dismiss();
                    // Maps isReturn true to request 0 and false to 1. The reason text is read now
                    // and carried unchanged through every later step.
                    getSameRequestReturnJobs(isReturn ? 0 : 1, mActivity.mNotSafeToLeaveView.getReasonText());
                }
            });
            mActivity.mNotSafeToLeaveView.show();
        }
    }


    /**
     * 請求返回多個id的Job 拒絕 集中交貨
     */
    private void getSameRequestReturnJobs(final int request, final String text) {
        if (mJobDetail != null) {
            OutPacketEntity2_8_15 sameRequestReturn = new OutPacketEntity2_8_15(mJobDetail.getId(), request, false);
            // On success with a null result, progress is dismissed and the chain ends there
            // without sending anything.
            new CommonCMDTask<InPacketEntity2_8_15>(mActivity, true, false, CMDType.CMD_2_8_15) {
                @Override
                public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_15> data) {
                    super.onLogicSuccess(data);
                    InPacketEntity2_8_15 sameReturnRequestEnity = data.getResult();
                    if (sameReturnRequestEnity != null) {
                        showMultipleJobIdReturnDialog(sameReturnRequestEnity, request, text);
                    } else {
                        mActivity.dismissProgress();
                    }
                }

                @Override
                public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_8_15> data) {
                    super.onLogicFailed(data);
                    // A failed lookup ends the flow; no upload or not-delivered request follows.
                    dismissProgress();
                }
            }.execute(sameRequestReturn);
        }
    }

    /**
     * 展示多个JobId点击不送达的dialog
     */
    private void showMultipleJobIdReturnDialog(final InPacketEntity2_8_15 sameReturnRequestEnity, final int request, final String text) {
        // For a multiple result the user chooses: Yes keeps the server entity so its ids are sent,
        // while No passes null so only this job's id is used in execMultipleJobReturnRequest.
        if (sameReturnRequestEnity.isMultiple()) {
            // Progress is dismissed only on this branch, because a dialog is about to wait for the
            // user; the single-job branch continues straight on.
            mActivity.dismissProgress();
            DialogUtils.createCommonDialog(mActivity, mActivity.getString(R.string.ppost_name), sameReturnRequestEnity.getText(), mActivity.getString(R.string.yes), mActivity.getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkNotDeliverImage(sameReturnRequestEnity, request, text);

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkNotDeliverImage(null, request, text);
                        }
                    }).show();
        } else {
            checkNotDeliverImage(sameReturnRequestEnity, request, text);
        }
    }


    /**
     * 检查 点击不送达的图片是否需要上传 系统生成 顾客签名 不送达的照片等  多个job 所有的照片都要上传 然后再执行 点击不送达的请求
     */
    private void checkNotDeliverImage(InPacketEntity2_8_15 sameReturnRequestEnity, int request, String text) {
        // A list photo with an id of 0 or less counts as not uploaded and gets its own upload with
        // its list index. For example, ids 5, 0, 7 start one upload at index 1. If any upload
        // starts, sending is left to the upload callbacks.
        if (mActivity.picsEntity != null && mActivity.picsEntity.getPicList() != null) {
            boolean imageAllUploaded = true;
            for (int i = 0; i < mActivity.picsEntity.getPicList().size(); i++) {
                InPacketEntity2_3 picEntity = mActivity.picsEntity.getPicList().get(i);
                if (picEntity.getId() <= 0) {
                    uploadNotDeliverImage(picEntity, i, sameReturnRequestEnity, request, text);
                    imageAllUploaded = false;
                }
            }
            if (mActivity.leaveAtDoorImageEntity != null && mActivity.leaveAtDoorImageEntity.getId() <= 0) {
                // The door image uses index -1 so the callback stores the result back in
                // leaveAtDoorImageEntity instead of the list.
                uploadNotDeliverImage(mActivity.leaveAtDoorImageEntity, -1, sameReturnRequestEnity, request, text);
                imageAllUploaded = false;
            }
            if (imageAllUploaded) {
                execMultipleJobReturnRequest(sameReturnRequestEnity, request, text);
            }
        } else {
            // With no photo list, only the door image can hold up the request.
            if (mActivity.leaveAtDoorImageEntity != null && mActivity.leaveAtDoorImageEntity.getId() <= 0) {
                uploadNotDeliverImage(mActivity.leaveAtDoorImageEntity, -1, sameReturnRequestEnity, request, text);
            } else {
                execMultipleJobReturnRequest(sameReturnRequestEnity, request, text);
            }
        }
    }


    /**
     * Uploads the local file and swaps the returned entity into the slot named by index, so the
     * new server id is seen by later checks and by the media id list.
     */
    private void uploadNotDeliverImage(InPacketEntity2_3 picEntity, final int index, final InPacketEntity2_8_15 sameReturnRequestEnity, final int request, final String text) {
        OutPacketEntity2_3 entity2_3 = new OutPacketEntity2_3(picEntity.getFilePath());
        new CommonCMDTask<InPacketEntity2_3>(mActivity, CMDType.CMD_2_3) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_3> data) {
                InPacketEntity2_3 picEntity = data.getResult();
                if (picEntity != null) {
                    if (index < 0) {
                        mActivity.leaveAtDoorImageEntity = picEntity;
                    } else {
                        mActivity.picsEntity.getPicList().set(index, picEntity);
                    }
                    // Each upload result re-runs the check, and the not-delivered request is sent
                    // from whichever result makes isImageAllUploaded true. That check looks at
                    // the list photos and leaveAtDoorImageEntity.
                    if (isImageAllUploaded()) {
                        execMultipleJobReturnRequest(sameReturnRequestEnity, request, text);
                    }
                }
            }
        }.execute(entity2_3);
    }


    /**
     * 处理 点击 点击不送达的请求 集中交货
     */
    private void execMultipleJobReturnRequest(InPacketEntity2_8_15 requestEnity, final int request, String text) {
        if (mJobDetail != null) {
            // Fallback id list holding only this job's id in decimal.
            String oldIds = String.format("%d", mJobDetail.getId());
            // Server ids are used unless the entity is null, which happens when the user answered
            // No, or its ids are blank.
            String currentIds = (requestEnity == null || Utils.isBlankStr(requestEnity.getIds())) ? oldIds : requestEnity.getIds();
            OutPacketEntity2_8_16 mNotSafeToLeaveRequest = new OutPacketEntity2_8_16(request, text, false, currentIds);
            // Builds a comma-separated media id list: the picsEntity main entity id first, then
            // each list photo id, then the door image id if above 0. For example, 12, then list
            // ids 5 and 9, then door id 20 gives "12,5,9,20".
            String mediaIds = "";
            if (mActivity.picsEntity != null && mActivity.picsEntity.getInPacketEntity2_3() != null) {
                mediaIds = String.format("%d", mActivity.picsEntity.getInPacketEntity2_3().getId());
            }
            if (mActivity.picsEntity != null && mActivity.picsEntity.getPicList() != null) {
                for (int i = 0; i < mActivity.picsEntity.getPicList().size(); i++) {
                    InPacketEntity2_3 picEntity = mActivity.picsEntity.getPicList().get(i);
                    // The blank test keeps the list free of a leading comma when there is no main
                    // entity.
                    if (Utils.isBlankStr(mediaIds)) {
                        mediaIds = String.format("%d", picEntity.getId());
                    } else {
                        mediaIds = String.format("%s,%d", mediaIds, picEntity.getId());
                    }
                }

            }
            if (mActivity.leaveAtDoorImageEntity != null && mActivity.leaveAtDoorImageEntity.getId() > 0) {
                if (Utils.isBlankStr(mediaIds)) {
                    mediaIds = String.format("%d", mActivity.leaveAtDoorImageEntity.getId());
                } else {
                    mediaIds = String.format("%s,%d", mediaIds, mActivity.leaveAtDoorImageEntity.getId());
                }
            }
            mNotSafeToLeaveRequest.setMediaIds(mediaIds);
            new CommonCMDTask<InPacketEntity2_8_16>(mActivity, CMDType.CMD_2_8_16) {
                @Override
                public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_16> data) {
                    super.onLogicSuccess(data);
                    // Asks other screens to refresh the job detail before any dialog is shown.
                    EventBusUtils.sendRefreshJobDetail();

                    // Closes the reason view if it is still showing, since the request has now
                    // gone through.
                    if (mActivity.mNotSafeToLeaveView != null && mActivity.mNotSafeToLeaveView.isShow()) {
                        mActivity.mNotSafeToLeaveView.dismiss();
                    }
                    // For request 1 the job is marked as CP delivering with further CP delivering
                    // disabled, before the result dialog appears.
                    if (request == 1 && mJobDetail != null) {
                        mJobDetail.setCpDelivering(true);
                        mJobDetail.setAllowCpDelivering(false);
                    }
                    InPacketEntity2_8_16 mNotSafeToLeaveResult = data.getResult();
                    showMultipleNotSafeToLeaveSuccessDialog(mNotSafeToLeaveResult, request);
                }
            }.execute(mNotSafeToLeaveRequest);
        }
    }


    private void showMultipleNotSafeToLeaveSuccessDialog(InPacketEntity2_8_16 mNotSafeToLeaveResult, final int request) {
        // A dialog is shown only when the result has text; its title falls back to the app name
        // string. Outside touches are disabled, so the flow continues only through OK.
        if (mNotSafeToLeaveResult != null && !Utils.isBlankStr(mNotSafeToLeaveResult.getText())) {
            CommonDialog mSuccessDialog = DialogUtils.createCommonDialog(mActivity, Utils.isBlankStr(mNotSafeToLeaveResult.getTitle()) ? mActivity.getString(R.string.ppost_name) : mNotSafeToLeaveResult.getTitle(), mNotSafeToLeaveResult.getText(), null);
            mSuccessDialog.setConfirmButton(mActivity.getString(R.string.ok));
            mSuccessDialog.setConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    multipleNotSafeToLeaveSuccess(request);
                }
            });
            mSuccessDialog.setCanceledOnTouchOutside(false);
            mSuccessDialog.show();
        } else {
            // With no result or blank text the success steps run at once.
            multipleNotSafeToLeaveSuccess(request);
        }
    }

    /**
     * For request 0 the job is flagged as asked to return and saved offline; any other request
     * marks it as CP delivering. After that the job's waiting marker is completed, a
     * RUNNER_COMPLETE push is sent, and a two-button dialog lets the user leave.
     */
    private void multipleNotSafeToLeaveSuccess(int request) {
        if (request == 0) {
            if (mJobDetail != null) {
                mJobDetail.setAskReturn(true);
                OfflineDataHandler.getInstance().saveJobDetail(mJobDetail);
            }
        } else {
            if (mJobDetail != null) {
                mJobDetail.setCpDelivering(true);
            }
        }
        if (mJobDetail != null) {
            WaitingJobMarkerManager.getInstance().makeJobWaitingComplete(mJobDetail.getId());
            EventBusUtils.sendJobNextPush(mJobDetail.getId(), JobStatusView.JobViewStatus.RUNNER_COMPLETE);
            //集中交货成功以后
            final CommonVerticalDialogView dialogView = new CommonVerticalDialogView(mActivity,
                    mActivity.getString(R.string.successful_delivery), mActivity.getString(R.string.successful_delivery_msg),
                    new String[]{mActivity.getString(R.string.back_to_the_route), mActivity.getString(R.string.go_to_the_comments)});
            dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
                @Override
                public void onClick(int position) {
                    dialogView.dismiss();
                    // The buttons follow the order of the array above: 0 goes back to the route, 1
                    // opens comments.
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
     * 返回到routs
     */
    private void backToRoute() {
        // The route change event is sent and the home route state reset before popping back, so
        // the home screen shows fresh route state when it returns to the front.
        EventBusUtils.sendRouteJobChanged();
        HomeActivity.resetMyRouteJobDefaultState();
        mActivity.popToTargetActivity(HomeActivity.class);
    }

    /**
     * 查看评论
     */
    private void goToJobComments() {
        if (mJobDetail != null) {
            // Opens comments for this job with the job detail attached.
            JobCommentActivity.open(mActivity, mJobDetail.getId(), false, false, true, mJobDetail, null);
        }
    }

    /**
     * 跳转到 SearchviewFilterActivity 選擇filter
     */
    private void jumpSelectFilterActivity(int type, int requestCode) {
        // The filter screen reads the data type from this extra key, so the key string must match
        // what it expects.
        Intent intent = new Intent(mActivity, SearchviewFilterActivity.class);
        intent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", type);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 檢查圖片是否上傳完畢
     */
    private boolean isImageAllUploaded() {
        // Starts from the door image result; any list photo with an id of 0 or less then turns it
        // false, and an empty or missing list leaves the door result unchanged.
        boolean isImageAllUploaded = true;
        // This is true when every list photo has a server id and there is no door image or it
        // already has a server id.
        if (mActivity.leaveAtDoorImageEntity == null || mActivity.leaveAtDoorImageEntity.getId() > 0) {
            isImageAllUploaded = true;
        } else {
            isImageAllUploaded = false;
        }
        if (mActivity.picsEntity != null && mActivity.picsEntity.getPicList() != null) {
            for (int i = 0; i < mActivity.picsEntity.getPicList().size(); i++) {
                if (mActivity.picsEntity.getPicList().get(i).getId() <= 0) {
                    isImageAllUploaded = false;
                }
            }
        }
        return isImageAllUploaded;
    }

    /**
     * A blank number shows an "invalid mobile number" dialog with only an OK button, and no call
     * is made.
     */
    public void showCallPhoneDialog() {
        if (!Utils.isBlankStr(mActivity.callNumber)) {
            callPhoneWithPermission();
        } else {
            CommonDialog dialog = DialogUtils.createCommonDialog(mActivity, mActivity.getString(R.string.call), mActivity.getString(R.string.invalid_mobile_number), null);
            dialog.setConfirmButton(mActivity.getString(R.string.ok));
            dialog.show();
        }
    }

    private void callPhoneWithPermission() {
        // The call goes ahead only if the permission check passes with requestCallPhoneCode and
        // the job exists. callType 0 passes id 0 and any other type passes the job id; callType 2
        // passes "1" and every other type passes "0".
        if (UsePermissionManager.getInstance().checkCallPhonePermission(mActivity, mActivity.requestCallPhoneCode)
                && mJobDetail != null) {
            Utils.callPhoneDialog(mActivity, mActivity.callNumber,
                    mActivity.callType == 0 ? 0 : mJobDetail.getId(), mActivity.callType == 2 ? "1" : "0");
        }
    }

}
