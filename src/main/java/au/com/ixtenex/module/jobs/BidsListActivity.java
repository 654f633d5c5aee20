/*
 * Lists the bids on the job currently selected in MyJobDataManager and opens a runner's profile
 * when a bid is tapped. registerEvents creates the adapter over datalist, wires the click handler
 * and then calls loadData. loadData records jobId and asks BidsDataManager for that job's bids.
 * Its callback refills datalist and refreshes the adapter, and the click handler reads the same
 * list and jobId to build the Bundle it passes to RunnerProfileActivity.
 */
package au.com.ixtenex.module.jobs;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.BidsListAdapter;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.BidsDataManager;
import au.com.ixtenex.model.MyJobDataManager;
import au.com.ixtenex.model.view.BidItemViewEntity;
import au.com.ixtenex.view.NaviBarView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.ArrayList;

/**
 * 工作点击后的Page
 */
public class BidsListActivity extends AbsBaseActivity {

    @InjectView(id = R.id.listview)
    private ListView mListView;

    /**
     * It is set in loadData before the request goes out, so the list and the job id sent on a tap
     * come from the same selected job.
     */
    private int jobId;
    private BidsDataManager mBidsDataManager = BidsDataManager.getInstance();

    private BidsListAdapter mBidsListAdapter;
    /**
     * The field is final, so the adapter, the click handler and the load callback all share this
     * one list, which is refilled in place.
     */
    private final ArrayList<BidItemViewEntity> datalist = new ArrayList<BidItemViewEntity>();

    @Override
    public void registerEvents() {
        super.registerEvents();
        // The adapter is created before loadData runs because the load callback calls
        // notifyDataSetChanged on it.
        final BidsListAdapter adapter = this.mBidsListAdapter = new BidsListAdapter(mContext, datalist);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The bid comes from the tapped position i in datalist.
                BidItemViewEntity bidItemViewEntity = datalist.get(i);
                int bidId = Integer.valueOf(bidItemViewEntity.getTagId());

                Bundle bundle = new Bundle();
                // The extras use RunnerProfileActivity's own key constants, so that screen finds
                // the assign flag, the bid id and the job id under matching names.
                bundle.putBoolean(RunnerProfileActivity.ASSIGN_UI_FLAG_KEY, true);
                bundle.putInt(RunnerProfileActivity.ASSIGN_BIDID_FLAG_KEY, bidId);
                bundle.putInt(RunnerProfileActivity.ASSIGN_JOBID_FLAG_KEY, jobId);
                jumpTo(RunnerProfileActivity.class, bundle);
            }
        });
        loadData();
    }

    private void loadData(){

        jobId = MyJobDataManager.getInstance().getSelectedItem().getTagId();
        mBidsDataManager.executeListData(mContext, jobId,
                new BidsDataManager.ResultListCallBack() {
                    @Override
                    public void onResultCallBack(boolean success, ArrayList<BidItemViewEntity> dataList) {

                        // Clearing before adding replaces the old rows, so a reload does not
                        // duplicate bids.
                        datalist.clear();
                        datalist.addAll(dataList);
                        mBidsListAdapter.notifyDataSetChanged(datalist);
                    }
                });
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.bids);
    }
}
