/*
 * Shows a user's shifts in two pull-to-refresh expandable lists, one for active and one for
 * archived shifts, with only one visible at a time according to listType (1 active, 2 archived).
 * Refresh requests reach loadData through onExpandableRefresh. For the active list, loadData first
 * shows JSON cached in the offline store and then requests CMD_5_6_5 from the server. Each
 * response is grouped by formatted start date into parallel group and child lists that back the
 * adapters, and an active result is cached again. The active list also carries an inflated header
 * with a title and FAQ and guideline buttons, which is shown only when there are no active shifts.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.MyShiftExpandableAdapter;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_5;
import au.com.ixtenex.model.inpacket.base.ShiftGroupItem;
import au.com.ixtenex.model.inpacket.base.ShiftsNewEntity;
import au.com.ixtenex.model.offline.MyListOfflineEntity;
import au.com.ixtenex.model.offline.OfflineDataHandler;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_6_5;
import au.com.ixtenex.module.jobs.MyJobFragment;
import au.com.ixtenex.module.shift.shiftDetailsNew.ShiftDetailNewActivity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.Utils;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.util.ArrayList;

/**
 * Implements the expandable pull listener so both lists report to this one view;
 * onExpandableRefresh does not know which list fired, and loadData picks its target from listType.
 */
public class MyShiftsView extends SCBaseView implements PullToRefreshSmoothExpandableView.OnPullRefreshExpandableListener {

    private MyShiftExpandableAdapter mActiveAdapter;
    private MyShiftExpandableAdapter mArchivedAdapter;
    private EmptyView mActiveEmptyView;
    private EmptyView mArchivedEmptyView;

    /**
     * Groups and children are parallel lists: index i of mActiveChilds holds the shifts under the
     * group at index i of mActiveGroups. Both are cleared and refilled in place, never reassigned,
     * because the adapter was constructed with these instances.
     */
    private ArrayList<ShiftGroupItem> mActiveGroups = new ArrayList<>();
    private ArrayList<ArrayList<InPacketEntity5_6_5>> mActiveChilds = new ArrayList<>();

    /**
     * Same parallel layout as the active lists, used for archived shifts.
     */
    private ArrayList<ShiftGroupItem> mArchivedGroups = new ArrayList<>();
    private ArrayList<ArrayList<InPacketEntity5_6_5>> mArchivedChilds = new ArrayList<>();

    @InjectView(id = R.id.shift_active_smooth_expandable_listview)
    private PullToRefreshSmoothExpandableView mActiveSmoothExpandableListView;

    @InjectView(id = R.id.shift_archive_smooth_expandable_listview)
    private PullToRefreshSmoothExpandableView mArchiveSmoothExpandableListView;

    /**
     * Stale flags: a set flag makes the next setShowCurrentView that shows that list refresh it
     * even when it already holds data. Each flag is cleared inside the delayed runnable that
     * starts the refresh.
     */
    private boolean isNeedActiveRefresh = false;
    private boolean isNeedArchiveRefresh = false;
    /**
     * Header inflated by showNavigationMapV, kept so that a later call can remove the earlier
     * header before adding a new one.
     */
    private View routeJobBtnV;

    /**
     * Any value other than 1 is handled as the archived list by setOnRefreshing and by the
     * response branches in loadData.
     */
    public int listType;//1:active  2:Archive

    public MyShiftsView(Context context) {
        super(context);
        initViews();
    }

    public MyShiftsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * listType starts at 1, so the active list is the default target of loadData.
     */
    void initViews() {
        listType = 1;
    }

