/*
 * Runs the browse screen, which has two pages in a ViewPager: a pull-to-refresh expandable list of
 * jobs grouped by date, and a shift table, switched by a head menu whose choice is saved in
 * preferences. Job loads go through JobDataManager, and each result rebuilds two parallel lists
 * that the BrowseJobSwipeAdapter reads directly. On resume, the fragment checks the signed-in
 * user's info and decides whether to show the announcement banner or dialog, a profile prompt, a
 * terms-and-conditions prompt, the own-driver block and the sign-up-steps link. EventBus events
 * for a city change, a shift filter and a job update trigger refreshes. The user can also open a
 * job's detail screen or submit a bid.
 */
package au.com.ixtenex.module.browse;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.BrowseJobSwipeAdapter;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.FavoriteAreasManager;
import au.com.ixtenex.model.JobDataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity1_5;
import au.com.ixtenex.model.inpacket.InPacketEntity2_7_1;
import au.com.ixtenex.model.inpacket.InPacketEntity2_7_1_1;
import au.com.ixtenex.model.inpacket.InPacketEntity5_7_1;
import au.com.ixtenex.model.inpacket.base.Announcement;
import au.com.ixtenex.model.inpacket.base.ShiftFilter;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_7_1;
import au.com.ixtenex.model.view.JobGroupEntity;
import au.com.ixtenex.model.view.JobItemViewEntity;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.account.EditProfileActivity;
import au.com.ixtenex.module.account.FavoriteAreasActivity;
import au.com.ixtenex.module.account.MyAreasActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.PageHelper;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.ViewUtils;
import au.com.ixtenex.util.registerCheck.RegisterCheckUtils;
import au.com.ixtenex.view.BidJobView;
import au.com.ixtenex.view.BrowseEmptyView;
import au.com.ixtenex.view.BrowseOwnDriverView;
import au.com.ixtenex.view.BrowseShiftTableView;
import au.com.ixtenex.view.BrowseTipView;
import au.com.ixtenex.view.FavoriteAreaSetTipView;
import au.com.ixtenex.view.PullToRefreshSmoothExpandableView;
import au.com.ixtenex.view.ShiftHeadMenuView;
import au.com.ixtenex.view.TermsAndConditionView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.seldatix.framework.application.SCBaseFrameworkApp;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

