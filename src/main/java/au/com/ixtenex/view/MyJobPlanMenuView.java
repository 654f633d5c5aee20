/*
 * Builds a three-slot menu row: "ALL", then cells for the first two entries of the data list
 * labelled TODAY and TOMORROW, separated by 1 dp lines. Each slot's tag is defaultTag plus its
 * slot number, so onClick recovers the slot from the tag. lastIndex and lastMyJobPlanItemMenuView
 * keep the current selection across clicks and across calls to updateView. Tapping a new slot
 * restyles the old and new slots, then reports the slot and its entry's date to the listener, or a
 * null date for ALL.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_6;
import au.com.ixtenex.util.Utils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.ArrayList;

/**
 * 类描述：自定义CourierPlan的Menu
 */
public class MyJobPlanMenuView extends SCBaseView implements View.OnClickListener {
    @InjectView(id = R.id.menu_container_view)
    private LinearLayout menuContainerView;

    /**
     * Sizes are in dp and are converted by Utils.dipToPixels: every slot is 70 dp tall and the ALL
     * slot is 100 dp wide.
     */
    private final int headViewHeight = 70;
    private final int firstHeadViewWidth = 100;
    private TextView allTv;

    /**
     * Holds a copy of the last list given to updateView; onClick reads entry index - 1 from it, so
     * it needs at least two entries.
     */
    private ArrayList<InPacketEntity5_3_6> mData = new ArrayList<>();
    private int lastIndex = -1; // 当前所在的item的index
    private int menuItemWith;   // 当前的每个item的宽度
    private JobPlanMenuChangeListener menuChangeListener;
    /**
     * Base for the view tags: ALL gets 120, TODAY 121 and TOMORROW 122, and onClick subtracts this
     * base to get the slot.
     */
    private int defaultTag = 120;
    /**
     * 上一个选择的Item View
     */
    private MyJobPlanItemMenuView lastMyJobPlanItemMenuView;


    public interface JobPlanMenuChangeListener {
        void onMenuChange(int index, String date);
    }


    public MyJobPlanMenuView(Context context) {
        super(context);
        initView();
    }

    void initView() {

    }

    public void setMenuChangeListener(JobPlanMenuChangeListener menuChangeListener) {
        this.menuChangeListener = menuChangeListener;
    }

