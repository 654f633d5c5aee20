/*
 * Lets the user edit one job item's reference number, parcel type and address, then sends the
 * edited values out through an RxBus push and closes. An AddJobNewBean from the intent seeds
 * shared fields such as shiftId, jobId, addressId, lat and lng, and a single
 * PickupAddJobItemInfoView, shown in a pager that cannot be swiped, collects input. Typing in the
 * SearchView dialog runs a CMD_3_1_3 search that refills searchData, and picking a result
 * registers it with CMD_2_5_1, which updates addressId and shortAddress. Parcel type and scanned
 * barcode come back from child activities through onActivityResult. On submit, setDealData checks
 * the reference against jobIdList before building and pushing the result bean.
 */
package au.com.ixtenex.module.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.MyJobDataManager;
import au.com.ixtenex.model.common.CommonData;
import au.com.ixtenex.model.inpacket.InPacketEntity2_5_1;
import au.com.ixtenex.model.inpacket.InPacketEntity5_5_5;
import au.com.ixtenex.model.inpacket.base.AddJobNewBean;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_5_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity3_1_3;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_5_5;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.module.scan.EditJobScanActivity;
import au.com.ixtenex.module.scan.ScanBarActivity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.addJobNew.ScanFiltrationBean;
import au.com.ixtenex.view.NoScrollViewPager;
import au.com.ixtenex.view.SearchView;
import au.com.ixtenex.view.addJobNew.PickupAddJobItemInfoView;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;
import com.seldatix.task.util.AddJobRxBusDeliveryBean;
import com.seldatix.task.util.RxBus;
import com.seldatix.task.util.RxBusUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditJobItemActivity extends AbsBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback  {

    /**
     * Intent extra keys read in frameworkInitBaseData: an AddJobNewBean under the address key,
     * ints under the index and from-flag keys, and an ArrayList of ScanFiltrationBean under the
     * last key.
     */
    public final static String newJobAddressDataKey        = "EditJobItemActivity_kNewJobAddressKey";
    public static final String newJobIndexesDataKey        = "EditJobItemActivity_kNewJobIndexesDataKey";
    public static final String newJobFromFlagDataKey       = "EditJobItemActivity_kNewJobFromFlagDataKey";
    public final static String newJobAddressIdOrBarcodeDataKey        = "EditJobItemActivity_kNewJobAddressIdOrBarcodeDataKey";
    /**
     * The annotation names the layout id this pager is bound to, so it is usable from installViews
     * on.
     */
    @InjectView(id = R.id.add_job_item_view_pager)
    private NoScrollViewPager contentViewPager;
    /**
     * Pages handed to AddJobPagerAdapter; initPageView adds only mAddJobInfoView, so the pager has
     * exactly one page.
     */
    private List<View> viewList;
    private PickupAddJobItemInfoView    mAddJobInfoView;
    private SearchView addressSearchView;
    private AddJobNewBean addJobNewBean;
    /**
     * Items already in the run, used by setDealData to refuse a duplicate barcode or job id; stays
     * null when the extra is absent, and the check is then skipped.
     */
    private ArrayList<ScanFiltrationBean> jobIdList;
    /**
     * Request code for the storage permission request; a granted result re-enters
     * clickSuburbListener.
     */
    public static final int requestPermissionFile = 14;
    SearchResultAdapter searchAdapter;
    /**
     * Backing list shared with searchAdapter; it is cleared and refilled in place, so the adapter
     * keeps reading the same list object.
     */
    private ArrayList<Address> searchData = new ArrayList<>();
    private PickPictureController mPickPictureController;
    private String saveImagePath;
    /**
     * Both hold -1 when the caller did not put the matching extra.
     */
    private int addJobIndex ;
    private int editJobFromFlag ;
    private String shiftId, address,  barcode , shortAddress;
    /**
     * Seeded from the bean; addressId is replaced by a successful CMD_2_5_1 reply and jobId by a
     * successful CMD_5_5_5 reply, and whatever they hold at submit goes into the RxBus bean.
     */
    private int addressId, jobId;
    /**
     * Replaced by the coordinates of the search result the user taps, before the address is
     * registered.
     */
    private double lng, lat;
    private String homeSuburb, homePostCode;
    /**
     * Copied from the bean and passed through unchanged to the submitted bean.
     */
    private boolean isLastData;

    /**
     * Matched in onActivityResult to tell a parcel-type result from a scan result.
     */
    private final int PARCEL_TYPE_REQUEST_CODE = 12;
    private final int SCAN_CODE_REQUEST_CODE = 13;


    /**
     * Values for editJobFromFlag; scanBarActivity makes setDealData also close the open
     * ScanBarActivity before finishing.
     */
    public @interface EditJobItemFromFlag {
        /* 从添加界面进入*/
        int addJobNewActivity = 1;
        /* 从扫码界面进入*/
        int scanBarActivity = 2;
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        // The bean extra must be present: every field below is read from it, so a missing extra
        // fails here with a NullPointerException.
        addJobNewBean         = (AddJobNewBean) getIntent().getSerializableExtra(newJobAddressDataKey);
        addJobIndex           = getIntent().getIntExtra(newJobIndexesDataKey , -1);
        editJobFromFlag       = getIntent().getIntExtra(newJobFromFlagDataKey , -1);
        jobIdList = (ArrayList<ScanFiltrationBean>) getIntent().getSerializableExtra(newJobAddressIdOrBarcodeDataKey);
        shiftId               = addJobNewBean.getShiftId();
        jobId                 = addJobNewBean.getJobId();
        addressId             = addJobNewBean.getAddressId();
        address               = addJobNewBean.getAddress();
        shortAddress          = addJobNewBean.getShortAddress();
        barcode               = addJobNewBean.getNumber();
        lat                   = addJobNewBean.getLat();
        lng                   = addJobNewBean.getLng();
        isLastData            = addJobNewBean.isLastData();
    }


    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        // The left button only finishes; nothing is pushed, so edits are dropped.
        mNaviBarView.setTitle(R.string.edit_job);
        mNaviBarView.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void installViews() {
        super.installViews();
        // Path of the picture file given to PickPictureController: the app's external pictures
        // directory, an images folder, and a yyyyMMddHHmmss stamp of the moment the views were
        // installed, with a .png suffix.
        saveImagePath           = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath()+ File.separator+"/images"+File.separator + Utils.formatDateLongToString(System.currentTimeMillis(),"yyyyMMddHHmmss")+".png";
        contentViewPager.setHorizontalScrollBarEnabled(false);
        // Turns off swiping between pages through NoScrollViewPager's own flag.
        contentViewPager.setNoScroll(true);
        mAddJobInfoView         = new PickupAddJobItemInfoView(getContext(), getContext());
        mPickPictureController  = new PickPictureController(saveImagePath ,mContext ,this ,false);
        addressSearchView       = new SearchView(mContext);
        // The adapter is created once and attached to the search dialog's list, so later searches
        // only swap its data.
        if (searchAdapter == null) {
            searchAdapter       = new SearchResultAdapter(mContext, searchData);
            addressSearchView.getListView().setAdapter(searchAdapter);
            addressSearchView.getListView().clearFocus();
        }
        // Runs after the views and adapter above exist, since all three calls use mAddJobInfoView,
        // addressSearchView or searchAdapter.
        initPageView();
        initView();
        initClickListener();
    }

    private void initPageView() {
        viewList                = new ArrayList<>();
        viewList.add(mAddJobInfoView);
        contentViewPager.setAdapter(new AddJobPagerAdapter());
    }

    private void initView() {
        mAddJobInfoView.setRefNumber(barcode);
        mAddJobInfoView.setAddressValue(address);
    }

    private void initClickListener() {
        addressSearchView.setSearchListener(new SearchView.ISearchListener() {
            @Override
            public void onSearching(String key) {
                // executeCMD_3_1_3 ignores blank keys and keys under four characters, so short
                // input sends no request.
                executeCMD_3_1_3(key);
            }
            public void onKeyEmpty() {

            }
        });
        addressSearchView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Coordinates are taken from the tapped row at once; addressId and shortAddress
                // change only if the CMD_2_5_1 call in setAddAddress succeeds.
                Address address    =  searchAdapter.getItem(position);
                lat                = address.getLat();
                lng                = address.getLng();
                setAddAddress(address);
            }
        });
        addressSearchView.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hiding the keyboard and clearing the search text are posted 100 ms after the
                // dialog closes, on a Handler tied to the current thread's looper.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        hideKeyboard();
                        addressSearchView.clearContent();
                    }
                }, 100);
            }
        });

        mAddJobInfoView.setParcelTypeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SCKeyboardUtil.hideKeyboard(EditJobItemActivity.this);
                // Opens the parcel type picker; its choice comes back under
                // PARCEL_TYPE_REQUEST_CODE.
                jumpParcelTypeActForResult();
            }
        });

        mAddJobInfoView.setScanCodeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                Intent scanBarActIntent = new Intent(getContext(), EditJobScanActivity.class);
                // The flag extra tells EditJobScanActivity to answer with a result; the barcode
                // returns under jobCommentScanResultKey.
                scanBarActIntent.putExtra("isJobCommentScanKey", true);
                startActivityForResult(scanBarActIntent , SCAN_CODE_REQUEST_CODE);
            }
        });
        mAddJobInfoView.setAddressImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showTip(getString(R.string.where_you_address_title), getString(R.string.where_you_address_msg));
            }
        });

        mAddJobInfoView.setAddressValueClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                clickSuburbListener();
            }
        });

        mAddJobInfoView.setSubmitJobClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Validation order: an empty reference shows an error tip; a blank or short one
                // such as "AB1" (3 chars) gets the four-character tip; "AB12" with an empty
                // address only turns the address hint red; "AB12" with an address goes on to
                // setDealData.
                int typeIndex    = CommonData.getInstance().getParcelTypeIndexId(mAddJobInfoView.getParcelType());
                String jobIdStr  = mAddJobInfoView.getReNumber();
                String addressStr= mAddJobInfoView.getAddressValue().getText().toString().trim();
                if (StringUtils.isEmpty(jobIdStr) ) {
                    showTip( getString(R.string.edit_job_submit_error_content));
                }
                else if(!Utils.isBlankStr(jobIdStr) && jobIdStr.length() >= 4) {
                    if (StringUtils.isEmpty(addressStr)) {
                        setAddressInValueTv(true, mAddJobInfoView.getAddressValue() );
                    } else {
                        setDealData(typeIndex, jobIdStr, addressStr);
                    }
                }
                else {
                    showTip("Please enter at least 4 chars to search.");
                }
            }
        });
    }

    /**
     * Runs the duplicate check, then builds the result bean, closes the screen or screens, and
     * pushes the bean. Example: if jobIdList holds barcode "AB12" and the user enters "AB12", a
     * tip shows and nothing is sent. An entry whose jobId is 57 also blocks submission when this
     * item's jobId is 57, even if barcodes differ; entries with jobId 0 are checked by barcode
     * only.
     */
    private void setDealData(int typeIndex, String jobIdStr, String addressStr){
        if(jobIdList != null && jobIdList.size() != 0) {
            for(int i =0; i < jobIdList.size(); i++) {
                if(jobIdList.get(i).getBarcode().contentEquals(jobIdStr)) {
                    showTip(getString(R.string.ppost_name), jobIdStr + " has been added to your Run already.");
                    return;
                }
                else if(jobIdList.get(i).getJobId() != 0) {
                    if(jobIdList.get(i).getJobId() == jobId) {
                        showTip(getString(R.string.ppost_name), jobIdStr + " has been added to your Run already.");
                        return;
                    }
                }
            }

        }

        // The bean carries the caller's index and from-flag back, so the receiver can tell which
        // item this edit replaces.
        AddJobRxBusDeliveryBean rxBusBean = new AddJobRxBusDeliveryBean();
        rxBusBean.setAddJobIndex(addJobIndex);
        rxBusBean.setEditJobFromFlag(editJobFromFlag);
        rxBusBean.setType(typeIndex);
        rxBusBean.setAddressId(addressId);
        rxBusBean.setJobId(jobId);
        rxBusBean.setBarcode(jobIdStr);
        rxBusBean.setAddress(addressStr);
        rxBusBean.setShortAddress(shortAddress);
        rxBusBean.setLat(lat);
        rxBusBean.setLng(lng);
        rxBusBean.setLastData(isLastData);
        // The data manager flag is set before the push, so it is already set when the push goes
        // out.
        MyJobDataManager.getInstance().setAddJobDataProblemFlag(true);
        // Coming from the scan screen, that screen is closed too, so the user returns past it.
        if (editJobFromFlag == EditJobItemFromFlag.scanBarActivity) {
            if (ScanBarActivity._scanBarActivity != null && !ScanBarActivity._scanBarActivity.isFinishing()) {
                ScanBarActivity._scanBarActivity.finish();
            }
        }
        finish();
        // Sent after finish() is called; the push uses event code 9 and the bean, for whichever
        // RxBus subscriber listens for that code.
        RxBusUtils.sendRxBusPush(9, rxBusBean);
    }

    void jumpParcelTypeActForResult() {
        Intent searchviewFilterIntent = new Intent(mContext, SearchviewFilterActivity.class);
        // The data type extra asks SearchviewFilterActivity for parcel types; the chosen text
        // returns under SearchviewFilterActivity_DATA_RESULT_KEY.
        searchviewFilterIntent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", SearchviewFilterActivity.DATA_TYPE_PARCEL_TYPE);
        startActivityForResult(searchviewFilterIntent, PARCEL_TYPE_REQUEST_CODE);
    }

    /**
     * Needs at least four non-blank characters. On success the reply string is parsed into Address
     * objects and searchData is replaced in place; a null list leaves it empty, and the adapter is
     * refreshed either way.
     */
    private void executeCMD_3_1_3(String searchTxt) {
        if(!Utils.isBlankStr(searchTxt) && searchTxt.length() >= 4) {
            OutPacketEntity3_1_3 outpacket31_3 = new OutPacketEntity3_1_3(searchTxt);
            new CommonCMDTask<InPacketBaseEntity>(EditJobItemActivity.this, false,"", CMDType.CMD_3_1_3) {
                @Override
                public void onLogicSuccess(InPacketCommonEntity<InPacketBaseEntity> inPacketCommonEntity) {
                    List<Address> addressList               =  SCJSONUtil.jsonStrToEntityList(inPacketCommonEntity.resultStr, new TypeToken<ArrayList<Address>>() {});
                    searchData.clear();
                    if (addressList != null) {
                        searchData.addAll(addressList);
                    }
                    searchAdapter.notifyDataSetChanged(searchData);
                }
            }.execute(outpacket31_3);
        }
    }

    /**
     * Looks up a barcode within the current shift. On success the returned id becomes jobId and
     * the barcode is shown; on failure a dialog opens, passing the barcode only when it came from
     * a scan.
     */
    void execSearchJobInShift(final String barcode, final Address address, final boolean isScanCode) {
        OutPacketEntity5_5_5 request555= new OutPacketEntity5_5_5();
        request555.setInternalRef(barcode);
        request555.setGuid(shiftId);
        new CommonCMDTask<InPacketEntity5_5_5>(EditJobItemActivity.this, CMDType.CMD_5_5_5) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_5_5> inPacketCommonEntity) {
                super.onLogicSuccess(inPacketCommonEntity);
                InPacketEntity5_5_5 response555 = inPacketCommonEntity.getResult();
                if(response555 != null) {
                    jobId = response555.getId();
                    mAddJobInfoView.setRefNumber(barcode);
                }
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity5_5_5> inPacketCommonEntity) {
                showNotFindJobInShiftDialog(isScanCode ? barcode : null, address, isScanCode );
            }
        }.execute(request555);

    }

    /**
     * Yes writes barcode into the reference field, which is null when the lookup did not come from
     * a scan; No just closes the dialog.
     */
    void showNotFindJobInShiftDialog(final String barcode, final Address address, final boolean isScanCode){
        DialogUtils.createCommonDialog(mContext, getString(R.string.ppost_name), getString(R.string.search_job_in_shift_not_found), getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mAddJobInfoView.setRefNumber(barcode);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * Registers the chosen address for this shift. The request takes unit, street, suburb, state,
     * postcode and contact from the Address, a category id mapped from its category text by
     * CommonData, the shiftId, and the coordinates. On success the returned id and first address
     * line replace addressId and shortAddress, the full address is shown with the normal hint
     * color, and the search dialog closes; on failure a tip shows and the dialog stays open.
     */
    void setAddAddress(final Address address) {
        OutPacketEntity2_5_1 request = new OutPacketEntity2_5_1(address.getUnit(), "", address.getAddress1(),
                address.getSuburb(), address.getState(), address.getPostcode(), 0, address.getContactName(),
                address.getContactNumber(), "");
        String categoryType = address.getCategoryDesc();
        int type            = CommonData.getInstance().getAddressTypeIndexId(categoryType);
        request.setCategory(type);
        request.setShiftId(shiftId);
        request.setLat(address.getLat());
        request.setLng(address.getLng());
        new CommonCMDTask<InPacketEntity2_5_1>(EditJobItemActivity.this, CMDType.CMD_2_5_1) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_5_1> inPacketCommonEntity) {
                InPacketEntity2_5_1 response = inPacketCommonEntity.getResult();
                if(response != null) {
                    addressId = response.getId();
                    shortAddress = response.getAddress1();
                    mAddJobInfoView.getAddressValue().setHintTextColor(mContext.getResources().getColor(R.color.c3));
                    mAddJobInfoView.setAddressValue(response.getFullAddress());
                    addressSearchView.dissmiss();
                }
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_5_1> inPacketCommonEntity) {
                showTip("Error", "Suburb and postcode do not match.");
            }
        }.execute(request);
    }

    private void hideKeyboard(){
        SCKeyboardUtil.hideKeyboard(getContext());
    }

    private void clickSuburbListener() {
        // Runtime permissions exist only from API 23, so older devices open the search at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both read and write storage must be granted; if either is missing they are
            // requested, and a granted result calls this method again.
            if ( ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ) {
                searchSuburbs();
            } else {
               requestFilePermissions();
            }
        } else {
            searchSuburbs();
        }
    }

     /**
      * Requests write and read storage together under requestPermissionFile, whichever branch
      * runs; the answer arrives in onRequestPermissionsResult.
      */
     void requestFilePermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                ActivityCompat.shouldShowRequestPermissionRationale((Activity)mContext, Manifest.permission.READ_EXTERNAL_STORAGE) ) {
            ActivityCompat.requestPermissions(getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestPermissionFile);
        } else {
             ActivityCompat.requestPermissions(getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestPermissionFile);
        }
    }

    /**
     * Opens the search dialog empty: old results are cleared, the adapter refreshed, and the
     * address hint reset to its normal look.
     */
    public void searchSuburbs() {
        searchData.clear();
        setAddressInValueTv( false, mAddJobInfoView.getAddressValue());
        searchAdapter.notifyDataSetChanged();
        addressSearchView.show();
    }

    /**
     * True shows the red hint with edit_job_address_text, used when submit finds no address; false
     * restores the normal hint color with edit_job_address_required.
     */
    public void setAddressInValueTv(boolean isAddressEmpty, TextView addressTextView ) {
        if (isAddressEmpty) {
            addressTextView.setHintTextColor(mContext.getResources().getColor(R.color.red));
            addressTextView.setHint(mContext.getResources().getString(R.string.edit_job_address_text));
        } else {
            addressTextView.setHintTextColor(mContext.getResources().getColor(R.color.text_color_hint));
            addressTextView.setHint(mContext.getResources().getString(R.string.edit_job_address_required));
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child results are ignored for both request codes.
        if (resultCode != RESULT_OK){ return; }
        String resultData                   = null;
        if (data != null) {
            // This key is the one SearchviewFilterActivity answers with; it only matters for the
            // parcel type case.
            resultData                      = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
        }
        switch (requestCode) {
            case PARCEL_TYPE_REQUEST_CODE :
            {
                if(resultData == null){ return; }
                mAddJobInfoView.setParcelType(resultData);
                // The choice is stored under kPickUpAddJobType plus the shift id, so each shift
                // keeps its own last parcel type; skipped when prefs or shiftId are null.
                if (SharePrefUtils.get() != null && shiftId != null) {
                    SharePrefUtils.get().setString("kPickUpAddJobType" + shiftId, resultData);
                }
            } break;
            case SCAN_CODE_REQUEST_CODE: {
                // The barcode field takes the scan result even when it is null; only a non-null
                // result closes the scan screen and updates the reference field.
                barcode     = data.getStringExtra("jobCommentScanResultKey");
                if(barcode != null) {
                    if(EditJobScanActivity._editJobScanActivity != null && !EditJobScanActivity._editJobScanActivity.isFinishing()) {
                        EditJobScanActivity._editJobScanActivity.finish();
                    }
                    mAddJobInfoView.setRefNumber(barcode);
                }
            } break;

        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When Utils.verifyPermissions rejects the grant results, a permission counts as always
        // denied if no rationale would be shown and it is still not granted.
        if (!Utils.verifyPermissions(grantResults)) {
            if (permissions.length == 0) { return;}
            boolean isAlwaysDeniedPermissions       = false;
            for (String permission : permissions) {
                boolean flag = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                if (!flag && ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    isAlwaysDeniedPermissions = true;
                }
            }
            // The settings dialog appears only for the camera and photo request codes; a denied
            // storage request shows nothing.
            if (isAlwaysDeniedPermissions) {
                if (requestCode == PickPictureController.requestPermissionCamera) {
                    Utils.showPermissionNeverAskDilalog(getContext(), getString(R.string.enable_camera_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_camera_or_storage_access_msg)));
                }
                else if (requestCode == PickPictureController.requestPermissionPhoto) {
                    Utils.showPermissionNeverAskDilalog(getContext(), getString(R.string.enable_photo_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_photo_or_storage_access_msg)));
                }            }
        } else {
            // Once granted, the action that asked for permission is resumed: camera, photo picker,
            // or the suburb search.
            if(requestCode == PickPictureController.requestPermissionCamera) {
                mPickPictureController.startCameraTake();
            }
            else if(requestCode == PickPictureController.requestPermissionPhoto) {
                mPickPictureController.startChoicePhoto();
            }
            else if(requestCode == requestPermissionFile) {
                clickSuburbListener();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity's RxBus subscriptions when it is destroyed.
        RxBus.getInstance().unSubscribe(this);

    }

    /**
     * Each page's key is its own view, so instantiateItem returns the view it adds and
     * isViewFromObject compares by identity.
     */
    class AddJobPagerAdapter extends PagerAdapter{
        //returns the number of pages
        @Override
        public int getCount() {
            return viewList.size();
        }

        /**
         * Removes the page view from the container
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));//删除页卡
        }

        /**
         * Adds the page view to the container and returns it as the page key
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));//添加页卡
            return viewList.get(position);
        }


        /**
         * Checks whether the view belongs to the given page key
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Returns the activity itself with its own type, so calls such as requestPermissions get an
     * Activity.
     */
    @Override
    public EditJobItemActivity getContext() {
        return this;
    }

    /**
     * Fills the search dialog's rows from searchData, reusing a recycled row view when given one
     * and showing each address's full text.
     */
    class SearchResultAdapter extends SCBaseAdapter<View, Address> {
        public SearchResultAdapter(Context context, List<Address> itemList) {
            super(itemList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView         = View.inflate(mContext, R.layout.search_result_item, null);
            }
            TextView nameTV         = convertView.findViewById(R.id.resultItemTV);
            Address address         = getItem(position);
            nameTV.setText(address.getFullAddress());
            return convertView;
        }
    }

}
