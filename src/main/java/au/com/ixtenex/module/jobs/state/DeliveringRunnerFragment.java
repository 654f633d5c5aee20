/*
 * Runs the delivering stage of a job for a runner. It shows the drop-off address, the contact and
 * the expected arrival time, then takes the runner from the "make delivery" or "not deliverable"
 * button through a distance check and a choice dialog. From there the flow goes to a signature, a
 * photo, a return request or a redirect to a parcel point. Fields hold the delivery in progress
 * (recipient name, whether a real signature was taken, reasons, recipient category, the signature
 * upload result); dialogs and onActivityResult set them and the completion packet reads them
 * later. Completion is sent online with command 2_8_3, or for offline signatures through Firebase
 * or a locally saved entity, and each completion path ends in completeJobSuccessed. Return and
 * parcel-point requests are queued as offline entities when there is no network.
 */
package au.com.ixtenex.module.jobs.state;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.WaitingJobMarkerManager;
import au.com.ixtenex.model.firebase.FirebaseHandler;
import au.com.ixtenex.model.firebase.SignatureFirebaseEntity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_13;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_2;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_9;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.offline.NotSafeToLeaveOfflineEntity;
import au.com.ixtenex.model.offline.OfflineDataHandler;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_3;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_13;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_3;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_5;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_9;
import au.com.ixtenex.model.view.DisputePushEntity;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.common.JobCommentActivity;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.jobs.DeliveringJobsActivity;
import au.com.ixtenex.module.jobs.JobDetailDistanceActivity;
import au.com.ixtenex.module.jobs.SendSmsActivity;
import au.com.ixtenex.module.jobs.controller.UsePermissionManager;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.signature.SignatureActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.ViewUtils;
import au.com.ixtenex.util.audio.FileHelper;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.view.AddressTypeDescView;
import au.com.ixtenex.view.CallHelpView;
import au.com.ixtenex.view.CircleMarginBtnView;
import au.com.ixtenex.view.CommonAddressView;
import au.com.ixtenex.view.EstimatedTimeView;
import au.com.ixtenex.view.JobNotSafeToLeaveView;
import au.com.ixtenex.view.JobSignatureSelectView;
import au.com.ixtenex.view.JobSignatureSignView;
import au.com.ixtenex.view.JobStatusView;
import au.com.ixtenex.view.SuspiciousLocationView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.network.netstate.SCNetStateReceiverManager;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Calendar;

/**
 * The job (mJobDetail), the context (mContext), jumpTo and DEBUG_TAG are used here but not
 * declared, so they come from StateBaseFragment; most methods assume mJobDetail is already set
 * when a button is pressed.
 */
public class DeliveringRunnerFragment extends StateBaseFragment {

