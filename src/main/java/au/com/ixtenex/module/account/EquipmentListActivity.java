/*
 * Lists equipment entries fetched with command CMD_2_2_12 in a pull-to-refresh list under a
 * header, and opens EquipmentImageActivity for the tapped entry. Each onResume calls reloadData,
 * which only puts the list into its refreshing state. The fetch itself runs in onRefresh, the
 * list's pull callback, which calls loadData. The first refresh waits 500 ms, and later ones start
 * at once.
 */
package au.com.ixtenex.module.account;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.EquipmentAdapter;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2_12;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_2_12;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.view.EmptyView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.PullToRefreshSmoothView;

import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.util.ArrayList;
import java.util.List;

public class EquipmentListActivity extends AbsBaseActivity implements PullToRefreshSmoothView.onPullRefreshListener, AdapterView.OnItemClickListener {

    /**
     * The adapter is given this same list. It is cleared and refilled on each successful load, so
     * list positions match the adapter.
     */
    private ArrayList<InPacketEntity2_2_12> mDataList = new ArrayList<>();
    private EquipmentAdapter mAdapter;

    @InjectView(id = R.id.equipmentListView)
    private PullToRefreshSmoothView mListView;

    /**
     * Stays false until the first delayed refresh has run. If the screen resumes again within
     * those 500 ms, a second delayed refresh is queued.
     */
    private boolean mIsDelayed = false;


    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.equipment);
    }

    @Override
    public void installViews() {
        super.installViews();
        mAdapter = new EquipmentAdapter(mContext, mDataList);
        mListView.setAdapter(mAdapter);
        mListView.setOnPullRefreshListener(this);
        mListView.setOnItemClickListener(this);
        // The header is added after the adapter, so item positions in onItemClick are offset by
        // the header count.
        addHeaderView();
    }

    void addHeaderView() {
        View mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.view_equipment_list_header, null);
        mListView.addHeadView(mHeaderView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadData();
    }

    public void reloadData() {
        if (mIsDelayed) {
            mListView.setRefreshing();
        } else {
            // The first refresh is delayed
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.setRefreshing();
                    mIsDelayed = true;
                }
            }, 500);
        }
    }

    void loadData() {
        OutPacketEntity2_2_12 mPacketEntity = new OutPacketEntity2_2_12();
        new CommonCMDTask<InPacketEntity2_2_12>(this, CMDType.CMD_2_2_12) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_2_12> packetBaseEntity) {
                super.onLogicSuccess(packetBaseEntity);
                // A null parse result leaves the list empty rather than keeping the old rows.
                List<InPacketEntity2_2_12> equipmentList = SCJSONUtil.jsonStrToEntityList(packetBaseEntity.resultStr, new TypeToken<ArrayList<InPacketEntity2_2_12>>() {
                });
                mDataList.clear();
                if (equipmentList != null) {
                    mDataList.addAll(equipmentList);
                }

                mAdapter.notifyDataSetChanged(mDataList);
                // Both success and failure end the refresh and bind the empty view, so a failed
                // load shows the empty tip when no rows remain.
                mListView.onRefreshSuccess(false);
                EmptyView.bindListView(mListView, R.string.list_empty_tip_inbox);
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_2_12> packetBaseEntity) {
                super.onLogicFailed(packetBaseEntity);
                mListView.onRefreshSuccess(false);
                EmptyView.bindListView(mListView, R.string.list_empty_tip_inbox);
            }
        }.execute(mPacketEntity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Removes the header offset. With one header, position 1 maps to index 0, and tapping the
        // header at position 0 gives -1, which returns.
        int index = position - mListView.getHeaderViewsCount();
        if (index < 0) {
            return;
        }
        final InPacketEntity2_2_12 entity = mDataList.get(index);
        Bundle mBundle = new Bundle();
        // The chosen entry travels under EquipmentImageActivity's key, which that screen reads
        // back in frameworkInitBaseData.
        mBundle.putSerializable(EquipmentImageActivity.EQUIPMENT_DATA_KEY, entity);
        jumpTo(EquipmentImageActivity.class, mBundle);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * No paging is done, so load-more does nothing.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
