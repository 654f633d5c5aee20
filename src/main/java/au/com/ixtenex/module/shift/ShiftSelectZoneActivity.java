/*
 * Zone picker: it loads the zones with a CMD_5_6_12 request, shows them in a grid, and marks as
 * liked those whose ids appear in the ShiftFilter passed under SHIFTFILTERKEY. A zone's type
 * doubles as its selection flag, 1 for selected and 0 for not, and a grid tap flips it. Confirm
 * collects every zone of type 1 into a new ShiftFilter and returns it under DATA_RESULT_KEY with
 * RESULT_OK.
 */
package au.com.ixtenex.module.shift;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_12;
import au.com.ixtenex.model.inpacket.base.CityArea;
import au.com.ixtenex.model.inpacket.base.ShiftFilter;
import au.com.ixtenex.model.outpacket.OutPacketBaseLocationEntity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.view.FavAreaItemView;

import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.util.ArrayList;

public class ShiftSelectZoneActivity extends AbsBaseActivity implements AdapterView.OnItemClickListener {
    public final static String SHIFTFILTERKEY = "ShiftSelectZoneActivity_SHIFTFILTERKEY";
    public final static String DATA_RESULT_KEY = "ShiftSelectZoneActivity_DATA_RESULT_KEY";

    @InjectView(id = R.id.select_zones_gridview)
    private GridView zoneGridView;
    private SelectZoneAdapter mAdapter;
    @InjectView(id = R.id.common_btn)
    private Button confirmBtn;
    private ShiftFilter mShiftFilter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    private ArrayList<InPacketEntity5_6_12> mData = new ArrayList<>();

    @Override
    public void installViews() {
        super.installViews();
        confirmBtn.setText(getString(R.string.confirm));
        mAdapter = new SelectZoneAdapter(this, mData);
        zoneGridView.setAdapter(mAdapter);
        zoneGridView.setOnItemClickListener(this);

        // The adapter exists by this point, so the load callback can notify it.
        loadData();
    }

    @Override
    public void registerEvents() {
        super.registerEvents();

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmMapZones();
            }
        });

    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        mShiftFilter = (ShiftFilter) getIntent().getSerializableExtra(SHIFTFILTERKEY);
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.setTitle(R.string.select_zone);
    }

    void loadData() {
        OutPacketBaseLocationEntity task = new OutPacketBaseLocationEntity();
        CommonCMDTask<InPacketEntity5_6_12> loadTask = new CommonCMDTask<InPacketEntity5_6_12>
                (this, CMDType.CMD_5_6_12) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_12> result) {
                super.onLogicSuccess(result);
                // The list is parsed from the raw result string; a null or empty list leaves the
                // grid as it was.
                ArrayList<InPacketEntity5_6_12> data = SCJSONUtil.jsonStrToEntityList
                        (result.resultStr, new TypeToken<ArrayList<InPacketEntity5_6_12>>() {
                        });
                if (data == null || data.isEmpty()) {
                    return;
                }
                fillData(data);
            }
        };
        loadTask.execute(task);
    }

    /**
     * With no prior zones the list is shown as received. Otherwise each prior zone id is matched
     * against the list, and every matching item's type is set to 1. For prior ids {3} and a list
     * with ids [1, 3, 5], the item at index 1 is marked and order is kept.
     */
    void fillData(ArrayList<InPacketEntity5_6_12> list) {

        if (mShiftFilter == null || mShiftFilter.getMapZones() == null || mShiftFilter.getMapZones().isEmpty()) {
            mData.clear();
            mData.addAll(list);
            mAdapter.notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < mShiftFilter.getMapZones().size(); i++) {
            CityArea area = mShiftFilter.getMapZones().get(i);
            for (int j = 0; j < list.size(); j++) {
                InPacketEntity5_6_12 item = list.get(j);
                if (area.getId() == item.getId()) {
                    item.setType(1);
                    // Removing and reinserting at j keeps the item in its position.
                    list.remove(j);
                    list.add(j, item);
                    continue;
                }
            }
        }
        mData.clear();
        mData.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * An empty list finishes with RESULT_OK and no data Intent; otherwise the returned filter
     * holds an empty zone list when nothing is selected.
     */
    void confirmMapZones() {
        if (mData.isEmpty()) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        ShiftFilter filer = new ShiftFilter();
        ArrayList<InPacketEntity5_6_12> zones = new ArrayList<>();

        for (int i = 0; i < mData.size(); i++) {
            InPacketEntity5_6_12 item = mData.get(i);
            if (item.getType() == 1) {
                zones.add(item);
            }
        }

        filer.setMapZones(zones);

        Intent intent = new Intent();
        intent.putExtra(DATA_RESULT_KEY, filer);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        InPacketEntity5_6_12 item = mData.get(pos);
        // Flips the tapped item in place between 0 and 1.
        item.setType(item.getType() == 0 ? 1 : 0);
        onItemSelelctChanged(item);
    }

    /**
     * Finds the item by id, puts it back at the same index and refreshes the grid; only the first
     * match is handled.
     */
    void onItemSelelctChanged(InPacketEntity5_6_12 item) {
        if (mData == null || mData.isEmpty()) return;

        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getId() == item.getId()) {
                mData.remove(i);
                mData.add(i, item);
                mAdapter.notifyDataSetChanged();
                return;
            }
        }

    }

    class SelectZoneAdapter extends SCBaseAdapter<FavAreaItemView, InPacketEntity5_6_12> {

        private Context mContext;

        public SelectZoneAdapter(Context context, ArrayList<InPacketEntity5_6_12> dataList) {
            super(dataList);
            this.mContext = context;
        }

        @Override
        public FavAreaItemView getView(int position, View convertView, ViewGroup parent) {
            // Items are read as CityArea; only name and type are used to draw a cell.
            CityArea item = getItem(position);
            FavAreaItemView convert;
            // A recycled cell is reused as a FavAreaItemView and overwritten, so both name and
            // like state are set every time.
            if (convertView == null) {
                convert = new FavAreaItemView(mContext);
            } else {
                convert = (FavAreaItemView) convertView;
            }
            convert.setName(item.getName());
            convert.setIsLike(item.getType() == 1);
            return convert;
        }

    }


}
