/*
 * Shows shifts as a pull-to-refresh expandable list grouped by title. It also has a search bar for
 * filter, date and FAQ actions, and a separate panel for own drivers who may not browse shifts.
 * The refresh callback sends a CMD_5_6_1 request built from the ShiftFilter held in DataManager,
 * and a successful reply is parsed and regrouped into mGroups and mChilds before the adapter is
 * notified. The date dialog stores its choice in that shared DataManager filter and then calls
 * searchShift, so the next request picks it up. initShiftViews must run before the other methods,
 * since it creates the adapter and wires the listeners.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.ShiftExpandableAdapter;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_1;
import au.com.ixtenex.model.inpacket.base.ShiftFilter;
import au.com.ixtenex.model.inpacket.base.ShiftGroupItem;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_6_1;
import au.com.ixtenex.module.shift.ShiftFilterActivity;
import au.com.ixtenex.module.shift.shiftDetailsNew.ShiftDetailNewActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements the refresh listener so the expandable refresh view can call back into
 * onExpandableRefresh and onExpandableLoadMore.
 */
public class BrowseShiftTableView extends SCBaseView implements PullToRefreshSmoothExpandableView.OnPullRefreshExpandableListener{


    /**
     * Parallel lists: mChilds.get(i) holds the shifts of group mGroups.get(i), so each insertion
     * into one list is mirrored at the same index in the other.
     */
    public ArrayList<ShiftGroupItem> mGroups = new ArrayList<ShiftGroupItem>();
    public ArrayList<ArrayList<InPacketEntity5_6_1>> mChilds = new ArrayList<ArrayList<InPacketEntity5_6_1>>();

    @InjectView(id= R.id.shift_refresh_smooth_expandable_view)
    private PullToRefreshSmoothExpandableView mRefreshSmoothView;
    /**
     * Created in initShiftViews over mGroups and mChilds; it is null before that call.
     */
    ShiftExpandableAdapter mAdapter;
    private EmptyView mEmptyView;
    @InjectView(id= R.id.shift_search_view)
    private BrowseShiftSearchView mShiftSearchView;
    @InjectView(id= R.id.browse_shift_table_rlayout)
    private RelativeLayout mShiftTableContentView;
    @InjectView(id= R.id.shift_own_driver_view)
    private BrowseOwnDriverView mShiftOwnDriverView;

    /**
     * Last chosen date as a year-month-day string; showDateDialog replaces it with the stored
     * filter's date when one exists, and the Clear button sets it to null.
     */
    private String shiftDate;
    @InjectView(id= R.id.shift_refresh_btn)
    private Button mShiftRefreshBtn;

    public BrowseShiftTableView(Context context) {
        super(context);
        initViews();
    }

