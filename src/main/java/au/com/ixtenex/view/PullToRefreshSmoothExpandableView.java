/*
 * Wraps a pull-to-refresh expandable list together with a thin progress bar and a resizable middle
 * content area, all inflated from one layout in init(). The constructor inflates first, then
 * applies styled attributes to the inner list and sizes the middle area to the middleHeight
 * attribute, which is kept as the default height that header content is offset by and restored to.
 * A pull in either direction shows the progress bar when enabled, calls the matching listener
 * method and arms a 15-second fallback stop. Callers end the refresh through onRefreshSuccess,
 * whose hasMore flag switches the mode between pulling from the start only and both ends.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import au.com.ixtenex.R;
import au.com.ixtenex.util.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.smooth.SmoothProgressBar;

public class PullToRefreshSmoothExpandableView extends LinearLayout {
	/**
	 * When false, pulls still call the listener and arm the fallback stop, but the progress bar is
	 * not made visible.
	 */
	private boolean isShowProgress = true;
	private LinearLayout middleContentLayout;
	private Context mContext;
	/**
	 * Pixel height read from the middleHeight attribute, 0 if the attribute is absent;
	 * addHeadContentView adds it to the top margin and removeHeadContentView restores the middle
	 * area to it.
	 */
	private int defaultMiddlerHeight = 0;
	private SmoothProgressBar mProgressBar;
	private PullToRefreshExpandableListView mPullRefreshExpandableListView;
	private OnPullRefreshExpandableListener mOnRefreshListener;
	private final Handler mStopRefreshHandler = new Handler();
	/**
	 * Holds the last posted fallback stop so the next stopRefreshOnDelay call can cancel it; null
	 * until the first call.
	 */
	private Runnable mStopRefreshRunnable;

	public PullToRefreshSmoothExpandableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// init() must run before the attribute reads below, since each of them configures a view
		// that init() looks up.
		init();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PullToRefreshSmoothLv);
		// Dimension attributes come back in pixels and default to 0; for example a dividerHeight
		// of 1dp on a 3x density screen gives 3.
		int divideH = a.getDimensionPixelOffset(R.styleable.PullToRefreshSmoothLv_android_dividerHeight, 0);
		mPullRefreshExpandableListView.getRefreshableView().setDividerHeight(divideH);
		Drawable divider = a.getDrawable(R.styleable.PullToRefreshSmoothLv_android_divider);
		// Divider and selector are replaced only when the attribute is set, so the list keeps its
		// own defaults otherwise.
		if (divider != null) {
			mPullRefreshExpandableListView.getRefreshableView().setDivider(divider);
		}
		Drawable selector = a.getDrawable(R.styleable.PullToRefreshSmoothLv_android_listSelector);
		if (selector != null) {
			mPullRefreshExpandableListView.getRefreshableView().setSelector(selector);
		}
		int topPadding = a.getDimensionPixelOffset(R.styleable.PullToRefreshSmoothLv_listTopPadding, 0);
		// Only the top padding comes from the attribute; left, right and bottom are forced to 0,
		// overriding any padding the list had.
		mPullRefreshExpandableListView.getRefreshableView().setPadding(0, topPadding, 0, 0);
		defaultMiddlerHeight = a.getDimensionPixelOffset(R.styleable.PullToRefreshSmoothLv_middleHeight, 0);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, defaultMiddlerHeight);
		middleContentLayout.setLayoutParams(lp);
		// clipToPadding defaults to false here, so with a top padding the rows can scroll up into
		// the padded strip.
		mPullRefreshExpandableListView.getRefreshableView().setClipToPadding(a.getBoolean(R.styleable.PullToRefreshSmoothLv_android_clipToPadding, false));
		a.recycle();
	}

	public void setOnPullRefreshListener(OnPullRefreshExpandableListener onRefreshListener) {
		// A null listener is ignored: the previous listener and the callback already installed on
		// the list stay in place.
		if (onRefreshListener != null) {
			mOnRefreshListener = onRefreshListener;
			// OnRefreshListener2 separates the two pull directions, so a pull from the top maps to
			// onExpandableRefresh and a pull from the bottom to onExpandableLoadMore.
			mPullRefreshExpandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ExpandableListView> refreshView) {
					if (mOnRefreshListener != null) {
						if (isShowProgress) {
							mProgressBar.setVisibility(View.VISIBLE);
						}
						mOnRefreshListener.onExpandableRefresh();
						// Armed after the listener returns, so the 15 seconds count from the end
						// of the listener call.
						stopRefreshOnDelay();
					}
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ExpandableListView> refreshView) {
					if (mOnRefreshListener != null) {
						if (isShowProgress) {
							mProgressBar.setVisibility(View.VISIBLE);
						}
						mOnRefreshListener.onExpandableLoadMore();
						stopRefreshOnDelay();
					}
				}
			});
		}
	}

	/**
	 * Inflates the layout into this view and caches the three children the rest of the class works
	 * through; the constructor calls it before reading attributes.
	 */
	public void init() {
		LayoutInflater.from(mContext).inflate(
				R.layout.view_pull_to_refresh_smooth_expandable, this);
		mProgressBar = (SmoothProgressBar) findViewById(R.id.pull_smooth_expandable_pprogressbar);
		middleContentLayout = (LinearLayout) findViewById(R.id.middle_content);
		mPullRefreshExpandableListView = (PullToRefreshExpandableListView) findViewById(R.id.pull_refresh_expandable_list_view);
		// Passing null removes the expand and collapse arrow drawn beside each group row.
		mPullRefreshExpandableListView.getRefreshableView().setGroupIndicator(null);
	}

	public LinearLayout getMiddleContentLayout() {
		return middleContentLayout;
	}

	public void setIsShowProgress(boolean isShow) {
		this.isShowProgress = isShow;
	}

	/**
	 * Replaces any content in the middle area with view, makes the area wrap its content and
	 * pushes it down by the default height plus the pixel value Utils.dipToPixels gives for
	 * margin; for example a default of 100 px plus a converted 16 px gives a 116 px top margin.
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
	 * Height is in pixels; defaultMiddlerHeight is unchanged, so removeHeadContentView later
	 * returns to the attribute value.
	 */
	public void setMiddleHeight(int height) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, height);
		middleContentLayout.setLayoutParams(layoutParams);
	}

	/**
	 * Animates the list back to its first flat position.
	 */
	public void setScrollToTop() {
		mPullRefreshExpandableListView.getListView().smoothScrollToPosition(0);
	}

	/**
	 * Clears the middle area and restores its default fixed height with zero margins, undoing
	 * addHeadContentView.
	 */
	public void removeHeadContentView(View view) {
		middleContentLayout.removeAllViews();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, defaultMiddlerHeight);
		middleContentLayout.setLayoutParams(layoutParams);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		mPullRefreshExpandableListView.setOnItemClickListener(onItemClickListener);
	}

	public void setOnItemLongClickListener(
			AdapterView.OnItemLongClickListener onItemLongClickListener) {
		mPullRefreshExpandableListView.setOnItemLongClickListener(onItemLongClickListener);
	}

	public void setEmptyView(View emptyView) {
		mPullRefreshExpandableListView.setEmptyView(emptyView);
	}

	public void addHeadView(View view) {
		mPullRefreshExpandableListView.getRefreshableView().addHeaderView(view);
	}

	/**
	 * The count comes from the inner list, so it includes headers added through addHeadView.
	 */
	public int getHeaderViewsCount() {
		return mPullRefreshExpandableListView.getRefreshableView().getHeaderViewsCount();
	}

	/**
	 * Starts the refreshing state programmatically and arms the same fallback stop as a pull.
	 */
	public void setRefreshing() {
		mPullRefreshExpandableListView.setRefreshing();
		stopRefreshOnDelay();
	}

	public void stopRefreshOnDelay() {
		// The handler binds to the UI thread's Looper, so call this from the UI thread.
		// Each call cancels the runnable posted by the previous call before posting its own.
		if (mStopRefreshRunnable != null) {
			mStopRefreshHandler.removeCallbacks(mStopRefreshRunnable);
		}
		mStopRefreshRunnable = new Runnable() {
			@Override
			public void run() {
				mProgressBar.setVisibility(View.INVISIBLE);
				mPullRefreshExpandableListView.onRefreshComplete();
			}
		};
		mStopRefreshHandler.postDelayed(mStopRefreshRunnable, 15 * 1000); // 15秒后如果onRefreshComplete()还没被执行，那么将会主动停止刷新
	}

	public void setMode(PullToRefreshBase.Mode mode) {
		mPullRefreshExpandableListView.setMode(mode);
	}

	/**
	 * Ends the refresh at once; when no more data remains only pulling from the start stays
	 * enabled, so pull-up load-more stops firing until a later call passes true, otherwise both
	 * ends are enabled.
	 */
	public void onRefreshSuccess(boolean isHasMore) {
		mProgressBar.setVisibility(View.INVISIBLE);
		mPullRefreshExpandableListView.onRefreshComplete();
		if (!isHasMore) {
			mPullRefreshExpandableListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			mPullRefreshExpandableListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	/**
	 * Same effect as onRefreshSuccess(boolean) but run after delayMillis on a new Handler bound to
	 * the calling thread's Looper; a delay of 0 still goes through the message queue rather than
	 * running at once.
	 */
	public void onRefreshSuccess(final boolean isHasMore, int delayMillis) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mProgressBar.setVisibility(View.INVISIBLE);
				mPullRefreshExpandableListView.onRefreshComplete();
				if (!isHasMore) {
					mPullRefreshExpandableListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					mPullRefreshExpandableListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
			}
		}, delayMillis);
	}

	public void setChoiceMode(int choiceMode) {
		mPullRefreshExpandableListView.getRefreshableView().setChoiceMode(choiceMode);
	}

	/**
	 * Sets the adapter directly on the inner ExpandableListView.
	 */
	public void setAdapter(ExpandableListAdapter adapter) {
		mPullRefreshExpandableListView.getRefreshableView().setAdapter(adapter);
	}

	public PullToRefreshExpandableListView getRefreshListView() {
		return mPullRefreshExpandableListView;
	}

	/**
	 * A BaseExpandableListAdapter is told its data changed so groups and children are rebuilt; any
	 * other adapter only gets the visible rows redrawn through invalidateViews.
	 */
	public void nofify() {
		ExpandableListAdapter adapter = mPullRefreshExpandableListView.getRefreshableView().getExpandableListAdapter();
		if (adapter instanceof BaseExpandableListAdapter) {
			((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
		} else {
			mPullRefreshExpandableListView.getRefreshableView().invalidateViews();
		}
	}

	/**
	 * Receives a pull from the top as onExpandableRefresh and a pull from the bottom as
	 * onExpandableLoadMore; each call is followed by arming the fallback stop.
	 */
	public static interface OnPullRefreshExpandableListener {
		void onExpandableRefresh();

		void onExpandableLoadMore();
	}
}
