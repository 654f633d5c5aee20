/*
 * A picker screen that shows one list of strings and returns the string the user taps to the
 * activity that launched it. The launching Intent picks the list through an int code under
 * DATA_TYPE_KEY. frameworkInitBaseData stores that code in dataType. frameworkInitTitleBar then
 * sets the title and sometimes the status bar colour from it, and installViews fills the
 * adapter-backed list from it. Both of those branch on dataType, so the code must be read before
 * either runs. A tap puts the chosen string in the result Intent under DATA_RESULT_KEY with
 * RESULT_OK and closes the screen; onQueryTextChange narrows the visible rows by typed text.
 */
package au.com.ixtenex.module.common;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.area.AreaHelper;
import au.com.ixtenex.model.area.PostCode;
import au.com.ixtenex.model.area.Suburb;
import au.com.ixtenex.model.common.CommonData;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.statusBar.StatusBarUtil;
import au.com.ixtenex.view.NaviBarView.NaviBarStyle;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.ArrayList;

public class SearchviewFilterActivity extends AbsBaseActivity {
    /**
     * Key of the result extra: the tapped row's string, set together with RESULT_OK just before
     * finish().
     */
    public static final String DATA_RESULT_KEY = "SearchviewFilterActivity_DATA_RESULT_KEY";
    /**
     * Key of the int extra choosing the list and title; when it is absent, getIntExtra falls back
     * to DATA_TYPE_STATE.
     */
    public static final String DATA_TYPE_KEY = "SearchviewFilterActivity_DATA_TYPE_KEY";
    /**
     * Key of the caller-supplied string list shown for DATA_TYPE_SHIFT_TRANSFER_TYPE; this list
     * does not come from CommonData.
     */
    public static final String DATA_SHIFT_TRANSFER_LIST_KEY = "SearchviewFilterActivity_DATA_SHIFT_TRANSFER_LIST_KEY";
    /**
     * Key of the caller-supplied list shown for DATA_TYPE_PAUSE_TIME_TYPE.
     */
    public static final String DATA_SHIFT_PAUSE_LIST_KEY = "SearchviewFilterActivity_DATA_SHIFT_PAUSE_LIST_KEY";
    /**
     * Key of the caller-supplied list shown for DATA_TYPE_PAUSE_REASON_TYPE.
     */
    public static final String DATA_SHIFT_PAUSE_LIST_LABEL_KEY = "SearchviewFilterActivity_DATA_SHIFT_PAUSE_LIST_LABEL_KEY";

    /**
     * Key of the caller-supplied list shown for DATA_TYPE_MYJOBS_FILTER_TYPE.
     */
    public static final String DATA_MYJOBS_FILTER_LIST_LABEL_KEY = "SearchviewFilterActivity_DATA_MYJOBS_FILTER_LIST_LABEL_KEY";

    /**
     * Codes 0 to 27 are all distinct, and both frameworkInitTitleBar and loadData compare dataType
     * against them. A code matching no branch leaves the list empty and the title as the base
     * class set it.
     */
    public static final int DATA_TYPE_STATE = 0;
    public static final int DATA_TYPE_SUBURB = 1;
    public static final int DATA_TYPE_POSTCODE = 2;
    public static final int DATA_TYPE_ADDRESS = 3;
    public static final int DATA_TYPE_LANGUAGE = 4;
    public static final int DATA_TYPE_OCCUPATION = 5;
    public static final int DATA_TYPE_DISTANCE = 6;
    public static final int DATA_TYPE_TIMEOFDAY = 7;
    public static final int DATA_TYPE_VEHICLEINSURANCE = 8;
    public static final int DATA_TYPE_INSURANCECOMPANY = 9;
    public static final int DATA_TYPE_LEAVEATDOORREASON = 10;
    public static final int DATA_TYPE_NOTSAFELEAVEREASON = 11;
    public static final int DATA_TYPE_WAITINGPICKUPREASON = 12;
    public static final int DATA_TYPE_WAITINGDROPOFFREASON = 13;
    public static final int DATA_TYPE_SHIFTCANCELAPPROVED = 14;
    public static final int DATA_TYPE_SHIFTFILTERVEHICLE = 15;
    public static final int DATA_TYPE_PICKUPUNFINISHREASON = 16;
    public static final int DATA_TYPE_PARCEL_TYPE = 17;
    public static final int DATA_TYPE_ABN_BUSINESS_TYPE = 18;
    public static final int DATA_TYPE_SHIFT_TRANSFER_TYPE = 19;
    public static final int DATA_TYPE_CALLBACK_TIME_TYPE = 20;
    public static final int DATA_TYPE_CALLBACK_REASON_TYPE = 21;
    public static final int DATA_TYPE_PAUSE_REASON_TYPE = 22;
    public static final int DATA_TYPE_PAUSE_TIME_TYPE = 23;

