/*
 * Shows one job in its picking-up stage and drives the pickup screen: the pickup address, the
 * expected pickup time, calls to contacts, and the confirm step. The job detail arrives through
 * the arguments set by newInstance. onCreate reads it, and initViews then binds views from it.
 * Choosing a time updates the screen and sends CMD 2.8.5. Confirm checks GPS and location
 * permissions, stops any waiting job through JobWaitingController, and then opens
 * PickUpScanActivity. The item-number path sends CMD 2.8.2 and, on success, posts job events and
 * notifies the CallBack. EventBus registration spans onCreate to onDestroy so that dispute pushes
 * can rebind the confirm button.
 */
package au.com.ixtenex.module.jobs.state;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.WaitingJobMarkerManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_2;
import au.com.ixtenex.model.inpacket.InPacketEntity5_1;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_2;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_5;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_1;
import au.com.ixtenex.model.view.DisputePushEntity;
import au.com.ixtenex.module.jobs.controller.JobWaitingController;
import au.com.ixtenex.module.jobs.controller.UsePermissionManager;
import au.com.ixtenex.module.scan.PickUpScanActivity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.SystemUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.ViewUtils;
import au.com.ixtenex.util.map.LocationHelper;
import au.com.ixtenex.view.AddressTypeDescView;
import au.com.ixtenex.view.CallHelpView;
import au.com.ixtenex.view.CircleMarginBtnView;
import au.com.ixtenex.view.CommonAddressView;
import au.com.ixtenex.view.EstimatedTimeView;
import au.com.ixtenex.view.JobStatusView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import de.greenrobot.event.EventBus;

public class PickingupRunnerFragment extends BaseFragment{

    AddressTypeDescView addressTypeDescView;

	private CircleMarginBtnView changeTimeBtnView;
	private CircleMarginBtnView setTimeBtnView;
	private TextView adjustTimeTv;
	/**
	 * The job being shown. It is null only when the fragment has no arguments; in that case the
	 * address and time sections stay unfilled and confirm does nothing.
	 */
	private InPacketEntity2_6_3 mJobDetail;
	/**
	 * Holds the last chosen pickup time as a "yyyy-MM-dd HH:mm:ss" string, the same text sent in
	 * the 2.8.5 packet.
	 */
	private String estimatedTime;
	private ImageView helpIV;

	private CommonAddressView addressView;//pickup address info

	private Button confirm;

	private CallBack mCallBack;

	/**
	 * callNumber and callType are always set together just before showCallPhoneDialog. callType 1
	 * means the pickup contact, 2 the arrival contact and 0 the support number; the dial helpers
	 * read both.
	 */
	private String callNumber;
	private int callType;
	private ScrollView scrollContainerInfo;

	private View containerView;
	/**
	 * Suffix appended to the job id to form a per-job preference key. For example, job 42 gives
	 * "42expectedPickupTimeKey", which records that the picker was already opened automatically
	 * for that job.
	 */
	private final String expectedPickupTimeKey = "expectedPickupTimeKey";

	/**
	 * Stores the detail under "InPacketEntity2_6_3", the exact key onCreate reads back. Keeping it
	 * in the arguments lets it survive fragment recreation.
	 */
	public static PickingupRunnerFragment newInstance(InPacketEntity2_6_3 jobDetail) {
		PickingupRunnerFragment fragment = new PickingupRunnerFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("InPacketEntity2_6_3", jobDetail);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration is paired with the unregister in onDestroy and is what lets
		// onEvent(DisputePushEntity) receive pushes.
		EventBus.getDefault().register(this);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mJobDetail = (InPacketEntity2_6_3) bundle.getSerializable("InPacketEntity2_6_3");
			L.d(DEBUG_TAG, "mJobDetail=", mJobDetail);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_pickingup_runner, container,
				false);

		initViews(rootView);

