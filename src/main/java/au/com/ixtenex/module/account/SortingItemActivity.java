/*
 * Shows the items of one sorting run in a list, using the run object passed in the intent under
 * FROMALERTVERKEY. frameworkInitTabBar sets the title, then initView reads the run, builds an
 * item-mode SortingAdapter over two lists, and fills the item list through setDealData. The run
 * list stays empty on this screen, and the click listener registered afterwards does nothing.
 */
package au.com.ixtenex.module.account;

import android.widget.ListView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.SortingAdapter;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.InPacketEntity6_0_2;
import au.com.ixtenex.view.NaviBarView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.ArrayList;
import java.util.List;

public class SortingItemActivity extends AbsBaseActivity {
    /**
     * Intent key under which SortingListActivity puts the serialized run it opens this screen
     * with.
     */
    public static String FROMALERTVERKEY = "SortingItemActivity_fromAlertKey";
    @InjectView(id=R.id.sortItemListview)
    private ListView sortItemListview;

    /**
     * Null if the intent carried no run under FROMALERTVERKEY; setDealData returns early in that
     * case.
     */
    private InPacketEntity6_0_2.RunsBean model;

    private SortingAdapter sortAdapter;

    /**
     * The adapter gets both lists by reference, so clearing or adding to them and then notifying
     * is how the screen updates; runsBeanList is never filled here.
     */
    private List<InPacketEntity6_0_2.RunsBean> runsBeanList;
    private List<InPacketEntity6_0_2.RunsBean.ItemsBean> itemsBeanList;

    @Override
    public void frameworkInitTabBar() {
        super.frameworkInitTabBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.sorting_result_title);

        // initView must run first, because it creates sortAdapter, which initClickListener uses.
        initView();
        initClickListener();
    }

    public void initView(){

        model = (InPacketEntity6_0_2.RunsBean) getIntent().getSerializableExtra(FROMALERTVERKEY);

        runsBeanList = new ArrayList<>();
        itemsBeanList = new ArrayList<>();
        // The list screen passes true as the last argument; this screen passes false.
        sortAdapter = new SortingAdapter(mContext,runsBeanList,itemsBeanList,false);
        sortItemListview.setAdapter(sortAdapter);
        setDealData(model);
    }

    public void initClickListener(){
        sortAdapter.setOnCLickListenerFlag(new SortingAdapter.OnClickListenerFlag() {
            @Override
            public void onClick(InPacketEntity6_0_2.RunsBean runsBean) {

            }
        });
    }

    /**
     * Clears the shown items, then copies in the run's items after stamping their display fields.
     * If the run or its item list is null it returns before notifying the adapter.
     */
    public void setDealData(InPacketEntity6_0_2.RunsBean runsBean) {
        try {
            if (itemsBeanList.size() != 0) {
                itemsBeanList.clear();
            }
            if (runsBean == null || runsBean.getItems() == null) {
                return;
            }
            if (runsBean.getItems().size() != 0) {
                for (int i = 0; i < runsBean.getItems().size(); i++) {
                    // Each item gets the same description built from run-level counts, e.g. 3
                    // scanned of 10 gives "Scanned 3 / Total 10".
                    runsBean.getItems().get(i).setBarcodeHead("Item");
                    runsBean.getItems().get(i).setDescribeHead("Scanned " + runsBean.getScannedItemsCount() + " / Total " + runsBean.getItemsCount());
                    runsBean.getItems().get(i).setBackKey(false);
                }
            }
            // The adapter list holds the same item objects as the run, so the setters above are
            // what it displays.
            itemsBeanList.addAll(runsBean.getItems());
            sortAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SortingItemActivity getContext() {
        return this;
    }
}
