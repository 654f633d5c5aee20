/*
 * Lets the user pick one job status label and then apply or reset the My Jobs filter. installViews
 * builds the label list from the status beans passed in the intent and restores the previous
 * choice from the filter in DataManager. Tapping the field opens SearchviewFilterActivity with
 * those labels, and onActivityResult maps the returned label back to its status value. Apply and
 * reset both store a new MyJobsFilter in DataManager, post it through EventBusUtils and close the
 * screen 200 ms later. The chosen label is kept in the filter's suburb field and the status value
 * in its status field.
 */
package au.com.ixtenex.module.jobs;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.inpacket.base.MyJobsFilter;
import au.com.ixtenex.model.inpacket.base.MyJobsNewEntity;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.StringUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.ArrayList;

public class MyJobsFilterActivity extends AbsBaseActivity implements View.OnClickListener {

    public static final String MYJOBFILTERKEY = "MyJobFilterKey";
    /**
     * Intent extra key for the list of status beans, each pairing a display label with a status
     * value.
     */
    public static final String MYJOBFILTERSTATUS = "MyJobFilterStatus";

    @InjectView(id = R.id.myJobs_reset_btn)
    private Button resetBtn;
    @InjectView(id = R.id.myJobs_apply_filter_btn)
    private Button applyFilterBtn;
    @InjectView(id = R.id.jobs_status_suburb_value_tv)
    private TextView suburbTv;

    /**
     * Request code for the label picker, checked again in onActivityResult.
     */
    private final int requestJobsStatusCode = 130;
    /**
     * Labels in the same order as mFilterStatusBean, passed to the picker.
     */
    private ArrayList<String> dataList = new ArrayList<>();
    private ArrayList<MyJobsNewEntity.FilterBean.StatusBean> mFilterStatusBean;
    /**
     * Starts empty, is restored from a saved filter whose label matches, and changes when a
     * label is picked on this screen.
     */
    private String status = "";


    @Override
    public void installViews() {
        super.installViews();
        MyJobsFilter myJobsFilter = DataManager.getInstance().getMyJobsFilter();
        // The saved filter's suburb field holds the label picked last time, so it is shown again
        // here.
        if (myJobsFilter != null && StringUtils.isNotEmpty(myJobsFilter.getSuburb())) {
            suburbTv.setText("" + myJobsFilter.getSuburb());
        }
        mFilterStatusBean = (ArrayList<MyJobsNewEntity.FilterBean.StatusBean>) getIntent().getSerializableExtra(MYJOBFILTERSTATUS);
        if (mFilterStatusBean != null) {
            try {
                for (MyJobsNewEntity.FilterBean.StatusBean filterBean: mFilterStatusBean) {
                    dataList.add(filterBean.getLabel());
                    // Restores the status value whose label matches the saved one. If several
                    // beans share that label, the last one wins.
                    if (myJobsFilter != null && StringUtils.isNotEmpty(myJobsFilter.getSuburb())
                            && myJobsFilter.getSuburb().equals(filterBean.getLabel())) {
                        status = filterBean.getValue();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        this.mNaviBarView.setTitle(getString(R.string.filter_options));
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        suburbTv.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        applyFilterBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jobs_status_suburb_value_tv:
                // The labels travel under the picker's label-list key, and the data type tells the
                // picker which list this is.
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_MYJOBS_FILTER_TYPE, "SearchviewFilterActivity_DATA_MYJOBS_FILTER_LIST_LABEL_KEY", dataList, requestJobsStatusCode);
                break;
            case R.id.myJobs_reset_btn:
                resetMyJobsFilter();
                break;
            case R.id.myJobs_apply_filter_btn:
                applyMyJobsFilter();
                break;
            default:
        }
    }

    void jumpSelectFilterActivity(int dataType, String key, ArrayList<String> dataList, int requestCode) {
        Intent intent = new Intent(mContext, SearchviewFilterActivity.class);
        intent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", dataType);
        intent.putStringArrayListExtra(key, dataList);
        startActivityForResult(intent, requestCode);
    }

    void resetMyJobsFilter() {
        suburbTv.setText("");
        // Reset stores a fresh filter with empty status, no suburb and the reset flag set, so
        // listeners can tell it apart from an applied filter.
        MyJobsFilter myJobsFilterChange = new MyJobsFilter();
        myJobsFilterChange.setStatus("");
        myJobsFilterChange.setResetFlag(true);
        DataManager.getInstance().setMyJobsFilter(myJobsFilterChange);
        EventBusUtils.sendMyJobsFilterSearch(myJobsFilterChange);
        // Closing is delayed 200 ms on this thread's Handler, after the event has been posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MyJobsFilterActivity.this.finish();
            }
        }, 200);
    }

    void applyMyJobsFilter() {
        MyJobsFilter myJobsFilterChange = new MyJobsFilter();
        // status is the value mapped from the picked label, or "" if nothing was picked and
        // nothing was restored. The suburb field gets the trimmed label text.
        myJobsFilterChange.setStatus(status);
        myJobsFilterChange.setSuburb(suburbTv.getText().toString().trim());
        myJobsFilterChange.setResetFlag(false);
        // The bean list travels with the stored filter.
        myJobsFilterChange.setFilterStatusBean(mFilterStatusBean);
        DataManager.getInstance().setMyJobsFilter(myJobsFilterChange);
        EventBusUtils.sendMyJobsFilterSearch(myJobsFilterChange);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MyJobsFilterActivity.this.finish();
            }
        }, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == requestJobsStatusCode) {
                try {
                    // The try block covers a missing result intent or bean list, either of which
                    // would throw here.
                    String str = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
                    for (int i = 0; i < mFilterStatusBean.size(); i++) {
                        // If the label matches no bean, status keeps its previous value, though
                        // the field still shows the new label.
                        if (str.contentEquals(mFilterStatusBean.get(i).getLabel())) {
                            status = mFilterStatusBean.get(i).getValue();
                        }
                    }
                    suburbTv.setText(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
