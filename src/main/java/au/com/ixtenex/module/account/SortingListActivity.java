/*
 * Lists the sorting runs the server returns for the guid passed in the intent, in a
 * pull-to-refresh list. Every onResume triggers a refresh: the first one after a 500 ms delay,
 * later ones at once. onRefresh resets paging and sends a command task. On success the result
 * string is parsed into an InPacketEntity6_0_2, whose runs are stamped with heading text and shown
 * through the shared run-mode SortingAdapter. Tapping a run through the adapter's callback opens
 * SortingItemActivity with that run.
 */
package au.com.ixtenex.module.account;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.SortingAdapter;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.MyJobDataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity5_5_2;
import au.com.ixtenex.model.inpacket.InPacketEntity6_0_2;
import au.com.ixtenex.model.outpacket.OutPacketEntity6_0_1;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.PageHelper;
import au.com.ixtenex.view.EmptyView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.PullToRefreshSmoothView;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.util.ArrayList;
import java.util.List;

public class SortingListActivity extends AbsBaseActivity implements PullToRefreshSmoothView.onPullRefreshListener,AdapterView.OnItemClickListener {
    public static String FROMALERTVERKEY = "SortingListActivity_fromAlertKey";
    /**
     * Intent key the caller uses to pass the guid that onRefresh sends to the server.
     */
    public static final String SORTLISTGUIDDATAKEY = "sortListGuidDataKey";

    @InjectView(id = R.id.sortListView)
    private PullToRefreshSmoothView sortListView;
    private SortingAdapter mAdapter;
    private List<InPacketEntity6_0_2.RunsBean> runsBeanList;
    private List<InPacketEntity6_0_2.RunsBean.ItemsBean> itemsBeanList;

    /**
     * Only reset in onRefresh; onLoadMore does nothing, so the list is always one full reload.
     */
    private PageHelper mPageHelper = new PageHelper();
    private MyJobDataManager mMyJobDataManager = MyJobDataManager.getInstance();

    /**
     * Stays false until the first delayed refresh has run, so only the first resume waits.
     */
    private boolean mIsDelayed = false;

    private String sortGuid;

    @Override
    public void frameworkInitTabBar() {
        super.frameworkInitTabBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.sorting_result_title);

        initView();
        initClickListener();
    }

    public void initView(){

        sortGuid = getIntent().getStringExtra(SORTLISTGUIDDATAKEY);

        runsBeanList = new ArrayList<>();
        itemsBeanList = new ArrayList<>();

        // true puts the adapter in run mode, as opposed to the false used by SortingItemActivity.
        mAdapter = new SortingAdapter(mContext,runsBeanList,itemsBeanList,true);
        sortListView.setAdapter(mAdapter);
        // Pulling down, or calling setRefreshing in reloadData, ends up in onRefresh.
        sortListView.setOnPullRefreshListener(this);
        sortListView.getRefreshListView().getRefreshableView()
                .setDividerHeight(getResources().getDimensionPixelSize(R.dimen.dimen_1dp));
    }

    public void initClickListener(){
        mAdapter.setOnCLickListenerFlag(new SortingAdapter.OnClickListenerFlag() {
            @Override
            public void onClick(InPacketEntity6_0_2.RunsBean runsBean) {
                Bundle bundle = new Bundle();
                // The run is passed under the key SortingItemActivity reads in its initView.
                bundle.putSerializable(SortingItemActivity.FROMALERTVERKEY,runsBean);
                jumpTo(SortingItemActivity.class,bundle);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadData();
    }

    /**
     * Starts a refresh. On the first call the Handler, created on the main thread, posts it 500 ms
     * later and then sets mIsDelayed. Later calls show the refreshing state straight away.
     */
    public void reloadData() {
        if (mIsDelayed) {
            sortListView.setRefreshing();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sortListView.setRefreshing();
                    mIsDelayed = true;
                }
            }, 500);
        }
    }

    /**
     * Wraps the guid in an OutPacketEntity6_0_1 and runs it as a CMD_6_0_4 task. The overridden
     * callbacks either fill the list or only end the refresh state.
     */
    private void executeCMD_6_0_2(String s) {
        OutPacketEntity6_0_1 model = new OutPacketEntity6_0_1(s);
        CommonCMDTask<InPacketEntity5_5_2> task = new CommonCMDTask<InPacketEntity5_5_2>(mContext, true, "",
                CMDType.CMD_6_0_4) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_5_2> result) {
                super.onLogicSuccess(result);

                // When the server reports no success, the refresh indicator is stopped and the
                // current list is left as it was.
                if (result.getSuccess()) {
                    // Parses the raw result string directly into InPacketEntity6_0_2 rather than
                    // using the typed payload of the task.
                    InPacketEntity6_0_2 model = SCJSONUtil.jsonStrToEntity(result.resultStr,
                            InPacketEntity6_0_2.class);
                    setDealData(model);
                } else {
                    sortListView.onRefreshSuccess(false);
                }
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity5_5_2> result) {
                super.onLogicFailed(result);
                sortListView.onRefreshSuccess(false);
            }
        };
        task.execute(model);
    }

    /**
     * Replaces the shown runs with those in sortResult. Each run gets the heading "Run" and the
     * same summary, e.g. 2 completed of 5 gives "Completed 2 / Runs 5". setBackKey is set to true
     * here and to false on the item screen.
     */
    public void setDealData(InPacketEntity6_0_2 sortResult) {
        if(runsBeanList.size() != 0){
            runsBeanList.clear();
        }
        if(sortResult.getRuns().size() != 0){
            for(int i =0;i<sortResult.getRuns().size();i++){
                sortResult.getRuns().get(i).setBarcodeHead("Run");
                sortResult.getRuns().get(i).setDescribeHead("Completed " + sortResult.getCompletedRuns() + " / Runs " + sortResult.getTotalRuns());
                sortResult.getRuns().get(i).setBackKey(true);
            }
        }
        // The adapter shows these same run objects, so the fields set above are what appear in
        // each row.
        runsBeanList.addAll(sortResult.getRuns());
        mAdapter.notifyDataSetChanged();
        // Ends the pull-to-refresh state once the new data is in place.
        sortListView.onRefreshSuccess(false);
        // Attaches the empty-list view with the sort tip after every load, so an empty result
        // shows that tip.
        EmptyView.bindListView(sortListView,R.string.list_empty_tip_sort);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh() {
        // Resets both paging indices before every full reload.
        mPageHelper.mEndIndex = 0;
        mPageHelper.mStartIndex = 0;
        executeCMD_6_0_2(sortGuid);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public SortingListActivity getContext() {
        return this;
    }
}
