/*
 * Drives the action side of the job detail screen by wiring the status work view's callback so
 * each button or result (apply, cancel, arrive, wait, photo, callback, ETA, not deliverable,
 * pick-run take) leads to a dialog, another activity or a CMD request. Most state lives on the
 * owning JobDetailNewActivity, whose inPacketEntity2_6_3 job record is read and changed here and
 * then redrawn through updateJobInfoView or refreshActionsView. Requests run as CommonCMDTask
 * subclasses, and their onLogicSuccess handlers continue the flow, such as a waiting change
 * sending CMD_2_9_2 or an ETA result coming back through onEtaSetted. initClickListener must run
 * before any of the work view's callbacks can reach this class.
 */
package au.com.ixtenex.module.jobs.jobDetailNew;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.ImageDataManager;
import au.com.ixtenex.model.WaitingJobMarkerManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_2;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_7_1;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_17;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_2;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_7;
import au.com.ixtenex.model.inpacket.InPacketEntity2_9_2;
import au.com.ixtenex.model.inpacket.InPacketEntity2_9_2_Media;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_8;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_9;
import au.com.ixtenex.model.inpacket.InPacketEntity5_9_1;
import au.com.ixtenex.model.inpacket.InPacketEntity6_0_8;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_7_2;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_17;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_5;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_7;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_9_2;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_7_6;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_9_1;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.account.FavoriteAreasActivity;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.jobs.JobDetailNotDeliverableImageActivity;
import au.com.ixtenex.module.jobs.controller.JobWaitingController;
import au.com.ixtenex.module.jobs.controller.UsePermissionManager;
import au.com.ixtenex.module.scan.ScanBarActivity;
import au.com.ixtenex.module.shift.pickRun.data.PickRunDataUtils;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.CommentsCallbackView;
import au.com.ixtenex.view.CommonVerticalDialogView;
import au.com.ixtenex.view.EstimatedTimeView;
import au.com.ixtenex.view.JobCommentPaymentIssueView;
import au.com.ixtenex.view.JobDetailBidJobView;
import au.com.ixtenex.view.JobDetailStatusWorkView;
import au.com.ixtenex.view.JobDetailStatusWorkView.JobDetailStatusFlag;
import au.com.ixtenex.view.NotDeliverableView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import java.util.ArrayList;

public class JobDetailNewStatusUtils {
    /**
     * Owning screen; its job record, ids, request codes and call fields are read and written
     * directly from the handlers below.
     */
    public JobDetailNewActivity activity;
    public JobDetailStatusWorkView mStatusWorkView;
    /**
     * Set from the callback view only when its confirm button is pressed, then passed to
     * doCallback.
     */
    private String callbackReason;
    private int callbackTime;
    /**
     * Last ETA picked in setETADialog, formatted as yyyy-MM-dd HH:mm:ss before it is sent.
     */
    public String estimatedTime;
    /**
     * Created on first use and then reused, so listeners are set again on each show.
     */
    protected CommentsCallbackView mCommentsCallbackView;
    /**
     * Created on first use and shared by start and stop waiting; each call replaces its listener,
     * so only the latest handler receives results.
     */
    protected JobWaitingController mJobWaitingController;
    /**
     * Replaced by a new view each time the not-deliverable flow opens, and read back in the
     * confirm handler for the chosen reason.
     */
    protected NotDeliverableView notDeliverableView;

    /**
     * Holds three int constants, which are implicitly static final members of this annotation
     * type.
     */
    public @interface JobDetailNewStatusFlag {
        int jobDetailNewLayoutFlag = 1;
        int jobDetailNewStatusWorkViewFlag = 2;
        int jobDetailNewClickTakeOrApplyButtonFlag = 3;
    }

    /**
     * Only stores the two references; no listeners are attached until initClickListener is called.
     */
    public JobDetailNewStatusUtils(JobDetailNewActivity activity, JobDetailStatusWorkView mStatusWorkView) {
        this.activity = activity;
        this.mStatusWorkView = mStatusWorkView;
    }

