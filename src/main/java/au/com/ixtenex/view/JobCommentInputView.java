/*
 * A comment input bar for a job screen, made of an edit field, a send button and a row of action
 * buttons whose clicks are passed to a JobCommentInputViewListener as number indexes or text.
 * fillViews has to run before any button is clicked: it stores the activity, job, flags and photo
 * settings, builds the PickPictureController, and works out which buttons are visible. The waiting
 * button starts a chain of steps: a distance check against the pickup or drop-off address, an
 * optional suspicious-location confirmation, dialogs asking whether the recipient and sender were
 * contacted, and finally index 6. Photo work goes through the picker controller or through camera,
 * gallery and crop intents started on the stored activity, and that activity must pass its results
 * back through onActivityResult.
 */
package au.com.ixtenex.view;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.io.File;

public class JobCommentInputView extends SCBaseView {
    /**
     * When set to true, onInterceptTouchEvent claims each touch gesture for this view, so the edit
     * field and buttons inside it stop getting touches.
     */
    public boolean needInterceptTouchEvent = false;
    @InjectView(id = R.id.send_btn)
    private Button sendBtn;
    @InjectView(id = R.id.comment_photo_btn)
    private TextView photoBtn;
    @InjectView(id = R.id.comment_callback_btn)
    private TextView callbackBtn;
    @InjectView(id = R.id.comment_scanner_btn)
    private TextView scannerBtn;
    @InjectView(id = R.id.comment_cancel_btn)
    private TextView cancelBtn;
    @InjectView(id = R.id.comment_return_btn)
    private TextView returnBtn;
    @InjectView(id = R.id.comment_payment_issue_btn)
    private TextView paymentIssueBtn;
    @InjectView(id = R.id.set_fav_area_btn)
    private TextView setFavAreaBtn;
    @InjectView(id = R.id.to_parcel_point_btn)
    private LinearLayout toParcelPointBtn;
    @InjectView(id = R.id.to_parcel_point_tv)
    private TextView toParcelPointTv;
    @InjectView(id = R.id.tranfer_shift_btn)
    private TextView tranferShiftBtn;
    @InjectView(id = R.id.comment_waiting_btn)
    private TextView waitingBtn;
    /**
     * Every dispatch checks this for null, so while no listener is set, clicks are dropped without
     * any error.
     */
    private JobCommentInputViewListener jobCommentInputViewListener;
    /**
     * Where the crop output goes; startPhotoTakePic sets a new file each time it takes the crop
     * path.
     */
    private Uri returnUri;
    /**
     * Where the camera writes its full-size photo. fillViews builds it from the save path, and it
     * is null when no path was given.
     */
    private Uri imageUri;
    /**
     * Keeps its earlier value when fillViews is passed a null path, even though imageUri is reset
     * to null in that case.
     */
    private String saveImagePath;

    /**
     * Request codes for camera, gallery and crop results, which come back through the host
     * activity's onActivityResult.
     */
    public static final int PICK_PIC_WITH_CAMERA = 0x1001;
    public static final int PICK_PIC_WITH_PHOTO = 0x1002;
    public static final int CROP_BIG_PICTURE = 0x1003;
    public static final int PICK_PIC_WITH_PHOTO_KITKAT = 0x1007;
    private boolean needCrop = false;
    private PickPictureController mPickPictureController;
    private boolean isCancelJob = false;
    private Activity mAct;
    private boolean mIsShow;
    private long lastRecordQuery;
    /**
     * Permission request codes; the answers reach the activity's onRequestPermissionsResult under
     * these values.
     */
    public final static int requestPermissionCamera = 120;
    public final static int requestPermissionPhoto = 121;
    /**
     * Matched in onActivityResult to pick up the reason chosen on the filter screen.
     */
    private final int requestSuspiciousLocationCode = 122;
    /**
     * The current job. The waiting, distance and contact dialogs read it without a null check, so
     * a job must have been supplied before the waiting button is used.
     */
    private InPacketEntity2_6_3 mJobDetail;
    /**
     * Created the first time it is needed and reused afterwards, so a reason set from an activity
     * result lands in the same view.
     */
    SuspiciousLocationView suspiciousLocationView;
    private boolean isShiftComment;
    private boolean isTransferShift;

