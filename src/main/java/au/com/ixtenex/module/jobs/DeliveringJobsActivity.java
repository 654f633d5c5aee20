/*
 * Runs the drop-off screen, where a driver marks the parcels at one arrival address and then
 * records proof of delivery or a return. installViews loads every job and item for the same
 * drop-off address, from command CMD_5_5_3 or, when offline, built from the single job detail.
 * initAllScanItemsData flattens that into allItems, the master list; searchItems is the filtered
 * view the list shows, and mSameDropOffJobs mirrors each item's picked and scanned flags. Items
 * are marked by camera barcode scans (onScanCodeSuccess, reportScanResult, addNewScanItem) or by a
 * list switch (onSwitchChange). The footer button then starts a signature, photo, leave-at-door or
 * return flow. Its result is submitted online through ScanCodeDataManager, sent through
 * FirebaseHandler, or saved locally for later upload.
 */
package au.com.ixtenex.module.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import au.com.elredor.BarcodeScannerProcessor;
import au.com.elredor.CameraSource;
import au.com.elredor.CameraSourcePreview;
import au.com.elredor.GraphicOverlay;
import au.com.ixtenex.R;
import au.com.ixtenex.adapter.DeliveringJobInfoAdapter;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.ScanCodeDataManager;
import au.com.ixtenex.model.WaitingJobMarkerManager;
import au.com.ixtenex.model.firebase.FirebaseHandler;
import au.com.ixtenex.model.firebase.SignatureFirebaseEntity;
import au.com.ixtenex.model.firebase.SignatureFirebaseImageLocationAndTimeEntity;
import au.com.ixtenex.model.firebase.SignatureFirebaseItemNumberEntity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_11;
import au.com.ixtenex.model.inpacket.InPacketEntity5_5_1;
import au.com.ixtenex.model.inpacket.InPacketEntity5_5_3;
import au.com.ixtenex.model.inpacket.base.JobSignPicsEntity;
import au.com.ixtenex.model.offline.OfflineDataHandler;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_3;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_11;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_5_1_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_5_3;
import au.com.ixtenex.model.scan.JobBarcodes;
import au.com.ixtenex.model.scan.JobScanned;
import au.com.ixtenex.model.scan.ScanItem;
import au.com.ixtenex.model.scan.ScanSamePickupJobItem;
import au.com.ixtenex.model.scan.ScanSamePickupNumberItem;
import au.com.ixtenex.model.view.ScanCodeItemEntity;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.common.JobCommentActivity;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.jobs.controller.UsePermissionManager;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.module.scan.PickUpScanActivity;
import au.com.ixtenex.module.signature.SignatureActivity;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.ListDuplicateUtils;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.audio.FileHelper;
import au.com.ixtenex.util.statusBar.StatusBarUtil;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.view.CallHelpView;
import au.com.ixtenex.view.CommonVerticalDialogView;
import au.com.ixtenex.view.DeliveringJobInfoView;
import au.com.ixtenex.view.JobNotSafeToLeaveView;
import au.com.ixtenex.view.JobSignatureSelectView;
import au.com.ixtenex.view.JobSignatureSignView;
import au.com.ixtenex.view.JobStatusView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.PickUpItemUnFinishReasonView;
import au.com.ixtenex.view.PickUpScanInfoView;
import au.com.ixtenex.view.PickUpScanResultView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.dtr.zxing.utils.BeepManager;
import com.google.gson.reflect.TypeToken;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.network.netstate.SCNetStateReceiverManager;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 交付扫描界面，（扫描是否需要用数据库存储，看暂时只是用一次，使用内里暂存）
 *
 */
