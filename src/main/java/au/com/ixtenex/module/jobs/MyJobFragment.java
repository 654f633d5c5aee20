/*
 * Shows the signed-in user's jobs as two switchable lists, Active as date-grouped expandable
 * sections and Archived as a flat list of swipeable rows, next to a shifts view picked by a head
 * menu whose index is kept in shared preferences. Pull-to-refresh and load-more on either list go
 * through loadData, which asks MyJobDataManager for a page and, in its callback, copies the rows
 * into the fields the adapters read, re-applies any search text and regroups the Active rows. The
 * lists also change from EventBus events (filters, job status changes, reviews, shift pushes),
 * RxBus push flags and network-state callbacks. Swipe actions open the job detail screen, the
 * pickup scan screen or sender confirmation. The signature flow runs from showSignatureDialog
 * through SignatureActivity or the picture picker to onActivityResult, then either an online
 * upload or an offline Firebase write, and ends in executeComplete.
 */
package au.com.ixtenex.module.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.MyJobExpandableAdapter;
import au.com.ixtenex.adapter.NewSwipeMyJobAdapter;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.constant.StateConstant;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.MyJobDataManager;
import au.com.ixtenex.model.firebase.FirebaseHandler;
import au.com.ixtenex.model.firebase.SignatureFirebaseEntity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_4;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_2;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_4;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_6;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_6;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_7;
import au.com.ixtenex.model.inpacket.base.MyJobsFilter;
import au.com.ixtenex.model.inpacket.base.MyJobsNewEntity;
import au.com.ixtenex.model.inpacket.base.TestJobs;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_3;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_6_4;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_2;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_3;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_4;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_8_1;
import au.com.ixtenex.model.view.JobGroupEntity;
import au.com.ixtenex.model.view.JobItemViewEntity;
import au.com.ixtenex.model.view.MyOperatorJob;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.scan.PickUpScanActivity;
import au.com.ixtenex.module.signature.SignatureActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.PageHelper;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.SystemUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.ViewUtils;
import au.com.ixtenex.util.audio.FileHelper;
import au.com.ixtenex.util.statusBar.StatusBarUtil;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.view.EmptyView;
import au.com.ixtenex.view.JobSignatureView;
import au.com.ixtenex.view.JobStatusView;
import au.com.ixtenex.view.MyShiftsView;
import au.com.ixtenex.view.OfflineWorkingTipView;
import au.com.ixtenex.view.PullToRefreshSmoothExpandableView;
import au.com.ixtenex.view.PullToRefreshSmoothView;
import au.com.ixtenex.view.ShiftHeadMenuView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.userGuide.GuideBean;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.seldatix.framework.network.netstate.INetChangeObserver;
import com.seldatix.framework.network.netstate.SCNetStateReceiverManager;
import com.seldatix.framework.network.netstate.SCNetStateUtil;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.util.RegisterPushEntity;
import com.seldatix.task.util.RxBus;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyJobFragment extends BaseFragment implements PullToRefreshSmoothView.onPullRefreshListener, NewSwipeMyJobAdapter.SwipeJobOperation, PullToRefreshSmoothExpandableView.OnPullRefreshExpandableListener, INetChangeObserver {
    /**
     * Request code for the job detail screen opened by skipJobDetail.
     */
    public final int JOBDETAIL_REQUEST = 1118;
    public boolean isNeedRefresh = false;
    /**
     * Status text from the latest MyJobsFilter event. It is passed to every loadData call and
     * stays empty until such an event arrives.
     */
    private String status = "";
    /**
     * Page counter that only load-more on the Archived list increments and sends. Refreshes and
     * filter events pass a literal 0 rather than this value.
     */
    private int page = 0;
    ///////////////////////////start////////////////////////////////////////
    //====================Active
    public ArrayList<JobGroupEntity> mActiveJobGroups = new ArrayList<>();
    /**
     * Parallel to mActiveJobGroups: the child list at index j holds the rows of group j. Every
     * insert or remove must hit both lists at the same index, or the expandable adapter and the
     * child-click lookup will pair rows with the wrong header.
     */
    public ArrayList<ArrayList<JobItemViewEntity>> mActiveJobChilds = new ArrayList<>();

    /**
     * Status options for the Active filter screen. A load replaces them only when it returns a
     * non-empty set, so an empty reply keeps the previous options.
     */
    public ArrayList<MyJobsNewEntity.FilterBean.StatusBean> mFilterStatusBean = new ArrayList<>();
    /**
     * Full, unsearched Active rows from the last load. Searches always filter from here and then
     * regroup the matches into the two lists above.
     */
    public ArrayList<JobItemViewEntity> mActiveJobs = new ArrayList<>();
    //===============	Archived==============
    public ArrayList<JobItemViewEntity> mArchiveSearchJobData = new ArrayList<>();
    public ArrayList<JobItemViewEntity> mArchiveJobData = new ArrayList<>();
    public ArrayList<MyJobsNewEntity.FilterBean.StatusBean> mArchiveFilterStatusBean = new ArrayList<>();
//    =======================================
    public MyJobDataManager mMyJobDataManager = MyJobDataManager.getInstance();
    /**
     * Paging window sent with each load. A refresh resets both indexes to 0, and load-more moves
     * mEndIndex to the last cached item id.
     */
    public PageHelper mPageHelper = new PageHelper();
    //----------------jobType-------------------
    public FrameLayout mJobsShiftsContainerView;
    /**
     * Which job list, Active or Archived, is selected while the jobs view shows. shiftType does
     * the same for the shifts view, and the getters below choose between them by mHeadMenuIndex.
     */
    private JobType myJobType = JobType.Active;
    private JobType shiftType = JobType.Active;


    /**
     * List kinds. typeId keys the data manager's per-type caches and decides whether a load
     * callback still matches the visible list, title is handed to the host activity's header text,
     * and iconResId is a drawable for the kind.
     */
    public enum JobType{
        Bidding(StateConstant.TYPE_Own_Job, "Bidding",R.drawable.w_b), PickingUp(StateConstant.TYPE_Bid_Job, "Picking up",R.drawable.w_p),
        Running(StateConstant.TYPE_Runner_Job, "Delivering",R.drawable.w_d),  History(StateConstant.TYPE_Runner_History_Job, "Complete",R.drawable.w_c),
        Active(StateConstant.TYPE_ACTIVE_JOB, "Archived>",R.drawable.w_b), Archived(StateConstant.TYPE_ARCHIVED_JOB, "<Active",R.drawable.w_b)  ;

        public final int typeId;
        public final String title;
        public final int iconResId;
        JobType(int typeId, String title,int _iconResId) {
            this.typeId = typeId;
            this.title = title;
            iconResId = _iconResId;
        }
    }

    //----------------Controls-------------------
    private FrameLayout myjobContainerView;
    private ImageView route_filter_img;
    private ImageView routeArchivedFilterImg;
    private TextView route_filter_tv;
    private TextView routeArchivedFilterTv;
    private LinearLayout route_filter_view;
    private LinearLayout routeArchivedFilterView;
    private View routeJobBtnV;
    private View routeArchivedJobBtnV;
    private EditText searchArchivedEtv, searchEtv;
    private Button searchArchivedClearBtn, searchClearBtn;
    private TextView testJobsMyJobsTitle;
    private Button testJobsBtn,deleteTestJobsBtn;
    private OfflineWorkingTipView offlineWorkingTipView;//断网可视化提示


    private EmptyView mArchivedEmptyView;
    private EmptyView mActiveEmptyView;
    private PullToRefreshSmoothExpandableView activeExpandableRefreshLv;
    private PullToRefreshSmoothView archivedRefreshLv;

    private MyShiftsView myShiftsView;
    private ShiftHeadMenuView mShiftHeadMenuView;
    /**
     * 0 means the jobs view and 1 the shifts view. The value is kept in shared preferences under
     * kMyJobShiftMenuIndex so that onResume can notice when it was changed elsewhere.
     */
    private int mHeadMenuIndex;//记录状态，actvityResult返回后判断是否需要刷新

    /**
     *  ================adapter View  adapter =============================
     */
    private MyJobExpandableAdapter activeAdapter;
    private NewSwipeMyJobAdapter archivedAdapter;
    ///////////////////////////end////////////////////////////////////////
    private JobItemViewEntity mSelectJobItem;
    /**
     * Created lazily by the photo option of the signature dialog. The last branch of
     * onActivityResult and onRequestPermissionsResult both call through it.
     */
    PickPictureController mPickPictureController;
    /**
     * Created on first use and then reused, so each showing clears its input first.
     */
    JobSignatureView mSignatureView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the views in a fixed order. Both list setups inflate the header that holds
        // route_filter_view, so they must run before the saved menu index is applied, because that
        // branch hides or shows route_filter_view.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.activity_my_job, container,false);
        EventBus.getDefault().register(this);//注册广播事件
        lastRefreshTime = System.currentTimeMillis();
        offlineWorkingTipView = ViewUtils.getView(rootView, R.id.my_jobs_offline_tip_view);
        offlineWorkingTipView.initViews(getActivity());
        // The network observer only reports later changes, so the offline tip takes its starting
        // visibility from the current connectivity.
        offlineWorkingTipView.setVisibility((SCNetStateReceiverManager.checkIsNetworkAvailable(getActivity())) ? View.GONE : View.VISIBLE);

        mJobsShiftsContainerView = ViewUtils.getView(rootView, R.id.jobs_shifts_container_view);
        myjobContainerView = ViewUtils.getView(rootView, R.id.myjob_container_view);//my jobs view
        mShiftHeadMenuView = ViewUtils.getView(rootView, R.id.myshift_head_menu_view);//my shift view
        myShiftsView = ViewUtils.getView(rootView, R.id.myshifts_view);//my shift view
        // Paired with removeRegisterObserver in onDestroy, and so is the EventBus registration
        // above.
        SCNetStateReceiverManager.registerObserver(MyJobFragment.this);
        initActiveViews(rootView);
        initArchiedView(rootView);
        initShiftViews();
        doSubscribe();
        // With no preference store, the index stays 0 and the jobs view is shown.
        if (SharePrefUtils.get() != null) {
            mHeadMenuIndex = SharePrefUtils.get().getInt("kMyJobShiftMenuIndex", 0);
        }
        if (mHeadMenuIndex == 1) {
            route_filter_view.setVisibility(View.GONE);
            mShiftHeadMenuView.setShiftStatus();
            showShiftView();
        } else {
            route_filter_view.setVisibility(View.VISIBLE);
            mShiftHeadMenuView.setJobsStatus();
            showMyJobsView();
        }
        return rootView;
    }

    void registerNetState() {
        SCNetStateReceiverManager.registerObserver(this);
    }


    /**
     * Builds the Active expandable list. The adapter works on the same group and child lists this
     * class fills, so every change to them must be followed by notifyDataSetChanged.
     */
    private void initActiveViews(View view) {
        activeExpandableRefreshLv = ViewUtils.getView(view, R.id.myjob_active_smooth_expandable_listview);
        activeAdapter = new MyJobExpandableAdapter(mContext,mActiveJobGroups,mActiveJobChilds);
        showNavigationMapV();
        activeExpandableRefreshLv.setAdapter(activeAdapter);
        // Swaps the row that has the same tag id as the given entity, in place, searching group by
        // group and stopping at the first match. The list object is changed in place, so putting
        // it back at index j keeps group order.
        activeAdapter.setAddressExpandListener(new AddressExpandListener() {
            @Override
            public void onExpandListener(JobItemViewEntity beanDatas) {
                boolean b = false;
                for (int j = 0; j < mActiveJobChilds.size(); j++) {
                    ArrayList<JobItemViewEntity> list = mActiveJobChilds.get(j);
                    for (int i = 0; i < list.size(); i++) {
                        if (beanDatas.getTagId() == list.get(i).getTagId()) {
                            list.remove(i);
                            list.add(i, beanDatas);
                            mActiveJobChilds.remove(j);
                            mActiveJobChilds.add(j,list);
                            activeAdapter.notifyDataSetChanged();
                            b = true;
                            break;
                        }
                    }
                    if (b) {
                        break;
                    }
                }
            }
        });
        // BOTH enables pull-down refresh (onExpandableRefresh) and pull-up load-more
        // (onExpandableLoadMore).
        activeExpandableRefreshLv.setMode(PullToRefreshBase.Mode.BOTH);
        activeExpandableRefreshLv.setOnPullRefreshListener(this);
        // Looks the row up by group and child position in mActiveJobChilds, which only works while
        // those lists match what the adapter is showing.
        activeExpandableRefreshLv.getRefreshListView().getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                JobItemViewEntity childData = mActiveJobChilds.get(groupPosition).get(childPosition);
                skipJobDetail(childData);
                return false;
            }
        });
    }

    /**
     * Builds the Archived list. Its adapter reports swipe actions back to this fragment through
     * the SwipeJobOperation callbacks.
     */
    private void initArchiedView(View view) {//Archived
        archivedRefreshLv = ViewUtils.getView(view, R.id.myjob_archived_smooth_listview);
        archivedAdapter = new NewSwipeMyJobAdapter(mContext, mArchiveJobData);
        archivedAdapter.setOnSwipeJobOperation(this);
        // Single mode lets only one swipe row be open at a time.
        archivedAdapter.setMode(Attributes.Mode.Single);
        showArchivedNavigationMapV();
        archivedRefreshLv.setAdapter(archivedAdapter);
        // Unlike the Active listener, this one has no break, so every row with the same tag id is
        // replaced.
        archivedAdapter.setAddressExpandListener(new AddressExpandListener() {
            @Override
            public void onExpandListener(JobItemViewEntity beanDatas) {
                for (int i = 0; i < mArchiveJobData.size(); i++) {
                    if (beanDatas.getTagId() == mArchiveJobData.get(i).getTagId()) {
                        mArchiveJobData.remove(i);
                        mArchiveJobData.add(i, beanDatas);
                        archivedAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        archivedRefreshLv.setOnPullRefreshListener(this);
        archivedRefreshLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts header rows, so subtracting the first visible position
                // gives the index among the on-screen children. A tap on an open row only closes
                // it. Otherwise the header count is subtracted to reach the adapter item, so with
                // one header a tap at position 3 opens item 2.
                SwipeLayout childView = (SwipeLayout) archivedRefreshLv.getRefreshListView().getListView().getChildAt(position - archivedRefreshLv.getRefreshListView().getListView().getFirstVisiblePosition());
                if(childView == null) {
                    JobItemViewEntity selectEntity = archivedAdapter.getItem(position - archivedRefreshLv.getHeaderViewsCount());
                    skipJobDetail(selectEntity);
                }else {
                    if(childView.getOpenStatus() == SwipeLayout.Status.Open) {
                        childView.close();
                    }else {
                        JobItemViewEntity selectEntity = archivedAdapter.getItem(position - archivedRefreshLv.getHeaderViewsCount());
                        skipJobDetail(selectEntity);
                    }
                }
            }
        });
    }

    /**
     * Wires the jobs/shifts head menu to store the chosen index and switch views.
     */
    void initShiftViews() {
        myShiftsView.initShiftViews();
        mShiftHeadMenuView.setShiftMenuChangeListener(new ShiftHeadMenuView.ShiftMenuChangeListener() {
            @Override
            public void onMenuChange(int currentIndex) {
                SCKeyboardUtil.hideKeyboard(getActivity());
                mHeadMenuIndex = currentIndex;
                // If the preference store or the view switch throws, the exception is printed and
                // the rest of the switch is skipped.
                try {
                    SharePrefUtils.get().setInt("kMyJobShiftMenuIndex", currentIndex);
                    if (currentIndex == 0) {
                        showMyJobsView();
                    } else {
                        showShiftView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Casts the host to HomeActivity, so the fragment must be hosted there.
     */
    void showShiftView() {
        myjobContainerView.setVisibility(View.GONE);
        myShiftsView.setVisibility(View.VISIBLE);
        ((HomeActivity)getActivity()).setMyJobRightText(shiftType);
        myShiftsView.setShowCurrentView(shiftType);
    }

    /**
     * Shows whichever job list is selected and starts a load only when that list holds no rows.
     * Switching back to a filled list keeps its data.
     */
    void showMyJobsView() {
        myShiftsView.setVisibility(View.GONE);
        ((HomeActivity)getActivity()).setMyJobRightText(myJobType);

        myjobContainerView.setVisibility(View.VISIBLE);
        if (myJobType == JobType.Active) {
            activeExpandableRefreshLv.setVisibility(View.VISIBLE);
            archivedRefreshLv.setVisibility(View.GONE);
            if (mActiveJobChilds==null||mActiveJobChilds.isEmpty()){
                reloadData(true);
            }
        } else {
            activeExpandableRefreshLv.setVisibility(View.GONE);
            archivedRefreshLv.setVisibility(View.VISIBLE);
            if (mArchiveJobData==null||mArchiveJobData.isEmpty()){
                reloadData(true);
            }
        }
    }

    /**
     * While the shifts view is hidden it is only flagged to refresh, and the refresh happens once
     * it is shown again.
     */
    void refreshShiftView() {
        if (myShiftsView.getVisibility() == View.VISIBLE) {
            myShiftsView.setOnRefreshing();
        } else {
            myShiftsView.setNeedRefresh(true);
        }
    }


    /**
     * Plain row taps open the detail screen without the swipe-complete flag.
     */
    void skipJobDetail(JobItemViewEntity beanDatas) {
        skipJobDetail(beanDatas, false);
    }

    /**
     * 跳转到详情界面
     * @param beanDatas
     * @param completeSwipeJob
     */
    void skipJobDetail(JobItemViewEntity beanDatas, boolean completeSwipeJob) {
        //键盘隐藏
        SCKeyboardUtil.hideKeyboard(getActivity());
        //转化为jobDetail 传入
        InPacketEntity2_6_3 jobDetail = mMyJobDataManager.convertJobDetailInfo(beanDatas);
        //设置全局变量的JobID，用其他地方
        DataManager dataManager = DataManager.getInstance();
        // The job id is stored globally before the detail screen starts, and the same id goes in
        // as an extra.
        dataManager.setJobId(beanDatas.getTagId());

        // These extra keys must match what JobDetailNewActivity reads. The result comes back to
        // onActivityResult with JOBDETAIL_REQUEST.
        Intent mIntent = new Intent(mContext, JobDetailNewActivity.class);
        mIntent.putExtra("jobDetailJobIdKey", beanDatas.getTagId());
        mIntent.putExtra("jobListSwipeComplete", completeSwipeJob);
        mIntent.putExtra("JobDetailDataKey", jobDetail);
        startActivityForResult(mIntent, JOBDETAIL_REQUEST);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * When the fragment becomes visible and the base class asks for a refresh, an empty list gets
     * a full reload and a filled list a quiet refresh of page 0. The shifts view is refreshed too.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (needRefreshListData()) {
                if (myJobType == JobType.Active){
                    if (mActiveJobChilds==null||mActiveJobChilds.isEmpty()){
                        reloadData(false);
                    }else {
                        refreshDataOnely();
                    }
                }else {
                    if (mArchiveJobData==null||mArchiveJobData.isEmpty()){
                        reloadData(false);
                    }else {
                        refreshDataOnely();
                    }
                }
                refreshShiftView();
            }
        }
    }

    /**
     * Returns early on null info or when the fragment has no host activity, for example after it
     * has been detached.
     */
    public void updateMyJobNum(UserInfo info) {
        if (info == null) {
            return;
        }
        info.getJobs();
        if (((HomeActivity)getActivity()) == null) {
            return;
        }
        ((HomeActivity)getActivity()).setMyJobNumTitle(info);
    }


    /**
     * 改变myJob 的类型
     * @param jobType
     */
    public void changeMyJobType(JobType jobType) {
        //键盘隐藏
        SCKeyboardUtil.hideKeyboard(MyJobFragment.this.getActivity());
        if (myjobContainerView.getVisibility() == View.VISIBLE) {
            myJobType = jobType;
            if (JobType.Active == jobType) {
                // setAnimation only attaches the animation, and the following setVisibility calls
                // are what make it play.
                activeExpandableRefreshLv.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.select_city_back_open));
                archivedRefreshLv.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.select_city_back_close));
                activeExpandableRefreshLv.setVisibility(View.VISIBLE);
                archivedRefreshLv.setVisibility(View.GONE);
            } else {
                activeExpandableRefreshLv.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.select_city_close));
                archivedRefreshLv.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.select_city_open));
                activeExpandableRefreshLv.setVisibility(View.GONE);
                archivedRefreshLv.setVisibility(View.VISIBLE);
            }
            // The list visibility was set just above, and refreshWithJobType relies on it to
            // decide which list to fill.
            refreshWithJobType(jobType);
        } else {
            shiftType = jobType;
            if (JobType.Active == jobType) {
                myShiftsView.changeCurrentViews(1);
            } else {
                myShiftsView.changeCurrentViews(2);
            }
        }
    }


    /*----------------------------- 加载数据start-----------------------------------*/
    //-------------------加载数据start------------------
    private MyJobsFilter myJobsFilter;
    /**
     * Blanks the visible list's empty-state tip first so an old "no jobs" message does not show
     * while the page loads. Paging comes from mPageHelper, not from the arguments.
     */
    private void loadData(final JobType jobType, final String status, int page) {
        if (archivedRefreshLv.getVisibility() == View.VISIBLE) {
            if (mArchivedEmptyView != null) {
                mArchivedEmptyView.setEmptyTip("");
            }
        } else if(mActiveEmptyView!=null){
            mActiveEmptyView.setEmptyTip("");
        }
        mMyJobDataManager.executeListData(mContext
                , jobType
                , mPageHelper.mStartIndex
                , mPageHelper.mEndIndex
                , jobType.typeId
                , status
                , page
                , new MyJobDataManager.ResultListCallBack() {
                    @Override
                    public void onResultCallBack(boolean success, ArrayList<MyJobsNewEntity.FilterBean.StatusBean> status, TestJobs mTestJobs, ArrayList<JobItemViewEntity> results) {
                        L.d(DEBUG_TAG, results);
                        // The home refresh flag is cleared on every callback, whether or not the
                        // load succeeded.
                        User.getInstance().setHomeMyJobRefreshDataFlag(false);
                        // Filter options are stored by the type the request was made for, even
                        // when the user has since switched lists.
                        if (jobType == JobType.Active) {
                            if (status != null && !status.isEmpty()){
                                if(mFilterStatusBean!=null && mFilterStatusBean.size()!=0){
                                    mFilterStatusBean.clear();
                                }
                                mFilterStatusBean.addAll(status);
                            }
                        }else {
                            if (status != null && !status.isEmpty()){
                                if (mArchiveFilterStatusBean!=null && mArchiveFilterStatusBean.size() !=0){
                                    mArchiveFilterStatusBean.clear();
                                }
                                mArchiveFilterStatusBean.addAll(status);
                            }
                        }
                        int typeId = jobType.typeId;
                        // A reply for a list the user has left only updates the filter options
                        // above. Rows and refresh state are applied only when the requested type
                        // still matches myJobType.
                        if (typeId == myJobType.typeId) {
                            if (JobType.Active == myJobType) {
                                // Ends the pull-to-refresh state with the has-more flag, passing 0
                                // on success and 500 on failure. A failure returns here, which
                                // also skips the filter icon update and the user info refresh
                                // further down.
                                activeExpandableRefreshLv.onRefreshSuccess(mMyJobDataManager.getJobListHasMore(myJobType.typeId), success ? 0 : 500);
                                if (!success) {
                                    return;
                                }
                                mActiveJobs.clear();
                                if(results!=null && !results.isEmpty()){
                                    // Rows go through the manager's Firebase signature filter
                                    // before they become the searchable Active set.
                                    results = mMyJobDataManager.filterFirebaseSignatureJobs(results);
                                    mActiveJobs.addAll(results);
                                }
                                // Any text still in the search box is applied to the fresh rows.
                                // Without it, all rows are grouped, including any the Firebase
                                // filter dropped, since results was reassigned above.
                                if(searchEtv!=null && !Utils.isBlankStr(searchEtv.getText().toString())){
                                    searchMyActiveJob(searchEtv.getText().toString());
                                }else {
                                    operationActiveData(results);
                                }
                                // Rebuilds the Active header on API 18 and above. The rebuild
                                // keeps the typed search text.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                    showNavigationMapV();
                                }
                                emptyViewControl(jobType);
                            } else {
                                archivedRefreshLv.onRefreshSuccess(mMyJobDataManager.getJobListHasMore(myJobType.typeId), success ? 0 : 500);
                                if (!success) {
                                    return;
                                }
                                // The shown rows and the snapshot are replaced with the same page,
                                // so archived search text is not applied again here.
                                mArchiveJobData.clear();
                                mArchiveSearchJobData.clear();
                                mArchiveJobData.addAll(results);
                                mArchiveSearchJobData.addAll(results);
                                archivedAdapter.notifyDataSetChanged();
                                emptyViewControl(jobType);
                                // Removes from the cached Active list any job that now appears in
                                // the Archived rows.
                                compareAndRefreshData();
                            }
                        }
                        if (myJobsFilter == null){
                            myJobsFilter = new MyJobsFilter();
                        }
                        if (myJobsFilter.isResetFlag()){
                            setRouteFilterStatus(false);
                        }else {
                            setRouteFilterStatus(true);
                        }
                        // After each handled page, the user info and the test-job banner are
                        // refreshed.
                        executeCMD_2_1(mTestJobs);
                    }
                });
    }

    /**
     * Refreshes the stored user info, recolours the status bar by demo mode and updates the host
     * title bar. Errors from a detached fragment, such as getResources or the cast, are printed
     * and swallowed.
     */
    private void executeCMD_2_1(final TestJobs mTestJobs) {
        OutPacketEntity2_1 outPacket = new OutPacketEntity2_1();

        User.getInstance().executeUpdateUserInfoCMD_2_1(getActivity(), false, new Request.CallBack<UserInfo>() {
            @Override
            public void onCallBack(boolean success, UserInfo data) {
                if(success) {
                    User.getInstance().setUserInfo(data);
                    try {
                        if(Boolean.TRUE.equals(User.getInstance().getUserInfo().isDemoMode())){
                            StatusBarUtil.setColorNoTranslucent(MyJobFragment.this.getActivity(), getResources().getColor(R.color.blue_test_job_bg));
                        }else {
                            StatusBarUtil.setColorNoTranslucent(MyJobFragment.this.getActivity(), getResources().getColor(R.color.c3_main_color));
                        }
                        ((HomeActivity)getActivity()).setMyJobsTitleBar();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // The test-job banner is filled only when at least one of its buttons is to be
                    // shown. Otherwise the header keeps whatever it showed before.
                    if (mTestJobs!=null) {
                        GuideBean.getInstance().setShowDeleteTestJobButton(mTestJobs.isShowDeleteTestJobButton());
                        if (mTestJobs.isShowCreateTestJobButton()||mTestJobs.isShowDeleteTestJobButton()){
                            setTestJobsData(mTestJobs);
                        }
                    }else {
                        GuideBean.getInstance().setShowDeleteTestJobButton(false);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the Active groups from the given rows. Rows are grouped by getGroupTitleDate, and
     * each group's status and dispute flag come from its first row. Groups titled Returning and
     * Dispute and waiting resolution, and groups with status 3 and no dispute, are kept toward the
     * end, so a new group is usually inserted ahead of them rather than appended. Both parallel
     * lists are changed together at each step.
     */
    void operationActiveData(ArrayList<JobItemViewEntity> results) {
        mActiveJobGroups.clear();
        mActiveJobChilds.clear();
        if (results != null && !results.isEmpty()) {
            for (int i = 0; i < results.size(); i++) {
                JobItemViewEntity bean = results.get(i);
                // A row joins the first group with an equal title. A new group is only made once
                // the scan reaches the last group without a match, and where it goes then depends
                // on that last group.
                if (!mActiveJobGroups.isEmpty()) {
                    for (int j = 0; j < mActiveJobGroups.size(); j++) {
                        JobGroupEntity group = mActiveJobGroups.get(j);
                        if (group.getTitle().equals(bean.getGroupTitleDate())) {
                            ArrayList<JobItemViewEntity> list = mActiveJobChilds.get(j);
                            list.add(bean);
                            mActiveJobChilds.remove(j);
                            mActiveJobChilds.add(j,list);
                            break;
                        } else if (j == mActiveJobGroups.size() - 1) {
                            JobGroupEntity groupEntity = new JobGroupEntity();
                            groupEntity.setTitle(bean.getGroupTitleDate());
                            groupEntity.setStatus(bean.getStatus());
                            groupEntity.setHasDispute(bean.isHasDispute());
                            ArrayList<JobItemViewEntity> list = new ArrayList<>();
                            list.add(bean);

                            // Last group has status 3 and no dispute. With groups [A, Dispute and
                            // waiting resolution, C], a new group D finds A, not Returning, third
                            // from the end and the Dispute title second from the end, so it goes
                            // in at index 1 and the order becomes [A, D, Dispute and waiting
                            // resolution, C].
                            if (group.getStatus() == 3 && !group.isHasDispute()) {
                                if (mActiveJobGroups.size() >= 3) {
                                    if ("Returning".equals(mActiveJobGroups.get(mActiveJobGroups.size() - 3).getTitle())) {
                                        mActiveJobGroups.add(mActiveJobGroups.size() - 3,groupEntity);
                                        mActiveJobChilds.add(mActiveJobChilds.size() - 3, list);
                                    } else if ("Dispute and waiting resolution".equals(mActiveJobGroups.get(mActiveJobGroups.size() - 2).getTitle())) {
                                        mActiveJobGroups.add(mActiveJobGroups.size() - 2,groupEntity);
                                        mActiveJobChilds.add(mActiveJobChilds.size() - 2, list);
                                    } else if ("Returning".equals(mActiveJobGroups.get(mActiveJobGroups.size() - 2).getTitle())) {
                                        if ("Dispute and waiting resolution".equals(groupEntity.getTitle())) {
                                            mActiveJobGroups.add(mActiveJobGroups.size() - 1,groupEntity);
                                            mActiveJobChilds.add(mActiveJobChilds.size() - 1, list);
                                        } else {
                                            mActiveJobGroups.add(mActiveJobGroups.size() - 2,groupEntity);
                                            mActiveJobChilds.add(mActiveJobChilds.size() - 2, list);
                                        }
                                    } else {
                                        mActiveJobGroups.add(mActiveJobGroups.size() - 1,groupEntity);
                                        mActiveJobChilds.add(mActiveJobChilds.size() - 1, list);
                                    }
                                } else if (mActiveJobGroups.size() == 2) {
                                    if ("Dispute and waiting resolution".equals(mActiveJobGroups.get(mActiveJobGroups.size() - 2).getTitle())) {
                                        mActiveJobGroups.add(mActiveJobGroups.size() - 2,groupEntity);
                                        mActiveJobChilds.add(mActiveJobChilds.size() - 2, list);
                                    } else if ("Returning".equals(mActiveJobGroups.get(mActiveJobGroups.size() - 2).getTitle())) {
                                        if ("Dispute and waiting resolution".equals(groupEntity.getTitle())) {
                                            mActiveJobGroups.add(mActiveJobGroups.size() - 1,groupEntity);
                                            mActiveJobChilds.add(mActiveJobChilds.size() - 1, list);
                                        } else {
                                            mActiveJobGroups.add(mActiveJobGroups.size() - 2,groupEntity);
                                            mActiveJobChilds.add(mActiveJobChilds.size() - 2, list);
                                        }
                                    } else {
                                        mActiveJobGroups.add(mActiveJobGroups.size() - 1,groupEntity);
                                        mActiveJobChilds.add(mActiveJobChilds.size() - 1, list);
                                    }
                                } else {
                                    mActiveJobGroups.add(mActiveJobGroups.size() - 1,groupEntity);
                                    mActiveJobChilds.add(mActiveJobChilds.size() - 1, list);
                                }
                            } else if ("Dispute and waiting resolution".equals(group.getTitle())){
                                if (groupEntity.getStatus() >= 3 && !groupEntity.isHasDispute()) {
                                    mActiveJobGroups.add(groupEntity);
                                    mActiveJobChilds.add(list);
                                } else if (mActiveJobGroups.size() >= 2) {
                                    if ("Returning".equals(mActiveJobGroups.get(mActiveJobGroups.size() - 2).getTitle())) {
                                        mActiveJobGroups.add(mActiveJobGroups.size() - 2,groupEntity);
                                        mActiveJobChilds.add(mActiveJobChilds.size() - 2, list);
                                    } else {
                                        mActiveJobGroups.add(mActiveJobGroups.size() - 1,groupEntity);
                                        mActiveJobChilds.add(mActiveJobChilds.size() - 1, list);
                                    }
                                } else {
                                    mActiveJobGroups.add(mActiveJobGroups.size() - 1,groupEntity);
                                    mActiveJobChilds.add(mActiveJobChilds.size() - 1, list);
                                }
                            } else if ("Returning".equals(group.getTitle())) {
                                if (groupEntity.isHasDispute() || groupEntity.getStatus()>=3) {
                                    mActiveJobGroups.add(groupEntity);
                                    mActiveJobChilds.add(list);
                                } else {
                                    mActiveJobGroups.add(mActiveJobGroups.size() - 1,groupEntity);
                                    mActiveJobChilds.add(mActiveJobChilds.size() - 1, list);
                                }
                            } else {
                                mActiveJobGroups.add(groupEntity);
                                mActiveJobChilds.add(list);
                            }
                            break;
                        }
                    }
                } else {
                    // The first row always starts the first group.
                    JobGroupEntity groupEntity = new JobGroupEntity();
                    groupEntity.setTitle(bean.getGroupTitleDate());
                    groupEntity.setStatus(bean.getStatus());
                    groupEntity.setHasDispute(bean.isHasDispute());
                    mActiveJobGroups.add(groupEntity);
                    ArrayList<JobItemViewEntity> list = new ArrayList<>();
                    list.add(bean);
                    mActiveJobChilds.add(list);
                }
            }
            activeAdapter.notifyDataSetChanged();
            // Every group is expanded after a rebuild, so the rows show without a tap.
            for (int k = 0; k < activeAdapter.getGroupCount(); k++) {
                activeExpandableRefreshLv.getRefreshListView().getRefreshableView().expandGroup(k);
            }
        } else {
            activeAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Fills the Archived display from the given rows, keeping only rows whose title equals, by
     * content, some title in the snapshot. Passing the snapshot itself therefore restores every
     * row. Null or empty input leaves the display empty.
     */
    void operationArchivedData(ArrayList<JobItemViewEntity> results) {
        mArchiveJobData.clear();
        if(results != null && !results.isEmpty()){
            ArrayList<JobItemViewEntity> operationData = new ArrayList<>();
            for (int i = 0;i < results.size(); i++){
                JobItemViewEntity bean = results.get(i);
                for (int j = 0; j < mArchiveSearchJobData.size(); j++){
                    if (bean.getTitle().contentEquals(mArchiveSearchJobData.get(j).getTitle())){
                        operationData.add(bean);
                        break;
                    }
                }
            }
            mArchiveJobData.addAll(operationData);
            archivedAdapter.notifyDataSetChanged();
        }else {
            archivedAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Filters archived jobs by number, internal ref, pickup address or arrive address.
     * @param searchingString
     */
    void searchMyArchivedJob(String searchingString) {
        if (Utils.isBlankStr(searchArchivedEtv.getText().toString())) {
            operationArchivedData(mArchiveSearchJobData);
        } else {
            ArrayList<JobItemViewEntity> dataEntities = new ArrayList<>();
            for (int i = 0; i < mArchiveSearchJobData.size(); i++) {
                JobItemViewEntity bean = mArchiveSearchJobData.get(i);
                if (bean.getNumber().toLowerCase().contains(searchingString.toLowerCase())) {
                    dataEntities.add(bean);
                }else if ((!Utils.isBlankStr(bean.getInternalRef()) && bean.getInternalRef().toLowerCase().contains(searchingString.toLowerCase()))){
                    dataEntities.add(bean);
                } else if (bean.getPickupAddr().isMatcherSeacherAddress(searchingString)) {
                    dataEntities.add(bean);
                }else if(bean.getArriveAddr().isMatcherSeacherAddress(searchingString)) {
                    dataEntities.add(bean);
                }
                operationArchivedData(dataEntities);
            }
        }
    }

    /**
     * 重建 Active 列表头部的搜索/筛选视图
     */
    void showNavigationMapV() {
        String searchText = searchEtv != null ? searchEtv.getText().toString() : "";
        if (routeJobBtnV != null) {
            if (activeExpandableRefreshLv.getMiddleContentLayout().getChildCount() > 0){
                activeExpandableRefreshLv.removeHeadContentView(routeJobBtnV);
            }else {
                activeExpandableRefreshLv.getRefreshListView().getListView().removeHeaderView(routeJobBtnV);
            }
            routeJobBtnV = null;
        }
        routeJobBtnV = LayoutInflater.from(mContext).inflate(R.layout.view_route_job_btn, null);
        route_filter_view = (LinearLayout) routeJobBtnV.findViewById(R.id.route_filter_view);
        route_filter_tv = (TextView) routeJobBtnV.findViewById(R.id.route_filter_tv);
        route_filter_img = (ImageView) routeJobBtnV.findViewById(R.id.route_filter_img);
        searchEtv = (EditText) routeJobBtnV.findViewById(R.id.myjob_search_etv);
        searchEtv.setText(searchText);
        searchClearBtn = (Button) routeJobBtnV.findViewById(R.id.myjob_search_clear_btn);
        testJobsMyJobsTitle = (TextView) routeJobBtnV.findViewById(R.id.testJobsMyJobsTitle);
        testJobsBtn = (Button) routeJobBtnV.findViewById(R.id.testJobsBtn);
        deleteTestJobsBtn = (Button) routeJobBtnV.findViewById(R.id.deleteTestJobsBtn);

        activeExpandableRefreshLv.removeHeadContentView(routeJobBtnV);
        activeExpandableRefreshLv.addHeadContentView(routeJobBtnV, 4);
        registerSearchListener();
    }

    /**
     * Shows the test-job banner and wires its two buttons to a confirm dialog that then sends the
     * create or delete command. Needs stored user info, since demo mode is read at the end.
     */
    public void setTestJobsData(final TestJobs testJobs){
        if (testJobs == null) return;
        testJobsMyJobsTitle.setVisibility(View.VISIBLE);
        testJobsMyJobsTitle.setText(testJobs.getText());
        testJobsBtn.setVisibility(testJobs.isShowCreateTestJobButton()?View.VISIBLE:View.GONE);
        deleteTestJobsBtn.setVisibility(testJobs.isShowDeleteTestJobButton()?View.VISIBLE:View.GONE);
        testJobsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.createCommonDialog(mContext, getString(R.string.test_jobs), testJobs.getAlert(), getString(R.string.pick_up_continue), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        executeTestJobs();
                    }
                }, null).show();

            }
        });
        deleteTestJobsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.createCommonDialog(mContext, getString(R.string.delete_test_jobs), testJobs.getAlert(), getString(R.string.pick_up_continue), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        executeDeleteTestJobs();
                    }
                }, null).show();

            }
        });

        // In demo mode the host activity is asked to show its guide view.
        if (Boolean.TRUE.equals(User.getInstance().getUserInfo().isDemoMode())){
            if (getActivity()!=null && (HomeActivity)getActivity()!=null){
                ((HomeActivity)getActivity()).setGuideView();
            }
        }
    }

    /**
     * Archived counterpart of showNavigationMapV. It does not keep any earlier search text.
     */
    void showArchivedNavigationMapV() {
        if (routeArchivedJobBtnV!=null){
            if (archivedRefreshLv.getMiddleContentLayout().getChildCount() > 0){
                archivedRefreshLv.removeHeadContentView(routeArchivedJobBtnV);
            }else {
                archivedRefreshLv.getRefreshListView().getListView().removeHeaderView(routeArchivedJobBtnV);
            }
            routeArchivedJobBtnV = null;
        }
        routeArchivedJobBtnV = LayoutInflater.from(mContext).inflate(R.layout.view_route_job_btn, null);
        searchArchivedEtv = (EditText) routeArchivedJobBtnV.findViewById(R.id.myjob_search_etv);
        searchArchivedClearBtn = (Button) routeArchivedJobBtnV.findViewById(R.id.myjob_search_clear_btn);
        routeArchivedFilterView = (LinearLayout) routeArchivedJobBtnV.findViewById(R.id.route_filter_view);
        routeArchivedFilterTv = (TextView) routeArchivedJobBtnV.findViewById(R.id.route_filter_tv);
        routeArchivedFilterImg = (ImageView) routeArchivedJobBtnV.findViewById(R.id.route_filter_img);

        archivedRefreshLv.removeHeadContentView(routeArchivedJobBtnV);
        archivedRefreshLv.addHeadContentView(routeArchivedJobBtnV, 4);
        registerArchivedSearchListener();
    }

    /**
     * 注册搜索事件
     */
    void registerArchivedSearchListener() {
        searchArchivedClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchArchivedEtv.setText("");
                //键盘隐藏
                FragmentActivity activity = MyJobFragment.this.getActivity();
                Objects.requireNonNull(activity);
                SCKeyboardUtil.hideKeyboard(activity);
            }
        });

        routeArchivedFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Passes the rows on display and the status options to the filter screen. It
                    // is started without a result, and the chosen filter comes back as a
                    // MyJobsFilter event on EventBus.
                    Intent intent = new Intent(mContext, MyJobsFilterActivity.class);
                    intent.putExtra("MyJobFilterKey", mArchiveJobData);//把子对象传得进去的
                    intent.putExtra("MyJobFilterStatus", mArchiveFilterStatusBean);//把子对象传得进去的
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Both search fields share one watcher, which chooses the list by myJobType.
        searchArchivedEtv.addTextChangedListener(searcherWather);
    }

    /**
     * 注册搜索事件
     */
    void registerSearchListener() {
        searchClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEtv.setText("");
                //键盘隐藏
                FragmentActivity activity = MyJobFragment.this.getActivity();
                Objects.requireNonNull(activity);
                SCKeyboardUtil.hideKeyboard(activity);
            }
        });

        route_filter_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyJobsFilterActivity.class);
                intent.putExtra("MyJobFilterKey", mActiveJobs);//把子对象传得进去的
                intent.putExtra("MyJobFilterStatus", mFilterStatusBean);//把子对象传得进去的
                mContext.startActivity(intent);
            }
        });

        searchEtv.addTextChangedListener(searcherWather);
    }
    /**
     * Sends the create-test-jobs command. Only a reply whose success flag is true clears the guide
     * flag and reloads page 0.
     */
    public void executeTestJobs(){
        OutPacketEntity5_8_1 outPacket = new OutPacketEntity5_8_1();

        new CommonCMDTask<Object>(mContext,true, "", CMDType.CMD_5_8_3) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<Object> object) {
                super.onLogicSuccess(object);

                if (object.getSuccess()){
                    GuideBean.getInstance().clearGuideUserFlag();
                    refreshDataOnely();
                }
            }

        }.execute(outPacket);
    }

    /**
     * Sends the delete-test-jobs command and reloads page 0 on any logic success, without checking
     * the success flag.
     */
    public void executeDeleteTestJobs(){
        OutPacketEntity5_8_1 outPacket = new OutPacketEntity5_8_1();

        new CommonCMDTask<Object>(mContext,true, "", CMDType.CMD_5_8_4) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<Object> object) {
                refreshDataOnely();
            }

        }.execute(outPacket);
    }

    /**
     * Runs a search on every edit. Which list is searched follows myJobType, not which field
     * changed.
     */
    TextWatcher searcherWather = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(myJobType == JobType.Active){
                searchMyActiveJob(s.toString());
            }else {
                searchMyArchivedJob(s.toString());
            }
        }
    };

    /**
     * 筛选条件 eventbus
     */
    @SuppressWarnings("unused")
    public void onEvent(MyJobsFilter myJobsFilter) {
        this.myJobsFilter = myJobsFilter;
        status = myJobsFilter.getStatus();
        loadData(myJobType, status, 0);
    }

    /**
     * true draws the current list's filter text and icon in red, and false in the default colour.
     * It acts only on the header of myJobType.
     */
    public void setRouteFilterStatus(boolean isStatus){
        if(isStatus){
            if(myJobType == JobType.Active){
                route_filter_tv.setTextColor(mContext.getResources().getColor(R.color.background_red_btn));
                route_filter_img.setImageResource(R.drawable.ic_shift_red_filter);
            }else {
                routeArchivedFilterTv.setTextColor(mContext.getResources().getColor(R.color.background_red_btn));
                routeArchivedFilterImg.setImageResource(R.drawable.ic_shift_red_filter);
            }
        }else {
            if(myJobType == JobType.Active){
                route_filter_tv.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
                route_filter_img.setImageResource(R.drawable.ic_shift_black_filter);
            }else {
                routeArchivedFilterTv.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
                routeArchivedFilterImg.setImageResource(R.drawable.ic_shift_black_filter);
            }
        }
    }

    /**
     * 搜索的集合
     * Filters active jobs by number, internal ref, pickup address or arrive address.
     * @param searchStr
     */
    void searchMyActiveJob(String searchStr) {
        if (Utils.isBlankStr(searchEtv.getText().toString())) {
            operationActiveData(mActiveJobs);
        } else {
            ArrayList<JobItemViewEntity> dataEntities = new ArrayList<>();
            for (int i = 0; i < mActiveJobs.size(); i++) {
                JobItemViewEntity bean = mActiveJobs.get(i);
                if (bean.getNumber().toLowerCase().contains(searchStr.toLowerCase())) {
                    dataEntities.add(bean);
                }else if ((!Utils.isBlankStr(bean.getInternalRef()) && bean.getInternalRef().toLowerCase().contains(searchStr.toLowerCase()))){
                    dataEntities.add(bean);
                } else if (bean.getPickupAddr().isMatcherSeacherAddress(searchStr)) {
                    dataEntities.add(bean);
                }else if(bean.getArriveAddr().isMatcherSeacherAddress(searchStr)) {
                    dataEntities.add(bean);
                }
            operationActiveData(dataEntities);
            }
        }
    }

    /**
     * The empty view is bound to the list once. Later calls only set its tip again, which loadData
     * blanks before each request.
     */
    void emptyViewControl(final JobType type){
        if (type == JobType.Active) {
            if (mActiveEmptyView == null) {
                mActiveEmptyView = EmptyView.bindListView(activeExpandableRefreshLv, R.string.no_active_jobs);
            } else {
                mActiveEmptyView.setEmptyTip(R.string.no_active_jobs);
            }
        } else {
            if (mArchivedEmptyView == null) {
                mArchivedEmptyView = EmptyView.bindListView(archivedRefreshLv , R.string.no_archived_jobs);
            } else {
                mArchivedEmptyView.setEmptyTip(R.string.no_archived_jobs);
            }
        }
    }

    /**
     * Only the Archived case does anything, removing Active duplicates of the rows now shown.
     */
    public void compareAndRefreshData() {
        switch (myJobType){
            case Archived:
                removeRepeatData(JobType.Active.typeId);
                break;
        }
    }

    /**
     * Removes from the cached list of typeId every job whose tag id is in the Archived display.
     * After a removal, i is stepped back so the item that moved into slot i is checked next. With
     * cached ids [5, 7, 9] and 7 archived, 7 is removed and 9 is checked next.
     */
    public void removeRepeatData(int typeId){
        if(mMyJobDataManager.getJobListByType(typeId) == null||mMyJobDataManager.getJobListByType(typeId).isEmpty()){
            return;
        }
        if(mArchiveJobData != null && !mArchiveJobData.isEmpty()){
            for(int i = 0; i < mMyJobDataManager.getJobListByType(typeId).size();i++){
                for (int j=0;j<mArchiveJobData.size() ;j++ ){
                    if(mArchiveJobData.get(j).getTagId() == mMyJobDataManager.getJobListByType(typeId).get(i).getTagId()){
                        mMyJobDataManager.getJobListByType(typeId).remove(i);
                        i--;
                        break;
                    }
                }
            }
        }
    }


    /**
     * After the base reset, the page helper is marked fully loaded when the manager reports no
     * more rows for the current type.
     */
    @Override
    protected void onExceptionResetView(Object obj, Exception e) {
        super.onExceptionResetView(obj, e);
        mPageHelper.mHasLoadAll = !mMyJobDataManager.getJobListHasMore(myJobType.typeId);
        mPageHelper.loadingSuccessUpdataUI();
    }

    /**
     * Shows the cached rows for the type if there are any, otherwise clears the visible list and
     * starts a reload. The visible list chooses the branch, so the caller must set visibility
     * first.
     */
    public void refreshWithJobType(JobType jobType){
        ArrayList<JobItemViewEntity> typeJobList = mMyJobDataManager.getJobListByType(jobType.typeId);
        if(typeJobList == null || typeJobList.isEmpty()){
            if (activeExpandableRefreshLv.getVisibility() == View.VISIBLE){
                mActiveJobChilds.clear();
                mActiveJobGroups.clear();
                activeAdapter.notifyDataSetChanged();
            }else {
                mArchiveJobData.clear();
                archivedAdapter.notifyDataSetChanged();
            }
            reloadData(false);
        }else {
            if (activeExpandableRefreshLv.getVisibility() == View.VISIBLE){
                mActiveJobs.clear();
                mActiveJobs.addAll(typeJobList);
                // Cached Active rows go through the search so any typed text still applies.
                searchMyActiveJob(searchEtv.getText().toString());
                activeExpandableRefreshLv.onRefreshSuccess(mMyJobDataManager.getJobListHasMore(myJobType.typeId));
            }else {
                mArchiveJobData.clear();
                mArchiveJobData.addAll(typeJobList);
                archivedAdapter.notifyDataSetChanged();
                archivedRefreshLv.onRefreshSuccess(mMyJobDataManager.getJobListHasMore(myJobType.typeId));
            }
        }
    }
    /**
     * Each list's first load goes through a delayed start. The flag is set inside the delayed
     * runnable, so a second call within that 500 ms still takes the delayed path.
     */
    boolean isActiveLoadedData = false ;
    boolean isArchivedLoadedData = false ;
    /**
     * loadFromActivity forces the 500 ms delayed start even after a first load. Otherwise, once
     * loaded, the spinner starts at once, which in turn calls the refresh listener.
     */
    public void reloadData(final boolean loadFromActivity) {
        if (JobType.Active == myJobType) {
            if (isActiveLoadedData && !loadFromActivity) {
                activeExpandableRefreshLv.setRefreshing();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isActiveLoadedData = true;
                        activeExpandableRefreshLv.setRefreshing();
                    }
                }, 500);
            }
        } else {
            if (isArchivedLoadedData && !loadFromActivity) {
                archivedRefreshLv.setRefreshing();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isArchivedLoadedData = true;
                            archivedRefreshLv.setRefreshing();
                        }
                    }, 500);
            }

        }
    }

    /**
     * Starts a refresh on whichever job list is visible.
     */
    void refreshLvStartRefreshing() {
        if (activeExpandableRefreshLv.getVisibility() == View.VISIBLE) {
            activeExpandableRefreshLv.setRefreshing();
        } else {
            archivedRefreshLv.setRefreshing();
        }
    }

    /**
     * Refreshes what the head menu shows: the selected job list or the shifts view.
     */
    public void setHomeJobRefreshData() {
        if (mHeadMenuIndex == 0) {
            if (JobType.Active == myJobType) {
                if (activeExpandableRefreshLv!= null) {
                    activeExpandableRefreshLv.setRefreshing();
                }
            } else {
                if (archivedRefreshLv != null) {
                    archivedRefreshLv.setRefreshing();
                }
            }
        }else {
            myShiftsView.setOnRefreshing();
        }
    }

    /**
     * Returns the type of whichever view the head menu shows. setMyJobType below writes to the
     * same one.
     */
    public JobType getMyJobType(){
        if (mHeadMenuIndex == 0){
            return myJobType;
        }else {
            return shiftType;
        }
    }

    public void setMyJobType(JobType jobType) {
        if (mHeadMenuIndex == 0){
            myJobType = jobType;
        }else {
            shiftType = jobType;
        }
    }

    /**
     * Called from onResume. If the stored menu index differs from the one in memory, that view is
     * switched to. Otherwise nothing changes.
     */
    public void setRefreshHeadMenu() {
        //当前选中选项，如果Job 和 Shift 切换，那么重新调整，重新加载。
        int currentIndex = 0;
        if (SharePrefUtils.get() != null) {
            currentIndex = SharePrefUtils.get().getInt("kMyJobShiftMenuIndex", 0);
        }
        if (mHeadMenuIndex != currentIndex) {//不一致，则需要变更
            mHeadMenuIndex = currentIndex;
            if (currentIndex == 0) {
                showMyJobsView();
                mShiftHeadMenuView.setJobsStatus();
            } else {
                mShiftHeadMenuView.setShiftStatus();
                showShiftView();
            }
        }
    }
    @Override
    public void onExpandableRefresh() {
        refreshDataOnely();
    }

    @Override
    public void onRefresh() {
        refreshDataOnely();
    }

    /**
     * A full refresh: the paging window goes back to 0 and the manager's cache for the type is
     * reset before page 0 is requested.
     */
    public void refreshDataOnely() {
        mPageHelper.mEndIndex = 0;
        mPageHelper.mStartIndex = 0;
        mMyJobDataManager.init(myJobType.typeId);//刷新前先置空数据
        loadData(myJobType, status, 0);
    }

    /**
     * Load-more sends the last cached item id as mEndIndex. Active then pages only by that id with
     * page 0, while Archived also raises the page counter, so its first load-more asks for page 1.
     */
    @Override
    public void onExpandableLoadMore() {
        mPageHelper.mStartIndex = 0;
        mPageHelper.mEndIndex = mMyJobDataManager.getLastItemId(myJobType.typeId);//说明加载Active 或者Archived 的更多
        if (myJobType == JobType.Active) {
            loadData(myJobType, status, 0);
        } else {
            page++;
            loadData(myJobType, status, page);
        }
    }

    @Override
    public void onLoadMore() {
        mPageHelper.mStartIndex = 0;
        mPageHelper.mEndIndex = mMyJobDataManager.getLastItemId(myJobType.typeId);//说明加载Active 或者Archived 的更多
        if (myJobType == JobType.Active) {
            loadData(myJobType, status, 0);
        } else {
            page++;
            loadData(myJobType, status, page);
        }
    }
    /*----------------------------- 加载数据end-----------------------------------*/


    private void executeCMD_2_6_4(int jobID) {
        OutPacketEntity2_6_4 outPacket = new OutPacketEntity2_6_4(jobID);

        // Sends the command for the job id and reloads the current list on success.
        new CommonCMDTask<InPacketEntity2_6_4>(this, CMDType.CMD_2_6_4) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_6_4> object) {
                reloadData(false);
            }

        }.execute(outPacket);
    }
    @Override
    public void onResume(){
        super.onResume();
        // Applies a menu index that was changed elsewhere while this fragment was paused.
        setRefreshHeadMenu();
    }

    @Override
    public void onPause(){
        super.onPause();
        isNeedRefresh = true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (JobDetailNewActivity.EDITJOBREQUEST == requestCode){
            //请求刷新的页面
            reloadData(false);
        }else if (1000 == requestCode) {
            if (mSignatureView != null) {
                mSignatureView.dismiss();
            }
            // The result key must match what SignatureActivity puts in. A positive id means the
            // signature is stored and the job can be completed. Otherwise the image path goes to
            // the offline Firebase path. Both read mSelectJobItem, set by the swipe handlers.
            mSignatureResult = (InPacketEntity2_3) data.getSerializableExtra("SignatureActivity.RESULT_KEY");
            if (mSignatureResult != null) {
                if (mSignatureResult.getId() > 0) {
                    executeComplete(mSelectJobItem.getTagId());
                } else {
                    signatureOffLine(mSignatureResult.getImage());
                }
            }
        } else {
            //点击从相册选择图片的时候请求这个回调
            mPickPictureController.onActivityResult(requestCode, resultCode, data,
                    new FileUtils.CallBack() {
                        @Override
                        public void onCallBack(String s, Object... obj) {
                            MyJobFragment.this.signatureOnLineOrOffLine(s);
                        }
                    },
                    User.getInstance().getUserInfo().isOfflineSignature() && !Utils.isBlankStr(mSelectJobItem.getGuid()));
        }
    }

    /**
     * Adapters report an updated row through this so the fragment can put it in its own lists.
     */
    public interface AddressExpandListener {
        public void onExpandListener(JobItemViewEntity mBeanDatas);
    }

    /**
     * Callback contract that gives a job type as an int.
     */
    public interface MyJobTypeDelegate {
        public int getMyJobType();
    }

    /**
     * Removes the first row with the given job id from the Active groups, drops its group from
     * both lists when it becomes empty, and stops after that first match.
     */
    public void removeJobFromJobId(int jobId) {
        for (int i = 0; i < mActiveJobChilds.size(); i++) {
            ArrayList<JobItemViewEntity> list= mActiveJobChilds.get(i);
            boolean isCurrentList = false;
            for (int j = 0; j < list.size(); j++) {
                if (jobId == list.get(j).getTagId()) {
                    list.remove(j);
                    isCurrentList = true;
                    if (list.isEmpty() ){
                        mActiveJobChilds.remove(i);
                        mActiveJobGroups.remove(i);
                    }else {
                        mActiveJobChilds.remove(i);
                        mActiveJobChilds.add(i,list);
                    }
                    activeAdapter.notifyDataSetChanged();
                    break;
                }
            }
            if (isCurrentList){
                break;
            }
        }
    }

    /**
     * 当完成操作后进入此页面
     *
     * @param beanDatas
     */
    @SuppressWarnings("unused")
    public void onEvent(final MyOperatorJob beanDatas) {
        le("receiver a event from complete");
        if (beanDatas.isRefreshData()) {
            User.getInstance().executeUpdateUserInfoCMD_2_1(getActivity(), false, new Request.CallBack<UserInfo>() {
                @Override
                public void onCallBack(boolean success, UserInfo data) {
                    if ( data != null && data.getJobs() != null) {
                        updateMyJobNum(data);
                    }
                }
            });
            refreshLvStartRefreshing();
        } else {
            changeJobStatus(beanDatas);
        }
    }

    /**
     * pick,deliver,complete
     * JobPop 中更新了数据以后，请求查看当前页面的数据是否需要更新
     * @param beanDatas
     */
    void changeJobStatus(MyOperatorJob beanDatas) {
        for (int i = 0; i < mActiveJobChilds.size(); i++) {
            ArrayList<JobItemViewEntity> list= mActiveJobChilds.get(i);
            boolean isCurrentList = false;
            for (int j = 0; j < list.size(); j++) {
                JobItemViewEntity bean = list.get(j);
                int id = bean.getTagId();
                if (beanDatas.getJobId() == id) {
                    isCurrentList = true;
                    bean.setStatus(beanDatas.getNextStatusConstant());
                    list.remove(j);
                    if (beanDatas.getNextStatusConstant() == 3) {
                        if (list.isEmpty() ){
                            mActiveJobGroups.remove(i);
                            mActiveJobChilds.remove(i);
                        }
                        addCompleteJobNotify(bean);
                    }else {
                        list.add(j,bean);
                        mActiveJobChilds.remove(i);
                        mActiveJobChilds.add(i,list);
                        activeAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
            if (isCurrentList){
                break;
            }
        }
    }

    /**
     * 完成之后把改过后的数据加入进待review的任务中
     *
     * @param bean
     */
    void addCompleteJobNotify(JobItemViewEntity bean) {
        ArrayList<JobItemViewEntity> reviewList = mActiveJobChilds.isEmpty() ? null : mActiveJobChilds.get(mActiveJobChilds.size() - 1);
        if (reviewList == null || reviewList.isEmpty() || reviewList.get(0).getStatus() != 3) {
            JobGroupEntity groupEntity = new JobGroupEntity();
            groupEntity.setTitle(bean.getGroupTitleDate());
            groupEntity.setStatus(bean.getStatus());
            ArrayList<JobItemViewEntity> list = new ArrayList<>();
            list.add(bean);
            mActiveJobGroups.add(groupEntity);
            mActiveJobChilds.add(list);
            activeAdapter.notifyDataSetChanged();
        } else {
            reviewList.add(0, bean);
            mActiveJobChilds.remove(mActiveJobChilds.size() - 1);
            mActiveJobChilds.add(reviewList);
            activeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * job信息更新完毕通知adapter更新视图
     *
     * @param jobReViews
     */
    @SuppressWarnings("unused")
    public void onEvent(InPacketEntity2_8_6 jobReViews) {
        le("receiver a event from complete");

        refreshLvStartRefreshing();
    }

    /**
     * job 评论review更新完毕更新试图
     *
     * @param jobId
     */
    public void setCompleteJobReView(int jobId) {
        for (int i = 0; i < mArchiveJobData.size(); i++) {
            if (jobId == mArchiveJobData.get(i).getTagId()) {
                mArchiveJobData.get(i).setStatus(4);
                mMyJobDataManager.getJobListByType(myJobType.typeId).get(i).setStatus(4);
                archivedAdapter.notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * Stores the row for later steps. With GPS off the user is sent to location settings.
     * Otherwise the scan screen opens with a detail object that carries only the job id.
     */
    @Override
    public void onSwipeJobDelivering(JobItemViewEntity jobItemViewEntity) {
        mSelectJobItem = jobItemViewEntity;
        int tagId = jobItemViewEntity.getTagId();
        int num = jobItemViewEntity.getSameAddressItemNum();
        if (num > 0) {
            int size = jobItemViewEntity.getSameAddressItemNum();
        }
        if (!SystemUtils.isOpenGPS(mContext)) {
            Utils.showNotSetLocationServer(getActivity());
        } else {
            InPacketEntity2_6_3 jobDetail = new InPacketEntity2_6_3();
            jobDetail.setId(jobItemViewEntity.getTagId());
            Bundle bundle = new Bundle();
            bundle.putSerializable("PickUpScanActivityJobDetailKey", jobDetail);
            jumpTo(PickUpScanActivity.class, bundle);
        }
    }

    /**
     * On success the result goes to the same MyOperatorJob handler that EventBus events reach,
     * moving the row to DELIVERING.
     */
    private void executeStartDeliverCMD_2_8_2(final int jobId, final int itemNum, double lat, double lon) {
        OutPacketEntity2_8_2 outPacket = new OutPacketEntity2_8_2(jobId, itemNum, lat, lon);

        new CommonCMDTask<InPacketEntity2_8_2>(this, CMDType.CMD_2_8_2) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_2> object) {
                L.d(DEBUG_TAG, "开始递送成功", object);
                onEvent(EventBusUtils.getOperatorJob(jobId, JobStatusView.JobViewStatus.DELIVERING));
            }

        }.execute(outPacket);
    }

    /**
     * Opens the detail screen with the swipe-complete flag set, and stores the row for the
     * signature steps.
     */
    @Override
    public void onSwipeJobComplete(JobItemViewEntity jobItemViewEntity) {
        mSelectJobItem = jobItemViewEntity;
        skipJobDetail(jobItemViewEntity, true);
    }

    /**
     * 确认已送达后，由发件人完成
     *
     * @param jobItemViewEntity
     */
    @Override
    public void onSwipeJobSenderComplete(JobItemViewEntity jobItemViewEntity) {
        DialogUtils.createCommonDialog(mContext, Utils.getString(R.string.complete), Utils.getString(R.string.has_been_delivered), Utils.getString(R.string.yes), Utils.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                int completeJobId = jobItemViewEntity.getTagId();
                executeConfirmDeliverBySenderCMD_2_8_4(completeJobId);
            }
        }, null).show();
    }

    /**
     * 由发件人点击完成动作！
     *
     * @param completeJobId
     */
    private void executeConfirmDeliverBySenderCMD_2_8_4(final int completeJobId) {
        OutPacketEntity2_8_4 outPacket = new OutPacketEntity2_8_4(completeJobId);

        new CommonCMDTask<InPacketEntity2_8_4>(mContext, CMDType.CMD_2_8_4) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_4> object) {
                RateActivity.open(mContext, completeJobId);
                EventBusUtils.sendJobNextPush(completeJobId, JobStatusView.JobViewStatus.COMPLETE);
            }

        }.execute(outPacket);
    }

    /**
     * 显示无POD提示框
     * @param jobItemViewEntity
     */
    void showNoSignatureRequireDialog(final JobItemViewEntity jobItemViewEntity) {
        CommonDialog dialog = DialogUtils.createCommonDialog(mContext, "POD not required",
                "Proof of delivery (POD) is not required for this job.", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        executeComplete(jobItemViewEntity.getTagId());
                    }
                }, false);
        dialog.setConfirmButton("OK");
        dialog.show();
    }



    /**
     * Both options need a non-blank recipient name and record it before leaving. Signing opens
     * SignatureActivity with request 1000 and marks the signature as hand-drawn. Photo opens the
     * picture picker and clears that mark.
     */
    public void showSignatureDialog(final JobItemViewEntity jobItemViewEntity) {
        if (mSignatureView == null) {
            mSignatureView = new JobSignatureView(mContext);
        }
        mSignatureView.clearInput();
        mSignatureView.show();
        mSignatureView.setSignClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidateFactory.validateNotBank(mSignatureView.recipientInput)) {
                    SCKeyboardUtil.hideKeyboard(MyJobFragment.this.mContext , mSignatureView.recipientInput);
                    signatureCopy = mSignatureView.getSignatureName();
                    signatureIsSign = true;
                    Intent mIntent = new Intent(mContext, SignatureActivity.class);
                    // Tells the signature screen whether the job has a guid, the same value the
                    // offline path needs.
                    mIntent.putExtra("isHasGuidKey" ,jobItemViewEntity.getGuid() == null ? false : true);
                    startActivityForResult(mIntent, 1000);
                }
            }
        });

        mSignatureView.setPhotoClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidateFactory.validateNotBank(mSignatureView.recipientInput)) {
                    SCKeyboardUtil.hideKeyboard(MyJobFragment.this.mContext , mSignatureView.recipientInput);
                    signatureCopy = mSignatureView.getSignatureName();
                    signatureIsSign = false;
                    if (mPickPictureController == null) {
                        mPickPictureController = new PickPictureController(saveImagePath, mContext, MyJobFragment.this);
                    }
                    mPickPictureController.showPickPicDialog();
                }
            }
        });
    }

    /**
     * Fixed file path for signature photos, handed to the picture controller when it is created.
     */
    final String saveImagePath = Environment.getExternalStorageDirectory() + File.separator + "/images" + File.separator + "signphoto.png";

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == PickPictureController.requestPermissionCamera) {
            mPickPictureController.startCameraTake();
        }else if(requestCode == PickPictureController.requestPermissionPhoto){
            mPickPictureController.startChoicePhoto();
        }
    }

    /**
     * Writes the signature to Firebase under the job's guid, with the job id as text, the
     * recipient name, the hand-drawn mark, the image as Base64 and the user's vCode. After 500 ms
     * the job is marked as signing offline and a RUNNER_COMPLETE push is posted without a refresh.
     * Needs mSelectJobItem and stored user info.
     */
    void signatureOffLine(String path) {
        final String imagePath = path;
        SignatureFirebaseEntity firebaseEntity = new SignatureFirebaseEntity();
        firebaseEntity.setJobId(mSelectJobItem.getTagId() + "");
        firebaseEntity.setSignatureName(signatureCopy);
        firebaseEntity.setStatus("3");
        firebaseEntity.setIsChecked(false);
        firebaseEntity.setSignatureIsSign(signatureIsSign);
        String imageStr = FileHelper.readForBase64(imagePath);
        firebaseEntity.setImageData(imageStr);
        firebaseEntity.setvCode(User.getInstance().getUserInfo().getvCode());
        if (mSignatureView != null) {
            mSignatureView.dismiss();
        }
        FirebaseHandler.getInstance().signatureJob(mSelectJobItem.getGuid(), firebaseEntity);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.setSigningOffline(mSelectJobItem.getTagId());
                EventBusUtils.sendJobNextPush(mSelectJobItem.getTagId(), false, JobStatusView.JobViewStatus.RUNNER_COMPLETE);
            }
        }, 500);
    }

    /**
     * Chooses between the offline path and the online upload that then completes the job.
     */
    void signatureOnLineOrOffLine(String path) {
        if(isOffLineSignature()) {
            signatureOffLine(path);
        }else {
            executeCMD_2_3(path);
        }
    }

    /**
     * Offline needs all three: the user's offline-signature setting, a non-blank guid on the
     * selected job, and the Firebase handler's sign-success state.
     */
    boolean isOffLineSignature() {
        return User.getInstance().getUserInfo().isOfflineSignature() && !Utils.isBlankStr(mSelectJobItem.getGuid()) && FirebaseHandler.getInstance().isSignSuccess();
    }



    /**
     * Last signature upload result. executeComplete sends its id, or null while it is unset.
     */
    private InPacketEntity2_3 mSignatureResult;
    /**
     * 签名获取到了图片的时候，Send Signature request
     *
     * @param imagePath
     */
    private void executeCMD_2_3(final String imagePath) {
        OutPacketEntity2_3 outPacket = new OutPacketEntity2_3(imagePath);

        new CommonCMDTask<InPacketEntity2_3>(this, CMDType.CMD_2_3) {


            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_3> object) {
                if (mSignatureView != null) {
                    mSignatureView.dismiss();
                }
                mSignatureResult = object.getResult();
                if (mSignatureResult != null) {
                    executeComplete(mSelectJobItem.getTagId());
                }
            }

        }.execute(outPacket);
    }

    /**
     * Completes the job at the device location held in DataManager, with the stored signature id
     * when there is one.
     */
    public void executeComplete(int jobId) {
        DataManager dataManager = DataManager.getInstance();
        double latitude = dataManager.getLatitude();
        double longitude = dataManager.getLongitude();
        executeCompleteCMD_2_8_3(jobId,
                latitude,
                longitude,
                mSignatureResult == null ? null : mSignatureResult.getId());
    }

    private String signatureCopy ; //签名副本
    private boolean signatureIsSign ; //签名是否是手工签名
    /**
     * @param id
     * @param latitude
     * @param longitude
     * @param signatureId  扫描签名的Id
     */
    private void executeCompleteCMD_2_8_3(final int id,
                                          final double latitude,
                                          final double longitude,
                                          final Integer signatureId) {
        OutPacketEntity2_8_3 outPacket = new OutPacketEntity2_8_3(id,
                signatureId,
                signatureCopy,
                signatureIsSign,
                null);

        new CommonCMDTask<InPacketEntity2_8_3>(mContext, CMDType.CMD_2_8_3) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_3> object) {
                InPacketEntity2_8_3 jobEntity = object.getResult();
                L.d(DEBUG_TAG, "executeCompleteCMD_2_8_3",jobEntity);
                //需要在完成回执之后，更新userInfo
                User.getInstance().executeUpdateUserInfoCMD_2_1(getActivity(), false, new Request.CallBack<UserInfo>() {
                    @Override
                    public void onCallBack(boolean success, UserInfo data) {
                    }
                });
                onEvent(EventBusUtils.getOperatorJob(id,JobStatusView.JobViewStatus.COMPLETE));//发送更新用来动画展示
            }

        }.execute(outPacket);
    }

    public void onEvent(InPacketEntity5_3_6 pushEntity) {
    }

    public void onEvent(InPacketEntity5_6_7 pushEntity) {
        //consume on shifts view show current, & others consume this 6_7,will affect shifts view refreshing data error.
        refreshShiftView();
     }

    @Override
    public void onConnect(SCNetStateUtil.NetType type) {
        offlineWorkingTipView.setVisibility(View.GONE);
    }

    @Override
    public void onDisConnect() {
        offlineWorkingTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SCNetStateReceiverManager.removeRegisterObserver(MyJobFragment.this);
    }

    /**
     * 注册 RxBus 事件
     */
    public void doSubscribe() {
        Subscription s = RxBus.getInstance()
                .tObservable(RegisterPushEntity.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RegisterPushEntity>() {
                    @Override
                    public void call(RegisterPushEntity obj) {
                        int flag = obj.getFlag();
                        if (flag == 6) {
                            refreshDataOnely();
                        }else if (flag == 11){//if job is test jobs. then need refresh to delete
                            refreshDataOnely();
                        }
                    }
                });
        RxBus.getInstance().addSubscription(this, s);
    }

}
