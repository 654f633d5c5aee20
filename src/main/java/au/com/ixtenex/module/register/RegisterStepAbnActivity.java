/*
 * Collects a user's ABN details during registration: company name, business structure, ABN, GST
 * registration and invoice agreement. installViews prefills the fields from the User singleton's
 * cached info. registerEvents wires the structure picker, the agreement mark, two web links and
 * the save button. paramsToSubmit validates the input, maps the structure label to a number and
 * sends it with CommonCMDTask under CMD_2_2_0. The structure comes back from
 * SearchviewFilterActivity through onActivityResult, and a successful reply replaces the cached
 * user info, broadcasts a register push over RxBus and closes the screen.
 */
package au.com.ixtenex.module.register;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2_0;
import au.com.ixtenex.model.outpacket.outPacket2_2.AbnAndGstOutPacketEntity;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.ColorClickTextView;
import au.com.ixtenex.util.ColorClickTypeBean;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.view.ClearEditTextView;
import au.com.ixtenex.view.CustomeToggleView;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.util.RegisterPushEntity;
import com.seldatix.task.util.RxBus;
import com.seldatix.task.util.RxBusUtils;

import java.util.ArrayList;
import java.util.List;

public class RegisterStepAbnActivity extends AbsBaseActivity {

    @InjectView(id = R.id.step_company_name_etv)
    private ClearEditTextView companyNameEtv;
    @InjectView(id = R.id.step_business_etv)
    private ClearEditTextView businessEtv;
    @InjectView(id = R.id.business_type_btn)
    private Button businessBtn;
    @InjectView(id = R.id.step_abn_etv)
    private ClearEditTextView abnEtv;
    @InjectView(id = R.id.step_registered_for_toggle)
    private CustomeToggleView registeredToggle;
    @InjectView(id = R.id.common_btn)
    private Button saveBtn;
    @InjectView(id = R.id.ivSelected)
    private ImageView ivSelected;
    @InjectView(id = R.id.gstKBText)
    private TextView gstKBText;
    @InjectView(id = R.id.tvColorClick)
    private ColorClickTextView tvColorClick;
    /**
     * Request code passed to startActivityForResult for the business-structure picker;
     * onActivityResult applies a result only when its code equals this one.
     */
    private final int BUSINESS_REQUEST_CODE = 1;
    /**
     * Clickable ranges handed to tvColorClick by initProtocol; each bean's type is passed back to
     * onTextClick to choose which link to open.
     */
    private List<ColorClickTypeBean> colorClickTypeBeanList=new ArrayList<>();

    @Override
    public void installViews() {
        super.installViews();

        businessEtv.setShowClearBtn(false);
        businessEtv.setInputGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        abnEtv.setShowClearBtn(false);
        abnEtv.setInputGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        companyNameEtv.setInputGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        companyNameEtv.setShowClearBtn(false);

        registeredToggle.setTitle(Utils.getString(R.string.register_for_gst));
        saveBtn.setText(getString(R.string.save));

        // With no cached user info, every field keeps its layout default. Codes 1, 2 and 3 map to
        // the same labels that paramsToSubmit maps back, so the strings must stay identical in
        // both places. Any other code leaves the field empty, and saving then stops at the
        // business-structure tip.
        if (User.getInstance().getUserInfo() != null) {
            if (StringUtils.isNotEmpty(User.getInstance().getUserInfo().getAbn())) {
                abnEtv.setText(User.getInstance().getUserInfo().getAbn());
            }
            if (StringUtils.isNotEmpty(User.getInstance().getUserInfo().getCompanyName())) {
                companyNameEtv.setText(User.getInstance().getUserInfo().getCompanyName());
            }
            registeredToggle.setCheck(User.getInstance().getUserInfo().isRegisteredGst());
            if (1 == User.getInstance().getUserInfo().getBusinessStructure()) {
                businessEtv.setText("Company");
            } else if (2 == User.getInstance().getUserInfo().getBusinessStructure()) {
                businessEtv.setText("Partnership");
            } else if (3 == User.getInstance().getUserInfo().getBusinessStructure()) {
                businessEtv.setText("Sole trader");
            }
            ivSelected.setSelected(User.getInstance().getUserInfo().isInvoiceAgreed());
        }
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();

        mNaviBarView.setTitle(getString(R.string.abn_information));
        initProtocol();
    }