    /**
     * Needs at least two entries, since slots 1 and 2 read mData.get(0) and mData.get(1); fewer
     * throw IndexOutOfBoundsException, and any extra entries are ignored. The row is rebuilt from
     * scratch on each call, except allTv, which is created once and re-added.
     */
    public void updateView(ArrayList<InPacketEntity5_3_6> data) {

        mData.clear();
        mData.addAll(data);

        menuContainerView.removeAllViews();
        for (int i = 0; i < 3; i++) {
            View addView;
            MyJobPlanItemMenuView myCourierPlanItemMenuView = null;
            int tag = defaultTag + i;

            if (i == 0) {

                // The ALL colors are chosen only when allTv is first built. With no selection yet
                // (-1), it starts selected and lastIndex becomes 0. Later rebuilds keep its
                // current colors.
                if (allTv == null) {
                    allTv = new TextView(mContext);
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                            Utils.dipToPixels(mContext, firstHeadViewWidth),
                            Utils.dipToPixels(mContext, headViewHeight));
                    allTv.setGravity(Gravity.CENTER);
                    allTv.setTag(tag);
                    allTv.setLayoutParams(lp);
                    if (lastIndex == -1 || lastIndex == 0) {
                        allTv.setBackgroundColor(mContext.getResources().getColor(R.color.orange));
                        allTv.setTextColor(getResources().getColor(R.color.white));
                        lastIndex = i;
                    } else {
                        allTv.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        allTv.setTextColor(getResources().getColor(R.color.c5));
                    }
                    allTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    allTv.setText("ALL");
                    menuContainerView.addView(allTv);
                    allTv.setOnClickListener(this);
                } else {
                    menuContainerView.addView(allTv);
                    allTv.setOnClickListener(this);
                }
                addView = getLineView();
                menuContainerView.addView(addView);
            } else {
                // Slot i shows entry i - 1, so slot 1 (TODAY) shows the first entry.
                InPacketEntity5_3_6 itemEntity = mData.get(i - 1);
                myCourierPlanItemMenuView = new MyJobPlanItemMenuView(mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getMenuItemWith(),
                        Utils.dipToPixels(mContext, headViewHeight),
                        1f);
                myCourierPlanItemMenuView.setLayoutParams(lp);
                myCourierPlanItemMenuView.setTag(tag);

                // A slot matching lastIndex is rebuilt as selected. Otherwise, a slot whose entry
                // has no task gets no click listener, so it cannot be chosen by tapping.
                if (lastIndex == i) {
                    myCourierPlanItemMenuView.setIsSelected(true);
                    myCourierPlanItemMenuView.initSelectView();
                    myCourierPlanItemMenuView.setOnClickListener(this);
                    lastMyJobPlanItemMenuView = myCourierPlanItemMenuView;
                } else {
                    if (itemEntity.isHasTask()) {
                        myCourierPlanItemMenuView.initHasTaskView();
                        myCourierPlanItemMenuView.setOnClickListener(this);
                    } else {
                        myCourierPlanItemMenuView.initNoTaskView();
                    }
                }

                myCourierPlanItemMenuView.setDateTvInfo(Utils.formatJobPlanDateStrToDay(itemEntity.getDate()));
                myCourierPlanItemMenuView.setPlanNumInfo(itemEntity.getTaskNum());

                // The divider before TOMORROW is added here, while the one after ALL comes from
                // the i == 0 branch, which gives ALL | TODAY | TOMORROW.
                if (i == 1) {
                    myCourierPlanItemMenuView.setTodayTvInfo("TODAY");
                } else {
                    addView = getLineView();
                    menuContainerView.addView(addView);
                    myCourierPlanItemMenuView.setTodayTvInfo("TOMORROW");
                }
                menuContainerView.addView(myCourierPlanItemMenuView);
            }
        }
    }


    private View getLineView() {
        View view = new View(mContext);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                Utils.dipToPixels(mContext, 1),
                Utils.dipToPixels(mContext, headViewHeight));
        view.setLayoutParams(lp);
        view.setBackgroundColor(mContext.getResources().getColor(R.color.c3));
        return view;
    }

    @Override
    public void onClick(View v) {

        // The tag was stored as an Integer in updateView, so a tap on tag 122 gives index 2, the
        // TOMORROW slot.
        int index = (int) v.getTag();
        index = index - defaultTag;

        // Choosing ALL restyles the previous day cell as has-task, highlights ALL and notifies the
        // listener every time, even when ALL was already chosen.
        if (index == 0) {
            if (lastMyJobPlanItemMenuView != null) {
                lastMyJobPlanItemMenuView.setIsSelected(false);
                lastMyJobPlanItemMenuView.initHasTaskView();
            }
            allTv.setBackgroundColor(mContext.getResources().getColor(R.color.orange));
            allTv.setTextColor(getResources().getColor(R.color.white));
            lastIndex = index;
            if (menuChangeListener != null) {
                menuChangeListener.onMenuChange(index, null);
            }

        } else {

            MyJobPlanItemMenuView curMyJobPlanItemMenuView = (MyJobPlanItemMenuView) v;

            // Leaving ALL only restyles allTv. Otherwise, a tap on the already selected cell
            // returns early, before any listener call.
            if (lastIndex == 0) {
                allTv.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                allTv.setTextColor(getResources().getColor(R.color.default_text_color));
            } else {
                if (lastMyJobPlanItemMenuView != null) {

                    //如果是同一个Item不需要刷新界面
                    if ((int) curMyJobPlanItemMenuView.getTag() == (int) lastMyJobPlanItemMenuView.getTag()) {
                        return;
                    }

                    lastMyJobPlanItemMenuView.initHasTaskView();
                    lastMyJobPlanItemMenuView.setIsSelected(false);
                }
            }

            curMyJobPlanItemMenuView.initSelectView();
            lastIndex = index;

            // Index 2 reads mData.get(1), the date sent with a TOMORROW change.
            InPacketEntity5_3_6 itemEntity = mData.get(index - 1);

            if (menuChangeListener != null) {
                lastMyJobPlanItemMenuView = curMyJobPlanItemMenuView;
                menuChangeListener.onMenuChange(index, itemEntity.getDate());
            }
        }


    }

    /**
     * Splits the screen width left after the 100 dp ALL slot and the two 1 dp dividers evenly
     * between the two day cells. If 102 dp came to 306 px on a 1080 px screen, each cell gets
     * (1080 - 306) / 2 = 387 px. The width comes from PPostApp's current activity rather than from
     * this view.
     */
    public int getMenuItemWith() {
        return (Utils.getScreenWidth(PPostApp.getApp().
                mCurrentActivity) - Utils.dipToPixels(mContext, firstHeadViewWidth + 2)) /
                2;
    }

}