    public static final int DATA_TYPE_MYJOBS_FILTER_TYPE = 24;

    public static final int DATA_TYPE_SUSPICIOUS_LOCATION_TYPE = 25;

    public static final int DATA_TITLE_SELECT_TYPE = 26;

    public static final int DATA_TYPE_NOTDELIVERABLEREASON = 27;


    /**
     * Holds the STATE code until frameworkInitBaseData overwrites it with the Intent extra.
     */
    private int dataType = DATA_TYPE_STATE;


    @InjectView(id = R.id.list_view)
    private ListView mListView;


    /**
     * The adapter is built over this list, so loadData fills it in place and then tells the
     * adapter it changed.
     */
    private ArrayList<String> mDataList = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    @Override
    public void installViews() {
        super.installViews();


        // The adapter must exist before loadData, because loadData ends by calling
        // mAdapter.notifyDataSetChanged().
        mAdapter = new ArrayAdapter<String>(this, R.layout.view_simple_list_item, mDataList);
        mListView.setAdapter(mAdapter);
        loadData();
    }

    @Override
    public void registerEvents() {
        super.registerEvents();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent retIntent = new Intent();
                // ArrayAdapter.getItem reads from the adapter's current, possibly filtered, rows.
                // After typing narrows the list, position therefore still maps to the string shown
                // on the tapped row, not to mDataList.
                retIntent.putExtra(DATA_RESULT_KEY, mAdapter.getItem(position));
                setResult(RESULT_OK, retIntent);
                finish();
            }
        });
    }

    /**
     * Drives the ListView text filter from typed query text. setFilterText passes the text to the
     * ArrayAdapter's Filter, which keeps items whose text, or a space-separated word in it, starts
     * with the query ignoring case. For example, "vi" keeps "Victoria". Empty or null text clears
     * the filter and shows every item again. It returns true to mark the query as handled.
     */
    public boolean onQueryTextChange(String newText) {

        if (TextUtils.isEmpty(newText)) {
            mListView.clearTextFilter();
        } else {
            mListView.setFilterText(newText.toString());
        }
        return true;
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        // Reads the list code here, so the title and data steps that follow can branch on it.
        dataType = getIntent().getIntExtra(DATA_TYPE_KEY, DATA_TYPE_STATE);
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();

        // Each code picks one title string. The waiting-pickup and waiting-dropoff codes share a
        // title; their lists differ only by the boolean that loadData passes to CommonData.
        if (dataType == DATA_TYPE_STATE) {
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT, R.string.state);
        } else if (dataType == DATA_TYPE_POSTCODE) {
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT, R.string.postcode);
        } else if (dataType == DATA_TYPE_SUBURB) {
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT, R.string.subsurb);
        } else if (dataType == DATA_TYPE_ADDRESS) {
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT, R.string.address_type);
        } else if (dataType == DATA_TYPE_LANGUAGE) {
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT, R.string.language);
        } else if (dataType == DATA_TYPE_OCCUPATION) {
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT, R.string.occupation);
        } else if (dataType == DATA_TYPE_DISTANCE) {
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT, R.string.range);
        } else if (dataType == DATA_TYPE_TIMEOFDAY) {
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT, R.string.time_of_the_day);
        } else if (dataType == DATA_TYPE_VEHICLEINSURANCE) {
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT, R.string.vehicle_insurance);
        } else if (dataType == DATA_TYPE_INSURANCECOMPANY) {
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT, R.string.insurance_company);
        } else if (dataType == DATA_TYPE_LEAVEATDOORREASON) {
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT, R.string.leave_at_door_reason);
        } else if (dataType == DATA_TYPE_NOTSAFELEAVEREASON) {
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT, R.string.not_deliverable_reason);
        } else if (dataType == DATA_TYPE_WAITINGPICKUPREASON) {
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT, R.string.waiting_reason);
        } else if (dataType == DATA_TYPE_WAITINGDROPOFFREASON) {
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT, R.string.waiting_reason);
        } else if (dataType == DATA_TYPE_SHIFTCANCELAPPROVED) {
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT, R.string.shift_cancellation);
        }else if (dataType == DATA_TYPE_SHIFTFILTERVEHICLE) {
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT, R.string.vehicle);
        } else if(dataType == DATA_TYPE_PICKUPUNFINISHREASON){
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT, R.string.not_finish_pickup_reason);
        } else if(dataType == DATA_TYPE_PARCEL_TYPE){
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT,R.string.job_parcel_type);
        } else if(dataType == DATA_TYPE_ABN_BUSINESS_TYPE){
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT,R.string.business_structure);
        } else if (dataType == DATA_TYPE_SHIFT_TRANSFER_TYPE){
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT,R.string.transfer);
        } else if(dataType == DATA_TYPE_CALLBACK_TIME_TYPE){
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT,R.string.callback_time);
        } else if(dataType == DATA_TYPE_CALLBACK_REASON_TYPE){
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT,R.string.callback_reason);
        } else if(dataType == DATA_TYPE_PAUSE_REASON_TYPE){
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT,R.string.pause_reason);
        } else if(dataType == DATA_TYPE_PAUSE_TIME_TYPE){
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT,R.string.pause_time);
        } else if (dataType == DATA_TYPE_MYJOBS_FILTER_TYPE){
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT,R.string.jobs_status);
        } else if (dataType == DATA_TYPE_SUSPICIOUS_LOCATION_TYPE){
            // For this code the status bar colour follows the user's demo mode. When there is no
            // user info, the colour is not touched at all.
            if(User.getInstance().getUserInfo() != null){
                // isDemoMode returns a Boolean that may be null, so it is null-checked before
                // unboxing; null is treated as not demo.
                if(User.getInstance().getUserInfo().isDemoMode() != null &&
                        User.getInstance().getUserInfo().isDemoMode()){
                    StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.blue_test_job_bg));
                }else{
                    StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.c3_main_color));
                }
            }
            // The last argument is the same demo flag, computed inline. No user info or a null
            // flag both give false, so the call never unboxes null.
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT,R.string.suspicious_location_title, false, User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isDemoMode() != null ? User.getInstance().getUserInfo().isDemoMode() : false);
        } else if (dataType ==DATA_TITLE_SELECT_TYPE){
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT,R.string.title);
        } else if (dataType == DATA_TYPE_NOTDELIVERABLEREASON){
            // Unlike the suspicious-location branch, missing user info still reaches the else
            // branch here, so the main colour is always applied for this code.
            if(User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isDemoMode() != null &&
                    User.getInstance().getUserInfo().isDemoMode()){
                StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.blue_test_job_bg));
            }else{
                StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.c3_main_color));
            }
            mNaviBarView.updateStyle(NaviBarStyle.ONLY_LEFT,R.string.not_deliverable_title, false, User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isDemoMode() != null ? User.getInstance().getUserInfo().isDemoMode() : false);
        }

    }

    /**
     * Fills mDataList once, from the source chosen by dataType, then refreshes the adapter.
     * Sources are CommonData or AreaHelper singletons, or string lists carried in the launching
     * Intent.
     */
    private void loadData() {
        switch (dataType) {
            // The suburb and postcode cases append without clearing first. They rely on mDataList
            // being empty, as it is on the single call from installViews; a second call would
            // duplicate every entry.
            case DATA_TYPE_SUBURB:
                // Only each Suburb's Suburb field is shown and returned, so the caller receives
                // the name string, not the object.
                for (Suburb item : AreaHelper.getInstance().getSuburbList()) {
                    mDataList.add(item.Suburb);
                }
                break;
            case DATA_TYPE_POSTCODE:
                for (PostCode item : AreaHelper.getInstance().getPostCodeList()) {
                    mDataList.add(item.PostCode);
                }
                break;
            case DATA_TYPE_STATE: {
                ArrayList<String> datas = CommonData.getInstance()
                        .getStateList();
                // Clearing before addAll keeps the list equal to the source. addAll throws a
                // NullPointerException if the source returns null, so each source must supply a
                // list, possibly empty.
                mDataList.clear();
                mDataList.addAll(datas);
                break;
            }
            case DATA_TYPE_ADDRESS: {
                ArrayList<String> datas = CommonData.getInstance()
                        .getAddressTypeList();
                mDataList.clear();
                mDataList.addAll(datas);
                break;
            }
            case DATA_TYPE_LANGUAGE: {
                ArrayList<String> datas = CommonData.getInstance().getLanguageDataList();
                mDataList.clear();
                mDataList.addAll(datas);
                break;
            }
            case DATA_TYPE_OCCUPATION:{
                ArrayList<String> datas = CommonData.getInstance().getOccupationDataList();
                mDataList.clear();
                mDataList.addAll(datas);
                break;
            }
            case DATA_TYPE_DISTANCE:{
                ArrayList<String> datas = CommonData.getInstance().getDistanceDataList();
                mDataList.clear();
                mDataList.addAll(datas);
                break;
            }
            case DATA_TYPE_TIMEOFDAY:{
                ArrayList<String> datas = CommonData.getInstance().getTimeOfDayDataList();
                mDataList.clear();
                mDataList.addAll(datas);
                break;
            }
            case DATA_TYPE_VEHICLEINSURANCE:{
                ArrayList<String> datas = CommonData.getInstance().getVehicleInsuranceDataList();
                mDataList.clear();
                mDataList.addAll(datas);
                break;
            }
            case DATA_TYPE_INSURANCECOMPANY:{
                ArrayList<String> datas = CommonData.getInstance().getInsuranceCompanyDataList();
                mDataList.clear();
                mDataList.addAll(datas);
                break;
            }
            case DATA_TYPE_LEAVEATDOORREASON:{
                ArrayList<String> datas = CommonData.getInstance().getLeaveAtDoorReasonDataList();
                mDataList.clear();
                mDataList.addAll(datas);
                break;
            }
            case DATA_TYPE_NOTSAFELEAVEREASON:{
                ArrayList<String> datas = CommonData.getInstance().getNotSafeLeaveReasonDataList();
                mDataList.clear();
                mDataList.addAll(datas);
                break;
            }
            case DATA_TYPE_WAITINGPICKUPREASON:
            {
                // true selects the pickup waiting reasons and false, in the next case, the dropoff
                // ones.
                ArrayList<String> datas = CommonData.getInstance().getWaitingReasonDataList(true);
                mDataList.clear();
                mDataList.addAll(datas);
                break;
            }
            case DATA_TYPE_WAITINGDROPOFFREASON:
            {
                ArrayList<String> datas = CommonData.getInstance().getWaitingReasonDataList(false);
                mDataList.clear();
                mDataList.addAll(datas);
                break;
            }
            case DATA_TYPE_SHIFTCANCELAPPROVED:{
                ArrayList<String> datas = CommonData.getInstance().getShiftCancellationReasonDataList();
                mDataList.clear();
                mDataList.addAll(datas);
                break;
            }
            case DATA_TYPE_SHIFTFILTERVEHICLE:{
                ArrayList<String> datas = CommonData.getInstance().getShiftFilterVehicleDataList();
                mDataList.clear();
                mDataList.addAll(datas);
                break;
            }
            case DATA_TYPE_PICKUPUNFINISHREASON:{
                ArrayList<String> datas = CommonData.getInstance().getUnfinishPickupItemsReasonDataList();
                mDataList.clear();
                mDataList.addAll(datas);
                break;
            }
            case DATA_TYPE_PARCEL_TYPE:{
                ArrayList<String> datas = CommonData.getInstance().getJobParcelTypeDataList();
                mDataList.clear();
                mDataList.addAll(datas);
                break;
            }
            case DATA_TYPE_ABN_BUSINESS_TYPE:{
                ArrayList<String> datas = CommonData.getInstance().getAbnBusinesstypeDataList();
                mDataList.clear();
                mDataList.addAll(datas);
                break;
            }
            case DATA_TYPE_SHIFT_TRANSFER_TYPE:{
                // getStringArrayListExtra returns null when the extra is missing. The caller must
                // therefore always put this list in the Intent for this code, or addAll below
                // fails.
                ArrayList<String> datas = getIntent().getStringArrayListExtra(DATA_SHIFT_TRANSFER_LIST_KEY);
                mDataList.clear();
                mDataList.addAll(datas);
                break;
            }
            case DATA_TYPE_CALLBACK_TIME_TYPE:{
                ArrayList<String> datas = CommonData.getInstance().getCallbackTimeTypeDataList();
                mDataList.clear();
                mDataList.addAll(datas);
                break;
            }
            case DATA_TYPE_CALLBACK_REASON_TYPE:{
                ArrayList<String> datas = CommonData.getInstance().getCallbackReasonTypeDataList();
                mDataList.clear();
                mDataList.addAll(datas);
                break;
            }
            case DATA_TYPE_PAUSE_REASON_TYPE:{
                // Pause reasons come from the LABEL key and pause times, in the next case, from
                // the plain PAUSE_LIST key; the two keys are not interchangeable.
                ArrayList<String> datas = getIntent().getStringArrayListExtra(DATA_SHIFT_PAUSE_LIST_LABEL_KEY);
                mDataList.clear();
                mDataList.addAll(datas);
                break;
            }
            case DATA_TYPE_PAUSE_TIME_TYPE:{
                ArrayList<String> datas = getIntent().getStringArrayListExtra(DATA_SHIFT_PAUSE_LIST_KEY);
                mDataList.clear();
                mDataList.addAll(datas);
                break;
            }
            case DATA_TYPE_MYJOBS_FILTER_TYPE:{
                // Like the transfer and pause cases, this list must be present in the launching
                // Intent.
                ArrayList<String> datas = getIntent().getStringArrayListExtra(DATA_MYJOBS_FILTER_LIST_LABEL_KEY);
                mDataList.clear();
                mDataList.addAll(datas);
                break;
            }
            case DATA_TYPE_SUSPICIOUS_LOCATION_TYPE:{
                ArrayList<String> datas = CommonData.getInstance().getSuspiciousLocationTypeDataList();
                mDataList.clear();
                mDataList.addAll(datas);
                break;
            }
            case DATA_TITLE_SELECT_TYPE:{
                ArrayList<String> datas = CommonData.getInstance().getUserTitleDataList();
                mDataList.clear();
                mDataList.addAll(datas);
                break;
            }
            case DATA_TYPE_NOTDELIVERABLEREASON:{
                ArrayList<String> datas = CommonData.getInstance().getNotDeliverableReasonDataList();
                mDataList.clear();
                mDataList.addAll(datas);
                break;
            }
            // Any other code leaves mDataList empty, so the screen shows no rows and a tap can
            // never occur.
            default:
                break;
        }
        // Without this notification the ListView would keep drawing the empty list that existed
        // when the adapter was attached.
        mAdapter.notifyDataSetChanged();
    }


}