public class DeliveringJobsActivity extends AbsBaseActivity implements BarcodeScannerProcessor.ScanBarcodeSuccessListener, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Intent extra key for the serialized job detail. frameworkInitBaseData reads it, and it is
     * put back into the bundle when the screen reopens itself after a camera permission grant.
     */
    public static final String JOBDETAILKEY = "DropOffScanActivityJobDetailKey";
    /**
     * Intent extra key for the shift-job flag; the flag only changes which events returnedSuccess
     * posts and is passed on to ReturnNewActivity.
     */
    public static final String ISSHIFTJOBLKEY = "DeliveringJobsActivityIsShiftJobKey";
    /**
     * Intent extra key for the delivery type int. Types 0, 1 and 4 take the delivery path through
     * footBtnClickListener and the completion handlers; any other value takes the return path.
     */
    public static final String DELIVERYTYPE = "DeliveringJobsActivityDeliveryType";
    /**
     * Intent extra key for the faraway reason text, which is copied into every completion entity
     * before it is stored or sent.
     */
    public static final String FARAWAYREASON = "DeliveringJobsActivityFarawayReason";
    /**
     * Injected by id from the activity layout; it is the parent that the scan result overlay is
     * added to.
     */
    @InjectView(id = R.id.content_flayout)
    private FrameLayout contentFlayout;

    /**
     * Holds mInfoView. setScanCloseOrOpenInfoView changes its top margin to show or hide the
     * camera preview above it.
     */
    @InjectView(id = R.id.content_info_layout)
    private LinearLayout contentInfoLayout;
    @InjectView(id = R.id.mlkscan_flayout)
    private FrameLayout mlkScanFLayout;
    @InjectView(id = R.id.mlk_preview_view)
    private CameraSourcePreview preview;
    @InjectView(id = R.id.graphic_overlay)
    private GraphicOverlay graphicOverlay;
    /**
     * Created lazily by createCameraSource. It is reset to null when starting the preview fails,
     * so the next cameraScanResume builds a new one.
     */
    private CameraSource cameraSource = null;
    /**
     * Kept across preview restarts. createCameraSource registers this activity as its success
     * listener each time it runs.
     */
    private BarcodeScannerProcessor scannerProcessor;
    private DeliveringJobInfoView mInfoView;
    private JobNotSafeToLeaveView mNotSafeToLeaveView;
    /**
     * True when the recipient signed by name, or when a signing screen returned a reason note. Set
     * false for the photo, leave-at-door and return paths, and copied into the signature entity.
     */
    private boolean signatureIsSign;
    /**
     * Result of SignatureActivity or of the CMD_2_3 upload. An id above 0 means the image already
     * exists on the server, and doMakeDeliveried falls back to this id when no picture list is
     * present.
     */
    private InPacketEntity2_3 mSignatureResult;
    private JobSignatureSignView mSignatureSignView;
    // 未完成原因
    private String mUnFinishedReason;
    PickUpItemUnFinishReasonView mReasonView;
    /**
     * Created on first use in showSignatureDialog with saveImagePath; its camera or gallery result
     * is handled in the final else branch of onActivityResult.
     */
    private PickPictureController mPickPictureController;
    // 是否是shift Job
    private boolean mIsShiftJob;
    // 交付类型
    private int mDeliveryType = 0;
    /**
     * Starts as an empty string but is overwritten by getStringExtra, which yields null when the
     * extra is absent.
     */
    private String farawayReason = "";
    /**
     * Set from the ID check result, with a default of true when the extra is missing; while true,
     * getSignatureDataInfo leaves out the recipient category.
     */
    private boolean isId = false;
    /**
     * Read from each signing or return result intent, with a default of 0.
     */
    protected int podUploadType;
    /**
     * Copied as it stands into each signature entity built by getSignatureDataInfo.
     */
    private boolean proofMissing;
    private boolean contactLess;
    /**
     * Set from the LeaveAtDoorActivity result and used as the entity reason for delivery type 1;
     * makeContactlessDeliverySignature clears it at its start.
     */
    private String leaveAtDoorReason;
    /**
     * Master item list, one entry per parcel number across all same-address jobs.
     * initAllScanItemsData rebuilds it, and setIndexScanItem reorders it after a change.
     */
    protected List<ScanCodeItemEntity> allItems = new ArrayList<>();
    // 过滤显示的
    protected List<ScanCodeItemEntity> searchItems = new ArrayList<>();
    // 是否显示surface yes or no
    protected boolean isHasSurface = false;
    // 扫描对焦区域
    protected Rect mCropRect = null;
    // 相机使用
    private final int requestScanPermissionCamera = 99;
    /**
     * Request code for the not-safe-to-leave reason picker; onActivityResult writes the picked
     * text into mNotSafeToLeaveView.
     */
    public final int requestNotSafeLeaveReasonCode = 140;
    //签名
    private final int signatureJobRequestCode = 150;
    // leave at the door
    private final int leaveAtDoorRequestCode = 151;
    //未成功原因request code
    private final int returnRequestCode = 152;
    //人身信息上传
    private final int uploadIdJobRequestCode = 153;
    /**
     * Null until the first job list arrives from the server or from initOfflineSameAddressData.
     * footBtnClickListener, backWithScanItems and the signature senders check it for null before
     * use.
     */
    private InPacketEntity5_5_3 mSameDropOffJobs;
    /**
     * True while the scanner panel is collapsed and the camera is not used. installViews restores
     * it from the preference "closeScanKey" with a default of true, and setScanCloseOrOpenInfoView
     * saves it back.
     */
    boolean isScanClose = false;
    /**
     * Set true in onPause.
     */
    boolean isOnPaused = false;
    /**
     * Overlay that shows each scan result. While it is visible, onScanCodeSuccess ignores new
     * barcodes.
     */
    private PickUpScanResultView scanResultView;
    private BeepManager beepManager;
    /**
     * Top margin in dp given to the item list while the scanner is open; Utils.dipToPixels
     * converts it before it is applied.
     */
    protected final int scanInfoMargin = 320;
    /**
     * Gate for scan callbacks. onScanCodeSuccess clears it, and only a tap on the result overlay
     * sets it back, so each scan must be acknowledged before the next one counts.
     */
    private boolean isReadyIdentify = true;
    public boolean isGuideViewFlag = true;
    protected ArrayList<InPacketEntity2_3> signPicList = new ArrayList<>();
    private InPacketEntity2_6_3 mJobDetail;
    /**
     * Picture list returned by the signing or return screens. A first picture with an id above 0
     * tells makeContactlessDeliverySignature that the images were already uploaded.
     */
    private JobSignPicsEntity mSignPicsEntity;
    private String searchKeyword;
    /**
     * Becomes true after the first reported scan. From then on, the drop-off button and the exit
     * dialog first send the barcode log through doScanAllInfoDelivery.
     */
    private boolean isScanFlag = false;
    /**
     * Recipient name sent as the signature name: "N/A" when no signature is required, blank for
     * photo proof, otherwise typed or returned by a signing screen.
     */
    private String signatureCopy;
    private String signatureReason;
    /**
     * Category returned by a signing screen when it reports a reason note; it is sent as text only
     * for delivery types 0 and 4 when isId is false.
     */
    private int recipientCategory;
    /**
     * Target file for a photo taken as proof, fixed in installViews from the app pictures
     * directory and a timestamp.
     */
    String saveImagePath;
    /**
     * Log of every barcode reported on this screen, including repeats and unknown codes, each with
     * a scanned flag and time. Duplicates are removed by ListDuplicateUtils.delRepeat only when it
     * is sent.
     */
    protected List<JobBarcodes> jobBarcodesList = new ArrayList<>();

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        if (User.getInstance().getUserInfo() != null) {
            if (Boolean.TRUE.equals(User.getInstance().getUserInfo().isDemoMode())) {
                StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.blue_test_job_bg));
            } else {
                StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.c3_main_color));
            }
        }
        // Types 0 and 4 share the "making delivery" title, type 1 shows leave at door, and every
        // other type shows the return title.
        if (mDeliveryType == 0 || mDeliveryType == 4) {
            // makingDelivery
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, R.string.making_delivery, false, User.getInstance().getUserInfo() != null ? Boolean.TRUE.equals(User.getInstance().getUserInfo().isDemoMode()) : false);
        } else if (mDeliveryType == 1) {
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, getString(R.string.leave_at_door), false, User.getInstance().getUserInfo() != null ? Boolean.TRUE.equals(User.getInstance().getUserInfo().isDemoMode()) : false);
        } else {
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, getString(R.string.return_job), false, User.getInstance().getUserInfo() != null ? Boolean.TRUE.equals(User.getInstance().getUserInfo().isDemoMode()) : false);
        }
        mNaviBarView.setRightBtnType(NaviBarView.ImageType.COMMENT);
        mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (User.hasLogin()) {
                    if (mJobDetail != null) {
                        // Marks the job's comments as read before opening them, so the unread
                        // count is cleared even if the comment screen is left at once.
                        Utils.setReadCommentNum(mJobDetail.getComments(), mJobDetail.getId());
                        JobCommentActivity.open(mContext, mJobDetail.getId(), mJobDetail.getStatus() == 1, mJobDetail);
                    }
                } else {
                    // A logged-out user is sent to login instead of the comment screen.
                    jumpTo(LoginActivity.class);
                }
            }
        });
        mNaviBarView.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through backWithScanItems, so a driver who has picked items must
                // confirm before leaving.
                backWithScanItems();
            }
        });
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        mJobDetail = (InPacketEntity2_6_3) getIntent().getSerializableExtra(JOBDETAILKEY);
        mIsShiftJob = getIntent().getBooleanExtra(ISSHIFTJOBLKEY, false);
        mDeliveryType = getIntent().getIntExtra(DELIVERYTYPE, 0);
        farawayReason = getIntent().getStringExtra(FARAWAYREASON);
    }

    @Override
    public void installViews() {
        super.installViews();
        mlkScanFLayout.setVisibility(View.VISIBLE);
        // The name uses the yyyyMMddHHmmss pattern of the install time, so one path is fixed per
        // screen instance and reused for every photo taken here.
        saveImagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "/images" + File.separator + Utils.formatDateLongToString(System.currentTimeMillis(), "yyyyMMddHHmmss") + ".png";
        mInfoView = new DeliveringJobInfoView(DeliveringJobsActivity.this, mContext, mDeliveryType);
        contentInfoLayout.addView(mInfoView);
        beepManager = new BeepManager(DeliveringJobsActivity.this);
        if (SharePrefUtils.get() != null) {
            isScanClose = SharePrefUtils.get().getBoolean("closeScanKey", true);
        }
        // Passing true skips closeScan, because no preview has been started yet at this point.
        if (isScanClose) {
            setScanCloseOrOpenInfoView(true);
        }
        initScanResultView();
        //添加同一收件的
        if (mJobDetail != null) {
            // With no job detail nothing is loaded, and allItems stays empty until a later load.
            doGetSameDeliverJobs(mJobDetail.getId(), true);
        }
    }

    void initScanResultView() {
        // Creates the hidden result overlay. A tap on it hides it again and reopens the scan gate.
        scanResultView = new PickUpScanResultView(this);
        scanResultView.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanResultView.setViewGone();
                isReadyIdentify = true;
            }
        });
        scanResultView.setVisibility(View.GONE);
        contentFlayout.addView(scanResultView);
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        mInfoView.setTopToucherListener(new PickUpScanInfoView.TopToucherListener() {
            @Override
            public void onTouch(int gesture) {
                // Gesture 0 toggles the panel, gesture 1 only collapses it, and gesture 2 only
                // expands it. Each path that opens the scanner first clears the search, so scan
                // results show in the full list.
                if (gesture == 0) {
                    isScanClose = !isScanClose;
                    if (!isScanClose) {
                        //主动打开清楚搜索
                        clearSearch();
                    }
                    setScanCloseOrOpenInfoView(false);
                } else if (gesture == 1) {
                    if (!isScanClose) {
                        isScanClose = true;
                        setScanCloseOrOpenInfoView(false);
                    }
                } else if (gesture == 2) {
                    //自动展开收起
                    if (isScanClose) {
                        isScanClose = false;
                        clearSearch();
                        setScanCloseOrOpenInfoView(false);
                    }
                }
            }
        });
        mInfoView.setDropedOffClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a scan has happened, the barcode log is sent first and footBtnClickListener
                // runs only after that command succeeds; otherwise the button goes straight to the
                // footer flow.
                if (isScanFlag) {
                    doScanAllInfoDelivery(false);
                } else {
                    footBtnClickListener();
                }
            }
        });
        mInfoView.setHelpClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示dialog
                showCallHelpDialog();
            }
        });
        mInfoView.setDropOffItemOperationListener(new DeliveringJobInfoAdapter.DropOffItemOperationListener() {
            @Override
            public void onSwitchDropOff(boolean isChecked, String number) {
                // Switch changes arrive with the parcel number rather than a list position,
                // because the list may be showing filtered clones.
                onSwitchChange(isChecked, number);
            }

            @Override
            public void onAddressExpand(String number) {
                onAddressExpandedChange(number);
            }
        });
        mInfoView.setOnSearchListener(new PickUpScanInfoView.SearchListener() {
            @Override
            public void onSearchListener(String searchKeyword) {
                DeliveringJobsActivity.this.searchKeyword = searchKeyword;
                searchItems();
            }
        });
    }

    void searchItems() {
        // A blank keyword restores the full list, and four or more characters filter it. One to
        // three characters change nothing, so the list keeps its previous state; for example,
        // typing "AB1" leaves the list as it was and "AB12" filters it.
        if (Utils.isBlankStr(searchKeyword)) {
            searchItems.clear();
            searchItems.addAll(allItems);
            updatePickUpScanInfoView(-1);
        } else if (searchKeyword.length() >= 4) {
            //查询
            searchInAllItems();
            updatePickUpScanInfoView(-1);
        }
    }

    void searchInAllItems() {
        // Tests each entry of allItems with isSearchMatched and adds the clone of each match. The
        // clone keeps its index i in allItems as both its old and current position.
        searchItems.clear();
        ScanCodeItemEntity item;
        ScanCodeItemEntity curItem;
        for (int i = 0; i < allItems.size(); i++) {
            item = allItems.get(i);
            if (item.isSearchMatched(searchKeyword)) {
                curItem = item.cloneSelfDataEntity();
                curItem.setOldPosition(i);
                curItem.setCurrentPosition(i);
                searchItems.add(curItem);
            }
        }
    }

    /**
     * 清除搜索条件
     */
    void clearSearch() {
        // Acts only when the input box or the stored keyword still holds text, so opening the
        // scanner with no search does not redraw the list.
        if (!Utils.isBlankStr(mInfoView.getInputText()) || !Utils.isBlankStr(searchKeyword)) {
            searchKeyword = null;
            mInfoView.clearInput();
            searchItems.clear();
            searchItems.addAll(allItems);
            updateDropOffScanInfoView(-1);
        }
    }

    void updatePickUpScanInfoView(int position) {
        // Position -1 is passed by the search paths; addNewScanItem passes the index where the
        // picked item was reinserted.
        mInfoView.fillData(mSameDropOffJobs, allItems, searchItems, position);
    }

    /**
     * 显示联系地址dialog
     */
    void showCallHelpDialog() {
        // Offers four actions: index 0 calls the pickup contact with callType 1, index 1 the
        // arrival contact with callType 2, index 2 the trimmed support number with callType 0, and
        // index 3 opens the knowledge base link in a viewer.
        CallHelpView callHelpView = new CallHelpView(mContext);
        callHelpView.setCallHelpListener(new CallHelpView.CallHelpClickListener() {
            @Override
            public void onCallClick(int index) {
                if (index == 0) {
                    //联系发件人
                    callType = 1;
                    callNumber = mJobDetail.getPickupAddress().getContactNumber();
                    showCallPhoneDialog();
                } else if (index == 1) {
                    //联系收件人
                    callType = 2;
                    callNumber = mJobDetail.getArrivalAddress().getContactNumber();
                    showCallPhoneDialog();
                } else if (index == 2) {
                    // support 支持电话
                    callType = 0;
                    // A missing support number becomes an empty string, which showCallPhoneDialog
                    // treats as invalid.
                    callNumber = mJobDetail.getSupportNumber() != null ? mJobDetail.getSupportNumber().trim() : "";
                    showCallPhoneDialog();
                } else if (index == 3) {
                    //knowledgebase
                    Uri uri = Uri.parse(UrlConstant.KNOWLEDGEBASEURL);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
                callHelpView.dismiss();
            }
        });
        callHelpView.show();
    }

    @Override
    protected void onResume() {
        // Runs on every resume; after the first call, checkCameraPermissions goes straight to
        // cameraScanResume, which does nothing while the panel is collapsed.
        super.onResume();
        checkCameraPermissions();
    }

    /**
     * isScanClose==true 为关闭状态，即扫描窗口为不可扫描状态
     */
    void setScanCloseOrOpenInfoView(boolean isFirst) {
        // Collapsed gives the list the whole frame with margin 0. Open pushes the list down by 320
        // dp to reveal the preview and starts the camera via the permission check. The state is
        // saved either way.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (isScanClose) {
            if (!isFirst) {
                closeScan();
            }
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            //打开
            layoutParams.setMargins(0, Utils.dipToPixels(mContext, scanInfoMargin), 0, 0);
            checkCameraPermissions();
        }
        contentInfoLayout.setLayoutParams(layoutParams);
        contentFlayout.invalidate();
        mInfoView.setArrowStatus(isScanClose);
        if (SharePrefUtils.get() != null) {
            SharePrefUtils.get().setBoolean("closeScanKey", isScanClose);
        }
    }

    //相机使用
    boolean isCheckedCameraPremission = false;

    /**
     * 初始化检查相机使用权限
     */
    void checkCameraPermissions() {
        // Only the first call checks or requests the permission; every later call assumes the
        // check was done and resumes scanning directly.
        if (isCheckedCameraPremission) {
            cameraScanResume();
            return;
        }
        isCheckedCameraPremission = true;
        // Before Android M, camera access is granted at install time, so scanning starts without a
        // runtime request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查是否有使用相机的权限
            int checkSelfPermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                //没有权限,进行权限申请
                requestCameraPermissions();
            } else {
                cameraScanResume();
            }
        } else {
            cameraScanResume();
        }
    }

    void requestCameraPermissions() {
        // Both branches request only CAMERA with code 99; the result arrives in
        // onRequestPermissionsResult.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this.getContext(), Manifest.permission.CAMERA) && ActivityCompat.shouldShowRequestPermissionRationale(this.getContext(), Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions((this.getContext()), new String[]{Manifest.permission.CAMERA}, requestScanPermissionCamera);
        } else {
            ActivityCompat.requestPermissions((this.getContext()), new String[]{Manifest.permission.CAMERA}, requestScanPermissionCamera);
        }
    }

    void cameraScanResume() {
        // A collapsed panel never starts the camera. The first open creates and starts the source,
        // and later calls only restart the preview on the existing source.
        if (isScanClose) {
            return;
        }
        if (cameraSource == null || preview == null) {
            createCameraSource();
            startCameraSource();
        } else {
            restartScan();
        }
    }

    private void createCameraSource() {
        // Reuses an existing source and processor. The listener is set again on each call so scan
        // callbacks reach this activity.
        if (cameraSource == null) {
            cameraSource = new CameraSource(this, graphicOverlay);
        }

        if (scannerProcessor == null) {
            scannerProcessor = new BarcodeScannerProcessor(this);
        }
        scannerProcessor.setScanBarcodeSuccessListener(this);
        try {
            cameraSource.setMachineLearningFrameProcessor(scannerProcessor);
        } catch (RuntimeException e) {
            Log.e(DEBUG_TAG, "Can not create image processor: ", e);
        }
    }

    private void startCameraSource() {
        if (cameraSource != null) {
            try {
                if (preview == null) {
                    Log.d(DEBUG_TAG, "resume: Preview is null");
                }
                if (graphicOverlay == null) {
                    Log.d(DEBUG_TAG, "resume: graphOverlay is null");
                }
                preview.start(cameraSource, graphicOverlay);
            } catch (IOException e) {
                Log.e(DEBUG_TAG, "Unable to start camera source.", e);
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    @Override
    public void onScanCodeSuccess(final List<Barcode> barcodes) {
        // Drops callbacks while a result is shown or not yet acknowledged; the gate closes before
        // any barcode is handled, so frames that arrive quickly after one another are reported
        // once.
        if (!isReadyIdentify || scanResultView.getVisibility() == View.VISIBLE) {
            return;
        }
        isReadyIdentify = false;
        final int codeLength = barcodes.size();
        final String[] barcodeArr = new String[codeLength];
        for (int i = 0; i < barcodes.size(); i++) {
            barcodeArr[i] = barcodes.get(i).getDisplayValue();
        }
        if (codeLength == 0) {
            return;
        }
        // A single barcode is reported at once. With several, a dialog lists their display values
        // and only the tapped one is reported; for example, two codes A and B give a two-button
        // list, and tapping B reports B.
        if (codeLength == 1) {
            reportScanResult(barcodeArr[0]);
            return;
        }
        //选择一个二维码
        final CommonVerticalDialogView verticalDialogView = new CommonVerticalDialogView(this, getString(R.string.scan_result_title), getString(R.string.select_scanned_multiple_barcodes), barcodeArr);
        verticalDialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int index) {
                verticalDialogView.dismiss();
                final String barcode = barcodeArr[index];
                reportScanResult(barcode);
            }
        });
        verticalDialogView.show();
    }

    void reportScanResult(final String barcode) {
        // ScanCodeDataManager classifies the barcode against allItems. All four outcomes are
        // logged in jobBarcodesList, but only ScanSuccess later marks an item picked.
        PickUpScanActivity.ScanCodeStatus scanCodeStatus = ScanCodeDataManager.getInstance().getScanResultStatus(allItems, barcode);
        if (scanCodeStatus == PickUpScanActivity.ScanCodeStatus.ScanSuccess) {
            //成功  有声音，绿色扫描结果遮盖层,添加包裹
            ScanCodeItemEntity resultItem = ScanCodeDataManager.getInstance().getScanResultItem(allItems, barcode);
            beepManager.buildMediaPlayer(true);
            // A result item with a sequence shows that sequence beside the barcode; otherwise only
            // the barcode is shown.
            if (Utils.isBlankStr(resultItem.getSeq())) {
                scanResultView.scanSuccess(barcode);
            } else {
                scanResultView.scanSeqSuccess(resultItem.getSeq(), barcode);
            }
            if (resultItem != null) {
                // Logged with scanned true and the item's own date, unlike the unknown-code
                // branches, which use the current time.
                jobBarcodesList.add(new JobBarcodes(barcode, true, resultItem.getDate()));
            }
        } else if (scanCodeStatus == PickUpScanActivity.ScanCodeStatus.ScanReapeat) {
            //启用  有声音  绿色扫描结果遮盖层  提示已完成扫描,添加包裹
            ScanCodeItemEntity resultItem = ScanCodeDataManager.getInstance().getScanResultItem(allItems, barcode);
            beepManager.buildMediaPlayer(true);
            if (Utils.isBlankStr(resultItem.getSeq())) {
                scanResultView.scanSuccess(barcode);
            } else {
                scanResultView.scanSeqSuccess(resultItem.getSeq(), barcode);
            }
            if (resultItem != null) {
                // A repeat scan shows the same green result but is logged with scanned false and
                // does not change the item again.
                jobBarcodesList.add(new JobBarcodes(barcode, false, resultItem.getDate()));
            }
        } else if (scanCodeStatus == PickUpScanActivity.ScanCodeStatus.NoPickUpItems) {
            //失败，没有扫描到结果，有声音，红色扫描遮盖层，提示包裹不存在于拣货清单中
            beepManager.buildMediaPlayer(false);
            scanResultView.scanError(barcode);
            // An unknown code reloads the same-address job list without a progress dialog;
            // initAllScanItemsData keeps the flags already set on this screen.
            doGetSameDeliverJobs(mJobDetail.getId(), false);
            String scanTime = Utils.formatDateLongToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            jobBarcodesList.add(new JobBarcodes(barcode, false, scanTime));
        } else {
            //失败，没有扫描到结果，有声音，红色扫描遮盖层
            beepManager.buildMediaPlayer(false);
            scanResultView.scanError(barcode);
            String scanTime = Utils.formatDateLongToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            jobBarcodesList.add(new JobBarcodes(barcode, false, scanTime));
        }
        beepManager.playBeepSoundAndVibrate();
        // Stops the preview while the result is shown. After 1000 ms the item is marked (for
        // ScanSuccess only) and the preview restarts; the overlay stays until it is tapped.
        preview.stop();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scanCodeStatus == PickUpScanActivity.ScanCodeStatus.ScanSuccess) {
                    addNewScanItem(barcode);
                }
                restartScan();
            }
        }, 1000);
        // From here on, leaving or finishing first sends the barcode log.
        isScanFlag = true;
    }

    void restartScan() {
        // Restarts the preview on the existing source. Any failure releases and clears the source,
        // so a later cameraScanResume recreates it.
        if (cameraSource != null) {
            try {
                preview.start(cameraSource, graphicOverlay);
            } catch (Exception e) {
                e.printStackTrace();
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    /**
     * 获取同一客户姓名下的jobs
     *
     * @param jobId
     */
    void doGetSameDeliverJobs(final int jobId, boolean isShowDialog) {
        // Offline with a known arrival address, types 0, 1, 2 and 4 build the list locally from
        // the job detail. Type 3, or a missing address, still goes to the network command.
        if (!SCNetStateReceiverManager.checkIsNetworkAvailable(getContext()) && mJobDetail != null && mJobDetail.getArrivalAddress() != null) {
            if (mDeliveryType == 0 || mDeliveryType == 1 || mDeliveryType == 2 || mDeliveryType == 4) {
                initOfflineSameAddressData();
                return;
            }
        }
        OutPacketEntity5_5_3 searchdrop = new OutPacketEntity5_5_3(jobId);
        // isShowDialog decides whether the command shows a progress dialog; the first load shows
        // one and the reload after an unknown scan does not.
        new CommonCMDTask<InPacketEntity5_5_3>(mContext, isShowDialog, "", CMDType.CMD_5_5_3) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_5_3> commonObj) {
                super.onLogicSuccess(commonObj);
                TypeToken<InPacketEntity5_5_3> tt = new TypeToken<InPacketEntity5_5_3>() {
                };
                // The reply is parsed from resultStr into the job list; a null parse leaves the
                // previous list in place.
                mSameDropOffJobs = SCJSONUtil.jsonStrToEntity(commonObj.resultStr, InPacketEntity5_5_3.class);
                if (mSameDropOffJobs != null) {
                    operationScanDropOffAddressInfo(mSameDropOffJobs);
                }
            }
        }.execute(searchdrop);
    }

    void addNewScanItem(String number) {
        // Marks the first item whose number matches the barcode, or whose non-empty ref equals it
        // or passes isAuPostCode. The item is moved to the slot chosen by setIndexScanItem, the
        // search filter is reset to the full list, and the flags are mirrored into
        // mSameDropOffJobs.
        boolean isAllPickUp = false;
        ScanCodeItemEntity item;
        for (int i = 0; i < allItems.size(); i++) {
            item = allItems.get(i);
            if (item.getNumber().equals(number) || (StringUtils.isNotEmpty(item.getRef()) && (item.getRef().equals(number) || ScanCodeDataManager.getInstance().isAuPostCode(number, item.getRef())))) {
                //找到一个
                int iIndex;
                item.setPicked(true);
                item.setScanned(true);
                allItems.remove(item);
                iIndex = ScanCodeDataManager.getInstance().setIndexScanItem(item, allItems);
                initSearchData();
                setSamePickedUpJob(item);
                updatePickUpScanInfoView(iIndex);
                break;
            }
        }
        int iNowNum = ScanCodeDataManager.getInstance().getPickedItemsNum(allItems);
        // The footer shows "all picked" only when the picked count equals the job list's total;
        // for example, with totalItems 3, scanning the third parcel makes 3 == 3 and switches the
        // footer.
        isAllPickUp = iNowNum == mSameDropOffJobs.getTotalItems();
        mInfoView.setAllIsPickedUpFootStatus(isAllPickUp);
    }

    /**
     * 当网络不好的时候，运用本地离线数据
     */
    void initOfflineSameAddressData() {
        // Builds a one-job list from the job detail alone: itemNum parcels, all unpicked, with
        // total equal to itemNum. For a job numbered "ABC" with 2 items this gives numbers "ABC-1"
        // and "ABC-2" and labels "Item 1 of ABC" and "Item 2 of ABC".
        InPacketEntity5_5_3 inPacketEntity5_5_3 = new InPacketEntity5_5_3();
        inPacketEntity5_5_3.setAddress(mJobDetail.getArrivalAddress());
        inPacketEntity5_5_3.setTotalItems(mJobDetail.getItemNum());
        ArrayList<ScanSamePickupJobItem> jobItemArrayList = new ArrayList<>();
        ScanSamePickupJobItem item = new ScanSamePickupJobItem();
        item.setId(mJobDetail.getId());
        ArrayList<ScanSamePickupNumberItem> itmeList = new ArrayList<>();
        for (int i = 0; i < mJobDetail.getItemNum(); i++) {
            ScanSamePickupNumberItem numberItem = new ScanSamePickupNumberItem();
            numberItem.setItemIndex(String.format("Item %d of %s", i + 1, mJobDetail.getNumber()));
            numberItem.setNumber(String.format("%s-%d", mJobDetail.getNumber(), i + 1));
            numberItem.setPicked(false);
            numberItem.setScanned(false);
            numberItem.setAddressId("" + mJobDetail.getArrivalAddress().getId());
            numberItem.setSuburb(mJobDetail.getArrivalAddress().getSuburb());
            numberItem.setPostcode(mJobDetail.getArrivalAddress().getPostcode());
            numberItem.setAddress(mJobDetail.getArrivalAddress().getAddress1());
            numberItem.setTitle(mJobDetail.getTitle());
            // Every offline parcel gets the job's internal ref, so a barcode equal to that ref
            // matches the first parcel in addNewScanItem.
            numberItem.setRef(mJobDetail.getInternalRef());
            numberItem.setName(mJobDetail.getArrivalAddress().getContactName());
            itmeList.add(numberItem);
        }
        item.setItems(itmeList);
        jobItemArrayList.add(item);
        inPacketEntity5_5_3.setJobs(jobItemArrayList);
        // Keeps the job's own signature rule, which makeDeliveryClick and showSignatureDialog read
        // from this entity.
        inPacketEntity5_5_3.setSignatureRequired(mJobDetail.isSignatureRequired());
        mSameDropOffJobs = inPacketEntity5_5_3;
        operationScanDropOffAddressInfo(mSameDropOffJobs);
    }

    void initSearchData() {
        // Drops any active filter by making searchItems a full copy of allItems.
        searchItems.clear();
        searchItems.addAll(allItems);
    }

    void setSamePickedUpJob(ScanCodeItemEntity item) {
        // Finds the job with the item's job id and copies the item's picked and scanned flags onto
        // the same-numbered entry, so later loads and signature payloads see them.
        for (int i = 0; i < mSameDropOffJobs.getJobs().size(); i++) {
            ScanSamePickupJobItem jobItemTmp = mSameDropOffJobs.getJobs().get(i);
            if (item.getJobId() == jobItemTmp.getId()) {
                boolean isAddPickedUp = false;
                for (int j = 0; j < jobItemTmp.getItems().size(); j++) {
                    ScanSamePickupNumberItem itemNumberTmp = jobItemTmp.getItems().get(j);
                    if (item.getNumber().equals(itemNumberTmp.getNumber())) {
                        mSameDropOffJobs.getJobs().get(i).getItems().get(j).setPicked(item.isPicked());
                        mSameDropOffJobs.getJobs().get(i).getItems().get(j).setScanned(item.isScanned());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds allItems from the job list. Picked and scanned flags of items already shown on
     * this screen are kept.
     */
    void operationScanDropOffAddressInfo(InPacketEntity5_5_3 sameDropOffJobs) {
        initAllScanItemsData(sameDropOffJobs);
        initSearchData();
        // Position 0 scrolls the refreshed list to its top after each load.
        mInfoView.fillData(sameDropOffJobs, allItems, searchItems, 0);
        boolean isAllPickUp = false;
        // Recomputes the footer status, since a reload can change both the picked count and the
        // total.
        int iNowNum = ScanCodeDataManager.getInstance().getPickedItemsNum(allItems);
        isAllPickUp = iNowNum == mSameDropOffJobs.getTotalItems();
        mInfoView.setAllIsPickedUpFootStatus(isAllPickUp);
    }

    void initAllScanItemsData(InPacketEntity5_5_3 sameDropOffJobs) {
        // Old entries are kept by parcel number so flags set on this screen survive a reload. If
        // numbers repeat, the later entry in allItems wins.
        HashMap<String, ScanCodeItemEntity> oldItems = new HashMap<>();
        for (ScanCodeItemEntity oldItem : allItems) {
            oldItems.put(oldItem.getNumber(), oldItem);
        }
        allItems.clear();
        ArrayList<ScanSamePickupJobItem> items = sameDropOffJobs.getJobs();
        // Ids run from 1 across all jobs, and positions equal id - 1. For jobs with 2 and 3
        // parcels this gives ids 1 to 5 and positions 0 to 4 in job order.
        int id = 0;
        for (int i = 0; i < items.size(); i++) {
            ScanSamePickupJobItem item = items.get(i);
            ScanSamePickupNumberItem scanNumberItem;
            for (int j = 0; j < item.getItems().size(); j++) {
                scanNumberItem = item.getItems().get(j);
                ScanCodeItemEntity scanCodeItemEntity = new ScanCodeItemEntity();
                scanCodeItemEntity.setId(++id);
                scanCodeItemEntity.setCurrentPosition(id - 1);
                scanCodeItemEntity.setOldPosition(id - 1);
                scanCodeItemEntity.setCurrentPosition(id - 1);
                scanCodeItemEntity.setNumber(scanNumberItem.getNumber());
                scanCodeItemEntity.setStatus(2);
                scanCodeItemEntity.setJobId(item.getId());
                scanCodeItemEntity.setTitle(scanNumberItem.getTitle());
                scanCodeItemEntity.setItemIndex(scanNumberItem.getItemIndex());
                scanCodeItemEntity.setSuburb(scanNumberItem.getSuburb());
                scanCodeItemEntity.setArrivelSuburb(scanNumberItem.getSuburb());
                scanCodeItemEntity.setPostcode(scanNumberItem.getPostcode());
                scanCodeItemEntity.setName(scanNumberItem.getName());
                //供交付界面判断使用
                ScanCodeItemEntity oldItem = oldItems.get(scanNumberItem.getNumber());
                // Old flags are written into the job-list entry as well as the new item, so
                // mSameDropOffJobs agrees with allItems after the rebuild.
                if (oldItem != null) {
                    scanNumberItem.setPicked(oldItem.isPicked());
                    scanNumberItem.setScanned(oldItem.isScanned());
                }
                scanCodeItemEntity.setPicked(scanNumberItem.isPicked());
                scanCodeItemEntity.setScanned(scanNumberItem.isScanned());
                // An empty ref is skipped, which leaves the item's ref unset so addNewScanItem
                // matches it by number only.
                if (StringUtils.isNotEmpty(scanNumberItem.getRef())) {
                    scanCodeItemEntity.setRef(scanNumberItem.getRef());
                }
                // Every item starts with its address expanded; onAddressExpandedChange toggles it
                // per item.
                scanCodeItemEntity.setAddressExpanded(true);
                scanCodeItemEntity.setArrivelAddress(scanNumberItem.getAddress());
                scanCodeItemEntity.setTime(Utils.formatPpostDateLongToString(System.currentTimeMillis()));
                allItems.add(scanCodeItemEntity);
            }
        }
    }


    void onSwitchChange(boolean isChecked, String number) {
        // Handles the manual pick switch. A manual pick sets scanned to false, which is how later
        // payloads tell switched parcels from scanned ones.
        boolean isAllPickUp = false;
        //为保持同步，滑动拣件开关后，  如果打开了摄像头，则隐藏 关闭按钮
        //switch  number
        if (mSameDropOffJobs.isUseScanner() && isChecked && isScanClose) {
            isScanClose = false;
            setScanCloseOrOpenInfoView(false);
        }
        ScanCodeItemEntity scanCodeItemEntity;
        int iIndex = 0;
        // The search runs over searchItems, because the switch belongs to whichever list is shown;
        // allItems is then brought in line by setAllDataChanges.
        for (int i = 0; i < searchItems.size(); i++) {
            scanCodeItemEntity = searchItems.get(i);
            if (scanCodeItemEntity.getNumber().equals(number)) {
                scanCodeItemEntity.setPicked(isChecked);
                scanCodeItemEntity.setScanned(false);
                searchItems.remove(i);
                iIndex = ScanCodeDataManager.getInstance().setIndexScanItem(scanCodeItemEntity, searchItems);
                setAllDataChanges(isChecked, number);
                setSameDropOffJob(scanCodeItemEntity);
                updateDropOffScanInfoView(iIndex);
                break;
            }
        }
        int iNowNum = ScanCodeDataManager.getInstance().getPickedItemsNum(allItems);
        isAllPickUp = iNowNum == mSameDropOffJobs.getTotalItems();
        mInfoView.setAllIsPickedUpFootStatus(isAllPickUp);
    }

    void setAllDataChanges(boolean isChecked, String number) {
        // While filtered, the same parcel is found in allItems, changed and moved there too. When
        // unfiltered, searchItems already holds every item with the change, so allItems is
        // replaced by its contents.
        if (!Utils.isBlankStr(searchKeyword) || searchItems.size() != allItems.size()) {
            for (int i = 0; i < allItems.size(); i++) {
                ScanCodeItemEntity item = allItems.get(i);
                if (item.getNumber().equals(number)) {
                    item.setPicked(isChecked);
                    item.setScanned(false);
                    item.setOldPosition(i);
                    allItems.remove(i);
                    ScanCodeDataManager.getInstance().setIndexScanItem(item, allItems);
                    break;
                }
            }
        } else {
            allItems.clear();
            allItems.addAll(searchItems);
        }
    }

    void setSameDropOffJob(ScanCodeItemEntity scanCodeItemEntity) {
        // Copies the switched item's flags into the job list, matching by job id and then by
        // parcel number.
        for (int i = 0; i < mSameDropOffJobs.getJobs().size(); i++) {
            ScanSamePickupJobItem jobItemTmp = mSameDropOffJobs.getJobs().get(i);
            if (scanCodeItemEntity.getJobId() == jobItemTmp.getId()) {
                boolean isAddPickedUp = false;
                for (int j = 0; j < jobItemTmp.getItems().size(); j++) {
                    ScanSamePickupNumberItem itemNumberTmp = jobItemTmp.getItems().get(j);
                    if (scanCodeItemEntity.getNumber().equals(itemNumberTmp.getNumber())) {
                        mSameDropOffJobs.getJobs().get(i).getItems().get(j).setPicked(scanCodeItemEntity.isPicked());
                        mSameDropOffJobs.getJobs().get(i).getItems().get(j).setScanned(scanCodeItemEntity.isScanned());
                        break;
                    }
                }
            }
        }
    }

    void updateDropOffScanInfoView(int iIndex) {
        // Redraws the list and scrolls to iIndex, the slot where the changed item was reinserted;
        // -1 comes from clearSearch.
        mInfoView.fillData(mSameDropOffJobs, allItems, searchItems, iIndex);
    }

    /**
     * 修改地址扩展状态
     */
    void onAddressExpandedChange(String number) {
        // Flips the address-expanded flag of the first item with this number. The item is removed
        // and re-added at the same index, and the list is reloaded from allItems, so any search
        // filter is not applied to this reload.
        ScanCodeItemEntity scanCodeItemEntity;
        int allIndex = 0;
        for (int i = 0; i < allItems.size(); i++) {
            scanCodeItemEntity = allItems.get(i);
            if (scanCodeItemEntity.getNumber().equals(number)) {
                scanCodeItemEntity.setAddressExpanded(!scanCodeItemEntity.isAddressExpanded());
                allItems.remove(i);
                allIndex = i;
                allItems.add(allIndex, scanCodeItemEntity);
                mInfoView.reloadListData(allItems);
                break;
            }
        }
    }

    /**
     * 底部按钮（完成交付）
     */
    void footBtnClickListener() {
        // With no list or no picked parcel, a tip is shown instead; its text depends on whether
        // the type is a delivery (0, 1, 4) or a return.
        if (mSameDropOffJobs == null || allItems.isEmpty() || ScanCodeDataManager.getInstance().getPickedItemsNum(allItems) == 0) {
            //没有送入，就弹出alert提示
            String tipStr = mDeliveryType == 0 || mDeliveryType == 1 || mDeliveryType == 4 ? getString(R.string.not_dropped_off_anything) : getString(R.string.not_returned_anything);
            showTip(tipStr);
            return;
        }
        //如果又包裹，即开始操作
        if (mDeliveryType == 0 || mDeliveryType == 1 || mDeliveryType == 4) {
            makeDeliveryClick();
        } else {
            makeReturnClick();
        }
    }

    /**
     * 交付签名
     */
    void makeDeliveryClick() {
        // A job list that needs no signature completes at once, with "N/A" as the recipient name
        // and no pictures.
        if (!mSameDropOffJobs.isSignatureRequired()) {
            signatureCopy = "N/A";
            mJobDetail.setSignatureCopy("N/A");
            signatureReason = "";
            doMakeDeliveried(null);
        } else {
            // Simple POD and signature-only jobs use JobSignatureNewActivity; every other signed
            // job uses JobDetailSignImageActivity. Both report back under signatureJobRequestCode.
            if (mJobDetail.isSimplePod() || mJobDetail.isSignatureOnly()) {
                Intent intent = new Intent(mContext, JobSignatureNewActivity.class);
                intent.putExtra("JobSignatureNewActivity_JOBKEY", mJobDetail);
                startActivityForResult(intent, signatureJobRequestCode);
            } else {
                Intent intent = new Intent(mContext, JobDetailSignImageActivity.class);
                intent.putExtra("JobDetailSignImageActivity_JOBKEY", mJobDetail);
                startActivityForResult(intent, signatureJobRequestCode);
            }
        }
    }

    /**
     * leave at the door
     */
    void leaveAtDoorClick() {
        // Opens the leave-at-door screen; its image path and reason come back in onActivityResult
        // under leaveAtDoorRequestCode.
        Intent intent = new Intent(mContext, LeaveAtDoorActivity.class);
        intent.putExtra("LeaveAtDoorActivity_JOBKEY", mJobDetail);
        startActivityForResult(intent, leaveAtDoorRequestCode);
    }

    /**
     * 未成功交付
     */
    void makeReturnClick() {
        // Opens the return screen with the job and shift flag; its pictures come back under
        // returnRequestCode.
        Intent intent = new Intent(mContext, ReturnNewActivity.class);
        intent.putExtra("ReturnNewActivity_JOBKEY", mJobDetail);
        intent.putExtra("ReturnNewActivity_IsShiftJobKey", mIsShiftJob);
        startActivityForResult(intent, returnRequestCode);
    }

    void showUnFinishReasonDialog() {
        // Created once and reused; the confirm listener is set again on each show.
        if (mReasonView == null) {
            mReasonView = new PickUpItemUnFinishReasonView(getContext(), true);
        }
        mReasonView.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = mReasonView.getReason();
                // An empty reason keeps the dialog open with a prompt. A valid one is stored in
                // mUnFinishedReason before the signature choice is offered.
                if (StringUtils.isNotEmpty(reason)) {
                    mReasonView.dismiss();
                    //隐藏键盘
                    SCKeyboardUtil.hideKeyboard(getContext());
                    mUnFinishedReason = reason;
                    showSignatureSelectDialog();
                } else {
                    showTip("Please enter a reason.");
                }
            }
        });
        mReasonView.show();
    }

    /**
     * 显示未采取操作reason
     */
    void showNotSafeToLeaveView() {
        // A new view is built each time. Tapping its reason field opens the filter picker with
        // requestNotSafeLeaveReasonCode, and onActivityResult fills the picked text back in.
        mNotSafeToLeaveView = new JobNotSafeToLeaveView(mContext, mJobDetail, true);
        mNotSafeToLeaveView.setNotSafeLeaveClickListener(new JobNotSafeToLeaveView.NotSafeLeaveClickListener() {
            @Override
            public void onReasonClickListener() {
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_NOTSAFELEAVEREASON, requestNotSafeLeaveReasonCode);
            }

            @Override
            public void onConfirmClickListener() {
                execNotSafeToLeave(mNotSafeToLeaveView.getReasonText());
            }
        });
        mNotSafeToLeaveView.show();
    }

    /**
     * 提交未采取动作即交付
     *
     * @param reason
     */
    void execNotSafeToLeave(String reason) {
        // Sends the job id and reason with CMD_2_8_11. Only on success is the view dismissed and
        // any text in the reply shown as a tip.
        OutPacketEntity2_8_11 notSafeToLeave = new OutPacketEntity2_8_11(mJobDetail.getId(), reason);
        new CommonCMDTask<InPacketEntity2_8_11>(mContext, CMDType.CMD_2_8_11) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_11> commonEntity) {
                InPacketEntity2_8_11 notSafeLeaveTxtEntity = commonEntity.getResult();
                if (mNotSafeToLeaveView != null) {
                    mNotSafeToLeaveView.dismiss();
                }
                showNotSafeToLeaveDialog(notSafeLeaveTxtEntity);
            }
        }.execute(notSafeToLeave);
    }

    void showNotSafeToLeaveDialog(InPacketEntity2_8_11 notSafeLeaveTxtEntity) {
        // A null reply or empty text shows nothing.
        if (notSafeLeaveTxtEntity != null && !StringUtils.isEmpty(notSafeLeaveTxtEntity.getText())) {
            showTip(notSafeLeaveTxtEntity.getText());
        }
    }

    /**
     * 跳往select dropOff Reason Activity
     *
     * @param type
     * @param requestCode
     */
    void jumpSelectFilterActivity(final int type, int requestCode) {
        Intent dropOffSelectFilterActivity = new Intent(mContext, SearchviewFilterActivity.class);
        // The picker reads the data type from this extra and returns its choice under
        // "SearchviewFilterActivity_DATA_RESULT_KEY".
        dropOffSelectFilterActivity.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", type);
        startActivityForResult(dropOffSelectFilterActivity, requestCode);
    }

    public void showSignatureDialog(int selectIndex) {
        // Jobs that need no signature complete here with no further input, whatever option was
        // chosen.
        if (!mSameDropOffJobs.isSignatureRequired()) {
            doMakeDeliveried(null);
            return;
        }
        mSignatureSignView = new JobSignatureSignView(mContext, selectIndex, true, true);
        mSignatureSignView.show();
        mSignatureSignView.setSignClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Option 1 needs a non-blank recipient name; it stores the name, marks the job as
                // signed and opens SignatureActivity with request code 1000 and a flag for whether
                // the job has a guid.
                if (selectIndex == 1) {
                    //签名提交
                    if (ValidateFactory.validateNotBank(mSignatureSignView.recipientInput)) {
                        SCKeyboardUtil.hideKeyboard(mContext, mSignatureSignView.recipientInput);
                        signatureCopy = mSignatureSignView.getSignatureName();
                        signatureIsSign = true;
                        mJobDetail.setSignatureCopy(signatureCopy);
                        Intent intent = new Intent(mContext, SignatureActivity.class);
                        intent.putExtra("isHasGuidKey", mJobDetail.getGuid() != null ? true : false);
                        startActivityForResult(intent, 1000);
                    }
                } else if (selectIndex == 2) {
                    //拍照提交
                    signatureCopy = "";
                    mJobDetail.setSignatureCopy("");
                    signatureIsSign = false;
                    if (mPickPictureController == null) {
                        mPickPictureController = new PickPictureController(saveImagePath, mContext, getContext());
                    }
                    mPickPictureController.showPickPicDialog();
                }
            }
        });
        //点击take more pictures
        mSignatureSignView.setTakeMoreClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JobCommentActivity.open(mContext, mJobDetail.getId(), mJobDetail.getStatus() == 1, mJobDetail);
            }
        });
    }

    /**
     * 显示选择signature方式弹窗
     */
    void showSignatureSelectDialog() {
        final JobSignatureSelectView jobSignatureSelectView = new JobSignatureSelectView(mContext, mJobDetail, 2);
        jobSignatureSelectView.setSelectClickListener(new JobSignatureSelectView.SelectClickListener() {
            @Override
            public void onSelectClick(int selectTypeIndex) {
                jobSignatureSelectView.dismiss();
                // Option 3 leads to the not-safe-to-leave reason; every other option is passed on
                // as the signing mode.
                if (selectTypeIndex == 3) {
                    //safeToLeave
                    showNotSafeToLeaveView();
                } else {
                    showSignatureDialog(selectTypeIndex);
                }
            }

            @Override
            public void onCallNumber(String number, int callIndex) {
                // Calls offered inside the selection dialog reuse the shared call fields and
                // dialing path.
                callNumber = number;
                callType = callIndex;
                showCallPhoneDialog();
            }
        });
        jobSignatureSelectView.show();
    }

    /**
     * Shared by every call path. callType 0 means support, and then job id 0 is passed; callType 2
     * marks the recipient with the flag "1". Other types pass the job id with "0".
     */
    private String callNumber;
    private int callType;

    /**
     * 显示拨打电话dialog
     */
    public void showCallPhoneDialog() {
        // A blank number shows an invalid-number dialog instead of dialing.
        if (!Utils.isBlankStr(callNumber)) {
            callPhoneWithPermission();
        } else {
            CommonDialog commonDialog = DialogUtils.createCommonDialog(mContext, getString(R.string.call), getString(R.string.invalid_mobile_number), null);
            commonDialog.setConfirmButton(getString(R.string.ok));
            commonDialog.show();
        }
    }

    /**
     * 申请拨打电话权限
     */
    void callPhoneWithPermission() {
        // Dials only when checkCallPhonePermission returns true. For example, callType 2 on job 57
        // passes 57 and "1", and callType 0 passes 0 and "0". When the requestCallPhoneCode grant
        // arrives, onRequestPermissionsResult dials with the same arguments.
        if (UsePermissionManager.getInstance().checkCallPhonePermission(this, requestCallPhoneCode)) {
            Utils.callPhoneDialog(getContext(), callNumber, callType == 0 ? 0 : mJobDetail.getId(), callType == 2 ? "1" : "0");
        }
    }

    public static final int requestCallPhoneCode = 112;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On denial, if any listed permission is refused with no rationale left to show, a dialog
        // points to settings; the text depends on whether the request was for the photo camera,
        // the gallery or scanning. A denial never continues the flow.
        if (!Utils.verifyPermissions(grantResults)) {
            // The permissions were not granted.
            if (permissions.length == 0) {
                return;
            }
            boolean neverAsk = false;
            for (String permission : permissions) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale((this), permission) && ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    neverAsk = true;//permission is denied (and never ask again is checked)
                }
            }
            if (neverAsk) {
                if (requestCode == PickPictureController.requestPermissionCamera) {
                    Utils.showPermissionNeverAskDilalog(getContext(), getString(R.string.enable_camera_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_camera_or_storage_access_msg)));
                } else if (requestCode == PickPictureController.requestPermissionPhoto) {
                    Utils.showPermissionNeverAskDilalog(getContext(), getString(R.string.enable_photo_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_photo_or_storage_access_msg)));
                } else if (requestCode == requestScanPermissionCamera) {
                    Utils.showPermissionNeverAskDilalog(getContext(), getString(R.string.enable_camera_access_title), StringUtils.formatAppName(getString(R.string.enable_camera_access_msg)));
                }
            }
            return;
        }
        // A grant resumes the action that asked for it: taking a photo, choosing one or dialing.
        if (requestCode == PickPictureController.requestPermissionCamera) {
            mPickPictureController.startCameraTake();
        } else if (requestCode == PickPictureController.requestPermissionPhoto) {
            mPickPictureController.startChoicePhoto();
        } else if (requestCode == requestCallPhoneCode) {
            Utils.callPhoneDialog(getContext(), callNumber, callType == 0 ? 0 : mJobDetail.getId(), callType == 2 ? "1" : "0");
        }
        // 重新扫描跳转
        if (requestCode == requestScanPermissionCamera) {
            isHasSurface = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 跳转
                    finish();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(JOBDETAILKEY, mJobDetail);
                    bundle.putSerializable(DELIVERYTYPE, mDeliveryType);
                    bundle.putSerializable(ISSHIFTJOBLKEY, mIsShiftJob);
                    jumpTo(DeliveringJobsActivity.class, bundle);
                }
            }, 500);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                if (data != null) {
                    if (mSignatureSignView != null) {
                        mSignatureSignView.dismiss();
                    }
                    mSignatureResult = (InPacketEntity2_3) data.getSerializableExtra("SignatureActivity.RESULT_KEY");
                    if (mSignatureResult != null) {//signImagePath Local Path
                        // An id above 0 means SignatureActivity already uploaded the image, so the
                        // job completes with that id. Otherwise the local image goes through
                        // signatureOffline.
                        if (mSignatureResult.getId() > 0) {
                            doMakeDeliveried(null);
                        } else {
                            signatureOffline(mSignatureResult.getImage());
                        }
                    }
                }
            } else if (requestCode == requestNotSafeLeaveReasonCode) {
                // safe leave reason
                String filterText = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
                if (mNotSafeToLeaveView != null) {
                    mNotSafeToLeaveView.setReasonText(filterText);
                }
            } else if (requestCode == signatureJobRequestCode) {// 签名 result
                if (mJobDetail == null) {
                    // If the job detail was lost, it is restored from the result before its flags
                    // are read.
                    mJobDetail = (InPacketEntity2_6_3) data.getSerializableExtra("JobDetailDataKey");
                }
                //签名结果
                if (mJobDetail.isSignatureOnly()) {
                    // signature only
                    mSignPicsEntity = (JobSignPicsEntity) data.getSerializableExtra("SignatureActivity.RESULT_PICS_KEY");
                    podUploadType = data.getIntExtra("JobSignatureNewActivity_podUploadTypeKey", 0);
                    if (data.getIntExtra("JobSignatureNewActivity_REASONNOTE", 1) == 0) {
                        recipientCategory = data.getIntExtra("JobSignatureNewActivity_RECIPIENTCATEGORY", 0);
                        signatureReason = data.getStringExtra("JobSignatureNewActivity_RESULT_REASON_NOTE");
                        signatureCopy = data.getStringExtra("JobSignatureNewActivity_RECIPIENTCOPY");
                        mJobDetail.setSignatureCopy(signatureCopy);
                        signatureIsSign = true;
                    } else {
                        signatureIsSign = false;
                    }

                } else if (mJobDetail.isIdCheckRequired()) {
                    // id check required
                    mSignPicsEntity = (JobSignPicsEntity) data.getSerializableExtra("SignatureActivity.RESULT_PICS_KEY");
                    podUploadType = data.getIntExtra("JobSignatureNewActivity_podUploadTypeKey", 0);
                    // A missing ID-card flag defaults to true, which leaves the recipient category
                    // out of the entity.
                    isId = data.getBooleanExtra("JobSignatureNewActivity_RESULT_UPLOAD_ID_CARD", true);
                    if (data.getIntExtra("JobSignatureNewActivity_REASONNOTE", 1) == 0) {
                        recipientCategory = data.getIntExtra("JobSignatureNewActivity_RECIPIENTCATEGORY", 0);
                        signatureReason = data.getStringExtra("JobSignatureNewActivity_RESULT_REASON_NOTE");
                        signatureCopy = data.getStringExtra("JobSignatureNewActivity_RECIPIENTCOPY");
                        mJobDetail.setSignatureCopy(signatureCopy);
                        signatureIsSign = true;
                    } else {
                        signatureIsSign = false;
                    }
                } else if (mJobDetail.isSimplePod()) {
                    // simple signature
                    mSignPicsEntity = (JobSignPicsEntity) data.getSerializableExtra("SignatureActivity.RESULT_PICS_KEY");
                    podUploadType = data.getIntExtra("JobSignatureNewActivity_podUploadTypeKey", 0);
                    if (data.getIntExtra("JobSignatureNewActivity_REASONNOTE", 1) == 0) {
                        recipientCategory = data.getIntExtra("JobSignatureNewActivity_RECIPIENTCATEGORY", 0);
                        signatureReason = data.getStringExtra("JobSignatureNewActivity_RESULT_REASON_NOTE");
                        signatureCopy = data.getStringExtra("JobSignatureNewActivity_RECIPIENTCOPY");
                        mJobDetail.setSignatureCopy(signatureCopy);
                        signatureIsSign = true;
                    } else {
                        signatureIsSign = false;
                    }
                } else {
                    mSignPicsEntity = (JobSignPicsEntity) data.getSerializableExtra("SignatureActivity.RESULT_PICS_KEY");
                    podUploadType = data.getIntExtra("JobSignatureActivity_podUploadTypeKey", 0);
                    if (data.getIntExtra("JobSignatureActivity_REASONNOTE", 1) == 0) {
                        recipientCategory = data.getIntExtra("JobSignatureActivity_RECIPIENTCATEGORY", 0);
                        signatureReason = data.getStringExtra("JobSignatureActivity_RESULT_REASON_NOTE");
                        signatureCopy = data.getStringExtra("JobSignatureActivity_RECIPIENTCOPY");
                        mJobDetail.setSignatureCopy(signatureCopy);
                        signatureIsSign = true;
                    } else {
                        signatureIsSign = false;
                    }
                }
                // Each signing branch ends in the same submit step, which decides between upload,
                // FirebaseHandler and local save.
                makeContactlessDeliverySignature();
            } else if (requestCode == leaveAtDoorRequestCode) {// leave at the door
                if (mJobDetail == null) {
                    mJobDetail = (InPacketEntity2_6_3) data.getSerializableExtra("JobDetailDataKey");
                }
                //leave at the door 签名覆盖
                String imagePath = data.getStringExtra("LeaveAtDoorActivity_imagePathKey");
                leaveAtDoorReason = data.getStringExtra("LeaveAtDoorActivity_reasonStrKey");
                // The leave-at-door photo becomes the proof image, and its reason is used for
                // delivery type 1.
                leaveAtDoorSignature(imagePath);
            } else if (requestCode == returnRequestCode) {
                mSignPicsEntity = (JobSignPicsEntity) data.getSerializableExtra("ReturnNewActivity.RESULT_PICS_KEY");
                podUploadType = data.getIntExtra("ReturnNewActivity_podUploadTypeKey", 0);
                // Returns count as unsigned and reuse the contactless submit path with the
                // pictures taken on the return screen.
                signatureIsSign = false;
                makeContactlessDeliverySignature();
            } else {
                if (mPickPictureController != null) {
                    // Any other request code is passed to the picture controller. A returned path
                    // is added to the media store and submitted, and a null path only shows a
                    // toast.
                    mPickPictureController.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {
                        @Override
                        public void onCallBack(String imagePath, Object... obj) {
                            if (imagePath != null) {
                                //图片更新至
                                Utils.sendMediaScannerBroadcast(getContext(), new File(imagePath));
                                signatureReturnJobs(imagePath);
                            } else {
                                Toast.makeText(getContext(), "upload image is Null", Toast.LENGTH_LONG).show();
                            }
                        }
                    }, isFirebaseOffLineSignature());
                }
            }
        }
    }

    void makeContactlessDeliverySignature() {
        // Clears the leave-at-door reason first, so a type 1 job completed through this path sends
        // no such reason.
        leaveAtDoorReason = null;
        //判断是否已经提交图片
        if (mSignPicsEntity != null && mSignPicsEntity.getPicList() != null && !mSignPicsEntity.getPicList().isEmpty() && mSignPicsEntity.getPicList().get(0).getId() > 0) {
            doMakeDeliveried(null);
        } else {
            if (!SCNetStateReceiverManager.isNetworkAvailable()) {
                signatureOfflineWorking(null);
            } else {
                signatureOffLineFirebase(null);
            }
        }
    }

    void leaveAtDoorSignature(String imagePath) {
        // Leave-at-door proof counts as unsigned. Offline saves locally, FirebaseHandler is used
        // when isFirebaseOffLineSignature allows it, and otherwise the image is uploaded with
        // CMD_2_3.
        signatureIsSign = false;
        if (!SCNetStateReceiverManager.isNetworkAvailable()) {
            signatureOfflineWorking(imagePath);
        } else {
            if (isFirebaseOffLineSignature()) {
                signatureOffLineFirebase(imagePath);
            } else {
                executeCMD_2_3(imagePath);
            }
        }
    }

    @Override
    protected void onPause() {
        // The preview is stopped before the base class pauses, so the camera is not held while the
        // screen is hidden.
        closeScan();
        super.onPause();
        isOnPaused = true;
    }

    void closeScan() {
        // Only the preview is stopped; the camera source is kept for restartScan and is released
        // in onDestroy.
        if (preview != null) {
            preview.stop();
        }
    }

    /**
     * 提交签名
     */
    void signatureReturnJobs(String imagePath) {
        // Same three-way choice as leaveAtDoorSignature, used for photo proof from the picture
        // controller.
        if (!SCNetStateReceiverManager.isNetworkAvailable()) {
            //离线签名
            signatureOfflineWorking(imagePath);
        } else {
            //判断是否是firebase在线签名模式
            if (isFirebaseOffLineSignature()) {
                signatureOffLineFirebase(imagePath);
            } else {
                //cmd   order模式
                executeCMD_2_3(imagePath);
            }
        }
    }


    boolean isFirebaseOffLineSignature() {
        // Sending through FirebaseHandler needs both its offline-sign readiness and a non-blank
        // job guid, since the guid is the key used in signatureJobs.
        return FirebaseHandler.getInstance().isOfflineSignOk() && !Utils.isBlankStr(mJobDetail.getGuid());
    }

    private void executeCMD_2_3(String imagePath) {
        // Uploads the image file. On success, the result is kept so doMakeDeliveried can use its
        // id when no picture list exists.
        OutPacketEntity2_3 signature_2_3_outs = new OutPacketEntity2_3(imagePath);
        new CommonCMDTask<InPacketEntity2_3>(this, CMDType.CMD_2_3) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_3> commonEntity) {
                if (mSignatureSignView != null) {
                    mSignatureSignView.dismiss();
                }
                mSignatureResult = commonEntity.getResult();
                if (mSignatureResult != null) {
                    doMakeDeliveried(null);
                }
            }
        }.execute(signature_2_3_outs);
    }

    /**
     * 获取签名数据
     *
     * @return
     */
    SignatureFirebaseEntity getSignatureDataInfo(String imagePath) {
        // Builds the completion payload from the screen state: job id as text, guid, recipient
        // name, status "3", unchecked, flags, arrival address id and the user's vCode, or an empty
        // string when there is none.
        SignatureFirebaseEntity firebaseEntity = new SignatureFirebaseEntity();
        firebaseEntity.setJobId(mJobDetail.getId() + "");
        firebaseEntity.setJobGuid(mJobDetail.getGuid());
        firebaseEntity.setSignatureName(signatureCopy);
        firebaseEntity.setStatus("3");
        firebaseEntity.setIsChecked(false);
        firebaseEntity.setSignatureIsSign(signatureIsSign);
        firebaseEntity.setContactLess(contactLess);
        firebaseEntity.setProofMissing(proofMissing);
        if (mJobDetail.getArrivalAddress() != null) {
            firebaseEntity.setArrivalAddressId(mJobDetail.getArrivalAddress().getId());
        }
        if (User.getInstance().getUserInfo() != null) {
            if (User.getInstance().getUserInfo().getvCode() != null) {
                firebaseEntity.setvCode(User.getInstance().getUserInfo().getvCode());
            } else {
                firebaseEntity.setvCode("");
            }
        } else {
            firebaseEntity.setvCode("");
        }
        // The reason depends on the type: 0 and 4 send the category (unless ID was checked) and
        // any signing reason, 1 sends the leave-at-door reason, and 2 and 3 send the unfinished
        // reason and mark the entity as a return.
        if (mDeliveryType == 0 || mDeliveryType == 4) {
            if (!isId) {
                firebaseEntity.setRecipientCategory("" + recipientCategory);
            }
            if (!Utils.isBlankStr(signatureReason)) {
                firebaseEntity.setReason(signatureReason);
            }
        } else if (mDeliveryType == 1) {
            firebaseEntity.setReason(leaveAtDoorReason);
        } else if (mDeliveryType == 2 || mDeliveryType == 3) {
            if (!Utils.isBlankStr(mUnFinishedReason)) {
                firebaseEntity.setReason(mUnFinishedReason);
            }
            firebaseEntity.setReturnJob(true);
        }

        // Maps each job id, as text, to a map from parcel number to that parcel's picked and
        // scanned flags. For jobs 10 and 11 with parcels 10-1, 10-2 and 11-1 this gives
        // {"10":{"10-1",…,"10-2",…},"11":{"11-1",…}}. Items whose job id matches no job are left
        // out.
        HashMap jobsMap = new HashMap<>();
        if (mSameDropOffJobs != null && mSameDropOffJobs.getJobs() != null) {
            ArrayList<ScanSamePickupJobItem> jobItems = mSameDropOffJobs.getJobs();
            for (int i = 0; i < jobItems.size(); i++) {
                ScanSamePickupJobItem item = jobItems.get(i);
                HashMap itemNumberMaps = new HashMap<>();
                for (int j = 0; j < allItems.size(); j++) {
                    if (allItems.get(j).getJobId() == item.getId()) {
                        ScanCodeItemEntity codeItemEntity = allItems.get(j);
                        SignatureFirebaseItemNumberEntity itemNumberTmp = new SignatureFirebaseItemNumberEntity(codeItemEntity.getNumber(), codeItemEntity.isPicked(), codeItemEntity.isScanned());
                        itemNumberMaps.put(codeItemEntity.getNumber(), itemNumberTmp);
                    }
                }
                jobsMap.put(item.getId() + "", itemNumberMaps);
            }
            firebaseEntity.setJobs(jobsMap);
        }
        return firebaseEntity;
    }

    void signatureOffline(String imagePath) {
        // With a network, the result goes through FirebaseHandler unless the signature result
        // itself is marked as offline working; otherwise it is saved locally.
        if (SCNetStateReceiverManager.isNetworkAvailable() && (mSignatureResult == null || !mSignatureResult.isOfflineWorking())) {
            signatureOffLineFirebase(imagePath);
        } else {
            signatureOfflineWorking(imagePath);
        }
    }

    void signatureOfflineWorking(String imagePath) {
        // Stores the completion locally so it can be sent later. It needs a loaded job list, and
        // without one nothing is saved and the screen stays open.
        if (mSignatureSignView != null) {
            mSignatureSignView.dismiss();
        }
        if (mSameDropOffJobs == null) {
            return;
        }
        //the firebase entity;
        SignatureFirebaseEntity entity = getSignatureDataInfo(imagePath);
        entity.setImageLocalPath(imagePath);
        List<SignatureFirebaseImageLocationAndTimeEntity> imageDataList = new ArrayList<>();
        List<String> imageLocalPathList = new ArrayList<>();
        SignatureFirebaseImageLocationAndTimeEntity imageLTEntity;
        // Pictures from a signing or return screen come first, each with its path, base64 data,
        // origin position and time. Only when there are none is the single imagePath used, without
        // position or time.
        if (mSignPicsEntity != null && mSignPicsEntity.getPicList() != null && !mSignPicsEntity.getPicList().isEmpty()) {
            //处理图片
            InPacketEntity2_3 object;
            for (int i = 0; i < mSignPicsEntity.getPicList().size(); i++) {
                object = mSignPicsEntity.getPicList().get(i);
                imageLocalPathList.add(object.getFilePath());
                imageLTEntity = new SignatureFirebaseImageLocationAndTimeEntity();
                imageLTEntity.setImageData(FileHelper.readForBase64(object.getFilePath()));
                imageLTEntity.setImageOriginLat(object.getImageOriginLat());
                imageLTEntity.setImageOriginLng(object.getImageOriginLng());
                imageLTEntity.setImageOriginTime(object.getImageOriginTime());
                imageDataList.add(imageLTEntity);
            }
        } else if (!Utils.isBlankStr(imagePath)) {
            //处理是否为leave at the door 的图片  --通用的
            imageLocalPathList.add(imagePath);
            imageLTEntity = new SignatureFirebaseImageLocationAndTimeEntity();
            imageLTEntity.setImageData(FileHelper.readForBase64(imagePath));
            imageDataList.add(imageLTEntity);
        }
        entity.setImageLocalPathList(imageLocalPathList);
        entity.setImageDataList(imageDataList);
        entity.setFarawayReason(farawayReason);
        entity.setIsId(isId);
        if (entity == null) {
            return;
        } else {
            if (User.getInstance().getUserInfo() != null) {
                entity.setTargetId(User.getInstance().getUserInfo().getId());
            }
            // One timestamp feeds both the formatted date and the raw millisecond text, so the two
            // always agree.
            long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
            entity.setDate(Utils.formatDateLongToString(currentTimeMillis, "yyyy-MM-dd HH:mm:ss"));
            entity.getJobs();
            entity.setJobsJsonContent(getJobsEntityJsonContent());
            entity.setTimestamp(currentTimeMillis + "");
            // A live coordinate of exactly 0 is treated as unknown, and the last route position
            // from preferences is used instead; for example, a latitude of 0.0 sends the stored
            // "lastRouteLat", or 0 if none was saved.
            entity.setLat(0D != DataManager.getInstance().getLatitude() ? DataManager.getInstance().getLatitude() + "" : SharePrefUtils.get().getDouble("lastRouteLat", 0D) + "");
            entity.setLng(0D != DataManager.getInstance().getLongitude() ? DataManager.getInstance().getLongitude() + "" : SharePrefUtils.get().getDouble("lastRouteLng", 0D) + "");
            entity.save();
            // The job detail is marked with status 3 and a cache sign date and saved offline, so
            // job lists read from local data show it as done before the upload.
            mJobDetail.setStatus(3);//3  结束
            mJobDetail.setDbCacheSignDate(Utils.formatPpostDateLongToString(System.currentTimeMillis()));
            OfflineDataHandler.getInstance().saveJobDetail(mJobDetail);
            // Deliveries show the success dialog; returns go back to the job list.
            if (mDeliveryType == 0 || mDeliveryType == 1 || mDeliveryType == 4) {
                deliveriedSuccessed();
            } else {
                backToJobs();
            }
        }

    }

    String getJobsEntityJsonContent() {
        // Serializes, for each job in order, the parcel numbers from allItems with their picked
        // and scan flags; this JSON travels with the locally saved entity. For job 10 with parcels
        // 10-1 (picked, scanned) and 10-2 (unpicked) it gives one JobScanned with two ScanItems.
        List<JobScanned> jobs = new ArrayList<>();
        ArrayList<ScanSamePickupJobItem> jobItems = mSameDropOffJobs.getJobs();
        JobScanned temp;
        for (int i = 0; i < jobItems.size(); i++) {
            temp = new JobScanned();
            ScanSamePickupJobItem item = jobItems.get(i);
            List<ScanItem> items = new ArrayList<>();
            for (int j = 0; j < allItems.size(); j++) {
                if (allItems.get(j).getJobId() == item.getId()) {
                    ScanCodeItemEntity oldItem = allItems.get(j);
                    ScanItem newItem = new ScanItem();
                    newItem.setPicked(oldItem.isPicked());
                    newItem.setScan(oldItem.isScanned());
                    newItem.setNumber(oldItem.getNumber());
                    items.add(newItem);
                }
            }
            temp.setId(item.getId());
            temp.setItems(items);
            jobs.add(temp);
        }
        return SCJSONUtil.objectToJsonStr(jobs);
    }

    void signatureOffLineFirebase(String imagePath) {
        // Sends the completion through FirebaseHandler under the job guid, and after 800 ms
        // completes the job with the same entity.
        if (mSignatureSignView != null) {
            mSignatureSignView.dismiss();
        }
        if (mSameDropOffJobs == null) {
            return;
        }
        SignatureFirebaseEntity entity = getSignatureDataInfo(imagePath);
        SignatureFirebaseImageLocationAndTimeEntity imageLTEntity;
        List<SignatureFirebaseImageLocationAndTimeEntity> imageDataList = new ArrayList<>();
        // A non-null picture list takes this branch even when it is empty, in which case imagePath
        // is not added.
        if (mSignPicsEntity != null && mSignPicsEntity.getPicList() != null) {
            //处理图片
            InPacketEntity2_3 object;
            for (int i = 0; i < mSignPicsEntity.getPicList().size(); i++) {
                object = mSignPicsEntity.getPicList().get(i);
                imageLTEntity = new SignatureFirebaseImageLocationAndTimeEntity();
                imageLTEntity.setImageData(FileHelper.readForBase64(object.getFilePath()));
                imageLTEntity.setImageOriginLat(object.getImageOriginLat());
                imageLTEntity.setImageOriginLng(object.getImageOriginLng());
                imageLTEntity.setImageOriginTime(object.getImageOriginTime());
                imageDataList.add(imageLTEntity);
            }
        } else if (!Utils.isBlankStr(imagePath)) {
            //处理是否为leave at the door 的图片  --通用的
            imageLTEntity = new SignatureFirebaseImageLocationAndTimeEntity();
            imageLTEntity.setImageData(FileHelper.readForBase64(imagePath));
            imageDataList.add(imageLTEntity);
        }
        entity.setImageDataList(imageDataList);
        entity.setFarawayReason(farawayReason);
        entity.setIsId(isId);
        FirebaseHandler.getInstance().signatureJobs(mJobDetail.getGuid(), entity);
        //延迟执行
        final SignatureFirebaseEntity firebaseEntity = entity;
        // doMakeDeliveried receives this entity as it is, so its null branch, which collects
        // signature ids, is skipped for this path.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doMakeDeliveried(firebaseEntity);
            }
        }, 800);
    }

    /**
     * 签名提交
     *
     * @param firebaseEntity
     */
    void doMakeDeliveried(SignatureFirebaseEntity firebaseEntity) {
        // With no entity given, a fresh one is built. Signature ids come from the picture list if
        // any, otherwise from mSignatureResult, otherwise the list stays empty.
        if (firebaseEntity == null) {
            firebaseEntity = getSignatureDataInfo(null);
            List<Integer> ids = new ArrayList<>();
            if (mSignPicsEntity != null && mSignPicsEntity.getPicList() != null && !mSignPicsEntity.getPicList().isEmpty()) {
                for (int j = 0; j < mSignPicsEntity.getPicList().size(); j++) {
                    ids.add(mSignPicsEntity.getPicList().get(j).getId());
                }
            } else if (mSignatureResult != null) {
                ids.add(mSignatureResult.getId());
            }
            firebaseEntity.setSignatureIds(ids);
        }
        firebaseEntity.setFarawayReason(farawayReason);
        firebaseEntity.setIsId(isId);
        // Completion is sent through ScanCodeDataManager. Only success moves on, to the success
        // dialog for types 0, 1 and 4 or back to the job list otherwise; a failure keeps the
        // screen open.
        ScanCodeDataManager.getInstance().execScanCompleteJobs(getContext(), firebaseEntity, true, new ScanCodeDataManager.ResultCallBack() {
            @Override
            public void onResultCallBack(boolean isSuccess, InPacketEntity5_5_1 inPacketEntity5_5_1) {
                if (isSuccess) {
                    if (mDeliveryType == 0 || mDeliveryType == 1 || mDeliveryType == 4) {
                        deliveriedSuccessed();
                    } else {
                        backToJobs();
                    }
                }
            }
        });
    }

    /**
     * 单纯的提示dialog
     *
     * @param title
     * @param message
     */
    private void signatureTip(String title, String message) {
        // Modal dialog whose OK button returns to the job list; it can't be dismissed by touching
        // outside.
        CommonDialog commonDialog = DialogUtils.createCommonDialog(mContext, title, message, null);
        commonDialog.setConfirmButton(getString(R.string.ok));
        commonDialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                backToJobs();
            }
        });
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * 未取货成功
     */
    void returnedSuccess(InPacketEntity5_5_1 inPacketEntity5_5_1) {
        // Shift jobs only post a shift refresh and the job-next push. Other jobs also clear the
        // waiting marker, post the reply if there is one, post the current-job change and the job
        // detail with status 3. Both paths then post a route change and finish.
        if (mIsShiftJob) {
            //send eventBus
            EventBusUtils.sendShiftJobRefreshNotice();
            EventBusUtils.sendJobNextPush(mJobDetail.getId(), JobStatusView.JobViewStatus.RUNNER_COMPLETE);
        } else {
            WaitingJobMarkerManager.getInstance().makeJobWaitingComplete(mJobDetail.getId());
            //push jobnext
            EventBusUtils.sendJobNextPush(mJobDetail.getId(), JobStatusView.JobViewStatus.RUNNER_COMPLETE);
            if (inPacketEntity5_5_1 != null) {
                EventBusUtils.sendScanedPickedUp(inPacketEntity5_5_1);
            }
            EventBusUtils.sendCurrentJobChange();
            mJobDetail.setStatus(3);
            EventBusUtils.sendScanedPickedUp(mJobDetail);
        }
        EventBusUtils.sendRouteJobChanged();
        finish();
    }

    /**
     * 交付成功之后，会进入交付成功界面
     */
    void deliveriedSuccessed() {
        // Clears the waiting marker and posts the job-next push before asking where to go, so both
        // choices already see the job as complete.
        WaitingJobMarkerManager.getInstance().makeJobWaitingComplete(mJobDetail.getId());
        //push jobnext
        EventBusUtils.sendJobNextPush(mJobDetail.getId(), JobStatusView.JobViewStatus.RUNNER_COMPLETE);
        final CommonVerticalDialogView verticalDialogView = new CommonVerticalDialogView(getContext(), getString(R.string.successful_delivery), getString(R.string.successful_delivery_msg), new String[]{getString(R.string.back_to_the_route), getString(R.string.go_to_the_comments)});
        verticalDialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int index) {
                verticalDialogView.dismiss();
                // Button 0 returns to the route and button 1 opens the job's comments.
                if (index == 0) {
                    backToRoute();
                } else if (index == 1) {
                    goToJobComments();
                }
            }
        });
        verticalDialogView.show();
    }

    void backToRoute() {
        // Posts a route change, resets the route tab state and returns to HomeActivity, closing
        // the screens above it.
        EventBusUtils.sendRouteJobChanged();
        HomeActivity.resetMyRouteJobDefaultState();
        popToTargetActivity(HomeActivity.class);
    }

    void backToJobs() {
        // Asks for a job-info refresh, resets the job tab state and returns to HomeActivity.
        EventBusUtils.sendMyJobInfoNeedRefresh();
        HomeActivity.resetMyJobDefaultState();
        popToTargetActivity(HomeActivity.class);
    }

    void goToJobComments() {
        // Opens the comments for this job after a delivery, while this screen stays on the stack.
        JobCommentActivity.open(getContext(), mJobDetail.getId(), false, false, true, mJobDetail, null);
    }

    void backWithScanItems() {
        // With nothing picked, back closes the screen at once; otherwise the driver must confirm
        // leaving with picked parcels.
        if (mSameDropOffJobs == null || allItems.isEmpty() || ScanCodeDataManager.getInstance().getPickedItemsNum(allItems) == 0) {
            finish();
            return;
        }
        backWithUnPickedUp();
    }

    /**
     * 传递当前扫描信息给服务器
     * doScanAllInfoDelivery
     */
    void doScanAllInfoDelivery(final boolean isExitFlag) {
        // Sends the sender id, if the job has a sender, and the deduplicated barcode log with
        // CMD_5_5_1_1. On success it either finishes (exit) or continues to the footer flow; a
        // failure goes neither way.
        OutPacketEntity5_5_1_1 outPacketEntity511 = new OutPacketEntity5_5_1_1();
        if (mJobDetail.getSender() != null) {
            outPacketEntity511.setSenderId(mJobDetail.getSender().getId());
        }
        outPacketEntity511.setBarcodes(ListDuplicateUtils.delRepeat(jobBarcodesList));
        L.e(DEBUG_TAG, outPacketEntity511.toString());
        new CommonCMDTask<InPacketEntity5_5_1>(getContext(), true, "", CMDType.CMD_5_5_1_1) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_5_1> commonEntity) {
                super.onLogicSuccess(commonEntity);
                if (!isExitFlag) {
                    footBtnClickListener();
                } else {
                    finish();
                }
            }
        }.execute(outPacketEntity511);
    }


    void backWithUnPickedUp() {
        // "Exit" sends the barcode log first when any scan happened and finishes afterwards;
        // "continue" has no listener and only closes the dialog.
        CommonDialog commonDialog = DialogUtils.createCommonDialog(mContext, getString(R.string.pick_up_exit_title), getString(R.string.pick_up_exit_msg), getString(R.string.exit), getString(R.string.pick_up_continue), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isScanFlag) {
                    doScanAllInfoDelivery(true);
                } else {
                    finish();
                }
            }
        }, null);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册事件
        EventBus.getDefault().unregister(this);
        if (null != cameraSource) {
            cameraSource.release();
        }
    }

    @Override
    public DeliveringJobsActivity getContext() {
        return this;
    }

    @Override
    public boolean needWakeLock() {
        return true;
    }
}
