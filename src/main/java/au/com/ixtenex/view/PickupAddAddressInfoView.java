/*
 * Wraps an address entry form with fields for address type, unit, street details, suburb, state,
 * postcode, contact name and contact number, plus a submit button. Callers fill it with
 * setAddressInfo and the setters, and attach listeners for the address type and state pickers and
 * for the street details field. Values are read back through the getters. checkData checks the
 * required fields and turns the address type and state hints red when they are empty; the
 * default-hint-color methods set those hints back after a picker fills them. The two next-focus
 * methods move focus to the unit field and open the keyboard.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.validate.ValidateFactory;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

public class PickupAddAddressInfoView extends SCBaseView {
    @InjectView(id = R.id.fscrollView)
    private FScrollView fScrollView;
    @InjectView(id = R.id.addressTypeTv)
    private TextView addressTypeTv;
    @InjectView(id = R.id.unit_EditTextView)
    private ClearEditTextView unitView;
    @InjectView(id = R.id.addrDetailsView)
    private ClearEditTextView addressDetailView;
    @InjectView(id = R.id.suburbView)
    private ClearEditTextView suburbView;
    @InjectView(id = R.id.stateTv)
    private TextView stateTv;
    @InjectView(id = R.id.postcodeView)
    private ClearEditTextView postCodeView;
    @InjectView(id = R.id.contactNameEtv)
    private ClearEditTextView contactNameEtv;
    @InjectView(id = R.id.contactNumEtv)
    private ClearEditTextView contactNumTv;
    @InjectView(id = R.id.addressSubmitBtn)
    private Button submitBtn;
    @InjectView(id = R.id.empty_address_irn_tv)
    private TextView emptyAddressIrnTv;

    public PickupAddAddressInfoView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Only non-blank values overwrite a field, so blank or null parts of the address keep whatever
     * is already typed; a null address changes nothing. Address type and contact fields are never
     * touched here.
     */
    public void setAddressInfo(Address address) {
        if(address != null){
            if(!Utils.isBlankStr(address.getSuburb())){
                suburbView.setText(address.getSuburb());
            }
            if(!Utils.isBlankStr(address.getAddress1())){
                addressDetailView.setText(address.getAddress1());
            }
            if (!Utils.isBlankStr(address.getPostcode())) {
                postCodeView.setText(address.getPostcode());
            }
           if(!Utils.isBlankStr(address.getState())){
               stateTv.setText(address.getState());
            }
            if(!Utils.isBlankStr(address.getUnit())){
                unitView.setText(address.getUnit());
            }
        }
    }

    /**
     * Called from the constructor but does no work.
     */
    void initViews() {

    }

    /**
     * All three checks run before combining, with no early return, so the street details, suburb
     * and postcode check and both hint colours are applied in one call even when an earlier check
     * fails.
     */
    public boolean checkData() {
        boolean dataOk = ValidateFactory.validateNotBank(addressDetailView, suburbView, postCodeView);
        boolean addressTypeOk = true;
        // Empty address type text fails the check; the red hint only shows while the field stays
        // empty.
        if (!StringUtils.isNotEmpty(addressTypeTv.getText())) {
            addressTypeOk = false;
            addressTypeTv.setHintTextColor(mContext.getResources().getColor(R.color.red));
        }
        boolean stateOk = true;
        if (!StringUtils.isNotEmpty(stateTv.getText())) {
            stateOk = false;
            stateTv.setHintTextColor(mContext.getResources().getColor(R.color.red));
        }
        return dataOk && addressTypeOk && stateOk;
    }

    public void setAddressDetailText(String value) {
        addressDetailView.setText(value);
    }

    public String getAddressDetailText() {
        // Returns the inner field's text as a String; unlike getUnit, there is no null guard.
        return addressDetailView.getText();
    }

    public String getSuburb() {
        return suburbView.getText();
    }

    public String getPostCode() {
        return postCodeView.getText();
    }

    public void setState(String state) {
        this.stateTv.setText(state);
    }

    /**
     * Resets the state hint to the default text colour after checkData marked it red.
     */
    public void setStateHintDefaultColor() {
        this.stateTv.setHintTextColor(mContext.getResources().getColor(R.color.default_text_color));
    }

    /**
     * Meant to be called after the state is chosen: focus goes to the unit field and the keyboard
     * opens.
     */
    public void setStateNextFocus() {
        //Move focus to the unit field and show the keyboard
        unitView.setNextFocusDownId(R.id.unit_EditTextView);
        unitView.requestFocus();
        // The new Handler is bound to the calling thread's Looper, so this must be called on a
        // thread that has one, such as the UI thread; the keyboard opens 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SCKeyboardUtil.showKeyboard(mContext, unitView.getInput());
            }
        }, 200L);
    }

    public String getState() {
        // Reads the TextView text as a String; when the field is empty this gives an empty string.
        return stateTv.getText().toString();
    }

    public String getUnit() {
        // A null unit comes back as "" so callers can join it into an address string safely.
        return unitView.getText() != null ? unitView.getText() : "";
    }

    public void setAddressTypeDefaultHintColor() {
        // The address type hint resets to colour c3, while the state hint resets to
        // default_text_color.
        this.addressTypeTv.setHintTextColor(mContext.getResources().getColor(R.color.c3));
    }

    /**
     * Does the same as setStateNextFocus, but runs after the address type is chosen.
     */
    public void setAddressTypeNextFocus() {
        //Move focus to the unit field and show the keyboard
        unitView.setNextFocusDownId(R.id.unit_EditTextView);
        unitView.requestFocus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SCKeyboardUtil.showKeyboard(mContext, unitView.getInput());
            }
        }, 200L);
    }

    public void setAddressType(String addressType) {
        addressTypeTv.setText(addressType);
    }

    public String getAddressType() {
        return addressTypeTv.getText().toString();
    }

    public String getContactName() {
        return contactNameEtv.getText();
    }

    public String getContactNumber() {
        return contactNumTv.getText();
    }

    public void setSubmitClickListener(View.OnClickListener onClickListener) {
        submitBtn.setOnClickListener(onClickListener);
    }

    public void setAddressTypeClickListener(View.OnClickListener onClickListener) {
        addressTypeTv.setOnClickListener(onClickListener);
    }

    public void setStateClickListener(View.OnClickListener onClickListener) {
        stateTv.setOnClickListener(onClickListener);
    }

    public void setAddressDetailFocusChangeListener(View.OnFocusChangeListener focusChangeListener) {
        // The listener goes on the inner input field rather than the wrapper, so it fires when the
        // text field itself gains or loses focus.
        this.addressDetailView.getInput().setOnFocusChangeListener(focusChangeListener);
    }

    public void setAddressDetailClickListener(View.OnClickListener onClickListener) {
        this.addressDetailView.getInput().setOnClickListener(onClickListener);
    }
    public void setAddressDetailClearClickListener(View.OnClickListener onClickListener){
        this.addressDetailView.setClearBtnClickListener(onClickListener);
    }
    /**
     * Also shows the right-side state button of the street details field;
     * hideAddressDetailSearchState hides it again.
     */
    public void setAddressSelectAllOnFocus(boolean selectAllOnFocus){
        this.addressDetailView.getInput().setSelectAllOnFocus(selectAllOnFocus);
        this.addressDetailView.showRightStateBtn();
    }
    public void hideAddressDetailSearchState(){
        this.addressDetailView.hideRightStateBtn();
    }
}
