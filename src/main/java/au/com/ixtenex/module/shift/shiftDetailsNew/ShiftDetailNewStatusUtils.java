/*
 * Drives the actions on a shift detail screen. It wires listeners onto the owning activity's info
 * view, bottom action view and calendar controller, then turns each tap into a dialog, a
 * permission check, a screen jump or a CommonCMDTask request. All shared state lives on
 * ShiftDetailNewActivity, chiefly mShiftJob, which request callbacks replace or update before
 * redrawing through setShiftDetailInfo. Applying or taking passes through a chain of gates: terms,
 * GPS and location permissions, notifications, survey, vehicle and CBD confirmations, and only
 * then the request. Waiting, pick-up and return-to-sender share one JobWaitingController, and any
 * active wait is stopped before pick-up or return starts.
 */
package au.com.ixtenex.module.shift.shiftDetailsNew;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.constant.ErrorCode;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.constant.UrlType;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.ShiftDataManager;
import au.com.ixtenex.model.WaitingJobMarkerManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_2;
import au.com.ixtenex.model.inpacket.InPacketEntity5_5_2;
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
import au.com.ixtenex.model.inpacket.base.TandcNewCheckBoxesItem;
import au.com.ixtenex.model.offline.OfflineDataHandler;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_7_2;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_5;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_5_2;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_6_10;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_6_11;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_6_14;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_6_2;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_6_6;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_6_7;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_6_8;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_7_5;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_7_9;
import au.com.ixtenex.model.view.ShiftOptinItem;
import au.com.ixtenex.model.view.ShiftSurveyAnswer;
import au.com.ixtenex.module.account.PoliceCheckActivity;
import au.com.ixtenex.module.account.RunnerIdActivity;
import au.com.ixtenex.module.account.SortingActivity;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.common.WebViewActivity;
import au.com.ixtenex.module.jobs.DeliveringJobsActivity;
import au.com.ixtenex.module.jobs.controller.JobWaitingController;
import au.com.ixtenex.module.jobs.controller.UsePermissionManager;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.scan.PickUpScanActivity;
import au.com.ixtenex.module.shift.ShiftCalendarEventController;
import au.com.ixtenex.module.shift.ShiftCheckInActivity;
import au.com.ixtenex.module.shift.ShiftRateActivity;
import au.com.ixtenex.module.shift.ShiftSurveyActivity;
import au.com.ixtenex.module.shift.pickRun.PickRunActivity;
import au.com.ixtenex.module.shift.transfer.TransferActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.LocationGPSUtils;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.SystemUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.google.api.detail.Location;
import au.com.ixtenex.util.map.LocationHelper;
import au.com.ixtenex.util.userQuestions.UserQuestionsUtils;
import au.com.ixtenex.view.CalendarPermissionUseView;
import au.com.ixtenex.view.CommonTandcNewDialogView;
import au.com.ixtenex.view.CommonVerticalDialogView;
import au.com.ixtenex.view.EstimatedTimeView;
import au.com.ixtenex.view.ImageInfoView;
import au.com.ixtenex.view.ShiftApprovedCancelView;
import au.com.ixtenex.view.ShiftDetailBottomWorkView;
import au.com.ixtenex.view.ShiftDetailNewInfoView;
import au.com.ixtenex.view.ShiftPauseOrReplayView;
import au.com.ixtenex.view.ShiftSimilarView;
import au.com.ixtenex.view.UploadMorePhoto.picture.tools.DoubleUtils;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.dialog.UserQuestionsDialog;

import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.util.ArrayList;
import java.util.List;

public class ShiftDetailNewStatusUtils {
    /**
     * Opt-in answers from the terms dialog. It stays null until showTanCShiftDialog first runs,
     * and is then rebuilt empty on each later call. doApplyShift attaches it whenever it is
     * non-null, so answers from an earlier dialog on this instance travel with a later apply.
     */
    private List<ShiftOptinItem> optinItemsList;
    public ShiftDetailNewActivity activity;
    /**
     * Created lazily by whichever of stopWaiting or startWaiting runs first, and then reused. Its
     * constructor flag is fixed at that first creation, while each call replaces the listener.
     */
    protected JobWaitingController mJobWaitingController;
    public ShiftDetailBottomWorkView shiftDetailBottomWorkView;
    /**
     * Built once and reused, so every later cancel request shows the same view instance with
     * freshly attached listeners.
     */
    ShiftApprovedCancelView mShiftApprovedCancelView;
    /**
     * Holds the reason from the last confirmed cancel. showCancelApproveConfirmDialog resends it
     * when the server asks for a second confirmation.
     */
    String cancelReason = null;
    ShiftPauseOrReplayView mShiftPauseOrReplayView;
    /**
     * Reason and minutes read from the pause view when its confirm button is tapped.
     * pauseOrReplayTime stays 0 until a time is chosen, and 0 blocks the request.
     */
    String pauseOrReplayReason = null;
    int pauseOrReplayTime = 0;
    /**
     * Once set, the police check dialog is never built or shown again for this instance.
     */
    CommonDialog policeCheckDialog = null;
    private LocationHelper mLocationHelper;

    /**
     * Only stores the two references. Nothing reacts to taps until initClickListener has run, and
     * that method needs the activity's shiftDetailNewInfoView and mCalendarEventController to
     * already exist.
     */
    public ShiftDetailNewStatusUtils(ShiftDetailNewActivity shiftDetailNewActivity, ShiftDetailBottomWorkView shiftDetailBottomWorkView) {
        this.activity = shiftDetailNewActivity;
        this.shiftDetailBottomWorkView = shiftDetailBottomWorkView;
    }

