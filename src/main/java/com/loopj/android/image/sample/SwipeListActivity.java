/*
 * Screen that lists job items in a swipeable ListView. installViews() wires the adapter and
 * listeners, then starts loadData(). The data manager's callback fills the shared list and
 * refreshes the adapter.
 */
package com.loopj.android.image.sample;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.MyJobSwipeAdapter;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.JobDataManager;
import au.com.ixtenex.model.view.JobItemViewEntity;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;

import com.daimajia.swipe.util.Attributes;
import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.ArrayList;

public class SwipeListActivity extends AbsBaseActivity {

    @InjectView(id = R.id.swipe_listview)
    private ListView mSwipeListView;

    MyJobSwipeAdapter mAdapter;
    /**
     * The adapter holds this same list instance. loadData() changes it in place so that
     * notifyDataSetChanged() shows the new contents.
     */
    private ArrayList<JobItemViewEntity> browseJobData = new ArrayList<JobItemViewEntity>();
    private JobDataManager mJobDataManager = JobDataManager.getInstance();

    @Override
    public void installViews() {
        super.installViews();

        mAdapter = new MyJobSwipeAdapter(this, browseJobData);
        mSwipeListView.setAdapter(mAdapter);
        // Single mode in the swipe library allows only one row to be swiped open at a time.
        mAdapter.setMode(Attributes.Mode.Single);
        mSwipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // Returning false leaves the touch to the ListView's own handling, so scrolling, swiping
        // and clicks still work.
        mSwipeListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Returning true marks the long press as consumed, so no ordinary item click follows it.
        mSwipeListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Utils.showToast("long click position");
                return true;
            }
        });

        mSwipeListView.setOnScrollListener(new ListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        mSwipeListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Loading starts only after the adapter is attached, so the callback's refresh always has
        // an adapter to notify.
        loadData();
    }

    void loadData() {
        // isSuccess is not checked. Whatever list arrives replaces the current contents entirely
        // rather than being appended.
        mJobDataManager.executeListData(mContext, true, 0, 0, null, new JobDataManager.ResultListCallBack() {
            @Override
            public void onResultCallBack(boolean isSuccess, ArrayList<JobItemViewEntity> list) {
                L.d(DEBUG_TAG, list);
                browseJobData.clear();
                browseJobData.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