    private View containerView;
    private CommonAddressView addressView;
    private CircleMarginBtnView changeTimeBtnView, setTimeBtnView;
    private TextView adjustTimeTv;
    private ImageView helpIV;
    private Button confirm, notSafeToLeaveBtn;
    private JobSignatureSignView mSignatureSignView;
    /**
     * Passed to the phone-permission check and matched again in onRequestPermissionsResult, so the
     * call can go ahead once the runner grants the permission.
     */
    public final static int requestCallPhoneCode = 112;
    private String callNumber;
    /**
     * Set together with callNumber before each call: 0 for support, 1 for the pickup contact, 2
     * for the arrival contact. Support calls pass job id 0, and only arrival-contact calls pass
     * the flag "1".
     */
    private int callType;
    private CallBack mCallBack;
    /**
     * Recipient name typed before signing, or "" on the photo path; it goes into both the 2_8_3
     * packet and the Firebase signature entity.
     */
    private String signatureCopy;
    AddressTypeDescView addressTypeDescView;
    /**
     * True after a signature is captured, false on the photo path. It decides whether the packets
     * carry the recipient category and signature reason or the leave-at-door reason.
     */
    private boolean signatureIsSign;
    /**
     * Only sent when the job lacks authority to leave; the signature paths reset it to null, so a
     * stale reason from an abandoned photo attempt is not sent.
     */
    private String leaveAtDoorReason;
    private String signatureReason;
    /**
     * Upload result of the signature image. An id above 0 means the server holds the image and its
     * id goes into 2_8_3; otherwise the offline routes are used.
     */
    private InPacketEntity2_3 mSignatureResult;
    /**
     * Read from SignatureActivity's result, defaulting to 0, and sent only when signatureIsSign is
     * true.
     */
    private int recipientCategory;
    /**
     * Set by the two main buttons just before the distance check; showSignatureSelectDialog reads
     * it to choose which options the select dialog offers.
     */
    private boolean isNotSafeToLeave;
    private PickPictureController mPickPictureController;
    /**
     * These three request codes, plus 112 and 1000, must stay distinct, because onActivityResult
     * sends every other code to the picture controller.
     */
    public final int requestLeaveAtDoorReasonCode = 120;
    public final int requestNotSafeLeaveReasonCode = 121;
    public final int requestSuspiciousLocationCode = 122;
    private JobNotSafeToLeaveView mNotSafeToLeaveView;
    /**
     * Request code for SignatureActivity; its result holds the upload result, the recipient name,
     * the category and the reason.
     */
    private final int signatureJobRequestCode = 1000;
    /**
     * Last arrival time picked in the date dialog, formatted "yyyy-MM-dd HH:mm:ss"; it is sent
     * straight away in executeExpectedTime.
     */
    private String estimatedDeliveringTime;
    /**
     * Worked out once, when the fragment instance is created, from a timestamp to the second.
     * Every photo taken through this fragment instance therefore targets the same file name.
     */
    final String saveImagePath = Environment.getExternalStorageDirectory() + File.separator + "/images"
            + File.separator + Utils.formatDateLongToString(System.currentTimeMillis(),
            "yyyyMMddHHmmss") + ".png";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it, because the fragment manager attaches the
        // returned view.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_delivering_runner, container, false);
        initViews(view);
        return view;
    }

    private ScrollView scrollContainerInfo;

    /**
     * Binds views and wires listeners. It also registers for EventBus events and, when the host
     * activity reports the swipe as complete, starts the delivery check on its own.
     */
    private void initViews(ViewGroup view) {
        containerView = ViewUtils.getView(view, R.id.deliver_container_view);
        scrollContainerInfo = ViewUtils.getView(view, R.id.scroll_container_info);
        // Returning true consumes every touch on the container, so taps on its empty area do not
        // reach views lying beneath the fragment.
        containerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        addressView = ViewUtils.getView(view, R.id.destination_address_view);
        changeTimeBtnView = ViewUtils.getView(view, R.id.delivering_change_time_view);
        setTimeBtnView = ViewUtils.getView(view, R.id.delivering_set_time_view);
        adjustTimeTv = ViewUtils.getView(view, R.id.delivering_adjust_time_tv);
        changeTimeBtnView.setText("Update");
        setTimeBtnView.setText("Set");
        helpIV = ViewUtils.getView(view, R.id.delivering_help_img);
        confirm = ViewUtils.getView(view, R.id.delivering_confirm);
        notSafeToLeaveBtn = ViewUtils.getView(view, R.id.not_safe_to_leave_btn);
        // false skips the one-time auto prompt for the arrival time; that prompt is only
        // considered when refreshView calls this method.
        fillAddressAndEtaInfoViews(false);
        changeTimeBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog();
            }
        });
        setTimeBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog();
            }
        });
        helpIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCallHelpDialog();
            }
        });
        setConfirmClick();
        initScrollBottom();
        // greenrobot EventBus throws when the same subscriber registers twice, so the check makes
        // repeat calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // The cast assumes the host is JobDetailNewActivity. The 500 ms delay lets the view finish
        // setting up before the distance check may open a dialog.
        if (mJobDetail != null && ((JobDetailNewActivity) getActivity()).isJobListSwipeComplete()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkDistanceWithCurrentPosition();
                }
            }, 500);
        }
    }

    /**
     * 下拉运行到底部
     */
    void initScrollBottom() {
        // The 200 ms delay lets the ScrollView lay out its content first, so fullScroll reaches
        // the real bottom.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollContainerInfo.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 200);
    }

    /**
     * Fills the arrival address card and the arrival-time row from mJobDetail. With fromRefresh
     * true it may also open the date dialog once per job for instant jobs that have no expected
     * time yet.
     */
    void fillAddressAndEtaInfoViews(boolean fromRefresh) {

        if (mJobDetail != null && mJobDetail.getArrivalAddress() != null) {

            final Address address = mJobDetail.getArrivalAddress();
            addressView.setAddressTypeInfo(false, address.getCategoryDesc(), address.getCategory());
            addressView.setCompanyName(address.getCompanyName());
            addressView.setAddressDetail(Utils.formatAddrStreet(address) + "\n" + Utils.formatAddrSuburb(address));
            // The card shows getShowedNumber, but calls and SMS use getContactNumber, which can
            // differ from the displayed text.
            addressView.setContactInfo(address.getContactName(), mJobDetail.getArrivalAddress().getShowedNumber());
            addressView.setContactInfoClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // arrival contact call
                    callType = 2;
                    callNumber = mJobDetail.getArrivalAddress().getContactNumber();
                    showCallPhoneDialog();
                }
            });

            // The SMS listener is only installed when there is a contact number; otherwise any
            // listener set by an earlier call stays in place.
            if (!Utils.isBlankStr(mJobDetail.getArrivalAddress().getContactNumber())) {
                addressView.setSendSMSClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("sendSmsPhoneNumberKey", mJobDetail.getArrivalAddress().getContactNumber());
                        jumpTo(SendSmsActivity.class, bundle);
                    }
                });
            }
            addressView.setAddressTypeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAddressTypeDescDialog();
                }
            });
            // Lets the address card open routing for this job.
            addressView.clickSkipToRoute(mJobDetail);
        }

        // Show either the expected arrival time with "Update" or the "Set" button
        if (mJobDetail != null && !Utils.isBlankStr(mJobDetail.getExpectedArrivalTime())) {
            adjustTimeTv.setVisibility(View.VISIBLE);
            setTimeBtnView.setVisibility(View.GONE);
            changeTimeBtnView.setVisibility(View.VISIBLE);
            adjustTimeTv.setText(Utils.formatPpostDate(mJobDetail.getExpectedArrivalTime()));

        } else {
            adjustTimeTv.setVisibility(View.GONE);
            setTimeBtnView.setVisibility(View.VISIBLE);
            changeTimeBtnView.setVisibility(View.GONE);
        }
        // 没点击过Set做显示
        String key = expectedArrivelTimeKey;
        // All conditions must hold: a refresh, the swipe not complete, category "gonow", group id
        // 0 or below, and no expected arrival time.
        if (fromRefresh && mJobDetail != null) {
            if (!((JobDetailNewActivity) getActivity()).isJobListSwipeComplete() && "gonow".equals(mJobDetail.getCategory()) &&
                    mJobDetail.getGroupId() <= 0 && Utils.isBlankStr(mJobDetail.getExpectedArrivalTime())) {
                // The preference key is the job id followed by the key text, for example job 42
                // gives "42expectedArrivelTimeKey". The flag is written before the dialog opens,
                // so the prompt shows only once per job on this device even if the runner closes
                // it.
                if (SharePrefUtils.get() != null && !SharePrefUtils.get().getBoolean(mJobDetail.getId() + key, false)) {
                    // 之前没有展示过 显示并存状态
                    SharePrefUtils.get().setBoolean(mJobDetail.getId() + key, true);
                    // The 500 ms delay lets the refreshed layout settle before the dialog opens.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showDateDialog();
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Suffix for the per-job preference flag that records that the arrival-time prompt was already
     * shown.
     */
    private final String expectedArrivelTimeKey = "expectedArrivelTimeKey";

    /**
     * Creates the description view once and reuses it; the status flag is set again before every
     * show.
     */
    void showAddressTypeDescDialog() {

        if (addressTypeDescView == null) {
            addressTypeDescView = new AddressTypeDescView(getActivity(), 1);
        }
        addressTypeDescView.setStatusFlag(1);
        addressTypeDescView.show();
    }

    void showCallHelpDialog() {
        final CallHelpView callHelpView = new CallHelpView(mContext);
        callHelpView.setCallHelpListener(new CallHelpView.CallHelpClickListener() {
            @Override
            public void onCallClick(int type) {
                // 0: pickup contact, 1: arrival contact, 2: support, 3: knowledge base
                if (type == 0) {
                    // The help dialog's type numbers do not match callType. Dialog type 0 (pickup)
                    // becomes callType 1 and dialog type 1 (arrival) becomes callType 2, which is
                    // what callPhoneWithPermission expects.
                    callType = 1;
                    callNumber = mJobDetail.getPickupAddress().getContactNumber();
                    showCallPhoneDialog();
                } else if (type == 1) {
                    callType = 2;
                    callNumber = mJobDetail.getArrivalAddress().getContactNumber();
                    showCallPhoneDialog();
                } else if (type == 2) {
                    callType = 0;
                    // A null support number becomes "", which showCallPhoneDialog treats as blank
                    // and answers with the invalid-number tip.
                    callNumber = mJobDetail.getSupportNumber() != null ? mJobDetail.getSupportNumber().trim() : "";
                    showCallPhoneDialog();
                } else if (type == 3) {
                    Uri uri = Uri.parse(UrlConstant.KNOWLEDGEBASEURL);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                // The help dialog is dismissed whichever option was picked, including an unknown
                // type.
                callHelpView.dismiss();
            }
        });
        callHelpView.show();
    }

    /**
     * Reads callNumber, so callers must set callNumber and callType first. A blank number shows an
     * error dialog instead of dialling.
     */
    public void showCallPhoneDialog() {
        if (Utils.isBlankStr(callNumber)) {
            CommonDialog tip = DialogUtils.createCommonDialog(mContext, getString(R.string.call),
                    getString(R.string.invalid_mobile_number), null);
            tip.setConfirmButton(getString(R.string.ok));
            tip.show();
        } else {
            callPhoneWithPermission();
        }
    }

    void callPhoneWithPermission() {
        // When the check returns false, the call only continues through onRequestPermissionsResult
        // with requestCallPhoneCode.
        if (UsePermissionManager.getInstance().checkCallPhonePermission(getActivity(), requestCallPhoneCode)) {
            Utils.callPhoneDialog(getActivity(), callNumber, callType == 0 ? 0
                    : mJobDetail.getId(), callType == 2 ? "1" : "0");
        }
    }

    /**
     * Camera, photo picking and phone call permission results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The camera and photo codes come from mPickPictureController, which showSignatureDialog
        // creates before it asks for those permissions, and they are forwarded without reading
        // grantResults.
        if (requestCode == PickPictureController.requestPermissionCamera) {
            mPickPictureController.startCameraTake();
        } else if (requestCode == PickPictureController.requestPermissionPhoto) {
            mPickPictureController.startChoicePhoto();
        } else if (requestCode == requestCallPhoneCode) {
            // An empty grantResults array, which a cancelled request can give, is treated as
            // denied, so no call is made.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Utils.callPhoneDialog(mContext, callNumber, callType == 0 ? 0
                        : mJobDetail.getId(), callType == 2 ? "1" : "0");
            }
        }
    }

    /**
     * Called when the job detail changes: it redraws the address and time row, may run the
     * one-time arrival prompt, and resets the buttons for the job's current return or redelivery
     * state.
     */
    public void refreshView() {
        fillAddressAndEtaInfoViews(true);
        setConfirmClick();
    }

    /**
     * Three button states: a pending return request shows "make return" and "cancel return"; a
     * redelivery hides the second button; otherwise it shows "make delivery" and "not
     * deliverable". The listeners are reset on each call, so the latest state decides what a tap
     * does.
     */
    public void setConfirmClick() {
        if (mJobDetail != null && mJobDetail.isAskReturn()) {
            notSafeToLeaveBtn.setVisibility(View.VISIBLE);
            notSafeToLeaveBtn.setText(R.string.cancel_return);
            notSafeToLeaveBtn.setBackgroundResource(R.drawable.background_button);
            confirm.setBackgroundResource(R.drawable.background_green_pickup_btn);
            confirm.setText(getString(R.string.make_return));
        } else if (mJobDetail != null && mJobDetail.isRedelivery()) {
            notSafeToLeaveBtn.setVisibility(View.GONE);
            confirm.setBackgroundResource(R.drawable.background_button);
            confirm.setText(getString(R.string.make_delivery));
        } else {
            notSafeToLeaveBtn.setText(R.string.not_deliverable);
            notSafeToLeaveBtn.setVisibility(View.VISIBLE);
            confirm.setBackgroundResource(R.drawable.background_green_pickup_btn);
            confirm.setText(getString(R.string.make_delivery));
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isNotSafeToLeave = false;
                checkDistanceWithCurrentPosition();
            }
        });
        notSafeToLeaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a return is requested, the second button cancels that request; otherwise
                // it starts the not-safe-to-leave flow through the same distance check as the
                // confirm button.
                if (mJobDetail.isAskReturn()) {
                    showCancelReturnJobDialog();
                } else {
                    isNotSafeToLeave = true;
                    checkDistanceWithCurrentPosition();
                }
            }
        });
    }

    /**
     * Does nothing if the activity is gone or finishing, because a dialog there would have no
     * valid window.
     */
    void showDateDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        final EstimatedTimeView estimatedTimeView = new EstimatedTimeView(getActivity(), getString(R.string.estimated_delivery_time_title));
        estimatedTimeView.setEstimatedTimeClickListener(new EstimatedTimeView.EstimatedTimeClickListener() {

            @Override
            public void onEstimateTimeClick(long millis, boolean isClose) {
                // The Update button is made unclickable while the dialog is open, so it cannot
                // open a second dialog. It is re-enabled whether the runner picks a time or closes
                // the dialog.
                changeTimeBtnView.setClickable(true);
                if (!isClose) {
                    setTimeBtnView.setVisibility(View.GONE);
                    adjustTimeTv.setVisibility(View.VISIBLE);
                    changeTimeBtnView.setVisibility(View.VISIBLE);
                    adjustTimeTv.setText(Utils.formatPpostDate(millis));
                    estimatedTimeView.dismiss();
                    // For example, a picked millis value becomes "2024-05-01 14:30:00". The
                    // non-empty check stops a failed format from being sent.
                    estimatedDeliveringTime = Utils.formatDateLongToString(millis, "yyyy-MM-dd HH:mm:ss");
                    if (estimatedDeliveringTime != null && !"".equals(estimatedDeliveringTime)) {
                        executeExpectedTime(estimatedDeliveringTime, false);
                    }
                } else {
                    estimatedTimeView.dismiss();
                }
            }
        });
        changeTimeBtnView.setClickable(false);
        estimatedTimeView.show();
    }

    /**
     * Sends command 2_8_5 with the job id, the job's current expected pickup time and the new
     * arrival time. The screen was already updated before the request, and the success handler
     * does nothing more.
     */
    void executeExpectedTime(String estimatedTime, boolean isRescheduled) {

        final OutPacketEntity2_8_5 mOutPacket;
        mOutPacket = new OutPacketEntity2_8_5(mJobDetail.getId(), mJobDetail.getExpectedPickupTime(), estimatedTime);
        new CommonCMDTask<InPacketEntity2_8_2>(this, CMDType.CMD_2_8_5) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_2> result) {
            }
        }.execute(mOutPacket);
    }

    /**
     * signTypeIndex 1 runs the recipient-signature path and 2 runs the photo path. The view is
     * also kept in mSignatureSignView, so picker results can write the reason into it and later
     * steps can dismiss it.
     */
    public void showSignatureDialog(final int signTypeIndex) {

        mSignatureSignView = new JobSignatureSignView(mContext, signTypeIndex, mJobDetail.isAuthorityToLeave());
        mSignatureSignView.show();
        mSignatureSignView.setSignClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (signTypeIndex == 1) {
                    // The recipient name must pass validation before SignatureActivity opens; its
                    // result comes back under signatureJobRequestCode.
                    if (ValidateFactory.validateNotBank(mSignatureSignView.recipientInput)) {
                        SCKeyboardUtil.hideKeyboard(mContext, mSignatureSignView.recipientInput);
                        leaveAtDoorReason = null;
                        signatureCopy = mSignatureSignView.getSignatureName();
                        mJobDetail.setSignatureCopy(signatureCopy);
                        signatureIsSign = true;
                        Intent signatureIntent = new Intent(mContext, SignatureActivity.class);
                        // Tells SignatureActivity whether the job has a GUID, which
                        // isOffLineSignature also needs before an offline signature is allowed.
                        signatureIntent.putExtra("isHasGuidKey", mJobDetail.getGuid() != null);
                        startActivityForResult(signatureIntent, signatureJobRequestCode);
                    }
                } else if (signTypeIndex == 2) {
                    // Without authority to leave, a reason is required; when getReasonText returns
                    // null the tap is ignored and the picker does not open.
                    if (!mJobDetail.isAuthorityToLeave()) {
                        leaveAtDoorReason = mSignatureSignView.getReasonText();
                        if (leaveAtDoorReason == null) {
                            return;
                        }
                    }
                    signatureCopy = "";
                    mJobDetail.setSignatureCopy("");
                    signatureIsSign = false;
                    // The controller is created once and reused, so later photos write to the same
                    // saveImagePath.
                    if (mPickPictureController == null) {
                        mPickPictureController = new PickPictureController(saveImagePath, mContext, DeliveringRunnerFragment.this);
                    }
                    mPickPictureController.showPickPicDialog();
                }
            }
        });

        mSignatureSignView.setReasonViewClickListenr(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen reason comes back through onActivityResult and is put into the open
                // signature view.
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_LEAVEATDOORREASON, requestLeaveAtDoorReasonCode);
            }
        });

        mSignatureSignView.setTakeMoreClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JobCommentActivity.open(mContext, mJobDetail.getId(), mJobDetail.getStatus() == 1, mJobDetail);
            }
        });
    }

    /**
     * isReturn picks where the confirm button goes: a return request through doReturnJob, or a
     * parcel-point redirect through doToParcelPoint. Both take the reason typed in the view.
     */
    void showNotSafeToLeaveView(final boolean isReturn) {
        mNotSafeToLeaveView = new JobNotSafeToLeaveView(mContext, mJobDetail, isReturn);
        mNotSafeToLeaveView.setNotSafeLeaveClickListener(new JobNotSafeToLeaveView.NotSafeLeaveClickListener() {
            @Override
            public void onReasonClickListener() {
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_NOTSAFELEAVEREASON, requestNotSafeLeaveReasonCode);
            }

            @Override
            public void onConfirmClickListener() {
                if (isReturn) {
                    doReturnJob(mNotSafeToLeaveView.getReasonText(), false);
                } else {
                    doToParcelPoint(mNotSafeToLeaveView.getReasonText());
                }
            }
        });
        mNotSafeToLeaveView.show();
    }

    /**
     * Without network the request is stored as offline type 0 and the job is completed locally.
     * Online it sends command 2_8_9, and on success it sets askReturn to the opposite of
     * isCancelAcction: a cancel clears the flag, a new request sets it.
     */
    void doReturnJob(final String reason, final boolean isCancelAcction) {
        if (!SCNetStateReceiverManager.isNetworkAvailable()) {
            offlineNotSafeToLeave(reason, isCancelAcction, 0);
            return;
        }
        OutPacketEntity2_8_9 outPacketEntity2_8_9 = new OutPacketEntity2_8_9(mJobDetail.getId(), isCancelAcction);
        // An empty or null reason leaves the packet's reason unset; cancelling a return sends
        // none.
        if (!StringUtils.isEmpty(reason)) {
            outPacketEntity2_8_9.setReason(reason);
        }
        new CommonCMDTask<InPacketEntity2_8_9>(this, CMDType.CMD_2_8_9) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_9> result) {
                super.onLogicSuccess(result);
                if (mNotSafeToLeaveView != null) {
                    mNotSafeToLeaveView.dismiss();
                }
                mJobDetail.setAskReturn(!isCancelAcction);
                OfflineDataHandler.getInstance().saveJobDetail(mJobDetail);
                completeJobSuccessed();
            }
        }.execute(outPacketEntity2_8_9);
    }

    /**
     * type 0 records a return and completes the job. Any other type records a parcel-point
     * redirect, marks the job for redelivery and tells the callback. Both branches save the
     * changed job detail offline, with the current time as update time.
     */
    void offlineNotSafeToLeave(String reason, boolean isCancelAcction, int type) {
        NotSafeToLeaveOfflineEntity notSafeToLeaveOfflineEntity = new NotSafeToLeaveOfflineEntity();
        notSafeToLeaveOfflineEntity.setJobId(mJobDetail.getId());
        notSafeToLeaveOfflineEntity.setReason(reason);
        notSafeToLeaveOfflineEntity.setType(type);
        notSafeToLeaveOfflineEntity.setCancelled(isCancelAcction);
        notSafeToLeaveOfflineEntity.setArrivalAddressId(mJobDetail.getArrivalAddress().getId());
        notSafeToLeaveOfflineEntity.setActualReturnTime(Utils.formatDateLongToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        OfflineDataHandler.getInstance().saveOrUpdateNotSafeToLeave(notSafeToLeaveOfflineEntity);
        mJobDetail.setDateUpdated(Utils.formatDateLongToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        if (type == 0) {
            mJobDetail.setAskReturn(!isCancelAcction);
            OfflineDataHandler.getInstance().saveJobDetail(mJobDetail);
            completeJobSuccessed();
        } else {
            mJobDetail.setRedelivery(true);
            OfflineDataHandler.getInstance().saveJobDetail(mJobDetail);
            if (mCallBack != null) {
                mCallBack.onToParcelPoint(mJobDetail.isRedelivery());
            }
        }
    }

    /**
     * The offline branch dismisses the view before it queues type 1. Online success sends command
     * 2_8_13, asks for a job detail refresh, marks the job for redelivery and shows any text the
     * server returns. This path does not call completeJobSuccessed, so the screen stays open.
     */
    void doToParcelPoint(String reason) {
        if (!SCNetStateReceiverManager.isNetworkAvailable()) {
            if (mNotSafeToLeaveView != null) {
                mNotSafeToLeaveView.dismiss();
            }
            offlineNotSafeToLeave(reason, false, 1);
            return;
        }
        OutPacketEntity2_8_13 outPacketEntity2_8_13 = new OutPacketEntity2_8_13(mJobDetail.getId(), false);
        if (!StringUtils.isEmpty(reason)) {
            outPacketEntity2_8_13.setReason(reason);
        }
        new CommonCMDTask<InPacketEntity2_8_13>(this, CMDType.CMD_2_8_13) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_13> result) {
                super.onLogicSuccess(result);
                InPacketEntity2_8_13 info = result.getResult();
                if (mNotSafeToLeaveView != null) {
                    mNotSafeToLeaveView.dismiss();
                }
                EventBusUtils.sendRefreshJobDetail();
                if (mJobDetail != null) {
                    mJobDetail.setRedelivery(true);
                }

                if (info != null && !StringUtils.isEmpty(info.getText())) {
                    ((JobDetailNewActivity) getActivity()).showTip(info.getText());
                }
            }
        }.execute(outPacketEntity2_8_13);
    }

    /**
     * Every picker result is read in onActivityResult under
     * "SearchviewFilterActivity_DATA_RESULT_KEY", and requestCode decides which view receives it.
     */
    void jumpSelectFilterActivity(int dataType, int requestCode) {
        Intent intent = new Intent(mContext, SearchviewFilterActivity.class);
        intent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", dataType);
        startActivityForResult(intent, requestCode);
    }

    void showSignatureSelectDialog() {
        // Select type 0 is a normal delivery; on the not-safe-to-leave path it is 1 when the job
        // allows CP delivering and 3 otherwise.
        int selectType = 0;
        if (isNotSafeToLeave) {
            selectType = mJobDetail != null && mJobDetail.isAllowCpDelivering() ? 1 : 3;
        }
        final JobSignatureSelectView selectView = new JobSignatureSelectView(mContext, mJobDetail, selectType);
        selectView.setSelectClickListener(new JobSignatureSelectView.SelectClickListener() {
            @Override
            public void onSelectClick(int type) {
                selectView.dismiss();
                // Option 1 opens DeliveringJobsActivity with delivery type 0, option 2 opens the
                // distance screen, option 3 starts a return, and option 4 starts a parcel-point
                // redirect.
                if (type == 1) {
                    jumpToDeliveringJobs(0);
                } else if (type == 2) {
                    checkIsAuthorityToLeave();
                } else if (type == 3) {
                    showNotSafeToLeaveView(true);
                } else if (type == 4) {
                    showNotSafeToLeaveView(false);
                }
            }

            @Override
            public void onCallNumber(final String number, int callType) {
                // Calls started from the select dialog store the number and type first, because
                // showCallPhoneDialog reads those fields.
                DeliveringRunnerFragment.this.callType = callType;
                DeliveringRunnerFragment.this.callNumber = number;
                showCallPhoneDialog();
            }
        });
        selectView.show();
    }

    void checkIsAuthorityToLeave() {
        Intent intent = new Intent(mContext, JobDetailDistanceActivity.class);
        // The job is passed as an extra, so it must be Serializable.
        intent.putExtra("JobDetailDistanceActivity_JobKey", mJobDetail);
        startActivity(intent);
    }

    /**
     * type is sent as "DeliveringJobsActivityDeliveryType"; this file uses 0 for a normal delivery
     * and 2 for an asked-for return.
     */
    void jumpToDeliveringJobs(int type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DropOffScanActivityJobDetailKey", mJobDetail);
        bundle.putInt("DeliveringJobsActivityDeliveryType", type);
        jumpTo(DeliveringJobsActivity.class, bundle);
    }

    // 检查经纬度
    public void checkDistanceWithCurrentPosition() {
        // Jobs with a pending return request skip the distance check and go straight to
        // DeliveringJobsActivity with type 2.
        if (mJobDetail != null && mJobDetail.isAskReturn()) {
            jumpToDeliveringJobs(2);
            return;
        }
        // Arguments go latitude, latitude, longitude, longitude: the device position paired with
        // the arrival address.
        double distance = Utils.getDistatceNum(DataManager.getInstance().getLatitude(), mJobDetail.getArrivalAddress().getLat()
                , DataManager.getInstance().getLongitude(), mJobDetail.getArrivalAddress().getLng());
        // Results above 0.2 need a suspicious-location reason before the select dialog opens;
        // results at or below 0.2 open it directly.
        if (distance > 0.2) {
            showSuspiciousLocationDialog();
        } else {
            showSignatureSelectDialog();
        }
    }

    /**
     * Kept between calls so that picker results can find the open view; listeners are set again
     * each time it is shown.
     */
    SuspiciousLocationView suspiciousLocationView;

    void showSuspiciousLocationDialog() {
        if (suspiciousLocationView == null) {
            suspiciousLocationView = new SuspiciousLocationView(mContext);
        }
        suspiciousLocationView.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is kept in suspiciousLocationReason; an empty one keeps the dialog
                // open and shows a tip.
                suspiciousLocationReason = suspiciousLocationView.getReason();
                if (StringUtils.isNotEmpty(suspiciousLocationReason)) {
                    suspiciousLocationView.dismiss();
                    showSignatureSelectDialog();
                } else {
                    mContext.showTip("Please enter a reason.");
                }
            }
        });
        suspiciousLocationView.setReasonSelectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_SUSPICIOUS_LOCATION_TYPE, requestSuspiciousLocationCode);
            }
        });
        suspiciousLocationView.show();
    }

    String suspiciousLocationReason = null;

    void showCancelReturnJobDialog() {
        final DialogInterface.OnClickListener optionOKIsArrivedListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Answering yes sends a cancel through doReturnJob with no reason.
                doReturnJob(null, true);
            }
        };

        DialogUtils.createCommonDialog(mContext, getString(R.string.cancel_return_request_title),
                getString(R.string.cancel_return_request_msg), getString(R.string.yes), getString(R.string.no),
                optionOKIsArrivedListener, null).show();
    }

    /**
     * Pressing OK completes the job with executeComplete, which sends a null signature id if no
     * signature upload has happened.
     */
    void showNoSignatureRequireDialog() {
        final String title = "POD not required";
        final String msg = "Proof of delivery (POD) is not required for this job.";
        final DialogInterface.OnClickListener optionListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                executeComplete();
            }
        };
        CommonDialog tip = DialogUtils.createCommonDialog(mContext, title, msg, optionListener, false);
        tip.setConfirmButton("OK");
        tip.show();
    }

    public void showDisputeDialog() {
        DialogUtils.createCommonDialog(mContext, getString(R.string.dispute), getString(R.string.start_dispute), getString(R.string.ok),
                getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }, null).show();
    }

    /**
     * Results from SignatureActivity, the reason pickers and picture picking.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled pickers and activities change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == signatureJobRequestCode) {
                if (data != null) {
                    if (mSignatureSignView != null) mSignatureSignView.dismiss();
                    leaveAtDoorReason = null;
                    signatureIsSign = true;
                    mSignatureResult = (InPacketEntity2_3) data.getSerializableExtra("SignatureActivity.RESULT_KEY");
                    signatureCopy = data.getStringExtra("JobSignatureActivity_RECIPIENTCOPY");
                    // If the fragment lost its job detail, it is restored from the result extra so
                    // the completion can still go ahead.
                    if (mJobDetail == null)
                        mJobDetail = (InPacketEntity2_6_3) data.getSerializableExtra("JobDetailDataKey");
                    mJobDetail.setSignatureCopy(signatureCopy);
                    recipientCategory = data.getIntExtra("JobSignatureActivity_RECIPIENTCATEGORY", 0);
                    signatureReason = data.getStringExtra("JobSignatureActivity_REASONNOTE");
                    // An id above 0 means the upload reached the server and the job completes
                    // online. Otherwise the image path in the result goes through the offline
                    // signature route.
                    if (mSignatureResult != null) {
                        if (mSignatureResult.getId() > 0) {
                            executeComplete();
                        } else {
                            signatureOffline(mSignatureResult.getImage());
                        }
                    }
                }

            } else if (requestCode == requestLeaveAtDoorReasonCode) {

                String reason = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
                if (mSignatureSignView != null) {
                    mSignatureSignView.setReasonText(reason);
                }

            } else if (requestCode == requestNotSafeLeaveReasonCode) {

                String reason = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
                if (mNotSafeToLeaveView != null) {
                    mNotSafeToLeaveView.setReasonText(reason);
                }
            } else if (requestCode == requestSuspiciousLocationCode) {
                // Errors while reading this result are caught and printed, so a bad result cannot
                // crash the screen.
                try {
                    String reason = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
                    if (suspiciousLocationView != null) {
                        suspiciousLocationView.setReasonText(reason);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any other request code is treated as a camera or gallery result. The controller
                // is told whether the signature will be stored offline, and its callback does
                // nothing here.
                mPickPictureController.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {
                    @Override
                    public void onCallBack(String fileName, Object... objects) {
                        // don't need to do
                    }
                }, isOffLineSignature());
            }
        }
    }

    /**
     * Sends a captured image to the offline route when isOffLineSignature allows it; otherwise it
     * uploads the image with command 2_3.
     */
    void signatureOnLineOrOffLine(String signatureImagePath) {
        if (isOffLineSignature()) {
            signatureOffline(signatureImagePath);
        } else {
            executeCMD_2_3(signatureImagePath);
        }
    }

    /**
     * All three must hold: the user has offline signatures enabled, the job has a non-blank GUID,
     * and FirebaseHandler reports its sign-in succeeded.
     */
    boolean isOffLineSignature() {
        return User.getInstance().getUserInfo().isOfflineSignature() && mJobDetail != null
                && !Utils.isBlankStr(mJobDetail.getGuid()) && FirebaseHandler.getInstance().isSignSuccess();
    }

    /**
     * Builds a Firebase signature record from the current delivery fields and the image read as
     * Base64, then either saves it locally or pushes it to Firebase. The open signature view is
     * dismissed either way.
     */
    void signatureOffline(String image) {
        if (mJobDetail == null) {
            return;
        }
        SignatureFirebaseEntity signatureFirebaseEntity = new SignatureFirebaseEntity();
        signatureFirebaseEntity.setJobId(mJobDetail.getId() + "");
        signatureFirebaseEntity.setJobGuid(mJobDetail.getGuid());
        signatureFirebaseEntity.setSignatureName(signatureCopy);
        signatureFirebaseEntity.setStatus("3");
        signatureFirebaseEntity.setIsChecked(false);
        signatureFirebaseEntity.setSignatureIsSign(signatureIsSign);
        signatureFirebaseEntity.setArrivalAddressId(mJobDetail.getArrivalAddress().getId());
        signatureFirebaseEntity.setImageData(FileHelper.readForBase64(image));
        signatureFirebaseEntity.setvCode(User.getInstance().getUserInfo().getvCode());

        if (mSignatureSignView != null) {
            mSignatureSignView.dismiss();
        }
        // The signature path carries the recipient category and an optional reason; the photo path
        // carries the leave-at-door reason only when the job lacks authority to leave.
        if (signatureIsSign) {
            signatureFirebaseEntity.setRecipientCategory(recipientCategory + "");
            if (!Utils.isBlankStr(signatureReason)) {
                signatureFirebaseEntity.setReason(signatureReason);
            }
        } else {
            if (!mJobDetail.isAuthorityToLeave() && !StringUtils.isEmpty(leaveAtDoorReason)) {
                signatureFirebaseEntity.setReason(leaveAtDoorReason);
            }
        }
        // No network, or an upload result flagged as offline-working, stores the record locally;
        // otherwise it goes to Firebase and the server is told through 2_8_3.
        if (!SCNetStateReceiverManager.isNetworkAvailable() || mSignatureResult.isOfflineWorking()) {
            signatureOfflineWorking(signatureFirebaseEntity);
        } else {
            signatureOfflineFirebase(signatureFirebaseEntity);
        }
    }

    void signatureOfflineFirebase(SignatureFirebaseEntity signatureFirebaseEntity) {
        if (signatureFirebaseEntity != null && mJobDetail != null) {
            FirebaseHandler.getInstance().signatureJob(mJobDetail.getGuid(), signatureFirebaseEntity);
            // Signature id 0 with isFirebase true marks the completion as one whose signature
            // syncs later through Firebase.
            executeCompleteCMD_2_8_3(mJobDetail.getId(), 0, true);
        }
    }

    /**
     * Fills in the target user, the time and the position, saves the record locally, and then
     * marks the job done in the offline job store.
     */
    void signatureOfflineWorking(SignatureFirebaseEntity signatureFirebaseEntity) {
        if (signatureFirebaseEntity == null) {
            return;
        }
        if (User.getInstance().getUserInfo() != null) {
            signatureFirebaseEntity.setTargetId(User.getInstance().getUserInfo().getId());
        }
        long timeStamp = Calendar.getInstance().getTimeInMillis();
        signatureFirebaseEntity.setDate(Utils.formatDateLongToString(timeStamp, "yyyy-MM-dd HH:mm:ss"));
        signatureFirebaseEntity.setTimestamp(timeStamp + "");
        // Fall back to the last stored route position when no current location is known
        double lat;
        // A latitude of exactly 0 counts as no current fix. The last stored route latitude is used
        // instead, and it defaults to 0 when that was never saved; the longitude below follows the
        // same rule.
        if (0 != DataManager.getInstance().getLatitude()) {
            lat = DataManager.getInstance().getLatitude();
        } else {
            lat = SharePrefUtils.get().getDouble("lastRouteLat", 0d);
        }
        signatureFirebaseEntity.setLat(lat + "");
        double lng;
        if (0 != DataManager.getInstance().getLongitude()) {
            lng = DataManager.getInstance().getLongitude();
        } else {
            lng = SharePrefUtils.get().getDouble("lastRouteLng", 0d);
        }
        signatureFirebaseEntity.setLng(lng + "");
        signatureFirebaseEntity.save();

        // The job's status is set to 3 and its cache sign date is stamped before saving, so the
        // offline job store reflects a signed job.
        mJobDetail.setStatus(3);
        mJobDetail.setDbCacheSignDate(Utils.formatPpostDateLongToString(System.currentTimeMillis()));
        OfflineDataHandler.getInstance().saveJobDetail(mJobDetail);
        completeJobSuccessed();
    }

    /**
     * Uploads the image with command 2_3; on success it stores the result and completes the job
     * with the new signature id.
     */
    private void executeCMD_2_3(String signatureImagePath) {
        OutPacketEntity2_3 mOutPacketEntity2_3 = new OutPacketEntity2_3(signatureImagePath);
        new CommonCMDTask<InPacketEntity2_3>(this, true, false, CMDType.CMD_2_3) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_3> result) {
                if (mSignatureSignView != null) mSignatureSignView.dismiss();
                mSignatureResult = result.getResult();
                if (mSignatureResult != null) {
                    executeComplete();
                }
            }
        }.execute(mOutPacketEntity2_3);
    }

    /**
     * EventBus sends DisputePushEntity events to this method by its onEvent name. Each one ends by
     * resetting the confirm buttons for the job's current state.
     */
    public void onEvent(DisputePushEntity disputePushEntity) {
        if (disputePushEntity != null) {
            disputePushEntity.getJobId();
            mJobDetail.getId();
        }
        setConfirmClick();
    }

    /**
     * Builds the 2_8_3 completion packet from the delivery fields. The leave-at-door reason is
     * left null when the job has authority to leave, and the category and reason are added only
     * after a real signature.
     */
    private void executeCompleteCMD_2_8_3(final int deliveringJobId, Integer signatureImageId, boolean isFirebase) {
        final OutPacketEntity2_8_3 mOutPacketEntity2_8_3 = new OutPacketEntity2_8_3(deliveringJobId, signatureImageId,
                signatureCopy, signatureIsSign, mJobDetail.isAuthorityToLeave() ? null : leaveAtDoorReason);
        if (signatureIsSign) {
            mOutPacketEntity2_8_3.setRecipientCategory(recipientCategory);
            if (!Utils.isBlankStr(signatureReason)) {
                mOutPacketEntity2_8_3.setReason(signatureReason);
            }
        }
        mOutPacketEntity2_8_3.setSyncSignatureLater(isFirebase);

        // Runs against mContext rather than the fragment. On success it refreshes the user info in
        // the background, tells the callback, and then leaves the screen through
        // completeJobSuccessed.
        new CommonCMDTask<InPacketEntity2_8_3>(mContext, CMDType.CMD_2_8_3) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_3> result) {
                final InPacketEntity2_8_3 mComleteDeliveringResult = result.getResult();
                L.d(DEBUG_TAG, "executeCompleteCMD_2_8_3", mComleteDeliveringResult);
                User.getInstance().executeUpdateUserInfoCMD_2_1(getActivity(), false, new Request.CallBack<UserInfo>() {
                    @Override
                    public void onCallBack(boolean okResult, UserInfo obj) {
                        // don't need to do
                    }
                });
                if (mCallBack != null) {
                    mCallBack.onDelivered(mComleteDeliveringResult);
                }
                completeJobSuccessed();
            }
        }.execute(mOutPacketEntity2_8_3);

    }

    /**
     * Clears the job's waiting marker, posts the next-job and route-changed events, resets the
     * route state on HomeActivity, and pops back to HomeActivity when the host is
     * JobDetailNewActivity.
     */
    void completeJobSuccessed() {
        WaitingJobMarkerManager.getInstance().makeJobWaitingComplete(mJobDetail.getId());
        EventBusUtils.sendJobNextPush(mJobDetail.getId(), JobStatusView.JobViewStatus.RUNNER_COMPLETE);
        EventBusUtils.sendRouteJobChanged();
        HomeActivity.resetMyRouteJobDefaultState();
        if (getActivity() != null && getActivity() instanceof JobDetailNewActivity) {
            ((JobDetailNewActivity) getActivity()).popToTargetActivity(HomeActivity.class);
        }
    }

    /**
     * A missing upload result sends a null signature id, for example when proof of delivery is not
     * required.
     */
    public void executeComplete() {
        Integer signatureResultId = mSignatureResult != null ? Integer.valueOf(mSignatureResult.getId()) : null;
        executeCompleteCMD_2_8_3(mJobDetail.getId(), signatureResultId, false);
    }

    public void setCallBack(CallBack c) {
        this.mCallBack = c;
    }

    /**
     * Set by the host through setCallBack. onDelivered runs after a successful online completion;
     * onToParcelPoint runs only on the offline parcel-point path, with the job's redelivery flag,
     * which is true at that point.
     */
    public interface CallBack {
        void onDelivered(InPacketEntity2_8_3 result);

        void onToParcelPoint(boolean isPickupBin);
    }

    /**
     * Unregisters from EventBus so the bus drops its reference to this destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