    /**
     * Registers every listener on the info view, the calendar controller and the bottom action
     * view. The handlers read activity.mShiftJob when they fire, so they always see the latest
     * shift even after a request replaces it.
     */
    public void initClickListener() {
        activity.shiftDetailNewInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shiftDetailBottomWorkView.dimissActionsView();//点击消失
            }
        });

        activity.shiftDetailNewInfoView.setBlockUrlClickListener(new ShiftDetailNewInfoView.BlockUrlClickListener() {
            @Override
            public void onBlockClick(String url) {
                if (url.startsWith("http") || url.startsWith("ftp") || url.startsWith("rtsp")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                }
            }
        });
        activity.shiftDetailNewInfoView.setEtaBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEtaTimeDialog();
            }
        });

        // The controller reports the result of an add, remove or read on the device calendar. Each
        // result syncs activity.isSetReminder and the bottom view's reminder icon, and sends the
        // 5_6_6 request only when the local flag differs from mShiftJob.isReminderIsSet().
        activity.mCalendarEventController.setCalendarEventListener(new ShiftCalendarEventController.CalendarEventListener() {
            @Override
            public void onAddEventSuccess() {
                // An added event counts only while the shift status is 3.
                // setReminderSuccess(false) then shows the "A reminder has been set." text.
                if (activity.mShiftJob.getStatus() == 3) {
                    setReminderSuccess(false);
                }
            }

            @Override
            public void onRemoveEventSuccess() {
                // The local flag is cleared before the comparison, so the server is told only when
                // it still records a reminder as set.
                activity.isSetReminder = false;
                shiftDetailBottomWorkView.setReminderStatus(false);
                if (activity.isSetReminder != activity.mShiftJob.isReminderIsSet()) {
                    doShiftReminder(activity.isSetReminder);
                }
                activity.showTip("Cancel reminder", "Reminder has been cancelled.");
            }

            @Override
            public void onEventCheckSuccess(long eventID) {
                if (activity.mShiftJob.getStatus() == 3) {
                    // An event id of 0 is treated as no event on the calendar. In that case the
                    // user is offered a dialog to set one, unless the start date is already past
                    // according to Utils.isOutCurrentDate.
                    if (eventID != 0) {
                        activity.isSetReminder = true;
                        shiftDetailBottomWorkView.setReminderStatus(true);
                    } else {
                        activity.isSetReminder = false;
                        shiftDetailBottomWorkView.setReminderStatus(false);
                        showCheckNotSetCalendarDialog();
                    }
                    if (activity.isSetReminder != activity.mShiftJob.isReminderIsSet()) {
                        doShiftReminder(activity.isSetReminder);
                    }
                }
            }
        });

        shiftDetailBottomWorkView.initEvents();
        shiftDetailBottomWorkView.setShiftBottomWorkerListener(new ShiftDetailBottomWorkView.ShiftBottomWorkerListener() {
            @Override
            public void onApplyOrTakeClickListener(boolean isTake) {
                // The terms dialog is shown only when both the terms HTML object and its checkbox
                // list are non-null; otherwise the permission gates run directly with no dialog.
                // Taps within 2000 ms of the previous one are ignored, so the dialog cannot open
                // twice.
                if (activity.mShiftJob.getTandcHTML() != null && activity.mShiftJob.getTandcHTML().getCheckboxes() != null) {
                    if (!DoubleUtils.isFastDoubleClick(2000)) {
                        showTanCShiftDialog(isTake, activity.mShiftJob.getTandcHTML().getHtml(), activity.mShiftJob.getTandcHTML().getCheckboxes());//tandc
                    }
                } else {
                    setTandcApplyData(null, isTake);
                }
            }

            @Override
            public void onCancelClickListener() {
                showCancelShiftDialog();
            }

            @Override
            public void onWaitingClickListener() {
                clickWaitingListener();
            }

            @Override
            public void onReminderListener() {
                // Clearing the user's calendar dialog flag lets the permission explanation appear
                // again after an earlier deny. Passing true makes the later calendar step toggle
                // the reminder rather than only read it.
                activity.isAddOrCancelCalendarPermission = true;
                User.getInstance().setCalendarDialogFlag(false);
                checkCalendarPermissions(true);
            }

            @Override
            public void onApprovedCancelListener() {
                showApprovedCancelDialog();
            }

            @Override
            public void onStartPickUpListener() {
                // Pick-up always begins with the 5_5_2 scan-items request, with the progress
                // indicator shown and reroute off. Its response decides whether a questions dialog
                // comes before clickStartPickUp.
                doGetScanItems(activity.mShiftJob.getJobId(), true, false);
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
                // The flags are tested separately, but each value matches at most one branch: 1
                // opens the transfer screen, 2 asks to reject, 3 shows the accept dialog with
                // terms. Any other value does nothing.
                if (1 == flag) {
                    clickTransfer();//直接跳转界面
                }
                if (2 == flag) {
                    setTransferDialog(flag, false, activity.getString(R.string.reject), "Do you want to reject this Shift transfer request?");//拒绝了弹框
                }
                if (3 == flag) {
                    showTransferShiftDialog(flag);//tandc
                }
            }

            @Override
            public void onPauseOrReplayListener(int shiftPauseStatus) {
                // Status 0 opens the dialog that collects minutes and a reason. Any other status
                // sends the request at once with an empty reason and 0 minutes, and
                // doPauseOrReplayShift turns status 1 into the "stop" action.
                if (shiftPauseStatus == 0) {
                    showPauseOrReplayDialog();
                } else {
                    doPauseOrReplayShift(shiftPauseStatus, "", 0);
                }
            }

            @Override
            public void onPickRunListener() {
                clickPickRun();
            }

            @Override
            public void onIdCardListener() {
                activity.jumpTo(RunnerIdActivity.class);
            }

            @Override
            public void onSortListener() {
                Bundle bundle = new Bundle();
                // The sorting screen receives only the shift guid, not the whole shift object.
                bundle.putString("sortGuidDataKey", activity.mShiftJob.getGuid());
                activity.jumpTo(SortingActivity.class, bundle);
            }

            @Override
            public void onArrivedListener() {
                clickArrived(activity.mShiftJob.getJobId());
            }
        });
    }

    void showCancelShiftDialog() {
        // Only Yes sends the cancel-application request. No has no listener and simply closes the
        // dialog.
        DialogUtils.createCommonDialog(activity, activity.getString(R.string.cancel_application), activity.getString(R.string.cancel_application_msg), activity.getString(R.string.yes), activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                doCancelApplied();
                dialogInterface.dismiss();
            }
        }, null).show();
    }

    void showApprovedCancelDialog() {
        if (mShiftApprovedCancelView == null) {
            mShiftApprovedCancelView = new ShiftApprovedCancelView(activity);
        }
        // The confirm listener checks that a reason is present and keeps the dialog open with a
        // tip when it is empty. It saves the reason in cancelReason before the request so that a
        // confirmation round trip can reuse it.
        mShiftApprovedCancelView.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelReason = mShiftApprovedCancelView.getReason();
                if (StringUtils.isNotEmpty(cancelReason)) {
                    mShiftApprovedCancelView.dismiss();
                    doCancelApprovedShift(false, cancelReason);
                } else {
                    activity.showTip("Please enter a reason.");
                }
            }
        });
        mShiftApprovedCancelView.setReasonSelectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen reason returns through the activity's onActivityResult under
                // requestCancellationShiftReasonCode, which is handled outside this class.
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_SHIFTCANCELAPPROVED, activity.requestCancellationShiftReasonCode);
            }
        });
        mShiftApprovedCancelView.show();
    }

    /**
     * Sends 5_5_2 for the given job id, encoding reroute as the string "1" or "0". On a logic
     * success whose error code equals Shift_340002, a questions dialog of type 2 for this shift
     * runs first, and pick-up continues only if the user accepts. Any other code goes straight on
     * to clickStartPickUp.
     */
    void doGetScanItems(int jobId, boolean isShow, boolean reroute) {
        OutPacketEntity5_5_2 outPacketEntity = new OutPacketEntity5_5_2(jobId);
        outPacketEntity.setReroute(reroute ? "1" : "0");
        new CommonCMDTask<InPacketEntity5_5_2>(activity, isShow, "", CMDType.CMD_5_5_2) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_5_2> baseEntity) {
                super.onLogicSuccess(baseEntity);
                if (baseEntity.getErrorCode() == ErrorCode.Shift_340002.code) {
                    new UserQuestionsUtils(activity, 2, activity.mShiftJob.getGuid(), new UserQuestionsDialog.UserQuestionsDialogListener() {
                        @Override
                        public void onSuccess(boolean accept) {
                            if (accept) {  //跳转界面
                                clickStartPickUp();
                            }
                        }
                    });
                } else {
                    clickStartPickUp();
                }
            }
        }.execute(outPacketEntity);
    }

    /**
     * Checks run in a fixed order and each failure returns early: GPS must be on, then permissions
     * that depend on the API level. Q and later need fine, coarse and background location; M
     * through P need fine and coarse; older versions need none at runtime. Only after all of these
     * does the wait or pick-up step run.
     */
    void clickStartPickUp() {
        if (!SystemUtils.isOpenGPS(activity)) {
            Utils.showNotSetLocationServer(activity);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(
                            activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(
                    activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                LocationHelper.getInstance().requestPermissionsForOperation(activity);
                // On Q and later, the permission request and the explanation dialog are both
                // issued before returning. The explanation dialog uses the shift wording.
                Utils.showPermissionNeverAskDilalog(activity, activity.getString(R.string.enable_location_access_title), StringUtils.formatAppName(activity.getString(R.string.enable_shift_location_always_allow_msg)));//shift-permission
                return;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0以后权限判断处理，权限丢失、拥有某一些权限
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(
                            activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //请求权限
                LocationHelper.getInstance().requestPermissionsForOperation(activity);
                return;
            }
        }
        // Any positive waiting job id means some job is in a waiting state, not necessarily this
        // shift's job. That wait is stopped with flag 1, whose callback goes straight to
        // startPickUp and skips the check-in branch below.
        if (WaitingJobMarkerManager.getInstance().getJobWaitingId() > 0) {
            stopWaiting(1);
        } else {
            // Shifts that allow check-in go to the check-in camera with the whole ShiftJob
            // serialized in the bundle. Otherwise the pick-up scan screen opens directly.
            if (activity.mShiftJob.isAllowCheckIn()) {  //跳转界面
                startCheckInCamera();
            } else {
                startPickUp();
            }
        }
    }

    void startCheckInCamera() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ShiftCheckInActivityShiftJobKey", activity.mShiftJob);
        activity.jumpTo(ShiftCheckInActivity.class, bundle);
    }

    void clickReturnToSender() {
        // Flag 2 makes the stop-waiting callback open the return-to-sender screen once the wait
        // has ended.
        if (WaitingJobMarkerManager.getInstance().getJobWaitingId() > 0) {
            stopWaiting(2);//先结束等待，再退回
        } else {
            returnToSender();
        }
    }

    void clickFinishShiftB() {
        // Yes opens the rating screen with the shift. No does not just dismiss: it closes the
        // shift directly through doShiftClose, which sends a rate of 0.
        DialogUtils.createCommonDialog(activity, activity.getString(R.string.ppost_name), activity.getString(R.string.review_shift_msg), activity.getString(R.string.yes), activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("shiftDataKey", activity.mShiftJob);
                activity.jumpTo(ShiftRateActivity.class, bundle);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                doShiftClose();
            }
        }).show();
    }

    void clickOnTheWay() {
        // Five buttons are shown. The first four map to status codes and the fifth, close, only
        // dismisses the dialog.
        final CommonVerticalDialogView verticalDialogView = new CommonVerticalDialogView(activity, activity.getString(R.string.running_late), null, new String[]{activity.getString(R.string.on_my_way), activity.getString(R.string.late_15mins), activity.getString(R.string.late_30mins), activity.getString(R.string.more_than_30mins_late), activity.getString(R.string.close)});
        verticalDialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int flag) {
                verticalDialogView.dismiss();
                int status = 0;
                // Button index to request code: 0→1, 1→2, 2→21, 3→22. The last button (close)
                // leaves status at 0, so no request is sent.
                if (flag == 0) {
                    status = 1;
                } else if (flag == 1) {
                    status = 2;
                } else if (flag == 2) {
                    status = 21;
                } else if (flag == 3) {
                    status = 22;
                }
                if (status > 0) {
                    doOnTheWay(status);
                }
            }
        });
        verticalDialogView.show();
    }

    void clickTransfer() {
        Bundle bundle = new Bundle();
        // Only the shift guid is passed, under TransferActivity's own key.
        bundle.putString(TransferActivity.FROMALERTVERKEY, activity.mShiftJob.getGuid());
        activity.jumpTo(TransferActivity.class, bundle);
    }

    /**
     * Sends 5_7_5 only after Confirm is tapped; Cancel has no listener. The flag is passed through
     * so the success handler can choose its message and follow-up.
     */
    private void setTransferDialog(final int flag, final boolean accept, String title, String msg) {
        DialogUtils.createCommonDialog(activity, title, msg, activity.getString(R.string.confirm), activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                executeCMD_5_7_5(flag, accept);
            }
        }, null).show();
    }

    /**
     * Buttons are laid out as one per terms item, or a single default terms button when there are
     * none, followed by No and then Yes. For example, two terms items give [t0, t1, No, Yes] with
     * length 4: positions 0 and 1 open links, 2 is No and 3 is Yes.
     */
    void showTransferShiftDialog(final int flag) {
        final String title = activity.getString(R.string.accept);
        // Toggle,Terms of Conditions,No,Yes
        List<String> list = new ArrayList<>();
        final List<TandcItem> tandcItemList = activity.mShiftJob.getTandc();
        if (tandcItemList != null && !tandcItemList.isEmpty()) {
            for (TandcItem item : tandcItemList) {
                list.add(item.getTitle());
            }
        } else {
            list.add(activity.getString(R.string.view_terms_and_conditions));
        }
        list.add(activity.getString(R.string.no));
        list.add(activity.getString(R.string.yes));
        final String[] btnStrs = list.toArray(new String[list.size()]);
        final CommonVerticalDialogView verticalDialogView = new CommonVerticalDialogView(activity, title, "Do you want to accept this Shift transfer request?", btnStrs);
        verticalDialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int position) {
                // Every position below length - 2 is a terms link. With no terms items only
                // position 0 qualifies, and it opens the default runner terms URL, so
                // get(position) is reached only when the list is non-empty.
                if (position < btnStrs.length - 2) {//Tggle tandc
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    if (tandcItemList == null || tandcItemList.isEmpty()) {
                        intent.setData(Uri.parse(UrlConstant.SHIFTRUNNERTERMSURL));
                    } else {
                        intent.setData(Uri.parse(tandcItemList.get(position).getUrl()));
                    }
                    activity.startActivity(intent);
                } else if (position == btnStrs.length - 1) { // yes
                    // Accepting needs notifications enabled. When they are off, the settings
                    // prompt appears and the return skips the dismiss below, leaving the transfer
                    // dialog open.
                    if (!SystemUtils.isNotificationEnabled(activity)) {
                        showNotificaitonUnable();
                        return;
                    }
                    executeCMD_5_7_5(flag, true);
                }
                // Reached after a link, after No, and after Yes with notifications on, so the
                // dialog closes in all of those cases.
                verticalDialogView.dismiss(); // no
            }
        });
        verticalDialogView.show();
    }

    void showPauseOrReplayDialog() {
        // The view is built with the pause status at first use only. Later calls reuse it even if
        // mShiftJob has since been replaced.
        if (mShiftPauseOrReplayView == null) {
            mShiftPauseOrReplayView = new ShiftPauseOrReplayView(activity, activity.mShiftJob.getPauseStatus());
        }
        final ArrayList<String> dataList = new ArrayList<>();
        // If getPauseStatus() returns null, the call throws, the catch swallows it and dataList
        // stays empty, which the time picker below then reports to the user.
        try {
            ArrayList<PauseDurationBean> list = activity.mShiftJob.getPauseStatus().getDuration();
            if (list != null) {
                for (PauseDurationBean bean : list) {
                    dataList.add(bean.getLabel());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mShiftPauseOrReplayView.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are read from the view, which is filled in elsewhere after the
                // picker screens return. The time is checked before the reason, so with neither
                // chosen only the time tip appears.
                pauseOrReplayReason = mShiftPauseOrReplayView.getReason();
                pauseOrReplayTime = mShiftPauseOrReplayView.getTime();
                if (pauseOrReplayTime != 0) {
                    if (StringUtils.isNotEmpty(pauseOrReplayReason)) {
                        mShiftPauseOrReplayView.dismiss();
                        // With no pause status on the shift, the dialog still closes but no
                        // request is sent.
                        if (activity.mShiftJob.getPauseStatus() != null) {
                            doPauseOrReplayShift(activity.mShiftJob.getPauseStatus().getStatus(), pauseOrReplayReason, pauseOrReplayTime);
                        }
                    } else {
                        activity.showTip("Please enter a reason.");
                    }
                } else {
                    activity.showTip("Please enter a time.");
                }
            }
        });

        mShiftPauseOrReplayView.setTimeSelectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty duration list shows a tip instead of opening the picker, because there
                // would be nothing to choose from.
                if (dataList.size() == 0) {
                    activity.showTip("The server return time is incorrect, please contact customer service.");
                } else {
                    jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_PAUSE_TIME_TYPE, "SearchviewFilterActivity_DATA_SHIFT_PAUSE_LIST_KEY", dataList, activity.requestPauseShiftTimeCode);
                }
            }
        });

        mShiftPauseOrReplayView.setReasonSelectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reason labels go under a different extra key from the duration labels. The
                // result returns under requestPauseShiftReasonCode.
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_PAUSE_REASON_TYPE, "SearchviewFilterActivity_DATA_SHIFT_PAUSE_LIST_LABEL_KEY", activity.mShiftJob.getPauseStatus().getReason(), activity.requestPauseShiftReasonCode);
            }
        });

        mShiftPauseOrReplayView.show();
    }

    void pauseOrReplayShiftSuccess(String title, String msg) {
        // Used only after a successful pause or resume, with the title and message chosen by the
        // caller.
        activity.showTip(title, msg, true);
    }

    /**
     * OK after a reject (flag 2) finishes the activity, because the shift no longer belongs on
     * this screen for the user. Any other flag reloads the shift detail so the accepted transfer
     * shows.
     */
    private void transferTaskSuccess(String title, String msg, final int flag) {
        CommonDialog dialog = DialogUtils.createCommonDialog(activity, title, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (2 == flag) {
                    activity.finish();
                } else {
                    doGetShiftDetail(activity.mShiftJob.getGuid());//刷新界面
                }
            }
        });
        dialog.setConfirmButton(activity.getString(R.string.ok));
        dialog.show();
    }

    /**
     * Plain reload that does not run the link actions.
     */
    void doGetShiftDetail(String guid) {
        doGetShiftDetail(guid, false);
    }

    /**
     * The cache key is the fixed prefix plus the shift guid; for example, guid "abc" gives
     * "kPickUpAddJobTypeabc". The entry is removed only when the shift status is 4 and a non-blank
     * value is stored, so other statuses keep it.
     */
    void clearShiftPickupParcelTypeCache() {
        if (activity.mShiftJob.getStatus() == 4 && SharePrefUtils.get() != null && !Utils.isBlankStr(SharePrefUtils.get().getString("kPickUpAddJobType" + activity.mShiftJob.getGuid(), ""))) {
            SharePrefUtils.get().remove("kPickUpAddJobType" + activity.mShiftJob.getGuid());
        }
    }

    /**
     * Handles an action carried in by a link, read from activity.linkActionsMap. Only "onTheWay"
     * and "cancel" are acted on, and any other value, or a missing map, does nothing.
     */
    void checkLinkActions() {
        if (activity.linkActionsMap == null) return;
        String action = activity.linkActionsMap.get("action");
        if (StringUtils.isNotEmpty(action)) {
            if ("onTheWay".equals(action)) {
                // A link with no status or a non-numeric one leaves status 0. A value of 0 or
                // less sends nothing.
                int status = 0;
                try {
                    status = Integer.parseInt(activity.linkActionsMap.get("status"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (status > 0) {
                    doOnTheWay(status);
                }
            } else if ("cancel".equals(action)) {
                // A cancel link opens the cancel dialog only when the shift currently allows
                // cancelling; otherwise it is ignored.
                if (activity.mShiftJob.isAllowCancel()) {
                    showApprovedCancelDialog();
                }
            }
        }
    }

    /**
     * Does nothing unless UserQuestionsUtils reports its close-or-back flag. When it does, the
     * questions dialog of type 2 runs for this shift.
     */
    void checkListQuestionDialog() {
        if (UserQuestionsUtils.getCloseOrBackDialogFlag()) {
            new UserQuestionsUtils(activity, 2, activity.mShiftJob.getGuid(), new UserQuestionsDialog.UserQuestionsDialogListener() {
                @Override
                public void onSuccess(boolean accept) {
                    // 重新刷新页面
                    if (accept) {
                        doGetShiftDetail(activity.mShiftJob.getGuid());
                    }
                }
            });
        }
    }

    //hotmap显示，数据判断处理
    void cacheHotMapData() {
        // The cache is read before the current hotmap is inspected. A non-empty hotmap from the
        // server overwrites the cache for this guid; an empty or missing one is replaced by a
        // non-empty cached list, so a reload that asks for no hotmap points still has points to
        // draw.
        if (activity.mShiftJob == null) return;
        ArrayList<Location> locationList = ShiftDataManager.getInstance().getCacheHotmapData(activity.mShiftJob.getGuid());
        if (activity.mShiftJob.getHotmap() != null && !activity.mShiftJob.getHotmap().isEmpty()) {
            ShiftDataManager.getInstance().cacheHotmapData(activity.mShiftJob.getGuid(), activity.mShiftJob.getHotmap());
        } else {
            if (locationList != null && !locationList.isEmpty()) {//没有数据
                activity.mShiftJob.setHotmap(locationList);
            }
        }
    }

    void clickPickRun() {
        // The pick-run screen receives both the guid and the full serialized shift.
        Bundle bundle = new Bundle();
        bundle.putString(PickRunActivity.FROMGUIDKEY, activity.mShiftJob.getGuid());
        bundle.putSerializable(PickRunActivity.FROMSHIFTKEY, activity.mShiftJob);
        activity.jumpTo(PickRunActivity.class, bundle);
    }

    void clickArrived(final int id) {
        // Only Yes sends the arrived request for the given job id. No has no listener.
        DialogUtils.createCommonDialog(activity, activity.getString(R.string.ppost_name), activity.getString(R.string.arrived_dialog_msg), activity.getString(R.string.yes), activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                onGetArrivedRequest(id);
            }
        }, null).show();
    }

    /**
     * The result of the picker returns to the activity's onActivityResult under the given request
     * code.
     */
    void jumpSelectFilterActivity(int type, int requestCode) {
        Intent intent = new Intent(activity, SearchviewFilterActivity.class);
        intent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the two-argument form, but also passes a list of strings to choose from under the
     * caller's key.
     */
    void jumpSelectFilterActivity(int type, String dataKey, ArrayList<String> data, int requestCode) {
        Intent intent = new Intent(activity, SearchviewFilterActivity.class);
        intent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", type);
        intent.putStringArrayListExtra(dataKey, data);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses a two-step protocol. The first call sends confirmed false; if the server answers with
     * Shift_270011, its message is shown for confirmation and Yes resends with confirmed true and
     * the saved cancelReason. On the confirmed call, any logic success counts as cancelled
     * whatever its error code.
     */
    void doCancelApprovedShift(final boolean isOneToOne, final String reason) {//5.6.8
        OutPacketEntity5_6_8 packet = new OutPacketEntity5_6_8(activity.mShiftJob.getGuid());
        packet.setConfirmed(isOneToOne);
        packet.setReason(reason);
        new CommonCMDTask<InPacketEntity5_6_8>(activity, CMDType.CMD_5_6_8) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_8> result) {
                if (!isOneToOne) {
                    if (result.getErrorCode() == ErrorCode.Shift_270011.code) {
                        showCancelApproveConfirmDialog(result.getMessage());
                    } else {
                        cancelShiftSuccess();
                    }
                } else {
                    cancelShiftSuccess();
                }
            }
        }.execute(packet);
    }

    void showCancelApproveConfirmDialog(String msg) {
        // Yes repeats the cancel with confirmed set. No leaves the shift unchanged.
        DialogUtils.createCommonDialog(activity, "Shift Cancellation", msg, activity.getString(R.string.yes), activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                doCancelApprovedShift(true, cancelReason);
            }
        }, null).show();
    }

    void showTrainingAndQuizDialog(String title, String msg) {
        // View details opens the quiz web page through the activity, and Close only dismisses.
        DialogUtils.createCommonDialog(activity, title, msg, activity.getString(R.string.view_details), activity.getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                activity.jumpToWebViewWithType(UrlType.quizUrl, true, true);
            }
        }, null).show();
    }

    void cancelShiftSuccess() {
        // Order: broadcast the refresh, remove the calendar event, then show the tip. The third
        // showTip argument is passed through as true.
        EventBusUtils.sendShiftJobRefreshNotice();
        removeReminderWithCancelApprovedShift();
        activity.showTip("Cancelled", "Your Shift has been cancelled.", true);
    }

    void removeReminderWithCancelApprovedShift() {
        // On M and later the event is removed only when both calendar permissions are already
        // granted. Without them the step is skipped quietly and no permission is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                activity.mCalendarEventController.removeCalendarEvent(activity.mShiftJob, false);
            }
        } else {
            activity.mCalendarEventController.removeCalendarEvent(activity.mShiftJob, false);
        }
    }

    void clickWaitingListener() {
        // Stop uses flag 0, which targets this shift's own job id and redraws the view when the
        // state changed.
        if (activity.mShiftJob.isWaiting()) {
            stopWaiting(0);
        } else {
            startWaiting();
        }
    }

    /**
     * Marks isAutoCheckedAddReminder once the shift is at status 3 and not complete; nothing here
     * clears it. All calendar work runs only at status 3. With isAddEvent true the reminder is
     * toggled, and with false the existing event is read, its result arriving in
     * onEventCheckSuccess.
     */
    void checkCalendarPermissions(boolean isAddEvent) {
        if (activity.mShiftJob.getStatus() == 3 && !activity.mShiftJob.isComplete()) {
            if (!activity.isAutoCheckedAddReminder) {
                activity.isAutoCheckedAddReminder = true;
            }
        }
        if (activity.mShiftJob.getStatus() == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    startCalendarEvent(isAddEvent);
                } else {
                    showCalendarPermissionDialog(isAddEvent);//对话框
                }
            } else {
                startCalendarEvent(isAddEvent);
            }
        }
    }

    /**
     * A stored DeviceCalendarPermissionKey of 1 means the explanation was accepted before, so the
     * system request goes out directly. Otherwise the explanation view appears, unless the app or
     * activity is missing or the user's calendar dialog flag is already set.
     */
    void showCalendarPermissionDialog(final boolean isAddCalendarEvent) {
        if (SharePrefUtils.get() != null && 1 == SharePrefUtils.get().getInt("DeviceCalendarPermissionKey", 0)) {
            requestCalendarPermissions(isAddCalendarEvent);
        } else {
            if (PPostApp.getApp() != null && activity != null && !User.getInstance().isCalendarDialogFlag()) {
                CalendarPermissionUseView calendarPermissiongeView = new CalendarPermissionUseView(activity);
                calendarPermissiongeView.setAcceptClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SharePrefUtils.get() != null) {
                            // The accept choice is remembered before requesting, so later calls
                            // skip the explanation view.
                            SharePrefUtils.get().setInt("DeviceCalendarPermissionKey", 1);
                        }
                        requestCalendarPermissions(isAddCalendarEvent);
                    }
                });

                calendarPermissiongeView.setDenyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Denying sets the flag that suppresses the explanation. At status 3, once
                        // per user id, it also marks the reminder as set through
                        // setReminderSuccess(true) and shows the hint about the Actions menu; the
                        // per-user key stops it from repeating.
                        User.getInstance().setCalendarDialogFlag(true);
                        if (activity.mShiftJob.getStatus() == 3 && User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().getId() != null) {
                            if (!SharePrefUtils.get().getBoolean("key_shift_detail_new_reminder_flag" + User.getInstance().getUserInfo().getId(), false)) {
                                setReminderSuccess(true);
                                SharePrefUtils.get().setBoolean("key_shift_detail_new_reminder_flag" + User.getInstance().getUserInfo().getId(), true);
                            }
                        }
                    }
                });
                calendarPermissiongeView.show();
            }
        }
    }

    void setPoliceCheckDialog() {
        // Shows the dialog only for shifts that flag a police check.
        if (activity.mShiftJob.isPoliceCheck()) {
            showPoliceCheckDialog();
        }
    }

    void showPoliceCheckDialog() {
        // The dialog is created and shown only on the first call. Later calls find the field set
        // and do nothing, even after the dialog has been dismissed.
        if (policeCheckDialog == null) {
            policeCheckDialog = DialogUtils.createCommonDialog(activity, Utils.getString(R.string.police_check), Utils.getString(R.string.police_check_dialog_content), Utils.getString(R.string.ok), Utils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //跳转
                    if (activity != null)
                        activity.jumpTo(PoliceCheckActivity.class);
                }
            }, null);
            policeCheckDialog.show();
        }
    }

    /**
     * Add mode toggles: an existing reminder is removed, passing true, and otherwise one is added.
     * Read mode only looks the event up.
     */
    void startCalendarEvent(boolean isAddEvent) {
        if (isAddEvent) {
            if (activity.isSetReminder) {
                activity.mCalendarEventController.removeCalendarEvent(activity.mShiftJob, true);
            } else {
                addCalendarEvent();
            }
        } else {
            activity.mCalendarEventController.readCalendarEvent(activity.mShiftJob);
        }
    }

    void addCalendarEvent() {
        // Adding is allowed only when Utils.isOutCurrentDate is false for the shift's start date;
        // otherwise an unavailable tip is shown.
        if (!Utils.isOutCurrentDate(activity.mShiftJob.getDateStart())) {//Available show
            activity.mCalendarEventController.addCalendarEvent(activity.mShiftJob);
        } else {
            activity.showTip("Unavailable", "Sorry, set a reminder isn’t available.");
        }
    }

    // 申请日历使用权限
    void requestCalendarPermissions(final boolean isAddCalendarEvent) {
        // When the system says a rationale should be shown for both calendar permissions, the
        // request is sent only in read mode, so an add attempt in that state requests nothing. In
        // every other case both permissions are requested under requestCalendarPermissionCode.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CALENDAR)
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_CALENDAR)) {
            if (!isAddCalendarEvent) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, activity.requestCalendarPermissionCode);
            }
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, activity.requestCalendarPermissionCode);
        }
    }

    /**
     * Flag 0 ends this shift's own wait and redraws only if the state changed. Flag 1 then opens
     * pick-up, and flag 2 opens return-to-sender; both continue whatever isSuccess reports. The
     * listener is replaced on every call, so only the latest flag is acted on.
     */
    void stopWaiting(final int flag) {
        if (mJobWaitingController == null) {
            mJobWaitingController = new JobWaitingController(activity, WaitingJobMarkerManager.getInstance().isShiftJobWaiting());
        }
        mJobWaitingController.setWaitingJobListener(new JobWaitingController.WaitingJobListener() {
            @Override
            public void onWaitingListener(boolean isSuccess, boolean isChanged) {
                if (isChanged && flag == 0) {
                    activity.mShiftJob.setWaiting(false);
                    setShiftDetailInfo(activity.mShiftJob);
                }
                if (flag == 1) {
                    startPickUp();
                } else if (flag == 2) {
                    returnToSender();
                }
            }

            @Override
            public void onCallNumber(String phoneNumber, int jobId) {

            }
        });
        InPacketEntity2_6_3 entity = new InPacketEntity2_6_3();
        // Flag 0 stops this shift's job; flags 1 and 2 stop whichever job WaitingJobMarkerManager
        // records as waiting, which may belong to another job.
        int id = flag == 0 ? activity.mShiftJob.getJobId() : WaitingJobMarkerManager.getInstance().getJobWaitingId();
        entity.setId(id);
        entity.setStatus(1);
        entity.setPickupAddress(activity.mShiftJob.getAddress());
        mJobWaitingController.stopWaiting(entity);
    }

    void startPickUp() {
        // The scan screen gets a detail entity holding only the job id, plus a flag marking it as
        // a shift job.
        Bundle bundle = new Bundle();
        InPacketEntity2_6_3 entity = new InPacketEntity2_6_3();
        entity.setId(activity.mShiftJob.getJobId());
        bundle.putSerializable("PickUpScanActivityJobDetailKey", entity);
        bundle.putBoolean("PickUpScanActivityIsShiftJobKey", true);
        activity.jumpTo(PickUpScanActivity.class, bundle);
    }

    void returnToSender() {
        // The entity carries the job id and the job guid, unlike startWaiting, which sets the
        // shift guid. The delivery type passed is 3.
        Bundle bundle = new Bundle();
        InPacketEntity2_6_3 entity = new InPacketEntity2_6_3();
        entity.setId(activity.mShiftJob.getJobId());
        entity.setGuid(activity.mShiftJob.getJobGuid());
        bundle.putSerializable("DropOffScanActivityJobDetailKey", entity);
        bundle.putSerializable("DeliveringJobsActivityDeliveryType", 3);
        bundle.putBoolean("DeliveringJobsActivityIsShiftJobKey", true);
        activity.jumpTo(DeliveringJobsActivity.class, bundle);
    }

    /**
     * A controller created here starts with its shift-waiting flag set to true. When the start
     * succeeds with a change, the shift is marked waiting, the waited dialog and marker appear,
     * and the view is redrawn.
     */
    void startWaiting() {
        if (mJobWaitingController == null) {
            mJobWaitingController = new JobWaitingController(activity, true);
        }
        mJobWaitingController.setWaitingJobListener(new JobWaitingController.WaitingJobListener() {
            @Override
            public void onWaitingListener(boolean isSuccess, boolean isChanged) {
                if (isChanged) {
                    activity.mShiftJob.setWaiting(true);
                    showWaitedDialog();
                    setShiftDetailInfo(activity.mShiftJob);
                }
            }

            @Override
            public void onCallNumber(String phoneNumber, int jobId) {
                // The listener ignores its phone and job arguments and always dials the shift
                // address's contact number.
                callPhoneWithPermission(activity.requestPhonePermissionCode, activity.mShiftJob.getAddress().getContactNumber());
            }
        });
        InPacketEntity2_6_3 entity = new InPacketEntity2_6_3();
        entity.setId(activity.mShiftJob.getJobId());
        entity.setGuid(activity.mShiftJob.getGuid());
        entity.setPickupAddress(activity.mShiftJob.getAddress());
        entity.setStatus(1);
        mJobWaitingController.startWaiting(entity);
    }

    void callPhoneWithPermission(int requestCode, String contactNumber) {
        // The dial dialog opens only when the permission check returns true. The job id and "0"
        // are passed through to Utils.callPhoneDialog.
        if (UsePermissionManager.getInstance().checkCallPhonePermission(activity, requestCode)) {
            Utils.callPhoneDialog(activity, contactNumber, activity.mShiftJob.getJobId(), "0");
        }
    }

    /**
     * Fills the info view and then rebinds every listener on each call. The contact number
     * listener keeps the shiftData passed in, while the others read activity.mShiftJob when
     * tapped. The bottom view is filled from activity.mShiftJob, which each caller in this class
     * also passes as shiftData.
     */
    void setShiftDetailInfo(final ShiftJob shiftData) {
        activity.shiftDetailNewInfoView.fillShiftJob(activity, shiftData);
        activity.shiftDetailNewInfoView.setJobViewClickListener(new ShiftDetailNewInfoView.JobViewClickListener() {
            @Override
            public void onClickListener(InPacketEntity2_6_3 entity2_6_3) {
                Intent intent = new Intent(activity, JobDetailNewActivity.class);
                intent.putExtra("jobDetailJobIdKey", entity2_6_3.getId());
                activity.startActivity(intent);
            }

            @Override
            public void onStatBtnClickListener(int type) {
                // Types 0, 1 and 2 map to start pick-up, the waiting toggle and return-to-sender;
                // any other value is ignored.
                if (type == 0) {
                    clickStartPickUp();
                } else if (type == 1) {
                    clickWaitingListener();
                } else if (type == 2) {
                    clickReturnToSender();
                }
            }
        });
        activity.shiftDetailNewInfoView.setContactNumClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls only when an address exists and its number is not blank; otherwise the tap
                // does nothing.
                if (shiftData.getAddress() != null && !Utils.isBlankStr(shiftData.getAddress().getContactNumber())) {
                    callPhoneWithPermission(activity.requestPhonePermissionCode, shiftData.getAddress().getContactNumber());
                }
            }
        });
        activity.shiftDetailNewInfoView.setNetIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String noGstMsg = StringUtils.formatAppName(activity.getString(R.string.minimum_fee_no_gst_msg));
                // The GST message is chosen at tap time from the current shift's isIncGst.
                String gstMsg = activity.mShiftJob.isIncGst() ? StringUtils.formatAppName(activity.getString(R.string.minimum_fee_incl_gst_msg)) : noGstMsg;
                activity.showTip(activity.getResources().getString(R.string.fee), gstMsg);
            }
        });
        activity.shiftDetailNewInfoView.setHourlyRateIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A minimum pay note opens the rate view with its optional link. Without one, the
                // same GST fee tip as the net icon is shown.
                if (activity.mShiftJob.getMinimumPayNote() != null) {
                    showHourlyRateView(activity.mShiftJob.getMinimumPayNote());
                } else {
                    String msg = StringUtils.formatAppName(activity.getString(R.string.minimum_fee_no_gst_msg));
                    String gstMsg = activity.mShiftJob.isIncGst() ? StringUtils.formatAppName(activity.getString(R.string.minimum_fee_incl_gst_msg)) : msg;
                    activity.showTip(activity.getResources().getString(R.string.fee), gstMsg);
                }
            }
        });
        activity.shiftDetailNewInfoView.setEwtIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.showTip(activity.getResources().getString(R.string.estimated_work_time_title), activity.getResources().getString(R.string.estimated_work_time_msg));
            }
        });

        activity.shiftDetailNewInfoView.setLevyIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An item range note supplies its own title and text. Otherwise the GST fee
                // message appears under the estimated drops title. Both paths pass 19 and false
                // through to showTip.
                if (activity.mShiftJob.getItemRangeNote() != null) {
                    activity.showTip(activity.mShiftJob.getItemRangeNote().getTitle(), activity.mShiftJob.getItemRangeNote().getText(), 19, false);
                } else {
                    String msg = StringUtils.formatAppName(activity.getString(R.string.minimum_fee_no_gst_msg));
                    String gstMsg = activity.mShiftJob.isIncGst() ? StringUtils.formatAppName(activity.getString(R.string.minimum_fee_incl_gst_msg)) : msg;
                    activity.showTip(activity.getResources().getString(R.string.estimated_drops), gstMsg, 19, false);
                }
            }
        });
        //图片放大展示
        activity.shiftDetailNewInfoView.setShiftImgClickListener(new ShiftDetailNewInfoView.ShiftImgClickListener() {
            @Override
            public void onClick(String url) {
                // Each tap creates a new popup for the tapped URL, with a default product image.
                new ImageInfoView(activity, url, R.drawable.product_default_large).showPopAtDown();
            }
        });
        activity.shiftDetailNewInfoView.setDeliveryGuidelineClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the shift's delivery guideline in the in-app web view.
                WebViewActivity.open(activity, activity.getString(R.string.delivery_guideline), activity.mShiftJob.getDeliveryGuideline(), true, false);
            }
        });
        shiftDetailBottomWorkView.fillView(activity, activity.mShiftJob);
    }

    void showWaitedDialog() {
        // The tip is shown first. The manager then records this job id and guid with true, and the
        // marker step checks the window permission before showing.
        activity.showTip(activity.getString(R.string.start_waiting_title), StringUtils.formatAppName(activity.getString(R.string.start_waiting_msg)));
        WaitingJobMarkerManager.getInstance().setWaitingJobId(activity.mShiftJob.getJobId(), activity.mShiftJob.getGuid(), true);
        showWaitingJobMarker();
    }

    //具体的Marker实现
    protected void showWaitingJobMarker() {
        // Passes the activity twice, once as each of the two arguments the manager expects.
        WaitingJobMarkerManager.getInstance().checkWindowPermission(activity, activity);
    }

    void showHourlyRateView(final ShiftHourlyRatePlan ratePlan) {
        // Left is "Learn more", right is "Close". Both dismiss the view first.
        final ShiftSimilarView rateView = new ShiftSimilarView(activity, ratePlan.getTitle(), ratePlan.getText(), new String[]{"Learn more", "Close"});
        rateView.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateView.dismiss();
                // The link opens only when it is non-empty; otherwise Learn more only closes the
                // view.
                if (StringUtils.isNoneEmpty(ratePlan.getLink())) {
                    Uri uri = Uri.parse(ratePlan.getLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                }
            }
        });
        rateView.setRightBtnClickBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateView.dismiss();
            }
        });
        rateView.show();
    }

    void showTanCShiftDialog(final boolean isTake, String html, ArrayList<TandcNewCheckBoxesItem> checkboxesList) {
        // The opt-in list is reset for each new dialog. Answers from taps within the same dialog
        // then accumulate in place.
        optinItemsList = new ArrayList<>();
        String title = isTake ? activity.getString(R.string.take) : activity.getString(R.string.apply_shift);
        final CommonTandcNewDialogView verticalDialogView = new CommonTandcNewDialogView(activity, title, html, checkboxesList, activity.getString(R.string.apply_shift), activity.getString(R.string.cancel));
        String finalTitle = title;
        verticalDialogView.setVerticalBtnClickListener(new CommonTandcNewDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int flag, String url) {
                // Flag 0 closes the dialog; flag 1 validates and continues. Any other flag does
                // nothing.
                if (flag == 0) {
                    if (verticalDialogView.isShow()) {
                        verticalDialogView.dismiss();
                    }
                }
                if (flag == 1) {   //apply Shift
                    // Each item is recorded before it is checked, and the loop stops at the first
                    // required item that is not ticked, leaving the dialog open. For example, with
                    // A required and ticked, B required and unticked, and C after them, A is saved
                    // true, B is saved false, the tip shows and C is not recorded.
                    for (TandcNewCheckBoxesItem item : checkboxesList) {
                        // Any non-zero isFlag counts as ticked.
                        boolean isChecked = (item.getIsFlag() != 0);
                        setOptinListDataDeal(item, isChecked);
                        if (item.isRequired()) {
                            if (item.getIsFlag() == 0) {
                                activity.showTip(finalTitle, "Please opt-in to all required options to continue.");
                                return;
                            }
                        }
                    }
                    if (verticalDialogView.isShow()) {
                        verticalDialogView.dismiss();
                    }
                    // The dialog was just dismissed, so the gate chain's own dismiss finds it
                    // already hidden.
                    setTandcApplyData(verticalDialogView, isTake);
                }
            }

            @Override
            public void onHtmlLinkClick(int flag, String url, String name) {
                // Tapping a link in the HTML closes the terms dialog, so the user must open it
                // again to apply.
                if (verticalDialogView.isShow()) {
                    verticalDialogView.dismiss();
                }
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        });
        if (verticalDialogView.isShow()) {
            verticalDialogView.dismiss();
        }
        verticalDialogView.show();
    }

    // 已有相同key则更新其值，否则追加
    public void setOptinListDataDeal(TandcNewCheckBoxesItem item, boolean isChecked) {
        // Works as an upsert keyed by opt-in key. Every entry whose key matches gets the new
        // value, and a new entry is appended only when none matched. The empty-list branch is the
        // same append.
        if (!optinItemsList.isEmpty()) {
            boolean isFound = false;
            for (int i = 0; i < optinItemsList.size(); i++) {
                ShiftOptinItem shiftOptinItem = optinItemsList.get(i);
                if (shiftOptinItem.getKey().contentEquals(item.getOptinkey())) {
                    shiftOptinItem.setValue(isChecked);//reset
                    optinItemsList.set(i, shiftOptinItem);
                    isFound = true;
                }
            }
            if (!isFound) {
                optinItemsList.add(new ShiftOptinItem(item.getOptinkey(), isChecked));
            }
        } else {
            optinItemsList.add(new ShiftOptinItem(item.getOptinkey(), isChecked));
        }
    }

    /**
     * Gates run in this order, each returning early: GPS on, location permissions by API level,
     * then notifications enabled. Only when all pass does the terms dialog, if given, close and
     * the flow move on to the survey and vehicle checks.
     */
    void setTandcApplyData(CommonTandcNewDialogView verticalDialogView, boolean isTake) {
        if (!SystemUtils.isOpenGPS(activity)) {
            showLocationPermissionDialog(true);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(
                            activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(
                    activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                LocationHelper.getInstance().requestPermissionsForOperation(activity);
                // Unlike the pick-up path, this prompt uses the job wording.
                Utils.showPermissionNeverAskDilalog(activity, activity.getResources().getString(R.string.enable_location_access_title), StringUtils.formatAppName(activity.getResources().getString(R.string.enable_job_location_always_allow_msg)));
                return;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(
                            activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //请求权限
                LocationHelper.getInstance().requestPermissionsForOperation(activity);
                return;
            }
        }
        if (!SystemUtils.isNotificationEnabled(activity)) {
            // Passing false here selects the notification settings prompt, not the location one.
            showLocationPermissionDialog(false);
            return;
        }
        if (verticalDialogView != null) {
            if (verticalDialogView.isShow()) {
                verticalDialogView.dismiss();
            }
        }
        showVehicleVanDialog(isTake);
    }

    void showLocationPermissionDialog(boolean isOpenGPS) {
        // False shows a Yes/No prompt whose Yes opens the system settings screen. True shows the
        // shared location-service notice from Utils.
        if (!isOpenGPS) {
            String title = activity.getString(R.string.notification_setting_title);
            String msg = StringUtils.formatAppName(activity.getString(R.string.notification_setting_msg));
            DialogUtils.createCommonDialog(activity, title, msg, activity.getString(R.string.yes), activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent();
                    if (isOpenGPS) {
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            intent.setAction(Settings.ACTION_SETTINGS);
                            activity.startActivity(intent);
                        }
                    } else {
                        intent.setAction(Settings.ACTION_SETTINGS);
                        activity.startActivity(intent);
                    }
                }
            }, null).show();
        } else {
            // Reached from setTandcApplyData when GPS is off.
            Utils.showNotSetLocationServer(activity);
        }
    }

    void showVehicleVanDialog(final boolean isTake) {
        // The take flag is stored on the activity before any branch, so the survey result, which
        // arrives through onActivityResult under shiftSurveyRequestCode, can tell which request to
        // resume.
        activity.mIsTake = isTake;
        // A non-blank survey URL opens the survey screen and ends the chain here; the vehicle and
        // CBD confirmations are not reached on this path.
        if (!Utils.isBlankStr(activity.mShiftJob.getSurveyUrl())) {
            Intent intent = new Intent(activity, ShiftSurveyActivity.class);
            intent.putExtra("surveyUrlKey", activity.mShiftJob.getSurveyUrl());
            activity.startActivityForResult(intent, activity.shiftSurveyRequestCode);
            return;
        }
        // Only vehicle values 64, 1024 and 2048 require a confirmation showing the vehicle label.
        // Cancel stops the flow, and every other value goes straight on.
        if (activity.mShiftJob.getVehicle() == 64 || activity.mShiftJob.getVehicle() == 1024 || activity.mShiftJob.getVehicle() == 2048) {//show dialog
            DialogUtils.createCommonDialog(activity, activity.mShiftJob.getVehicleLabel(), activity.getString(R.string.van_vehicle_msg, activity.mShiftJob.getVehicleLabel()), activity.getString(R.string.confirm), activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    checkIncludeCBDDialog(isTake);
                }
            }, null).show();
        } else {
            checkIncludeCBDDialog(isTake);
        }
    }

    void checkIncludeCBDDialog(boolean isTake) {
        // Shifts that include CBD deliveries need one more confirmation; Cancel stops the apply or
        // take.
        if (activity.mShiftJob.isIncludesCbd()) {
            DialogUtils.createCommonDialog(activity, activity.getString(R.string.cbd_deliveries), activity.getString(R.string.cbd_deliveries_msg), activity.getString(R.string.confirm), activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    doApplyOrTake(isTake);
                }
            }, null).show();
        } else {
            doApplyOrTake(isTake);
        }
    }

    void doApplyOrTake(boolean isTake) {
        // Both paths send no survey answer, since the survey path ended earlier.
        if (isTake) {
            doTakeShift(null);
        } else {
            doApplyShift(null);
        }
    }

    void showTakeSuccessDialog() {
        // OK asks for similar shifts in take mode. Touching outside does not dismiss it, so OK is
        // the only way to go on.
        CommonDialog dialog = DialogUtils.createCommonDialog(activity, activity.getString(R.string.ppost_name), activity.getString(R.string.take_shift_success_msg), null);
        dialog.setConfirmButton(activity.getString(R.string.ok));
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doGetSimilarShifts(true);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    void checkNewRunner() {
        // New runners must acknowledge a tip before similar shifts are fetched in apply mode.
        // Everyone else goes straight to the fetch.
        if (User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isNewRunner()) {
            CommonDialog dialog = DialogUtils.createCommonDialog(activity, activity.getString(R.string.ppost_name), activity.getString(R.string.new_runner_shift_tip_msg), null);
            dialog.setConfirmButton(activity.getString(R.string.ok));
            dialog.setConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doGetSimilarShifts(false);
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            doGetSimilarShifts(false);
        }
    }

    void showSimilarShiftDialog(final SimilarShiftJob similarShiftJob) {
        // Confirm sends the apply or take for every listed shift using the mode carried in the
        // similar-shift data, then closes the view.
        final ShiftSimilarView shiftSimilarView = new ShiftSimilarView(activity, similarShiftJob, similarShiftJob.isTake());
        shiftSimilarView.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSimilarShiftApplyOrTake(similarShiftJob, similarShiftJob.isTake());
                shiftSimilarView.dismiss();
            }
        });
        shiftSimilarView.show();
    }

    void applyOrTakeSimilarSuccess(SimilarShiftJob similarShiftJob, boolean isTake) {
        // Both the shift list refresh and a new search with the current filter are broadcast
        // before the tip.
        EventBusUtils.sendShiftJobRefreshNotice();
        EventBusUtils.sendShiftFilterSearch(DataManager.getInstance().getmShiftFilter());//刷新界面
        String msg = activity.getString(R.string.apply_similar_shift_success);
        if (isTake) {
            // The take message is formatted with the number of shifts in the batch; for example,
            // three similar shifts fill the placeholder with 3.
            msg = String.format(activity.getString(R.string.take_similar_shift_success), similarShiftJob.getShifts().size());
        }
        activity.showTip(msg);
    }

    void showNotificaitonUnable() {
        // Yes opens the general system settings screen rather than a notification-specific one.
        String title = activity.getString(R.string.notification_setting_title);
        String msg = StringUtils.formatAppName(activity.getString(R.string.notification_setting_msg));
        DialogUtils.createCommonDialog(activity, title, msg, activity.getString(R.string.yes), activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_SETTINGS);
                activity.startActivity(intent);
            }
        }, null).show();
    }

    void showCheckNotSetCalendarDialog() {
        // Skipped when the start date counts as past according to Utils.isOutCurrentDate.
        if (Utils.isOutCurrentDate(activity.mShiftJob.getDateStart())) return;

        CommonDialog dialog = DialogUtils.createCommonDialog(activity, activity.getString(R.string.shift_approved), activity.getString(R.string.please_set_reminder_msg), null);
        dialog.setConfirmButton(activity.getString(R.string.set_a_reminder));
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Adds the event directly. This dialog is reached from onEventCheckSuccess, after
                // a read that on M and later required both calendar permissions.
                activity.mCalendarEventController.addCalendarEvent(activity.mShiftJob);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * True comes from the permission deny path and shows the hint about the Actions menu; false
     * comes from a successful add. Either way the icon turns on and the server is told only if its
     * flag differs.
     */
    void setReminderSuccess(boolean isAutoAdd) {
        activity.isSetReminder = true;//show icon
        shiftDetailBottomWorkView.setReminderStatus(true);
        if (activity.isSetReminder != activity.mShiftJob.isReminderIsSet()) {
            doShiftReminder(activity.isSetReminder);
        }
        activity.showTip("Set a reminder", isAutoAdd ? "You can set up a reminder by clicking Actions -> Reminder button." : "A reminder has been set.");
    }

    void showEtaTimeDialog() {
        final EstimatedTimeView estimatedTimeView = new EstimatedTimeView(activity, activity.getString(R.string.estimated_pick_up_time_title));
        estimatedTimeView.setEstimatedTimeClickListener(new EstimatedTimeView.EstimatedTimeClickListener() {
            @Override
            public void onEstimateTimeClick(long estimateTime, final boolean isCancel) {
                if (!isCancel) {    //reset eta time
                    estimatedTimeView.dismiss();
                    setShiftEtaTime(estimateTime);
                } else {
                    estimatedTimeView.dismiss();
                }
            }
        });
        estimatedTimeView.show();
    }

    void setShiftEtaTime(long estimateTime) {
        // The info view shows the new time at once, before the server answers. The request is sent
        // only when the time formats to a non-empty "yyyy-MM-dd HH:mm:ss" string.
        String dateStrFormat = Utils.formatPpostDate(estimateTime);
        activity.shiftDetailNewInfoView.setGroupEtaTime(dateStrFormat);
        String dateForamt = Utils.formatDateLongToString(estimateTime, "yyyy-MM-dd HH:mm:ss");
        if (dateForamt != null && !"".equals(dateForamt)) {
            executeExpectedTime(dateForamt);
        }
    }

    void doShiftReminder(final boolean isSetReminder) {
        // Sent without progress display. On success mShiftJob records the value, so later calendar
        // callbacks that compare against it do not send it again.
        OutPacketEntity5_6_6 entity5_6_6 = new OutPacketEntity5_6_6(activity.mShiftJob.getGuid(), isSetReminder);
        new CommonCMDTask<InPacketEntity5_6_6>(activity, false, false, CMDType.CMD_5_6_6) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_6> result) {
                activity.mShiftJob.setReminderIsSet(isSetReminder);
            }
        }.execute(entity5_6_6);
    }

    void executeExpectedTime(final String expectedDate) {
        // Updates the ETA for the shift's group. On success the same string becomes the shift's
        // groupEta; the view already showed it.
        final OutPacketEntity2_8_5 entity2_8_5 = new OutPacketEntity2_8_5(activity.mShiftJob.getGroupId(), expectedDate, null);
        new CommonCMDTask<InPacketEntity2_8_2>(activity, CMDType.CMD_2_8_5) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_2> entity2_8_2InPacketCommonEntity) {
                activity.mShiftJob.setGroupEta(expectedDate);
            }
        }.execute(entity2_8_5);
    }

    void doCancelApplied() {
        OutPacketEntity5_6_2 packet = new OutPacketEntity5_6_2(activity.mShiftJob.getGuid());
        new CommonCMDTask<InPacketEntity5_6_4>(activity, true, true, CMDType.CMD_5_6_4) {
            // The response replaces mShiftJob even when it is null, and the view is redrawn only
            // for a non-null shift. The refresh broadcast goes out in both cases.
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_4> result) {
                activity.mShiftJob = result.getResult();
                EventBusUtils.sendShiftJobRefreshNotice();
                if (activity.mShiftJob != null) {
                    setShiftDetailInfo(activity.mShiftJob);//刷新界面
                }
            }
        }.execute(packet);
    }

    void doShiftClose() {
        OutPacketEntity5_6_7 entity5_6_7 = new OutPacketEntity5_6_7(activity.mShiftJob.getGuid());
        // A rate of 0 is sent because this path skips the rating screen.
        entity5_6_7.setRate(0);
        new CommonCMDTask<InPacketEntity5_6_7>(activity, CMDType.CMD_5_6_7) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_7> result) {
                // The status is set to 4 locally instead of reloading, so
                // clearShiftPickupParcelTypeCache would now act on this shift at its next run.
                activity.mShiftJob.setStatus(4);
                setShiftDetailInfo(activity.mShiftJob);//shift is close
                activity.showTip(activity.getString(R.string.shift_finished_msg));
                EventBusUtils.sendShiftJobRefreshNotice();
            }
        }.execute(entity5_6_7);
    }

    void doOnTheWay(int type) {
        // The type is the status code chosen in the running-late dialog or taken from a link.
        OutPacketEntity5_6_14 out = new OutPacketEntity5_6_14(activity.mShiftJob.getGuid(), type);
        new CommonCMDTask<InPacketEntity5_6_14>(activity, CMDType.CMD_5_6_14) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_14> result) {
                InPacketEntity5_6_14 data = result.getResult();
                // The server's tip is shown only when the reply carries a non-blank title;
                // otherwise success is silent.
                if (data != null && !Utils.isBlankStr(data.getTitle())) {
                    activity.showTip(data.getTitle(), data.getMessage());
                }
            }
        }.execute(out);
    }

    private void executeCMD_5_7_5(final int flag, final boolean accept) {
        OutPacketEntity5_7_5 outPacketEntity5_7_5 = new OutPacketEntity5_7_5(activity.mShiftJob.getGuid());
        outPacketEntity5_7_5.setAccept(accept);
        new CommonCMDTask<InPacketEntity5_7_5>(activity, true, true, CMDType.CMD_5_7_5) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_7_5> result) {
                // On success, flag 2 confirms the rejection and flag 3 the acceptance; any other
                // flag shows nothing. On failure the empty-string concatenation turns a null
                // message into the text "null".
                if (result.getSuccess()) {
                    if (2 == flag) {
                        transferTaskSuccess("Success", "You have rejected the Shift Transfer.", flag);
                    } else if (3 == flag) {
                        transferTaskSuccess("Shift Object", "You have accepted the Shift Transfer. Please set up a reminder.", flag);
                    }
                } else {
                    activity.showTip("" + result.getMessage());
                }
            }
        }.execute(outPacketEntity5_7_5);
    }

    //5.6.2 接口
    void doGetShiftDetail(String shiftId, final boolean isCheckLinkActions) {
        OutPacketEntity5_6_2 packet = new OutPacketEntity5_6_2(shiftId);
        if (activity.mShiftJob.getHotmap() != null && !activity.mShiftJob.getHotmap().isEmpty()) {
            packet.setHotmap(0);
        } else {
            packet.setHotmap(500);
        }
        CMDType cmdType = CMDType.CMD_5_6_2;
        cmdType.needToken = User.hasLogin();
        new CommonCMDTask<InPacketEntity5_6_2>(activity, !activity.mShiftJob.isFromDBCache(), true, cmdType) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_2> result) {
                InPacketEntity5_6_2 data = result.getResult();
                // A null result keeps the current shift, which is still saved, drawn and processed
                // below.
                if (data != null) {//cache the data 缓存的数据
                    activity.mShiftJob = data;
                }
                if (activity.mShiftJob != null) {
                    // Saves offline first, then merges the hotmap cache, so the map drawn next
                    // uses either the server points or the cached ones.
                    OfflineDataHandler.getInstance().saveShiftDetail(activity.mShiftJob);
                    cacheHotMapData();
                    setShiftDetailInfo(activity.mShiftJob);

                    if (activity.mapController != null) {
                        activity.mapController.showShiftMapAddress(activity.mShiftJob.getAddress(), activity.mShiftJob.getHotmap());
                    }
                    // The unread count is computed twice; the badge is set only when both the
                    // comment total and the unread count are above 0.
                    if (activity.mShiftJob.getComments() > 0 && Utils.getUnReadCommentNum(activity.mShiftJob.getComments(), activity.mShiftJob.getJobId()) > 0) {
                        activity.setRightMsgNum(Utils.getUnReadCommentNum(activity.mShiftJob.getComments(), activity.mShiftJob.getJobId()));
                    }
                    clearShiftPickupParcelTypeCache();
                    if (isCheckLinkActions) {
                        checkLinkActions();
                    }
                    activity.setMapSize(false);//调整地图大小
                    // When a start-date check is required and the questions flag is set, the
                    // questions dialog runs and the method returns, skipping the calendar and
                    // location steps for this load.
                    if (activity.mShiftJob.isStartDateCheckRequired()) {
                        if (UserQuestionsUtils.getCloseOrBackDialogFlag()) {
                            checkListQuestionDialog();
                            return;
                        }
                    }
                    // With the location dialog flag set, the calendar check runs at once.
                    // Otherwise a location request is made, and the calendar check waits for a
                    // callback of either of the two flags tested below.
                    if (User.getInstance().isLocationDialogFlag()) {
                        checkCalendarPermissions(false);
                        LocationGPSUtils.getInstance().isShowNotSetLocationFlag = false;
                    } else {
                        LocationGPSUtils.getInstance().setLocationListener(new LocationGPSUtils.LocationGPSListener() {
                            @Override
                            public void onLocationGPSListener(int type) {
                                if (type == LocationGPSUtils.LocationGPSFlag.clickLocationGPSNotSetLocationCancelFlag || type == LocationGPSUtils.LocationGPSFlag.fromShiftDetailNewFlag) {
                                    checkCalendarPermissions(false);
                                }
                            }
                        });
                        LocationGPSUtils.getInstance().requestLocationByDefault(activity, LocationGPSUtils.LocationGPSFlag.fromShiftDetailNewFlag);
                    }
                }
            }
        }.execute(packet);
    }

    /**
     * Status 1 sends "stop" and shows the continue-delivery text; any other value sends "start"
     * and shows the break text. Reason and minutes are sent as given, empty and 0 for a resume.
     */
    private void doPauseOrReplayShift(final int shiftPauseStatus, final String reason, final int time) {//5.7.9，action 字段
        OutPacketEntity5_7_9 entity5_7_9 = new OutPacketEntity5_7_9(activity.mShiftJob.getGuid());
        entity5_7_9.setAction(1 == shiftPauseStatus ? "stop" : "start");
        entity5_7_9.setReason(reason);
        entity5_7_9.setPauseMinutes(time);
        new CommonCMDTask<InPacketEntity5_6_8>(activity, CMDType.CMD_5_7_9) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_8> result) {
                if (result.getSuccess()) {
                    String title = 1 == shiftPauseStatus ? "Continue delivery" : "Take a break";
                    String message = 1 == shiftPauseStatus ? "Thank you. Both Sender and support team have been notified." : "It’s good to take a break. Both Sender and support team have been notified. Please remember to click on the “Continue” button when you are finished.";
                    pauseOrReplayShiftSuccess(title, message);
                } else {
                    activity.showTip(result.getMessage());
                }
            }
        }.execute(entity5_7_9);
    }

    /**
     * Posts a 2_7_2 packet under the 6_0_8 command and, on success, parses the raw result string
     * itself to get the title and message.
     */
    private void onGetArrivedRequest(int id) {
        OutPacketEntity2_7_2 packet = new OutPacketEntity2_7_2(id);
        new CommonCMDTask<InPacketEntity6_0_8>(activity, true, true, CMDType.CMD_6_0_8) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity6_0_8> result) {
                super.onLogicSuccess(result);
                if (result.getSuccess()) {
                    InPacketEntity6_0_8 data = SCJSONUtil.jsonStrToEntity(result.resultStr, InPacketEntity6_0_8.class);
                    activity.showTip(data.getTitle(), data.getMessage(), false);
                }
            }
        }.execute(packet);
    }

    /**
     * The survey is set only when one is given, and opt-in answers are attached whenever a terms
     * dialog has run on this instance. On error Shift_270020 the quiz dialog shows instead, with a
     * default title when the server sends none.
     */
    void doApplyShift(ShiftSurveyAnswer survey) {
        OutPacketEntity5_6_2 packet = new OutPacketEntity5_6_2(activity.mShiftJob.getGuid());
        if (survey != null) {
            packet.setSurvey(survey);
        }
        if (optinItemsList != null) {
            packet.setOptin(optinItemsList);
        }
        new CommonCMDTask<InPacketEntity5_6_3>(activity, true, true, CMDType.CMD_5_6_3) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_3> result) {
                if (result.getErrorCode() == ErrorCode.Shift_270020.code) {//quiz
                    String title = TextUtils.isEmpty(result.getTitle()) ? activity.getString(R.string.ppost_name) : result.getTitle();
                    showTrainingAndQuizDialog(title, result.getMessage());
                } else {
                    // Otherwise the response replaces mShiftJob, and checkNewRunner runs whether
                    // or not the result was null.
                    activity.mShiftJob = result.getResult();
                    if (activity.mShiftJob != null) {
                        setShiftDetailInfo(activity.mShiftJob);
                    }
                    checkNewRunner();
                }
            }
        }.execute(packet);
    }

    /**
     * Take mode is sent as the string "true"; apply mode leaves the field unset. The request runs
     * without progress display, and the dialog appears only when at least one similar shift comes
     * back.
     */
    void doGetSimilarShifts(boolean isTake) {
        OutPacketEntity5_6_10 packet = new OutPacketEntity5_6_10(activity.mShiftJob.getGuid());
        if (isTake) {
            packet.setTake("true");
        }
        new CommonCMDTask<InPacketEntity5_6_10>(activity, false, true, CMDType.CMD_5_6_10) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_10> result) {
                InPacketEntity5_6_10 data = result.getResult();
                if (data != null && data.getShifts() != null && data.getShifts().size() > 0) {
                    showSimilarShiftDialog(data);
                }
            }
        }.execute(packet);
    }

    void doSimilarShiftApplyOrTake(final SimilarShiftJob similarShiftJob, final boolean isTake) {
        OutPacketEntity5_6_11 packet = new OutPacketEntity5_6_11(activity.mShiftJob.getGuid());
        ArrayList<String> shiftsList = new ArrayList<>();
        // Sends the guids of every similar shift in the order listed.
        for (int i = 0; i < similarShiftJob.getShifts().size(); i++) {
            shiftsList.add(similarShiftJob.getShifts().get(i).getGuid());
        }
        packet.setShifts(shiftsList);
        // Changes the api string on the shared CMD_5_6_11 constant, so it keeps the state from the
        // last call. For example, api "x" becomes "x?take=true" on take, stays the same on a
        // second take, and returns to "x" on apply.
        CMDType cmdType = CMDType.CMD_5_6_11;
        if (isTake) {
            String oldString = "?take=true";
            if (!cmdType.api.contains(oldString)) {
                cmdType.api = cmdType.api + oldString;
            }
        } else {
            String oldString = "?take=true";
            if (cmdType.api.contains(oldString)) {
                cmdType.api = cmdType.api.replace(oldString, "");
            }
        }
        new CommonCMDTask<InPacketEntity5_6_11>(activity, true, true, cmdType) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_11> result) {
                InPacketEntity5_6_11 data = result.getResult();
                // Success handling uses only the similar-shift data and mode passed in, not the
                // response.
                applyOrTakeSimilarSuccess(similarShiftJob, isTake);
            }
        }.execute(packet);
    }

    /**
     * Unlike doApplyShift, no opt-in answers are attached. On success the response replaces
     * mShiftJob, the filter search is re-broadcast and the take dialog leads on to similar shifts
     * in take mode.
     */
    void doTakeShift(final ShiftSurveyAnswer survey) {
        OutPacketEntity5_6_2 packet = new OutPacketEntity5_6_2(activity.mShiftJob.getGuid());
        if (survey != null) {
            packet.setSurvey(survey);
        }
        new CommonCMDTask<InPacketEntity5_6_9>(activity, true, true, CMDType.CMD_5_6_9) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_9> result) {
                activity.mShiftJob = result.getResult();
                if (activity.mShiftJob != null) {
                    setShiftDetailInfo(activity.mShiftJob);
                }
                EventBusUtils.sendShiftFilterSearch(DataManager.getInstance().getmShiftFilter());
                showTakeSuccessDialog();
            }
        }.execute(packet);
    }
}
