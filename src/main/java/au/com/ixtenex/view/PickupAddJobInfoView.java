/*
 * Holds the form for one pick-up job: parcel type picker, item count, reference number with a scan
 * button, authority-to-leave and picked-up toggles, parcel photo, and add-another and submit
 * buttons. The constructor sizes the photo area from the screen width, limits the item count to
 * numbers and sets the default toggle states. Callers attach click listeners, fill fields through
 * the setters and read them back through the getters. checkData validates the item count and
 * parcel type before submitting.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import au.com.ixtenex.R;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.validate.ValidateFactory;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class PickupAddJobInfoView extends SCBaseView {
    @InjectView(id = R.id.job_type_tv)
    private TextView jobTypeTv;
    @InjectView(id = R.id.item_num_etv)
    private ClearEditTextView itemNumEtv;
    @InjectView(id = R.id.reference_num_etv)
    private ClearEditTextView referenceNumEtv;
    @InjectView(id = R.id.authority_leave_toggle)
    private CustomeToggleView authorityLeaveToggle;
    @InjectView(id = R.id.mark_as_pickedup_toggle)
    private CustomeToggleView pickedUpToggle;
    @InjectView(id = R.id.parcel_img_container)
    private FrameLayout parcelImgContainerV;
    @InjectView(id = R.id.parcel_document_img)
    private ImageView parcelDocumentIv;
    @InjectView(id = R.id.parcel_upload_flag_view)
    private LinearLayout parcelUploadFlagView;
    @InjectView(id = R.id.scan_reference_num_iv)
    private ImageView scanReferenceNumIv;
    @InjectView(id = R.id.add_another_job_btn)
    private Button addAnotherJobBtn;
    @InjectView(id = R.id.submit_job_btn)
    private Button submitJobBtn;
    /**
     * Used only in initViews to measure the screen width, so it must be assigned before initViews
     * runs.
     */
    private FragmentActivity mAct;

    /**
     * mAct is stored before initViews is called, because initViews needs it for the screen width.
     */
    public PickupAddJobInfoView(Context context,FragmentActivity fragmentActivity) {
        super(context);
        mAct = fragmentActivity;
        initViews();
    }

    void initViews() {
        // The photo container fills the width and is as tall as the screen width minus 40 dp; for
        // example, a 1080 px screen where 40 dp comes to 120 px gives a 960 px tall area.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Utils.getScreenWidth(mAct) - Utils.dipToPixels(mContext, 40));
        this.parcelImgContainerV.setLayoutParams(params);
        // The item count field opens a number keyboard.
        this.itemNumEtv.getInput().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Authority to leave starts off and marked-as-picked-up starts on.
        authorityLeaveToggle.setCheck(false);
        this.pickedUpToggle.setCheck(true);
    }

    public void setParcelType(String parcelType) {
        // A null type leaves the earlier choice in place; any other value, even "", replaces it
        // and resets the hint colour from red.
        if (parcelType == null) {
            return;
        }
        jobTypeTv.setText(parcelType);
        jobTypeTv.setHintTextColor(mContext.getResources().getColor(R.color.default_text_color));
    }

    public String getParcelType() {
        return jobTypeTv.getText().toString();
    }

    /**
     * Blank counts as 1. Any other text goes to parseInt; text that does not fit in an int also
     * counts as 1.
     */
    public int getItemNumber() {
        int number = 1;
        if (Utils.isBlankStr(itemNumEtv.getText())) {
            number = 1;
        } else {
            try {
                // For example, "12" gives 12, and "99999999999" is too large for an int, so it
                // gives 1.
                number = Integer.parseInt(itemNumEtv.getText());
            } catch (NumberFormatException e) {
                number = 1;
            }
        }
        return number;
    }

    /**
     * 0 is shown as "1", so the field never shows a zero count; other values, negatives included,
     * are written as they are.
     */
    public void setItemNum(int number) {
        if (number == 0) {
            number = 1;
        }
        itemNumEtv.setText(number + "");
    }

    /**
     * A blank or null reference clears the field instead of keeping old text.
     */
    public void setRefNumber(String refNumber) {
        if (!Utils.isBlankStr(refNumber)) {
            referenceNumEtv.setText(refNumber);
        } else {
            referenceNumEtv.setText("");
        }
    }
       public String getReNumber(){
        return referenceNumEtv.getText();
    }

    public boolean isAuthorityToLeave() {
        return authorityLeaveToggle.ischecked();
    }

    public boolean isPickedUp() {
        return pickedUpToggle.ischecked();
    }

    /**
     * The photo replaces the upload placeholder, and nothing in this class shows the placeholder
     * again.
     */
    public void setParcelBitmap(Bitmap bmp) {
        parcelDocumentIv.setImageBitmap(bmp);
        parcelDocumentIv.setVisibility(VISIBLE);
        parcelUploadFlagView.setVisibility(GONE);
    }

    public void setParcelTypeClickListener(View.OnClickListener onClickListener) {
        this.jobTypeTv.setOnClickListener(onClickListener);
    }

    public void setParcelImgClickListener(View.OnClickListener onClickListener) {
        this.parcelImgContainerV.setOnClickListener(onClickListener);
    }

    public void setScanCodeClickListener(View.OnClickListener onClickListener) {
        this.scanReferenceNumIv.setOnClickListener(onClickListener);
    }
    public void setAddAnotherClickListener(View.OnClickListener onClickListener){
        this.addAnotherJobBtn.setOnClickListener(onClickListener);
    }
    public void setSubmitJobClickListener(View.OnClickListener onClickListener){
        this.submitJobBtn.setOnClickListener(onClickListener);
    }
    /**
     * Both checks run before combining, so an empty parcel type still turns its hint red when the
     * item count fails too.
     */
    public boolean checkData(){
        boolean dataOk = ValidateFactory.validateNotBank(itemNumEtv);
        boolean itemTypeOk = true;
        if (!StringUtils.isNotEmpty(jobTypeTv.getText())) {
            itemTypeOk = false;
            jobTypeTv.setHintTextColor(mContext.getResources().getColor(R.color.red));
        }
        return dataOk && itemTypeOk;
    }
}