		return rootView;
	}

	public void initViews(ViewGroup rootView) {
		containerView = ViewUtils.getView(rootView, R.id.view_container);
		// Returning true consumes every touch on the container, so taps do not fall through to
		// views beneath this fragment.
		containerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return true;
			}
		});
		scrollContainerInfo = ViewUtils.getView(rootView, R.id.scroll_container_info);
		addressView = ViewUtils.getView(rootView, R.id.pickingup_address_view);

		changeTimeBtnView = ViewUtils.getView(rootView, R.id.change_time_view);
		setTimeBtnView = ViewUtils.getView(rootView, R.id.set_time_view);
		adjustTimeTv = ViewUtils.getView(rootView, R.id.adjust_time_tv);
		changeTimeBtnView.setText("Update");
		setTimeBtnView.setText("Set");

		helpIV = ViewUtils.getView(rootView, R.id.pickup_help_img);
		confirm = ViewUtils.getView(rootView, R.id.confirm);
		// With a pickup time already set, the formatted time shows and Set is hidden. Without one,
		// only Set shows, and Update stays hidden until setEstimatedTimeV reveals it.
		if (mJobDetail != null && !Utils.isBlankStr(mJobDetail.getExpectedPickupTime())) {
			adjustTimeTv.setVisibility(View.VISIBLE);
			setTimeBtnView.setVisibility(View.GONE);
			adjustTimeTv.setText(Utils.formatPpostDate(mJobDetail.getExpectedPickupTime()));
		} else {
			adjustTimeTv.setVisibility(View.GONE);
			setTimeBtnView.setVisibility(View.VISIBLE);
			changeTimeBtnView.setVisibility(View.GONE);
		}
		changeTimeBtnView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				showDateDialog();
			}
		});
		setTimeBtnView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				showDateDialog();
			}
		});

		setConfirmClick();
		
		helpIV.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				showCallHelpDialog();
			}
		});

		// The address section is bound only when a pickup address exists; otherwise the view keeps
		// its layout defaults.
		if (mJobDetail != null && mJobDetail.getPickupAddress() != null) {
			Address pickupAddress = mJobDetail.getPickupAddress();

			addressView.setAddressTypeInfo(true, pickupAddress.getCategoryDesc(), pickupAddress.getCategory());
			addressView.setCompanyName(pickupAddress.getCompanyName());
			addressView.setAddressDetail(Utils.formatAddrStreet(pickupAddress) + "\n" +
				Utils.formatAddrSuburb(pickupAddress));
			addressView.setContactInfo(pickupAddress.getContactName(),
				pickupAddress.getShowedNumber());
			
			addressView.setContactInfoClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callType = 1; /* Call pickup person */
					callNumber = mJobDetail.getPickupAddress().getContactNumber();
					showCallPhoneDialog();
				}
			});
			addressView.setAddressTypeClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAddressTypeDescDialog();
				}
			});
			addressView.clickSkipToRoute(mJobDetail);
		}

		initScrollBottom();
		// For "gonow" jobs with no pickup time, the picker opens once per job, 500 ms after
		// layout. The flag is written after the dialog is shown, so later visits skip it. If
		// SharePrefUtils.get() is null, the picker is not opened automatically.
		if (mJobDetail != null && "gonow".equals(mJobDetail.getCategory())
			&& Utils.isBlankStr(mJobDetail.getExpectedPickupTime())) {
			if (SharePrefUtils.get() != null) {
				if (!SharePrefUtils.get().getBoolean(mJobDetail.getId() + expectedPickupTimeKey, false)) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							showDateDialog();
							if (SharePrefUtils.get() != null) {
								SharePrefUtils.get().setBoolean(mJobDetail.getId() + expectedPickupTimeKey,
									true);
							}

						}
					}, 500);
				}
			}

		}

	}



	void initScrollBottom() {
		// The 200 ms delay lets the scroll view lay out its content before scrolling to the
		// bottom; scrolling earlier could stop short.
		new Handler().postDelayed(new Runnable() {
			@Override public void run() {
				scrollContainerInfo.fullScroll(ScrollView.FOCUS_DOWN);
			}
		}, 200);
	}

	void showAddressTypeDescDialog(){
		// Created lazily on first tap and reused for later taps.
		if(addressTypeDescView == null){
			addressTypeDescView = new AddressTypeDescView(getActivity());
		}
		addressTypeDescView.show();
	}


	void showCallHelpDialog() {
		final CallHelpView helpView = new CallHelpView(mContext);
		helpView.setCallHelpListener(new CallHelpView.CallHelpClickListener() {
			@Override
			public void onCallClick(int type) {
				// Help option mapping: 0 is the pickup contact (callType 1), 1 is the arrival
				// contact (callType 2), 2 is the trimmed support number, or "" when absent
				// (callType 0), and 3 opens the knowledge base URL. The help view is dismissed
				// after any type, including unmatched ones.
				if (type == 0) {
					callNumber = mJobDetail.getPickupAddress().getContactNumber();
					callType = 1;
					showCallPhoneDialog();
				} else if (type == 1) {
					callNumber = mJobDetail.getArrivalAddress().getContactNumber();
					callType = 2;
					showCallPhoneDialog();
				} else if (type == 2) {
					callNumber = mJobDetail.getSupportNumber() != null ?
							mJobDetail.getSupportNumber().trim() : "";
					callType = 0;
					showCallPhoneDialog();
				} else if (type == 3) {
					Uri uri = Uri.parse(UrlConstant.KNOWLEDGEBASEURL);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}

				helpView.dismiss();
			}
		});
		helpView.show();
	}

	/**
	 * Request code passed to the call-permission check so that a permission result can be told
	 * apart from location requests.
	 */
	public static final int requstPhonePermissionCode = 111;

	public void showCallPhoneDialog() {
		// A blank number, including the "" set for a missing support number, shows an
		// invalid-number dialog instead of dialling.
		if (!StringUtils.isBlank(callNumber)) {
			callPhoneWithPermission();

		} else {
			CommonDialog dialog = DialogUtils.createCommonDialog(mContext, getString(R.string.call),
					getString(R.string.invalid_mobile_number), null);
			dialog.setConfirmButton(getString(R.string.ok));
			dialog.show();
		}
	}

	void callPhoneWithPermission() {
		if (UsePermissionManager.getInstance().checkCallPhonePermission(getActivity(),
				requstPhonePermissionCode)) {
			// Support calls (callType 0) pass 0 in place of the job id. The last argument is "1"
			// only for the arrival contact and "0" otherwise; for example, callType 2 sends the
			// job id and "1". Dialling happens only when the permission check returns true.
			Utils.callPhoneDialog(mContext, callNumber, callType == 0 ? 0 : mJobDetail.getId(),
					callType == 2 ? "1" : "0");
		}
	}

	/**
	 * Dials with the same arguments as callPhoneWithPermission but skips the permission check.
	 */
	public void callPhone() {
		Utils.callPhoneDialog(mContext, callNumber, callType == 0 ? 0 : mJobDetail.getId(),
				callType == 2 ? "1" : "0");
	}

	public void setConfirmClick() {
		// Resets the background and rebinds the listener; it is called both from initViews and
		// after a dispute push.
		confirm.setBackgroundResource(R.drawable.background_button);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mJobDetail) {
					checkInfoConfirm();
				}
			}
		});
	}

	/**
	 * Gate order: GPS must be on first. On Android Q and above, fine, coarse and background
	 * location are all required. From M up to Q, fine and coarse are required. Below M there is no
	 * runtime check. Any missing piece returns without starting delivery.
	 */
	void checkInfoConfirm() {
		if (!SystemUtils.isOpenGPS(mContext)) {
			Utils.showNotSetLocationServer(getActivity());
			return;
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION)
						!= PackageManager.PERMISSION_GRANTED
						|| ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION)
						!= PackageManager.PERMISSION_GRANTED
						|| ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
						!= PackageManager.PERMISSION_GRANTED) {
					LocationHelper.getInstance().requestPermissionsForOperation(getActivity());

					// On Q and above, the permission request is paired with a dialog asking for
					// always-allow access; the M branch only requests.
					Utils.showPermissionNeverAskDilalog(getActivity(),
						getActivity().getResources().getString(R.string.enable_location_access_title),
						StringUtils.formatAppName(getActivity().getResources().getString(R.string.enable_job_location_always_allow_msg)));
					return;
				}
			} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION)
						!= PackageManager.PERMISSION_GRANTED
						|| ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION)
						!= PackageManager.PERMISSION_GRANTED) {
					LocationHelper.getInstance().requestPermissionsForOperation(getActivity());
					return;
				}
			}
		}

		showStartDeliverDialog();
	}

	// Continues the start-delivery flow once the location permission request returns
	public void onRequestPermissionsResult(int requestCode) {
		// Only the location request code resumes the flow; any other code is ignored.
		if (requestCode == LocationHelper.REQUEST_LOCATION_PERMISSION_CODE) {
			showStartDeliverDialog();
		}
	}

	/**
	 * 开始判断运单是否可以 Deliver Dialog
	 */
	void showStartDeliverDialog() {
		// A positive id means some job, possibly a different one, is in the waiting state.
		// Delivery starts only after stopping that wait succeeds; a failed stop leaves the screen
		// as it is.
		final int waitingJobId = WaitingJobMarkerManager.getInstance().getJobWaitingId();
		if (waitingJobId > 0) {
			JobWaitingController controller = new JobWaitingController(getActivity(),
					WaitingJobMarkerManager.getInstance().isShiftJobWaiting());
			controller.setWaitingJobListener(new JobWaitingController.WaitingJobListener() {
				@Override
				public void onWaitingListener(boolean isWaiting, boolean isSuccess) {
					if (isSuccess) {
						// The local waiting flag is cleared only when the job that was waiting is
						// this one.
						if (waitingJobId == mJobDetail.getId()) {
							mJobDetail.setWaiting(false);
						}
						startDelivery();
					}
				}

                @Override
                public void onCallNumber(String callNumber, int callType) {

                }
            });
			// The stop request needs only the job id, so a bare entity carrying just that id is
			// sent.
			InPacketEntity2_6_3 jobInfo = new InPacketEntity2_6_3();
			jobInfo.setId(waitingJobId);
			controller.stopWaiting(jobInfo);
		} else {
			startDelivery();
		}
	}

	void startDelivery() {
		// Passes the whole job detail to the scan screen under "PickUpScanActivityJobDetailKey".
		Bundle bundle = new Bundle();
		bundle.putSerializable("PickUpScanActivityJobDetailKey", mJobDetail);
		jumpTo(PickUpScanActivity.class, bundle);
	}

	/**
	 * 录入并验证 ITEM NUMBER
	 */
	void checkItemNumber(int itemNumber) {
		// A count of 0 is rejected with a tip. A count that differs from getSameAddressItemNum
		// asks for confirmation first, and a matching count is sent at once with DataManager's
		// current coordinates. For example, if 3 is expected and 2 is entered, the dialog shows 2
		// and 3, and Yes sends 2.
		if (itemNumber == 0) {
			mContext.showTip(getString(R.string.enter_valid_number));
		} else if (itemNumber != mJobDetail.getSameAddressItemNum()) {
			inputItemNumNotMatcher(itemNumber);
		} else {
			double latitude = DataManager.getInstance().getLatitude();
			double longitude = DataManager.getInstance().getLongitude();
			executeStartDeliverCMD_2_8_2(mJobDetail.getId(), itemNumber, latitude, longitude);
		}

	}

	void inputItemNumNotMatcher(final int itemNumber) {
		// The format arguments are the entered count, then the expected count. No has a null
		// listener and only closes the dialog.
		DialogUtils.createCommonDialog(mContext, getString(R.string.item_not_matcher_title),
				String.format(getString(R.string.item_not_matcher_msg), itemNumber,
						mJobDetail.getSameAddressItemNum()),
				Utils.getString(R.string.yes), Utils.getString(R.string.no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						double latitude = DataManager.getInstance().getLatitude();
						double longitude = DataManager.getInstance().getLongitude();
						executeStartDeliverCMD_2_8_2(mJobDetail.getId(), itemNumber,
								latitude, longitude);
					}
				}, null).show();
	}

	/**
	 * EventBus handler for dispute pushes; it re-applies the confirm button's background and click
	 * behaviour.
	 */
	public void onEvent(DisputePushEntity entity) {
		setConfirmClick();
	}

	/**
	 * 选择时间弹出时间选择器
	 */
	void showDateDialog() {
		// Skips the picker when the fragment is detached or its activity is finishing, since the
		// dialog needs a live activity.
		if (getActivity() != null && !getActivity().isFinishing()) {
			final EstimatedTimeView estimatedTimeView = new EstimatedTimeView(getActivity(),
					getString(R.string.estimated_pick_up_time_title));
			estimatedTimeView.setEstimatedTimeClickListener(
					new EstimatedTimeView.EstimatedTimeClickListener() {
						@Override
						public void onEstimateTimeClick(final long sureTime, boolean isCancel) {
							// Update is disabled while the picker is open and re-enabled on any
							// outcome, confirm or cancel, which prevents stacked pickers.
							changeTimeBtnView.setClickable(true);
							if (!isCancel) {
								// When an arrival time exists and Utils.isChooseDateOutArrivelDate
								// returns true for the chosen time, the picker closes and a yes/no
								// dialog appears. Yes applies the time anyway, and No discards it.
								// Outside taps cannot dismiss that dialog.
								if (!Utils.isBlankStr(mJobDetail.getArrivalTime())) {
									if (Utils.isChooseDateOutArrivelDate(
											Utils.formatDateLongToString(sureTime,"yyyy-MM-dd HH:mm:ss"),
											mJobDetail.getArrivalTime())) {
										estimatedTimeView.dismiss();
										CommonDialog confirm
												= DialogUtils.createCommonDialog(getActivity(),
												getString(R.string.ppost_name), getString(R.string
												.etaCannotLaterThanDropOffTime),
												getString(R.string.yes),
												getString(R.string.no),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														setEstimatedTimeV(sureTime);
													}
												}, null);
										confirm.setCanceledOnTouchOutside(false);
										confirm.show();
										return;
									}
								}
								estimatedTimeView.dismiss();
								setEstimatedTimeV(sureTime);
							} else {
								estimatedTimeView.dismiss();
							}
						}
					});
			changeTimeBtnView.setClickable(false);
			estimatedTimeView.show();
		}

	}

    void setEstimatedTimeV(long sureTime) {
		// The screen is updated before the request is sent, so the shown time changes whatever the
		// server replies.
		String time = Utils.formatPpostDate(sureTime);
		setTimeBtnView.setVisibility(View.GONE);
		adjustTimeTv.setVisibility(View.VISIBLE);
		adjustTimeTv.setText(time);
		changeTimeBtnView.setVisibility(View.VISIBLE);
		estimatedTime = Utils.formatDateLongToString(sureTime,"yyyy-MM-dd HH:mm:ss");
		// The 2.8.5 request is sent only when formatting produced non-empty text.
		if (estimatedTime != null && !"".equals(estimatedTime)) {
			executeExpectedTime(estimatedTime, false);
		}
	}

	/**
	 * 选择时间之后 打开默认时间-后台更新
	 */
	void executeExpectedTime(String time, final boolean isClick) {
		// The packet carries the job id, the new pickup time and the job's existing expected
		// arrival time. The success handler is empty, so a reply changes nothing on screen.
		OutPacketEntity2_8_5 packet = new OutPacketEntity2_8_5(mJobDetail.getId(), time,
				mJobDetail.getExpectedArrivalTime());
		new CommonCMDTask<InPacketEntity2_8_2>(this, CMDType.CMD_2_8_5) {

			@Override
			public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_2> result) {
			}
		}.execute(packet);
	}

	public void setCallBack(CallBack callBack) {
		// Optional listener, used only after a successful 2.8.2 start-delivery reply.
		mCallBack = callBack;
	}

	/**
	 * 开始派送请求开始派送CMD:2.8.2
	 */
	private void executeStartDeliverCMD_2_8_2(final int jobId, final int itemNum,
			final double latitude, final double longitude) {
		// The coordinates are those read from DataManager when the item count was accepted, not
		// refreshed at send time.
		OutPacketEntity2_8_2 packet = new OutPacketEntity2_8_2(jobId, itemNum, latitude, longitude);
		new CommonCMDTask<InPacketEntity2_8_2>(this, true, true, CMDType.CMD_2_8_2) {

			@Override
			public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_2> result) {

				// On success: a push moves the job to DELIVERING, the plan is told of the pickup
				// time, the current-job change is announced, and only then is the callback invoked
				// with the reply.
				EventBusUtils.sendJobNextPush(jobId, JobStatusView.JobViewStatus.DELIVERING);
				EventBusUtils.sendJobPlanDataChange(mJobDetail.getExpectedPickupTime());
				EventBusUtils.sendCurrentJobChange();

				L.d(DEBUG_TAG, "开始递送成功", result);
				if (mCallBack != null) {
					mCallBack.onStartDeliver(result.getResult());
				}
			}
		}.execute(packet);
	}

	/**
	 * 开始派送监听
	 */
	public interface CallBack {
		void onStartDeliver(InPacketEntity2_8_2 result);
	}

	/**
	 * Dispute
	 */
	public void showDisputeDialog() {
		// Confirmation wrapper: OK sends the 5.1 dispute request, and Cancel only closes.
		DialogUtils.createCommonDialog(mContext, getString(R.string.dispute),
				getString(R.string.start_dispute), getString(R.string.ok),
				getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startJobDispute();
					}
				}, null).show();
	}

	public void startJobDispute() {
		OutPacketEntity5_1 packet = new OutPacketEntity5_1(mJobDetail.getId());

		// Uses the activity, not the fragment, as the task owner. Beyond the base class handling,
		// the reply is read but not used.
		new CommonCMDTask<InPacketEntity5_1>(getActivity(), CMDType.CMD_5_1) {

			@Override
			public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_1> result) {
				super.onLogicSuccess(result);
				InPacketEntity5_1 entity = result.getResult();

			}
		}.execute(packet);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters to match the onCreate registration, so pushes stop reaching a destroyed
		// fragment.
		EventBus.getDefault().unregister(this);
	}

}
