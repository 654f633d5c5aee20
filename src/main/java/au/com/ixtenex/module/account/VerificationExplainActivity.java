/*
 * Collects an identity document number, expiry date and answers to the citizenship and work-permit
 * questions, then takes or picks a photo of the document, previews it and submits everything.
 * installViews pre-fills the form from the current user's cached license. The click handler keeps
 * the two answers in int fields that executeCMD_4_3 later turns into the nationality string and
 * the workPermit flag. Control runs from form validation to the picture controller's dialog, then
 * onActivityResult, the preview, the file upload, and CMD_4_3 with the returned file id, after
 * which the activity finishes with RESULT_OK. Permission results go back to the same controller so
 * the camera or gallery action can resume.
 */
package au.com.ixtenex.module.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.ImageDataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.model.inpacket.base.LicenseEntity;
import au.com.ixtenex.model.outpacket.OutPacketEntity4_3;
import au.com.ixtenex.module.common.WebViewActivity;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.view.CircleMarginBtnView;
import au.com.ixtenex.view.ClearEditTextView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.VerificationImgPreviewView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.io.File;
import java.util.Calendar;

public class VerificationExplainActivity extends AbsBaseActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    public static int VERIFICATIONEXPLAIN_REQUEST = 11111;

    @InjectView(id = R.id.ver_information_tv)
    private TextView verInformationTv;
    @InjectView(id = R.id.verificationView)
    private View verificationView;
    @InjectView(id = R.id.verification_scrollview)
    private ScrollView contentScrollview;
    @InjectView(id = R.id.document_number_etv)
    private ClearEditTextView documentNumEtv;
    @InjectView(id = R.id.expiry_date_etv)
    private ClearEditTextView expiryDateEtv;
    @InjectView(id = R.id.expiry_date_btn)
    private Button expiryDateBtn;
    @InjectView(id = R.id.is_australian_iv)
    private ImageView isAustralianIv;
    @InjectView(id = R.id.is_australian_linearlayout)
    private LinearLayout isAustralianView;
    @InjectView(id = R.id.not_australian_iv)
    private ImageView notAustralianIv;
    @InjectView(id = R.id.not_australian_linearlayout)
    private LinearLayout notAustralianView;
    @InjectView(id = R.id.work_permit_iv)
    private ImageView workPermitIv;
    @InjectView(id = R.id.work_permit_linearlayout)
    private LinearLayout workPermitView;
    @InjectView(id = R.id.not_work_permit_iv)
    private ImageView notWorkPermitIv;
    @InjectView(id = R.id.not_work_permit_linearlayout)
    private LinearLayout notWorkPermitView;
    @InjectView(id = R.id.knowledge_base_btn)
    private CircleMarginBtnView knowledgeBaseBtn;
    @InjectView(id = R.id.work_permit_content_view)
    private LinearLayout workPermitContentView;
    @InjectView(id = R.id.verificationExampleBtn)
    private View verificationExampleBtn;
    @InjectView(id = R.id.verification_preview_view)
    private LinearLayout previewContentView;
    @InjectView(id = R.id.ver_exp_tv)
    private TextView ver_exp_tv;
    @InjectView(id = R.id.ver_exp_upload)
    private ImageView ver_exp_upload_btn;
    private VerificationImgPreviewView previewView;

    /**
     * Built in installViews and handed to the picture controller as its target file path.
     */
    String saveImagePath;
    private PickPictureController mPickPictureController;

