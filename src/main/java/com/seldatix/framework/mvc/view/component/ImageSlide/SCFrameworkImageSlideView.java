/*
 * A slide-show view that shows ImageSlideItemModel images in an injected ViewPager, with a dot
 * indicator and an optional button on the last page. setDataList stores the list and primes the
 * indicator, and registerEvents wraps that same list in a new pager adapter. Page changes update
 * mCurIndex, the indicator and the button. startAutoScroll runs AutoScrollTask on a single-thread
 * scheduler. Each tick advances mCurIndex under a lock on the view and posts a message, so
 * mHandler moves the pager on its own thread rather than the scheduler's.
 */
package com.seldatix.framework.mvc.view.component.ImageSlide;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.view.base.SCFrameworkBaseView;
import com.seldatix.framework.mvc.view.common.SCFrameworkPageIndicateView;
import com.seldatix.framework.util.log.SCPrint;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SCFrameworkImageSlideView extends SCFrameworkBaseView {

    /** 是否打印日志*/
    public static boolean sNeedPrintLog = false;

    /**
     * Debug logging is gated by the static sNeedPrintLog flag, which every instance shares.
     */
    private void dl(String str){
        if(sNeedPrintLog){
            SCPrint.d(this, str);
        }
    }

    /** mViewPager.*/
    @InjectView(idName = "viewPager")
    private ViewPager mViewPager;

    @InjectView(idName = "pageIndicateView")
    private SCFrameworkPageIndicateView mPageIndicateView;

    @InjectView(idName = "btn_last_page")
    public Button btn_last_page;

    /** mDataList.*/
    private ArrayList<ImageSlideItemModel> mDataList;
    /** Adapter.*/
    SCImageSlidePagerAdapter adapter;
    /**
     * Set by setLastBtnClickListener; updateLastBtnState only shows the button while this is true.
     */
    private boolean needShowLastBtn = false;
    /**
     * Returned as-is by onInterceptTouchEvent; true makes this view take touch events away from
     * its children, including the pager.
     */
    public boolean needInterceptTouchEvent = false;

    public SCFrameworkImageSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * setDataList updates mPageIndicateView at once, so the indicator must already be injected
     * when super(context) returns.
     */
    public SCFrameworkImageSlideView(Context context, ArrayList<ImageSlideItemModel> dataList) {
        super(context);
        setDataList(dataList);
    }

    public int getAutoScrollPeriod() {
        return autoScrollPeriod;
    }

    /**
     * The period is read only when startAutoScroll schedules a task. A new value therefore takes
     * effect only after pause or stopAutoScroll and another startAutoScroll.
     */
    public void setAutoScrollPeriod(int autoScrollPeriod) {
        this.autoScrollPeriod = autoScrollPeriod;
    }

    /**
     * Hides the button at once in either case. A non-null listener only allows updateLastBtnState
     * to show it when the last page is next selected.
     */
    public void setLastBtnClickListener(View.OnClickListener listener) {
        btn_last_page.setVisibility(View.GONE);
        if(listener == null){
            needShowLastBtn = false;
            btn_last_page.setOnClickListener(listener);
        }else{
            needShowLastBtn = true;
            btn_last_page.setOnClickListener(listener);
        }
    }

    @Override
    public void registerEvents() {
        // The adapter shares the mDataList object but builds its ImageViews now. Items added to
        // the list later are not shown, while clearing the list hides every page.
        adapter = new SCImageSlidePagerAdapter(mContext,mDataList);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        btn_last_page.setVisibility(View.GONE);
    }

    /**
     * 
     * 功能说明: 设置列表数据.<br>
     */
    public void setDataList(ArrayList<ImageSlideItemModel>dataList) {
        mDataList = dataList;
        // An empty list leaves the indicator untouched. A list of 3 sets three dots and highlights
        // dot 0 with the first item's title.
        if (dataList.size() > 0) {
            mPageIndicateView.updateDotCount(dataList.size());
            mPageIndicateView.updateHighLightDot(0,dataList.get(0).titleInfo);
        }

    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the shared list in place, so the adapter's count drops to zero on notify.
     */
    public void setEmptyImage() {
        if (mDataList != null) {
            mDataList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter exists only after registerEvents has built it.
     */
    public void setPageClickListener(SCImageSlidePagerAdapter.ImageItemClickListener listener) {
        adapter.setImageItemClickListener(listener);
    }

    /**
     * 
     * 功能说明: 页面切换监听.<br>
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            dl("[onPageSelected] position=" + position);

            // Takes the same lock AutoScrollTask holds while advancing mCurIndex.
            synchronized (SCFrameworkImageSlideView.this) {
                mCurIndex = position;
                String str = mDataList.get(position).titleInfo;
                mPageIndicateView.updateHighLightDot(position, str);
                updateLastBtnState(position);
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {

            dl("[onPageScrolled] position=" + position + "\t positionOffset="
                    + positionOffset + "\t positionOffsetPixels="
                    + positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

            // AutoScrollTask skips its ticks while the user is dragging.
            if(state == ViewPager.SCROLL_STATE_DRAGGING) {
                isScrollingState = true;
            } else {
                isScrollingState = false;
            }

            dl("[onPageScrollStateChanged] state=" + state);
        }
    };

    /**
     * With 4 items and a listener set, position 3 shows the button and positions 0 to 2 hide it.
     * Without a listener the button always stays hidden.
     */
    private void updateLastBtnState(int position){
        if(needShowLastBtn){
            if(position == mDataList.size()-1){
                btn_last_page.setVisibility(View.VISIBLE);
            }else {
                btn_last_page.setVisibility(View.GONE);
            }
        }else{
            btn_last_page.setVisibility(View.GONE);
        }
    }
    /**
     * Written under the view's lock, both by the UI thread on page selection and by the scheduler
     * thread on each tick.
     */
    private Integer mCurIndex = 0;// 当前页面索引
    private boolean isScrollingState = false;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Period in seconds between auto-scroll ticks.
     */
    private int autoScrollPeriod = 2;
    private ScheduledFuture future = null;


    /** 
     * 功能说明: 拥有自动播放功能.<br> 
     */
    public void startAutoScroll() {
        // Builds a new scheduler if stopAutoScroll has already shut the old one down.
        if(scheduledExecutorService == null||scheduledExecutorService.isShutdown()){
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }
        // A non-null future means a task is already scheduled, so repeated calls do not stack
        // tasks. The first tick comes after one second.
        if(future == null){
            future = scheduledExecutorService.scheduleAtFixedRate(new AutoScrollTask(), 1, autoScrollPeriod, TimeUnit.SECONDS);
        }
    }
    
    /**
     * Cancels only the scheduled task and keeps the scheduler, so startAutoScroll can reuse it.
     */
    public void pause() {
        if(future != null) {
            future.cancel(true);
            future = null;
        }
    }


    /**
     * 功能说明: 停止自动播放<br> 
     */
    public void stopAutoScroll() {
        // Shutting down stops further ticks of the periodic task; the next startAutoScroll then
        // builds a new scheduler.
        if(scheduledExecutorService != null){
            scheduledExecutorService.shutdown();
        }
        future = null;
    }

    /**
     * 功能说明: 获取当前索引<br> 
     */
    public int getCurrentIndex(){
        return mCurIndex;
    }

    /**
     * Runs on the scheduler thread, so it only computes the next index and leaves moving the pager
     * to mHandler.
     */
    private class AutoScrollTask implements Runnable {

        @Override
        public void run() {
            SCPrint.d(this, "[ScrollTask] mCurIndex =" + String.valueOf(mCurIndex));
            if (isScrollingState) {
                SCPrint.d(this, "当前正在滚动，不执行自动切换");
            } else if (mDataList.size() > 0) {
                synchronized (SCFrameworkImageSlideView.this) {
                    // Wraps back to the first page: with 5 items, index 4 becomes 0.
                    mCurIndex = (mCurIndex + 1) % mDataList.size();
                
                    mHandler.obtainMessage().sendToTarget();
                }
            }
        }

    }

    public void setIndicatorPositon(int positon) {
        mPageIndicateView.setIndicatorPositon(positon);
    }

    public void setIndicatorBackground(int color) {
        mPageIndicateView.setRootColor(color);
    }
    /**
     * The no-argument constructor binds this handler to the Looper of the thread that builds the
     * view. Each message moves the pager to whatever mCurIndex holds when the message is handled.
     */
    private final Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            mViewPager.setCurrentItem(mCurIndex);
        }

    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return needInterceptTouchEvent;
    }

}