    @InjectView(id = R.id.et_input)
    private EditText etInput;

    /**
     * Both constructors call initViews, which has an empty body in this class.
     */
    public JobCommentInputView(Context context) {
        super(context);
        initViews();
    }

    public JobCommentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setJobCommentInputViewListener(JobCommentInputViewListener jobCommentInputViewListener) {
        this.jobCommentInputViewListener = jobCommentInputViewListener;
    }

    public void fillViews(Activity context, String saveImagePath1, boolean needCrop1, boolean isCancelJob1, boolean isShiftComment, boolean isTransferShift, InPacketEntity2_6_3 jobEntity) {
        mAct = context;
        needCrop = needCrop1;
        isCancelJob = isCancelJob1;
        mJobDetail = jobEntity;
        this.isShiftComment = isShiftComment;
        this.isTransferShift = isTransferShift;
        if (saveImagePath1 != null) {
            saveImagePath = saveImagePath1;
        }
        imageUri = saveImagePath1 != null ? createUri(saveImagePath1) : null;
        // A new controller is built on each call and replaces the previous one, so photo picking
        // uses the latest path and crop setting.
        mPickPictureController = new PickPictureController(saveImagePath1, mAct, context, needCrop1);
        reSetView(jobEntity);
    }

    /**
     * Uses the injected buttons, so it must run after view injection. Calling it again replaces
     * each listener rather than adding a second one. The return button gets no listener here, and
     * the waiting button goes through clickWaitingListener instead of sending an index directly.
     */
    public void initRegister() {


        photoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker dialog opens before the listener hears index 1, so the host is told
                // after the choice dialog is already showing.
                clickChoicePhotoListener();

                if (jobCommentInputViewListener != null)
                    jobCommentInputViewListener.onClickMultiple(1);

            }
        });
        callbackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (jobCommentInputViewListener != null)
                    jobCommentInputViewListener.onClickMultiple(11);


            }
        });
        scannerBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jobCommentInputViewListener != null)
                    jobCommentInputViewListener.onClickMultiple(2);

            }
        });
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jobCommentInputViewListener != null)
                    jobCommentInputViewListener.onClickMultiple(3);

            }
        });


        waitingBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickWaitingListener();
            }
        });

        sendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored. The field is not cleared here; the listener gets the
                // text and decides what happens to it.
                if (jobCommentInputViewListener != null) {
                    if (StringUtils.isNotEmpty(etInput.getText().toString()))
                        jobCommentInputViewListener.onClickSendListener(etInput.getText().toString());
                }
            }
        });

        paymentIssueBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (jobCommentInputViewListener != null)
                    jobCommentInputViewListener.onClickMultiple(7);

            }
        });
        setFavAreaBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jobCommentInputViewListener != null)
                    jobCommentInputViewListener.onClickMultiple(8);

            }
        });
        toParcelPointBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jobCommentInputViewListener != null)
                    jobCommentInputViewListener.onClickMultiple(9);

            }
        });
        tranferShiftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jobCommentInputViewListener != null)
                    jobCommentInputViewListener.onClickMultiple(10);

            }
        });

    }

    void initViews() {

    }

    /**
     * Visibility depends on job status. For example, status 3 shows the payment-issue button and
     * hides return, cancel, waiting and parcel point. Status 1 with isCancelJob shows cancel and a
     * waiting button whose label depends on isWaiting. Status 0 hides all of these.
     */
    void reSetView(InPacketEntity2_6_3 jobEntity) {
        // Set before the null check, so the favourite-area button follows isShiftComment even when
        // there is no job.
        setFavAreaBtn.setVisibility(isShiftComment ? View.VISIBLE : View.GONE);
        // With no job, the callback and transfer-shift buttons are left as they were, because only
        // the listed buttons are hidden.
        if (jobEntity == null) {
            cancelBtn.setVisibility(View.GONE);
            returnBtn.setVisibility(View.GONE);
            waitingBtn.setVisibility(View.GONE);
            paymentIssueBtn.setVisibility(View.GONE);
            toParcelPointBtn.setVisibility(View.GONE);
            return;
        }

        if (jobEntity.getStatus() == 3
                || jobEntity.getStatus() == 4) {
            paymentIssueBtn.setVisibility(View.VISIBLE);

        } else {
            paymentIssueBtn.setVisibility(View.GONE);
        }
        // Statuses 1 and 2 (and any negative value) reach the else branch; 0 and anything above 2
        // hide the job-action buttons.
        if (jobEntity.getStatus() == 0 || jobEntity.getStatus() > 2) {
            returnBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            waitingBtn.setVisibility(View.GONE);
            toParcelPointBtn.setVisibility(View.GONE);
        } else {
            if (isCancelJob) {
                cancelBtn.setVisibility(View.VISIBLE);
            } else {
                cancelBtn.setVisibility(View.GONE);
            }

            // At status 2 the parcel-point label is filled with the job's cp name, using the
            // cancel wording when isCpDelivering is set and the plain wording otherwise.
            if (jobEntity.getStatus() == 2) {
                if (jobEntity.isCpDelivering()) {
                    // Reads mJobDetail rather than jobEntity; both callers set mJobDetail to
                    // jobEntity before calling, so they are the same object.
                    toParcelPointTv.setText(String.format(mContext.getString(R.string.cancel_to_parcel_point), mJobDetail.getCpName()));
                    toParcelPointBtn.setVisibility(View.GONE);
                } else {
                    toParcelPointBtn.setVisibility(View.GONE);
                    toParcelPointTv.setText(String.format(mContext.getString(R.string.to_parcel_point), mJobDetail.getCpName()));
                }

            } else {
                toParcelPointBtn.setVisibility(View.GONE);
            }
            returnBtn.setVisibility(View.GONE);

            if (jobEntity == null) {
                waitingBtn.setVisibility(View.GONE);
            } else {
                waitingBtn.setVisibility(View.VISIBLE);
                // The label switches between stop and start according to the job's current waiting
                // flag.
                waitingBtn.setText(jobEntity.isWaiting() ? mContext.getString(R.string.stop_waiting) : mContext.getString(R.string.start_waiting));
            }
            tranferShiftBtn.setVisibility(isTransferShift ? View.VISIBLE : View.GONE);
            // The callback button is shown only when the job allows a callback; this is decided
            // only for statuses 1 and 2.
            callbackBtn.setVisibility(mJobDetail.isAllowCallback() ? View.VISIBLE : View.GONE);

        }
    }

    public void setHintText(CharSequence hint) {
        etInput.setHint(hint);
    }

    public String getText() {
        return etInput.getText().toString();
    }

    public void setText(CharSequence text) {
        etInput.setText(text);
    }

    /**
     * Only moves the cursor to the end position given by the length of text; it does not insert
     * it. The field should already hold at least that many characters, because
     * EditText.setSelection throws IndexOutOfBoundsException for a position past the end.
     */
    public void setSelectionText(CharSequence text) {
        if (text != null) {
            etInput.setSelection(text.length());
        }
    }

    public void setImeOption(int imeOption) {
        etInput.setImeOptions(imeOption);
    }

    public void setSingleLine(){
        etInput.setSingleLine(true);
    }
    public void appendText(CharSequence text) {
        etInput.append(text);
    }

    /**
     * Swaps in a new job and recomputes the buttons; the cancel, shift and transfer flags from
     * fillViews stay as they were.
     */
    public void refreshAutoMenu(InPacketEntity2_6_3 jobEntity) {
        mJobDetail = jobEntity;

        reSetView(jobEntity);

    }

    /**
     * true calls startCameraTake on the controller and false calls startChoicePhoto.
     */
    public void startPhotoTakeOrChoose(boolean isChoose) {
        if (isChoose)
            mPickPictureController.startCameraTake();
        else
            mPickPictureController.startChoicePhoto();
    }

    public EditText getInputEtv() {
        return etInput;
    }

    public void addTextChangedListener(TextWatcher watcher) {
        etInput.addTextChangedListener(watcher);
    }


    /**
     * If the job is already waiting, index 6 goes out at once, so stopping skips the checks.
     * Otherwise the distance check and contact dialogs come first.
     */
    void clickWaitingListener() {
        if (mJobDetail.isWaiting()) {

            startWaiting();
        } else {
            checkWaitingDistance();
        }
    }

    void checkWaitingDistance() {
        // The threshold is compared directly with what Utils.getDistatceNum returns, so it is in
        // that method's unit.
        float maxDistance = 0.5f;
        String message = mAct.getString(R.string.suspicious_location_msg);
        float distance;
        // At status 2 the driver's position is compared with the arrival address and the drop-off
        // message is used; any other status uses the pickup address and pickup message.
        if (mJobDetail.getStatus() == 2) {

            // The arguments go in the order current latitude, target latitude, current longitude,
            // target longitude.
            distance = Utils.getDistatceNum(DataManager.getInstance().getLatitude(), mJobDetail.getArrivalAddress().getLat(), DataManager.getInstance().getLongitude(), mJobDetail.getArrivalAddress().getLng());
        } else {
            message = mAct.getString(R.string.suspicious_pickup_location_msg);
            distance = Utils.getDistatceNum(DataManager.getInstance().getLatitude(), mJobDetail.getPickupAddress().getLat(), DataManager.getInstance().getLongitude(), mJobDetail.getPickupAddress().getLng());
        }
        // For example, a distance of 0.8 opens the confirmation dialog, while 0.3 goes straight to
        // the next step. Choosing Yes continues exactly as the nearby case does; No has no
        // listener, so the flow stops there.
        if (distance > maxDistance) {//更新位置不一致

            DialogUtils.createCommonDialog(mAct, mAct.getString(R.string.suspicious_location_title),
                    message, mAct.getString(R.string.yes), mAct.getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (mJobDetail.getStatus() == 2) {
                                showDropOffStatusDialog();
                            } else {
                                startWaiting();
                            }
                        }
                    }, null).show();
        } else {
            if (mJobDetail.getStatus() == 2) {
                showDropOffStatusDialog();
            } else {
                startWaiting();
            }
        }
    }

    /**
     * Holds the last reason accepted by the suspicious-location confirm button.
     */
    String suspiciousLocationReason = null;

    /**
     * Confirming needs a non-empty reason. With one, the view closes and the flow continues the
     * same way as a passed distance check: status 2 leads to the contact dialogs, and other
     * statuses start waiting.
     */
    void showSuspiciousLocationDialog() {
        if (suspiciousLocationView == null)
            suspiciousLocationView = new SuspiciousLocationView(mAct);

        suspiciousLocationView.setConfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                suspiciousLocationReason = suspiciousLocationView.getReason();
                if (StringUtils.isNotEmpty(suspiciousLocationReason)) {
                    suspiciousLocationView.dismiss();
                    if (mJobDetail.getStatus() == 2) {
                        showDropOffStatusDialog();
                    } else {
                        startWaiting();
                    }
                } else {
                    // A null title makes showTip use the app name.
                    showTip(null, "Please enter a reason.", false);
                }
            }
        });

        suspiciousLocationView.setReasonSelectClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects the suspicious-location reason list in SearchviewFilterActivity. The
                // chosen value comes back through onActivityResult under
                // requestSuspiciousLocationCode.
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_SUSPICIOUS_LOCATION_TYPE, requestSuspiciousLocationCode);
            }
        });
        suspiciousLocationView.show();
    }

    /**
     * A blank title is replaced with the app name. With needFinishAc set, pressing OK finishes the
     * stored activity. Touching outside the dialog does not close it.
     */
    public void showTip(String title, String content, boolean needFinishAc) {
        if (StringUtils.isBlank(title))
            title = mContext.getString(R.string.ppost_name);

        CommonDialog commonDialog = DialogUtils.createCommonDialog(mContext, title, content, null);
        commonDialog.setConfirmButton(mContext.getString(R.string.ok));
        if (needFinishAc)
            commonDialog.setConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mAct.finish();

                }
            });
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * The type travels under a literal key that SearchviewFilterActivity reads. The result goes to
     * mAct, which must pass it on to onActivityResult here.
     */
    void jumpSelectFilterActivity(int type, int requestCode) {

        Intent intent = new Intent(mContext, SearchviewFilterActivity.class);
        intent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", type);
        mAct.startActivityForResult(intent, requestCode);

    }

    /**
     * If there is a recipient number, the flow asks about the recipient first. Yes moves on to the
     * sender question, No calls the recipient (type 2), and Cancel stops. With no recipient
     * number, it goes to the sender question at once.
     */
    void showDropOffStatusDialog() {
        // With no arrival address or an empty contact number, the recipient question is skipped
        // and the sender dialog opens.
        if (mJobDetail.getArrivalAddress() == null || StringUtils.isEmpty(mJobDetail.getArrivalAddress().getContactNumber())) {
            showSenderDialog();
        } else {

            CommonVerticalDialogView dialogView = new CommonVerticalDialogView(mAct, mAct.getString(R.string.ppost_name),
                    mAct.getString(R.string.have_you_contacted_recipient), new String[]{mAct.getString(R.string.yes), mAct.getString(R.string.no), mAct.getString(R.string.cancel)});
            dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
                @Override
                public void onClick(int which) {
                    // The dialog is closed before the choice is acted on, so index 2 (Cancel) ends
                    // the flow without starting to wait.
                    dialogView.dismiss();
                    if (which == 0) {
                        showSenderDialog();
                    } else if (which == 1) {
                        if (jobCommentInputViewListener != null) {
                            // After the call request the flow ends; waiting is not started on this
                            // path.
                            jobCommentInputViewListener.onCallNumber(mJobDetail.getArrivalAddress().getContactNumber(), 2);
                        }
                    }
                }
            });
            dialogView.show();
        }
    }

    /**
     * Yes sends waiting code 6. No calls the pickup contact (type 1). Cancel only dismisses.
     * Without a sender number it starts waiting directly.
     */
    void showSenderDialog() {//确认上一个联系方式
        if (mJobDetail.getPickupAddress() == null || StringUtils.isEmpty(mJobDetail.getPickupAddress().getContactNumber())) {
            startWaiting();
            return;
        }

        // Uses the same three-button layout as the recipient dialog, so indexes 0, 1 and 2 are
        // Yes, No and Cancel.
        CommonVerticalDialogView dialogView = new CommonVerticalDialogView(mAct, mAct.getString(R.string.ppost_name),
                mAct.getString(R.string.have_you_contacted_sender), new String[]{mAct.getString(R.string.yes), mAct.getString(R.string.no), mAct.getString(R.string.cancel)});
        dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int which) {
                dialogView.dismiss();
                if (which == 0) {
                    startWaiting();
                } else if (which == 1) {
                    if (jobCommentInputViewListener != null) {
                        jobCommentInputViewListener.onCallNumber(mJobDetail.getPickupAddress().getContactNumber(), 1);
                    }
                }
            }
        });
        dialogView.show();
    }

    /**
     * The same index 6 is sent for both starting and stopping; the listener tells them apart from
     * the job's waiting state.
     */
    void startWaiting() {
        if (jobCommentInputViewListener != null) {
            jobCommentInputViewListener.onClickMultiple(6);
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return needInterceptTouchEvent;
    }

    void clickPaymentIssueListener() {


    }

    /**
     * On API 23 and above, both CAMERA and READ_EXTERNAL_STORAGE must already be granted to open
     * the camera; if either is missing, both are requested together.
     */
    void clickTakeCameraListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                //具有拍照权限，打开相机
                startCameraTakePic();
            } else {
                //不具有拍照权限，需要进行权限申请
                requestCameraPremissions();
            }
        } else {
            //手机系统低于6.0，直接打开相机
            startCameraTakePic();
        }
    }

    void clickChoicePhotoListener() {
        mPickPictureController.showPickPicDialog();
    }

    /**
     * When the system says a rationale should be shown for both permissions, the request is made
     * on the app's current activity; otherwise it is made on mAct. Both use
     * requestPermissionCamera.
     */
    void requestCameraPremissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(mAct,
                Manifest.permission.CAMERA) && ActivityCompat
                .shouldShowRequestPermissionRationale(mAct,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(PPostApp.getApp().mCurrentActivity,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    requestPermissionCamera);
        } else {
            //去请求权限
            ActivityCompat.requestPermissions(mAct,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    requestPermissionCamera);
        }
    }

    /**
     * Both branches make the same request, code 121, on mAct.
     */
    void requestPhotoPremissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(mAct,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(mAct,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    requestPermissionPhoto);
        } else {
            //去请求权限
            ActivityCompat.requestPermissions(mAct,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    requestPermissionPhoto);
        }
    }

    /**
     * The camera app writes the image to imageUri instead of returning a thumbnail, and the result
     * comes back to mAct under PICK_PIC_WITH_CAMERA.
     */
    public void startCameraTakePic() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); //将拍取的照片保存到指定URI
        mAct.startActivityForResult(intent, PICK_PIC_WITH_CAMERA);
    }

    /**
     * The crop path makes a new output file each time and asks for a 400 by 400 square. The plain
     * pick uses a separate request code from KitKat onward, so the result handler can tell which
     * kind of Uri to expect. ActivityNotFoundException is caught only on the plain-pick path.
     */
    public void startPhotoTakePic() {//从相册选择图片
        if (needCrop) {
            returnUri = createReturnUri();

            chooseBigPicture(returnUri, 400, 400, CROP_BIG_PICTURE);
        } else {
            try {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mAct.startActivityForResult(intent, PICK_PIC_WITH_PHOTO_KITKAT);
                } else {
                    mAct.startActivityForResult(intent, PICK_PIC_WITH_PHOTO);
                }
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * The crop extras are read by whichever gallery app handles the pick. A 1:1 aspect ratio with
     * outputX and outputY set from the two sizes gives a square when both are the same, as in the
     * 400, 400 call.
     */
    public void chooseBigPicture(Uri uri, int outputSize, int outputMaxSize, int requestCode) {
        //裁剪功能
        Intent intent = new Intent("android.intent.action.PICK", null);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);//X方向上的比例
        intent.putExtra("aspectY", 1);//Y方向上的比例
        intent.putExtra("outputX", outputSize);
        intent.putExtra("outputY", outputMaxSize);
        intent.putExtra("scale", true);//是否保留比例
        intent.putExtra("return-data", false);//设置为false,直接保存在uri所指向的路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);//专入目标路径
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", false);
        mAct.startActivityForResult(intent, requestCode);
    }

    /**
     * Crops an image that already exists at orgUri and writes the PNG result to desUri, with face
     * detection turned off, unlike chooseBigPicture.
     */
    private void cropImageUri(Uri orgUri, Uri desUri, int outputSize, int maxOutputSize, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(orgUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);//X方向上的比例
        intent.putExtra("aspectY", 1);//Y方向上的比例
        intent.putExtra("outputX", outputSize);
        intent.putExtra("outputY", maxOutputSize);
        intent.putExtra("scale", true);//是否保留比例
        intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);//是否使用人脸识别功能来指定裁剪区域
        mAct.startActivityForResult(intent, requestCode);
    }

    /**
     * Places a generated file name directly under the external storage root.
     */
    private Uri createReturnUri() {
        String path = Environment.getExternalStorageDirectory() + File.separator + FileUtils.createFileName();
        L.d(TAG, "createReturnPath=", path);
        return createUri(path);
    }

    public Uri createUri(String path) {
        File file = new File(path);
        if (!file.exists())
            file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, FileUtils.CallBack callBack) {
        mPickPictureController.onActivityResult(requestCode, resultCode, data, callBack);
        // The picker controller sees every result first, so requestSuspiciousLocationCode must not
        // clash with the codes it handles. A cancelled filter screen can return null data; the
        // catch covers that case, and the reason text is then left unchanged.
        if (requestCode == requestSuspiciousLocationCode) {
            try {
                // This result key goes with the data-type key used in jumpSelectFilterActivity;
                // both are literal strings that SearchviewFilterActivity must use too.
                String reason = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
                if (suspiciousLocationView != null)
                    suspiciousLocationView.setReasonText(reason);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    public interface JobCommentInputViewListener {
        void onClickQueryButton(String text);

        void onClickSendListener(String content);

        /**
         * Indexes sent from this view: 1 photo, 2 scanner, 3 cancel, 6 waiting toggle, 7 payment
         * issue, 8 favourite area, 9 parcel point, 10 transfer shift, 11 callback.
         */
        void onClickMultiple(int index);

        void onCallNumber(String number, int type); //1  sender ，2 recipient
    }
}
