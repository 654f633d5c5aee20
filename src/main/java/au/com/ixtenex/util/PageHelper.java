/*
 * Connects an XListView's pull gestures to an OnPullListener and tracks paging state for it.
 * updateListView must be called with a non-null list before any refresh or success call, because
 * those dereference mXListView. A refresh resets the paging fields and disables pulling while data
 * loads. The caller then sets mHasLoadAll when the last page arrives and calls
 * loadingSuccessUpdataUI, which re-enables pulling or shows the no-more footer.
 */
package au.com.ixtenex.util;

import au.com.ixtenex.view.xlistview.XListView;

public class PageHelper implements XListView.IXListViewListener {
    protected XListView mXListView;
    public int mStartIndex;
    public int mEndIndex;
    public boolean mHasLoadAll;
    public static final int DEFALUT_COUNT_PER_PAGE = 20;

    /**
     * 空的
     */
    public static final OnPullListener EMPTY_PULLLISTENER = new OnPullListener() {

        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {

        }
    };

    /**
     * Never null: setPullListener substitutes the empty listener for null, so callbacks run
     * without null checks.
     */
    private OnPullListener mPullListener = EMPTY_PULLLISTENER;

    public void updateListView(XListView xListView) {
        mXListView = xListView;
        if (xListView != null) {
            xListView.setXListViewListener(this);
        }
    }

    @Override
    public void onRefresh() {
        mHasLoadAll = false;
        mStartIndex = 0;
        mPullListener.onRefresh();
        // Refresh and load-more are turned off while the refresh runs, so no second pull starts
        // meanwhile; loadingSuccessUpdataUI turns them back on.
        mXListView.setRefreshEnableButVisible(false);
        mXListView.setPullLoadEnable(false);
    }

    @Override
    public void onLoadMore() {
        // Once the caller has flagged the last page, further load-more pulls are ignored until a
        // refresh resets mHasLoadAll.
        if (!mHasLoadAll) {
            mPullListener.onLoadMore();
        }
    }

    /**
     * 加载成功，刷新UI
     */
    public void loadingSuccessUpdataUI() {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        mXListView.setRefreshTime("just now");
        // When everything is loaded, refresh stays available but load-more is disabled and the
        // footer shows no more items; otherwise both pulls are re-enabled.
        if (mHasLoadAll) {
            mXListView.setPullRefreshEnable(true);
            mXListView.getFooterView().setState(XListView.FooterView.STATE_NO_MORE);// 在最末部设置，这样如果之前设置过，这里会覆盖掉
            mXListView.setPullLoadEnable(false);
        } else {
            mXListView.getFooterView().setState(XListView.FooterView.STATE_NORMAL);
            togglePullAction(true);
        }
    }

    protected void togglePullAction(boolean enable) {
        mXListView.setPullLoadEnable(enable);
        mXListView.setPullRefreshEnable(enable);
        mXListView.setRefreshEnableButVisible(enable);
    }

    /************************************关于回调管理*************************************************/
    /**
     * 获取下拉监听
     */
    public OnPullListener getPullListener() {
        return mPullListener;
    }

    /**
     * 设置下来监听
     *
     * @param pullListener 为null时使用空监听
     */
    public void setPullListener(OnPullListener pullListener) {
        this.mPullListener = pullListener == null ? EMPTY_PULLLISTENER : pullListener;
    }

    /*********************************************************************************************/

    /**
     * 下拉刷新接口
     */
    public interface OnPullListener {
        /**
         * 刷新
         */
        void onRefresh();

        /**
         * 加载更多
         */
        void onLoadMore();
    }
}