    /**
     * The work view sets up its own button listeners first, then this callback becomes the target
     * for all its events.
     */
    public void initClickListener() {
        mStatusWorkView.initClickListener();
        mStatusWorkView.setWorkCallBack(new JobDetailStatusWorkView.JobWorkCallBack() {
            @Override
            public void onAppliedJob(InPacketEntity2_7_1 inEntity271, boolean isAppliedJob) {
                // Reloads the job from the activity rather than using the returned entity; the
                // meaning of the three arguments lies in loadData.
                activity.loadData(true, false, 2);
            }

            @Override
            public void onCancelApplied(boolean b) {
                // Setting the bid id to 0 changes only the local record, which is then redrawn; no
                // request is sent from here.
                activity.inPacketEntity2_6_3.setBidId(0);
                activity.updateJobInfoView(activity.inPacketEntity2_6_3, false);
            }

            @Override
            public void onToParcelPoint(boolean isDelivering) {
                // Stores the delivering flag on the local record only and redraws the info view
                // from it.
                activity.inPacketEntity2_6_3.setCpDelivering(isDelivering);
                activity.updateJobInfoView(activity.inPacketEntity2_6_3, false);
            }

            @Override
            public void onNotDeliverable(InPacketEntity2_6_2 jobNotdeliverable, boolean jobNotdeliverableIsReturn) {
                showNotDeliverableView(mStatusWorkView, jobNotdeliverableIsReturn, jobNotdeliverable);
            }

            @Override
            public void onPickRunTakeShiftJobs(JobDetailBidJobView mBidSubmitView, int checkedJobId) {
                // Closes the bid sheet if it is open before the take request starts.
                if (mBidSubmitView.isShowing()) {
                    mBidSubmitView.dismiss();
                }
                doTakePickRun(checkedJobId);
            }

            @Override
            public void onActionsClick(int actionFlag) {
                // Compares actionFlag with each JobDetailStatusFlag constant in turn; returnFlag
                // and any unmatched flag do nothing.
                if (JobDetailStatusFlag.photoFlag == actionFlag) {
                    // With isReUploadPod false, uploadImage sends the uploaded photo as a chat
                    // media message instead of a POD re-upload.
                    activity.isReUploadPod = false;
                    activity.mPickPictureController.showPickPicDialog();
                } else if (JobDetailStatusFlag.waitingFlag == actionFlag) {
                    // A job already waiting is stopped at once through startWaiting; otherwise the
                    // distance check runs first and may reach startWaiting through its dialogs.
                    if (activity.inPacketEntity2_6_3.isWaiting()) {
                        startWaiting();
                    } else {
                        checkWaitingDistance();
                    }
                } else if (JobDetailStatusFlag.arrivedFlag == actionFlag) {
                    clickArrived(activity.inPacketEntity2_6_3.getId());
                } else if (JobDetailStatusFlag.returnFlag == actionFlag) {

                } else if (JobDetailStatusFlag.cancelFlag == actionFlag) {
                    // Both cancel flags open the same reason dialog.
                    showCancelJobReasonDialog();
                } else if (JobDetailStatusFlag.cancelToCpNameFlag == actionFlag) {
                    showCancelJobReasonDialog();
                } else if (JobDetailStatusFlag.callbackFlag == actionFlag) {
                    showCallbackDialog();
                } else if (JobDetailStatusFlag.scannerFlag == actionFlag) {
                    Intent intent = new Intent(activity, ScanBarActivity.class);
                    // The boolean extra marks this scan as coming from job comments; the result
                    // returns to the activity under requestScanResult.
                    intent.putExtra("isJobCommentScanKey", true);
                    activity.startActivityForResult(intent, activity.requestScanResult);
                } else if (JobDetailStatusFlag.paymentIssueFlag == actionFlag) {
                    showPaymentIssueView();
                } else if (JobDetailStatusFlag.setFavoriteAreaFlag == actionFlag) {
                    activity.jumpTo(FavoriteAreasActivity.class);
                } else if (JobDetailStatusFlag.etaFlag == actionFlag) {
                    // requestFlag 1 with isDialog true always opens the time picker, and
                    // isSearchAllJobs true comes back in onEtaSetted as isTake.
                    activity.jobDetailNewStatusUtils.setETADialog(activity,activity.inPacketEntity2_6_3,
                            activity.mStatusWorkView.getWorkCallBack(),1,
                            true,true);
                }
            }

            @Override
            public void onEtaSetted(boolean isToDo, String eta, boolean isTake, int requestFlag) {
                // requestFlag 3 ignores the eta and opens the bid job view with isTake; any other
                // flag stores a non-blank eta. From the etaFlag path the flag is 1, so the eta is
                // written to the record.
                if (requestFlag == 3) {
                    mStatusWorkView.showBidJobView(isTake);
                } else {
                    if (!Utils.isBlankStr(eta)) {
                        // isToDo is computed as status == 1 by the ETA methods, so status 1
                        // updates the pickup time and any other status the arrival time.
                        if (isToDo) {
                            activity.inPacketEntity2_6_3.setExpectedPickupTime(eta);
                        } else {
                            activity.inPacketEntity2_6_3.setExpectedArrivalTime(eta);
                        }
                        // Actions are refreshed before the info view so both show the new time.
                        mStatusWorkView.refreshActionsView(activity.inPacketEntity2_6_3);
                        activity.updateJobInfoView(activity.inPacketEntity2_6_3, false);
                    }
                }
            }
        });
    }
    /**
     * Toggles on the current waiting flag: a waiting job is stopped, any other is started.
     */
    void startWaiting() {
        if (activity.inPacketEntity2_6_3.isWaiting()) {
            stopJobWaiting();
        } else {
            startJobWaiting();
        }
    }

