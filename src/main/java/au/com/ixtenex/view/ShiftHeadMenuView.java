/*
 * Two-tab header that switches between a jobs tab (index 0) and a shifts tab (index 1) by showing
 * the underline view under the selected tab. Taps change the selection and notify the
 * ShiftMenuChangeListener only when a listener is set and the tapped tab differs from
 * currentIndex. setJobsStatus and setShiftStatus change the selection without notifying, for
 * callers syncing the header to their own state. In every path currentIndex and the two underline
 * visibilities change together.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class ShiftHeadMenuView extends SCBaseView {
    private ShiftMenuChangeListener shiftMenuChangeListener;
    @InjectView(id = R.id.menuJobsRLayout)
    private RelativeLayout menuJobsView;
    @InjectView(id = R.id.menuShiftsRLayout)
    private RelativeLayout menuShiftView;
    @InjectView(id = R.id.menuJobsLineView)
    private View menuJobsLineView;
    @InjectView(id = R.id.menuShiftLineView)
    private View menuShiftLineView;
    @InjectView(id = R.id.menu_title_first_tv)
    private TextView menuFirstTv;
    @InjectView(id = R.id.menu_title_second_tv)
    private TextView menuSecondTv;
    
    /**
     * Selected tab, 0 for jobs and 1 for shifts; starts at 0 by Java default, matching the jobs
     * underline that initViews shows.
     */
    private int currentIndex;

    public void setShiftMenuChangeListener(ShiftMenuChangeListener listener) {
        this.shiftMenuChangeListener = listener;
    }

    public ShiftHeadMenuView(Context context) {
        super(context);
        initViews();
    }

    public ShiftHeadMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    void initViews() {
        // Initial state is the jobs tab, consistent with currentIndex starting at 0.
        menuJobsLineView.setVisibility(View.VISIBLE);
        menuShiftLineView.setVisibility(View.GONE);
        menuJobsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing at all, not even moving the underline;
                // re-tapping the selected tab is skipped so onMenuChange fires only on a real
                // change.
                if (shiftMenuChangeListener != null && currentIndex != 0) {
                    currentIndex = 0;
                    menuJobsLineView.setVisibility(View.VISIBLE);
                    menuShiftLineView.setVisibility(View.GONE);
                    shiftMenuChangeListener.onMenuChange(currentIndex);
                }
            }
        });

        menuShiftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shiftMenuChangeListener != null && currentIndex != 1) {
                    currentIndex = 1;
                    menuJobsLineView.setVisibility(View.GONE);
                    menuShiftLineView.setVisibility(View.VISIBLE);
                    shiftMenuChangeListener.onMenuChange(currentIndex);
                }
            }
        });
    }
    
    /**
     * 设置标题 
     * @param title
     */
    public void setMenuTitle(String[] title){
        // Needs exactly two titles for the first and second labels; null or any other length
        // leaves both labels unchanged.
        if(title != null && title.length == 2){
            menuFirstTv.setText(title[0]);
            menuSecondTv.setText(title[1]);
        }
    }

    /**
     * Selects jobs without calling the listener, so a caller restoring state does not get its own
     * change echoed back.
     */
    public void setJobsStatus() {
        currentIndex = 0;
        menuJobsLineView.setVisibility(View.VISIBLE);
        menuShiftLineView.setVisibility(View.GONE);
    }

    /**
     * Shifts counterpart of setJobsStatus, also silent.
     */
    public void setShiftStatus() {
        currentIndex = 1;
        menuJobsLineView.setVisibility(View.GONE);
        menuShiftLineView.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the newly selected index, 0 or 1.
     */
    public interface ShiftMenuChangeListener {
        public void onMenuChange(int position);
    }
}
