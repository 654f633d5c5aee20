/*
 * Lets the user attach photos as proof that the goods of a job were returned, then hands them back
 * to the calling screen. Tapping the grid's add cell checks camera permission and opens an image
 * picker. Each picked image has its EXIF location and time read, then is either stored as an
 * offline entry or uploaded through ImageDataManager. Finished entries gather in localJobsDataList
 * and signPicList until the batch count in localPicSize is reached, when setDataDeal turns them
 * into grid items in mediaList. mediaList and signPicList stay index-aligned across deletes and
 * drag reorders, and the confirm button returns picsEntity, which wraps signPicList, as the
 * activity result.
 */
package au.com.ixtenex.module.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.ImageDataManager;
import au.com.ixtenex.model.WaitingJobMarkerManager;
import au.com.ixtenex.model.firebase.FirebaseHandler;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity5_5_1;
import au.com.ixtenex.model.inpacket.base.JobSignPicsEntity;
import au.com.ixtenex.module.account.recordManager.utils.ScreenUtils;
import au.com.ixtenex.module.jobs.controller.UsePermissionManager;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.CallHelpView;
import au.com.ixtenex.view.JobStatusView;
import au.com.ixtenex.view.LoadingView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.UploadMorePhoto.FileQUtil;
import au.com.ixtenex.view.UploadMorePhoto.FullyGridLayoutManager;
import au.com.ixtenex.view.UploadMorePhoto.GridImageAdapter;
import au.com.ixtenex.view.UploadMorePhoto.GridSpacingItemDecoration;
import au.com.ixtenex.view.UploadMorePhoto.engine.GlideEngine;
import au.com.ixtenex.view.UploadMorePhoto.picture.PictureSelector;
import au.com.ixtenex.view.UploadMorePhoto.picture.config.PictureMimeType;
import au.com.ixtenex.view.UploadMorePhoto.picture.entity.LocalMedia;
import au.com.ixtenex.view.UploadMorePhoto.picture.listener.OnResultCallbackListener;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.network.netstate.SCNetStateReceiverManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ReturnNewActivity extends AbsBaseActivity {
	/**
	 * Intent extra keys: the job detail and the shift-job flag are read in frameworkInitBaseData,
	 * while RESULT_PICS_KEY and RESULT_PODUPLOADTYPE label the result that clickSingleSign sends
	 * back.
	 */
	public static final String JOBDETAILKEY = "ReturnNewActivity_JOBKEY";
	public static final String IMAGEPATHKEY = "ReturnNewActivity_imagePathKey";
	public static final String ISSHIFTJOBLKEY = "ReturnNewActivity_IsShiftJobKey";
	public static final String RESULT_PICS_KEY = "ReturnNewActivity.RESULT_PICS_KEY";
	public static final String RESULT_PODUPLOADTYPE = "ReturnNewActivity_podUploadTypeKey";
	/**
	 * Request codes passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	private static final int requestCallPhoneCode = 112;
	private static final int requestPermissionCamera = 100;
	/**
	 * The number and callType are set together by the help dialog and read later by
	 * callPhoneWithPermission and by the permission result, since a call can go through a
	 * permission prompt first.
	 */
	private String callNumber;
	private int callType;
	private LoadingView iv_Special;
	private GridImageAdapter mGridImageAdapter;
	private ItemTouchHelper mItemTouchHelper;
	/**
	 * Items shown in the grid, one per finished image or one video entry; its size limits how many
	 * more the picker may return.
	 */
	private List<LocalMedia> mediaList = new ArrayList<>();
	private InPacketEntity2_6_3 mJobDetail;
	private int fromImgView = 0;/*1 图片 2 视频*/
	/**
	 * Picker cap: 16 for images, set to 1 once a video entry is added, and set back to 16 on the
	 * next add tap after a video.
	 */
	private int maxSelectNum = 16;
	/**
	 * Number of entries the current picker result is expected to yield; a batch is flushed into
	 * the grid only when this many have arrived, and it drops by one for each failed upload.
	 */
	private int localPicSize = 0;
	private List<String> picturePaths = new ArrayList<>();
	private boolean mIsShiftJob;
	/**
	 * localJobsDataList holds only the current batch and is cleared on flush, while signPicList
	 * keeps every picture entry and mirrors mediaList index for index.
	 */
	private ArrayList<InPacketEntity2_3> localJobsDataList = new ArrayList<>();
	private ArrayList<InPacketEntity2_3> signPicList = new ArrayList<>();
	private JobSignPicsEntity picsEntity;

	private String videoPath = "";
	private String avatarfinalUrl = "";
	private boolean fromVideo;
	/**
	 * Counts setDataDeal calls within a batch, starting at -1 so the first call yields 0; it is
	 * reset to -1 after each flush.
	 */
	private AtomicInteger successIndex = new AtomicInteger(-1);
	/**
	 * EXIF values of the image being processed; they are overwritten for each image, so they must
	 * be read before the next image is handled.
	 */
	private String imageOriginLat = "";
	private String imageOriginLng = "";
	private String imageOriginTime = "";
	/**
	 * Loading dialog, created lazily by showDialog and nulled by dismissDialog, so the next show
	 * builds a fresh one.
	 */
	private Dialog mProgressDialog_Special = null;

	@InjectView(id = R.id.job_help_img)
	private ImageView jobHelpIv;
	//proof of delivery
	@InjectView(id = R.id.deliveringJobRecyclerView)
	private RecyclerView deliveringJobRecyclerView;
	@InjectView(id = R.id.returnLL)
	private LinearLayout returnLL;
	//点击按钮
	@InjectView(id = R.id.job_confirm_btn)
	private Button deliveriedBtn;

	/**
	 * The picker is opened only when the permission check reports granted, and its limit is what
	 * is left of maxSelectNum after the items already shown, e.g. 16 - 5 = 11.
	 */
	private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
		@Override
		public void onAddPicClick() {
			checkReturnCameraPermissions(new CheckReturnCameraListener() {
				@Override
				public void onCheckReturnCamera(boolean granted) {
					if (granted) {
						// After a video the cap was 1; restoring 16 here lets images be picked
						// again.
						if (fromVideo) {
							maxSelectNum = 16;
							mGridImageAdapter.setSelectMax(16);
						}
						PictureSelector.create(ReturnNewActivity.this)
								.openGallery(PictureMimeType.ofImage())
								.imageEngine(GlideEngine.createGlideEngine())
								.isWeChatStyle(true)
								.isUseCustomCamera(false)
								.maxSelectNum(maxSelectNum - mediaList.size())
								.maxVideoSelectNum(1)
								.isWithVideoImage(false)
								.videoMaxSecond(15)
								.isReturnEmpty(false)
								.setRequestedOrientation(1)
								.isPreviewImage(true)
								.isCamera(true)
								.isZoomAnim(true)
								.isEnableCrop(false)
								.isCompress(true)
								.isGif(true)
								.isOpenClickSound(false)
								.cutOutQuality(80)
								.minimumCompressSize(100)
								.forResult(new MyResultCallback(mGridImageAdapter));
					}
				}
			});
		}
	};

	@Override
	public void frameworkInitBaseData() {
		super.frameworkInitBaseData();
		// Read once here and used later by the help calls, by the offline-sign check in
		// addTakePicture and by the result intent.
		mJobDetail = (InPacketEntity2_6_3) getIntent().getSerializableExtra(JOBDETAILKEY);
		mIsShiftJob = getIntent().getBooleanExtra(ISSHIFTJOBLKEY, false);
	}

	@Override
	public void frameworkInitTitleBar() {
		super.frameworkInitTitleBar();
		mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, getString(R.string.return_job));
		deliveriedBtn.setText(mContext.getString(R.string.make_return));
	}

	@Override
	public void installViews() {
		super.installViews();
		initRecyclerView();
		initClickListener();
	}


	/**
	 * recyclerView
	 */
	private void initRecyclerView() {
		// The layout manager and the spacing decoration both use 4, so the 8dp gaps, converted to
		// pixels, match the column count.
		FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext,
				4, 1, false);
		this.deliveringJobRecyclerView.setLayoutManager(manager);
		this.deliveringJobRecyclerView.addItemDecoration(new GridSpacingItemDecoration
				(4, ScreenUtils.dip2px(mContext, 8), false));
		this.mGridImageAdapter = new GridImageAdapter(mContext, onAddPicClickListener);
		deliveringJobRecyclerView.setAdapter(mGridImageAdapter);
		mGridImageAdapter.setOnDelClickListenner(new GridImageAdapter.OnDelClickListener() {
			@Override
			public void onDelClick(int position, List<LocalMedia> data, int picType) {
				// mediaList and signPicList get one entry per image at the same time, so the same
				// index removes the same picture from both.
				mediaList.remove(position);
				signPicList.remove(position);
				/*判断集合大小，是否使用视频拍摄*/
				if (mediaList.size() > 0) {
					for (int i = 0; i < mediaList.size(); i++) {
						if (mediaList.get(i).getPath().contains(".jpg")) {
							fromImgView = 1;
						}
					}
				} else {
					fromImgView = 0;
				}
				// Rebinding from the removed position onward refreshes the positions of the items
				// that shifted left.
				mGridImageAdapter.notifyItemRemoved(position);
				mGridImageAdapter.notifyItemRangeChanged(position,  mediaList.size());
			}
		});

		// When the adapter holds exactly maxSelectNum items, the last position is not dragged; at
		// any other size every long-pressed holder starts a drag.
		mGridImageAdapter.setItemLongClickListener((holder, position, v) -> {
			//如果item不是最后一个，则执行拖拽
			int size = mGridImageAdapter.getData().size();

			if (size != maxSelectNum) {
				mItemTouchHelper.startDrag(holder);
			} else {
				if (holder.getLayoutPosition() != size - 1)
					mItemTouchHelper.startDrag(holder);
			}
		});
		// Drag only: movement is allowed in all four directions and the swipe flags are 0, so
		// onSwiped is never reached.
		mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
			@Override
			public boolean isLongPressDragEnabled() {
				return true;
			}

			@Override
			public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
				//首先回调的方法 返回int表示是否监听该方向
				if (viewHolder.getItemViewType() != 1) {
					// Items of view type 1 are not faded; all others are dimmed to 0.7 when their
					// flags are queried.
					viewHolder.itemView.setAlpha(0.7f);
				}
				int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;//拖拽
				int swipeFlags = 0;
				return makeMovementFlags(dragFlags, swipeFlags);
			}

			@Override
			public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
				try {
					int fromPosition = source.getAdapterPosition();
					int toPosition = target.getAdapterPosition();
					//不是最后一个item，都可以移动
					if (target.getItemViewType() != 1) {
						//交换资源
						if (fromPosition < toPosition) {
							// Adjacent swaps walk the item to its target, e.g. from 1 to 3:
							// swap(1,2) then swap(2,3), leaving the others shifted back one;
							// signPicList gets the same swaps so it stays aligned with the grid
							// data.
							for (int i = fromPosition; i < toPosition; i++) {
								Collections.swap(mGridImageAdapter.getData(), i, i + 1);
								Collections.swap(signPicList, i, i + 1);
							}
						} else {
							for (int i = fromPosition; i > toPosition; i--) {
								Collections.swap(mGridImageAdapter.getData(), i, i - 1);
								Collections.swap(signPicList, i, i - 1);
							}
						}
						mGridImageAdapter.notifyItemMoved(fromPosition, toPosition);
					}
				} catch (Exception ignored) {
					ignored.printStackTrace();
				}
				// Returns true even when the target is of type 1 and nothing was moved.
				return true;
			}

			@Override
			public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
			}
		});
		mItemTouchHelper.attachToRecyclerView(deliveringJobRecyclerView);
	}

	private void initClickListener(){
		deliveriedBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirmation needs at least one grid item; the result itself is built only after
				// the dialog is confirmed.
				if(mediaList.size()==0){
					showTip("Please add pictures.");
					return;
				}
				setDeliveringJobDialog(getString(R.string.make_return),"I confirm I have returned all the goods.");
			}
		});
		jobHelpIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCallHelpDialog();

			}
		});
	}
	private void showCallHelpDialog() {
		final CallHelpView callHelpView = new CallHelpView(mContext);
		callHelpView.setCallHelpListener(new CallHelpView.CallHelpClickListener() {
			@Override
			public void onCallClick(int type) {
				if (type == 0) {// pickup contact
					// The callType field uses its own codes: 0 is support, 1 is pickup and 2 is
					// arrival.
					ReturnNewActivity.this.callType = 1;
					callNumber = mJobDetail.getPickupAddress().getContactNumber();
					showCallPhoneDialog();
				} else if (type == 1) {// arrival contact
					ReturnNewActivity.this.callType = 2;
					callNumber = mJobDetail.getArrivalAddress().getContactNumber();
					showCallPhoneDialog();
				} else if (type == 2) {// support
					ReturnNewActivity.this.callType = 0;
					// The support number is trimmed, and a missing one becomes an empty string
					// rather than null.
					callNumber = mJobDetail.getSupportNumber() != null ? mJobDetail.getSupportNumber().trim() : "";
					showCallPhoneDialog();
				} else if (type == 3) {// knowledge base
					Uri uri = Uri.parse(UrlConstant.KNOWLEDGEBASEURL);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
				// The help view is closed after any choice, including types not handled above.
				callHelpView.dismiss();
			}
		});
		callHelpView.show();
	}

	public void showCallPhoneDialog() {
		// A blank number shows an invalid-number dialog instead of calling.
		if (!Utils.isBlankStr(callNumber)) {
			callPhoneWithPermission();
		} else {
			CommonDialog commonDialog = DialogUtils.createCommonDialog(mContext, getString(R.string.call),
					getString(R.string.invalid_mobile_number), null);
			commonDialog.setConfirmButton(getString(R.string.ok));
			commonDialog.show();
		}
	}

	/**
	 * Support calls pass 0 in place of the job id, and only arrival-contact calls pass "1" as the
	 * last argument; if the permission check does not pass, no call dialog is opened here.
	 */
	void callPhoneWithPermission() {
		if (UsePermissionManager.getInstance().checkCallPhonePermission(this, requestCallPhoneCode)) {
			Utils.callPhoneDialog(ReturnNewActivity.this, callNumber,
					callType == 0 ? 0 : mJobDetail.getId(), callType == 2 ? "1" : "0");
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only denials are handled here; a grant leads to no immediate action from this method.
		if (!Utils.verifyPermissions(grantResults)) {
			if (permissions.length == 0) {
				return;
			}
			boolean isNeverAsk = false;
			// A denied permission for which no rationale should be shown is treated as permanently
			// denied, the "don't ask again" case.
			for (String permission : permissions) {
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
					if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
						isNeverAsk = true;
					}
				}
			}
			// 权限请求失败，且已选中“不再提示”选项
			if (isNeverAsk) {
				if (requestCode == requestPermissionCamera) {
					Utils.showPermissionNeverAskDilalog(this, getString(R.string.enable_camera_or_storage_access_title),
							StringUtils.formatAppName(getString(R.string.enable_camera_or_storage_access_msg)));
				} else if (requestCode == 101) {
					Utils.showPermissionNeverAskDilalog(this, getString(R.string.enable_photo_or_storage_access_title),
							StringUtils.formatAppName(getString(R.string.enable_photo_or_storage_access_msg)));
				} else if (requestCode == requestCallPhoneCode) {
					// For the call code the call dialog is still shown with the stored number and
					// type.
					Utils.callPhoneDialog(ReturnNewActivity.this, callNumber,
							callType == 0 ? 0 : mJobDetail.getId(), callType == 2 ? "1" : "0");
				}
			}
		}
	}

	/**
	 * Callback for checkReturnCameraPermissions; the flag passed is isCheckedCameraPermission,
	 * which is always true by the time the listener is reached.
	 */
	public static interface CheckReturnCameraListener {
		public void onCheckReturnCamera(boolean flag);
	}

	/**
	 * 获取相机权限
	 */
	private boolean isCheckedCameraPermission = false;

	public void checkReturnCameraPermissions(CheckReturnCameraListener listener) {
		// Once the flag is set and the camera permission is held, later taps call the listener
		// with true.
		// When a request has to be made, the listener is not called for this tap, so the picker
		// opens on the next tap.
		if (isCheckedCameraPermission && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				|| ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
			listener.onCheckReturnCamera(isCheckedCameraPermission);
			return;
		}
		isCheckedCameraPermission = true;
		// From API 33 only CAMERA is checked; on API 23–32 the check is the same, but
		// requestCameraPermissions also asks for storage access; below 23 there are no runtime
		// permissions and the listener is called at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				requestCameraPermissions();
			} else {
				listener.onCheckReturnCamera(isCheckedCameraPermission);
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 表示6.0以上的手机机型
			if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				requestCameraPermissions();
			} else {
				listener.onCheckReturnCamera(isCheckedCameraPermission);
			}
		} else {// 表示6.0以下的手机机型
			listener.onCheckReturnCamera(isCheckedCameraPermission);
		}
	}

	void requestCameraPermissions() {
		// Both branches of each rationale test issue the same request, so the rationale result
		// doesn't change what is asked.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.CAMERA},
						requestPermissionCamera);
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.CAMERA},
						requestPermissionCamera);
			}
		} else {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) &&
					ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
					ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.CAMERA,
								Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE},
						requestPermissionCamera);
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.CAMERA,
								Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE},
						requestPermissionCamera);
			}
		}
	}

	/**
	 * Receives picker results. Videos record their file path, and images are added one by one
	 * through addTakePicture.
	 */
	private class MyResultCallback implements OnResultCallbackListener<LocalMedia> {
		private WeakReference<GridImageAdapter> mAdapterWeakReference;

		public MyResultCallback(GridImageAdapter adapter) {
			super();
			this.mAdapterWeakReference = new WeakReference<>(adapter);
		}

		@Override
		public void onResult(List<LocalMedia> result) {
			// Set before any entry is added, so addSignImage and the upload callbacks know when
			// the whole pick has arrived.
			localPicSize = result.size();
			for (LocalMedia media : result) {
				if (media.getMimeType().equals("video/mp4")) {
					if (!TextUtils.isEmpty(media.getPath())) {
						videoPath = media.getPath();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
							if (videoPath.startsWith("content://")) {
								File tmpFile = FileQUtil.uriToFileApiQ(getContext(), Uri.parse(videoPath));
								videoPath = tmpFile.getAbsolutePath();
							} else {
								videoPath = media.getPath();
							}
						} else {
							videoPath = media.getPath();
						}
					}
				} else if (media.getMimeType().startsWith("image/")) {
					// The compressed copy is preferred when present, but EXIF is read from the
					// real path.
					String picPath = !TextUtils.isEmpty(media.getCompressPath()) ? media.getCompressPath() : media.getRealPath();
					picturePaths.add("" + picPath);
					// Reset first, so an image whose EXIF read throws is not tagged with the
					// previous image's values.
					imageOriginLat = "";
					imageOriginLng = "";
					imageOriginTime = "";
					try {
						ExifInterface ei = new ExifInterface(media.getRealPath());
						//获取图片坐标
						imageOriginLat = ei.getAttribute(ExifInterface.TAG_GPS_LATITUDE) != null ? ei.getAttribute(ExifInterface.TAG_GPS_LATITUDE) : "0";
						imageOriginLng = ei.getAttribute(ExifInterface.TAG_GPS_LONGITUDE) != null ? ei.getAttribute(ExifInterface.TAG_GPS_LONGITUDE) : "0";
						if (!Utils.isBlankStr(ei.getAttribute(ExifInterface.TAG_DATETIME))) {
							// When both coordinates are "0" the time is converted to the dash
							// format; with real coordinates the raw EXIF string is kept as is.
							if (imageOriginLat.contentEquals("0") && imageOriginLng.contentEquals("0")) {
								imageOriginTime = Utils.formatDateFromPattern("yyyy:MM:dd HH:mm:ss", ei.getAttribute(ExifInterface.TAG_DATETIME), "yyyy-MM-dd HH:mm:ss");
							} else {
								imageOriginTime = ei.getAttribute(ExifInterface.TAG_DATETIME);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Called per image after its EXIF fields are set, since the offline path reads
					// those fields right away and the upload path captures them when it starts.
					addTakePicture(picPath);
				}
			}
		}

		@Override
		public void onCancel() {
			Log.i("ReturnNewActivity", "PictureSelector Cancel");
		}
	}

	public void showDialog(String title) {
		if (mProgressDialog_Special == null) {
			mProgressDialog_Special = new Dialog(mContext, R.style.CommonDialogStyle);
			iv_Special = new LoadingView(mContext);
			mProgressDialog_Special.setContentView(iv_Special);
			mProgressDialog_Special.setCancelable(false);
		}
		// The animation is restarted on every show, including when the dialog is reused.
		iv_Special.start();
		mProgressDialog_Special.show();
	}


	public void dismissDialog() {
		if (mProgressDialog_Special != null) {
			mProgressDialog_Special.dismiss();
			mProgressDialog_Special = null;
		}
	}

	/**
	 * returnedSuccess success
	 * @param picsHashEntity
	 */
	void returnedSuccess(InPacketEntity5_5_1 picsHashEntity) {
		// Shift jobs only refresh the shift list and push the next status; other jobs also clear
		// the waiting marker, publish the pics entity when one is given and publish the job with
		// its status set to 3. Both paths announce a route change and close the screen.
		if (mIsShiftJob) {
			EventBusUtils.sendShiftJobRefreshNotice();
			EventBusUtils.sendJobNextPush(mJobDetail.getId(), JobStatusView.JobViewStatus.RUNNER_COMPLETE);
		} else {
			WaitingJobMarkerManager.getInstance().makeJobWaitingComplete(mJobDetail.getId());
			EventBusUtils.sendJobNextPush(mJobDetail.getId(), JobStatusView.JobViewStatus.RUNNER_COMPLETE);
			if (picsHashEntity != null) {
				EventBusUtils.sendScanedPickedUp(picsHashEntity);
			}
			EventBusUtils.sendCurrentJobChange();
			mJobDetail.setStatus(3);
			EventBusUtils.sendScanedPickedUp(mJobDetail);
		}
		EventBusUtils.sendRouteJobChanged();
		finish();
	}

	/********************complete dialog************************/
	private void setDeliveringJobDialog(String title, String info) {
		// Only the confirm button has a listener; cancel passes none.
		CommonDialog commonDialog = DialogUtils.createCommonDialog(mContext, title, info, getString(R.string.confirm),
				getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						clickSingleSign();

					}
				},
				null);
		commonDialog.show();
	}

	public void clickSingleSign() {
		// The pictures go back to the caller through the result intent; this screen sends nothing
		// itself, and the upload type is fixed at 2.
		Intent intent = new Intent();
		intent.putExtra(RESULT_PICS_KEY,picsEntity);
		if (mJobDetail != null) {
			intent.putExtra("JobDetailDataKey", mJobDetail);
		}
		intent.putExtra(RESULT_PODUPLOADTYPE, 2);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * add picture when click taking picture
	 * @param pic_filePath
	 */
	private void addTakePicture(String pic_filePath) {
		// With no network, or with Firebase offline signing on for a job that has a guid, the
		// image stays local as an offline entry; otherwise it is uploaded, without the loading
		// dialog.
		if (!SCNetStateReceiverManager.isNetworkAvailable()) {
			showDialog("");
			addOfflineImage(pic_filePath);
		} else {
			if (FirebaseHandler.getInstance().isOfflineSignOk() && !Utils.isBlankStr(mJobDetail.getGuid())) {
				showDialog("");
				addOfflineImage(pic_filePath);
			} else {
				uploadImage(pic_filePath, false);
			}
		}
	}


	private void addOfflineImage(String pic_filePath) {
		InPacketEntity2_3 picEntity = new InPacketEntity2_3();
		picEntity.setFilePath(pic_filePath);
		picEntity.setThumbnail(pic_filePath);
		// The local path doubles as the thumbnail, which setDataDeal uses as the grid item's path.
		picEntity.setOfflineWorking(true);
		picEntity.setImageOriginLat(imageOriginLat);
		picEntity.setImageOriginLng(imageOriginLng);
		picEntity.setImageOriginTime(imageOriginTime);
		addSignImage(picEntity);
	}

	private void addSignImage(InPacketEntity2_3 picEntity) {
		dismissDialog();
		localJobsDataList.add(picEntity);
		signPicList.add(picEntity);
		// Flush only once the whole batch is here, e.g. with 3 picked the first two calls only
		// add, and the third creates or refreshes picsEntity and runs setDataDeal three times.
		if (localJobsDataList.size() >= localPicSize) {
			if (picsEntity == null) {
				picsEntity = new JobSignPicsEntity(signPicList);
			}
			picsEntity.setPicList(signPicList);
			// The loop re-reads the size on each pass; the call that reaches the threshold clears
			// the list, which ends the loop.
			for (int i = 0; i < localJobsDataList.size(); i++) {
				setDataDeal(false);
			}
		}
	}

	public void uploadImage(final String cameraFileRealPath, final boolean video) {
		final String originLat = imageOriginLat;
		final String originLng = imageOriginLng;
		final String originTime = imageOriginTime;
		ImageDataManager.getInstance().executeUploadFile(this, true, true, cameraFileRealPath, new Request.CallBack<InPacketEntity2_3>() {
			@Override
			public void onCallBack(boolean result, final InPacketEntity2_3 imgEntity) {
				if (result) {
					if (!video) {
						if (imgEntity != null) {
							// These values are captured when the upload starts, so they belong
							// to this image.
							imgEntity.setImageOriginLat(originLat);
							imgEntity.setImageOriginLng(originLng);
							imgEntity.setImageOriginTime(originTime);
							localJobsDataList.add(imgEntity);
							signPicList.add(imgEntity);
						}
						// signPicList spans all batches, so this test can pass before the current
						// batch is complete; the flush below is still gated by the batch list.
						if(signPicList.size()>=localPicSize){
							if (picsEntity == null) {
								picsEntity = new JobSignPicsEntity(signPicList);
							}
							picsEntity.setPicList(signPicList);
						}
						if (localJobsDataList.size() >= localPicSize) {
							for (int i = 0; i < localJobsDataList.size(); i++) {
								setDataDeal(false);
							}
						}
					} else {
						setDataDeal(true);
					}
				} else if (!video) {
					showTip("Photo upload failed.");
					// A failed image shrinks the expected batch, e.g. with 3 picked and 2 already
					// uploaded, 3 becomes 2 and those two are flushed now.
					localPicSize--;
					if (picsEntity == null && !signPicList.isEmpty()) {
						picsEntity = new JobSignPicsEntity(signPicList);
					}
					if (localJobsDataList.size() >= localPicSize) {
						for (int i = 0; i < localJobsDataList.size(); i++) {
							setDataDeal(false);
						}
					}
				}
			}
		});
	}

	public void setDataDeal(boolean isVideo) {
		if (!isVideo) {//图片
			// Each call raises successIndex; the call for which successIndex + 1 reaches
			// localPicSize turns the batch into grid items, e.g. with 3 images the index goes 0,
			// 1, 2 and the flush happens on the third call.
			if ((successIndex.incrementAndGet() + 1) >= localPicSize) {
				for (int i = 0; i < localJobsDataList.size(); i++) {
					final LocalMedia media = new LocalMedia();
					media.picStatus = 1;
					media.setSignMediaId(localJobsDataList.get(i).getId());
					media.setPath(localJobsDataList.get(i).getThumbnail() + "");
					mediaList.add(media);
				}
				// Batch state is reset here so the next pick starts a new batch.
				fromVideo = false;
				fromImgView = 1;
				mGridImageAdapter.setList(mediaList);
				mGridImageAdapter.notifyDataSetChanged();
				localJobsDataList.clear();
				picturePaths.clear();
				localPicSize = 0;
				successIndex.set(-1);
			}

		} else {
			// The video entry uses avatarfinalUrl as its path and caps the grid at one item.
			fromVideo = true;
			fromImgView = 2;
			final LocalMedia media = new LocalMedia();
			media.picStatus = 1;
			media.setMimeType("video/mp4");
			media.setPath(avatarfinalUrl);
			mediaList.add(media);
			maxSelectNum = 1;
			mGridImageAdapter.setSelectMax(maxSelectNum);
			mGridImageAdapter.setList(mediaList);
			mGridImageAdapter.notifyDataSetChanged();
		}
		// Runs after every call, whether or not the batch was flushed.
		dismissDialog();
	}
}
