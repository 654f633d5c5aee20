/*
 * Lets the user fill in or correct a job address, then submits it to the server.
 * frameworkInitBaseData reads the job detail, an optional existing address and a flag from the
 * intent, and installViews then uses that address to prefill the fields. Tapping or focusing the
 * address detail field opens a SearchView dialog: keys of at least four characters run a CMD_3_1_3
 * lookup, and picking a result copies it into the fields. Address type and state come back from
 * SearchviewFilterActivity through onActivityResult. On submit, checkData gates the request: with
 * an existing address it sends CMD_2_8_14, otherwise CMD_2_8_8 against the job id.
 */
package au.com.ixtenex.module.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.common.CommonData;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_8;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_14;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_8;
import au.com.ixtenex.model.outpacket.OutPacketEntity3_1_3;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.view.ClearEditTextView;
import au.com.ixtenex.view.FScrollView;
import au.com.ixtenex.view.SearchView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.listener.IValidation;

import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import java.util.ArrayList;
import java.util.List;

public class JobNewAddressActivity extends AbsBaseActivity implements
        View.OnClickListener {
    /**
     * Job detail from the intent; only its id is used, by the CMD_2_8_8 request and the job
     * comment push event sent after it succeeds.
     */
    private InPacketEntity2_6_3 mJobDetail;
    /**
     * Existing address from the intent. When non-null it selects the CMD_2_8_14 path, search picks
     * are written into it, and it is updated again after a successful save.
     */
    private Address mAddress;
    /**
     * Intent extra keys that callers use to pass the address, the job detail and the
     * picked-up-page flag.
     */
    public final static String newJobAddressKey = "kNewJobAddressKey";
    public final static String jobNewAddressJobDetailKey = "kJobNewAddressJobDetailKey";
    public final static String newJobAddressFromPickUpPage = "kNewJobAddressFromPickUpPage";

    @InjectView(id = R.id.addressTypeTv)
    private TextView addressTypeTv;

    @InjectView(id = R.id.stateTv)
    private TextView stateTv;

    @InjectView(id = R.id.postcodeView)
    private ClearEditTextView postCodeView;
    @InjectView(id = R.id.suburbView)
    private ClearEditTextView suburbView;
    @InjectView(id = R.id.addrDetailsView)
    private ClearEditTextView addressDetailView;
    @InjectView(id = R.id.contactNameEtv)
    private ClearEditTextView contactNameEtv;
    @InjectView(id = R.id.contactNumEtv)
    private ClearEditTextView contactNumTv;
    @InjectView(id = R.id.unit_EditTextView)
    private ClearEditTextView unitView;

    @InjectView(id = R.id.addressSubmitBtn)
    private Button submitBtn;

    @InjectView(id = R.id.fscrollView)
    private FScrollView fScrollView;


    @InjectView(id = R.id.empty_address_irn_tv)
    private TextView emptyAddressIrnTv;

    /**
     * Request codes that onActivityResult uses to tell a state pick from an address type pick.
     */
    private final int STATE_REQUEST_CODE = 10;
    private final int ADDRESS_TYPE_REQUEST_CODE = 11;
    /**
     * Negated and passed to the event sent after an existing address is saved.
     */
    private boolean isFromPickedUpPage;
    private SearchView mSearchView;
    /**
     * Latest search task, kept so it can be cleared before a new search starts or when the dialog
     * is dismissed.
     */
    private CommonCMDTask<InPacketBaseEntity> mSearchAddrFromGoogleTask;

    @Override
    public void installViews() {
        super.installViews();
        // registerEvents and onAddressInfoFocus dereference the search view and adapter, so both
        // must exist before they run.
        mSearchView = new SearchView(mContext);
        if (mSearchResultAdapter == null) {
            // The adapter wraps mDataList, so search results refresh by changing that list and
            // calling notifyDataSetChanged.
            mSearchResultAdapter = new SearchResultAdapter(
                    JobNewAddressActivity.this, mDataList);
            mSearchView.getListView().setAdapter(mSearchResultAdapter);
            mSearchView.getListView().clearFocus();
        }

        // The IRN label is shown only for an existing address that has a non-blank ref.
        if (mAddress != null && !Utils.isBlankStr(mAddress.getRef())) {
            emptyAddressIrnTv.setText("IRN: " + mAddress.getRef());
            emptyAddressIrnTv.setVisibility(View.VISIBLE);
        }
        setAddressInfo();
    }

    /**
     * Copies each non-blank field of mAddress into its view. Blank values leave the current text
     * untouched, so calling this after updateAddressInfo does not wipe fields the pick left empty.
     * Address type and contact fields are not filled here.
     */
    void setAddressInfo() {
        if (mAddress != null) {

            if (!Utils.isBlankStr(mAddress.getSuburb())) {
                suburbView.setText(mAddress.getSuburb());
            }

            if (!Utils.isBlankStr(mAddress.getAddress1())) {
                addressDetailView.setText(mAddress.getAddress1());
            }

            if (!Utils.isBlankStr(mAddress.getPostcode())) {
                postCodeView.setText(mAddress.getPostcode());
            }

            if (!Utils.isBlankStr(mAddress.getState())) {
                stateTv.setText(mAddress.getState());
            }

            if (!Utils.isBlankStr(mAddress.getUnit())) {
                unitView.setText(mAddress.getUnit());
            }

        }
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();

        mNaviBarView.setTitle(getString(R.string.new_address));

    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        // A missing extra yields null, so mJobDetail and mAddress may be null depending on how the
        // screen was opened.
        mJobDetail = (InPacketEntity2_6_3) getIntent()
                .getSerializableExtra(jobNewAddressJobDetailKey);
        mAddress = (Address) getIntent().getSerializableExtra(
                newJobAddressKey);
        isFromPickedUpPage = getIntent().getBooleanExtra(
                newJobAddressFromPickUpPage, false);
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        submitBtn.setOnClickListener(this);

        addressTypeTv.setOnClickListener(this);
        stateTv.setOnClickListener(this);
        // Focusing the detail input and tapping it both go through onAddressInfoFocus, so either
        // route opens the search when the field is empty.
        addressDetailView.getInput().setOnFocusChangeListener(
                new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            onAddressInfoFocus();
                        }

                    }
                });

        addressDetailView.getInput().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onAddressInfoFocus();
                    }
                });

        // The clear button drops the old results and opens the search dialog straight away.
        addressDetailView.setClearBtnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDataList.clear();
                mSearchResultAdapter.notifyDataSetChanged();
                mSearchView.show();
            }
        });

        // Every key change goes to executeCMD_3_1_3, which ignores short keys. onKeyEmpty does
        // nothing, so earlier results stay listed.
        mSearchView.setSearchListener(new SearchView.ISearchListener() {
            @Override
            public void onSearching(String key) {
                executeCMD_3_1_3(key);
            }

            @Override
            public void onKeyEmpty() {

            }
        });

        mSearchView.getListView().setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The picked result goes through updateAddressInfo before the dialog
                        // closes, so the fields are filled when onDismiss runs.
                        Address address = mSearchResultAdapter.getItem(position);
                        updateAddressInfo(address);
                        mSearchView.dissmiss();
                    }
                });
        // On dismiss the keyboard is hidden after 200 ms and any search in flight is cleared. A
        // non-blank key typed in the dialog is written back into the detail field, so free text
        // survives even when no result is picked.
        mSearchView.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SCKeyboardUtil.hideKeyboard(JobNewAddressActivity.this);
                    }
                }, 200);

                if (mSearchAddrFromGoogleTask != null) {
                    clearTaskData(mSearchAddrFromGoogleTask);
                    L.d(DEBUG_TAG, "隐藏键盘 cancel mSearchAddrFromGoogleTask", mSearchAddrFromGoogleTask.getTaskId());
                }

                if (StringUtils.isNotBlank(mSearchView.getSearchKey())) {
                    addressDetailView.setText(mSearchView.getSearchKey());

                }
            }
        });

        mSearchView.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // Each time it opens, the dialog starts from the current text of the detail field.
                mSearchView.setDefaultSearchKey(addressDetailView.getText());
            }
        });
    }

    /**
     * If the field already has text, it is selected on focus so it can be overwritten, and no
     * search opens. If it is blank, old results are cleared and the search dialog is shown.
     */
    void onAddressInfoFocus() {
        if (!Utils.isBlankStr(addressDetailView.getText())) {
            addressDetailView.getInput().setSelectAllOnFocus(true);
        } else {
            mDataList.clear();
            mSearchResultAdapter.notifyDataSetChanged();
            mSearchView.show();
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any of the actions below start a new screen or request.
        SCKeyboardUtil.hideKeyboard(this);
        switch (v.getId()) {
            case R.id.addressTypeTv:
                jumpAddressTypeActForResult();
                break;
            case R.id.stateTv:
                jumpStateActForResult();

                break;

            case R.id.addressSubmitBtn:
                // Submission goes ahead only when all checks pass; failed fields have already been
                // marked by checkData.
                if (checkData()) {
                    // empty address update
                    if (mAddress != null) {
                        executeAddEmptyAddress();
                    } else {
                        executeUpdateAddrCMD_2_8_8();
                    }
                }
                break;
        }

    }


    /**
     * For an existing address, the picked fields (lat/lng and full address included) are written
     * into mAddress, and setAddressInfo then pushes the non-blank ones to the views. Without one,
     * the fields go straight to the views and the coordinates are not kept. Either way address1
     * fills the detail field and becomes the default search key.
     */
    void updateAddressInfo(Address address) {
        if (address == null) {
            return;
        }

        if (mAddress != null) {
            mAddress.setAddress1(address.getAddress1());
            mAddress.setSuburb(address.getSuburb());
            mAddress.setPostcode(address.getPostcode());
            mAddress.setState(address.getState());
            mAddress.setLat(address.getLat());
            mAddress.setLng(address.getLng());
            mAddress.setUnit(address.getUnit());
            mAddress.setFullAddress(address.getFullAddress());
        } else {
            if (!Utils.isBlankStr(address.getSuburb())) {
                suburbView.setText(address.getSuburb());
            }
            if (!Utils.isBlankStr(address.getPostcode())) {
                postCodeView.setText(address.getPostcode());
            }
            if (!Utils.isBlankStr(address.getState())) {
                stateTv.setText(address.getState());
            }
            if (!Utils.isBlankStr(address.getUnit())) {
                unitView.setText(address.getUnit());
            }
        }

        if (!Utils.isBlankStr(address.getAddress1())) {
            addressDetailView.setText(address.getAddress1());
            mSearchView.setDefaultSearchKey(address.getAddress1());
        }

        setAddressInfo();

    }


    /**
     * All three checks are evaluated before being combined, so every missing field is flagged in
     * one pass. An empty type or state turns that field's hint red, and onActivityResult restores
     * the colour once a value is picked.
     */
    boolean checkData() {

        boolean infoCheckOK = ValidateFactory.validateNotBank(new IValidation[]{
                addressDetailView, suburbView, postCodeView});

        boolean addressTypeCheckOK = false;


        if (StringUtils.isNotEmpty(addressTypeTv.getText())) {
            addressTypeCheckOK = true;
        } else {
            addressTypeTv.setHintTextColor(mContext.getResources().getColor(R.color.red));
        }

        boolean stateCheckOK = false;
        if (StringUtils.isNotEmpty(stateTv.getText())) {
            stateCheckOK = true;
        } else {
            stateTv.setHintTextColor(mContext.getResources().getColor(R.color.red));
        }

        return infoCheckOK && addressTypeCheckOK && stateCheckOK;
    }


    /**
     * Saves onto an existing address with CMD_2_8_14, keyed by its job id and its numeric id
     * formatted as a decimal string. The category comes from the CommonData lookup of the type
     * label.
     */
    void executeAddEmptyAddress() {
        String addressType = addressTypeTv.getText().toString();

        int addressTypeIndexId = CommonData.getInstance().getAddressTypeIndexId(addressType);

        final OutPacketEntity2_8_14 outPacketEntity2_8_14 = new OutPacketEntity2_8_14(mAddress.getJobId(), String.format("%d", mAddress.getId()));
        outPacketEntity2_8_14.setCategory(addressTypeIndexId);
        outPacketEntity2_8_14.setAddress1(addressDetailView.getText());
        outPacketEntity2_8_14.setUnit(unitView.getText());
        outPacketEntity2_8_14.setSuburb(suburbView.getText());
        outPacketEntity2_8_14.setPostcode(postCodeView.getText());
        outPacketEntity2_8_14.setState(stateTv.getText().toString());
        // Only detail, suburb and state are compared; postcode and unit are not. If only the
        // postcode changed, the stored lat/lng are sent; if the suburb changed, 0/0 is sent. After
        // a search pick, mAddress already holds the picked values and coordinates, so matching
        // view text keeps those coordinates.
        boolean addressUnchanged = addressDetailView.getText().equals(mAddress.getAddress1()) && suburbView.getText().equals(mAddress.getSuburb())
                && stateTv.getText().toString().equals(mAddress.getState());

        if (addressUnchanged) {
            outPacketEntity2_8_14.setLat(mAddress.getLat());
            outPacketEntity2_8_14.setLng(mAddress.getLng());

        } else {
            outPacketEntity2_8_14.setLat(0);
            outPacketEntity2_8_14.setLng(0);
        }
        // Contact fields are set only when non-blank, so blank input leaves them unset in the
        // request.
        if (!Utils.isBlankStr(contactNameEtv.getText())) {
            outPacketEntity2_8_14.setContactName(contactNameEtv.getText());
        }

        if (!Utils.isBlankStr(contactNumTv.getText())) {
            outPacketEntity2_8_14.setContactNumber(contactNumTv.getText());
        }

        // On success the values actually sent are copied back into mAddress, so the event raised
        // in addEmptyAddressSuccess carries the saved state. A failure is left to the base
        // handling.
        CommonCMDTask<InPacketBaseEntity> mCommonCMDTask = new CommonCMDTask<InPacketBaseEntity>(this, CMDType.CMD_2_8_14) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketBaseEntity> result) {
                super.onLogicSuccess(result);
                mAddress.setUnit(outPacketEntity2_8_14.getUnit());
                mAddress.setAddress1(outPacketEntity2_8_14.getAddress1());
                mAddress.setSuburb(outPacketEntity2_8_14.getSuburb());
                mAddress.setPostcode(outPacketEntity2_8_14.getPostcode());
                mAddress.setState(outPacketEntity2_8_14.getState());
                mAddress.setCategory(outPacketEntity2_8_14.getCategory());

                mAddress.setContactName(outPacketEntity2_8_14.getContactName());
                mAddress.setContactNumber(outPacketEntity2_8_14.getContactNumber());

                addEmptyAddressSuccess();
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketBaseEntity> result) {
                super.onLogicFailed(result);
            }
        };

        mCommonCMDTask.execute(outPacketEntity2_8_14);

    }

    /**
     * The confirm dialog cannot be dismissed by touching outside it. Confirming posts the updated
     * address with the negated picked-up flag, then calls popCount(2).
     */
    void addEmptyAddressSuccess() {


        CommonDialog confirmDialog = DialogUtils.createCommonDialog(mContext,
                getString(R.string.success), getString(R.string.address_updated),
                null);
        confirmDialog.setConfirmButton(getString(R.string.ok));
        confirmDialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventBusUtils.sendPickedUpAddEmptyAddressNotice(mAddress, !isFromPickedUpPage);
                popCount(2);
            }
        });
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    void executeUpdateAddrCMD_2_8_8() {

        String addressType = addressTypeTv.getText().toString();
        // Maps the type label to a code from 0 to 3. Any other label, including an empty one,
        // stays 0, the same as "Residential".
        int rAddressType = 0;
        if ("Residential".equals(addressType)) {
            rAddressType = 0;
        } else if ("Business".equals(addressType)) {
            rAddressType = 1;
        } else if ("Hospital".equals(addressType)) {
            rAddressType = 2;
        } else if ("School".equals(addressType)) {
            rAddressType = 3;
        }

        // Requires mJobDetail from the intent, because its id is dereferenced here.
        OutPacketEntity2_8_8 outPacketEntity2_8_8 = new OutPacketEntity2_8_8(
                mJobDetail.getId(), rAddressType, unitView.getText(),
                addressDetailView.getText(), suburbView.getText(),
                stateTv.getText().toString(), postCodeView.getText());

        CommonCMDTask<InPacketEntity2_8_8> commonCMDTask = new CommonCMDTask<InPacketEntity2_8_8>(
                this, CMDType.CMD_2_8_8) {

            @Override
            public void onLogicSuccess(
                    InPacketCommonEntity<InPacketEntity2_8_8> result) {
                super.onLogicSuccess(result);

                // On success a job comment push event is sent for the job, followed by the update
                // tip.
                EventBusUtils.sendJobCommentPush(mJobDetail.getId());
                showUpdatedDialog();

            }

        };
        commonCMDTask.execute(outPacketEntity2_8_8);
    }

    void showUpdatedDialog() {

        showTip(getString(R.string.drop_off_address_update_title),
                getString(R.string.drop_off_address_update_msg), true);
    }

    /**
     * Opens the picker in state mode; the chosen value comes back in onActivityResult under
     * STATE_REQUEST_CODE.
     */
    void jumpStateActForResult() {
        Intent intent = new Intent(mContext,
                SearchviewFilterActivity.class);
        intent.putExtra(
                "SearchviewFilterActivity_DATA_TYPE_KEY",
                SearchviewFilterActivity.DATA_TYPE_STATE);
        startActivityForResult(intent, STATE_REQUEST_CODE);
    }

    /**
     * Same picker in address type mode, answered under ADDRESS_TYPE_REQUEST_CODE.
     */
    void jumpAddressTypeActForResult() {
        Intent intent = new Intent(mContext,
                SearchviewFilterActivity.class);
        intent.putExtra(
                "SearchviewFilterActivity_DATA_TYPE_KEY",
                SearchviewFilterActivity.DATA_TYPE_ADDRESS);
        startActivityForResult(intent, ADDRESS_TYPE_REQUEST_CODE);
    }


    private void executeCMD_3_1_3(String key) {
        // Keys shorter than four characters are ignored: "12 G" (length 4) searches, "12G" does
        // not.
        if (Utils.isBlankStr(key) || key.length() < 4) {
            return;
        }

        OutPacketEntity3_1_3 outPacketEntity3_1_3 = new OutPacketEntity3_1_3(
                key);

        // The previous search is passed to clearTaskData before a new one starts, and only the
        // newest task is kept in the field.
        if (mSearchAddrFromGoogleTask != null) {
            clearTaskData(mSearchAddrFromGoogleTask);
            L.d(DEBUG_TAG, "cancel mSearchAddrFromGoogleTask=", mSearchAddrFromGoogleTask.getTaskId());
        }
        CommonCMDTask<InPacketBaseEntity> searchTask = new CommonCMDTask<InPacketBaseEntity>(
                this, false, "",
                CMDType.CMD_3_1_3) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketBaseEntity> result) {
                // The raw result string is parsed as a JSON list of Address. The list is cleared
                // first, so a null parse shows no results instead of stale ones.
                ArrayList<Address> searchResult = SCJSONUtil
                        .jsonStrToEntityList(
                                result.resultStr,
                                new TypeToken<ArrayList<Address>>() {
                                });

                mDataList.clear();
                if (searchResult != null) {
                    mDataList.addAll(searchResult);
                }

                mSearchResultAdapter.notifyDataSetChanged();
            }
        };
        // Runs on the thread pool executor, so searches are not queued behind other AsyncTasks on
        // the default serial executor.
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, outPacketEntity3_1_3);
        mSearchAddrFromGoogleTask = searchTask;

    }


    SearchResultAdapter mSearchResultAdapter;
    /**
     * Shared by the adapter and the search callback. It is changed in place and never reassigned,
     * so the adapter keeps seeing updates.
     */
    private ArrayList<Address> mDataList = new ArrayList<Address>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and picks with no data are ignored, and a missing result string returns
        // early.
        if (resultCode == Activity.RESULT_OK && data != null) {

            String result = data
                    .getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
            switch (requestCode) {
                case STATE_REQUEST_CODE:
                    if (result == null) {
                        return;
                    }
                    stateTv.setText(result);

                    // Restores the normal hint colour, undoing the red set by checkData.
                    stateTv.setHintTextColor(mContext.getResources().getColor(R.color.default_text_color));
                    setStateNextFocus();
                    break;
                case ADDRESS_TYPE_REQUEST_CODE:

                    if (result == null) {
                        return;
                    }
                    addressTypeTv.setText(result);
                    addressTypeTv.setHintTextColor(mContext.getResources().getColor(R.color.c3));
                    setAddressTypeNextFocus();


                    break;
            }
        }

    }

    /**
     * After a state pick, focus moves to the postcode field. The keyboard is shown 200 ms later,
     * once the returning screen has settled.
     */
    void setStateNextFocus() {
        postCodeView.setNextFocusDownId(R.id.postcodeView);
        postCodeView.requestFocus();

        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        SCKeyboardUtil.showKeyboard(
                                mContext,
                                postCodeView.getInput());
                    }
                }, 200);
    }

    /**
     * After an address type pick, focus moves to the unit field and the keyboard follows after 200
     * ms.
     */
    void setAddressTypeNextFocus() {
        unitView.setNextFocusDownId(R.id.unit_EditTextView);
        unitView.requestFocus();

        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        SCKeyboardUtil.showKeyboard(
                                mContext,
                                unitView.getInput());
                    }
                }, 200);
    }

    /**
     * Lists search results by full address, reusing convertView when the list recycles a row.
     */
    class SearchResultAdapter extends SCBaseAdapter<View, Address> {

        public SearchResultAdapter(Context context, List<Address> list) {
            super(list);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View resultItemView = convertView;
            if (resultItemView == null) {
                resultItemView = View.inflate(JobNewAddressActivity.this.mContext,
                        R.layout.search_result_item, null);

            }
            TextView resultItemTV = (TextView) resultItemView
                    .findViewById(R.id.resultItemTV);

            Address address = getItem(position);
            resultItemTV.setText(address.getFullAddress());
            return resultItemView;
        }
    }
}