    /**
     * Wires both lists to this listener and to their adapters, and sets Mode.BOTH on each so pulls
     * in both directions are enabled.
     */
    public void initShiftViews() {

        mActiveSmoothExpandableListView.setOnPullRefreshListener(this);
        mActiveAdapter = new MyShiftExpandableAdapter(mContext, mActiveGroups, mActiveChilds);
        // Must run before the FAQ and guideline listeners below, because it is what assigns
        // shiftFAQBtn and shiftsGuidelineBtn.
        showNavigationMapV();
        mActiveSmoothExpandableListView.setAdapter(mActiveAdapter);
        mActiveSmoothExpandableListView.setMode(PullToRefreshBase.Mode.BOTH);

        mActiveSmoothExpandableListView.getRefreshListView().getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // groupPosition and childPosition index straight into the parallel active lists.
                // Returning false leaves the click unconsumed.
                InPacketEntity5_6_5 clickItemData = mActiveChilds.get(groupPosition).get(childPosition);
                Intent mIntent = new Intent(mContext, ShiftDetailNewActivity.class);
                mIntent.putExtra("shiftJobInfoKey", clickItemData);
                mContext.startActivity(mIntent);
                return false;
            }
        });

        mArchiveSmoothExpandableListView.setOnPullRefreshListener(this);
        mArchivedAdapter = new MyShiftExpandableAdapter(mContext, mArchivedGroups, mArchivedChilds);
        mArchiveSmoothExpandableListView.setAdapter(mArchivedAdapter);
        mArchiveSmoothExpandableListView.setMode(PullToRefreshBase.Mode.BOTH);

        mArchiveSmoothExpandableListView.getRefreshListView().getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Same lookup against the archived lists; the selected shift entity goes to the
                // detail screen under the same key, shiftJobInfoKey.
                InPacketEntity5_6_5 clickItemData = mArchivedChilds.get(groupPosition).get(childPosition);
                Intent mIntent = new Intent(mContext, ShiftDetailNewActivity.class);
                mIntent.putExtra("shiftJobInfoKey", clickItemData);
                mContext.startActivity(mIntent);
                return false;
            }
        });

        shiftFAQBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // FAQUrl is only assigned when an active or archived result comes back empty,
                // taken from the last server response.
                Uri uri = Uri.parse(FAQUrl);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(it);
            }
        });

        shiftsGuidelineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Uri uri = Uri.parse(guidelineUrl);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(it);
            }
        });
    }

    /**
     * Last parsed server response. Its FAQ URL, guideline URL and title text fill the header when
     * a list is empty.
     */
    private ShiftsNewEntity shiftsNewEntity;

    private TextView testShiftsTitle;
    private LinearLayout ShiftsTestLL;
    private Button shiftFAQBtn, shiftsGuidelineBtn;// shift FAQ, shift guideline
    private String FAQUrl, guidelineUrl;

    /**
     * Removes any earlier header, from the middle content layout when that has children and
     * otherwise from the list's own header views. It then inflates a fresh header, looks up its
     * title, test section and two buttons, and adds it as head content with 4 as the second
     * argument.
     */
    void showNavigationMapV() {
        if (routeJobBtnV != null){
            if(mActiveSmoothExpandableListView.getMiddleContentLayout().getChildCount() > 0){
                mActiveSmoothExpandableListView.removeHeadContentView(routeJobBtnV);
            }else{
                mActiveSmoothExpandableListView.getRefreshListView().getListView().removeHeaderView(routeJobBtnV);
            }
            routeJobBtnV = null;
        }

        routeJobBtnV = LayoutInflater.from(mContext).inflate(R.layout.view_route_shifts_btn, null);
        testShiftsTitle = (TextView) routeJobBtnV.findViewById(R.id.testShiftsTitle);
        ShiftsTestLL = (LinearLayout) routeJobBtnV.findViewById(R.id.ShiftsTestLL);
        shiftFAQBtn = (Button) routeJobBtnV.findViewById(R.id.shiftFAQBtn);
        shiftsGuidelineBtn = (Button) routeJobBtnV.findViewById(R.id.shiftsGuidelineBtn);

        mActiveSmoothExpandableListView.removeHeadContentView(routeJobBtnV);
        mActiveSmoothExpandableListView.addHeadContentView(routeJobBtnV, 4);
    }

    /**
     * Switches which list is visible for the given tab. A list is refreshed only when it has no
     * shifts yet or its stale flag is set, so switching back to a populated list that is not stale
     * shows it as it is.
     */
    public void setShowCurrentView(MyJobFragment.JobType jobType) {
        if (jobType == MyJobFragment.JobType.Active) {
            listType = 1;
            mActiveSmoothExpandableListView.setVisibility(View.VISIBLE);
            mArchiveSmoothExpandableListView.setVisibility(View.GONE);
        } else {
            listType = 2;
            mArchiveSmoothExpandableListView.setVisibility(View.VISIBLE);
            mActiveSmoothExpandableListView.setVisibility(View.GONE);
        }
        //If It has no data, then fresh the page
        if (listType == 1 && (mActiveChilds.isEmpty() || isNeedActiveRefresh)) {
            // The refresh is posted 200 ms later, after the visibility change. The stale flag is
            // cleared only when the runnable runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActiveSmoothExpandableListView.setRefreshing();
                    isNeedActiveRefresh = false;
                }
            }, 200);
        } else if (listType == 2 && (mArchivedChilds.isEmpty() || isNeedArchiveRefresh)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mArchiveSmoothExpandableListView.setRefreshing();
                    isNeedArchiveRefresh = false;
                }
            }, 200);
        }
    }

    /**
     * Refreshes the visible list and marks the other one stale, so that it reloads the next time
     * setShowCurrentView shows it. The null checks allow this call before the list views have been
     * set.
     */
    public void setOnRefreshing() {
        if(listType == 1) {
            if(mActiveSmoothExpandableListView != null) {
                mActiveSmoothExpandableListView.setRefreshing();
                isNeedArchiveRefresh = true;
            }
        } else {
            if(mArchiveSmoothExpandableListView != null) {
                mArchiveSmoothExpandableListView.setRefreshing();
                isNeedActiveRefresh = true;
            }
        }
    }

    /**
     * Sets both stale flags at once. Passing false cancels the reloads that setShowCurrentView
     * would otherwise start for lists that already hold data.
     */
    public void setNeedRefresh(boolean isNeedRefresh) {
        isNeedActiveRefresh = isNeedRefresh;
        isNeedArchiveRefresh = isNeedRefresh;
    }

    /**
     * Unlike setShowCurrentView, this always refreshes the newly shown list after 200 ms, whatever
     * it holds, and plays open and close animations on the two lists.
     */
    public void changeCurrentViews(int listType) {
        this.listType = listType;
        if (listType == 1) {
            mActiveSmoothExpandableListView.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.select_city_back_open));
            mArchiveSmoothExpandableListView.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.select_city_back_close));
            mActiveSmoothExpandableListView.setVisibility(View.VISIBLE);
            mArchiveSmoothExpandableListView.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActiveSmoothExpandableListView.setRefreshing();
                }
            }, 200);
        } else {
            mArchiveSmoothExpandableListView.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.select_city_close));
            mActiveSmoothExpandableListView.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.select_city_open));
            mActiveSmoothExpandableListView.setVisibility(View.GONE);
            mArchiveSmoothExpandableListView.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mArchiveSmoothExpandableListView.setRefreshing();
                }
            }, 200);
        }
    }

    @Override
    public void onExpandableLoadMore() {

    }

    @Override
    public void onExpandableRefresh() {
        loadData();
    }

    /**
     * Clears the empty tip of whichever list is hidden, then loads data for the list selected by
     * listType.
     */
    public void loadData() {
        try {
            if (mActiveSmoothExpandableListView.getVisibility() == View.VISIBLE) {
                if (mArchivedEmptyView != null) {
                    mArchivedEmptyView.setEmptyTip("");
                }
            } else {
                if (mActiveEmptyView != null) {
                    mActiveEmptyView.setEmptyTip("");
                }
            }
            if (listType == 1) {

                //get Data from db
                MyListOfflineEntity myListOfflineEntity = OfflineDataHandler.getInstance().getMyListData("myActiveShift");
                // For active shifts, JSON cached under myActiveShift is parsed and shown first, so
                // the list has content before the server answers. A blank cache, which
                // cacheActiveShiftsToDB writes for an empty result, is skipped.
                if (myListOfflineEntity != null && !Utils.isBlankStr(myListOfflineEntity.getDataContent())) {
                    TypeToken<ArrayList<InPacketEntity5_6_5>> typeToken = new TypeToken<ArrayList<InPacketEntity5_6_5>>() {
                    };
                    ArrayList<InPacketEntity5_6_5> shiftList = SCJSONUtil.jsonStrToEntityList(myListOfflineEntity.getDataContent(), typeToken);
                    if (shiftList != null && !shiftList.isEmpty()) {
                        operationActiveData(shiftList);
                    }
                }
            }
            OutPacketEntity5_6_5 outPacketEntity = new OutPacketEntity5_6_5(listType, 0, 0);
            // A final copy is captured so the response goes to the list that was requested, even
            // if listType changes while the request is running. Example: a refresh started on the
            // active tab (1), followed by a switch to archive (2), still fills the active list.
            final int requestListType = listType;
            new CommonCMDTask<Object>(mContext, false, false, CMDType.CMD_5_6_5) {
                @Override
                public void onLogicSuccess(InPacketCommonEntity<Object> entity) {
                    super.onLogicSuccess(entity);
                    String resultStr = entity.resultStr;
                    // shiftsNewEntity is replaced on every successful response, so the empty-list
                    // header always reads the newest FAQ URL, guideline URL and text.
                    shiftsNewEntity = SCJSONUtil.jsonStrToEntity(resultStr, ShiftsNewEntity.class);
                    ArrayList<InPacketEntity5_6_5> serverList = shiftsNewEntity.getShifts();
                    // onRefresh Data
                    if (requestListType == 1) {//active job type
                        // Only active results are cached. The archive list has no offline copy and
                        // shows nothing until its request succeeds.
                        cacheActiveShiftsToDB(serverList);
                        mActiveSmoothExpandableListView.onRefreshSuccess(false);
                        operationActiveData(serverList);
                    } else {
                        operationArchiveData(serverList);
                    }

                }

                @Override
                public void onFailure(Exception exception) {
                    super.onFailure(exception);
                    // On failure, the lists keep whatever they held, which for the active list may
                    // be the cached shifts. Only the refresh indicator of the requested list is
                    // ended, with 500 passed.
                    if (requestListType == 1) {
                        mActiveSmoothExpandableListView.onRefreshSuccess(false, 500);
                    } else {
                        mArchiveSmoothExpandableListView.onRefreshSuccess(false, 500);
                    }
                }
            }.execute(outPacketEntity);
        } catch (Exception e) {
            // Any exception while reading the cache or starting the request is printed and
            // dropped, and no refresh indicator is ended here.
            e.printStackTrace();
        }
    }

    /**
     * save data to db
     */
    void cacheActiveShiftsToDB(ArrayList<InPacketEntity5_6_5> pageDataList) {
        // A null or empty list is stored as an empty string, which loadData treats as no cached
        // data. Otherwise the list is saved as JSON, replacing the previous entry under the same
        // key.
        String saveContent = "";
        if (pageDataList != null && !pageDataList.isEmpty()) {
            saveContent = SCJSONUtil.objectToJsonStr(pageDataList);
        }
        OfflineDataHandler.getInstance().saveMyListData("myActiveShift", saveContent);
    }

    /**
     * Rebuilds the active groups from a flat shift list, keeping the order in which shifts arrive.
     */
    void operationActiveData(ArrayList<InPacketEntity5_6_5> pageDataList) {
        //if active job is empty, please make sure the previous data has been removed.
        mActiveGroups.clear();
        mActiveChilds.clear();

        // With no shifts, the header is shown with its title, test section and both buttons, and
        // the URLs the buttons open are taken from the last server response.
        if (pageDataList == null || pageDataList.isEmpty()) {
            mActiveAdapter.notifyDataSetChanged();
            setActiveEmptyView();
            routeJobBtnV.setVisibility(View.VISIBLE);
            ShiftsTestLL.setVisibility(View.VISIBLE);
            shiftFAQBtn.setVisibility(View.VISIBLE);
            shiftsGuidelineBtn.setVisibility(View.VISIBLE);
            testShiftsTitle.setVisibility(View.VISIBLE);
            FAQUrl = shiftsNewEntity.getFaqUrl();
            guidelineUrl = shiftsNewEntity.getGuidelineUrl();
            testShiftsTitle.setText(shiftsNewEntity.getText() + "");
            return;
        }

        // When shifts are present, the header is hidden.
        routeJobBtnV.setVisibility(View.GONE);
        for (int i = 0; i < pageDataList.size(); i++) {
            InPacketEntity5_6_5 shiftData = pageDataList.get(i);
            // Groups by formatted start date, in order of first appearance. Each shift is appended
            // to the group with the same name, or a new group is opened once the scan reaches the
            // last group without a match. Example: start dates formatting to A, B, A give groups
            // [A, B] with children [[s1, s3], [s2]].
            if (!mActiveGroups.isEmpty()) {
                for (int j = 0; j < mActiveGroups.size(); j++) {
                    if (mActiveGroups.get(j).getGroupName().equals(Utils.formatShiftGroupDate(shiftData.getDateStart()))) {
                        ArrayList<InPacketEntity5_6_5> groupChild1 = mActiveChilds.get(j);
                        groupChild1.add(shiftData);
                        // Removing and re-adding the same list at index j keeps it in the same
                        // position, so group and child indices stay aligned.
                        mActiveChilds.remove(j);
                        mActiveChilds.add(j, groupChild1);
                        break;
                    } else if (j == mActiveGroups.size() - 1) {
                        ShiftGroupItem shiftGroupItem = new ShiftGroupItem();
                        shiftGroupItem.setGroupName(Utils.formatShiftGroupDate(shiftData.getDateStart()));
                        mActiveGroups.add(shiftGroupItem);
                        ArrayList<InPacketEntity5_6_5> groupChild1 = new ArrayList<>();
                        groupChild1.add(shiftData);
                        mActiveChilds.add(groupChild1);
                        break;
                    }
                }
            } else {
                ShiftGroupItem shiftGroupItem = new ShiftGroupItem();
                shiftGroupItem.setGroupName(Utils.formatShiftGroupDate(shiftData.getDateStart()));
                mActiveGroups.add(shiftGroupItem);
                ArrayList<InPacketEntity5_6_5> groupChild = new ArrayList<>();
                groupChild.add(shiftData);
                mActiveChilds.add(groupChild);
            }
        }

        // The adapter is notified before expanding, so getGroupCount already counts the new groups
        // and each one is opened.
        mActiveAdapter.notifyDataSetChanged();
        //expand group view
        for (int i = 0; i < mActiveAdapter.getGroupCount(); i++) {
            mActiveSmoothExpandableListView.getRefreshListView().getRefreshableView().expandGroup(i);
        }

        mActiveSmoothExpandableListView.onRefreshSuccess(false);
        // Restores the empty tip text, which loadData may have cleared.
        setActiveEmptyView();
    }

    /**
     * Mirrors operationActiveData for archived shifts, with two differences. The refresh indicator
     * is ended here on both paths. An empty result hides the title, test section and buttons
     * inside the header on the active list instead of showing them.
     */
    void operationArchiveData(ArrayList<InPacketEntity5_6_5> pageDataList) {
        //if archived job is empty, please make sure the previous data has been removed.
        mArchivedGroups.clear();
        mArchivedChilds.clear();

        if (pageDataList == null || pageDataList.isEmpty()) {
            mArchivedAdapter.notifyDataSetChanged();
            setArchiveEmptyView();
            mArchiveSmoothExpandableListView.onRefreshSuccess(false);

            ShiftsTestLL.setVisibility(View.GONE);
            shiftFAQBtn.setVisibility(View.GONE);
            shiftsGuidelineBtn.setVisibility(View.GONE);
            testShiftsTitle.setVisibility(View.GONE);
            FAQUrl = shiftsNewEntity.getFaqUrl();
            guidelineUrl = shiftsNewEntity.getGuidelineUrl();
            testShiftsTitle.setText(shiftsNewEntity.getText() + "");
            return;
        }

        // Same first-appearance grouping by formatted start date as the active list.
        for (int i = 0; i < pageDataList.size(); i++) {
            InPacketEntity5_6_5 shiftData = pageDataList.get(i);
            if (!mArchivedGroups.isEmpty()) {
                for (int j = 0; j < mArchivedGroups.size(); j++) {
                    if ((mArchivedGroups.get(j).getGroupName()).equals(Utils.formatShiftGroupDate(shiftData.getDateStart()))) {
                        ArrayList<InPacketEntity5_6_5> groupChild1 = mArchivedChilds.get(j);
                        groupChild1.add(shiftData);
                        mArchivedChilds.remove(j);
                        mArchivedChilds.add(j, groupChild1);
                        break;
                    } else if (j == mArchivedGroups.size() - 1) {
                        ShiftGroupItem shiftGroupItem = new ShiftGroupItem();
                        shiftGroupItem.setGroupName(Utils.formatShiftGroupDate(shiftData.getDateStart()));
                        mArchivedGroups.add(shiftGroupItem);
                        ArrayList<InPacketEntity5_6_5> groupChild1 = new ArrayList<>();
                        groupChild1.add(shiftData);
                        mArchivedChilds.add(groupChild1);
                        break;
                    }
                }
            } else {
                ShiftGroupItem shiftGroupItem = new ShiftGroupItem();
                shiftGroupItem.setGroupName(Utils.formatShiftGroupDate(shiftData.getDateStart()));
                mArchivedGroups.add(shiftGroupItem);
                ArrayList<InPacketEntity5_6_5> groupChild = new ArrayList<>();
                groupChild.add(shiftData);
                mArchivedChilds.add(groupChild);
            }
        }

        mArchivedAdapter.notifyDataSetChanged();
        //expand group view
        for (int i = 0; i < mArchivedAdapter.getGroupCount(); i++) {
            mArchiveSmoothExpandableListView.getRefreshListView().getRefreshableView().expandGroup(i);
        }
        mArchiveSmoothExpandableListView.onRefreshSuccess(false);

        setArchiveEmptyView();
    }

    /**
     * The empty view is bound to the list once, on first use. Later calls only restore its tip,
     * which loadData may have set to an empty string.
     */
    void setActiveEmptyView() {
        if (mActiveEmptyView == null) {
            mActiveEmptyView = EmptyView.bindListView(mActiveSmoothExpandableListView, R.string.no_active_shifts);
        } else {
            mActiveEmptyView.setEmptyTip(R.string.no_active_shifts);
        }
    }

    /**
     * Same lazy binding for the archived list, with its own message.
     */
    void setArchiveEmptyView() {
        if (mArchivedEmptyView == null) {
            mArchivedEmptyView = EmptyView.bindListView(mArchiveSmoothExpandableListView, R.string.no_archived_shifts);
        } else {
            mArchivedEmptyView.setEmptyTip(R.string.no_archived_shifts);
        }
    }

}
