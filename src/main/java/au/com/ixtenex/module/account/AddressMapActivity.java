/*
 * Collects an address through an AddAddressView form and saves it on the server: command 2_5_1
 * creates an address, and 2_5_2 updates one that already has a server id. The static open
 * overloads pack their options into a Bundle. frameworkInitBaseData reads that Bundle back into
 * fields, and those fields then decide the title, whether the save checkbox shows, and which path
 * submission takes. A submit validates the form, may ask whether to use the address as pickup or
 * drop-off, and then calls addAddr. A logged-out user goes through two steps. The first saved
 * address reopens this screen as the pickup, and the second goes on to CreateJobActivity with both
 * addresses. A logged-in user gets the address back under RESULT_KEY when the screen was opened
 * for a result. As MapAddressOperation, the activity receives geocoded addresses that fill the
 * form, and it hides the form while the map is open.
 */
package au.com.ixtenex.module.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_5_1;
import au.com.ixtenex.model.inpacket.InPacketEntity2_5_2;
import au.com.ixtenex.model.inpacket.InPacketEntity2_5_5;
import au.com.ixtenex.model.inpacket.InPacketEntity3_1_1;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_5_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_5_2;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.jobs.createjob.CreateJobActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.google.api.AddressItem;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.view.AddAddressView;
import au.com.ixtenex.view.FScrollView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.util.List;

/**
 * 地图选址界面
 */
public class AddressMapActivity extends AbsBaseActivity implements AddressMapFragment.MapAddressOperation {
    /**
     * Extra key under which a successful save puts the resulting InPacketEntity2_5_5 in the result
     * intent, for callers that used openForResult.
     */
    public static final String RESULT_KEY = "AddAddressActivity_RESULT_KEY";
    @InjectView(id = R.id.addressScrollView)
    private FScrollView addressScrollView;
    @InjectView(id = R.id.addAddressView)
    private AddAddressView addAddressView;
    @InjectView(id = R.id.address_submit_btn)
    private Button submitBtn;
    private CommonCMDTask<InPacketEntity3_1_1> mSearchAddrFromGoogleTask;
    //0添加  2更新
    private int isAddAddr = 0;

    /**
     * Address used to prefill the form, or null for a blank new address; its id decides in
     * initViewData whether submit creates or updates.
     */
    private InPacketEntity2_5_5 mAddrDetail;
    // 保存地址checkbox默认隐藏 true=隐藏，false=显示
    private boolean defaultHideSaveAddress = true;
    /**
     * When true, a successful save sets RESULT_OK with the address under RESULT_KEY before
     * finishing; when false, the screen only finishes.
     */
    private boolean isForResult = false;
    /**
     * Request code for the state picker; onActivityResult applies a returned value to the state
     * field only when the code matches this.
     */
    private final int STATE_REQUEST_CODE = 0;
    /**
     * For a logged-out user this also marks the step: null means the screen is collecting the
     * pickup, and non-null means the pickup is known and this is the drop-off.
     */
    private InPacketEntity2_5_5 pickingupAddress = null; //地址地图选址选中的地址
    /**
     * Compared at submit with MyAddressActivity's pick and destination mode constants; any other
     * value saves with no confirmation dialog.
     */
    private int addressMode = 0;   //3:Use picking up address  4:Use drop off address
    boolean isUseAddressForJob = false;  //是否使用地址建job

    /**
     * 打开地址地图选址（返回结果）
     */
    public static void openForResult(Activity activity, boolean saveAddress, int requestCode, int addressMode, InPacketEntity2_5_5 pickOrDropAddress,InPacketEntity2_5_5 entity) {
        // Always opens for a result, so the caller receives the saved address in its
        // onActivityResult under requestCode.
        AddressMapActivity.open(activity, saveAddress, true, requestCode, addressMode, pickOrDropAddress,entity);
    }

