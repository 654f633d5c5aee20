package au.com.ixtenex.view.vehicle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.Transportation;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.register.VehicleNewActivity;
import au.com.ixtenex.view.ClearEditTextView;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

/**
 * Form of one vehicle: its type (exactly one), make, model, plate number and picture (see
 * VehicleFormBaseView), and its insurance: type, company, policy number, expiry date and a picture
 * of the document. The type is the vehicle code used across the app (see ShiftJob.getVehicleResId):
 * 32 car, 16 hatch, 512 SUV, 256 wagon, 128 ute, 4 truck, 64 van. The insurance type, company and
 * date pickers belong to the VehicleNewActivity given to initActivity; their results are written
 * into the public fields.
 */
public class TransportationNewView extends VehicleFormBaseView {

    private static final String[] TYPE_NAMES = {"Car", "Hatch", "SUV", "Wagon", "Ute", "Truck", "Van"};
    private static final int[] TYPE_CODES = {32, 16, 512, 256, 128, 4, 64};

    @InjectView(id = R.id.insurance_type_etv)
    public ClearEditTextView insuranceEtv;
    @InjectView(id = R.id.insurance_type_btn)
    private Button insuranceBtn;
    @InjectView(id = R.id.insurance_company_etv)
    public ClearEditTextView companyEtv;
    @InjectView(id = R.id.insurance_company_btn)
    private Button companyBtn;
    @InjectView(id = R.id.insurance_policy_number_etv)
    public ClearEditTextView policyNumberEtv;
    @InjectView(id = R.id.insurance_expiry_date_etv)
    public ClearEditTextView expiryDateEtv;
    @InjectView(id = R.id.insurance_expiry_date_btn)
    private Button expiryDateBtn;
    @InjectView(id = R.id.insurance_img_container)
    private View insuranceImgContainer;
    @InjectView(id = R.id.insurance_upload_flag_view)
    public View insuranceUploadFlagView;
    @InjectView(id = R.id.insurance_document_img)
    public ImageView insuranceDocumentIV;

    private RadioButton[] typeButtons = new RadioButton[TYPE_CODES.length];
    private VehicleNewActivity mActivity;

    public TransportationNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TransportationNewView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Ticking one type unticks the others.
     */
    private void initViews() {
        CompoundButton.OnCheckedChangeListener single = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    return;
                }
                for (RadioButton button : typeButtons) {
                    if (button != buttonView) {
                        button.setChecked(false);
                    }
                }
            }
        };
        for (int i = 0; i < TYPE_CODES.length; i++) {
            typeButtons[i] = new RadioButton(mContext);
            typeButtons[i].setText(TYPE_NAMES[i]);
            typeButtons[i].setOnCheckedChangeListener(single);
            vehicleTypeLayout.addView(typeButtons[i]);
        }
    }

    /**
     * The pickers open over this activity; it must be set before the insurance buttons are used.
     */
    public void initActivity(final VehicleNewActivity activity) {
        mActivity = activity;
        insuranceBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_VEHICLEINSURANCE, mActivity.INSURANCE_REQUEST_CODE);
            }
        });
        companyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_INSURANCECOMPANY, mActivity.INSURANCECOMPANY_REQUEST_CODE);
            }
        });
        expiryDateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SCKeyboardUtil.hideKeyboard(mActivity);
                mActivity.showDateDialog();
            }
        });
    }

    /**
     * Ticks the type with this code; an unknown code leaves every type unticked.
     */
    public void setTransportationInfo(int type) {
        for (int i = 0; i < TYPE_CODES.length; i++) {
            typeButtons[i].setChecked(TYPE_CODES[i] == type);
        }
    }

    /**
     * The chosen type code, or 0 when none is ticked.
     */
    public int getTransportationType() {
        for (int i = 0; i < TYPE_CODES.length; i++) {
            if (typeButtons[i].isChecked()) {
                return TYPE_CODES[i];
            }
        }
        return 0;
    }

    /**
     * The chosen type as the runner's transportation flags.
     */
    public Transportation getTransportationInfo() {
        Transportation transportation = new Transportation();
        switch (getTransportationType()) {
            case 32:
                transportation.setCar(true);
                break;
            case 16:
                transportation.setHatch(true);
                break;
            case 512:
                transportation.setSuv(true);
                break;
            case 256:
                transportation.setWagon(true);
                break;
            case 128:
                transportation.setUte(true);
                break;
            case 4:
                transportation.setTruck(true);
                break;
            case 64:
                transportation.setVan(true);
                break;
        }
        return transportation;
    }

    /**
     * 1 when a type is ticked, 0 when none is.
     */
    public int getCheckNum() {
        return getTransportationType() == 0 ? 0 : 1;
    }

    public void setVehicleClickImageUploadListener(View.OnClickListener listener) {
        setClickImageUploadListener(listener);
    }

    public void setInsuranceClickImageUploadListener(View.OnClickListener listener) {
        insuranceImgContainer.setOnClickListener(listener);
    }

    public ClearEditTextView getInsuranceEtv() {
        return insuranceEtv;
    }

    public ClearEditTextView getCompanyEtv() {
        return companyEtv;
    }

    public ClearEditTextView getPolicyNumberEtv() {
        return policyNumberEtv;
    }

    public ClearEditTextView getExpiryDateEtv() {
        return expiryDateEtv;
    }
}