    public BrowseShiftTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Uses the injected views and must be called once after they exist; the list, button, search
     * bar and own-driver panel do nothing until it runs.
     */
    public void initShiftViews(){
        mRefreshSmoothView.setOnPullRefreshListener(this);
        mAdapter = new ShiftExpandableAdapter(mContext, mGroups, mChilds);
        mRefreshSmoothView.setAdapter(mAdapter);
        mRefreshSmoothView.setMode(PullToRefreshBase.Mode.BOTH);

        mShiftRefreshBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only puts the refresh view into its refreshing state; the request
                // itself is made in loadData, which onExpandableRefresh calls.
                mRefreshSmoothView.setRefreshing();
            }
        });

        mRefreshSmoothView.getRefreshListView().getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning false leaves the click unconsumed, so the list still expands or
                // collapses the group as usual.
                return false;
            }

        });

        mRefreshSmoothView.getRefreshListView().getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Group and child positions index mChilds directly, so the adapter's group order
                // has to match mGroups and mChilds.
                InPacketEntity5_6_1 shiftInfo = mChilds.get(groupPosition).get(childPosition);
                Intent mIntent = new Intent(mContext, ShiftDetailNewActivity.class);
                // The detail screen receives the whole shift entity under the key shiftJobInfoKey.
                mIntent.putExtra("shiftJobInfoKey", shiftInfo);
                mContext.startActivity(mIntent);
                return false;

            }

        });

        mShiftSearchView.setSearchListener(new BrowseShiftSearchView.ShiftSearchListener() {
            @Override
            public void onFilterClickLisenter() {
                // Opens the filter screen; the next refresh reads whatever filter DataManager then
                // holds.
                Intent mIntent = new Intent(mContext, ShiftFilterActivity.class);
                mContext.startActivity(mIntent);
            }

            @Override
            public void onDateClickListener() {
                showDateDialog();
            }

            @Override
            public void onFaqClickListener() {
                // Does nothing when there is no user info or no FAQ link; otherwise the link is
                // opened with an ACTION_VIEW intent.
                if(User.getInstance().getUserInfo() != null && StringUtils.isNotEmpty(User.getInstance().getUserInfo().getShiftFaq())) {
                    Uri uri = Uri.parse(User.getInstance().getUserInfo().getShiftFaq());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(it);
                }
            }
        });

        mShiftOwnDriverView.setIsShift(true);
        // Visibility of the table, search bar and own-driver panel is decided right after wiring.
        checkShiftOwnDriver();

    }

    /**
     * With no user info or no own-driver record, the table and search bar show; an own-driver
     * record that disallows browsing swaps them for mShiftOwnDriverView.
     */
    public void checkShiftOwnDriver(){
        if(User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().getOwnDriver() != null) {
            if (!User.getInstance().getUserInfo().getOwnDriver().isAllowBrowsingShift()) {
                mShiftOwnDriverView.setVisibility(View.VISIBLE);
                mShiftTableContentView.setVisibility(View.GONE);
                mShiftSearchView.setVisibility(View.GONE);
            } else {
                mShiftOwnDriverView.setVisibility(View.GONE);
                mShiftTableContentView.setVisibility(View.VISIBLE);
                mShiftSearchView.setVisibility(View.VISIBLE);
            }
        }else{
            mShiftOwnDriverView.setVisibility(View.GONE);
            mShiftTableContentView.setVisibility(View.VISIBLE);
            mShiftSearchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示选择日期的dialog
     */
    void showDateDialog() {

        // One-slot array so the anonymous confirm listener can reach the picker; the listener
        // dereferences datePicker[0], so it relies on createDatePickerDialog filling that slot.
        final DatePicker[] datePicker = new DatePicker[1];
        //获取上次选择的日期
        if(DataManager.getInstance().getmShiftFilter() != null
                && StringUtils.isNotEmpty(DataManager.getInstance().getmShiftFilter().getDate())){
            // A date in the stored filter wins over shiftDate, so the dialog opens on the date the
            // current search uses.
            shiftDate = DataManager.getInstance().getmShiftFilter().getDate();
        }
        Calendar calendar = Calendar.getInstance();
        if(StringUtils.isNotEmpty(shiftDate)){
            // The picker opens on the stored string parsed as yyyy-MM-dd, or on today when no date
            // is set.
            long time = Utils.formatDateStringToLong("yyyy-MM-dd", shiftDate);
            calendar.setTimeInMillis(time);
        }else{
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        // Year, zero-based month and day of month, in the form Calendar returns them.
        int[] earliestDate = new int[3];
        earliestDate[0] = calendar.get(Calendar.YEAR);
        earliestDate[1] = calendar.get(Calendar.MONTH);
        earliestDate[2] = calendar.get(Calendar.DAY_OF_MONTH);
        CommonDialog systemAutoDialog = DialogUtils.createDatePickerDialog(
                mContext, earliestDate, datePicker);
        systemAutoDialog.setConfirmListener(
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // DatePicker months are zero-based, hence the +1; the parts are not
                        // zero-padded, so month index 2 and day 5 give a string ending in -3-5.
                        shiftDate = datePicker[0].getYear() + "-"
                                + (datePicker[0].getMonth() + 1) + "-"
                                + datePicker[0].getDayOfMonth();
                        // A missing filter is created so the date can be saved, and it is stored
                        // in DataManager before searchShift so the refresh reads the new date.
                        ShiftFilter filter = DataManager.getInstance().getmShiftFilter();
                        if(filter == null){
                            filter = new ShiftFilter();
                        }
                        filter.setDate(shiftDate);
                        DataManager.getInstance().setmShiftFilter(filter);
                        searchShift(filter);
                    }
                });
        // The cancel button is relabelled Clear and removes the date from the filter, then
        // searches again, instead of just closing.
        systemAutoDialog.setCancelButton("Clear");
        systemAutoDialog.setCancelListener(
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shiftDate = null;
                        ShiftFilter filter = DataManager.getInstance().getmShiftFilter();
                        if(filter == null){
                            filter = new ShiftFilter();
                        }
                        filter.setDate(shiftDate);
                        DataManager.getInstance().setmShiftFilter(filter);
                        searchShift(filter);
                    }
                });
        systemAutoDialog.show();

    }

    /**
     * Set through setIsNeedRefresh to force the next setShowCurrentView to reload even when groups
     * are already shown; cleared once that refresh starts.
     */
    private boolean isNeedRefresh = false;
    /**
     * Refreshes only when nothing is loaded yet or a reload was requested; the refresh is posted
     * 200 ms later on the calling thread's looper rather than run at once.
     */
    public void setShowCurrentView(){
        if(mGroups.isEmpty() || isNeedRefresh){
            Handler delayHandler = new Handler();
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshSmoothView.setRefreshing();
                    isNeedRefresh = false;
                }
            }, 200);
        }
    }

    /**
     * Places the 40dp search bar at top margin middle and gives the refresh view middle plus the
     * bar's height; if dipToPixels turns 40dp into 80 px, middle 100 yields 180.
     */
    public void setTableViewMiddleHeight(int middle){
        int height = Utils.dipToPixels(mContext, 40);
        FrameLayout.LayoutParams filterLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Utils.dipToPixels(mContext, 40));
        filterLayoutParams.setMargins(0, middle, 0, 0);
        mShiftSearchView.setLayoutParams(filterLayoutParams);
        mRefreshSmoothView.setMiddleHeight(middle + height);
    }

    public void setScrollToTop(){
        // Skips scrolling when no group has been loaded.
        if(mChilds != null && !mChilds.isEmpty()){
            mRefreshSmoothView.setScrollToTop();
        }
    }

    public void setIsNeedRefresh(boolean isNeedRefresh){
        this.isNeedRefresh = isNeedRefresh;
    }

    public void searchShift(ShiftFilter filter){
        // The filter indicator lights when any zone, a vehicle or a non-zero part of day is set,
        // and the date indicator depends only on the date. The argument drives only these
        // indicators, since loadData reads the filter from DataManager.
        if(filter != null && ((filter.getMapZones() != null && !filter.getMapZones().isEmpty()) || !StringUtils.isEmpty(filter.getVehicle()) || filter.getPartOfDay() != 0)){
            mShiftSearchView.setShiftFilterStatus(true);
        }else{
            mShiftSearchView.setShiftFilterStatus(false);
        }
        if(filter != null && StringUtils.isNotEmpty(filter.getDate())){
            mShiftSearchView.setShiftDateStatus(true);
        }else{
            mShiftSearchView.setShiftDateStatus(false);
        }

        mRefreshSmoothView.setRefreshing();
    }

    public void loadData(ShiftFilter filter) {
        // A hidden refresh view ends the refresh at once and sends no request.
        if(mRefreshSmoothView.getVisibility() != View.VISIBLE){
            mRefreshSmoothView.onRefreshSuccess(false);
            return;
        }
        final OutPacketEntity5_6_1 entity;
        // A null filter sends an entity built with the no-argument constructor.
        if(filter != null){
            entity = new OutPacketEntity5_6_1(filter.getDate(), filter.getSuburb(), filter.getPostcode(), filter.getDistance(), filter.getPartOfDay());
            entity.setVehicle(filter.getSimVehicleDesc());
            entity.setZone(filter.getMapZoneIds());
        }else{
            entity = new OutPacketEntity5_6_1();
        }

        CommonCMDTask task = new CommonCMDTask<Object>(mContext, false, false, CMDType.CMD_5_6_1) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<Object> entity) {
                super.onLogicSuccess(entity);
                // The reply's resultStr is parsed as a JSON list of shifts; operationNewData
                // handles a null or empty result.
                ArrayList<InPacketEntity5_6_1> list = SCJSONUtil.jsonStrToEntityList(entity.resultStr, new TypeToken<ArrayList<InPacketEntity5_6_1>>() {});
                operationNewData(list);
            }

            @Override
            public void onFailure(Exception error) {
                super.onFailure(error);
                // A failure ends the refresh and leaves the previously shown groups untouched.
                mRefreshSmoothView.onRefreshSuccess(false, 500);
            }
        };
        task.execute(new OutPacketBaseEntity[]{entity});
    }

    /**
     * Rebuilds both lists from a reply. A shift whose title matches an existing group joins it.
     * Otherwise, a highlighted shift opens a new highlighted group at the top when the top group
     * is not highlighted, and any other shift opens a group at the end. Example: titles A,
     * highlighted B, then A give [B: B1], [A: A1, A2], because B is inserted before A and the
     * second A matches at index 1.
     */
    void operationNewData(ArrayList<InPacketEntity5_6_1> datas){

        mGroups.clear();
        mChilds.clear();
        // The refreshing state ends before rebuilding, for empty and non-empty replies alike.
        mRefreshSmoothView.onRefreshSuccess(false);
        // An empty or null reply still notifies the adapter so the cleared lists are redrawn, then
        // shows the empty tip.
        if(datas == null || datas.isEmpty()){
            mAdapter.notifyDataSetChanged();
            setEmptyView();
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            InPacketEntity5_6_1 entity = datas.get(i);

            if (!mGroups.isEmpty()) {
                for (int j = 0; j < mGroups.size(); j++) {
                    if (mGroups.get(j).getGroupName().equals(entity.getGroupTitle())) {
                        ArrayList<InPacketEntity5_6_1> child = mChilds.get(j);
                        child.add(entity);
                        // The child list is removed and put back at the same index, keeping the
                        // two lists aligned.
                        mChilds.remove(j);
                        mChilds.add(j,child);
                        break;
                    }else {
                        // Only the top group is checked; once it is highlighted, later highlighted
                        // shifts with other titles fall through to an ordinary group at the end.
                        ShiftGroupItem item = mGroups.get(0);
                        //要在最顶部新建highLight的group
                        if (entity.isHighlight() && !item.isHighlight()) {
                            ShiftGroupItem highItem = new ShiftGroupItem();
                            highItem.setGroupName(entity.getGroupTitle());
                            highItem.setHighlight(true);
                            mGroups.add(0, highItem);
                            ArrayList<InPacketEntity5_6_1> addlist = new ArrayList<InPacketEntity5_6_1>();
                            addlist.add(entity);
                            mChilds.add(0, addlist);
                            break;
                        }

                        // Reached only after every group has been compared without a match; the
                        // appended group's highlight flag is not set.
                        if(j == mGroups.size() - 1){
                            ShiftGroupItem newItem = new ShiftGroupItem();
                            newItem.setGroupName(entity.getGroupTitle());
                            mGroups.add(newItem);

                            ArrayList<InPacketEntity5_6_1> addlist = new ArrayList<InPacketEntity5_6_1>();
                            addlist.add(entity);
                            mChilds.add(addlist);
                            break;
                        }
                    }
                }
            } else {
                ShiftGroupItem newItem = new ShiftGroupItem();
                newItem.setGroupName(entity.getGroupTitle());
                // Only this first group copies the shift's highlight flag directly.
                newItem.setHighlight(entity.isHighlight());
                mGroups.add(newItem);

                ArrayList<InPacketEntity5_6_1> addlist = new ArrayList<InPacketEntity5_6_1>();
                addlist.add(entity);
                mChilds.add(addlist);
            }

        } // end -for

        mAdapter.notifyDataSetChanged();

        // Every group is expanded after each reload, so a collapsed group does not stay collapsed
        // across a refresh.
        for (int i = 0; i < mAdapter.getGroupCount(); i++)
        {
            mRefreshSmoothView.getRefreshListView().getRefreshableView().expandGroup(i);
        }

        // Called even when data exists; the empty view is bound on the first call and later calls
        // only reset its tip text.
        setEmptyView();
    }

    void setEmptyView(){
        if(mEmptyView == null) {
            mEmptyView = EmptyView.bindListView(mRefreshSmoothView, R.string.no_shifts_data);
        }else {
            mEmptyView.setEmptyTip(R.string.no_shifts_data);
        }
    }


    void initViews() {
    }

    @Override
    public void onExpandableRefresh() {
        // Each refresh uses whatever filter DataManager holds at that moment, which may be null.
        loadData(DataManager.getInstance().getmShiftFilter());
    }

    @Override
    public void onExpandableLoadMore() {

    }

    public void setRefreshing(){
        mRefreshSmoothView.setRefreshing();
    }
}
