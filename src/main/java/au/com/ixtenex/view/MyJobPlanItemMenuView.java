/*
 * Renders one day cell of the plan menu: a date, a today or tomorrow label and a task-count badge,
 * with three styles for the selected, has-task and no-task looks. Its own isSelected flag stands
 * in for View's selected state. initSelectView sets that flag but the other two styles leave it
 * alone, so callers clear it with setIsSelected(false).
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.Utils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * 类描述：MyJobPlanMenu 的子控件布局
 */
public class MyJobPlanItemMenuView extends SCBaseView {

    @InjectView(id = R.id.plan_num_tv)
    private TextView planNumTv;
    @InjectView(id = R.id.date_tv)
    private TextView dateTv;
    @InjectView(id = R.id.today_tv)
    private TextView todayTv;
    private boolean isSelected;

    public MyJobPlanItemMenuView(Context context) {
        super(context);
    }

    /**
     * Paints the cell white through the color overload of setBackground and sets the text to c5.
     */
    public void initHasTaskView() {
        setBackground(getResources().getColor(R.color.white));
        dateTv.setTextColor(getResources().getColor(R.color.c5));
        todayTv.setTextColor(getResources().getColor(R.color.c5));
    }

    public void initSelectView() {
        isSelected = true;
        setBackground(getResources().getColor(R.color.orange));
        dateTv.setTextColor(getResources().getColor(R.color.white));
        todayTv.setTextColor(getResources().getColor(R.color.white));
    }

    public void initNoTaskView() {
        setBackground(getResources().getColor(R.color.white));
        dateTv.setTextColor(getResources().getColor(R.color.c3));
        todayTv.setTextColor(getResources().getColor(R.color.c3));
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public void setBackground(int color) {
        setBackgroundColor(color);
    }

    /**
     * Blank input is ignored, so the previous date text stays.
     */
    public void setDateTvInfo(String str) {
        if (!Utils.isBlankStr(str)) {
            dateTv.setText(str);
        }
    }

    /**
     * Counts from 1 to 98 show as digits, so 7 shows "7". A count of 99 or more shows the escaped
     * placeholder, and 0 or less hides the badge.
     */
    public void setPlanNumInfo(int info) {
        if (info > 0) {
            planNumTv.setVisibility(VISIBLE);
            if (info < 99) {
                planNumTv.setText(info + "");
            } else {
                planNumTv.setText("\u00B7\u00B7\u00B7");
            }
        } else {
            planNumTv.setVisibility(GONE);
        }
    }

    public void setTodayTvInfo(String info) {
        todayTv.setText(info);
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
