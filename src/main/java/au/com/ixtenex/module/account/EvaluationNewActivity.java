/*
 * Shows a pull-to-refresh list of evaluation entries and refills it from the server each time the
 * screen resumes. onResume calls reloadData, which puts the list into its refreshing state, right
 * away or after a 500 ms delay on the first pass. onRefresh and onLoadMore set the page range on
 * mPageHelper and then call loadData. loadData runs a CMD_6_1_1 task whose success callback
 * replaces mDataList, the same list the adapter holds, and updates the adapter. Both callbacks end
 * the refresh indicator, and the static field points at the latest built instance until that
 * instance is destroyed.
 */
package au.com.ixtenex.module.account;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.EvaluationNewAdapter;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.StateConstant;
import au.com.ixtenex.model.MyJobDataManager;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_7_8;
import au.com.ixtenex.model.view.EvaluationEntity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.PageHelper;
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

public class EvaluationNewActivity extends AbsBaseActivity implements PullToRefreshSmoothView.onPullRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Set in installViews after initView, so it holds the most recent instance whose views are
     * built, until that instance is destroyed.
     */
    public static EvaluationNewActivity evaluationNewActivity;

    @InjectView(id = R.id.evaluationListview)
    private PullToRefreshSmoothView evaluationListview;
    private EvaluationNewAdapter evaluationAdapter;//列表适配器

    private List<EvaluationEntity> mDataList = new ArrayList<>();

    private PageHelper mPageHelper = new PageHelper();
    private MyJobDataManager mMyJobDataManager = MyJobDataManager.getInstance();
    /**
     * False until the first delayed refresh has run; after that, each reloadData shows the
     * refreshing state at once.
     */
    private boolean mIsDelayed = false;

    @Override
    public void installViews() {
        super.installViews();
        initView();
        evaluationNewActivity = EvaluationNewActivity.this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static field is cleared only if it still points at this instance, so destroying an
        // older instance leaves a newer one registered.
        if (evaluationNewActivity == this) {
            evaluationNewActivity = null;
        }
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.evaluation_new_title);
    }

    public void initView() {
        evaluationAdapter = new EvaluationNewAdapter(mContext, mDataList);
        evaluationListview.setAdapter(evaluationAdapter);
        evaluationListview.setOnPullRefreshListener(this);
        evaluationListview.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        // A pull-down refresh resets both indices to 0, which starts again from the first page.
        mPageHelper.mEndIndex = 0;
        mPageHelper.mStartIndex = 0;
        loadData();
    }

    @Override
    public void onLoadMore() {
        mPageHelper.mStartIndex = 0;
        // Load-more keeps the start at 0 and takes the end index from the shared job data
        // manager's last item id for TYPE_Bid_Job.
        mPageHelper.mEndIndex = mMyJobDataManager.getLastItemId(StateConstant.TYPE_Bid_Job);
        loadData();
    }

    /**
     * 添加headerView
     */
    void addHeaderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_pick_run_list_header, null);
        evaluationListview.addHeadView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadData();
    }

    /**
     * Shows the list's refreshing state, which in turn ends through onRefreshSuccess in loadData's
     * callbacks.
     */
    public void reloadData() {
        if (mIsDelayed) {
            evaluationListview.setRefreshing();
        } else {
            // On the first call the refresh is posted 500 ms later on a Handler tied to the
            // calling thread's looper, and mIsDelayed is set only once that runnable runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    evaluationListview.setRefreshing();
                    mIsDelayed = true;
                }
            }, 500);
        }
    }

    void loadData() {
        OutPacketEntity5_7_8 outPacketEntity578 = new OutPacketEntity5_7_8();
        // The task is typed to a list of EvaluationEntity, but the success callback parses the raw
        // resultStr itself rather than using a typed result.
        CommonCMDTask<ArrayList<EvaluationEntity>> task = new CommonCMDTask<ArrayList<EvaluationEntity>>(this, false, true, CMDType.CMD_6_1_1) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<ArrayList<EvaluationEntity>> result) {
                super.onLogicSuccess(result);
                ArrayList<EvaluationEntity> evaluationEntities = SCJSONUtil.jsonStrToEntityList(result.resultStr, new TypeToken<ArrayList<EvaluationEntity>>() {
                });
                // The list is cleared before adding, so each successful load replaces the rows
                // instead of appending them. If the parse returns null, the list stays empty.
                mDataList.clear();
                if (evaluationEntities != null) {
                    mDataList.addAll(evaluationEntities);
                }
                evaluationAdapter.notifyDataSetChanged(mDataList);
                // The refresh indicator is stopped on success and, in onLogicFailed, on failure,
                // so the list never stays stuck in its loading state.
                evaluationListview.onRefreshSuccess(false);
                // Runs after the data is set, so the empty-list message can reflect whether any
                // rows came back.
                EmptyView.bindListView(evaluationListview, R.string.evaluation_empty_list_data);
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<ArrayList<EvaluationEntity>> result) {
                super.onLogicFailed(result);
                evaluationListview.onRefreshSuccess(false);
            }
        };
        task.execute(outPacketEntity578);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // List positions count header views, so the header count is subtracted to index mDataList.
        // With one header, position 1 maps to index 0.
        EvaluationEntity evaluationEntity = mDataList.get(position - evaluationListview.getHeaderViewsCount());
    }
}
