/*
 * Lists the pick-run jobs of one shift in a pull-to-refresh list and opens a job's detail screen
 * when a row is tapped. installViews sets up the adapter, listeners and header, and reads the
 * shift guid and ShiftJob from the intent. Each onResume starts the list refreshing, delayed by
 * 500 ms the first time. A refresh or load-more sets the page bounds in mPageHelper and calls
 * loadData, which sends the guid and replaces mDataList with the parsed reply.
 */
package au.com.ixtenex.module.shift.pickRun;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.PickRunAdapter;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.StateConstant;
import au.com.ixtenex.model.MyJobDataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.base.ShiftJob;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_7_3;
import au.com.ixtenex.model.view.PickRunViewEntity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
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

public class PickRunActivity extends AbsBaseActivity implements
        PullToRefreshSmoothView.onPullRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Static, so it keeps pointing at the most recently created instance until another one
     * overwrites it or that instance is destroyed.
     */
    public static PickRunActivity pickRunActvity;
    @InjectView(id = R.id.pickRunListview)
    private PullToRefreshSmoothView pickRunListview;
    private PickRunAdapter pickRunAdapter;
    /**
     * Rows in the order the server returned them; onItemClick indexes into it after removing the
     * header offset.
     */
    private List<PickRunViewEntity> mDataList = new ArrayList<PickRunViewEntity>();
    private PageHelper mPageHelper = new PageHelper();

    private MyJobDataManager mMyJobDataManager = MyJobDataManager.getInstance();

    /**
     * Whether the first refresh has already been started after the 500 ms delay.
     */
    private boolean mIsDelayed = false;
    /**
     * Shift guid from the intent; it is sent with every load and passed on to the job detail
     * screen.
     */
    private String guid;

    private ShiftJob mShiftJob;

    /**
     * Intent extra keys a caller uses to pass the shift guid and the ShiftJob; both are read in
     * initView.
     */
    public static String FROMGUIDKEY = "PickRunActivity_fromGuidKey";
    public static String FROMSHIFTKEY = "PickRunActivity_fromShiftKey";

    @Override
    public void installViews() {
        super.installViews();
        initView();
        pickRunActvity = this;
    }

    @Override
    public void frameworkInitTabBar() {
        super.frameworkInitTabBar();

        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT,
                R.string.pick_run);
    }

    public void initView() {
        pickRunAdapter = new PickRunAdapter(mContext, mDataList);
        pickRunListview.setAdapter(pickRunAdapter);
        pickRunListview.setOnPullRefreshListener(this);
        pickRunListview.setOnItemClickListener(this);

        guid = getIntent().getStringExtra(FROMGUIDKEY);

        mShiftJob = (ShiftJob) getIntent().getSerializableExtra(FROMSHIFTKEY);

        addHeaderView();
    }

    @Override
    public void onRefresh() {
        // A pull-down refresh starts from the beginning, so both page bounds go back to 0.
        mPageHelper.mEndIndex = 0;
        mPageHelper.mStartIndex = 0;
        loadData();
    }

    @Override
    public void onLoadMore() {
        mPageHelper.mStartIndex = 0;
        // Load-more keeps the start at 0 and takes the end bound from the last item id the shared
        // job data manager holds for bid jobs.
        mPageHelper.mEndIndex = mMyJobDataManager
                .getLastItemId(StateConstant.TYPE_Bid_Job);
        loadData();
    }

    void addHeaderView(){
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.view_pick_run_list_header, null);
        pickRunListview.addHeadView(headerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, so destroying an older instance does not wipe a
        // newer instance's reference.
        if (pickRunActvity == this) {
            pickRunActvity = null;
        }
    }

    public void reloadData() {
        // After the first call the list refreshes at once. The first call waits 500 ms on a
        // handler before refreshing and marking the delay as done.
        if (mIsDelayed) {
            pickRunListview.setRefreshing();
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pickRunListview.setRefreshing();
                    mIsDelayed = true;
                }
            }, 500);
        }

    }

    void loadData() {
        OutPacketEntity5_7_3 outPacketEntity5_7_3 = new OutPacketEntity5_7_3(
                guid);
        new CommonCMDTask<ArrayList<PickRunViewEntity>>(this, false, true,
                CMDType.CMD_5_8_9) {

            @Override
            public void onLogicSuccess(
                    final InPacketCommonEntity<ArrayList<PickRunViewEntity>> entity) {

                super.onLogicSuccess(entity);
                ArrayList<PickRunViewEntity> pickRunViewEntities = SCJSONUtil
                        .jsonStrToEntityList(
                                entity.resultStr,
                                new TypeToken<ArrayList<PickRunViewEntity>>() {
                                });

                // The list is cleared before adding, so each response replaces the rows rather
                // than appending, and a null parse result leaves the list empty.
                mDataList.clear();
                if (pickRunViewEntities != null) {
                    mDataList.addAll(pickRunViewEntities);
                }

                pickRunAdapter.notifyDataSetChanged(mDataList);

                // Ends the refresh indicator; the failure path does the same but leaves the old
                // rows in place.
                pickRunListview.onRefreshSuccess(false);

                EmptyView.bindListView(pickRunListview,
                        R.string.pick_run_empty_list);
            }

            @Override
            public void onLogicFailed(
                    InPacketCommonEntity<ArrayList<PickRunViewEntity>> entity) {
                super.onLogicFailed(entity);
                pickRunListview.onRefreshSuccess(false);
            }
        }.execute(outPacketEntity5_7_3);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions count the header row added in addHeaderView. With one header, position 0 is
        // the header and gives -1, which is ignored, while position 3 maps to mDataList index 2.
        int index = position - pickRunListview.getHeaderViewsCount();
        if (index < 0) {
            return;
        }
        PickRunViewEntity pickRunViewEntity = mDataList.get(index);
        Intent intent = new Intent(mContext, JobDetailNewActivity.class);
        // The detail screen gets only the job id in this entity, plus a pick-run flag and the
        // shift guid.
        InPacketEntity2_6_3 data = new InPacketEntity2_6_3();
        data.setId(pickRunViewEntity.getId());
        intent.putExtra("jobDetailJobIdKey", pickRunViewEntity.getId());
        intent.putExtra("JobDetailDataKey", data);
        intent.putExtra("jobDetailPickRunFlag", true);
        intent.putExtra("jobDetailShiftGuidKey", guid);
        mContext.startActivity(intent);
    }
}