    /**
     * 打开地址地图选址（返回结果）
     */
    public static void openForResult(Activity activity, boolean saveAddress, int requestCode,InPacketEntity2_5_5 entity) {
        AddressMapActivity.open(activity, saveAddress, true, requestCode, 0, null, entity);
    }
    /**
     * 打开地址地图选址（普通模式）
     */
    public static void open(Activity activity, InPacketEntity2_5_5 entity) {
        // Passes saveAddress true, so the checkbox stays hidden and a create always sends
        // needSaveAddr 1.
        AddressMapActivity.open(activity, true, false, -1, 0, null, entity);
    }
    /**
     * 打开地址地图选址（普通模式）
     *
     * @param saveAddress defaultHideSaveAddress true:不显示“save address”选择框,使用默认设置直接保存地址
     *                   defaultHideSaveAddress false:显示“save address”选择框
     */
    public static void open(Activity activity, boolean saveAddress) {
        AddressMapActivity.open(activity, saveAddress, false, -1, 0, null, null);
    }

    /**
     * The Bundle keys written here must match the ones frameworkInitBaseData reads. requestCode
     * only matters when isForResult is true, and the other overloads pass -1 otherwise.
     */
    public static void open(Activity activity, boolean saveAddress, boolean isForResult, int requestCode, int addressMode, InPacketEntity2_5_5 pickOrDropAddress, InPacketEntity2_5_5 entity) {
        Intent i = new Intent(activity, AddressMapActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("mAddrDetail", entity);
        bundle.putBoolean("isForResult", isForResult);
        bundle.putBoolean("saveAddress", saveAddress);
        bundle.putInt("addressMode", addressMode);
        bundle.putSerializable("pickingupAddress", pickOrDropAddress);
        i.putExtras(bundle);
        if (isForResult) {
            activity.startActivityForResult(i, requestCode);
        } else {
            activity.startActivity(i);
        }
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        String title = "";
        // A logged-out title depends on the step: with no pickup yet the screen asks for the
        // pickup, and otherwise it asks for the drop-off. A logged-in title depends on whether an
        // address was passed in to edit.
        if (!User.hasLogin()) {
            if (pickingupAddress == null) {
                title = getString(R.string.select_pick_address);
            } else {
                title = getString(R.string.select_drop_off_address);
            }
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, title);
        } else if (mAddrDetail == null) {
            title = getString(R.string.new_address);
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, title);
        } else {
            title = getString(R.string.edit_address);
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, title);
        }
        // The Reset action goes through a confirmation dialog rather than clearing the form at
        // once.
        mNaviBarView.setRightText("Reset");
        mNaviBarView.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetDialog();
            }
        });
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        mAddrDetail = (InPacketEntity2_5_5) getIntent().getSerializableExtra("mAddrDetail");
        // A missing extra defaults to true, which hides the save checkbox and treats the address
        // as one to save.
        defaultHideSaveAddress = getIntent().getBooleanExtra("saveAddress", true);
        isForResult = getIntent().getBooleanExtra("isForResult", false);
        addressMode = getIntent().getIntExtra("addressMode", 0);
        pickingupAddress = (InPacketEntity2_5_5) getIntent().getSerializableExtra("pickingupAddress");
        L.d(DEBUG_TAG, "mAddrDetail=", mAddrDetail);
    }

    @Override
    public void installViews() {
        super.installViews();
        // Keeps the keyboard closed on entry and resizes the window around it when it opens, so
        // the scroll view can still reach fields under the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        addAddressView.selectAllOnFocus();
        addAddressView.showCompanyNameView();
        initViewData();
        initEvent();
    }

    // 初始化界面
    public void initViewData() {

        if (null != mAddrDetail) {

            // An id of 0 means the address has no server record, so it is created with 2_5_1. For
            // example, an entity with id 17 sets isAddAddr to 2, and addAddr later updates id 17
            // through 2_5_2.
            if (mAddrDetail.getId() == 0) {
                isAddAddr = 0;
            } else {
                isAddAddr = 2;
            }

            // Null company name and unit become empty strings; the other fields are passed to the
            // view as they are.
            addAddressView.setCompanyName(mAddrDetail.getCompanyName() != null?mAddrDetail.getCompanyName():"");
            addAddressView.setUnit(mAddrDetail.getUnit() != null ? mAddrDetail.getUnit(): "");
            addAddressView.setAddrDetails(mAddrDetail.getAddress1());
            // The id is kept in the view because addAddr reads it back from there when sending an
            // update.
            addAddressView.setId(mAddrDetail.getId());
            addAddressView.setContactName(mAddrDetail.getContactName());
            addAddressView.setContactNumber(mAddrDetail.getContactNumber());
            addAddressView.setTitle(mAddrDetail.getLabel());
            addAddressView.setState(mAddrDetail.getState());
            addAddressView.setSubsurb(mAddrDetail.getSuburb());
            addAddressView.setPostCode(mAddrDetail.getPostcode());
        } else {
            isAddAddr = 0;
        }

        // Checkbox visibility is the inverse of defaultHideSaveAddress.
        if (defaultHideSaveAddress) {
            addAddressView.setSaveAddressLayoutVisibility(false);
        } else {
            addAddressView.setSaveAddressLayoutVisibility(true);
        }


    }

    /**
     * 注册事件
     */
    void initEvent() {
        //点击隐藏键盘
        addAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SCKeyboardUtil.hideKeyboard(mContext, addressScrollView);
            }
        });
        //选择州
        addAddressView.setStateViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shared search-filter list in state mode; the chosen state comes back
                // through onActivityResult with STATE_REQUEST_CODE.
                Intent intent = new Intent(mContext, SearchviewFilterActivity.class);
                intent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", SearchviewFilterActivity.DATA_TYPE_STATE);
                startActivityForResult(intent, STATE_REQUEST_CODE);
            }
        });


        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission goes ahead only when a state is set and the address, suburb and
                // postcode fields pass ValidateFactory.validateNotBank.
                if (Utils.isBlankStr(addAddressView.getState())) {

                } else {
                    if (ValidateFactory.validateNotBank(addAddressView.addrDetailsView, addAddressView.wrapSubsurbView, addAddressView.wrapPostCodeView)) {
                        // In pick or destination mode the save waits for a Yes in the confirmation
                        // dialog.
                        if(addressMode == MyAddressActivity.EDIT_QUOTE_MODE_CHOOSE_PICK ){
                            showUsePickAddressDialog();
                        } else if (addressMode == MyAddressActivity.EDIT_QUOTE_MODE_CHOOSE_DESTINATION) {
                            showUseDropAddressDialog();
                        }else{
                            addAddr();
                        }
                    }
                }
            }
        });

    }

    //是否确定重置
    void showResetDialog() {
        // Yes clears the form through resetView, and No has a null listener, so it just closes the
        // dialog. Touches outside the dialog do not dismiss it.
        CommonDialog dialog = DialogUtils.createCommonDialog(mContext, this.getString(R.string.reset), this.getString(R.string.reset_msg), this.getString(R.string.yes), this.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resetView();
            }
        }, null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void resetView(){
        addAddressView.resetView();

    }

    /**
     * 是否要用pick up adress
     */
    public void showUsePickAddressDialog(){
        // Yes marks the address for use in the job and saves it; No only clears that flag and
        // sends no request.
        CommonDialog addPayDia = DialogUtils.createCommonDialog(mContext, getString(R.string.select_pick_address), getString(R.string.use_pick_up_address),
                this.getString(R.string.yes), this.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isUseAddressForJob = true;
                        addAddr();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isUseAddressForJob =false;
                    }
                });
        addPayDia.show();
    }
    /**
     * 是否要用drop off adress
     */
    public void showUseDropAddressDialog(){
        // Same flow as the pickup dialog, with drop-off wording.
        CommonDialog addPayDia = DialogUtils.createCommonDialog(mContext, getString(R.string.select_drop_off_address), getString(R.string.use_drop_off_address),
                this.getString(R.string.yes), this.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isUseAddressForJob = true;
                        addAddr();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isUseAddressForJob =false;
                    }
                });
        addPayDia.show();
    }

    /**
     * Any isAddAddr value other than 2 takes the create path. The update path sends the id stored
     * in the view and has no save flag.
     */
    private void addAddr() {
        int needSaveAddr = 0;
        if (2 != isAddAddr) {
            // With the checkbox hidden the flag is always 1; otherwise it follows the checkbox.
            // For example, defaultHideSaveAddress false with the box unchecked sends 0.
            needSaveAddr = defaultHideSaveAddress ? 1 : (addAddressView.isSave() ? 1 : 0);

            executeAddAddrCMD_2_5_1(
                    addAddressView.getUnit(),
                    addAddressView.getTitle(),
                    addAddressView.getAddress1(),
                    addAddressView.getSubsurb(),
                    addAddressView.getState(),
                    addAddressView.getPostCode(),
                    needSaveAddr,
                    addAddressView.getContactName(),
                    addAddressView.getContactNumber(),
                    addAddressView.getCompanyName());
        } else {
            // address2 is sent as an empty string, since the form has no field for it.
            executeCMD_2_5_2(
                    addAddressView.getId(),
                    addAddressView.getUnit(),
                    addAddressView.getTitle(),
                    addAddressView.getAddress1(),
                    "",
                    addAddressView.getSubsurb(),
                    addAddressView.getState(),
                    addAddressView.getPostCode(),
                    addAddressView.getContactName(),
                    addAddressView.getContactNumber(),
                    addAddressView.getCompanyName());
        }
    }

    private void executeAddAddrCMD_2_5_1(String unit, String title, String address1, String suburb, String state, String postcode, int needSaveAddr, String contactName, String contactNumber, String companyName) {
        OutPacketEntity2_5_1 entity = new OutPacketEntity2_5_1(unit, title, address1, suburb, state, postcode, needSaveAddr, contactName, contactNumber, companyName);
        CMDType tmpCmd = CMDType.CMD_2_5_1;
        // A token is requested only for a logged-in user, so a guest can also submit. The flag is
        // set on the CMDType constant before the task is built from it.
        if (User.hasLogin()) {
            tmpCmd.needToken = true;
        } else {
            tmpCmd.needToken = false;
        }
        new CommonCMDTask<InPacketEntity2_5_1>(this, tmpCmd) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_5_1> commonEntity) {
                // The server's Address is copied into an InPacketEntity2_5_5, which is the type
                // passed between screens and returned as the result.
                InPacketEntity2_5_5 destinationAddr = convertInPacketEntity2_5_5(commonEntity.getResult());
                L.d(DEBUG_TAG, destinationAddr);
                if(!User.hasLogin()){//未登录
                    // A null pickup means this was the pickup step, and a non-null one means this
                    // was the drop-off step.
                    if(pickingupAddress == null){//pick up or dropoff addr
                        pickingupAddress = destinationAddr;
                        // Reopens this activity with the new address as the pickup. It passes
                        // saveAddress false so the checkbox shows, opens not for a result, and
                        // uses mode 0. finish drops the current instance so Back does not return
                        // to the pickup form.
                        AddressMapActivity.open(AddressMapActivity.this, false,false, -1, 0, destinationAddr, null);
                        finish();
                    }else{//已有pick up addr，进入创建job界面
                        // Both addresses are now known, so they are handed to job creation.
                        jumpToCreateJob(pickingupAddress, destinationAddr);
                    }
                } else {
                    // For a logged-in user the address is returned only when the caller asked for
                    // a result; the reload flag is set in either case.
                    if (isForResult) {
                        Intent data = new Intent();
                        data.putExtra(RESULT_KEY, destinationAddr);
                        setResult(RESULT_OK, data);
                    }
                    // 通知我的地址页面重新加载原创数据
                    MyAddressActivity.needReLoadData = true;
                    finish();
                }
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_5_1> commonEntity) {
                // Every logic failure of the create command shows this same suburb and postcode
                // message, whatever the response says.
                showTip("Error", "Suburb and postcode do not match.");
            }
        }.execute(entity);
    }

    /**
     * CreateJobActivity reads the two addresses from the extras "pickUpAddress" and
     * "destinationAddress". This screen finishes so it is not left behind job creation.
     */
    public void jumpToCreateJob(InPacketEntity2_5_5 pickUpAddress, InPacketEntity2_5_5 destinationAddress){
        Intent intent = new Intent();
        intent.setClass(mContext, CreateJobActivity.class);
        intent.putExtra("pickUpAddress",pickUpAddress);
        intent.putExtra("destinationAddress",destinationAddress);
        startActivity(intent);
        finish();
    }

    /**
     * Copies the listed fields one by one, and returns null for a null address, so callers may
     * pass a null destination onward.
     */
    public InPacketEntity2_5_5 convertInPacketEntity2_5_5(Address address) {
        if (null != address) {
            InPacketEntity2_5_5 entity2_5_5 = new InPacketEntity2_5_5();
            entity2_5_5.setId(address.getId());
            entity2_5_5.setContactName(address.getContactName());
            entity2_5_5.setContactNumber(address.getContactNumber());
            entity2_5_5.setUnit(address.getUnit());
            entity2_5_5.setAddress1(address.getAddress1());
            entity2_5_5.setAddress2(address.getAddress2());
            entity2_5_5.setSuburb(address.getSuburb());
            entity2_5_5.setPostcode(address.getPostcode());
            entity2_5_5.setState(address.getState());
            entity2_5_5.setLat(address.getLat());
            entity2_5_5.setLng(address.getLng());
            entity2_5_5.setLabel(address.getLabel());
            entity2_5_5.setType(address.getType());
            return entity2_5_5;
        }
        return null;
    }

    private void executeCMD_2_5_2(int addressId, String unit, String title, String address1, String address2, String suburb, String state, String postCode, String contactName, String contactNumber, String companyName) {
        OutPacketEntity2_5_2 entity = new OutPacketEntity2_5_2(addressId, unit, title, address1, address2, suburb, state, postCode, contactName, contactNumber, companyName);
        CMDType tmpCmd = CMDType.CMD_2_5_2;
        if (User.hasLogin()) {
            tmpCmd.needToken = true;
        } else {
            tmpCmd.needToken = false;
        }
        new CommonCMDTask<InPacketEntity2_5_2>(this, tmpCmd) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_5_2> commonEntity) {
                // On update success the result handling matches the create path, but there is no
                // guest two-step flow.
                InPacketEntity2_5_5 destinationAddr = convertInPacketEntity2_5_5(commonEntity.getResult());
                L.d(DEBUG_TAG, destinationAddr);
                if (isForResult) {
                    Intent data = new Intent();
                    data.putExtra(RESULT_KEY, destinationAddr);
                    setResult(RESULT_OK, data);
                }
                // 通知我的地址页面重新加载原创数据
                if (User.hasLogin()) {
                    MyAddressActivity.needReLoadData = true;
                }
                finish();
            }
        }.execute(entity);
    }

    private void executeCMD_3_1_2(String address) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A null intent or an empty value is ignored, and the trimmed
        // value is applied only for the state request code.
        switch (resultCode) {
            case Activity.RESULT_OK: {
                if (null != data) {
                    String value = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
                    if (null != value && !"".equals(value)) {
                        if (requestCode == STATE_REQUEST_CODE) {
                            addAddressView.setState(value.trim());
                            // Moves focus past the state field once it has been filled.
                            addAddressView.setStateViewNextFocus();
                        }
                    }
                }
            }
            break;
        }

    }

    /**
     * Reuses convertView and inflates the row layout only when none is given; each row shows the
     * item's description.
     */
    class SearchResultAdapter extends SCBaseAdapter<View, AddressItem> {

        public SearchResultAdapter(Context context, List<AddressItem> data) {
            super(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = View.inflate(mContext, R.layout.search_result_item, null);
            }
            TextView title = (TextView) convertView.findViewById(R.id.resultItemTV);
            AddressItem addressItem = getItem(position);
            title.setText(addressItem.description);
            return convertView;
        }
    }

    @Override
    public void onGetAddressfromMap(Address address) {
        // The unit is cleared so one entered for an earlier address is not kept with the geocoded
        // one; the contact and company fields are left unchanged.
        addAddressView.setUnit("");
        addAddressView.setAddrDetails(address.getAddress1());
        addAddressView.setState(address.getState());
        addAddressView.setSubsurb(address.getSuburb());
        addAddressView.setPostCode(address.getPostcode());
    }

    @Override
    public void openOrCloseMap(boolean isOpen) {
        // The form is hidden while the map is open and shown again when it closes.
        if(isOpen){
            addAddressView.setVisibility(View.GONE);
        }else{
            addAddressView.setVisibility(View.VISIBLE);
        }
    }
}
