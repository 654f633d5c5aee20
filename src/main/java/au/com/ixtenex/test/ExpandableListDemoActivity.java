/*
 * Demo screen with a pull-to-refresh expandable list that starts with three groups of six children
 * each. Both refresh and load-more start a background task that sleeps two seconds and then
 * appends one more group on the UI thread. The adapter reads the shared groupData and childData
 * lists, so changes to them appear after notifyDataSetChanged.
 */
package au.com.ixtenex.test;

import android.os.AsyncTask;
import android.widget.SimpleExpandableListAdapter;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.view.PullToRefreshSmoothExpandableView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableListDemoActivity extends AbsBaseActivity implements PullToRefreshSmoothExpandableView.OnPullRefreshExpandableListener {
    /**
     * This single key is used for group maps, child maps and the adapter's from-arrays, so each
     * row shows the one string stored under it.
     */
    private static final String KEY = "key";
    @InjectView(id = R.id.expandableView)
    private PullToRefreshSmoothExpandableView expandableListView;
    private SimpleExpandableListAdapter mAdapter;
    private String[] mChildStrings = new String[]{"Child One", "Child Two",
            "Child Three", "Child Four", "Child Five", "Child Six"};
    private String[] mGroupStrings = new String[]{"Group One", "Group Two",
            "Group Three"};
    /**
     * groupData and childData are parallel lists: childData at index i holds the children of group
     * i, so both must grow together.
     */
    private List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
    private List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();

    @Override
    public void installViews() {
        super.installViews();
        // Three groups times six children builds eighteen child maps in total.
        for (String group : mGroupStrings) {
            Map<String, String> map = new HashMap<String, String>();
            groupData.add(map);
            map.put(KEY, group);
            List<Map<String, String>> cList = new ArrayList<Map<String, String>>();
            for (String child : mChildStrings) {
                Map<String, String> cMap = new HashMap<String, String>();
                cList.add(cMap);
                cMap.put(KEY, child);
            }
            childData.add(cList);
        }
        // Group rows use simple_expandable_list_item_1 and child rows use
        // simple_expandable_list_item_2. Only text1 is bound in both.
        mAdapter = new SimpleExpandableListAdapter(this,
                groupData,
                android.R.layout.simple_expandable_list_item_1,
                new String[]{KEY},
                new int[]{android.R.id.text1},
                childData,
                android.R.layout.simple_expandable_list_item_2,
                new String[]{KEY},
                new int[]{android.R.id.text1});
        expandableListView.setAdapter(mAdapter);
        expandableListView.setOnPullRefreshListener(this);
    }

    @Override
    public void onExpandableRefresh() {
        // A new task is needed on each call because an AsyncTask instance can be executed only
        // once.
        new GetDataTask().execute();
    }

    @Override
    public void onExpandableLoadMore() {
        new GetDataTask().execute();
    }

    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            // Simulates a background job.
            try {
                // An interrupt is ignored, and the task still returns its result.
                Thread.sleep(2 * 1000);
            } catch (InterruptedException e) {
            }

            // The returned array is not used; onPostExecute reads the mChildStrings field
            // directly.
            return mChildStrings;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Runs on the UI thread, so changing the adapter's lists here is allowed. Each refresh
            // or load-more adds one group, so the first refresh takes the list from three groups
            // to four.
            Map<String, String> map = new HashMap<String, String>();
            map.put(KEY, "Added after refresh...");
            groupData.add(map);

            List<Map<String, String>> cList = new ArrayList<Map<String, String>>();
            for (String child : mChildStrings) {
                Map<String, String> cMap = new HashMap<String, String>();
                cMap.put(KEY, child);
                cList.add(cMap);
            }
            childData.add(cList);
            // The adapter is notified before the view is told the operation ended.
            mAdapter.notifyDataSetChanged();

            expandableListView.onRefreshSuccess(true);

            super.onPostExecute(result);
        }
    }
}
