/*
 * Lists the user's vehicles and opens VehicleNewActivity either to create a vehicle or to edit the
 * one tapped, and lets rows be deleted by swipe. onResume starts the pull-to-refresh view's
 * refresh, which calls back into onRefresh and so into loadData. loadData fetches CMD_5_9_6,
 * replaces mDataList, resets edit mode and rebuilds the navigation bar's Edit/Done button. A
 * delete through CMD_5_9_7 starts another refresh, so the list is always reloaded whole. A static
 * field exposes the live instance.
 */
package au.com.ixtenex.module.register;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.VehicleInformationListAdapter;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.StateConstant;
import au.com.ixtenex.model.MyJobDataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_5_3;
import au.com.ixtenex.model.inpacket.base.ShiftJob;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_5_3;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_8_1;
import au.com.ixtenex.model.view.VehicleInformationListEntity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.PageHelper;
import au.com.ixtenex.view.EmptyView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.PullToRefreshSmoothView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;
import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.util.ArrayList;
import java.util.List;

public class VehicleInformationListActivity extends AbsBaseActivity implements PullToRefreshSmoothView.onPullRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Keys of the intent extras read in initView.
     */
    public static String FROMGUIDKEY = "VehicleInformationListActivity_fromGuidKey";
    public static  String FROMSHIFTKEY = "VehicleInformationListActivity_fromShiftKey";

    @InjectView(id = R.id.vehicleInformationListview)
    private PullToRefreshSmoothView vehicleInformationListview;

    private VehicleInformationListAdapter vehicleInformationListAdapter;
    /**
     * The list is shared with the adapter, so changes made to it here are shown after
     * notifyDataSetChanged.
     */
    private List<VehicleInformationListEntity> mDataList = new ArrayList<>();
    private PageHelper mPageHelper = new PageHelper();
    private MyJobDataManager mMyJobDataManager = MyJobDataManager.getInstance();
    /**
     * True while in Done mode, in which every entry is marked for local edit. Each successful load
     * sets it back to false.
     */
    private boolean isEditAll = false;

    private boolean isFirstFlag = false;

    /**
     * False until the first delayed refresh runs, so only the first resume waits 500 ms and later
     * resumes refresh at once.
     */
    private boolean mIsDelayed = false;
    private String guid;
    private ShiftJob mShiftJob;
    /**
     * Set in installViews and cleared in onDestroy only if it still points to this instance, so an
     * older instance being destroyed does not clear a newer one.
     */
    public static VehicleInformationListActivity vehicleInformationListActivity;

    @InjectView(id = R.id.createNewVehicleBtn)
    private Button createNewVehicleBtn;

    @Override
    public void installViews() {
        super.installViews();
        initView();
        vehicleInformationListActivity= this;

    }

    @Override
    public void frameworkInitTabBar() {
        super.frameworkInitTabBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.vehicle_information);
    }



    public void initView(){
        vehicleInformationListAdapter = new VehicleInformationListAdapter(mContext, mDataList);
        // Multiple mode lets several rows stay swiped open at the same time.
        vehicleInformationListAdapter.setMode(Attributes.Mode.Multiple);
        vehicleInformationListview.setAdapter(vehicleInformationListAdapter);
        vehicleInformationListview.setOnPullRefreshListener(this);
        vehicleInformationListview.setOnItemClickListener(this);
        guid = getIntent().getStringExtra(FROMGUIDKEY);
        // Missing extras leave guid and mShiftJob null.
        mShiftJob = (ShiftJob) getIntent().getSerializableExtra(FROMSHIFTKEY);
        initCLickListener();
    }


    public void initCLickListener(){
        vehicleInformationListAdapter.setOnSwipeOperationListener(new VehicleInformationListAdapter.OnSwipeOperationListener() {
            @Override
            public void onSwipeLayoutOpen(SwipeLayout layout, VehicleInformationListEntity item, int pos) {

            }

            @Override
            public void onSwipeLayoutClose(SwipeLayout layout, VehicleInformationListEntity item, int pos) {

            }

            @Override
            public void onDelete(VehicleInformationListEntity item, int pos) {
                // The id string is parsed as an int, so a non-numeric id throws
                // NumberFormatException before any request is sent.
                deleteData(Integer.parseInt(item.getId()));
            }
        });

        createNewVehicleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // A new vehicle is opened with the flag true and id "0", while a tapped row passes
                // false and its own id.
                bundle.putBoolean(VehicleNewActivity.FROMALERTVERKEY,true);
                bundle.putString(VehicleNewActivity.FROMID,"0");
                jumpTo(VehicleNewActivity.class,bundle);
            }
        });
    }

    /**
     * Runs after every successful load. With no rows the right button is hidden; otherwise a new
     * toggle listener is installed each time.
     */
    private void setRightBtn() {
        if (mDataList.isEmpty()) {
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.vehicle_information);
            mNaviBarView.setRightTextViewVisible(View.GONE);
        } else {
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, R.string.vehicle_information);
            mNaviBarView.setRightTextViewVisible(View.VISIBLE);
            mNaviBarView.setRightText(isEditAll ? "Done" : "Edit");
            mNaviBarView.setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isEditAll = !isEditAll;
                    // clickEditOrDone(true) already sets the text and marks every entry; the loop
                    // below then applies the same value before notifying the adapter.
                    clickEditOrDone(true);
                    for (int i = 0; i < mDataList.size(); i++) {
                        VehicleInformationListEntity vehicle = mDataList.get(i);
                        if (isEditAll) {
                            vehicle.setLocalEdit(true);
                        } else {
                            vehicle.setLocalEdit(false);
                        }
                        // Removing and re-inserting at the same index keeps both the size and the
                        // order, so the loop index stays valid.
                        mDataList.remove(i);
                        mDataList.add(i, vehicle);
                    }
                    vehicleInformationListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * With isReload false only the button text follows the flag, and the rows are left unchanged.
     */
    void clickEditOrDone(boolean isReload) {
        if (isEditAll) {
            mNaviBarView.setRightText("Done");
        } else {
            mNaviBarView.setRightText("Edit");
        }
        if (isReload) {
            for (int i = 0; i < mDataList.size(); i++) {
                VehicleInformationListEntity vehicle = mDataList.get(i);
                if (isEditAll) {
                    vehicle.setLocalEdit(true);
                } else {
                    vehicle.setLocalEdit(false);
                }
                mDataList.remove(i);
                mDataList.add(i, vehicle);
            }
            vehicleInformationListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Both refresh and load-more reset the page indices and then call loadData, which replaces
        // the whole list instead of appending to it.
        mPageHelper.mEndIndex = 0;
        mPageHelper.mStartIndex = 0;
        loadData();
    }

    @Override
    public void onLoadMore() {
        mPageHelper.mStartIndex = 0;
        // The end index comes from the last bid-job item id held by MyJobDataManager.
        mPageHelper.mEndIndex = mMyJobDataManager.getLastItemId(StateConstant.TYPE_Bid_Job);
        loadData();
    }


    void addHeaderView(){
        // Any header added shifts row positions; onItemClick subtracts getHeaderViewsCount to
        // match them to mDataList.
        View header = LayoutInflater.from(mContext).inflate(R.layout.view_vehicle_information_list_header, null);
        vehicleInformationListview.addHeadView(header);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first show and on every return, for example after VehicleNewActivity closes, so
        // new or edited vehicles appear.
        reloadData();
    }

    @Override
    protected void onDestroy() {
        if (vehicleInformationListActivity == this) {
            vehicleInformationListActivity = null;
        }
        super.onDestroy();
    }

    /**
     * 刷新数据
     */
    public void reloadData() {
        if (mIsDelayed) {
            VehicleInformationListActivity.this.vehicleInformationListview.setRefreshing();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // setRefreshing starts the view's refresh, which calls onRefresh and so
                    // loadData.
                    VehicleInformationListActivity.this.vehicleInformationListview.setRefreshing();
                    mIsDelayed = true;
                }
            }, 500);
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        OutPacketEntity5_8_1 param = new OutPacketEntity5_8_1();

        new CommonCMDTask<ArrayList<VehicleInformationListEntity>>(this, false, true, CMDType.CMD_5_9_6) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<ArrayList<VehicleInformationListEntity>> result) {
                super.onLogicSuccess(result);
                // A null parse result leaves the list empty, so the empty view and the hidden Edit
                // button show.
                ArrayList<VehicleInformationListEntity> list = SCJSONUtil.jsonStrToEntityList(result.resultStr, new TypeToken<ArrayList<VehicleInformationListEntity>>() {
                });
                mDataList.clear();
                if (list != null) {
                    mDataList.addAll(list);
                }
                vehicleInformationListAdapter.notifyDataSetChanged();
                vehicleInformationListview.onRefreshSuccess(false);
                EmptyView.bindListView(vehicleInformationListview, R.string.list_empty_tip_inbox);

                // The rows are new objects without the local-edit mark, so edit mode is reset to
                // match them.
                isEditAll = false;
                setRightBtn();
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<ArrayList<VehicleInformationListEntity>> result) {
                super.onLogicFailed(result);
                // A failure only ends the refresh animation and keeps the rows that were already
                // shown.
                vehicleInformationListview.onRefreshSuccess(false);
            }
        }.execute(param);
    }

    //删除
    private void deleteData(int id) {
        OutPacketEntity2_5_3 outPacket = new OutPacketEntity2_5_3(id);
        new CommonCMDTask<InPacketEntity2_5_3>(this, CMDType.CMD_5_9_7) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_5_3> result) {
                // Rather than removing the row locally, a full refresh reloads the list from the
                // server.
                vehicleInformationListview.setRefreshing();
            }
        }.execute(outPacket);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count header rows. With one header, position 1 is index 0, and tapping the
        // header itself (position 0) gives -1 and is ignored.
        int index = position - vehicleInformationListview.getHeaderViewsCount();
        if (index < 0) {
            return;
        }
        VehicleInformationListEntity entity = mDataList.get(index);
        Bundle bundle = new Bundle();
        bundle.putBoolean(VehicleNewActivity.FROMALERTVERKEY,false);
        bundle.putString(VehicleNewActivity.FROMID,entity.getId());
        jumpTo(VehicleNewActivity.class,bundle);

    }
}
