/*
 * Edits the shared shift filter held by DataManager. installViews copies the stored filter into
 * the labels and mapZones. Vehicle and time of day are picked in SearchviewFilterActivity and
 * zones in ShiftSelectZoneActivity, and each answer returns through onActivityResult by request
 * code. Apply or reset writes the values back into the same filter object, publishes it through
 * EventBusUtils and finishes the screen 200 ms later.
 */
package au.com.ixtenex.module.shift;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.common.CommonData;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_12;
import au.com.ixtenex.model.inpacket.base.ShiftFilter;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.StringUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

import java.util.ArrayList;

public class ShiftFilterActivity extends AbsBaseActivity implements View.OnClickListener {

    /* filter options*/
    @InjectView(id = R.id.suburb_value_tv)
    private TextView suburbTv;

    @InjectView(id = R.id.vehicle_value_tv)
    private TextView vehicleTv;

    @InjectView(id = R.id.time_of_day_value_tv)
    private TextView timeOfDayTv;

    @InjectView(id = R.id.shift_reset_btn)
    private Button resetBtn;

    @InjectView(id = R.id.shift_apply_filter_btn)
    private Button applyFilterBtn;

    /* suburb infomation*/
    private String suburb;
    private String postCode;
    /**
     * Selected zones; the source of the zone label and of the zones written by applyShiftFilter.
     */
    private ArrayList<InPacketEntity5_6_12> mapZones;

    /**
     * Request codes must stay distinct so onActivityResult can tell which picker answered.
     */
    private final int requestSelectVehicle = 110;
    private final int requestSelectTimeOfDay = 120;
    private final int requestMapZones = 130;

    @Override
    public void installViews() {
        super.installViews();

        ShiftFilter shiftFilter = DataManager.getInstance().getmShiftFilter();
        // With no stored filter the labels stay empty and mapZones stays null.
        if (shiftFilter == null)
            return;
        // Suburb and postcode are shown only when both are present. setZonesText below then
        // overwrites this label with the zone names, or with empty text when there are none.
        if (StringUtils.isNotEmpty(shiftFilter.getSuburb()) && StringUtils.isNotEmpty(shiftFilter.getPostcode()))
            suburbTv.setText(shiftFilter.getSuburb() + " " + shiftFilter.getPostcode());
        this.suburb = shiftFilter.getSuburb();
        this.postCode = shiftFilter.getPostcode();
        // Part of day 0 means no time of day was chosen, so the label is left empty.
        if (shiftFilter.getPartOfDay() != 0)
            timeOfDayTv.setText(CommonData.getInstance().timeOfDayIndexText(shiftFilter.getPartOfDay()));
        vehicleTv.setText(shiftFilter.getVehicle());

        mapZones = shiftFilter.getMapZones();
        setZonesText();
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.setTitle(getString(R.string.filter_options));
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        suburbTv.setOnClickListener(this);
        vehicleTv.setOnClickListener(this);
        timeOfDayTv.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        applyFilterBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shift_apply_filter_btn:
                applyShiftFilter();
                break;
            case R.id.shift_reset_btn:
                resetShiftFilter();
                break;
            case R.id.suburb_value_tv:
                // Only the current zones are passed to the zone picker, in a fresh filter rather
                // than the stored one.
                ShiftFilter mapSFilter = new ShiftFilter();
                if (mapZones != null && !mapZones.isEmpty()) {
                    mapSFilter.setMapZones(mapZones);
                }
                Intent shiftmapIntent = new Intent(mContext, ShiftSelectZoneActivity.class);
                shiftmapIntent.putExtra("ShiftSelectZoneActivity_SHIFTFILTERKEY", mapSFilter);
                startActivityForResult(shiftmapIntent, requestMapZones);
                break;
            case R.id.vehicle_value_tv:
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_SHIFTFILTERVEHICLE, requestSelectVehicle);
                break;
            case R.id.time_of_day_value_tv:
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_TIMEOFDAY, requestSelectTimeOfDay);
                break;
            default:
                break;
        }
    }

    void jumpSelectFilterActivity(int dataType, int requestCode) {
        // The keyboard is hidden before the picker opens.
        SCKeyboardUtil.hideKeyboard(this);

        Intent intent = new Intent(mContext, SearchviewFilterActivity.class);
        intent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", dataType);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Clears the suburb, the postcode and the time-of-day label, and the stored part of day, zones
     * and vehicle, then publishes and finishes the same way applyShiftFilter does.
     */
    void resetShiftFilter() {
        suburb = "";
        postCode = "";

        suburbTv.setText("");

        timeOfDayTv.setText("");

        ShiftFilter shiftFilter = DataManager.getInstance().getmShiftFilter();
        if (shiftFilter == null)
            shiftFilter = new ShiftFilter();
        shiftFilter.setPartOfDay(0);
        shiftFilter.setMapZones(null);
        shiftFilter.setVehicle("");
        DataManager.getInstance().setmShiftFilter(shiftFilter);
        EventBusUtils.sendShiftFilterSearch(shiftFilter);

        // finish runs 200 ms later on this thread's looper rather than at once.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    void applyShiftFilter() {
        ShiftFilter shiftFilter = DataManager.getInstance().getmShiftFilter();
        if (shiftFilter == null) {
            shiftFilter = new ShiftFilter();
        }
        // The label text is converted back to a part-of-day index by CommonData.
        shiftFilter.setPartOfDay(CommonData.getInstance().timeOfDayTextIndexId( timeOfDayTv.getText().toString()));
        shiftFilter.setMapZones(mapZones);
        // The vehicle is taken from the label text as displayed.
        shiftFilter.setVehicle(vehicleTv.getText().toString());
        DataManager.getInstance().setmShiftFilter(shiftFilter);
        // The same object stays stored in DataManager and is also sent out as the search event.
        EventBusUtils.sendShiftFilterSearch(shiftFilter);

        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker leaves every value unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The vehicle and time-of-day pickers return a string; a missing one is ignored.
        String select = null;
        if (data != null) {
            select = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
        }
        switch (requestCode) {
            case requestSelectVehicle:
                if (select == null) {
                    return;
                }
                vehicleTv.setText(select);
                break;
            case requestSelectTimeOfDay:
                if (select == null)
                    return;
                timeOfDayTv.setText(select);
                break;
            case requestMapZones:
                if (data == null)
                    return;
                // The zone picker returns a serialized ShiftFilter. A missing or wrongly typed
                // extra throws, is caught and leaves mapZones as it was. If getMapZones returns
                // null, mapZones becomes null and the label is cleared.
                try {
                    ShiftFilter areaFilter = (ShiftFilter)data.getSerializableExtra("ShiftSelectZoneActivity_DATA_RESULT_KEY");
                    mapZones = areaFilter.getMapZones();
                    setZonesText();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Joins zone names with ", ": zones A, B and C become "A, B, C". No zones give an empty label.
     */
    void setZonesText() {
        String names = "";
        if (mapZones != null && !mapZones.isEmpty()) {
            for (int i = 0; i < mapZones.size(); i++) {
                InPacketEntity5_6_12 entity = mapZones.get(i);
                if (i == 0) {
                    names = entity.getName();
                } else {
                    names =  String.format("%s, %s", names, entity.getName());
                }
            }
        }
        suburbTv.setText(names);
    }

}