    void stopJobWaiting() {
        if (mJobWaitingController == null) {
            mJobWaitingController = new JobWaitingController(activity,false);
        }
        mJobWaitingController.setWaitingJobListener(new JobWaitingController.WaitingJobListener() {
            @Override
            public void onWaitingListener(boolean isWaiting, boolean isSuccess) {
                // The local flag is flipped only on success, before the action view is refreshed,
                // so the buttons match the new state. Passing true to executeCMD_2_9_2 makes both
                // of that task's display flags false.
                if (isSuccess) {
                    activity.inPacketEntity2_6_3.setWaiting(false);
                    executeCMD_2_9_2(activity.jobId, true);
                    mStatusWorkView.refreshActionsView(activity.inPacketEntity2_6_3);
                }
            }

            @Override
            public void onCallNumber(String callNumber, int callType) {
                // Number and type are stored on the activity because showCallPhoneDialog and
                // callPhoneWithPermission read them from there.
                activity.callType = callType;
                activity.callNumber = callNumber;
                showCallPhoneDialog();
            }
        });
        mJobWaitingController.stopWaiting(activity.inPacketEntity2_6_3);
    }

    void startJobWaiting() {
        if (mJobWaitingController == null) {
            mJobWaitingController = new JobWaitingController(activity,false);
        }
        mJobWaitingController.setWaitingJobListener(new JobWaitingController.WaitingJobListener() {
            @Override
            public void onWaitingListener(boolean isWaiting, boolean isSuccess) {
                if (isSuccess) {
                    // The waited dialog runs before the list request, so the marker for this job
                    // is registered right after waiting starts.
                    activity.inPacketEntity2_6_3.setWaiting(true);
                    showWaitedDialog();
                    executeCMD_2_9_2(activity.jobId, true);
                    mStatusWorkView.refreshActionsView(activity.inPacketEntity2_6_3);
                }
            }

            @Override
            public void onCallNumber(String callNumber, int callType) {
                activity.callType = callType;
                activity.callNumber = callNumber;
                showCallPhoneDialog();
            }
        });
        mJobWaitingController.startWaiting(activity.inPacketEntity2_6_3);
    }

    void showWaitedDialog() {
        // The message string is passed through StringUtils.formatAppName before it is shown.
        activity.showTip(activity.getString(R.string.start_waiting_title), StringUtils.formatAppName(activity.getString(R.string.start_waiting_msg)));

        //Make the job as a marker
        WaitingJobMarkerManager.getInstance().setWaitingJobId(activity.inPacketEntity2_6_3.getId(), "", true);
        // Registering the id first matters because the marker check works on the job set as
        // waiting.
        showWaintingJobMarker();
    }
    /**
     * A blank callNumber shows an information dialog with only an OK button; any other value goes
     * through the permission check.
     */
    public void showCallPhoneDialog() {
        if (!StringUtils.isBlank(activity.callNumber)) {
            callPhoneWithPermission();
        } else {
            CommonDialog dialog = DialogUtils.createCommonDialog(activity, activity.getString(R.string.call),
                    activity.getString(R.string.invalid_mobile_number), null);
            dialog.setConfirmButton(activity.getString(R.string.ok));
            dialog.show();
        }
    }
    void callPhoneWithPermission() {
        // If the permission is not yet granted, no call is placed here. 111 is the request code
        // the permission result comes back with; clearing the return-flow job sends that result
        // back here.
        activity.callPhoneJobDetail = null;
        // The call is placed only if the check reports the permission granted. callType 0 passes
        // job id 0, any other passes the job id; callType 2 sends "1", others "0". For example,
        // callType 2 on job 57 gives (57, "1").
        if (UsePermissionManager.getInstance().checkCallPhonePermission(activity, JobDetailNewActivity.requestPhonePermissionCode)) {
            Utils.callPhoneDialog(activity, activity.callNumber,
                    activity.callType == 0 ? 0 : activity.inPacketEntity2_6_3.getId(),
                    activity.callType == 2 ? "1" : "0");
        }
    }