//0： 未选择 1: 选择是  2: 选择否
    private int isAutralianType = 0;
    /**
     * Uses the same 0/1/2 encoding as isAutralianType, but it only counts when isAutralianType is
     * 2.
     */
    private int isWorkPermitType = 0;

    /**
     * Always held as yyyy-MM-dd, while the on-screen field shows dd/MM/yyyy; the date dialog and
     * the CMD_4_3 request both read this field, not the text view.
     */
    private String expiryDate;

    @Override
    public void installViews() {
        super.installViews();
        // The file name is fixed as id.jpg in the app's own pictures directory, so every capture
        // targets the same path.
        saveImagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "/images" + File.separator + "id.jpg";
        mPickPictureController = new PickPictureController(saveImagePath, mContext, this);
        // Falls back to null when there is no user info, which skips all pre-filling and leaves
        // both answers unselected.
        LicenseEntity license = (User.getInstance().getUserInfo()!=null?User.getInstance().getUserInfo().getLicense():null);
        if(license!=null){
            documentNumEtv.setText(User.getInstance().getUserInfo().getLicense().getNumber());
            // The stored expiry date comes in one of three shapes, told apart by its separator:
            // dashed yyyy-MM-dd is kept as is, slashed dd/MM/yyyy is converted for storage, and a
            // value with no separator is read as yyyyMMdd. Each branch sets expiryDate in
            // yyyy-MM-dd and the field in dd/MM/yyyy.
            if(!Utils.isBlankStr(license.getDateExpired())&&license.getDateExpired().contains("-")){
                expiryDate = license.getDateExpired();
                expiryDateEtv.setText(Utils.formatDateFromPattern("yyyy-MM-dd", license.getDateExpired(), "dd/MM/yyyy"));
            }else if(!Utils.isBlankStr(license.getDateExpired())&&license.getDateExpired().contains("/")){
                expiryDate = Utils.formatDateFromPattern("dd/MM/yyyy", license.getDateExpired(), "yyyy-MM-dd");
                expiryDateEtv.setText(license.getDateExpired());
            }else if(!Utils.isBlankStr(license.getDateExpired())) {
                expiryDate = Utils.formatDateFromPattern("yyyyMMdd", license.getDateExpired(), "yyyy-MM-dd");
                expiryDateEtv.setText(Utils.formatDateFromPattern("yyyyMMdd", license.getDateExpired(), "dd/MM/yyyy"));
            }

            //国籍
            if (!Utils.isBlankStr(license.getNumber()) && !Utils.isBlankStr(license.getDateExpired())) {
                if ("AU".equalsIgnoreCase(license.getNationality())) {
                    isAutralianType = 1;
                } else {
                    isAutralianType = 2;
                    // The work-permit answer is pre-selected only for non-AU licenses, matching
                    // the form, which shows that question only after a "no" to citizenship.
                    isWorkPermitType = license.isWorkPermit()?1:2;
                }
            }
        }

        // Syncs the radio icons and the work-permit section with the pre-filled state; when the
        // state is 0 the layout's defaults are left untouched.
        if(isAutralianType==1){
            isAustralianIv.setImageResource(R.drawable.ic_navigation_selected);
            notAustralianIv.setImageResource(R.drawable.ic_navigation_unselect);
            workPermitContentView.setVisibility(View.GONE);
        }else if (isAutralianType == 2) {
            isAustralianIv.setImageResource(R.drawable.ic_navigation_unselect);
            notAustralianIv.setImageResource(R.drawable.ic_navigation_selected);
            workPermitContentView.setVisibility(View.VISIBLE);
            if (isWorkPermitType == 1) {
                workPermitIv.setImageResource(R.drawable.ic_navigation_selected);
                notWorkPermitIv.setImageResource(R.drawable.ic_navigation_unselect);
            } else if (isWorkPermitType == 2) {
                workPermitIv.setImageResource(R.drawable.ic_navigation_unselect);
                notWorkPermitIv.setImageResource(R.drawable.ic_navigation_selected);
            }
        }
        knowledgeBaseBtn.setText("Knowledge Base");
    }

    /**
     * Colours the whole info text grey and turns the first occurrence of "Knowledge Base" into a
     * link that opens the same web page as the knowledge base button.
     */
    void setKnowledgeBaseLink() {
        Clickable clickable = new Clickable(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.open(VerificationExplainActivity.this, "Knowledge Base", UrlConstant.KNOWLEDGEBASEVERURL, false);
            }

        });
        String str = getString(R.string.ver_information_str);

        SpannableString sp = new SpannableString(str);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.c7)), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
        // The span covers the 14 characters of that phrase, so the string resource must contain it
        // exactly for the link to land on the right text.
        sp.setSpan(clickable, str.toString().indexOf("Knowledge Base"), str.toString().indexOf("Knowledge Base") + 14,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        verInformationTv.setText(sp);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        verInformationTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Sends span taps to a wrapped listener and draws the link underlined in the main colour,
     * which overrides the grey foreground span laid over the whole text.
     */
    class Clickable extends ClickableSpan {
        private View.OnClickListener listener;

        public Clickable(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
            ds.setColor(mContext.getResources().getColor(R.color.c1_main_color));
        }
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        ver_exp_upload_btn.setOnClickListener(this);
        verificationExampleBtn.setOnClickListener(this);
        // A tap on the background view hides the soft keyboard.
        verificationView.setOnClickListener(this);
        expiryDateBtn.setOnClickListener(this);
        knowledgeBaseBtn.setOnClickListener(this);
        isAustralianView.setOnClickListener(this);
        notAustralianView.setOnClickListener(this);
        workPermitView.setOnClickListener(this);
        notWorkPermitView.setOnClickListener(this);
    }

    @Override
    public void frameworkInitTabBar() {
        super.frameworkInitTabBar();
        // The navigation bar shows only its left button, with upload_id as the title.
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.upload_id);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verificationView:
                SCKeyboardUtil.hideKeyboard(this);
                break;
            // The upload button and the example button share one path: both run the same checks
            // and then open the picture source dialog.
            case R.id.ver_exp_upload:
            case R.id.verificationExampleBtn:
                //验证数据
                if (!ValidateFactory.validateNotBank(documentNumEtv, expiryDateEtv)) {
                    showTip(getString(R.string.please_enter_number));
                    return;
                }

                // Citizenship must be answered, and a non-citizen must also answer the work-permit
                // question. Only after both checks pass is a photo requested.
                if(isAutralianType==0) {
                    showTip(String.format("Please select '%s'.",getString(R.string.are_you_australian_citizen)));
                    return;
                }else if(isAutralianType==2 && isWorkPermitType==0) {
                    showTip(String.format("Please select '%s'.",getString(R.string.do_you_working_in_australia)));
                    return;
                }


                mPickPictureController.showPickPicDialog();
                break;
            case R.id.knowledge_base_btn:
                WebViewActivity.open(this, "Knowledge Base", UrlConstant.KNOWLEDGEBASEVERURL, false);
                break;
            case R.id.is_australian_linearlayout:
                isAutralianType = 1;
                isAustralianIv.setImageResource(R.drawable.ic_navigation_selected);
                notAustralianIv.setImageResource(R.drawable.ic_navigation_unselect);
                workPermitContentView.setVisibility(View.GONE);
                break;
            case R.id.not_australian_linearlayout:
                // Choosing "no" shows the work-permit question but keeps any earlier work-permit
                // answer; choosing "yes" hides the question without clearing it, and
                // executeCMD_4_3 ignores it then.
                isAutralianType = 2;
                isAustralianIv.setImageResource(R.drawable.ic_navigation_unselect);
                notAustralianIv.setImageResource(R.drawable.ic_navigation_selected);
                workPermitContentView.setVisibility(View.VISIBLE);
                break;
            case R.id.work_permit_linearlayout:
                isWorkPermitType = 1;
                workPermitIv.setImageResource(R.drawable.ic_navigation_selected);
                notWorkPermitIv.setImageResource(R.drawable.ic_navigation_unselect);
                break;
            case R.id.not_work_permit_linearlayout:
                isWorkPermitType = 2;
                workPermitIv.setImageResource(R.drawable.ic_navigation_unselect);
                notWorkPermitIv.setImageResource(R.drawable.ic_navigation_selected);
                break;
            case R.id.expiry_date_btn:
                showDateDialog();
                break;
        }
    }

    /**
     * Opens a date picker starting at the current expiry date, or today if none is set, and on
     * confirm stores the choice in both the field and expiryDate.
     */
    void showDateDialog(){
        // A one-element array lets the dialog factory hand back the DatePicker it builds, so the
        // confirm listener can read it.
        final DatePicker[] datePicker = new DatePicker[1];
        Calendar calendar = Calendar.getInstance();
        if(StringUtils.isNotEmpty(expiryDate)){
            calendar.setTimeInMillis(Utils.formatDateStringToLong("yyyy-MM-dd",expiryDate));
        } else{
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        int[] startCondition = new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)};
        CommonDialog mCommonDialog = DialogUtils.createDatePickerDialog(mContext, startCondition, datePicker);
        mCommonDialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // DatePicker months are zero-based, so picker month 2 becomes 3 here. The parts
                // are joined without zero padding before being reformatted for display.
                expiryDate = datePicker[0].getYear() + "-" + (datePicker[0].getMonth() + 1) + "-" + datePicker[0].getDayOfMonth();
                expiryDateEtv.setText(Utils.formatDateFromPattern("yyyy-MM-dd",expiryDate,"dd/MM/yyyy"));
            }
        });
        mCommonDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // The picture controller handles the camera or gallery result and calls back with the path
        // of the chosen image, which is then shown for preview.
        mPickPictureController.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {
            @Override
            public void onCallBack(String filePath, Object... args) {
                L.d(DEBUG_TAG, "filePath", filePath, args);

                showPreviewImg(filePath);
            }
        });
    }

    /**
     * Swaps the form for an image preview. The preview view is created and added once, then reused
     * on later picks.
     */
    void showPreviewImg(final String filePath) {
        if(previewView==null) {
            previewView = new VerificationImgPreviewView(mContext);
            previewContentView.addView(previewView);
        }
        previewContentView.setVisibility(View.VISIBLE);
        contentScrollview.setVisibility(View.GONE);
        previewView.setImage(BitmapFactory.decodeFile(filePath));
        // The listeners are set again on each call, so upload always uses the newest path. Retake
        // reopens the picker, and its result comes back through onActivityResult into this method
        // again.
        previewView.setRetakeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPickPictureController.showPickPicDialog();
            }
        });

        previewView.setUploadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImage(filePath);
            }
        });
    }

    /**
     * Uploads the image, and on success submits the form data with the returned file id.
     */
    private void uploadImage(final String path){
        // The upload button is disabled to stop repeated taps. A handler on the calling thread
        // turns it back on after 1000 ms, and the upload callback also turns it back on, whichever
        // comes first.
        previewView.setUploadBEnable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                previewView.setUploadBEnable(true);
            }
        },1000);
        ImageDataManager.getInstance().executeUploadFile(this,true,false, path, new Request.CallBack<InPacketEntity2_3>() {
            @Override
            public void onCallBack(boolean isSuccess, InPacketEntity2_3 var) {
                previewView.setUploadBEnable(true);
                // On failure nothing more happens beyond re-enabling the button, and the preview
                // stays on screen so the user can retry.
                if(isSuccess){
                    executeCMD_4_3(String.valueOf(var.getId()));
                }
            }
        });

    }

    private void executeCMD_4_3(String imageFileId){
        // Uses the stored answers, not the visible section. For example, if the user picks "no"
        // and "has a permit" (2 and 1) and then switches to "yes" (1), workPermit is sent as 0 and
        // nationality as "AU".
        boolean isWorkPermit = isAutralianType==2 && isWorkPermitType==1; //是否持有工作签证
        OutPacketEntity4_3 outPacketEntity = new OutPacketEntity4_3(imageFileId, documentNumEtv.getText(),
                expiryDate,
                isAutralianType==1?"AU":"", //国籍 不是澳洲国籍传空字符串，是的话传AU
                isWorkPermit?1:0); //workPermit  1 获得工作签证， 0 没获得工作签证

        // When the command succeeds, RESULT_OK is returned with an empty intent to the activity
        // that started this one for a result, and the screen closes.
        new CommonCMDTask<Object> (this, true, true, CMDType.CMD_4_3) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<Object> var) {

                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        }.execute(outPacketEntity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PickPictureController.requestPermissionCamera) {
            if (Utils.verifyPermissions(grantResults)) {
                mPickPictureController.startCameraTake();
            }
        }else if (requestCode == PickPictureController.requestPermissionPhoto) {
            if (Utils.verifyPermissions(grantResults)) {
                mPickPictureController.startChoicePhoto();
            }
        }
    }

}
