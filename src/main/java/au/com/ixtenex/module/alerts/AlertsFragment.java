/*
 * Shows the inbox alerts in a pull-to-refresh list backed by MsgDataManager, and sends each tapped
 * message to the screen its numeric type selects. Paging is driven by the two indices in
 * mPageHelper: a pull sets the start from the first item id, load-more sets the end from the last
 * item id, and a receiver broadcast or re-showing the fragment resets both to zero before loading.
 * Each successful load replaces the whole of mDataList, which the adapter shares. Tapping an
 * unread row marks it read locally and on the server, lowers the user's inbox count and greys the
 * row after a delay. Saving notification settings runs command 5_9_5 first and, only when that
 * succeeds, refreshes the user profile through command 2_1.
 */
package au.com.ixtenex.module.alerts;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.MessageAlertAdapter;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.constant.UrlType;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.MsgDataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity3_4_3;
import au.com.ixtenex.model.inpacket.base.NotificationsBean;
import au.com.ixtenex.model.inpacket.base.ShiftJob;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.offline.OfflineDataHandler;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_9_5;
import au.com.ixtenex.model.push.MsgItem;
import au.com.ixtenex.model.view.MessageItemViewEntity;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.account.InviteFriendsActivity;
import au.com.ixtenex.module.account.VerificationActivity;
import au.com.ixtenex.module.account.notification.NotificationNewUtils;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.push.InboxCommentReceiver;
import au.com.ixtenex.module.shift.shiftDetailsNew.ShiftDetailNewActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.PageHelper;
import au.com.ixtenex.util.ViewUtils;
import au.com.ixtenex.view.EmptyView;
import au.com.ixtenex.view.PullToRefreshSmoothView;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;
import com.seldatix.task.util.RegisterPushEntity;
import com.seldatix.task.util.RxBus;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AlertsFragment extends BaseFragment implements PullToRefreshSmoothView.onPullRefreshListener,
		AdapterView.OnItemClickListener {
	private InboxCommentReceiver commentReceiver;
	private PullToRefreshSmoothView mAlertRefreshLv;
	private MessageAlertAdapter mMessageAlertAdapter;
	/**
	 * Final and shared by reference with the adapter; loadData clears and refills it in place, so
	 * the adapter never needs a new list.
	 */
	private final ArrayList<MessageItemViewEntity> mDataList = new ArrayList<>();
	private MsgDataManager mMsgDataManager = MsgDataManager.getInstance();
	private PageHelper mPageHelper = new PageHelper();
	AlertOperationView mOperationView;
	private MsgDataManager.ReadMsgCallBack mReadMsgCallBack;
	/**
	 * Set by showNotificationNewView to 0 when new-job notifications are on and 1 otherwise, then
	 * sent as the first field of the 5_9_5 packet.
	 */
	private int enabled = 0;
	/**
	 * Given to InboxCommentReceiver; any message it delivers triggers a full reload from zero
	 * indices, whatever the message holds. Built without a Looper, so it runs on the thread that
	 * created the fragment.
	 */
	Handler receiverHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mPageHelper.mStartIndex = 0;
			mPageHelper.mEndIndex = 0;
			loadData();
		}
	};

	public AlertsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_alert, container, false);
		initViews(rootView);
		return rootView;
	}

	/**
	 * The adapter and listeners are attached before registering the receiver and starting a
	 * reload, so callbacks from either always find a ready list.
	 */
	private void initViews(ViewGroup parentView) {
		mAlertRefreshLv = ViewUtils.getView(parentView, R.id.alert_pull_refresh_smooth_listview);
		mMessageAlertAdapter = new MessageAlertAdapter(mContext, mDataList);
		mAlertRefreshLv.setAdapter(mMessageAlertAdapter);
		mAlertRefreshLv.setOnPullRefreshListener(this);
		mAlertRefreshLv.setOnItemClickListener(this);
		registerReceiver();
		reloadData();
		doSubscribe();
	}

	private void registerReceiver() {
		// onCreateView can run again while the fragment lives, and the receiver is only
		// unregistered in onDestroy, so this guard stops a second registration.
		if (commentReceiver == null) {
			commentReceiver = new InboxCommentReceiver(receiverHandler);
			IntentFilter commentFilter = new IntentFilter(InboxCommentReceiver.DATARECEIVER);
			// From API 33 a dynamic receiver must declare whether it is exported;
			// RECEIVER_NOT_EXPORTED limits senders to this app. Older versions instead require
			// senders to hold a permission named from the package.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				getActivity().registerReceiver(commentReceiver, commentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				getActivity().registerReceiver(commentReceiver, commentFilter, getActivity().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
			}
		}
	}

	/**
	 * Loads the page described by the current indices. On failure the existing rows stay and the
	 * refresh indicator is closed after 500 ms; on success the list is replaced and the
	 * empty-state view is bound.
	 */
	private void loadData() {
		mMsgDataManager.executeListData(mContext, false, mPageHelper.mStartIndex, mPageHelper.mEndIndex, 1,
				null, new MsgDataManager.ResultListCallBack() {
					@Override
					public void onResultCallBack(boolean isSuccess,
												 ArrayList<MessageItemViewEntity> results) {
						if (!isSuccess) {
							mAlertRefreshLv.onRefreshSuccess(mMsgDataManager.hasMore(), 500);
							return;
						}
						L.d(DEBUG_TAG, results);
						mDataList.clear();
						mDataList.addAll(results);
						mMessageAlertAdapter.notifyDataSetChanged(mDataList);
						mAlertRefreshLv.onRefreshSuccess(mMsgDataManager.hasMore());
						// 绑定空数据提示
						EmptyView.bindListView(mAlertRefreshLv, R.string.list_empty_tip_inbox);
					}
				});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Only reloads when the base class reports the list needs refreshing; otherwise
			// re-showing keeps the current rows.
			if (needRefreshListData()) {
				mPageHelper.mStartIndex = 0;
				mPageHelper.mEndIndex = 0;
				reloadData();
			}
		}
	}

	/**
	 * The first reloadData waits 500 ms before starting the refresh and then sets this flag; every
	 * later call starts the refresh at once.
	 */
	boolean isLoadedData = false;

	public void reloadData() {
		if (isLoadedData) {
			mAlertRefreshLv.setRefreshing();
		} else {
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					isLoadedData = true;
					mAlertRefreshLv.setRefreshing();
				}
			}, 500);
		}
	}

	@Override
	public void onRefresh() {
		// A pull asks for items relative to the first (newest) id with no end bound.
		mPageHelper.mStartIndex = mMsgDataManager.getFisrtItemId();
		mPageHelper.mEndIndex = 0;
		loadData();
	}

	@Override
	public void onLoadMore() {
		mPageHelper.mStartIndex = 0;
		// Load-more asks for items relative to the last id with no start bound.
		mPageHelper.mEndIndex = mMsgDataManager.getLastItemId();
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// The click position counts header rows, so they are subtracted; with one header, position
		// 3 maps to adapter item 2.
		final MessageItemViewEntity item = mMessageAlertAdapter.getItem(position
				- mAlertRefreshLv.getHeaderViewsCount());
		if (item.getObj() instanceof MsgItem) {
			// jump to target;
			MsgItem msg = (MsgItem) item.getObj();

			// Types 1 to 10 plus 12, 13, 14, 17, 19 and 32 open job details. The target id is
			// parsed as an int, so a non-numeric id throws NumberFormatException.
			if ((msg.getType() >= 1 && msg.getType() <= 10) // job-details
					|| msg.getType() == 14
					|| msg.getType() == 17 || msg.getType() == 12 || msg.getType() == 13
					|| msg.getType() == 19 || msg.getType() == 32) {
				Intent jobDetailIntent = new Intent(mContext, JobDetailNewActivity.class);
				int jobId = Integer.parseInt(msg.getTargetId());
				L.d(DEBUG_TAG, "jobId=", jobId);
				// The job id is always passed; cached offline job data is added only when the
				// lookup finds it.
				InPacketEntity2_6_3 mInPacketEntity2_6_3 = OfflineDataHandler.getInstance().getMyJobListJobInfo(jobId);
				jobDetailIntent.putExtra("jobDetailJobIdKey", jobId);// 数据、Id都传
				if(mInPacketEntity2_6_3!=null){
				jobDetailIntent.putExtra("JobDetailDataKey", mInPacketEntity2_6_3);
				}
				startActivity(jobDetailIntent);
			} else if (16 == msg.getType() || 15 == msg.getType()) {
				// verify-status
				Bundle params = new Bundle();
				params.putBoolean(VerificationActivity.FROMALERTVERKEY, true);
				jumpTo(VerificationActivity.class, params);
			} else if (msg.getType() >= 20 && msg.getType() <= 22) {
				// jump to shift details page;
				// Jump去ShiftDetails的详情
				Bundle params = new Bundle();
				// Types 20 to 22 open shift details with a ShiftJob that carries only the target
				// id as its guid.
				ShiftJob mShiftJob = new ShiftJob();
				mShiftJob.setGuid(msg.getTargetId());
				params.putSerializable("shiftJobInfoKey", mShiftJob);
				jumpTo(ShiftDetailNewActivity.class, params);
			} else if (msg.getType() == 24) {
				// 跳转到Invite页面
				jumpTo(InviteFriendsActivity.class);
			} else if (msg.getType() == 27) {
				// owner driver 申请: 同意 / 拒绝
				doOwnDriverInfoOperation(msg);
			} else if (msg.getType() == 34 || msg.getType() == 35) {
				((HomeActivity) getActivity()).jumpToWebViewWithType(UrlType.CompanyUrl, true);
			} else if (msg.getType() == 28) {
				// 未读时更新用户信息
				if (!item.isHasRead()) {
					((HomeActivity) getActivity()).updateUserInfo();
				}
				((HomeActivity) getActivity()).showTip(msg.getTitle(),
						msg.getMessage());
			} else {
				((HomeActivity) getActivity()).showTip(msg.getTitle(),
						msg.getMessage());
			}
		}

		// The read check comes after navigation, so read rows still open their target but skip all
		// read bookkeeping.
		if (item.isHasRead()) {
			return;
		}
		final int inboxId = item.getTagId();
		// 标记已曾阅读信息
		mMsgDataManager.markMsgRead(inboxId);
		mMsgDataManager.executeReadMsg(this, false, inboxId, new MsgDataManager.ReadMsgCallBack() {

			@Override
			public void onReadMsgCallBack(boolean isSuccess, int inboxNum) {

				L.d(DEBUG_TAG,"已经阅读：",inboxId);
				// Forwards the server result to whatever listener was set through
				// setReadMsgCallBack.
				if (mReadMsgCallBack != null) {
					mReadMsgCallBack.onReadMsgCallBack(isSuccess, inboxNum);
				}
			}
		});
		// The inbox count drops by this item's message count; an inbox of 5 and a count of 2 leave
		// 3.
		if (User.getInstance().getUserInfo() != null) {
			int newMsgCount = User.getInstance().getUserInfo()
					.getInbox()
					- item.getMsgCount();
			User.getInstance().getUserInfo().setInbox(newMsgCount);
		}
		((HomeActivity) getActivity()).updateInboxMsg();
		// The row is shown as read only after 3 seconds. Both the captured entity and any current
		// list entry with the same id are flagged.
		Handler handler = new Handler();
		// Entries are matched by id because a reload within the 3 seconds may have replaced
		// mDataList, leaving the captured item outside the list.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				item.setHasRead(true);
				for (MessageItemViewEntity entry : mDataList) {
					if (entry.getTagId() == inboxId) {
						entry.setHasRead(true);
					}
				}
				mMessageAlertAdapter.notifyDataSetChanged();
			}
		}, 3000);
	}

	// 标记全部已经阅读
	public void showAlertOperationView() {
		// One view is reused across calls; its listeners are reattached on every show.
		if (mOperationView == null) {
			mOperationView = new AlertOperationView(mContext);
		}
		mOperationView.setMarkAllReadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				markAllBoxRead();
			}
		});
		mOperationView.setCancelClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mOperationView.dismiss();
			}
		});
		mOperationView.show();
	}

	// 更新Push设置
	public void showNotificationNewView() {
		// The callback is replaced on each call. Both outcomes save through executeCMD_5_9_5;
		// onShowTip passes no view and a dismiss flag of 0.
		NotificationNewUtils.getInstance()
				.setNotificationCallback(new NotificationNewUtils.NotificationNewCallback() {
					@Override
					public void onCallback(NotificationNewView notificationNewView, NotificationsBean notificationsBean, int dialogDismissFlag) {
						executeCMD_5_9_5(notificationNewView ,dialogDismissFlag);

					}

					@Override
					public void onShowTip(boolean flag) {
						executeCMD_5_9_5(null,0);
					}
				});

		// enabled is fixed here, before either dialog appears, from the current new-job setting;
		// missing user info or settings count as off.
		if (User.getInstance().getUserInfo() != null
				&& User.getInstance().getUserInfo().getNotificationSettings() !=null
				&&  User.getInstance().getUserInfo().getNotificationSettings().isNewJob()) {
			enabled = 0;
			NotificationNewUtils.getInstance().showNotificationNewView(mContext);
		} else {
			enabled = 1;

			NotificationNewUtils.getInstance().setAlertTip(mContext, getString(R.string.notification_title_text), getString(R.string.notification_tip_text), false);
		}
	}

	/****
	 * 保存 CMD
	 *
	 * @param notificationNewView
	 * @param dialogDismissFlag
	 */
	private void executeCMD_5_9_5(final NotificationNewView notificationNewView , int dialogDismissFlag){
		// The packet carries the enabled value and the dismiss flag; only a successful response
		// moves on to the profile refresh.
		OutPacketEntity5_9_5 mOutPacketEntity5_9_5 = new OutPacketEntity5_9_5(enabled,dialogDismissFlag);
		new CommonCMDTask<Object>(mContext, true, "", CMDType.CMD_5_9_5) {
			@Override
			public void onLogicSuccess(InPacketCommonEntity<Object> tInPacketCommonEntity) {
				if (tInPacketCommonEntity.getSuccess()) {
					executeCMD_2_1(notificationNewView);
				}
			}
		}.execute(new OutPacketBaseEntity[]{mOutPacketEntity5_9_5});

	}

	/**
	 * 更新用户资料
	 */
	private void executeCMD_2_1(final NotificationNewView notificationNewView) {
		OutPacketEntity2_1 mOutPacketEntity2_1 = new OutPacketEntity2_1();
		// On success the fresh profile replaces the stored one, the settings view is closed if
		// still open, and the title bar is refreshed only when the host is HomeActivity.
		User.getInstance().executeUpdateUserInfoCMD_2_1(getActivity(), true, new Request.CallBack<UserInfo>() {

			@Override
			public void onCallBack(boolean isSuccess, UserInfo mInPacketEntity2_1) {
				if (isSuccess) {
					User.getInstance().setUserInfo(mInPacketEntity2_1);
					if(notificationNewView != null && notificationNewView.isShowing()) {
						notificationNewView.dismiss();
					}

					if (getActivity() != null && getActivity() instanceof HomeActivity) {
						((HomeActivity) getActivity()).setAlertsTitleBar();
					}
					L.d(DEBUG_TAG, mInPacketEntity2_1);
				}
			}
		});
	}


	void markAllBoxRead() {
		// After a successful mark-all the list reloads; the inbox count is zeroed and the dialog
		// closed only when mOperationView exists.
		mMsgDataManager.markAsReadAll(mContext, new MsgDataManager.ResultReadAllCallBack() {
			@Override
			public void onResultReadAllCallBack(boolean isSuccess) {
				if (isSuccess) {
					reloadData();
					if (mOperationView != null) {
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
	 * 处理 Driver 信息 申请成为你的 driver.
	 */
	void doOwnDriverInfoOperation(final MsgItem item) {
		// Looks up the request's status by the message id; the decision dialog appears only when
		// the lookup succeeds.
		mMsgDataManager.ownDriverProgress(mContext, item.getId(), new MsgDataManager.ResultOwnDriverProgressCallBack() {
			@Override
			public void onResultProgressCallBack(boolean isSuccess, InPacketEntity3_4_3 entity) {
				if (isSuccess) {
					showOwnDriverDialog(item, entity);
				}
			}

			@Override
			public void onResultHandleRequestCallBack(boolean isSuccess) {

			}
		});

	}

	void showOwnDriverDialog(final MsgItem item, InPacketEntity3_4_3 inPacketEntity) {
		// A processed request shows a plain tip. A target status of "1" offers Agree and Decline;
		// any other status shows a plain tip.
		if (inPacketEntity.isProcessed()) {
			((HomeActivity) getActivity()).showTip(item.getTitle(),
					item.getMessage());
			return;
		}
		if ("1".equals(inPacketEntity.getTargetStatus())) {
			DialogUtils.createCommonDialog(mContext, item.getTitle(),
					item.getMessage(), "Agree", "Decline",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							doOwnDriverApprove(item, true);
						}
					},
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							doOwnDriverApprove(item, false);
						}
					}).show();
		} else {
			((HomeActivity) getActivity()).showTip(item.getTitle(),
					item.getMessage());
		}

	}

	void doOwnDriverApprove(final MsgItem item, final boolean isApprove) {
		// The decision is sent with the message's target id parsed as an int, not the message id
		// used for the status lookup.
		mMsgDataManager.handlerOwnDriverRequest(mContext, Integer.parseInt(item.getTargetId()),
				isApprove, new MsgDataManager.ResultOwnDriverProgressCallBack() {
					@Override
					public void onResultProgressCallBack(boolean isSuccess, InPacketEntity3_4_3 entity) {

					}

					@Override
					public void onResultHandleRequestCallBack(boolean isSuccess) {
						if (isSuccess) {
							showOwnDriverResultDialog(item, isApprove);
						}

					}
				});
	}

	void showOwnDriverResultDialog(MsgItem item, boolean isApprove) {
		// Approving also refreshes the user profile; both outcomes format their string resource
		// with the message title.
		if (isApprove) {
			((HomeActivity) getActivity()).updateUserInfo();
			((HomeActivity) getActivity()).showTip(
					item.getTitle(), String.format(mContext.getString(R.string.agree_own_driver_request),
							item.getTitle()));
		} else {
			((HomeActivity) getActivity()).showTip(String.format(mContext.getString(R.string.decline_own_driver_request),
					item.getTitle()));
		}

	}

	public MsgDataManager.ReadMsgCallBack getReadMsgCallBack() {
		return mReadMsgCallBack;
	}

	public void setReadMsgCallBack(MsgDataManager.ReadMsgCallBack mReadMsgCallBack) {
		this.mReadMsgCallBack = mReadMsgCallBack;
	}
	public void doSubscribe() {
		// Listens on the bus for RegisterPushEntity events; flag 7 refreshes the alerts title bar
		// on the main thread when the host is HomeActivity.
		Subscription subscription = RxBus.getInstance().tObservable(RegisterPushEntity.class)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<RegisterPushEntity>() {
					@Override
					public void call(RegisterPushEntity rxBusMsg) {
						if(rxBusMsg.getFlag() == 7){
							if (getActivity() != null && getActivity() instanceof HomeActivity) {
								((HomeActivity) getActivity()).setAlertsTitleBar();
							}
						}
					}
				});
		// The subscription is registered with the bus under this fragment as its key.
		RxBus.getInstance().addSubscription(this, subscription);
	}
	@Override
	public void onDestroy() {
		// Paired with registerReceiver; clearing the field lets a later registerReceiver call
		// register again.
		if (commentReceiver != null) {
			getActivity().unregisterReceiver(commentReceiver);
			commentReceiver = null;
		}
		super.onDestroy();
	}

}
