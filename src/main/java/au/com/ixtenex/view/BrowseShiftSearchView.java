/*
 * Provides a bar with filter, date and FAQ areas whose clicks are forwarded to one optional
 * ShiftSearchListener. The owner can recolor the filter and date areas to show whether each is in
 * use. Taps do nothing until setSearchListener has been called, because each handler checks for a
 * null listener. The listener is read at click time, so it can be replaced whenever the owner
 * wants.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class BrowseShiftSearchView extends SCBaseView {
    /**
     * 筛选控件
     */
    @InjectView(id = R.id.filter_view)
    private LinearLayout filterView;
    @InjectView(id = R.id.date_view)
    private LinearLayout dateView;
    @InjectView(id = R.id.faq_view)
    private LinearLayout faqView;
    @InjectView(id = R.id.filter_tv)
    private TextView filterTv;
    @InjectView(id = R.id.date_tv)
    private TextView dateTv;
    @InjectView(id = R.id.filter_img)
    private ImageView filterImg;
    @InjectView(id = R.id.date_img)
    private ImageView dateImg;

    /**
     * Null means clicks are dropped; a listener set after construction still receives all later
     * clicks.
     */
    private ShiftSearchListener mSearchListener;


    /**
     * initViews dereferences the injected views, so they must be bound by the time the superclass
     * constructor returns.
     */
    public BrowseShiftSearchView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initViews();
    }

    void initViews() {
        filterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchListener != null) {
                    mSearchListener.onFilterClickLisenter();
                }
            }
        });
        dateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchListener != null) {
                    mSearchListener.onDateClickListener();
                }
            }
        });
        faqView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchListener != null) {
                    mSearchListener.onFaqClickListener();
                }
            }
        });
    }

    /**
     * 外部设置筛选按钮状态的方法
     *
     * @param hasFilter 是否有筛选条件
     */
    public void setShiftFilterStatus(boolean hasFilter) {
        // True shows red text and the red filter icon; false restores the default text color and
        // the black icon.
        if (hasFilter) {
            filterTv.setTextColor(mContext.getResources().getColor(R.color.background_red_btn));
            filterImg.setImageResource(R.drawable.ic_shift_red_filter);
        } else {
            filterTv.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
            filterImg.setImageResource(R.drawable.ic_shift_black_filter);
        }
    }

    public void setShiftDateStatus(boolean hasDate) {
        // Same pattern for the date area: red text and the red date icon when a date is set, and
        // the default color with the plain icon otherwise.
        if (hasDate) {
            dateTv.setTextColor(mContext.getResources().getColor(R.color.background_red_btn));
            dateImg.setImageResource(R.drawable.ic_shift_red_search_date_p);
        } else {
            dateTv.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
            dateImg.setImageResource(R.drawable.ic_shift_search_date);
        }
    }

    public void setSearchListener(ShiftSearchListener search) {
        this.mSearchListener = search;
    }


    /**
     * One callback per area, each called once for each click on that area; the implementer decides
     * what each one opens.
     */
    public static interface ShiftSearchListener {
        void onFilterClickLisenter();
        void onDateClickListener();
        void onFaqClickListener();
    }
}
