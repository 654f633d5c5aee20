/*
 * Lets a driver record a leave-at-door delivery with a photo and, when the job has no authority to
 * leave, a chosen reason, then hands both back to the calling screen. installViews reads the job
 * that frameworkInitBaseData takes from the intent, and uses it to show or hide the reason
 * section, number the photo steps and fix the target image path. Taps in onClick set reasonType
 * and reasonStr. clickTakePicture checks them before opening PickPictureController's picker.
 * onActivityResult and onRequestPermissionsResult pass results back into that controller. When a
 * picture arrives, signatureOnLineOrOffLine puts the reason, image path and job into the result
 * and finishes. The image path and reason text are kept across recreation through the
 * saved-instance bundle.
 */
package au.com.ixtenex.module.jobs;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

import java.io.File;

public class LeaveAtDoorActivity extends AbsBaseActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Intent extra key for the serialized job passed in; the result intent returns the job under a
     * different key, "JobDetailDataKey".
     */
    public static final String JOBDETAILKEY = "LeaveAtDoorActivity_JOBKEY";
    /**
     * Used both as the saved-state key for saveImagePath and as the result extra holding the
     * picked picture's file path.
     */
    public static final String IMAGEPATHKEY = "LeaveAtDoorActivity_imagePathKey";
    /**
     * Used both as the saved-state key for reasonStr and as the result extra carrying the reason
     * text.
     */
    public static final String REASONSTRKEY = "LeaveAtDoorActivity_reasonStrKey";

    @InjectView(id = R.id.take_picture_view)
    private LinearLayout takePictureView;
    @InjectView(id = R.id.leave_at_door_others_view)
    private LinearLayout leaveOthersView;
    @InjectView(id = R.id.advised_by_sender_view)
    private LinearLayout advisedBySenderView;
    @InjectView(id = R.id.advised_by_recipient_view)
    private LinearLayout advisedByRecipientView;
    @InjectView(id = R.id.advised_by_go_people_view)
    private LinearLayout advisedByGoPeopleView;
    @InjectView(id = R.id.leave_at_door_others_iv)
    private ImageView leaveOthersIv;
    @InjectView(id = R.id.advised_by_sender_iv)
    private ImageView advisedBySenderIv;
    @InjectView(id = R.id.advised_by_recipient_iv)
    private ImageView advisedByRecipientIv;
    @InjectView(id = R.id.advised_by_go_people_iv)
    private ImageView advisedByGoPeopleIv;
    @InjectView(id = R.id.advised_by_go_people_tv)
    private TextView advisedByGoPeopleTv;
    @InjectView(id = R.id.other_reason_input_etv)
    private EditText leaveOtherReasonInputEtv;
    @InjectView(id = R.id.how_to_take_photo_tv)
    private TextView howToTakePhoto;
    @InjectView(id = R.id.atl_value_tv)
    private TextView atlValueTv;
    @InjectView(id = R.id.not_authority_to_leave_desc_tv)
    private TextView notAuthLeaveDescTv;
    /**
     * Holds the four reason rows and the Others text box; hidden when the job has authority to
     * leave, so no reason can be picked then.
     */
    @InjectView(id = R.id.leave_reason_content_view)
    private LinearLayout leaveReasonContentView;

    @InjectView(id = R.id.take_picture_title_tv)
    private TextView takePictureTitleTv;
    @InjectView(id = R.id.take_more_pictures_title_tv)
    private TextView takeMorePictureTitleTv;

    private InPacketEntity2_6_3 mJobDetail;
    private InPacketEntity2_3 mSignatureResult;
    /**
     * Created lazily, on the first picture tap or the first activity result, and then reused, so
     * both paths share one instance.
     */
    private PickPictureController mPickPictureController;
    /**
     * Set in installViews, kept across recreation, and handed to PickPictureController, so every
     * photo taken from this screen targets the same file path.
     */
    String saveImagePath;
    // reason type 0=none, 1=advised by sender, 2=advised by recipient, 3=advised by app operator, 4=others
    private int reasonType;
    /**
     * Display text of the picked reason; for Others it is replaced by the typed text when the
     * picture is requested.
     */
    private String reasonStr;

    public void installViews() {
        super.installViews();
        // The path sits in the app's own pictures directory under an images folder, and the file
        // is named by the current time in yyyyMMddHHmmss form, a 14-digit name plus ".png". The
        // path is built once per screen, so retaking a photo targets the same file.
        saveImagePath = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "/images"
                + File.separator + Utils.formatDateLongToString(System.currentTimeMillis(), "yyyyMMddHHmmss") + ".png";
        advisedByGoPeopleTv.setText(StringUtils.formatAppName(getString(R.string.advised_by_go_people)));
        try {
            // A null job falls to the else branch and is treated as having no authority to leave.
            if (mJobDetail != null && mJobDetail.isAuthorityToLeave()) {
                atlValueTv.setText(getString(R.string.yes));
                atlValueTv.setTextColor(getResources().getColor(R.color.my_job_cell_pickup_flag));
                notAuthLeaveDescTv.setVisibility(View.GONE);
                leaveReasonContentView.setVisibility(View.GONE);
                // With authority the reason section is hidden, so the photo becomes step 1 and
                // extra pictures step 2. Without it the reason is step 1, which shifts these to
                // steps 2 and 3.
                takePictureTitleTv.setText(getString(R.string.leave_at_door_take_a_picture, 1));
                takeMorePictureTitleTv.setText(getString(R.string.take_more_picture_in_comments, 2));
            } else {
                atlValueTv.setText(getString(R.string.no));
                atlValueTv.setTextColor(getResources().getColor(R.color.red));
                notAuthLeaveDescTv.setVisibility(View.VISIBLE);
                leaveReasonContentView.setVisibility(View.VISIBLE);
                takePictureTitleTv.setText(getString(R.string.leave_at_door_take_a_picture, 2));
                takeMorePictureTitleTv.setText(getString(R.string.take_more_picture_in_comments, 3));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String tipString = getString(R.string.how_to_take_photo_for_pod);
        // The span runs from 0 to the text's length, so the whole tip is underlined to look like a
        // link.
        howToTakePhoto.setText(Utils.getUnderLineSpanable(tipString, 0, tipString.length()));
    }

    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        // Yields null when the extra is missing; the rest of the class checks mJobDetail for null
        // before reading it.
        mJobDetail = (InPacketEntity2_6_3) getIntent().getSerializableExtra(JOBDETAILKEY);
    }

    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.setTitle(getString(R.string.leave_at_door));
    }

    public void registerEvents() {
        super.registerEvents();
        advisedBySenderView.setOnClickListener(this);
        advisedByRecipientView.setOnClickListener(this);
        advisedByGoPeopleView.setOnClickListener(this);
        leaveOthersView.setOnClickListener(this);
        takePictureView.setOnClickListener(this);
        howToTakePhoto.setOnClickListener(this);
        leaveOtherReasonInputEtv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // IME_NULL covers Enter from a hardware keyboard and IME_ACTION_DONE covers the
                // soft keyboard's Done key. Returning true consumes the action so no newline is
                // added.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                    SCKeyboardUtil.hideKeyboard(v.getContext(), leaveOtherReasonInputEtv);
                    return true;
                } else {
                    return false;
                }
            }
        });
        leaveOtherReasonInputEtv.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so a single Enter press hides the keyboard once.
                // Consuming the key stops the matching newline from being typed.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    SCKeyboardUtil.hideKeyboard(v.getContext(), leaveOtherReasonInputEtv);
                    return true;
                }
                return false;
            }
        });
        leaveOtherReasonInputEtv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Catches newlines that reach the text by other routes, such as paste, and strips
                // them so the reason stays on one line: "left\nat gate" becomes "leftat gate".
                // setText fires this watcher again, but the new text has no newline, so it stops
                // there.
                if (editable.toString().contains("\n")) {
                    SCKeyboardUtil.hideKeyboard(leaveOtherReasonInputEtv.getContext(), leaveOtherReasonInputEtv);
                    leaveOtherReasonInputEtv.setText(editable.toString().replace("\n", ""));
                    if (leaveOtherReasonInputEtv.getText().length() > 0) {
                        // setText moves the cursor to the start, so it is put back at the end of
                        // the text.
                        leaveOtherReasonInputEtv.setSelection(leaveOtherReasonInputEtv.getText().toString().length());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Runs on every tap, so picking a reason or opening the picker always closes the keyboard
        // over the Others box.
        SCKeyboardUtil.hideKeyboard(mContext, leaveOtherReasonInputEtv);
        switch (v.getId()) {
            case R.id.advised_by_sender_view: {
                // Clears all four ticks first, so only the tapped reason stays ticked, like a
                // radio group.
                initReasonSelect();
                advisedBySenderIv.setImageResource(R.drawable.ic_navigation_selected);
                reasonType = 1;
                reasonStr = getString(R.string.advised_by_sender);
                break;
            }
            case R.id.advised_by_recipient_view: {
                initReasonSelect();
                advisedByRecipientIv.setImageResource(R.drawable.ic_navigation_selected);
                reasonType = 2;
                reasonStr = getString(R.string.advised_by_recipient);
                break;
            }
            case R.id.advised_by_go_people_view: {
                initReasonSelect();
                advisedByGoPeopleIv.setImageResource(R.drawable.ic_navigation_selected);
                reasonType = 3;
                // Formatted the same way as the row label set in installViews, so the returned
                // reason matches what the driver saw.
                reasonStr = StringUtils.formatAppName(getString(R.string.advised_by_go_people));
                break;
            }
            case R.id.leave_at_door_others_view: {
                initReasonSelect();
                leaveOthersIv.setImageResource(R.drawable.ic_navigation_selected);
                reasonType = 4;
                // Placeholder only; clickTakePicture swaps in the typed text before the picker
                // opens.
                reasonStr = getString(R.string.others);
                break;
            }
            case R.id.take_picture_view: {
                clickTakePicture();
                break;
            }
            case R.id.how_to_take_photo_tv: {
                clickHowToTakePhoto();
                break;
            }
            default:
                break;
        }
    }

    void initReasonSelect() {
        advisedBySenderIv.setImageResource(R.drawable.ic_navigation_unselect);
        advisedByRecipientIv.setImageResource(R.drawable.ic_navigation_unselect);
        advisedByGoPeopleIv.setImageResource(R.drawable.ic_navigation_unselect);
        leaveOthersIv.setImageResource(R.drawable.ic_navigation_unselect);
    }

    void clickTakePicture() {
        // A reason is required only when the job is known and lacks authority to leave. With a
        // null job, or with authority, the picker opens with reasonType 0 and a null reasonStr.
        if (reasonType == 0 && mJobDetail != null && !mJobDetail.isAuthorityToLeave()) {
            showTip("Please select a leave at door reason.");
            return;
        }
        // Picking Others without authority also needs non-blank text; text made only of blanks is
        // refused.
        if (reasonType == 4 && mJobDetail != null && !mJobDetail.isAuthorityToLeave()) {
            if (Utils.isBlankStr(leaveOtherReasonInputEtv.getText().toString())) {
                showTip("You haved selected Others, Please describe details.");
                return;
            }
        }
        // Runs after the checks, so for Others the returned reason is the text exactly as typed,
        // untrimmed.
        if (reasonType == 4) {
            reasonStr = leaveOtherReasonInputEtv.getText().toString();
        }
        if (mPickPictureController == null) {
            // Built with saveImagePath so the camera writes to the path chosen in installViews, or
            // to the path restored after recreation.
            mPickPictureController = new PickPictureController(saveImagePath, mContext, this);
        }
        mPickPictureController.showPickPicDialog();
    }

    void clickHowToTakePhoto() {
        // Opens the help page in whatever app handles ACTION_VIEW for that URL.
        Uri uri = Uri.parse(UrlConstant.LEAVEDOORHOWTOTAKEPIC);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Needed because the camera or gallery app may cause this activity to be destroyed. The
        // recreated one must still point at the file the camera wrote and remember the reason
        // text.
        outState.putString(IMAGEPATHKEY, saveImagePath);
        outState.putString(REASONSTRKEY, reasonStr);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to the path just built in installViews if the bundle has no saved path.
        saveImagePath = savedInstanceState.getString(IMAGEPATHKEY, saveImagePath);
        reasonStr = savedInstanceState.getString(REASONSTRKEY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The controller is not saved, so after recreation it is rebuilt here with the restored
        // path before it handles the result.
        if (mPickPictureController == null) {
            mPickPictureController = new PickPictureController(saveImagePath, mContext, this);
        }
        // Cancelled or failed results are ignored and the screen stays open, so the driver can try
        // again.
        if (resultCode == RESULT_OK) {
            mPickPictureController.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {
                @Override
                public void onCallBack(String sign, Object... result) {
                    // The callback's first argument is the picture's file path. Broadcasting it to
                    // the media scanner makes the file visible to gallery apps before this screen
                    // returns it.
                    Utils.sendMediaScannerBroadcast(LeaveAtDoorActivity.this, new File(sign));
                    signatureOnLineOrOffLine(sign);
                }
            }, true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // On any denial, a permission that is denied and has no rationale to show counts as "never
        // ask again". Only then is a dialog shown, worded to match the camera or photo request;
        // every denial path returns without starting the picker.
        if (!Utils.verifyPermissions(grantResults)) {
            // An empty permissions array means the request was cut off, so there is nothing to
            // report.
            if (permissions.length == 0)
                return;
            boolean neverShowFlag = false;
            for (String permission : permissions) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission) &&
                        ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    neverShowFlag = true;
                }
            }
            // 100 = camera permission request, 101 = photo/storage permission request
            if (neverShowFlag && requestCode == PickPictureController.requestPermissionCamera) {
                Utils.showPermissionNeverAskDilalog(this, getString(R.string.enable_camera_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_camera_or_storage_access_msg)));
            } else if (neverShowFlag && requestCode == PickPictureController.requestPermissionPhoto) {
                Utils.showPermissionNeverAskDilalog(this, getString(R.string.enable_photo_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_photo_or_storage_access_msg)));
            }
            return;
        }
        // With everything granted, the action that asked for permission is resumed: camera capture
        // or gallery choice.
        if (requestCode == PickPictureController.requestPermissionCamera || requestCode == PickPictureController.requestPermissionPhoto) {
            if (requestCode == PickPictureController.requestPermissionCamera) {
                mPickPictureController.startCameraTake();
            } else if (requestCode == PickPictureController.requestPermissionPhoto) {
                mPickPictureController.startChoicePhoto();
            }
        }
    }

    /**
     * signatureStr is the picture's file path. The result carries mSignatureResult, the reason
     * text, that path and the job, then the activity finishes with RESULT_OK.
     */
    void signatureOnLineOrOffLine(String signatureStr) {
        Intent result = new Intent();
        result.putExtra("SignatureActivity.RESULT_KEY", mSignatureResult);
        result.putExtra(REASONSTRKEY, reasonStr);
        result.putExtra(IMAGEPATHKEY, signatureStr);
        result.putExtra("JobDetailDataKey", mJobDetail);
        this.setResult(RESULT_OK, result);
        this.finish();
    }
}