    @Override
    public void registerEvents() {
        super.registerEvents();

        businessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SCKeyboardUtil.hideKeyboard(RegisterStepAbnActivity.this);
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_ABN_BUSINESS_TYPE, BUSINESS_REQUEST_CODE);
            }
        });
        ivSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the agreement mark; its selected state is what paramsToSubmit sends as
                // isAgreed.
                ivSelected.setSelected(!ivSelected.isSelected());
            }
        });
        gstKBText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the GST information URL with an ACTION_VIEW intent, so any app that
                // handles the link can take it.
                Uri uri = Uri.parse(UrlConstant.ABNACCOUNTGSTURL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                RegisterStepAbnActivity.this.startActivity(intent);
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paramsToSubmit();
            }
        });
    }

    /**
     * Builds one clickable range of type 0, from offset 40 to the view's length at this point, and
     * a tap on it opens ABNACCOUNTURL. Any exception while building is logged and swallowed, so
     * the screen still opens.
     */
    private void initProtocol() {
        try {
            ColorClickTypeBean colorClickTypeBean0=new ColorClickTypeBean();
            colorClickTypeBean0.type=0;
            colorClickTypeBean0.start=40;
            colorClickTypeBean0.end=tvColorClick.length();
            colorClickTypeBeanList.add(colorClickTypeBean0);

            tvColorClick.setColorClickString(getResources().getString(R.string.abn_checkout_text))
                    .setIndex(colorClickTypeBeanList)
                    .build()
                    .setOnTextClickListenner(new ColorClickTextView.OnTextClickListenner() {
                        @Override
                        public void onTextClick(int type) {
                            if(type==0){
                                Uri uri = Uri.parse(UrlConstant.ABNACCOUNTURL);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                RegisterStepAbnActivity.this.startActivity(intent);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SamBrown", "ColorClickTextView：" + e.getMessage());
        }
    }

    /**
     * Checks the business structure first and then the ABN, and shows one tip and returns at the
     * first failure. The company name may be empty; whether it is present is sent as
     * hasAbnCompany.
     */
    void paramsToSubmit() {
        String company = companyNameEtv.getText().toString();
        boolean hasAbnCompany = StringUtils.isNotEmpty(company);
        String strBusiness = businessEtv.getText().toString();
        boolean hasBusiness = StringUtils.isNotEmpty(strBusiness);

        String strAbn = abnEtv.getText().toString();
        boolean isAgreed = ivSelected.isSelected();
        boolean isHasGSTNumber = registeredToggle.ischecked();

        if (hasBusiness == false) {
            showTip("Please enter a valid Business structure.");
            return;
        }

        // A blank ABN is accepted only when not registered for GST
        if (!(Utils.isBlankStr(strAbn) && !isHasGSTNumber || ValidateFactory.validateNotBank(abnEtv) && StringUtils.matcherABN(strAbn))) {
            // Reached when neither clause holds: a blank ABN with GST on, or a non-blank ABN that
            // fails validateNotBank or matcherABN, for example GST off with a malformed number.
            showTip("Please enter a valid ABN number.");
            return;
        }

        // Stays 0 when the label matches none of the three, for example text that came from
        // neither installViews nor the picker.
        int intBusiness = 0;
        if ("Company".contentEquals(strBusiness)) {
            intBusiness = 1;
        } else if ("Partnership".contentEquals(strBusiness)) {
            intBusiness = 2;
        } else if ("Sole trader".contentEquals(strBusiness)) {
            intBusiness = 3;
        }

        final AbnAndGstOutPacketEntity entity = new AbnAndGstOutPacketEntity(hasAbnCompany, company,
                intBusiness, strAbn, isAgreed, isHasGSTNumber);

        new CommonCMDTask<InPacketEntity2_2_0>(this, CMDType.CMD_2_2_0) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_2_0> data) {
                // The reply replaces the cached user info before the push is sent, so listeners
                // that read User see the new data; finish then returns to the previous screen.
                InPacketEntity2_2 result = data.getResult();

                User.getInstance().setUserInfo(result);

                RxBusUtils.sendRegisterPush(RegisterPushEntity.RegisterPushFlag.registerNewFlag);
                RegisterStepAbnActivity.this.finish();
            }
        }.execute(entity);
    }


    /**
     * The extra key names here and in onActivityResult must match the ones
     * SearchviewFilterActivity reads and writes; type selects which list it shows.
     */
    void jumpSelectFilterActivity(int type, int requestCode) {
        SCKeyboardUtil.hideKeyboard(this);

        Intent intent = new Intent(mContext, SearchviewFilterActivity.class);
        intent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", type);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, another request code, or a missing or null result each leave the
        // business field unchanged.
        if (resultCode == Activity.RESULT_OK) {
            String result = null;
            if (data != null) {
                result = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
            }

            if (requestCode == BUSINESS_REQUEST_CODE) {
                if (result == null) {
                    return;
                }
                businessEtv.setOriginalHintColor();
                businessEtv.setText(result);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any RxBus subscription held for this activity, so the bus does not keep it after
        // it is destroyed.
        RxBus.getInstance().unSubscribe(this);
    }
}