    void doTakePickRun(int checkedJobId) {
        // The packet is built from the activity's shift guid plus the job chosen in the bid view.
        OutPacketEntity5_9_1 outEntity = new OutPacketEntity5_9_1(activity.shiftGuidId);
        outEntity.setJobId(checkedJobId);
        // The task is typed with InPacketEntity5_6_9, but the result is parsed by hand from
        // resultStr as InPacketEntity5_9_1.
        new CommonCMDTask<InPacketEntity5_6_9>(activity, true, true, CMDType.CMD_5_9_1) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_9> commonEntity) {
                if (commonEntity.getSuccess()){
                    // The take flag is set on any success, even if the parse below returns null
                    // and the record is left unchanged.
                    activity.isTakeButtonSuccess = true;
                    InPacketEntity5_9_1 inEntity = SCJSONUtil.jsonStrToEntity(commonEntity.resultStr, InPacketEntity5_9_1.class);
                    if (inEntity != null) {
                        // PickRunDataUtils turns the pick-run result into a job record that
                        // replaces the activity's record before the redraw.
                        activity.inPacketEntity2_6_3 = PickRunDataUtils.getInstance().setPickRunDataDeal(inEntity);
                        activity.updateJobInfoView(activity.inPacketEntity2_6_3,false);
                    }
                }
            }
        }.execute(outEntity);
    }

    private void showNotDeliverableView(JobDetailStatusWorkView mStatusWorkView, boolean jobNotdeliverableIsReturn, InPacketEntity2_6_2 jobNotdeliverable) {
        // The job is cast to InPacketEntity2_6_3 and handed to the view with the return flag.
        notDeliverableView = new NotDeliverableView(activity, (InPacketEntity2_6_3) jobNotdeliverable, jobNotdeliverableIsReturn);
        notDeliverableView.setNotDeliverableClickListener(new NotDeliverableView.NotDeliverableClickListener() {
            @Override
            public void onReasonClickListener() {
                // The chosen reason returns to the activity under requestNotDeliverableReasonCode.
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_NOTDELIVERABLEREASON, activity.requestNotDeliverableReasonCode);
            }

            @Override
            public void onConfirmClickListener() {
                // The view is closed before either path so it does not stay over the next screen
                // or request.
                if (notDeliverableView.isShow()) {
                    notDeliverableView.dismiss();
                }
                //以下原因，则立即调用接口选完成,不需要上传照片
                if (notDeliverableView.getReasonText().contentEquals("Customer cancelled")) {
                    // Only the exact, case-sensitive text Customer cancelled takes this path,
                    // sending 1 when the job is not a return and 0 when it is; every other reason
                    // opens the photo screen.
                    mStatusWorkView.getSameRequestReturnJobs(!jobNotdeliverableIsReturn ? 1 : 0, notDeliverableView.getReasonText(), false);
                } else {
                    // The three extras use string keys that the image activity must read back
                    // unchanged; its result returns under notDeliverableRequestCode.
                    Intent intent = new Intent(activity, JobDetailNotDeliverableImageActivity.class);
                    intent.putExtra("JobDetailNotDeliverableImageActivity_JOBKEY", jobNotdeliverable);
                    intent.putExtra("JobDetailNotDeliverableImageActivity_JOBNOTDELIVERABLEREASONKEY", notDeliverableView.getReasonText());
                    intent.putExtra("JobDetailNotDeliverableImageActivity_jobNotDeliverableIsReturnKey", jobNotdeliverableIsReturn);
                    activity.startActivityForResult(intent, activity.notDeliverableRequestCode);
                }
            }
        });
        notDeliverableView.show();
    }

    /**
     * requestCode goes to startActivityForResult, so each caller's value
     * must be unique. The ones used here are 139, 140 and 141.
     */
    void jumpSelectFilterActivity(int dataType, int requestCode) {
        // The data type extra tells the filter screen which list to offer.
        Intent intent = new Intent(activity, SearchviewFilterActivity.class);
        intent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", dataType);
        activity.startActivityForResult(intent, requestCode);
    }

    void clickArrived(final int id) {
        // Only the yes button sends the arrived request; no has a null listener and just closes.
        DialogUtils.createCommonDialog(activity, activity.getString(R.string.ppost_name),
                activity.getString(R.string.arrived_dialog_msg), activity.getString(R.string.yes),
                activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onGetArrivedRequest(id);
                    }
                }, null).show();
    }

    private void onGetArrivedRequest(int jobid) {
        // Sends CMD_6_0_8 using an OutPacketEntity2_7_2 that carries the job id, and shows the
        // returned title and message on success.
        OutPacketEntity2_7_2 entity = new OutPacketEntity2_7_2(jobid);
        new CommonCMDTask<InPacketEntity6_0_8>(activity, true, true, CMDType.CMD_6_0_8) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity6_0_8> commonEntity) {
                super.onLogicSuccess(commonEntity);
                if (commonEntity.getSuccess()) {
                    InPacketEntity6_0_8 data = SCJSONUtil.jsonStrToEntity(commonEntity.resultStr, InPacketEntity6_0_8.class);
                    if (data != null) {
                        activity.showTip(data.getTitle(), data.getMessage(),false);
                    }
                }
            }
        }.execute(entity);
    }

    //-----------------------------------------Cancel my job start---------------------------------------------//
    //显示cancel job原因弹窗
    void showCancelJobReasonDialog() {

        String title;
        String message;
        // A positive group id selects the group wording; a null record falls back to the
        // single-job wording.
        if (activity.inPacketEntity2_6_3 != null && activity.inPacketEntity2_6_3.getGroupId() > 0) {
            title = "Cancel group job";
            message = "Other jobs within the same group will be cancelled together. You will receive a Neutral review should you decide to cancel the job.\n\n\tWhy do you want to cancel the job?";
        } else {
            title = "Cancel job";
            message = "You will receive a Neutral review should you decide to cancel the job.\n\n      Why do you want to cancel the job?";
        }

        CommonVerticalDialogView verticalDialogView = new CommonVerticalDialogView(activity, title, message
                , new String[]{"Bid or Take by mistake", "Not able to complete", "Let me think about it"});
        verticalDialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int btnTextIndex) {
                // Buttons 0 and 1 send the text of the button pressed; button 2 sends nothing. The
                // dialog is dismissed in every case.
                if (btnTextIndex == 0) {
                    doCancelJob("Bid or Take by mistake");
                } else if (btnTextIndex == 1) {
                    doCancelJob("Not able to complete");
                }
                verticalDialogView.dismiss();
            }
        });
        verticalDialogView.show();
    }

    //cancel my job
    void doCancelJob(String reason) {
        // The reason is sent as given, with the activity's job id.
        OutPacketEntity2_8_7 outPacketEntity287 = new OutPacketEntity2_8_7(activity.jobId, reason);
        new CommonCMDTask<InPacketEntity2_8_7>(this, CMDType.CMD_2_8_7) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_7> inPacketCommonEntity) {
                super.onLogicSuccess(inPacketCommonEntity);
                // Success opens the confirm dialog; failure shows the server message under the
                // title Error.
                showCancelJobSuccessTipDialog();
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_8_7> inPacketCommonEntity) {
                super.onLogicFailed(inPacketCommonEntity);
                activity.showTip("Error", inPacketCommonEntity.getMessage());
            }

        }.execute(outPacketEntity287);

    }

    //打开cancel my job成功提示弹窗
    void showCancelJobSuccessTipDialog() {
        // A null listener here is replaced below by the confirm listener.
        CommonDialog dialog = DialogUtils.createCommonDialog(activity, "Success", "You have successfully cancelled this job.", null);
        dialog.setConfirmButton(activity.getString(R.string.ok));
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The refresh event is posted before returning to HomeActivity so the job list
                // there can reload.
                EventBusUtils.sendMyJobInfoNeedRefresh();
                activity.popToTargetActivity(HomeActivity.class);
            }
        });
        // Touching outside cannot close the dialog, so leaving happens through OK and its
        // navigation.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    //-----------------------------------------Cancel my job end---------------------------------------------//
    private void showCallbackDialog() {
        if (mCommentsCallbackView == null) {
            mCommentsCallbackView = new CommentsCallbackView(activity);
        }
        mCommentsCallbackView.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackTime = mCommentsCallbackView.getTime();
                callbackReason = mCommentsCallbackView.getReason();
                // Time is checked before reason, and only when both are set is the view closed and
                // the request sent. For example, time 30 with an empty reason shows Please enter a
                // reason. and the view stays open.
                if (callbackTime != 0) {
                    if (StringUtils.isNotEmpty(callbackReason)) {
                        mCommentsCallbackView.dismiss();
                        doCallback(false, callbackTime, callbackReason);
                    } else {
                        activity.showTip("Please enter a reason.");
                    }
                } else {
                    activity.showTip("Please enter a time.");
                }
            }
        });
        mCommentsCallbackView.setTimeSelectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected time returns to the activity under requestCallbackTimeCode.
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_CALLBACK_TIME_TYPE, activity.requestCallbackTimeCode);
            }
        });

        mCommentsCallbackView.setReasonSelectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected reason returns to the activity under requestCallbackReasonCode.
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_CALLBACK_REASON_TYPE, activity.requestCallbackReasonCode);
            }
        });
        mCommentsCallbackView.show();
    }

    private void doCallback(boolean cancel, int callbackTime, String reason) {
        // The only call here passes cancel as false, so the confirmed flag is sent as false.
        OutPacketEntity5_7_6 outPacketEntity576 = new OutPacketEntity5_7_6();
        outPacketEntity576.setJobId(activity.jobId);
        outPacketEntity576.setConfirmed(cancel);
        outPacketEntity576.setAppointedTime(callbackTime);
        outPacketEntity576.setReason(reason);
        new CommonCMDTask<InPacketEntity5_6_8>(activity, CMDType.CMD_5_7_6) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_8> inputResponse) {
                // The tip shown depends only on the cancel argument, not on the response contents.
                if (!cancel) {
                    activity.showTip("Success", activity.getString(R.string.callback_submited_msg), true);
                } else {
                    activity.showTip("Cancelled", "Your Callback has been cancelled.", true);
                }
            }
        }.execute(outPacketEntity576);
    }

    //-----------------------------------------Payment issue start---------------------------------------------//
    void showPaymentIssueView() {
        // The view is built with the current job id and shown; no result is handled here.
        JobCommentPaymentIssueView commentPaymentIssueView = new JobCommentPaymentIssueView(activity, activity.inPacketEntity2_6_3.getId());
        commentPaymentIssueView.show();
    }
    //-----------------------------------------Payment issue end---------------------------------------------//
    //根据距离判断是否可弹窗提示，如果距离超过0.5就popup窗口以提示用户
    void checkWaitingDistance() {
        float distance;
        String mags = activity.getString(R.string.suspicious_location_msg);
        // Status 2 measures from the current location to the arrival address with the first
        // message; any other status uses the pickup address and the pickup message. Latitudes come
        // before longitudes in the call.
        if (activity.inPacketEntity2_6_3.getStatus() == 2) {
            distance = Utils.getDistatceNum(DataManager.getInstance().getLatitude(), activity.inPacketEntity2_6_3.getArrivalAddress().getLat(), DataManager.getInstance().getLongitude(), activity.inPacketEntity2_6_3.getArrivalAddress().getLng());
        } else {
            mags = activity.getString(R.string.suspicious_pickup_location_msg);
            distance = Utils.getDistatceNum(DataManager.getInstance().getLatitude(), activity.inPacketEntity2_6_3.getPickupAddress().getLat(), DataManager.getInstance().getLongitude(), activity.inPacketEntity2_6_3.getPickupAddress().getLng());
        }

        // Only a distance above 0.5, as returned by getDistatceNum, asks for confirmation; yes
        // then takes the same path as a nearby location, and no just closes.
        if (distance > 0.5) {
            DialogUtils.createCommonDialog(activity, activity.getString(R.string.suspicious_location_title), mags, activity.getString(R.string.yes), activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The status is read again when the button is pressed, not reused from the
                    // check above.
                    if (activity.inPacketEntity2_6_3.getStatus() == 2) {
                        showDropOffStatusDialog();
                    } else {
                        startWaiting();
                    }
                }
            }, null).show();
        } else {
            if (activity.inPacketEntity2_6_3.getStatus() == 2) {
                showDropOffStatusDialog();
            } else {
                startWaiting();
            }
        }
    }

    void showDropOffStatusDialog() {
        // If the drop-off address has a contact number, the recipient is asked about first.
        // Otherwise, a pickup address with a contact number goes straight to the sender question.
        // Any other case starts waiting with no question at all.
        if (activity.inPacketEntity2_6_3.getArrivalAddress() != null && !StringUtils.isEmpty(activity.inPacketEntity2_6_3.getArrivalAddress().getContactNumber())) {
            CommonVerticalDialogView dialogView = new CommonVerticalDialogView(activity, activity.getString(R.string.ppost_name), activity.getString(R.string.have_you_contacted_recipient), new String[]{activity.getString(R.string.yes), activity.getString(R.string.no), activity.getString(R.string.cancel)});
            dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
                @Override
                public void onClick(int position) {
                    // The dialog closes first; yes moves on to the sender question, no opens the
                    // call flow, and cancel stops here.
                    dialogView.dismiss();
                    if (position == 0) {
                        showSenderDialog();
                    } else if (position == 1) {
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
        // A missing pickup address or an empty sender number skips the question and starts
        // waiting.
        if (activity.inPacketEntity2_6_3.getPickupAddress() == null || StringUtils.isEmpty(activity.inPacketEntity2_6_3.getPickupAddress().getContactNumber())) {
            startWaiting();
            return;
        }
        CommonVerticalDialogView dialogView = new CommonVerticalDialogView(activity, activity.getString(R.string.ppost_name), activity.getString(R.string.have_you_contacted_sender), new String[]{activity.getString(R.string.yes), activity.getString(R.string.no), activity.getString(R.string.cancel)});
        dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int position) {
                dialogView.dismiss();
                // Yes starts waiting, no opens the call flow, and cancel only closes the dialog.
                if (position == 0) {
                    startWaiting();
                } else if (position == 1) {
                    showCallPhoneDialog();
                }
            }
        });
        dialogView.show();
    }

    //----------------------------Http CMD_2_9_2 WaitingList start---------------------------//
    protected void executeCMD_2_9_2(int jobId, final boolean isNeedDismissWaitingJobDialog) {
        OutPacketEntity2_9_2 outPacketEntity292 = new OutPacketEntity2_9_2(jobId);
        // The two display flags are the negation of the argument, so true runs the request without
        // them and false runs it with them.
        new CommonCMDTask<InPacketEntity2_9_2>(this, !isNeedDismissWaitingJobDialog, !isNeedDismissWaitingJobDialog, CMDType.CMD_2_9_2) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_9_2> commonEntity) {
                // The result string is parsed into a list of InPacketEntity2_9_2 through a Gson
                // TypeToken.
                ArrayList list = SCJSONUtil.jsonStrToEntityList(commonEntity.resultStr, new TypeToken<ArrayList<InPacketEntity2_9_2>>() {
                });
            }
        }.execute(outPacketEntity292);
    }
    //----------------------------Http CMD_2_9_2 WaitingList end---------------------------//
    //工作中job去对应的lat、lng地址marker
    protected void showWaintingJobMarker() {
        // The activity is passed twice, as both arguments the manager's permission check takes.
        WaitingJobMarkerManager.getInstance().checkWindowPermission(activity, activity);
    }

    //jobdetail上传图片
    protected void uploadImage(String filePath) {
        // Progress is shown before the upload and cleared first in the callback, whatever the
        // outcome.
        activity.showProgress_Special("");
        ImageDataManager.getInstance().executeUploadFile(this, false, filePath, new Request.CallBack<InPacketEntity2_3>() {
            @Override
            public void onCallBack(boolean successful, InPacketEntity2_3 data) {
                activity.dismissProgress_Special();
                // The POD path needs both isReUploadPod and success; every other case with
                // non-null data sends the image as chat media. For example, isReUploadPod true
                // with a failed upload and non-null data still sends a media message.
                if (activity.isReUploadPod && successful) {
                    if (data != null) {
                        // The uploaded id becomes a string by appending it to an empty string and
                        // is passed as the filePath argument.
                        executeReUploadPodData(data.getId() + "");
                    }
                } else {
                    if (data != null) {
                        InPacketEntity2_9_2_Media media = new InPacketEntity2_9_2_Media();
                        media.setId(data.getId());
                        media.setImage(data.getImage());
                        media.setThumbnail(data.getThumbnail());
                        activity.sendMessage(null, media);
                    }
                }
            }
        });
    }

    void executeReUploadPodData(String filePath) {
        // Here filePath holds the uploaded image id string from uploadImage, sent with the
        // activity's job id.
        OutPacketEntity2_8_17 entity = new OutPacketEntity2_8_17(activity.jobId, filePath);
        new CommonCMDTask<InPacketEntity2_8_17>(this, CMDType.CMD_2_8_17) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_17> commonEntity) {
                super.onLogicSuccess(commonEntity);
                // After a successful re-upload the waiting list request runs without its display
                // flags.
                executeCMD_2_9_2(activity.jobId, true);
            }
        }.execute(entity);
    }
    //ETA对话框
    public void setETADialog(AbsBaseActivity mActivity, InPacketEntity2_6_3 mJobDetail, JobDetailStatusWorkView.JobWorkCallBack mCallBack,int requestFlag,boolean isSearchAllJobs,boolean isDialog) {
        // A null activity returns without showing anything or calling back.
        if (mActivity == null) {
            return;
        }
        if (isDialog) {
            // Status 1 uses the pickup-time title; any other status uses the delivery-time title.
            String timeText = mActivity.getString(mJobDetail.getStatus() == 1 ? R.string.estimated_pick_up_time_title : R.string.estimated_delivery_time_title);
            EstimatedTimeView estimatedTimeView = new EstimatedTimeView(mActivity, timeText);
            estimatedTimeView.setEstimatedTimeClickListener(new EstimatedTimeView.EstimatedTimeClickListener() {
                @Override
                public void onEstimateTimeClick(long millis, boolean isCancel) {
                    if (!isCancel) {
                        if (estimatedTimeView.isShow()) {
                            estimatedTimeView.dismiss();
                        }
                        // The picked millis are formatted as a date-time string; if that is blank
                        // nothing is sent. Cancel only closes the view.
                        estimatedTime = Utils.formatDateLongToString(millis, "yyyy-MM-dd HH:mm:ss");
                        if (!Utils.isBlankStr(estimatedTime)) {
                            executeExpectedTime(mJobDetail, estimatedTime, isSearchAllJobs, mCallBack,requestFlag);
                        }
                    } else {
                        if (estimatedTimeView.isShow()) {
                            estimatedTimeView.dismiss();
                        }
                    }

                }
            });
            estimatedTimeView.show();
        } else if (mCallBack != null){
            // Without a dialog the callback runs at once with a null eta, so with requestFlag 3 it
            // goes straight to the bid view.
            mCallBack.onEtaSetted(mJobDetail.getStatus() == 1, null, isSearchAllJobs, requestFlag);
        }
    }
    //工作中pickup和dropoff的eta时间
    protected void executeExpectedTime(final InPacketEntity2_6_3 mJobDetail, final String eta, final boolean isSearchAllJobs, final JobDetailStatusWorkView.JobWorkCallBack mCallBack,int requestFlag) {
        String pickupTime = null;
        String arrivalTime = null;
        // Status 1 sends only a pickup time; any other status keeps the record's pickup time and
        // sends the eta as arrival. For example, status 2 with pickup 10:00 sends 10:00 plus the
        // new arrival.
        if (mJobDetail.getStatus() == 1) {
            pickupTime = eta;
        } else {
            pickupTime = mJobDetail.getExpectedPickupTime();
            arrivalTime = eta;
        }
        OutPacketEntity2_8_5 entity = new OutPacketEntity2_8_5(mJobDetail.getId(), pickupTime, arrivalTime);
        new CommonCMDTask<InPacketEntity2_8_2>(activity, CMDType.CMD_2_8_5) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_2> commonEntity) {
                // The callback runs only after server success, handing back the eta so onEtaSetted
                // can store it on the record.
                if (mCallBack != null) {
                    mCallBack.onEtaSetted(mJobDetail.getStatus() == 1, eta, isSearchAllJobs, requestFlag);
                }
            }
        }.execute(entity);
    }

}
