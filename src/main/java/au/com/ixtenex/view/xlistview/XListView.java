package au.com.ixtenex.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import au.com.ixtenex.util.Utils;

/**
 * ListView with pull-down refresh and load-more. A pull of the first row down past the header
 * height refreshes; reaching the last row, or tapping the footer, loads more. The owner ends each
 * with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private IXListViewListener mListViewListener;
    private TextView mHeaderView;
    private FooterView mFooterView;

    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;
    private boolean mIsFooterReady = false;
    private String mRefreshTime = "";

    private float mLastY = -1;
    private int mPullDistance = 0;
    private int mRefreshThreshold;

    /**
     * The owner's refresh and load-more handlers.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        super.setOnScrollListener(this);
        mRefreshThreshold = Utils.dipToPixels(context, 60);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setVisibility(View.GONE);
        addHeaderView(mHeaderView, null, false);
        mFooterView = new FooterView(context);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    /**
     * The footer is added with the first adapter so that it stays the last row.
     */
    @Override
    public void setAdapter(android.widget.ListAdapter adapter) {
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /**
     * Switching refresh off also hides the header.
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            mHeaderView.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the pull gesture on or off while the header keeps showing what it shows.
     */
    public void setRefreshEnableButVisible(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setState(FooterView.STATE_NORMAL);
        } else if (mFooterView.getState() != FooterView.STATE_NO_MORE) {
            mFooterView.setVisibility(View.GONE);
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        mHeaderView.setVisibility(View.GONE);
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(FooterView.STATE_NORMAL);
        }
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time;
    }

    public FooterView getFooterView() {
        return mFooterView;
    }

    private void startRefresh() {
        if (mPullRefreshing || !mEnablePullRefresh) {
            return;
        }
        mPullRefreshing = true;
        mHeaderView.setVisibility(View.VISIBLE);
        mHeaderView.setText("Refreshing...");
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (mPullLoading || !mEnablePullLoad || mFooterView.getState() == FooterView.STATE_NO_MORE) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(FooterView.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0 && (deltaY > 0 || mPullDistance > 0)) {
                    mPullDistance = Math.max(0, mPullDistance + (int) deltaY);
                    mHeaderView.setVisibility(mPullDistance > 0 ? View.VISIBLE : View.GONE);
                    String time = mRefreshTime.length() > 0 ? "\nLast update: " + mRefreshTime : "";
                    mHeaderView.setText((mPullDistance > mRefreshThreshold ? "Release to refresh" : "Pull to refresh") + time);
                }
                break;
            default:
                mLastY = -1;
                if (mPullDistance > mRefreshThreshold) {
                    startRefresh();
                } else if (!mPullRefreshing) {
                    mHeaderView.setVisibility(View.GONE);
                }
                mPullDistance = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mIsFooterReady && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }

    /**
     * Last row of the list. States: 0 normal, 2 loading, 3 everything is loaded.
     */
    public static class FooterView extends TextView {
        public static final int STATE_NORMAL = 0;
        public static final int STATE_LOADING = 2;
        public static final int STATE_NO_MORE = 3;

        private int mState = STATE_NORMAL;

        public FooterView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int padding = Utils.dipToPixels(context, 12);
            setPadding(padding, padding, padding, padding);
            setState(STATE_NORMAL);
        }

        public void setState(int state) {
            mState = state;
            switch (state) {
                case STATE_LOADING:
                    setText("Loading...");
                    break;
                case STATE_NO_MORE:
                    setVisibility(View.VISIBLE);
                    setText("No more data");
                    break;
                default:
                    setText("Load more");
                    break;
            }
        }

        public int getState() {
            return mState;
        }
    }
}
