/*
 * Shows the jobs planned for one day in a list with sticky headers, fetched by command 5_3_7 for
 * the chosen date. onCreateView registers the fragment with EventBus and starts the first load;
 * onDestroy unregisters it. The list reloads when a new date comes through refreshView, on any
 * InPacketEntity5_3_6 event, and on an InPacketEntity5_3_7 event dated on the shown day. Tapping a
 * row opens the job detail screen by the job's id. The date is a yyyy-MM-dd string and defaults to
 * today.
 */
package au.com.ixtenex.module.jobs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.MyJobPlanAdapter;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_6;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_7;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_3_7;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.ViewUtils;

import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MyJobPlanFragment extends BaseFragment implements AdapterView.OnItemClickListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener,
        StickyListHeadersListView.OnStickyHeaderChangedListener {

    private StickyListHeadersListView mStickyList;

    /**
     * Shared with the adapter and refilled on each load, so list positions in onItemClick index
     * straight into it.
     */
    private ArrayList<InPacketEntity5_3_7> mData = new ArrayList<InPacketEntity5_3_7>();

    private TextView emptyView;
    private MyJobPlanAdapter adapter;
    private String date;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.fragment_my_job_plan, container, false);
        // onCreateView can run again while the fragment lives on; the check keeps the fragment
        // from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mStickyList = ViewUtils.getView(root, R.id.myjob_plan_listview);
        emptyView = ViewUtils.getView(root, R.id.empty);
        mStickyList.setDrawingListUnderStickyHeader(true);
        mStickyList.setAreHeadersSticky(true);
        mStickyList.setOnItemClickListener(this);
        loadData();
        return root;
    }

    /**
     * Clearing the adapter first removes the previous day's rows while the new request is in
     * flight.
     */
    public void refreshView(String date) {
        this.date = date;
        if (adapter != null) {
            adapter.clear();
        }
        loadData();
    }

    /**
     * Only stores the date; it takes effect on the next loadData, for example the one in
     * onCreateView.
     */
    public void setDate(String date) {
        this.date = date;
    }

    void loadData() {
        // Applies only while no date has been set, giving today in yyyy-MM-dd form; that value
        // then sticks until a new date is set.
        if (date == null) {
            date = Utils.formatDateLongToString(System.currentTimeMillis(), "yyyy-MM-dd");
        }
        // Hidden during the request; attaching it as the list's empty view on success makes it
        // show only when the day has no jobs.
        emptyView.setVisibility(View.GONE);
        OutPacketEntity5_3_7 outPacketEntity5_3_7 = new OutPacketEntity5_3_7(date);
        CommonCMDTask<InPacketEntity5_3_7> commonCMDTask = new CommonCMDTask<InPacketEntity5_3_7>(mContext, true, "", CMDType.CMD_5_3_7) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_3_7> result) {
                super.onLogicSuccess(result);
                ArrayList<InPacketEntity5_3_7> list = SCJSONUtil.jsonStrToEntityList(result.resultStr, new TypeToken<ArrayList<InPacketEntity5_3_7>>() {
                });
                // mData is cleared even when the result is null or empty, so a day with no jobs
                // shows an empty list, not stale rows.
                mData.clear();
                if (list != null && !list.isEmpty()) {
                    mData.addAll(list);
                }
                mStickyList.setEmptyView(emptyView);
                // A fresh adapter over mData is set after each successful load.
                adapter = new MyJobPlanAdapter(mContext, mData);
                mStickyList.setAdapter(adapter);
            }
        };
        commonCMDTask.execute(new OutPacketBaseEntity[]{outPacketEntity5_3_7});
    }

    /**
     * Any such event reloads the current date, whatever job it describes.
     */
    public void onEvent(InPacketEntity5_3_6 inPacketEntity) {
        if (inPacketEntity == null) {
            return;
        }
        loadData();
    }

    public void onEvent(InPacketEntity5_3_7 inPacketEntity) {
        if (inPacketEntity == null) {
            return;
        }
        // Reduces the event's "yyyy-MM-dd HH:mm:ss" time to its date part, so only events on the
        // shown day trigger a reload.
        String createDate = Utils.formatDateFromPattern("yyyy-MM-dd HH:mm:ss", inPacketEntity.getDateTime(), "yyyy-MM-dd");
        if (date.equals(createDate)) {
            loadData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Assumes positions match mData one to one; the sticky headers are not counted as rows
        // here.
        InPacketEntity5_3_7 inPacketEntity5_3_7 = mData.get(position);
        Intent intent = new Intent(mContext, JobDetailNewActivity.class);
        intent.putExtra("jobDetailJobIdKey", inPacketEntity5_3_7.getId());
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
    }

    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
    }
}
