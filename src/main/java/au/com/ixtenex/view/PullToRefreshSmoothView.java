/*
 * Wraps a pull-to-refresh ListView with a thin progress bar and a middle content area whose height
 * and content can be swapped, all inflated in init() and then configured from styled attributes in
 * the constructor. A pull from the top calls onRefresh and a pull from the bottom calls
 * onLoadMore, each showing the bar when enabled and arming a 15-second fallback stop. Callers
 * finish with onRefreshSuccess, which hides the bar, completes the pull and chooses between
 * pulling from the start only and both ends according to whether more data exists.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.smooth.SmoothProgressBar;

public class PullToRefreshSmoothView extends LinearLayout {
	/**
	 * When false, pulls leave the progress bar hidden but still notify the listener and arm the
	 * fallback stop.
	 */
	private boolean isShowProgress = true;
	private LinearLayout middleContentLayout;
	private Context mContext;
	/**
	 * Pixel value of middleHeight, 0 if unset; the base for the header content offset and the
	 * height restored by removeHeadContentView.
	 */
	private int defaultMiddlerHeight = 0;
	private SmoothProgressBar mProgressBar;
	private PullToRefreshListView mPullRefreshListView;
	private onPullRefreshListener mOnRefreshListener;
	private final Handler mStopRefreshHandler = new Handler();
	/**
	 * Last posted fallback stop, kept so the next call can cancel it; null before the first
	 * refresh.
	 */
	private Runnable mStopRefreshRunnable;

	public PullToRefreshSmoothView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Views must be inflated before the attributes below configure them.
		init();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PullToRefreshSmoothLv);
		int divideH = a.getDimensionPixelOffset(R.styleable.PullToRefreshSmoothLv_android_dividerHeight, 0);
		// getListView returns the inner ListView, so divider, selector, padding and clipping apply
		// to it rather than to the pull-to-refresh wrapper.
		mPullRefreshListView.getListView().setDividerHeight(divideH);
		Drawable divider = a.getDrawable(R.styleable.PullToRefreshSmoothLv_android_divider);
		if (divider != null) {
			mPullRefreshListView.getListView().setDivider(divider);
		}
		Drawable selector = a.getDrawable(R.styleable.PullToRefreshSmoothLv_android_listSelector);
		if (selector != null) {
			mPullRefreshListView.getListView().setSelector(selector);
		}
		int topPadding = a.getDimensionPixelOffset(R.styleable.PullToRefreshSmoothLv_listTopPadding, 0);
		// Only the top padding is kept; the other sides become 0.
		mPullRefreshListView.getListView().setPadding(0, topPadding, 0, 0);
		defaultMiddlerHeight = a.getDimensionPixelOffset(R.styleable.PullToRefreshSmoothLv_middleHeight, 0);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, defaultMiddlerHeight);
		middleContentLayout.setLayoutParams(lp);
		// clipToPadding defaults to false, letting rows scroll into the top padding strip.
		mPullRefreshListView.getListView().setClipToPadding(a.getBoolean(R.styleable.PullToRefreshSmoothLv_android_clipToPadding, false));
		a.recycle();
	}

	public void setOnPullRefreshListener(onPullRefreshListener onRefreshListener) {
		// A null argument leaves the current listener and list callback unchanged.
		if (onRefreshListener != null) {
			mOnRefreshListener = onRefreshListener;
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// Pull from the top: show the bar if allowed, ask the listener to reload, then
					// arm the fallback stop.
					if (mOnRefreshListener != null) {
						if (isShowProgress) {
							mProgressBar.setVisibility(View.VISIBLE);
						}
						mOnRefreshListener.onRefresh();
						stopRefreshOnDelay();
					}
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// Pull from the bottom follows the same steps but asks the listener to load
					// more.
					if (mOnRefreshListener != null) {
						if (isShowProgress) {
							mProgressBar.setVisibility(View.VISIBLE);
						}
						mOnRefreshListener.onLoadMore();
						stopRefreshOnDelay();
					}
				}
			});
		}
	}

	public void init() {
		LayoutInflater.from(mContext).inflate(
				R.layout.view_pull_to_refresh_smooth, this);
		mProgressBar = (SmoothProgressBar) findViewById(R.id.pull_smooth_pprogressbar);
		middleContentLayout = (LinearLayout) findViewById(R.id.middle_content);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setShowDividers(1);
	}

	public LinearLayout getMiddleContentLayout() {
		return middleContentLayout;
	}

	public void setIsShowProgress(boolean isShow) {
		this.isShowProgress = isShow;
	}

	/**
	 * Clears the middle area and hosts view wrapped to its content, offset down by the default
	 * height plus margin converted by Utils.dipToPixels; for example a default of 80 px with a 20
	 * px conversion gives a 100 px top margin.
	 */
	public void addHeadContentView(View view, int margin) {
		middleContentLayout.removeAllViews();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(
				0,
				defaultMiddlerHeight + Utils.dipToPixels(mContext, margin), 0,
				0);
		middleContentLayout.setLayoutParams(layoutParams);
		middleContentLayout.addView(view);
	}

	/**
	 * Height is in pixels and leaves the default restored by removeHeadContentView unchanged.
	 */
	public void setMiddleHeight(int height) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, height);
		middleContentLayout.setLayoutParams(layoutParams);
	}

	/**
	 * Resets the middle area to empty with its attribute height and no margin.
	 */
	public void removeHeadContentView(View view) {
		middleContentLayout.removeAllViews();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, defaultMiddlerHeight);
		middleContentLayout.setLayoutParams(layoutParams);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		mPullRefreshListView.setOnItemClickListener(onItemClickListener);
	}

	public void setOnItemLongClickListener(
			AdapterView.OnItemLongClickListener onItemLongClickListener) {
		mPullRefreshListView.setOnItemLongClickListener(onItemLongClickListener);
	}

	public void setEmptyView(View emptyView) {
		mPullRefreshListView.setEmptyView(emptyView);
	}

	public void addHeadView(View view) {
		mPullRefreshListView.getListView().addHeaderView(view);
	}

	/**
	 * Counts headers on the inner ListView, including those added through addHeadView.
	 */
	public int getHeaderViewsCount() {
		return mPullRefreshListView.getListView().getHeaderViewsCount();
	}

	/**
	 * A programmatic refresh gets the same fallback stop as a pull.
	 */
	public void setRefreshing() {
		mPullRefreshListView.setRefreshing();
		stopRefreshOnDelay();
	}

	public void stopRefreshOnDelay() {
		// The handler is bound to the Looper of the thread that built this view, so call this from the UI thread.
		// Each call replaces the pending runnable, so only the latest refresh is stopped.
		if (mStopRefreshRunnable != null) {
			mStopRefreshHandler.removeCallbacks(mStopRefreshRunnable);
		}
		mStopRefreshRunnable = new Runnable() {
			@Override
			public void run() {
				mProgressBar.setVisibility(View.INVISIBLE);
				mPullRefreshListView.onRefreshComplete();
			}
		};
		mStopRefreshHandler.postDelayed(mStopRefreshRunnable, 15 * 1000); // 15秒后如果onRefreshComplete()还没被执行，那么将会主动停止刷新
	}

	public void setMode(PullToRefreshBase.Mode mode) {
		mPullRefreshListView.setMode(mode);
	}

	/**
	 * When isHasMore is false only pull-from-start stays enabled, so pull-up load-more stops
	 * firing until a later call passes true.
	 */
	public void onRefreshSuccess(boolean isHasMore) {
		mProgressBar.setVisibility(View.INVISIBLE);
		mPullRefreshListView.onRefreshComplete();
		if (!isHasMore) {
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	public void onRefreshSuccess(final boolean isHasMore, int delayMillis) {
		// A zero delay runs the immediate version synchronously instead of posting to the queue.
		if (delayMillis == 0) {
			onRefreshSuccess(isHasMore);
		} else {
			// The new Handler binds to the calling thread's Looper, so call this from the UI
			// thread for the view updates to be legal.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mProgressBar.setVisibility(View.INVISIBLE);
					mPullRefreshListView.onRefreshComplete();
					if (!isHasMore) {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
				}
			}, delayMillis);
		}
	}

	public void setChoiceMode(int choiceMode) {
		mPullRefreshListView.getListView().setChoiceMode(choiceMode);
	}
	
	public void scrollToTop() {
		mPullRefreshListView.getListView().smoothScrollToPosition(0);
	}

	/**
	 * Goes through the wrapper's setAdapter rather than the inner ListView directly.
	 */
	public void setAdapter(ListAdapter adapter) {
		mPullRefreshListView.setAdapter(adapter);
	}

	public PullToRefreshListView getRefreshListView() {
		return mPullRefreshListView;
	}

	/**
	 * Once headers are added the ListView reports a HeaderViewListAdapter, so it is unwrapped to
	 * reach the caller's adapter; adapters that are not a BaseAdapter are left untouched.
	 */
	public void nofify() {
		ListAdapter adapter = mPullRefreshListView.getListView().getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof BaseAdapter) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}

	/**
	 * Receives a pull from the top as onRefresh and a pull from the bottom as onLoadMore.
	 */
	public static interface onPullRefreshListener {
		void onRefresh();

		void onLoadMore();
	}
}
