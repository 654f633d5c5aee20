/*
 * Drives the inbox tab of the home screen, where three pager pages (system, chat and notice, at
 * indexes 0 to 2) each hold a pull-to-refresh list, and all three lists are backed by the one
 * mDataList. Selecting a page, by the header menu or by swiping, sets menuIndex, and every later
 * step reads it to decide which list to show, which adapter to notify and what value (menuIndex +
 * 1) loadData passes to MsgDataManager. A page is filled from MyJobDataManager's per-page cache
 * when that cache has items; otherwise reloadData clears the list and posts setRefreshing on the
 * visible list. Each successful load replaces both mDataList and that page's cache. Tapping a
 * message routes it by type to a job, shift, verification, invite, own-driver or web screen, then
 * marks it read locally and on the server and lowers the user's unread count, while a broadcast
 * receiver registered here reloads the current page and an RxBus subscription updates the title
 * bar.
 */
package au.com.ixtenex.module.alerts;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.viewpager.widget.ViewPager;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.AlertTabListAdapter;
import au.com.ixtenex.adapter.MessageAlertAdapter;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.constant.UrlType;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.MsgDataManager;
import au.com.ixtenex.model.MyJobDataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity3_4_3;
import au.com.ixtenex.model.inpacket.base.NotificationsBean;
import au.com.ixtenex.model.inpacket.base.ShiftJob;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.offline.OfflineDataHandler;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_9_5;
import au.com.ixtenex.model.push.MsgItem;
import au.com.ixtenex.model.view.MessageItemViewEntity;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.account.InviteFriendsActivity;
import au.com.ixtenex.module.account.VerificationActivity;
import au.com.ixtenex.module.account.notification.NotificationNewUtils;
import au.com.ixtenex.module.alerts.adapter.AlertTabPagerAdapter;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.push.InboxCommentReceiver;
import au.com.ixtenex.module.shift.shiftDetailsNew.ShiftDetailNewActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.PageHelper;
import au.com.ixtenex.util.ViewUtils;
import au.com.ixtenex.view.AlertHeadMenuView;
import au.com.ixtenex.view.EmptyView;
import au.com.ixtenex.view.OfflineWorkingTipView;
import au.com.ixtenex.view.PullToRefreshSmoothView;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.seldatix.framework.network.netstate.INetChangeObserver;
import com.seldatix.framework.network.netstate.SCNetStateReceiverManager;
import com.seldatix.framework.network.netstate.SCNetStateUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;
import com.seldatix.task.util.RegisterPushEntity;
import com.seldatix.task.util.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements the list callbacks itself, so onRefresh, onLoadMore and onItemClick serve every list
 * that registers this fragment and tell the pages apart only by menuIndex, not by which list
 * raised the event.
 */
