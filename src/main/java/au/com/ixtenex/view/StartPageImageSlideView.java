/*
 * First-run slide show: a ViewPager of image slides with a dot indicator, a skip button and a
 * button that appears on the last slide. registerEvents builds the adapter from the list set at
 * that moment, so setDataList has to be called before it. Later changes reach the pager through
 * notifyDataSetChanged. Each page selection updates the dots and the last-page button.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.StartPageImageSlideAdapter;
import au.com.ixtenex.util.L;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.view.component.ImageSlide.ImageSlideItemModel;

import java.util.ArrayList;

public class StartPageImageSlideView extends SCBaseView {
    @InjectView(id = R.id.start_page_viewpager)
    private ViewPager mViewPager;
    @InjectView(id = R.id.start_page_skip_btn)
    private Button skipBtn;
    @InjectView(id = R.id.start_page_indicate_view)
    private StartPageIndicateView mPageIndicateView;
    @InjectView(id = R.id.start_page_btn)
    private Button mLastPageBtn;
    private ArrayList<ImageSlideItemModel> mDataList;
    private StartPageImageSlideAdapter mAdapter;
    /**
     * Whether the last-page button may appear at all; it is true only while a non-null listener is
     * set.
     */
    private boolean needShowLastBtn = false;

    public StartPageImageSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hides the button at once. A null listener stops it from showing on later page changes, and a
     * non-null one lets it show on the last page.
     */
    public void setLastBtnClickListener(OnClickListener l) {
        mLastPageBtn.setVisibility(View.GONE);
        if (null == l) {
            needShowLastBtn = false;
            mLastPageBtn.setOnClickListener(l);
            return;
        }
        needShowLastBtn = true;
        mLastPageBtn.setOnClickListener(l);
    }

    public void setSkipBtnClickListener(View.OnClickListener listener){
        skipBtn.setOnClickListener(listener);
    }

    @Override
    public void registerEvents() {
        super.registerEvents();

        mAdapter = new StartPageImageSlideAdapter(mContext, mDataList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        mLastPageBtn.setVisibility(View.GONE);

    }


    public void setDataList(ArrayList<ImageSlideItemModel> dataList) {
        this.mDataList = dataList;
    }

    public void notifyDataSetChanged() {
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * onPageSelected is the only handler that changes what is shown; the other two only log or
     * track dragging.
     */
    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            synchronized (mCurIndex) {
                mCurIndex = position;
                String titleInfo = mDataList.get(position).titleInfo;
                mPageIndicateView.updateDotIndex(position);
                updateLastBtnState(position);

            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            L.d("[onPageScrolled] position=" + position + "\t positionOffset=" + positionOffset + "\t positionOffsetPixels=" + positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            if (ViewPager.SCROLL_STATE_DRAGGING == arg0) {
                // True only during a finger drag, and both settling and idle reset it.
                isScrollingState = true;
            } else {
                isScrollingState = false;
            }
            L.e("[onPageScrollStateChanged] state=" + arg0);
        }
    };


    private Integer mCurIndex = 0;
    private boolean isScrollingState = false;

    /**
     * The button shows only on the final slide: with four slides it appears at index 3 and is
     * hidden at indexes 0 to 2.
     */
    private void updateLastBtnState(int index) {
        if (!needShowLastBtn) {
            mLastPageBtn.setVisibility(View.GONE);
            return;
        }
        if (index == mDataList.size() - 1) {
            mLastPageBtn.setVisibility(View.VISIBLE);
        } else {
            mLastPageBtn.setVisibility(View.GONE);
        }
    }

}
