/*
 * Backs an address entry form with contact, company, unit, title, state, suburb, postcode and
 * street-detail fields, plus a save toggle and a confirm button. Callers fill it through the
 * setters, attach their own listeners for the state picker, suburb, postcode, address detail and
 * confirm button, and read the values back through the getters. The state field is a TextView
 * filled by setState, while suburb and postcode are plain EditTexts that are also wrapped in
 * WrapValidateTextView helpers. resetView clears every text field and restores the hints, so one
 * instance can be reused for a new address.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import au.com.ixtenex.R;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.WrapValidateTextView;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

public class AddAddressView extends SCBaseView {

    private static String TAG = "AddAddressView";
    @InjectView(id = R.id.saveAddressLayout)
    private View saveAddressLayout;
    @InjectView(id = R.id.switchView)
    private ToggleButton switchView;
    @InjectView(id = R.id.title_EditTextView)
    private ClearEditTextView title_EditTextView;
    @InjectView(id = R.id.contact_name_etv)
    private ClearEditTextView contactName_Etv;
    @InjectView(id = R.id.contact_num_etv)
    private ClearEditTextView contactNum_Etv;
    @InjectView(id = R.id.companyname_EditTextView)
    private ClearEditTextView companyNameEtv;
    @InjectView(id = R.id.companyname_divider)
    private View companyNameDividerView;
    @InjectView(id = R.id.unit_EditTextView)
    public ClearEditTextView unit_EditTextView;
    @InjectView(id = R.id.stateView)
    private TextView stateView;
    @InjectView(id = R.id.subsurbView)
    private EditText subsurbView;
    @InjectView(id = R.id.postCodeView)
    private EditText postCodeView;
    @InjectView(id = R.id.addrDetailsView)
    public ClearEditTextView addrDetailsView;

    /**
     * Created in initViews around subsurbView and postCodeView and exposed to callers.
     */
    public WrapValidateTextView wrapSubsurbView;
    public WrapValidateTextView wrapPostCodeView;
    public WrapValidateTextView wrapAddrDetailView;
    @InjectView(id = R.id.address_confirm_btn)
    private Button addressConfirmBtn;
    /**
     * Id of the address being edited, held only for the caller through setAddrId and getAddrId;
     * the view itself never reads it.
     */
    private int addrId;


    public AddAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AddAddressView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        L.d(TAG, "initViews....");

        addrDetailsView.setShowClearBtn(false);

        // Built once per instance around the same EditTexts that setSubsurb and setPostCode write
        // to.
        wrapSubsurbView = new WrapValidateTextView(subsurbView);
        wrapPostCodeView = new WrapValidateTextView(postCodeView);
    }

    public void showCompanyNameView() {
        companyNameEtv.setVisibility(VISIBLE);
        companyNameDividerView.setVisibility(VISIBLE);
    }


    public void setCompanyName(CharSequence name) {
        companyNameEtv.setText(name);
    }

    public String getCompanyName() {
        return companyNameEtv.getText();
    }

    public String getContactName() {
        return contactName_Etv.getText();
    }

    public void setContactName(CharSequence name) {
        contactName_Etv.setText(name);
    }

    public String getContactNumber() {
        return contactNum_Etv.getText();
    }

    public void setContactNumber(CharSequence number) {
        contactNum_Etv.setText(number);
    }

    public String getUnit() {
        return unit_EditTextView.getText();
    }

    public void setUnit(CharSequence number) {
        // Input that StringUtils.isNotBlank rejects leaves the current unit untouched, so this
        // setter cannot clear the field; resetView clears it with setText directly instead.
        if (!StringUtils.isNotBlank(number))
            return;
        unit_EditTextView.setText(number);
    }

    public void setContactEtvVisible(int visible) {

        contactName_Etv.setVisibility(visible);
        contactNum_Etv.setVisibility(visible);

    }

    /**
     * Returns the street-detail text; the form has no separate first-address-line field.
     */
    public String getAddress1() {

        return getAddrDetails();
    }

    public String getTitle() {
        return title_EditTextView.getText();
    }

    public void setTitle(CharSequence text) {
        title_EditTextView.setText(text);
    }

    public void setTitleViewVisible(int visibility) {
        title_EditTextView.setVisibility(visibility);
    }

    public void setState(CharSequence text) {
        // Setting a state also puts the hint color back to c3, undoing a red hint left by
        // setStateViewHintError.
        stateView.setHintTextColor(mContext.getResources().getColor(R.color.c3));
        stateView.setText(text);
    }

    public String getState() {
        return stateView.getText().toString();
    }

    /**
     * Only the hint color changes, so the red shows only while the state text is empty.
     */
    public void setStateViewHintError() {
        stateView.setHintTextColor(mContext.getResources().getColor(R.color.red));
    }

    public void setSubsurb(CharSequence text) {
        subsurbView.setText(text);
    }

    public String getSubsurb() {
        return subsurbView.getText().toString();
    }

    public void setPostCode(CharSequence text) {
        postCodeView.setText(text);
    }

    public String getPostCode() {
        return postCodeView.getText().toString();
    }

    public void setAddrDetails(CharSequence text) {
        addrDetailsView.setText(text);
    }

    public String getAddrDetails() {
        return addrDetailsView.getText();
    }

    public void setStateViewOnClickListener(OnClickListener listener) {
        stateView.setOnClickListener(listener);
    }

    /**
     * Moves focus to the postcode field and opens the keyboard on it 200 ms later, through a new
     * Handler on the calling thread's looper.
     */
    public void setStateViewNextFocus() {

        postCodeView.setNextFocusDownId(R.id.postCodeView);
        postCodeView.requestFocus();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                SCKeyboardUtil.showKeyboard(mContext, postCodeView);
            }
        }, 200);

    }

    public void setCityViewOnClickListener(OnClickListener listener) {
        subsurbView.setOnClickListener(listener);
    }

    public void setPostCodeViewOnClickListener(OnClickListener listener) {
        postCodeView.setOnClickListener(listener);
    }

    public void setInputClickListener(OnClickListener listener) {
        // The listener goes on the inner input of addrDetailsView, unlike setAddressListener,
        // which sets it on the wrapper view itself.
        addrDetailsView.getInput().setOnClickListener(listener);
    }

    public void setAddressConfirmOnClick(OnClickListener listener) {
        addressConfirmBtn.setOnClickListener(listener);
    }

    public int getAddrId() {
        return addrId;
    }

    public void setAddrId(int id) {
        addrId = id;
    }

    /**
     * Clears all text fields and restores the hint texts, setting the postcode hint back from any
     * mandatory error text; the save switch and addrId are left as they are.
     */
    public void resetView() {
        companyNameEtv.setText("");
        contactName_Etv.setText("");
        contactNum_Etv.setText("");
        unit_EditTextView.setText("");
        title_EditTextView.setText("");
        stateView.setText("");
        subsurbView.setText("");
        postCodeView.setText("");
        addrDetailsView.setText("");

        stateView.setHint(Utils.getString(R.string.state));
        subsurbView.setHint(Utils.getString(R.string.suburb));
        postCodeView.setHint(Utils.getString(R.string.postcode));
        addrDetailsView.setHint(Utils.getString(R.string.mandatory));
    }

    /**
     * Showing the save row also turns the save switch on; hiding it leaves the switch in its
     * current state, which isSave still reports.
     */
    public void setSaveAddressLayoutVisibility(boolean visibility) {
        saveAddressLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
        if (visibility)
            setSave(true);
    }

    public void setSearchImgClickListener(OnClickListener listener) {

        // The search image handler is attached as the clear-button listener of addrDetailsView.
        addrDetailsView.setClearBtnClickListener(listener);
    }

    public void setInputFocusChangeListener(OnFocusChangeListener listener) {
        addrDetailsView.setOnEditFocusChangeListener(listener);
    }

    /**
     * Replaces the postcode hint with the mandatory text in red; resetView later restores the
     * postcode hint text.
     */
    public void setPostCodeEtvErrorHint() {

        postCodeView.setHint(Utils.getString(R.string.mandatory));
        postCodeView.setHintTextColor(getResources().getColor(R.color.red));

    }

    public void setAddressConfirmLayoutVisibility(boolean visibility) {

        addressConfirmBtn.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void selectAllOnFocus() {
        addrDetailsView.getInput().setSelectAllOnFocus(true);
    }

    public void setAddressListener(OnClickListener listener) {

        addrDetailsView.setOnClickListener(listener);
    }

    public boolean isSave() {
        return switchView.isChecked();
    }

    public void setSave(boolean check) {
        switchView.setChecked(check);
    }

    public void requestFocusTitle() {
        title_EditTextView.requestFocus();
    }
}