public class AlertsTabFragment extends BaseFragment implements PullToRefreshSmoothView.onPullRefreshListener,
		AdapterView.OnItemClickListener {

	private AlertHeadMenuView menuView;
	private ViewPager contentViewPager;
	private PullToRefreshSmoothView mSystemRefreshLv;
	private PullToRefreshSmoothView mNoticeRefreshLv;
	private PullToRefreshSmoothView mCommentRefreshLv;
	/**
	 * Created lazily by showAlertOperationView; markAllBoxRead zeroes the user's inbox count and
	 * dismisses it only when it exists.
	 */
	AlertOperationView mOperationView;
	private OfflineWorkingTipView offlineWorkingTipView;
	// 消息列表数据
	public ArrayList<MessageItemViewEntity> mDataList = new ArrayList<MessageItemViewEntity>();
	// 列表Adapter
	private MessageAlertAdapter mAdapter;
	/**
	 * Notice page adapter; it wraps the same mDataList as mAdapter, so whichever page loaded last
	 * decides what both adapters show.
	 */
	private AlertTabListAdapter noticeAdapter;
	// 分页辅助类
	public PageHelper mPageHelper = new PageHelper();
	// 数据访问管理类
	public MsgDataManager mMsgDataManager = MsgDataManager.getInstance();

	/**
	 * Non-null exactly while registered: registerReceiver creates and registers it once, and
	 * onDestroy unregisters and clears it.
	 */
	private InboxCommentReceiver commentReceiver;
	/** 消息已读回调 */
	private MsgDataManager.ReadMsgCallBack mReadMsgCallBack;
	/**
	 * Pages in pager order, so list index, page index and menuIndex all agree: 0 system, 1
	 * comment, 2 notice.
	 */
	public List<View> viewList;
	/**
	 * Current page, 0 to 2. loadData, onItemClick and the delayed runnables read it when they run,
	 * not when they were started, so a page switch during a request changes where the result goes;
	 * loadData passes menuIndex + 1 to executeListData, so page 2 sends 3.
	 */
	private int menuIndex = 0;
	/**
	 * Sent with every 5.9.5 request; showNotificationNewView sets 0 when new-job notifications are
	 * on and 1 otherwise.
	 */
	private int enabled = 0;

	/**
	 * Inflates the tab layout and wires its views before returning it; initViews already reaches
	 * initDataDeal, which selects a page and starts loading.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_alert_tab, container, false);
		initViews(viewGroup, inflater);
		return viewGroup;
	}

	private void initViews(ViewGroup viewGroup, LayoutInflater inflater) {
		offlineWorkingTipView = (OfflineWorkingTipView) ViewUtils.getView(viewGroup, R.id.inbox_offline_tip_view);
		contentViewPager = (ViewPager) ViewUtils.getView(viewGroup, R.id.inbox_content_view_pager);
		menuView = (AlertHeadMenuView) ViewUtils.getView(viewGroup, R.id.inbox_menu_view);
		initPageView(inflater);
	}

	/**
	 * Builds the three page views in system, comment, notice order and gives them to the pager
	 * before creating the list adapters, then ends in initDataDeal, so every view it touches must
	 * exist by then.
	 */
	public void initPageView(LayoutInflater inflater) {
		viewList = new ArrayList<>();
		View systemView = inflater.inflate(R.layout.view_inbox_system_page, null);
		viewList.add(systemView);
		View commentView = inflater.inflate(R.layout.view_inbox_comment_page, null);
		viewList.add(commentView);
		View noticeView = inflater.inflate(R.layout.view_inbox_notice_page, null);
		viewList.add(noticeView);

		mSystemRefreshLv = (PullToRefreshSmoothView) ViewUtils.getView(systemView, R.id.inbox_system_listview);
		mCommentRefreshLv = (PullToRefreshSmoothView) ViewUtils.getView(commentView, R.id.inbox_comment_listview);
		mNoticeRefreshLv = (PullToRefreshSmoothView) ViewUtils.getView(noticeView, R.id.inbox_notice_listview);

		AlertTabPagerAdapter adapter = new AlertTabPagerAdapter(viewList);
		contentViewPager.setAdapter(adapter);

		// System and comment lists share one MessageAlertAdapter over mDataList and both send item
		// clicks here; the notice list gets no item click listener in this method.
		mAdapter = new MessageAlertAdapter(mContext, mDataList);
		mSystemRefreshLv.setAdapter(mAdapter);
		mSystemRefreshLv.setOnPullRefreshListener(this);
		mSystemRefreshLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mSystemRefreshLv.setOnItemClickListener(this);

		mCommentRefreshLv.setAdapter(mAdapter);
		mCommentRefreshLv.setOnPullRefreshListener(this);
		mCommentRefreshLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mCommentRefreshLv.setOnItemClickListener(this);

		noticeAdapter = new AlertTabListAdapter(mContext, mDataList);
		mNoticeRefreshLv.setAdapter(noticeAdapter);
		mNoticeRefreshLv.setOnPullRefreshListener(this);
		mNoticeRefreshLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		initDataDeal();

	}

	private void initDataDeal() {
		// Menu titles follow page order, so title i selects page i.
		menuView.setMenuTitle(new String[] { getString(R.string.alert_tab_system), getString(R.string.chat),
				getString(R.string.alert_tab_notice) });
		// The offline tip starts from the current network state; the observer registered in
		// initClickListener keeps it updated after that.
		boolean isConnect = SCNetStateReceiverManager.checkIsNetworkAvailable(getActivity());
		offlineWorkingTipView.setVisibility(isConnect ? View.GONE : View.VISIBLE);
		// Listeners are attached before the page choice below, so the setCurrentItem(2) call,
		// which differs from the initial page 0, reaches onPageSelected, and that is where the
		// notice page gets loaded.
		initClickListener();
		registerReceiver();
		// The notice flag is only read on this path; unlike onHiddenChanged, it is left set here,
		// so the next unhide also jumps to the notice page.
		if (User.getInstance().isNoticeFlag()) {
			menuIndex = 2;
			contentViewPager.setCurrentItem(2, true);
		} else {
			reloadData();
		}
		doSubscribe();
	}

	/**
	 * Each time the tab becomes visible again the paging ids are reset to 0, 0. When the chosen
	 * page is already current, ViewPager does not call onPageSelected, so nothing reloads here in
	 * that case.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			mPageHelper.mStartIndex = 0;
			mPageHelper.mEndIndex = 0;
			if (User.getInstance().isNoticeFlag()) {
				User.getInstance().setNoticeFlag(false);
				menuIndex = 2;
				contentViewPager.setCurrentItem(2, true);
			} else {
				contentViewPager.setCurrentItem(menuIndex, true);
			}
		}
	}

	private void initClickListener() {
		menuView.setAlertMenuChangeListener(new AlertHeadMenuView.AlertMenuChangeListener() {
			@Override
			public void onMenuChange(int position) {
				// The guard skips reselecting the page already shown; onPageSelected then sets
				// menuIndex again and updates the menu state.
				if (menuIndex != position) {
					menuIndex = position;
					contentViewPager.setCurrentItem(position, true);
				}
			}
		});
		contentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Runs for swipes, menu taps and programmatic selection alike, so it is the one
				// place where a newly selected page is filled.
				menuIndex = position;
				setMenuChanged();
				// The paging ids of onRefresh and onLoadMore come from mMsgDataManager's list, so
				// it takes this page's cached items, none for a reload, not the last page loaded.
				mMsgDataManager.clearList();
				mMsgDataManager.addAll(MyJobDataManager.getInstance().getCacheInboxList(menuIndex));
				// An empty cache sends the page to reloadData; otherwise the cached items replace
				// mDataList and only the matching list is made visible and notified.
				if (MyJobDataManager.getInstance().getCacheInboxList(menuIndex).size() == 0) {
					reloadData();
				} else {
					if (!mDataList.isEmpty()) {
						mDataList.clear();
					}
					mDataList.addAll(MyJobDataManager.getInstance().getCacheInboxList(menuIndex));
					if (menuIndex == 0) {
						mSystemRefreshLv.setVisibility(View.VISIBLE);
						mCommentRefreshLv.setVisibility(View.GONE);
						mNoticeRefreshLv.setVisibility(View.GONE);
						// mAdapter is handed mDataList again through its overload; noticeAdapter,
						// built on the same list, is only told to redraw.
						mAdapter.notifyDataSetChanged(mDataList);
					} else if (menuIndex == 1) {
						mCommentRefreshLv.setVisibility(View.VISIBLE);
						mSystemRefreshLv.setVisibility(View.GONE);
						mNoticeRefreshLv.setVisibility(View.GONE);
						mAdapter.notifyDataSetChanged(mDataList);
					} else if (menuIndex == 2) {
						mNoticeRefreshLv.setVisibility(View.VISIBLE);
						mSystemRefreshLv.setVisibility(View.GONE);
						mCommentRefreshLv.setVisibility(View.GONE);
						noticeAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Registered each time initClickListener runs; it only toggles the offline tip.
		SCNetStateReceiverManager.registerObserver(new INetChangeObserver() {
			@Override
			public void onConnect(SCNetStateUtil.NetType netType) {
				offlineWorkingTipView.setVisibility(View.GONE);
			}

			@Override
			public void onDisConnect() {
				offlineWorkingTipView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Moves the header menu highlight to match menuIndex; a value outside 0 to 2 leaves it
	 * unchanged.
	 */
	void setMenuChanged() {
		if (menuIndex == 0) {
			menuView.setSystemStatus();
		} else if (menuIndex == 1) {
			menuView.setCommentsStatus();
		} else if (menuIndex == 2) {
			menuView.setNoticeStatus();
		}
	}

	private void registerReceiver() {
		if (null == commentReceiver) {
			commentReceiver = new InboxCommentReceiver(receiverHandler);
			IntentFilter dataFilter = new IntentFilter();
			dataFilter.addAction(InboxCommentReceiver.DATARECEIVER);
			// From API 33 (TIRAMISU) a receiver registered at runtime must declare whether it is
			// exported, and RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; older
			// versions instead require senders to hold a permission named after this package.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				getActivity().registerReceiver(commentReceiver, dataFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				getActivity().registerReceiver(commentReceiver, dataFilter, getActivity().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
			}
		}
	}

	/**
	 * Handles messages from commentReceiver: any message, whatever its content, resets the paging
	 * ids to 0, 0 and reloads the current page. Built with no Looper argument, it binds to the
	 * thread that constructs the fragment, and loadData runs there.
	 */
	Handler receiverHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mPageHelper.mStartIndex = 0;
			mPageHelper.mEndIndex = 0;
			loadData();
		}
	};

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Uses mStartIndex and mEndIndex as the caller left them: 0, 0 from receiverHandler, first
		// id and 0 from onRefresh, 0 and last id from onLoadMore. On success mDataList is cleared
		// and refilled with results rather than appended to, so whatever results holds becomes the
		// whole list.
		mMsgDataManager.executeListData(mContext, false, mPageHelper.mStartIndex, mPageHelper.mEndIndex,
				menuIndex + 1, menuView, new MsgDataManager.ResultListCallBack() {
					@Override
					public void onResultCallBack(boolean isOk, ArrayList<MessageItemViewEntity> results) {
						// 销毁刷新首页标志
						User.getInstance().setHomeInboxRefreshDataFlag(false);

						// On failure the visible list's refresh is ended through the overload that
						// also takes 500, and mDataList and the cache stay as they were.
						if (!isOk) {
							if (menuIndex == 0) {
								mSystemRefreshLv.onRefreshSuccess(mMsgDataManager.hasMore(), 500);
							} else if (menuIndex == 1) {
								mCommentRefreshLv.onRefreshSuccess(mMsgDataManager.hasMore(), 500);
							} else if (menuIndex == 2) {
								mNoticeRefreshLv.onRefreshSuccess(mMsgDataManager.hasMore(), 500);
							}
							return;
						}
						L.d(DEBUG_TAG, results);
						if (!mDataList.isEmpty()) {
							mDataList.clear();
						}
						mDataList.addAll(results);
						// The page cache is emptied before refilling so it matches results
						// exactly; onPageSelected later treats an empty cache as the signal to
						// reload.
						if (MyJobDataManager.getInstance().getCacheInboxList(menuIndex).size() != 0) {
							MyJobDataManager.getInstance().clearInboxItem(menuIndex);
						}
						MyJobDataManager.getInstance().cacheInboxItemData(results, menuIndex);

						if (menuIndex == 0 || menuIndex == 1) {
							mAdapter.notifyDataSetChanged(mDataList);
						} else if (menuIndex == 2) {
							noticeAdapter.notifyDataSetChanged();
						}

						if (menuIndex == 0) {
							mSystemRefreshLv.onRefreshSuccess(mMsgDataManager.hasMore());
							// The empty view is bound after the data change, so an empty result
							// shows the inbox empty tip.
							EmptyView.bindListView(mSystemRefreshLv, R.string.list_empty_tip_inbox);
						} else if (menuIndex == 1) {
							mCommentRefreshLv.onRefreshSuccess(mMsgDataManager.hasMore());
							EmptyView.bindListView(mCommentRefreshLv, R.string.list_empty_tip_inbox);
						} else if (menuIndex == 2) {
							mNoticeRefreshLv.onRefreshSuccess(mMsgDataManager.hasMore());
							EmptyView.bindListView(mNoticeRefreshLv, R.string.list_empty_tip_inbox);
						}
					}
				});
	}

	/**
	 * Starts the pull-to-refresh state on the current page's list; the null checks let it be
	 * called before onCreateView has built the lists.
	 */
	public void setHomeInboxRefreshData() {
		if (menuIndex == 0) {
			if (null != mSystemRefreshLv) {
				mSystemRefreshLv.setRefreshing();
			}
		} else if (menuIndex == 1) {
			if (null != mCommentRefreshLv) {
				mCommentRefreshLv.setRefreshing();
			}
		} else if (menuIndex == 2) {
			if (null != mNoticeRefreshLv) {
				mNoticeRefreshLv.setRefreshing();
			}
		}
	}

	/**
	 * False until the first delayed reload has run; it decides whether reloadData waits 500 ms.
	 */
	boolean isLoadedData = false;

	/**
	 * Only the first call waits 500 ms, and isLoadedData is set inside the runnable, so two calls
	 * within that first 500 ms both post delayed runs; later calls go straight to
	 * setRefreshDataDeal.
	 */
	public void reloadData() {
		if (isLoadedData) {
			setRefreshDataDeal();
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					isLoadedData = true;
					setRefreshDataDeal();
				}
			}, 500);
		}

	}

	public void setRefreshDataDeal() {
		// The list is cleared first, and both adapters told, so each isEmpty check below passes
		// and setRefreshing on the visible list is always posted 200 ms later.
		mDataList.clear();
		mAdapter.notifyDataSetChanged();
		noticeAdapter.notifyDataSetChanged();
		if (menuIndex == 0) {
			mSystemRefreshLv.setVisibility(View.VISIBLE);
			mCommentRefreshLv.setVisibility(View.GONE);
			mNoticeRefreshLv.setVisibility(View.GONE);
			if (mDataList.isEmpty()) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mSystemRefreshLv.setRefreshing();
					}
				}, 200);
			}
		} else if (menuIndex == 1) {
			mCommentRefreshLv.setVisibility(View.VISIBLE);
			mSystemRefreshLv.setVisibility(View.GONE);
			mNoticeRefreshLv.setVisibility(View.GONE);
			if (mDataList.isEmpty()) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mCommentRefreshLv.setRefreshing();
					}
				}, 200);
			}
		} else if (menuIndex == 2) {
			mNoticeRefreshLv.setVisibility(View.VISIBLE);
			mSystemRefreshLv.setVisibility(View.GONE);
			mCommentRefreshLv.setVisibility(View.GONE);
			if (mDataList.isEmpty()) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mNoticeRefreshLv.setRefreshing();
					}
				}, 200);
			}
		}
	}

	@Override
	public void onRefresh() {
		// onRefresh puts getFisrtItemId in the start slot with 0 as the end, and onLoadMore puts 0
		// and getLastItemId. If the list in mMsgDataManager holds ids 90, 75, 60 and those methods
		// return its two ends, onRefresh sends 90, 0 and onLoadMore sends 0, 60.
		mPageHelper.mStartIndex = mMsgDataManager.getFisrtItemId();
		mPageHelper.mEndIndex = 0;
		loadData();
	}

	@Override
	public void onLoadMore() {
		mPageHelper.mStartIndex = 0;
		mPageHelper.mEndIndex = mMsgDataManager.getLastItemId();
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
		MessageItemViewEntity itemSelected = null;
		// List positions count header views, so the header count is subtracted: with one header, a
		// tap at position 1 reads adapter item 0.
		if (menuIndex == 0) {
			itemSelected = this.mAdapter.getItem(position - mSystemRefreshLv.getHeaderViewsCount());
		} else if (menuIndex == 1) {
			itemSelected = this.mAdapter.getItem(position - mCommentRefreshLv.getHeaderViewsCount());
		} else if (menuIndex == 2) {
			itemSelected = this.noticeAdapter.getItem(position - mNoticeRefreshLv.getHeaderViewsCount());
		}
		// Pages 0 and 1 go through full routing and read bookkeeping; with menuIndex 2 the item
		// only opens its image URL when it wraps a MsgItem, and markMsgRead and executeReadMsg are
		// not called.
		if (menuIndex == 0 || menuIndex == 1) {
			setCLickDataDeal(itemSelected);
		} else if (menuIndex == 2) {
			if (itemSelected.getObj() instanceof MsgItem) {
				// Uri.parse accepts any string, but startActivity throws ActivityNotFoundException
				// if no installed app handles the resulting ACTION_VIEW intent.
				Uri uri = Uri.parse((((MsgItem) itemSelected.getObj()).getImageUrl()));
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
			isReadMessage(itemSelected);
		}
		final MessageItemViewEntity finalItem = itemSelected;
		// After 3 s the item and any current list entry with the same id are marked read and the
		// list redrawn.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finalItem.setHasRead(true);
				for (MessageItemViewEntity entry : mDataList) {
					if (entry.getTagId() == finalItem.getTagId()) {
						entry.setHasRead(true);
					}
				}
				// Any exception from the redraw is printed and otherwise ignored, so the read
				// flags set above stay set even if the list cannot redraw.
				try {
					if (menuIndex == 0 || menuIndex == 1) {
						mAdapter.notifyDataSetChanged();
					} else if (menuIndex == 2) {
						noticeAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, 3 * 1000);
	}

	/**
	 * Routes a tapped message by its MsgItem type, then, for every item whether or not it wraps a
	 * MsgItem, marks it read locally and on the server and updates the unread counts. The final
	 * cast means the host activity must be a HomeActivity on every call.
	 */
	public void setCLickDataDeal(MessageItemViewEntity messageItem) {
		// The branches are tried in order, job types first: type 5 opens a job, 15 opens
		// verification, 21 a shift, and 11 or 25 fall through to the plain tip.
		if (messageItem.getObj() instanceof MsgItem) {
			MsgItem msgItem = (MsgItem) (messageItem.getObj());
			// Jobs TYpe 1 --10,14,17,12, 13,19,32
			if ((msgItem.getType() >= 1 && msgItem.getType() <= 10) || msgItem.getType() == 14 || msgItem.getType() == 17 || msgItem.getType() == 12 || msgItem.getType() == 13 || msgItem.getType() == 19 || msgItem.getType() == 32) {
				// Jobs
				Intent intent = new Intent(mContext, JobDetailNewActivity.class);
				// Job messages need a decimal targetId; anything else makes parseInt throw
				// NumberFormatException, which nothing here catches.
				int jobId = Integer.parseInt(msgItem.getTargetId());
				L.d(DEBUG_TAG, "jobId=", jobId);
				// The offline copy of the job, when one exists, is attached as a second extra; the
				// id extra is sent either way.
				InPacketEntity2_6_3 jobInfo = OfflineDataHandler.getInstance().getMyJobListJobInfo(jobId);
				intent.putExtra("jobDetailJobIdKey", jobId);
				if (null != jobInfo) {
					intent.putExtra("JobDetailDataKey", jobInfo);
				}
				startActivity(intent);
			// Driver Verification 16 , 15
			} else if (16 == msgItem.getType() || 15 == msgItem.getType()) {
				Bundle bundle = new Bundle();
				bundle.putBoolean(VerificationActivity.FROMALERTVERKEY, true);
				jumpTo(VerificationActivity.class, bundle);
			//shift  20-22
			} else if (msgItem.getType() >= 20 && msgItem.getType() <= 22) {
				Bundle bundle = new Bundle();
				// Only the guid is set on the ShiftJob passed to the shift screen; every other
				// field keeps its default.
				ShiftJob shiftJob = new ShiftJob();
				shiftJob.setGuid(msgItem.getTargetId());
				bundle.putSerializable("shiftJobInfoKey", shiftJob);
				jumpTo(ShiftDetailNewActivity.class, bundle);
			} else if (msgItem.getType() == 24) { // Invite friends
				jumpTo(InviteFriendsActivity.class);
			} else if (msgItem.getType() == 27) { // Add driver to own
				// Type 27 first asks the server for the request's state, which then decides
				// between a plain tip and an Agree/Decline dialog.
				doOwnDriverInfoOperation(msgItem);
			} else if (msgItem.getType() == 34 || msgItem.getType() == 35) {
				((HomeActivity) getActivity()).jumpToWebViewWithType(UrlType.CompanyUrl, true);
			} else {
				// Type 28 refreshes user info only while the item is still marked unread; every
				// other unmatched type just shows its title and message.
				if (msgItem.getType() == 28 && !messageItem.isHasRead()) {
					((HomeActivity) getActivity()).updateUserInfo();
				}
				((HomeActivity) getActivity()).showTip(msgItem.getTitle(), msgItem.getMessage());
			}
		}
		// From here on, every tapped item is marked read in MsgDataManager and reported to the
		// server.
		final int inboxId = messageItem.getTagId();
		mMsgDataManager.markMsgRead(inboxId);
		isReadMessage(messageItem);
		// The server's answer, success or not, is forwarded to mReadMsgCallBack when one has been
		// set.
		mMsgDataManager.executeReadMsg(this, false, inboxId, new MsgDataManager.ReadMsgCallBack() {
			@Override
			public void onReadMsgCallBack(boolean isReadOk, int inboxNum) {
				L.d(DEBUG_TAG, "已经阅读：", inboxId);
				if (mReadMsgCallBack != null) {
					mReadMsgCallBack.onReadMsgCallBack(isReadOk, inboxNum);
				}
			}
		});
		// The unread count drops by the item's message count on every tap, read or not: an inbox
		// of 5 and a msgCount of 2 leave 3, and the result is stored as is, even if negative.
		if (null != User.getInstance().getUserInfo()) { // 扣减未读消息数
			int inbox = User.getInstance().getUserInfo().getInbox() - messageItem.getMsgCount();
			User.getInstance().getUserInfo().setInbox(inbox);
		}
		((HomeActivity) getActivity()).updateInboxMsg();
	}

	public void isReadMessage(MessageItemViewEntity itemSelected) {
		itemSelected.isHasRead();
	}

	/**
	 * Reuses one AlertOperationView and sets both click listeners again on each show; the
	 * mark-all-read listener calls markAllBoxRead, which dismisses the view on success, while
	 * cancel only dismisses.
	 */
	public void showAlertOperationView() {
		if (null == mOperationView) {
			mOperationView = new AlertOperationView(mContext);
		}
		mOperationView.setMarkAllReadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				markAllBoxRead();
			}
		});
		mOperationView.setCancelClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOperationView.dismiss();
			}
		});
		mOperationView.show();
	}

	public void showNotificationNewView() {

		// The callback is replaced on each call; both of its paths send the 5.9.5 request, and
		// onShowTip sends it with no view to dismiss and status 0.
		NotificationNewUtils.getInstance().setNotificationCallback(new NotificationNewUtils.NotificationNewCallback() {
			@Override
			public void onCallback(NotificationNewView notificationView, NotificationsBean notifications, int status) {
				executeCMD_5_9_5(notificationView, status);
			}

			@Override
			public void onShowTip(boolean isOpen) {
				executeCMD_5_9_5(null, 0);
			}
		});
		// The enabled value chosen here is read when the request is built, so it must be set
		// before either callback fires; missing user info or settings take the second branch.
		if (User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().getNotificationSettings() != null && User.getInstance().getUserInfo().getNotificationSettings().isNewJob()) {
			enabled = 0;
			NotificationNewUtils.getInstance().showNotificationNewView(mContext);
		} else {// 是关的
			enabled = 1;
			NotificationNewUtils.getInstance().setAlertTip(mContext, getString(R.string.ppost_name), getString(R.string.notification_tip_text), false);
		}
	}

	/**
	 * 提交通知设置
	 */
	private void executeCMD_5_9_5(final NotificationNewView notificationNewView, final int status) {
		// Sends enabled and status; only a response reporting success leads to the user-info
		// refresh, and a failure leaves any open view showing.
		OutPacketEntity5_9_5 entity = new OutPacketEntity5_9_5(enabled, status);
		new CommonCMDTask<Object>(mContext, true, "", CMDType.CMD_5_9_5) {
			@Override
			public void onLogicSuccess(InPacketCommonEntity<Object> result) {
				if (result.getSuccess()) {
					executeCMD_2_1(notificationNewView);
				}
			}
		}.execute(new OutPacketBaseEntity[] { entity });
	}

	private void executeCMD_2_1(final NotificationNewView notificationNewView) {
		User.getInstance().executeUpdateUserInfoCMD_2_1(getActivity(), true, new Request.CallBack<UserInfo>() {
			@Override
			public void onCallBack(boolean isSuccess, UserInfo result) {
				// Only on success is the new UserInfo stored, the passed view closed if it is
				// still showing, and the title bar updated; getActivity is checked because the
				// fragment may be detached when the reply arrives.
				if (isSuccess) {
					User.getInstance().setUserInfo(result);
					if (notificationNewView != null && notificationNewView.isShowing()) {
						notificationNewView.dismiss();
					}
					if (getActivity() != null && getActivity() instanceof HomeActivity) {
						((HomeActivity) getActivity()).setAlertsTitleBar();
					}
					L.d(DEBUG_TAG, result);
				}
			}
		});
	}

	/**
	 * mark all box read deal with
	 **/
	void markAllBoxRead() {
		// On success the current page is reloaded; the inbox count is zeroed and the badge updated
		// only when mOperationView exists, and that path expects getUserInfo to be non-null.
		mMsgDataManager.markAsReadAll(mContext, new MsgDataManager.ResultReadAllCallBack() {
			@Override
			public void onResultReadAllCallBack(boolean isOk) {
				if (isOk) {
					reloadData();
					if (null != mOperationView) {
						User.getInstance().getUserInfo().setInbox(0);
						if (getActivity() != null && getActivity() instanceof HomeActivity) {
							((HomeActivity) getActivity()).updateInboxMsg();
						}
						mOperationView.dismiss();
					}
				}
			}
		});
	}

	/**
	 * 查询 own driver 请求处理状态
	 */
	void doOwnDriverInfoOperation(final MsgItem messageItem) {
		// Looks the request up by the MsgItem's own id, not its targetId; only the progress
		// callback is acted on, and a failed lookup shows nothing.
		mMsgDataManager.ownDriverProgress(mContext, messageItem.getId(),
				new MsgDataManager.ResultOwnDriverProgressCallBack() {

					@Override
					public void onResultProgressCallBack(boolean isOk, InPacketEntity3_4_3 result) {
						if (isOk) { // 成功
							showOwnDriverDialog(messageItem, result);

						}
					}

					@Override
					public void onResultHandleRequestCallBack(boolean isOk) {

					}
				});
	}

	/**
	 * ** 弹框显示提示框**
	 */
	void showOwnDriverDialog(final MsgItem messageItem, InPacketEntity3_4_3 result) {
		// A processed request, or one whose targetStatus is anything but "1", shows a plain tip;
		// only status "1" offers Agree and Decline, each of which calls doOwnDriverApprove with
		// its answer.
		if (result.isProcessed()) { // 已经处理  直接弹框显示
			((HomeActivity) getActivity()).showTip(messageItem.getTitle(), messageItem.getMessage());
		} else {
			if ("1".equals(result.getTargetStatus())) { // 待处理  弹框需要处理
				DialogUtils.createCommonDialog(
						mContext,
						messageItem.getTitle(),
						messageItem.getMessage(),
						"Agree",
						"Decline",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								doOwnDriverApprove(messageItem, true);
							}
						},
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								doOwnDriverApprove(messageItem, false);
							}
						}).show();
			} else {// 不是处理  弹框直接显示
				((HomeActivity) getActivity()).showTip(messageItem.getTitle(), messageItem.getMessage());
			}
		}
	}

	/**
	 * 处理 own driver 是否同意、拒绝操作
	 */
	void doOwnDriverApprove(final MsgItem messageItem, final boolean isAgree) {
		// Unlike the job path, this parses the target id for the request. The result dialog is
		// shown only when the callback reports success.
		mMsgDataManager.handlerOwnDriverRequest(mContext, Integer.parseInt(messageItem.getTargetId()), isAgree,new MsgDataManager.ResultOwnDriverProgressCallBack() {
					@Override
					public void onResultHandleRequestCallBack(boolean b) {
						// 显示处理结果
						if (b) {
							showOwnDriverResultDialog(messageItem, isAgree);
						}
					}

					@Override
					public void onResultProgressCallBack(boolean isOk, InPacketEntity3_4_3 result) {

					}

				});
	}

	/**
	 * ** 显示own driver处理后弹框**
	 */
	void showOwnDriverResultDialog(MsgItem messageItem, boolean isAgree) {
		// Agreeing also refreshes user info and shows the title with a message formatted around
		// it; declining shows only the formatted decline text through the one-argument showTip.
		if (isAgree) {
			((HomeActivity) getActivity()).updateUserInfo();
			((HomeActivity) getActivity()).showTip(messageItem.getTitle(),
					String.format(mContext.getString(R.string.agree_own_driver_request), messageItem.getTitle()));
		} else {
			((HomeActivity) getActivity()).showTip(String.format(mContext.getString(R.string.decline_own_driver_request),
					messageItem.getTitle()));
		}
	}

	/**
	 * Outside listener that setCLickDataDeal notifies after each server read reply; while it is
	 * null, nothing is notified.
	 */
	public MsgDataManager.ReadMsgCallBack getReadMsgCallBack() {
		return mReadMsgCallBack;
	}

	public void setReadMsgCallBack(MsgDataManager.ReadMsgCallBack readMsgCallBack) {
		this.mReadMsgCallBack = readMsgCallBack;
	}

	/** 订阅推送消息，刷新标题栏 **/
	public void doSubscribe() {
		// Listens on RxBus for RegisterPushEntity events, delivered on the main thread, and acts
		// only on flag 7 by rebuilding the alerts title bar when the host is a HomeActivity.
		Subscription subscription = RxBus.getInstance().tObservable(RegisterPushEntity.class)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<RegisterPushEntity>() {
					@Override
					public void call(RegisterPushEntity entity) {
						if (entity.getFlag() == 7) {
							if (getActivity() != null && getActivity() instanceof HomeActivity) {
								((HomeActivity) getActivity()).setAlertsTitleBar();
							}
						}
					}
				});
		// The subscription is registered with RxBus together with this fragment; doSubscribe runs
		// from each initDataDeal, so each view creation adds another.
		RxBus.getInstance().addSubscription(this, subscription);
	}

	@Override
	public void onDestroy() {
		// Unregisters only when a receiver was registered, and clears the field so that a later
		// registerReceiver would register a new one.
		if (null != commentReceiver) {
			getActivity().unregisterReceiver(commentReceiver);
			commentReceiver = null;
		}
		super.onDestroy();
	}
}