@SuppressWarnings("unused")
public class BrowseFragment extends BaseFragment
        implements PullToRefreshSmoothExpandableView.OnPullRefreshExpandableListener {
    
    /**
     * local instance save data
     */
    public ArrayList<ArrayList<JobItemViewEntity>> browseJobData = new ArrayList<>();
    /**
     * Group headers, one per distinct group title date, kept in step with browseJobData.
     */
    public ArrayList<JobGroupEntity> browseJobGroups = new ArrayList<>();

    public JobDataManager mJobDataManager = JobDataManager.getInstance();
    /**
     * Start and end indexes sent with each job request. A refresh sends 0 and 0, and load-more
     * sends 0 and the last item id.
     */
    public PageHelper mPageHelper = new PageHelper();

    private RelativeLayout mBrowseJobListLayout;
    /**
     * Set once the profile-completion dialog has been shown, so it appears at most once for this
     * fragment instance.
     */
    private boolean mFirstInAfterLogin = false;
    private PullToRefreshSmoothExpandableView mBrowseJobPullSmoothView;
    protected String keywordStr = null;
    private BrowseJobSwipeAdapter browseJobAdapter;

    private ShiftHeadMenuView mHeadMenuView;
    /**
     * 0 while the jobs page is selected, 1 while the shifts page is selected. The favourite-area
     * prompt only shows when this is 1.
     */
    private int mHeadMenuIndex;
    private BrowseShiftTableView mShiftTableView;
    private BrowseEmptyView mEmptyView;

    private RegisterCheckUtils registerCheckUtils;

    protected Button mJobRefreshBtn;
    BidJobView bidJobView;

    private BrowseOwnDriverView mJobOwnDriverView;
    private RelativeLayout mBrowseJobListContentView;
    private List<View> viewList;

    private ViewPager contentViewPager;

    private BrowseTipView mBrowseTipView;
    private TermsAndConditionView termsAndConditionView;

    private TextView mRegisterStepsTv;

    /**
     * JOB and shift title bar height
     */
    public final int jobAndShiftMenuHeight = 43;
    /**
     * subview container
     */
    protected FrameLayout containerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers this fragment for the onEvent handlers below. The matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.activity_browse, container, false);
        initViews(rootView, inflater);

        return rootView;
    }

    private void initViews(ViewGroup rootView, final LayoutInflater inflater) {
        containerView = (FrameLayout) ViewUtils.getView(rootView, R.id.browse_container_view);
        contentViewPager = (ViewPager) ViewUtils.getView(rootView, R.id.browse_content_view_pager);
        // Must run first, because it finds the page views, including mShiftTableView,
        // mBrowseJobPullSmoothView and mBrowseJobListLayout, that the following lines use.
        initPageView(inflater);

        mBrowseTipView = (BrowseTipView) ViewUtils.getView(rootView, R.id.browse_tip_view);

        mHeadMenuView = (ShiftHeadMenuView) ViewUtils.getView(rootView, R.id.shift_head_menu_view);
        mHeadMenuView.setMenuTitle(new String[]{getString(R.string.jobs_current), getString(R.string.shifts_future)});
        mShiftTableView.initShiftViews();

        mHeadMenuView.setShiftMenuChangeListener(new ShiftHeadMenuView.ShiftMenuChangeListener() {
            @Override
            public void onMenuChange(int selectIndex) {
                if (SharePrefUtils.get() != null) {
                    // Saves the chosen tab so that the next creation and setHomeBrowseRefreshData
                    // can reopen or refresh the same page.
                    SharePrefUtils.get().setInt("kBrowseShiftMenuIndex", selectIndex);
                }
                contentViewPager.setCurrentItem(selectIndex, true);
            }
        });

        // The adapter and refresh listener must be attached before changeHeadMenu(0), which can
        // lead to reloadData and setRefreshing on this list.
        initListView();

        // Restores the saved tab. For the shift tab, moving the pager fires onPageSelected, which
        // calls changeHeadMenu(1). The jobs tab is already page 0 and no page-change event fires,
        // so changeHeadMenu(0) is called directly.
        if (SharePrefUtils.get() != null
                && SharePrefUtils.get().getInt("kBrowseShiftMenuIndex", 0) == 1) {
            mHeadMenuView.setShiftStatus();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    contentViewPager.setCurrentItem(1);
                }
            },500);
        } else {
            mHeadMenuView.setJobsStatus();
            changeHeadMenu(0);
        }

        mBrowseTipView.initEvents();
        mBrowseTipView.setTipClickListener(
                new BrowseTipView.TipClickListener() {
            @Override
            public void onCancelClickListener() {
                // Closing the banner records the current announcement's timestamp. checkTipV then
                // shows the banner again only when a different timestamp arrives.
                if (User.hasLogin()
                        && User.getInstance().getUserInfo() != null
                        && User.getInstance().getUserInfo().getAnnouncement() != null) {
                    SharePrefUtils.get().setString(
                            "kBrowseAnnounceTimeKey",
                            User.getInstance().getUserInfo().getAnnouncement().getTimeStamp());
                }
                showTipView(false);
            }

            @Override
            public void onShowClickListener() {
                showTipDialog();
            }
        });

        // Waits 1.5 seconds before fetching favourite areas. The prompt itself still only appears
        // if the shift tab is selected by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initFavAreaData();
            }
        }, 1500);
    }

    /**
     * contentViewPager
     *
     * @param inflater
     */
    void initPageView(LayoutInflater inflater) {
        // Exactly two pages are built once and kept for the fragment's life. Index 0 is jobs and
        // index 1 is shifts, and BrowsePagerAdapter hands out these same view instances.
        viewList = new ArrayList<>();

        View jobPageView = inflater.inflate(R.layout.view_browse_job_page, null);
        viewList.add(jobPageView);

        View shiftPageView = inflater.inflate(R.layout.view_browse_shift_page, null);
        viewList.add(shiftPageView);

        mBrowseJobListLayout = (RelativeLayout) ViewUtils.getView(jobPageView, R.id.jobs_listview_layout);
        mJobOwnDriverView = (BrowseOwnDriverView) ViewUtils.getView(jobPageView, R.id.job_own_driver_view);
        mBrowseJobListContentView = (RelativeLayout) ViewUtils.getView(jobPageView, R.id.browse_job_table_rlayout);
        mBrowseJobPullSmoothView = (PullToRefreshSmoothExpandableView) ViewUtils.getView(jobPageView, R.id.browse_pull_refresh_smooth_listview);
        mRegisterStepsTv = (TextView) ViewUtils.getView(jobPageView, R.id.register_step_tv);
        mJobRefreshBtn =  (Button) ViewUtils.getView(jobPageView, R.id.job_refresh_btn);
        mShiftTableView = (BrowseShiftTableView) ViewUtils.getView(shiftPageView, R.id.shift_table_view);

        contentViewPager.setAdapter(new BrowsePagerAdapter());

        mJobRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBrowseJobPullSmoothView.setRefreshing();
            }
        });

        // Keeps the head menu and the visible content in step when the user swipes between pages
        // instead of tapping the menu.
        contentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mHeadMenuView.setJobsStatus();
                } else {
                    mHeadMenuView.setShiftStatus();
                }
                changeHeadMenu(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        checkJobOwnDriver();
    }

    void checkJobOwnDriver() {
        // When the user's own-driver settings forbid browsing, the job table is replaced by the
        // own-driver view. When browsing is allowed again after that block was shown, both jobs
        // and shifts reload once.
        if (User.getInstance().getUserInfo() != null
                && User.getInstance().getUserInfo().getOwnDriver() != null
                && !User.getInstance().getUserInfo().getOwnDriver().isAllowBrowsingJob()) {

            mJobOwnDriverView.setVisibility(View.VISIBLE);
            mJobOwnDriverView.setIsShift(false);
            mBrowseJobListContentView.setVisibility(View.GONE);
            // Remembered so that the else branch can tell a change from blocked to allowed apart
            // from an ordinary check.
            isShowedOwnDriver = true;
        } else {
            mJobOwnDriverView.setVisibility(View.GONE);
            mBrowseJobListContentView.setVisibility(View.VISIBLE);
            //从不允许浏览变为允许浏览自动刷新
            if (isShowedOwnDriver) {
                isShowedOwnDriver = false;
                reloadData();
                refreshShiftView();
            }
        }
    }

    /**
     * init pull to refresh list view
     */
    void initListView() {
        browseJobAdapter = new BrowseJobSwipeAdapter(mContext, browseJobGroups, browseJobData);
        mBrowseJobPullSmoothView.setAdapter(browseJobAdapter);
        // Allows pulling from both ends. This fragment is the listener, so onExpandableRefresh and
        // onExpandableLoadMore receive those gestures.
        mBrowseJobPullSmoothView.setMode(PullToRefreshBase.Mode.BOTH);
        mBrowseJobPullSmoothView.setOnPullRefreshListener(this);
        mBrowseJobPullSmoothView.getRefreshListView().getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Looks the job up by group and child position in the parallel lists, so it
                // depends on them matching what the adapter shows.
                JobItemViewEntity entity = browseJobData.get(groupPosition).get(childPosition);
                skipJobDetail(entity);
                return false;
            }
        });
    }

    /**
     * Both branches record the index. The shifts branch also lets the table show its current view
     * and may show the one-time favourite-area prompt.
     */
    void changeHeadMenu(int index) {
        if (index == 0) {
            mHeadMenuIndex = index;
            mBrowseJobListLayout.setVisibility(View.VISIBLE);
            mShiftTableView.setVisibility(View.GONE);
            initRoleControl();
        } else {
            mHeadMenuIndex = index;
            mShiftTableView.setVisibility(View.VISIBLE);
            mBrowseJobListLayout.setVisibility(View.GONE);
            mShiftTableView.setShowCurrentView();
            showFavAreaDialog();
        }
    }

    /**
     * load job data once if the job list is visible and still empty
     */
    public void initRoleControl() {
        // After 500 ms, loads jobs only once per fragment and only if nothing is loaded and the
        // jobs list is still visible, so repeated tab switches do not reload.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load data
                if (!isLoadedData && browseJobData.isEmpty() &&
                        mBrowseJobListLayout.getVisibility() == View.VISIBLE) {
                    reloadData();
                }
            }
        }, 500);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onExpandableRefresh() {
        refreshJobData();
    }

    @Override
    public void onExpandableLoadMore() {
        // Keeps the keyword from the last search and passes the last item id as the end index. The
        // result still replaces the whole displayed list in operationExpandData.
        mPageHelper.mStartIndex = 0;
        mPageHelper.mEndIndex = mJobDataManager.getLastItemId();
        loadData(false, keywordStr);
    }

    // logic-----------
    public void refreshJobData() {
        // Resets paging and clears any keyword, so a pull-to-refresh always asks for the first
        // unfiltered page.
        mPageHelper.mStartIndex = 0;
        mPageHelper.mEndIndex = 0;
        keywordStr = null;
        loadData(false, null);
    }

    private void loadData(final boolean isRefresh, String keyword) {
        loadData(isRefresh, keyword, false);
    }

    private void loadData(final boolean isRefresh, String keyword, final boolean forceReload) {
        // When the list is hidden, no request is made and the refresh indicator is stopped with no
        // more pages to load.
        if (mBrowseJobPullSmoothView.getVisibility() != View.VISIBLE) {
            mBrowseJobPullSmoothView.onRefreshSuccess(false);
            return;
        }

        // Both callers here pass isRefresh as false. The callback runs only when JobDataManager
        // answers.
        mJobDataManager.executeListData(
                mContext,
                isRefresh,
                mPageHelper.mStartIndex,
                mPageHelper.mEndIndex,
                keyword, new JobDataManager.ResultListCallBack() {

            @Override
            public void onResultCallBack(boolean success, ArrayList<JobItemViewEntity> list) {
                // On failure the shown data is left as it was, and the refresh indicator stops
                // after 500 ms.
                if (!success) {
                    mBrowseJobPullSmoothView.onRefreshSuccess(
                            mJobDataManager.hasMore(), 500);
                    return;
                }
                L.d(DEBUG_TAG, list);

                operationExpandData(list);

                // Tells the home activity whether any jobs exist. getActivity can be null if the
                // fragment is detached before the reply arrives.
                if (getActivity() != null) {
                    ((HomeActivity) getActivity()).setBrowseJobsTips(!browseJobData.isEmpty());
                }

                setEmptyView();
                mBrowseJobPullSmoothView.onRefreshSuccess(mJobDataManager.hasMore());
                // Marks that the home browse data has been refreshed at least once.
                User.getInstance().setHomeBrowseRefreshDataFlag(true);
            }
        });

    }

    /**
     * Opteration Expande Data
     */
    void operationExpandData(ArrayList<JobItemViewEntity> list) {

        // Both lists are cleared before the rebuild, so the screen shows exactly the returned
        // list. A null or empty list leaves an empty, notified adapter.
        browseJobGroups.clear();
        browseJobData.clear();

        if (list == null || list.isEmpty()) {
            browseJobAdapter.notifyDataSetChanged();
            return;
        }

        // Groups jobs by their group title date, keeping the order in which each title first
        // appears. For example, jobs with titles A, B, A give groups [A, B] with children [[job1,
        // job3], [job2]]. A new group takes its status and dispute flag from its first job.
        for (int i = 0; i < list.size(); i++) {
            JobItemViewEntity entity = list.get(i);

            if (!browseJobGroups.isEmpty()) {
                boolean isAdd = false;
                for (int j = 0; j < browseJobGroups.size(); j++) {
                    if (browseJobGroups.get(j).getTitle().equals(entity.getGroupTitleDate(true))) {
                        isAdd = true;
                        ArrayList<JobItemViewEntity> dataList = browseJobData.get(j);
                        dataList.add(entity);
                        browseJobData.remove(j);
                        browseJobData.add(j, dataList);
                        break;
                    } else {
                        if (j == browseJobGroups.size() - 1) {
                            isAdd = false;
                            break;
                        }
                        continue;
                    }
                }

                if (!isAdd) {
                    JobGroupEntity groupEntity = new JobGroupEntity();
                    groupEntity.setTitle(entity.getGroupTitleDate(true));
                    groupEntity.setStatus(entity.getStatus());
                    groupEntity.setHasDispute(entity.isHasDispute());
                    ArrayList<JobItemViewEntity> dataList = new ArrayList<>();
                    dataList.add(entity);
                    browseJobGroups.add(groupEntity);
                    browseJobData.add(dataList);
                }

            } else {
                JobGroupEntity groupEntity = new JobGroupEntity();
                groupEntity.setTitle(entity.getGroupTitleDate(true));
                groupEntity.setStatus(entity.getStatus());
                groupEntity.setHasDispute(entity.isHasDispute());
                browseJobGroups.add(groupEntity);

                ArrayList<JobItemViewEntity> dataList = new ArrayList<>();
                dataList.add(entity);
                browseJobData.add(dataList);
            }
        }
        browseJobAdapter.notifyDataSetChanged();

        // Expands every group so all jobs are visible without tapping headers. This must follow
        // notifyDataSetChanged so the new group count is in place.
        for (int i = 0; i < browseJobAdapter.getGroupCount(); i++) {
            mBrowseJobPullSmoothView.getRefreshListView().getRefreshableView().expandGroup(i);
        }
    }

    /**
     * Does nothing if the user has already set favourite areas or if areas are already cached.
     * Otherwise it fetches the areas for the user's city, caches a non-empty result and then tries
     * to show the prompt.
     */
    void initFavAreaData() {
        if (User.getInstance().getUserInfo() == null) {
            return;
        }
        if (User.getInstance().getUserInfo().isFavAreaIsSet()) {
            return;
        }
        if (FavoriteAreasManager.getInstance().getCacheAreaData() == null
                || FavoriteAreasManager.getInstance().getCacheAreaData().isEmpty()) {
            FavoriteAreasManager.getInstance().execeteFavAreasData(
                    mContext,
                    false,
                    User.getInstance().getUserInfo().getCityId(),
                    new FavoriteAreasManager.ResultListCallBack() {
                        @Override
                        public void onResultCallBack(
                                boolean success, ArrayList<InPacketEntity5_7_1> list) {
                            if (list == null || list.isEmpty()) {
                                return;
                            }

                            FavoriteAreasManager.getInstance().cacheAreasData(list);
                            showFavAreaDialog();
                        }
                    });
        }
    }

    /**
     * The prompt shows at most once per user id. A preference keyed by the id is 0 until the
     * prompt is first shown and is then set to 1. The prompt also only shows on the shift tab.
     */
    void showFavAreaDialog() {
        if (User.getInstance().getUserInfo() == null) {
            return;
        }
        if (User.getInstance().getUserInfo() != null &&
                User.getInstance().getUserInfo().isFavAreaIsSet()) {
            return;
        }

        if (SharePrefUtils.get() == null || SharePrefUtils.get().getInt(
                "kIsFavWaitingJobSetKey" + User.getInstance().getUserInfo().getId(), 0) != 0) {
            return;
        }

        if (mHeadMenuIndex != 1) return;

        SharePrefUtils.get().setInt(
                "kIsFavWaitingJobSetKey" + User.getInstance().getUserInfo().getId(), 1);
        FavoriteAreaSetTipView tipView = new FavoriteAreaSetTipView(mContext);
        tipView.setSetFavClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(FavoriteAreasActivity.class);
            }
        });
        tipView.show();
    }

    /**
     * #browseJobData is empty mean there is no any element in list.
     */
    void setEmptyView() {
        // The empty view is created on the first empty result and reused after that. For a
        // non-empty result it is hidden, and it is only touched if it already exists.
        if (browseJobData.isEmpty()) {
            if (mEmptyView == null) {
                mEmptyView = new BrowseEmptyView(getActivity(), this);
                mBrowseJobPullSmoothView.setEmptyView(mEmptyView);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.bringToFront();
            }
            mEmptyView.setFocusable(true);
            mEmptyView.setFocusableInTouchMode(true);
        } else {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
                mBrowseJobPullSmoothView.setEmptyView(mEmptyView);
            }
        }
    }

    /**
     * EventBus calls the onEvent methods by parameter type. A city change reloads the first page
     * of jobs.
     */
    @SuppressWarnings("unused")
    public void onEvent(InPacketEntity1_5 data) {
        L.d(DEBUG_TAG, "CURRENT CITY CHANGE");
        refreshJobData();
    }

    @SuppressWarnings("unused")
    public void onEvent(ShiftFilter shiftFilter) {
        // Passes a shift filter straight to the shift table's search.
        mShiftTableView.searchShift(shiftFilter);
    }

    @SuppressWarnings("unused")
    public void onEvent(InPacketEntity2_7_1_1 data) {
        // An update of this packet type reloads the first page of jobs.
        refreshJobData();
    }

    public void showRunnerRoleNoJobDialog() {
        if (!User.hasLogin()) {
            return;
        }

        mIsFirstLoadData = false;

        CommonDialog dialog = DialogUtils.createCommonDialog(mContext,
                getString(R.string.no_jobs_found_dialog_title),
                getString(R.string.no_jobs_found_dialog_msg),
                null);
        dialog.setConfirmButton(Utils.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // After the no-jobs dialog, a user with no subscriptions is offered the subscribe
                // dialog, at most once per fragment instance.
                if (User.getInstance().getUserInfo().getSubscriptions() < 1) {
                    if (!isSubcriptionShowed) {
                        showRunnerRoleNoSubscribe();
                        isSubcriptionShowed = true;
                    }
                }
            }
        });
        dialog.show();
    }

    public void showRunnerRoleNoSubscribe() {
        // Users whose info reports the send role never see the subscribe dialog.
        if (User.getInstance().getUserInfo().isSendRole()) {
            return;
        }

        CommonDialog dialog = DialogUtils.createCommonDialog(mContext,
                getString(R.string.my_areas_subscribe_dialog_title),
                getString(R.string.my_areas_subscribe_dialog_msg),
                getString(R.string.ok),
                getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jumpTo(MyAreasActivity.class);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        dialog.show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible and the list needs refreshing, paging is reset and
        // jobs and shifts both reload. Otherwise, a jobs page left on the empty view with no data
        // is shown again and reloaded.
        if (!hidden && needRefreshListData()) {
            mPageHelper.mStartIndex = 0;
            mPageHelper.mEndIndex = 0;
            reloadData();
            refreshShiftView();
        } else if (!hidden && mBrowseJobListLayout.getVisibility() == View.VISIBLE) {
            if (mEmptyView != null
                    && mEmptyView.getVisibility() == View.VISIBLE
                    && browseJobData.isEmpty()) {
                mEmptyView.setVisibility(View.GONE);
                mBrowseJobPullSmoothView.setVisibility(View.VISIBLE);
                reloadData();
                refreshShiftView();
            }
        }
    }

    void refreshShiftView() {
        // A hidden shift table is only flagged, so that it refreshes later instead of now.
        if (mShiftTableView.getVisibility() == View.VISIBLE) {
            mShiftTableView.setRefreshing();
        } else {
            mShiftTableView.setIsNeedRefresh(true);
        }
    }


    boolean isShowedOwnDriver = false;
    /**
     * Only cleared by showRunnerRoleNoJobDialog and not read in this class.
     */
    boolean mIsFirstLoadData = true;
    boolean isSubcriptionShowed = false;
    /**
     * Set by the first reloadData. It makes later reloads start at once and stops initRoleControl
     * from loading again.
     */
    boolean isLoadedData = false;

    public void reloadData() {
        if (isLoadedData) {
            mBrowseJobPullSmoothView.setRefreshing();
        } else {
            isLoadedData = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBrowseJobPullSmoothView.setRefreshing();
                }
            }, 1000);
        }
    }

    /**
     * refresh the shift or job list, depending on the saved menu index
     */
    public void setHomeBrowseRefreshData() {
        // Uses the saved tab rather than mHeadMenuIndex. The null checks let the home activity
        // call this before the views exist.
        if (SharePrefUtils.get() != null
                && SharePrefUtils.get().getInt(
                        "kBrowseShiftMenuIndex", 0) == 1) {
            if (mShiftTableView != null) {
                mShiftTableView.setRefreshing();
            }
        } else {
            if (mBrowseJobPullSmoothView != null) {
                mBrowseJobPullSmoothView.setRefreshing();
            }
        }
    }

    /**
     * set browse job list to top
     */
    public void setListViewScrollToTop() {
        if (mHeadMenuIndex == 0) {
            // Scrolls only when there are jobs to scroll. The shift table is always asked to
            // scroll.
            if (browseJobData != null && !browseJobData.isEmpty()) {
                mBrowseJobPullSmoothView.setScrollToTop();
            }
        } else {
            mShiftTableView.setScrollToTop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume checks, in this order: the profile prompt, the announcement, terms
        // acceptance, both own-driver blocks and the sign-up-steps link.
        showTipIfNeed();
        checkTipV();
        checkTermsAndCondition();
        checkJobOwnDriver();
        mShiftTableView.checkShiftOwnDriver();
        checkStartWorkSteps();
    }

    void checkStartWorkSteps() {
        // Users who have started working see no sign-up link. Other users get the whole text in
        // colour c7 with a clickable phrase that runs the register check.
        if (User.getInstance().getUserInfo() != null
                && User.getInstance().getUserInfo().isStartedWorking()) {
            mRegisterStepsTv.setVisibility(View.GONE);
        } else {
            mRegisterStepsTv.setVisibility(View.VISIBLE);
            Clickable signUpStepsClick = new Clickable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkRegisterStep();
                }
            });
            String stepsStr = getString(R.string.browse_sign_up_steps);
            SpannableString spStep = new SpannableString(stepsStr);
            spStep.setSpan(
                    new ForegroundColorSpan(mContext.getResources().getColor(R.color.c7)),
                    0, spStep.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 13 is the length of "sign up steps", so the span covers exactly that phrase within
            // the string resource.
            spStep.setSpan(signUpStepsClick,
                    stepsStr.toString().indexOf("sign up steps"),
                    stepsStr.toString().indexOf("sign up steps") + 13,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRegisterStepsTv.setText(spStep);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            mRegisterStepsTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    void checkRegisterStep() {
        // Runs the register check from this activity. The steps link is hidden only when the check
        // reports success.
        registerCheckUtils = new RegisterCheckUtils(getActivity(),
                2, new RegisterCheckUtils.RegisterCheckCallback() {
            @Override
            public void registerCheckCallback(boolean isSuccess) {
                if (isSuccess) {
                    mRegisterStepsTv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A span that forwards taps to a View.OnClickListener and draws its text underlined in the
     * main colour.
     */
    class Clickable extends ClickableSpan {
        private View.OnClickListener listener;

        public Clickable(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {    // override updateDrawState
            super.updateDrawState(ds);
            ds.setUnderlineText(true);    //设置文件下划线
            ds.setColor(mContext.getResources().getColor(R.color.c1_main_color));  //设置文字颜色
        }
    }

    private void showTipIfNeed() {
        // Prompts users who have started working but have no email or last name to edit their
        // profile, passing the current user info to the edit screen.
        if (User.hasLogin()
                && !mFirstInAfterLogin
                && User.getInstance().getUserInfo() != null
                && User.getInstance().getUserInfo().isEmptyEmailOrLastName() &&
                User.getInstance().getUserInfo().isStartedWorking()
                ) {
            mFirstInAfterLogin = true;
            DialogUtils.createCommonDialog(mContext,
                    getString(R.string.browser_tip_title),
                    getString(R.string.browser_tip_msg),
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                DialogInterface dialog, int which) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(
                                    "EditProfileActivity_ACCOUNT_INFO_KEY",
                                    User.getInstance().getUserInfo());
                            jumpTo(EditProfileActivity.class, bundle);
                        }
                    },
                    null).show();
        }
    }

    /**
     * show new tip view for announcement
     */
    void checkTipV() {
        if (!User.hasLogin() || User.getInstance().getUserInfo() == null) {
            return;
        }
        Announcement announce = User.getInstance().getUserInfo().getAnnouncement();
        // The two preferences track different things. The first holds the timestamp at which the
        // banner was closed, and the second the timestamp at which the dialog last opened
        // automatically.
        String timeStamp = SharePrefUtils.get().getString("kBrowseAnnounceTimeKey", "");
        String timeStampAuto = SharePrefUtils.get().getString("kBrowseAnnounceAutoTimeKey", "");
        // The banner shows when no close was recorded or when the recorded timestamp differs from
        // the current announcement's.
        if (announce != null && Utils.isBlankStr(timeStamp)) {
            showTipView(true);
        } else if (announce != null && !Utils.isBlankStr(timeStamp) &&
                !announce.getTimeStamp().equals(timeStamp)) {
            showTipView(true);
        }

        // The dialog opens automatically once per announcement timestamp. For example, if the
        // saved value is X and the announcement has Y, the dialog shows and Y is saved, so the
        // next resume with Y shows nothing.
        if (announce != null && (Utils.isBlankStr(timeStampAuto) ||
                !Utils.isBlankStr(timeStampAuto) && !timeStampAuto.equals(announce.getTimeStamp()))) {
            //show dialog
            showTipDialog();
            SharePrefUtils.get().setString(
                    "kBrowseAnnounceAutoTimeKey",
                    User.getInstance().getUserInfo().getAnnouncement().getTimeStamp());
        }
    }

    void showTipView(boolean isShow) {
        if (isShow) {
            mBrowseTipView.setVisibility(View.VISIBLE);
            mBrowseTipView.fillData(User.getInstance().getUserInfo().getAnnouncement());
            // The list's middle height is the banner height plus the 43 dp menu bar. For example,
            // a 60 dp banner gives 103 dp converted to pixels. Without the banner only the 43 dp
            // remains.
            mBrowseJobPullSmoothView.setMiddleHeight(
                    Utils.dipToPixels(mContext, mBrowseTipView.getHeightDp() + jobAndShiftMenuHeight));
            mShiftTableView.setTableViewMiddleHeight(
                    Utils.dipToPixels(mContext, mBrowseTipView.getHeightDp() + jobAndShiftMenuHeight));
        } else {
            mBrowseTipView.setVisibility(View.GONE);
            mBrowseJobPullSmoothView.setMiddleHeight(Utils.dipToPixels(mContext, jobAndShiftMenuHeight));
            mShiftTableView.setTableViewMiddleHeight(Utils.dipToPixels(mContext, jobAndShiftMenuHeight));
        }
    }

    void showTipDialog() {
        if (User.getInstance().getUserInfo() == null
                || User.getInstance().getUserInfo().getAnnouncement() == null) {
            return;
        }
        final Announcement announcement = User.getInstance().getUserInfo().getAnnouncement();

        // With no notice jump and a blank link there is nothing to open, so only a close button is
        // offered.
        boolean isOnlyCloseButton = !User.getInstance().getUserInfo().getAnnouncement().isGoToNotice()
                && StringUtils.isBlank(announcement.getLink());
        if (isOnlyCloseButton) {
            CommonDialog dialog = DialogUtils.createCommonDialog(mContext,
                    announcement.getTitle(), announcement.getText(), null);
            dialog.setConfirmButton(getString(R.string.close));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        } else {
            CommonDialog dialog = DialogUtils.createCommonDialog(mContext,
                    announcement.getTitle(), announcement.getText(),
                    getString(R.string.view_details), getString(R.string.close),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Announcements marked to go to the notice screen switch the home
                                // activity to its notice state instead of opening the link. If an
                                // exception is thrown or the activity is gone, the code falls
                                // through to the link below.
                                if (User.getInstance().getUserInfo().getAnnouncement() != null && User.getInstance().getUserInfo().getAnnouncement().isGoToNotice()) {
                                    if (getActivity() != null) {
                                        User.getInstance().setNoticeFlag(true);
                                        ((HomeActivity) getActivity()).setAlertNoticeState();
                                        ((HomeActivity) getActivity()).updateTitleBarAndTabView();
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Opens the announcement link with whichever app handles ACTION_VIEW
                            // for that URI.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(announcement.getLink()));
                            startActivity(intent);
                        }
                    }, null);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    private boolean isTermsAndConditionVShowed = false;
    void checkTermsAndCondition() {
        if (User.getInstance().getUserInfo() == null) {
            return;
        }
        // The prompt appears once per fragment instance while the user has not accepted the
        // current terms. It cannot be dismissed by touching outside.
        if (!User.getInstance().getUserInfo().isTandc() && !isTermsAndConditionVShowed) {
            isTermsAndConditionVShowed = true;
            CommonDialog dialog = DialogUtils.createCommonDialog(mContext,
                    getString(R.string.update_terms_and_condition_title),
                    getString(R.string.update_terms_and_condition_msg),
                    null);
            dialog.setConfirmButton(getString(R.string.update_terms_and_condition_btn));
            dialog.setConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showTermsAndConditionViews();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    void showTermsAndConditionViews() {
        termsAndConditionView = new TermsAndConditionView(mContext);
        termsAndConditionView.setTermsAndConListener(new TermsAndConditionView.TermsAndConListener() {
            @Override
            public void onClickAgreeListener(boolean isAgree) {
                // Refusing the terms exits the app. The application instance is first taken from
                // the context if none is set.
                if (!isAgree) {
                    if (PPostApp.getApp() == null) {
                        PPostApp.setApp((SCBaseFrameworkApp) mContext.getApplicationContext());
                    }
                    PPostApp.getApp().exitApp(true);
                } else {
                    // Acceptance is sent to the server, and the result callback is left empty.
                    agreeNewTermsAndConditions();
                }
            }

            @Override
            public void onUnReadClickListener() {
                ((HomeActivity) getActivity()).showTip(mContext.getResources().getString(R.string.agree_terms_and_condition));
            }
        });
        termsAndConditionView.show();
    }

    public boolean isTerAndConditionShow() {
        // True only while a terms view created here reports its dialog as showing.
        return termsAndConditionView != null && termsAndConditionView.isDialogShow();
    }

    void agreeNewTermsAndConditions() {
        User.agreeTermsAndCons(mContext, true, new Request.CallBack<UserInfo>() {
            @Override
            public void onCallBack(boolean success, UserInfo result) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * To job detail
     */
    public void skipJobDetail(JobItemViewEntity entity) {
        // The job's tag id is stored in DataManager and also passed as an extra, together with the
        // detail info converted from the list entity.
        int key = entity.getTagId();
        DataManager.getInstance().setJobId(key);

        Intent intent;
        intent = new Intent(mContext, JobDetailNewActivity.class);
        intent.putExtra("JobDetailDataKey", mJobDataManager.convertJobDetailInfo(entity));
        intent.putExtra("jobDetailJobIdKey", key);

        startActivity(intent);
    }

    private void showBidJobView(final JobItemViewEntity jobItem) {
        // A price of 0 disables the afford-price option. Any other price enables it and is shown
        // as the default.
        boolean affordCustomPrice = 0 == jobItem.getPrice() ? false : true;
        bidJobView = new BidJobView(getActivity(), affordCustomPrice);
        bidJobView.setConfirmButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bidingJob(jobItem);
            }
        });
        updateBidJobView(jobItem);
        bidJobView.show();
    }

    private void updateBidJobView(JobItemViewEntity jobItem) {
        bidJobView.setDefaultAffordPrice(Utils.formatPMoney(jobItem.getPrice()));
    }

    /**
     * Bid Job
     */
    public void bidingJob(final JobItemViewEntity jobItem) {
        final int jobTagId = jobItem.getTagId();
        double bid = NumberUtils.toDouble(bidJobView.getPrice());
        OutPacketEntity2_7_1 outPacket = new OutPacketEntity2_7_1(
                jobTagId,
                bid,
                bidJobView.getNotes(),
                true);

        // Sends the bid for this job's tag id with the notes. Only the success path is handled
        // here, and it closes the bid view.
        new CommonCMDTask<InPacketEntity2_7_1>(
                getActivity(), CMDType.CMD_2_7_1) {
            @Override
            public void onLogicSuccess(
                    InPacketCommonEntity<InPacketEntity2_7_1> inPacketEntity) {
                bidJobView.dismiss();
            }
        }.execute(outPacket);
    }

    /**
     * Page view Adapter
     */
    class BrowsePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Always two: the job page and the shift page built in initPageView.
            return viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Adds the prebuilt page view itself, so the returned key is the view, which
            // isViewFromObject compares by identity.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

}
