/*
 * Runs the pickup screen for all jobs that share one pickup point. It lists every item of every
 * job, lets the driver mark items picked by camera barcode scan, by per-row switch or all at once,
 * and then submits the result to start delivery. installViews loads the list, from server command
 * CMD_5_5_2 or from a packet passed in the intent, into allItems. allItems is the master list and
 * searchItems is the shown, possibly filtered copy; every edit must keep those two lists and the
 * job tree in mSamePickupJobs in step. The same class also serves as a fix-addresses page when
 * started with ISEMPTYADDRESSEDPAGE, and then returns how many addresses were fixed through
 * setResult. Picked state survives leaving the screen through the MyJobDataManager cache.
 */
package au.com.ixtenex.module.scan;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import au.com.elredor.BarcodeScannerProcessor;
import au.com.elredor.CameraSource;
import au.com.elredor.CameraSourcePreview;
import au.com.elredor.GraphicOverlay;
import au.com.ixtenex.R;
import au.com.ixtenex.adapter.PickUpScanInfoAdapter;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.ErrorCode;
import au.com.ixtenex.model.MyJobDataManager;
import au.com.ixtenex.model.common.CommonData;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity5_5_1;
import au.com.ixtenex.model.inpacket.InPacketEntity5_5_2;
import au.com.ixtenex.model.inpacket.InPacketEntity6_0_9;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.inpacket.base.AppBackgroundEntity;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_5_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_5_1_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_5_2;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_5_4;
import au.com.ixtenex.model.outpacket.OutPacketEntity6_0_9;
import au.com.ixtenex.model.scan.JobBarcodes;
import au.com.ixtenex.model.scan.JobScanned;
import au.com.ixtenex.model.scan.ScanItem;
import au.com.ixtenex.model.scan.ScanSamePickupJobItem;
import au.com.ixtenex.model.scan.ScanSamePickupNumberItem;
import au.com.ixtenex.model.view.JobAddEmptyAddressEntity;
import au.com.ixtenex.model.view.ScanCodeItemEntity;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.alerts.AlertOperationView;
import au.com.ixtenex.module.jobs.AddJobNewActivity;
import au.com.ixtenex.module.jobs.PickUpNewAddressJobActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.ListDuplicateUtils;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.statusBar.StatusBarUtil;
import au.com.ixtenex.util.userQuestions.UserQuestionsUtils;
import au.com.ixtenex.view.CommonVerticalDialogView;
import au.com.ixtenex.view.JobStatusView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.PickUpItemUnFinishReasonView;
import au.com.ixtenex.view.PickUpScanInfoView;
import au.com.ixtenex.view.PickUpScanResultView;
import au.com.ixtenex.view.PickupPasswordView;
import au.com.ixtenex.view.UploadMorePhoto.picture.dialog.JobItemNotFinishDialogActivity;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.dialog.UserQuestionsDialog;
import au.com.ixtenex.view.userGuide.GuideBean;

import com.dtr.zxing.utils.BeepManager;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.util.JobItemNotFinishDialogBean;
import com.seldatix.task.util.RegisterPushEntity;
import com.seldatix.task.util.RxBus;
import com.seldatix.task.util.RxBusPushEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PickUpScanActivity extends AbsBaseActivity implements BarcodeScannerProcessor.ScanBarcodeSuccessListener, ActivityCompat.OnRequestPermissionsResultCallback {


    /**
     * Result extra written by backStartPickingUp and read back in onActivityResult: the number of
     * jobs whose address was fixed on the fix-addresses page.
     */
    public static final String DATARESULTFIXNUMKEY = "DATA_RESULT_FIXNUM_KEY";
    /**
     * Result extra written by backStartPickingUp: true when the fix-addresses page was finished or
     * has no items left, which makes the caller reload with reroute.
     */
    public static final String DATARESULTISFIXCOMPLETEKEY = "DATA_RESULT_ISFIXCOMPLETE_KEY";
    /**
     * Request code used by jumpFixAddress when it starts the fix-addresses page; onActivityResult
     * acts only on results that carry this code.
     */
    private final int requestFixedAddressPageCode = 120;
    private final int requestUnFinishPickupItemsCode = 130;
    /**
     * Intent extra holding the job detail; installViews and every reload dereference it, so every
     * launch of this activity must supply it.
     */
    public static final String JOBDETAILKEY = "PickUpScanActivityJobDetailKey";
    public static final String ISSHIFTJOBLKEY = "PickUpScanActivityIsShiftJobKey";
    /**
     * Intent extra that switches this activity into fix-addresses mode; jumpFixAddress sets it to
     * true.
     */
    public static final String ISEMPTYADDRESSEDPAGE = "PickUpScanActivityIsAddressPage";
    /**
     * Intent extra carrying the pickup packet for fix-addresses mode; doGetScanItems uses it in
     * place of a server call.
     */
    public static final String EMPTYSAMEADDRESSEMPTYDATA = "PickUpScanActivityEmptyAddress";
    @InjectView(id = R.id.content_flayout)
    private FrameLayout contentFlayout;
    @InjectView(id = R.id.mlkscan_flayout)
    private FrameLayout mlkScanFLayout;
    @InjectView(id = R.id.graphic_overlay)
    private GraphicOverlay graphicOverlay;
    @InjectView(id = R.id.mlk_preview_view)
    private CameraSourcePreview preview;
    @InjectView(id = R.id.content_info_layout)
    private LinearLayout contentInfoLayout;
    /**
     * Created lazily in createCameraSource and kept for the life of the activity, so later
     * restarts reuse the same processor.
     */
    private BarcodeScannerProcessor scannerProcessor;
    @InjectView(id = R.id.scan_mask_top_iv)
    private ImageView scanMaskTopIV;
    @InjectView(id = R.id.scan_container)
    private RelativeLayout scanContainer;
    @InjectView(id = R.id.scan_crop_view)
    private RelativeLayout scanCropView;
    @InjectView(id = R.id.scan_line_img)
    private ImageView scanLine;
    protected boolean mIsShiftJob;
    /**
     * Item whose empty address is being filled in; remembered by pickUpEmptyAddress so the
     * address-saved event can update and mark that exact item.
     */
    private ScanCodeItemEntity emptyAddressCodeItem;
    private BeepManager beepManager;
    private PickUpScanResultView scanResultView;
    private PickUpScanInfoView mInfoView;
    /**
     * True when the empty address was reached through a camera scan, so the saved-address event
     * marks the item through addNewScanItem; false means it came from a switch and goes through
     * onSwitchChange.
     */
    private boolean isScanEmptyPickUpAddress;
    /**
     * Current search text; blank shows the full list, and text shorter than four characters leaves
     * the shown list unchanged.
     */
    private String searchKeyword;
    private boolean mIsEmptyAddressesPage;
    private String pickUpGuid;
    /**
     * Job count of the packet at load time on the fix-addresses page; minus the jobs still left it
     * gives the fixed count reported back.
     */
    private int mTotalEmptyAddressJobNum;
    private InPacketEntity2_6_3 mJobDetail;
    private InPacketEntity5_5_2 mSamePickupJobs;
    /**
     * Master item list, kept ordered by setIndexScanItem: unpicked items first, then picked items,
     * each group by indexOrder.
     */
    protected List<ScanCodeItemEntity> allItems = new ArrayList<>();
    /**
     * Items shown in the list; either the same entries as allItems or, after a search, clones of
     * the matches, so edits made here must be copied into allItems by hand.
     */
    protected List<ScanCodeItemEntity> searchItems = new ArrayList<>();
    private CameraSource cameraSource = null;
    protected Rect mCropRect = null;
    protected boolean isHasSurface = false;
    private boolean isNeedRefreshJobItem = false;
    /**
     * Top margin in dp given to the info list when the camera is open, leaving that strip of the
     * frame for the preview.
     */
    private final int scanInfoMargin = 320;
    /**
     * Gate for camera results: cleared on each accepted frame and set again when the result view
     * is tapped or the passcode flow ends, so only one scan is handled at a time.
     */
    private boolean isReadyIdentify = true;
    /**
     * Makes the runtime permission check run once per activity instance; later calls go straight
     * to starting or restarting the camera.
     */
    boolean isCheckedCameraPremission = false;
    /**
     * Set after any camera scan; from then on the picked-up button and the save-or-exit choices
     * first upload the barcode log with CMD_5_5_1_1 and act only when that upload succeeds.
     */
    private boolean isScanFlag = false;
    /**
     * Log of every scanned code, with whether it newly picked an item and a time; duplicates are
     * removed before upload in doScanAllInfoDelivery.
     */
    protected List<JobBarcodes> jobBarcodesList = new ArrayList<>();
    String showPasswordBarcode = "";

    //点击扫描按钮的标记
    boolean isScanClose = false;
    /**
     * Set in onPause and cleared in onResume; the delayed restart after a scan checks it so the
     * camera is not restarted while paused.
     */
    boolean isOnPaused = false;
    List<String> barcodeList = new ArrayList<>();
    /**
     * When true, each list load asks the info view to show its guide overlay.
     */
    public boolean isGuideViewFlag = true;
    /**
     * Makes the missing-address prompt appear at most once per activity instance, on the first
     * list load.
     */
    private boolean isFixAddressDialogTiped = false;

    /**
     * Request code for the camera permission request; onRequestPermissionsResult only reacts to
     * this code.
     */
    public static final int requestScanPermissionCamera = 99;
    private static final int REQ_CODE_ACT = 8965;
    private static final int REQ_CODE_PER = 8964;


    /**
     * Colours the status bar by demo mode, titles the bar for the fix-addresses or pickup page,
     * and routes the left button to the same exit logic as the hardware back key.
     */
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
        if (mIsEmptyAddressesPage) {
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, getString(R.string.fix_addresses), false, User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isDemoMode() != null ? User.getInstance().getUserInfo().isDemoMode() : false);
        } else {
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, getString(R.string.picking_up), false, User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isDemoMode() != null ? User.getInstance().getUserInfo().isDemoMode() : false);
        }
        mNaviBarView.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backWithScanItems();
            }
        });
    }

    /**
     * Reads the launch extras; a missing job detail makes installViews fail, because it uses
     * mJobDetail.getId() right away.
     */
    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        mJobDetail = (InPacketEntity2_6_3) getIntent().getSerializableExtra(JOBDETAILKEY);
        mIsShiftJob = getIntent().getBooleanExtra(ISSHIFTJOBLKEY, false);
        mIsEmptyAddressesPage = getIntent().getBooleanExtra(ISEMPTYADDRESSEDPAGE, false);
        mSamePickupJobs = (InPacketEntity5_5_2) getIntent().getSerializableExtra(EMPTYSAMEADDRESSEMPTYDATA);
    }


    /**
     * Sets up the screen in order: event registration, info list, saved camera open or closed
     * state, result overlay, first list load, then the RxBus subscription for not-ready reasons.
     */
    @Override
    public void installViews() {
        super.installViews();
        mlkScanFLayout.setVisibility(View.VISIBLE);
        EventBus.getDefault().register(this);
        beepManager = new BeepManager(this);
        mInfoView = new PickUpScanInfoView(mContext, getContext(), mIsEmptyAddressesPage);
        contentInfoLayout.addView(mInfoView);
        if (SharePrefUtils.get() != null) {
            isScanClose = SharePrefUtils.get().getBoolean("closeScanKey", true);
        }
        // firstInit true skips closeScan, since no preview has started yet; it only lays the list
        // over the full frame.
        if (isScanClose) {
            setScanCloseOrOpenInfoView(true);
        }
        initScanResultView();

        // First load shows a progress dialog; on the fix-addresses page it uses the passed packet
        // and sends no request.
        doGetScanItems(mJobDetail.getId(), true);

        doSubscribe();
    }


    /**
     * Builds the full-screen scan result overlay; tapping it hides it and re-opens
     * isReadyIdentify, which is how the user lets the next barcode be handled.
     */
    void initScanResultView() {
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

    /**
     * The permission check also starts or restarts the camera, so returning to this screen resumes
     * scanning; a list reload happens only after the app went to the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isOnPaused = false;
        checkCameraPermissions();
        if (isNeedRefreshJobItem) {
            doGetScanItems(mJobDetail.getId(), true);
        }
    }


    /**
     * Binds the info view and list callbacks to this activity's handlers.
     */
    @Override
    public void registerEvents() {
        super.registerEvents();
        mInfoView.setTopToucherListener(new PickUpScanInfoView.TopToucherListener() {

            @Override
            public void onTouch(int touchType) {
                // touchType 0 toggles the camera area, 1 only closes it and 2 only opens it; each
                // opening clears the search so the full list is shown under the camera.
                if (touchType == 0) {
                    isScanClose = !isScanClose;
                    if (!isScanClose) {
                        clearSearch();
                    }
                    setScanCloseOrOpenInfoView(false);
                } else if (touchType == 1) {
                    if (!isScanClose) {
                        isScanClose = true;
                        setScanCloseOrOpenInfoView(false);
                    }
                } else if (touchType == 2) {
                    if (isScanClose) {
                        isScanClose = false;
                        clearSearch();
                        setScanCloseOrOpenInfoView(false);
                    }
                }
            }
        });

        // The picked-up button: after any scan the barcode log is uploaded first, and that
        // upload's success runs the same next step as the else branch.
        mInfoView.setPickedUpClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInfoView.setPickedUpResumeClickable();
                if (isScanFlag) {
                    doScanAllInfoDelivery(false, 0);
                } else {
                    // On the fix-addresses page the button just returns to the pickup page,
                    // reported as finished.
                    if (mIsEmptyAddressesPage) {
                        backStartPickingUp(true);
                    } else {
                        clickStartDelivery(null);
                    }
                }
            }
        });
        mInfoView.setFixAddressClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpFixAddress();
            }
        });

        mInfoView.setAddAJobClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpAddANewJob();
            }
        });
        // Row callbacks from the list adapter, each forwarded to the matching handler below.
        mInfoView.setPickedUpItemOperationListener(new PickUpScanInfoAdapter.PickedUpItemOperationListener() {

            @Override
            public void onSwitchPicked(boolean isPicked, String number) {
                PickUpScanActivity.this.onSwitchChange(isPicked, number);
            }

            @Override
            public void onEmptyAddressPick(ScanCodeItemEntity emptyItem) {
                pickUpEmptyAddress(emptyItem, false);
            }

            @Override
            public void onAddressExpand(String number) {
                onAddressExpandedChange(number);
            }

            @Override
            public void onItemNotReady(boolean isSwitch, String number) {
                showItemNotReadyReasonView(isSwitch, number);
            }
        });

        // Each text change stores the keyword and refilters at once.
        mInfoView.setOnSearchListener(new PickUpScanInfoView.SearchListener() {

            @Override
            public void onSearchListener(String searchText) {
                searchKeyword = searchText;
                searchItems();
            }
        });
    }


    /**
     * 搜索过滤
     */
    void searchItems() {
        // Blank text restores the full list; with one to three characters nothing is redrawn, so
        // "AB" keeps whatever list was shown before.
        if (Utils.isBlankStr(searchKeyword)) {
            searchItems.clear();
            searchItems.addAll(allItems);
            updatePickUpScanInfoView(NO_EFFECT_POSITION_INT);
            return;
        }
        if (searchKeyword.length() < 4) {
            return;
        }
        searchInAllItems();
        updatePickUpScanInfoView(NO_EFFECT_POSITION_INT);
    }

    /**
     * Rebuilds searchItems from clones of matching entries, each told its index in allItems as
     * both old and current position, so the list view can map rows back to the master list.
     */
    void searchInAllItems() {
        searchItems.clear();
        for (int i = 0; i < allItems.size(); i++) {
            ScanCodeItemEntity entity = allItems.get(i);
            if (entity.isSearchMatched(searchKeyword)) {
                ScanCodeItemEntity scanItem = entity.cloneSelfDataEntity();
                scanItem.setOldPosition(i);
                scanItem.setCurrentPosition(i);
                searchItems.add(scanItem);
            }
        }

    }

    /**
     * Returns early when both the input box and the keyword are already blank, so no needless
     * redraw.
     */
    void clearSearch() {
        if (Utils.isBlankStr(mInfoView.getInputText()) && Utils.isBlankStr(searchKeyword)) {
            return;
        }
        searchKeyword = null;
        mInfoView.clearInput();
        searchItems.clear();
        searchItems.addAll(allItems);
        updatePickUpScanInfoView(NO_EFFECT_POSITION_INT);
    }


    /**
     * 修复完地址之后返回PickUp界面
     */
    void backStartPickingUp(boolean isAddressPageDone) {
        int fixedNum = 0;
        if (mSamePickupJobs != null && mSamePickupJobs.getJobs() != null) {
            fixedNum = (mTotalEmptyAddressJobNum - mSamePickupJobs.getJobs().size());
        }
        isAddressPageDone = isAddressPageDone || allItems.isEmpty();
        Intent intent = new Intent();
        intent.putExtra(DATARESULTISFIXCOMPLETEKEY, isAddressPageDone);
        intent.putExtra(DATARESULTFIXNUMKEY, fixedNum);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 设置扫描view 关闭或打开效果
     */
    void setScanCloseOrOpenInfoView(boolean firstInit) {
        FrameLayout.LayoutParams paramsNo = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (isScanClose) {
            if (!firstInit) {
                closeScan();
            }
            paramsNo.setMargins(0, 0, 0, 0);
        } else {
            paramsNo.setMargins(0, Utils.dipToPixels(mContext, scanInfoMargin), 0, 0);
            checkCameraPermissions();
        }
        contentInfoLayout.setLayoutParams(paramsNo);
        contentFlayout.invalidate();
        mInfoView.setArrowStatus(isScanClose);
        if (SharePrefUtils.get() != null) {
            SharePrefUtils.get().setBoolean("closeScanKey", isScanClose);
        }
    }


    /**
     * Pick-all menu, created once and reused; its listeners are set again on every show.
     */
    AlertOperationView mOperationView;

    public void showPickupAllOperationView() {
        if (mOperationView == null) {
            mOperationView = new AlertOperationView(mContext, true);
        }
        mOperationView.setMarkAllReadClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickUpAllItems(true);
                mOperationView.dismiss();
            }
        });

        mOperationView.setCancelClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOperationView.dismiss();
            }
        });

        mOperationView.setMarkAllNotPickupClickLister(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickUpAllItems(false);
                mOperationView.dismiss();
            }
        });

        mOperationView.show();
    }

    /**
     * Applies to every item in searchItems, so with a search active only the matching items
     * change. The scanned flag is cleared, and each change is copied to allItems and the job tree
     * before a single redraw.
     */
    void pickUpAllItems(boolean isPickedAll) {
        for (int i = 0; i < searchItems.size(); i++) {
            ScanCodeItemEntity entity = searchItems.get(i);
            entity.setPicked(isPickedAll);
            entity.setIsScanned(false);
            setAllDataChanges(isPickedAll, entity.getNumber());
            setSamePickedUpJob(entity);
        }
        updatePickUpScanInfoView(NO_EFFECT_POSITION_INT);
        mInfoView.setAllIsPickedUpFootStatus(isPickedAll);
    }


    /**
     * On Android M and later the first call asks for CAMERA if it is not granted, and the camera
     * starts only after the permission result; earlier versions grant it at install, so the camera
     * starts directly.
     */
    void checkCameraPermissions() {

        if (isCheckedCameraPremission) {
            cameraScanResume();
            return;
        }
        isCheckedCameraPremission = true;
        // Check for the camera permission before accessing the camera.  If the
        // permission is not granted yet, request permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mContext,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestCameraPremissions();
            } else {
                cameraScanResume();
            }
        } else {
            cameraScanResume();
        }
    }


    /**
     * Does nothing while the camera area is closed; reuses an existing camera source when there is
     * one, otherwise builds and starts a new one.
     */
    void cameraScanResume() {
        if (isScanClose) {
            return;
        }
        if (cameraSource != null && preview != null) {
            restartScan();
        } else {
            createCameraSource();
            startCameraSource();
        }
    }

    /**
     * Reuses any existing camera source and processor, and registers this activity as the barcode
     * listener each time. A processor that fails to attach is only logged, leaving the camera
     * running without barcode results.
     */
    private void createCameraSource() {
        // If there's no existing cameraSource, create one.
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

    /**
     * Starts the camera source, if it exists.
     */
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
            } catch (Exception e) {
                Log.e(DEBUG_TAG, "Unable to start camera source.", e);
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    @Override
    public void onScanCodeSuccess(List<Barcode> barcodeList) {
        if (!isReadyIdentify || scanResultView.getVisibility() == View.VISIBLE) {
            return;
        }
        // Cleared before the codes are read so that frames arriving while this result is handled
        // are dropped.
        isReadyIdentify = false;
        final int barcodeNums = barcodeList.size();
        final String[] barcodeArr = new String[barcodeNums];
        for (int i = 0; i < barcodeList.size(); i++) {
            barcodeArr[i] = barcodeList.get(i).getDisplayValue();
        }
        if (barcodeNums == 0) {
            return;
        }

        if (barcodeNums == 1) {
            reportScanResult(barcodeArr[0]);
        } else {
            final CommonVerticalDialogView verticalDialogView = new CommonVerticalDialogView(PickUpScanActivity.this, getString(R.string.scan_result_title), getString(R.string.select_scanned_multiple_barcodes), barcodeArr);
            verticalDialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
                @Override
                public void onClick(int position) {
                    verticalDialogView.dismiss();
                    String code = barcodeArr[position];
                    reportScanResult(code);
                }
            });
            verticalDialogView.show();
        }

    }

    /**
     * Turns one scanned code into feedback and state. A new match beeps, shows the code or its
     * sequence number and logs it as picked. A repeat shows the same but logs it as not newly
     * picked. An empty list shows an error and reloads. An unknown code is either checked with the
     * server or logged as an error. The preview then stops; the matched item is marked picked and
     * the camera restarts one second later.
     */
    void reportScanResult(String code) {
        ScanCodeItemEntity scanResultItem = null;
        ScanCodeStatus status = getScanResultStatus(code);

        if (status == ScanCodeStatus.ScanSuccess) {
            scanResultItem = getScanResultItem(code);
            beepManager.buildMediaPlayer(true);
            if (Utils.isBlankStr(scanResultItem.getSeq())) {
                scanResultView.scanSuccess(code);
            } else {
                scanResultView.scanSeqSuccess(scanResultItem.getSeq(), code);
            }
            if (scanResultItem != null) {
                jobBarcodesList.add(new JobBarcodes(code, true, scanResultItem.getDate()));
            }
        } else if (status == ScanCodeStatus.ScanReapeat) {
            scanResultItem = getScanResultItem(code);
            beepManager.buildMediaPlayer(true);

            if (Utils.isBlankStr(scanResultItem.getSeq())) {
                scanResultView.scanSuccess(code);
            } else {
                scanResultView.scanSeqSuccess(scanResultItem.getSeq(), code);
            }
            if (scanResultItem != null) {
                jobBarcodesList.add(new JobBarcodes(code, false, scanResultItem.getDate()));
            }
        } else if (status == ScanCodeStatus.NoPickUpItems) {
            beepManager.buildMediaPlayer(false);
            scanResultView.scanError(code);
            if (!mIsEmptyAddressesPage) {
                doGetScanItems(mJobDetail.getId(), false);
            }
            // Codes that match nothing have no item date, so the log entry is stamped with the
            // current time in this format.
            String currentTime = Utils.formatDateLongToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            jobBarcodesList.add(new JobBarcodes(code, false, currentTime));
        } else {
            //扫描失败
            String currentTime = Utils.formatDateLongToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            // When the packet allows a scan check, the server decides in doPostScanMySelf whether
            // this unknown code needs a passcode popup or is shown as an error.
            if (mSamePickupJobs.isAllowScanCheck()) {
                doPostScanMySelf(code, currentTime);
            } else {
                beepManager.buildMediaPlayer(false);
                scanResultView.scanError(code);
                jobBarcodesList.add(new JobBarcodes(code, false, currentTime));
            }
        }
        //设置震动 结果扫描的
        beepManager.playBeepSoundAndVibrate();
        // Stopping the preview means no new frames come in while the result is shown; restartScan
        // below or a later resume starts it again.
        preview.stop();
        final ScanCodeItemEntity realScanAddressEntity = scanResultItem;
        // A matched item without an address goes to the address flow, and the camera is not
        // restarted here; the saved-address event later marks the item picked.
        if (realScanAddressEntity != null && realScanAddressEntity.isAddressEmpty()) {
            pickUpEmptyAddress(realScanAddressEntity, true);
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only a new match is marked picked; a repeat scan leaves the item as it is.
                if (status == ScanCodeStatus.ScanSuccess) {
                    addNewScanItem(code);
                }
                if (!isOnPaused) {
                    restartScan();
                }
            }
        }, 1000);

        // From now on the picked-up button and the exit choices upload jobBarcodesList first.
        isScanFlag = true;
    }

    /**
     * On denial, the never-ask dialog is shown when any asked permission is refused with no
     * rationale for the camera request. On grant, after 500 ms this activity finishes and opens a
     * new one that gets only the job detail, so the new screen starts as a normal pickup page with
     * the camera allowed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!Utils.verifyPermissions(grantResults)) {
            if (permissions.length == 0) {
                return;
            }
            boolean neverAsk = false;
            for (String item : permissions) {
                boolean canRequest = ActivityCompat.shouldShowRequestPermissionRationale(this, item);
                if (!canRequest && ActivityCompat.checkSelfPermission(this, item) != PackageManager.PERMISSION_GRANTED) {
                    neverAsk = true;
                }
            }
            if (neverAsk && requestCode == requestScanPermissionCamera) {
                Utils.showPermissionNeverAskDilalog(getContext(), getString(R.string.enable_camera_access_title), StringUtils.formatAppName(getString(R.string.enable_camera_access_msg)));
            }
        } else {
            if (requestCode == requestScanPermissionCamera) {
                isHasSurface = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PickUpScanActivity.this.finish();
                        Bundle b = new Bundle();
                        b.putSerializable(JOBDETAILKEY, mJobDetail);
                        jumpTo(PickUpScanActivity.class, b);
                    }
                }, 500);
            }
        }
    }


    /**
     * Stops the preview and sets isOnPaused so a pending one-second restart from a scan does not
     * restart the camera in the background.
     */
    @Override
    protected void onPause() {
        closeScan();
        super.onPause();
        isOnPaused = true;
    }

    void closeScan() {
        if (preview != null) {
            preview.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (data != null) {
                data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
            }
            // Only the fix-addresses result is handled: whether all were fixed and how many.
            if (requestFixedAddressPageCode == requestCode) {
                int fixNum = data.getIntExtra(DATARESULTFIXNUMKEY, 0);
                fixedAddressRerouteTip(data.getBooleanExtra(DATARESULTISFIXCOMPLETEKEY, false), fixNum);
            }
        }
    }

    /**
     * All fixed reloads with reroute at once; zero fixed does nothing. Otherwise a prompt quotes
     * the count, for example 3, and button 0 reloads without reroute while button 1 reloads with
     * it.
     */
    void fixedAddressRerouteTip(boolean allFixed, int fixedNum) {
        if (allFixed) {
            doGetScanItems(mJobDetail.getId(), true, true);
            return;
        }
        if (fixedNum == 0) {
            return;
        }
        final CommonVerticalDialogView dialogView = new CommonVerticalDialogView(mContext, getString(R.string.ppost_name), String.format(getString(R.string.fixed_address_tip_reroute), fixedNum), new String[]{getString(R.string.no_do_it_later), getString(R.string.yes_take_a_while)});
        dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int position) {
                dialogView.dismiss();
                if (position == 0) {
                    doGetScanItems(mJobDetail.getId(), true, false);
                } else {
                    doGetScanItems(mJobDetail.getId(), true, true);
                }
            }
        });
        dialogView.show();
    }

    /**
     * Undoes installViews' EventBus registration and frees the camera.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (cameraSource != null) {
            cameraSource.release();
        }
    }

    /**
     * Asks only for CAMERA with requestScanPermissionCamera; the answer comes back in
     * onRequestPermissionsResult.
     */
    void requestCameraPremissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getContext(),
                Manifest.permission.CAMERA)
                && ActivityCompat.shouldShowRequestPermissionRationale(getContext(),
                Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions(getContext(), new String[]{Manifest.permission.CAMERA},
                    requestScanPermissionCamera);
        } else {
            ActivityCompat.requestPermissions(getContext(), new String[]{Manifest.permission.CAMERA},
                    requestScanPermissionCamera);
        }
    }

    /**
     * Walks allItems in order and stops at the first item whose number equals the code, or whose
     * ref equals it or fits inside it as isAuPostCode allows. Example: a matching item that is
     * already picked gives ScanReapeat, an unpicked one gives ScanSuccess. An empty list returns
     * NoPickUpItems before the code is recorded in barcodeList.
     */
    ScanCodeStatus getScanResultStatus(final String scanCode) {
        if (allItems == null || allItems.isEmpty()) {
            return ScanCodeStatus.NoPickUpItems;
        }
        barcodeList.add(new String(scanCode));

        for (int i = 0; i < allItems.size(); i++) {
            ScanCodeItemEntity entity = allItems.get(i);
            if (entity.getNumber().equals(scanCode)) {
                entity.setDate(System.currentTimeMillis());
                if (!entity.isPicked()) {
                    return ScanCodeStatus.ScanSuccess;
                } else {
                    return ScanCodeStatus.ScanReapeat;
                }
            } else if (StringUtils.isNotEmpty(entity.getRef()) && (entity.getRef().equals(scanCode) || isAuPostCode(scanCode, entity.getRef()))) {
                entity.setDate(System.currentTimeMillis());
                if (!entity.isPicked()) {
                    return ScanCodeStatus.ScanSuccess;
                } else {
                    return ScanCodeStatus.ScanReapeat;
                }
            }
            // Every unpicked item checked before the match, and every unpicked item when nothing
            // matches, also gets its date set to now.
            if (!entity.isPicked()) {
                entity.setDate(System.currentTimeMillis());
            }
        }

        return ScanCodeStatus.ScanError;
    }

    /**
     * True only when the scanned code is at least 16 characters long and contains the ref.
     * Example: ref "ABC123" inside a 20-character code matches, while a 15-character code with the
     * same text does not.
     */
    boolean isAuPostCode(String scanCode, String ref) {
        if (Utils.isBlankStr(ref)) {
            return false;
        }

        if (scanCode.length() >= 16) {
            if (scanCode.contains(ref)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same match order as getScanResultStatus, so it returns the item that status was
     * decided on, or null when nothing matches.
     */
    ScanCodeItemEntity getScanResultItem(String scanCode) {
        for (int i = 0; i < allItems.size(); i++) {
            ScanCodeItemEntity entity = allItems.get(i);
            if (entity.getNumber().equals(scanCode)) {
                return entity;
            } else if (StringUtils.isNotEmpty(entity.getRef()) && (entity.getRef().equals(scanCode) || isAuPostCode(scanCode, entity.getRef()))) {
                return entity;
            }
        }

        return null;
    }

    void showScanErrorDialog() {
        showTip(getString(R.string.code_not_recognised_title), getString(R.string.code_not_recognised_msg));
    }

    /**
     * Loads without reroute.
     */
    void doGetScanItems(final int jobId, boolean showDialog) {
        doGetScanItems(jobId, showDialog, false);
    }

    /**
     * On the fix-addresses page the passed packet is used and its job count recorded, with no
     * request. Otherwise CMD_5_5_2 is sent with reroute "1" or "0". Error Shift_340002 opens a
     * question dialog and repeats this same call once the user confirms. Any other reply replaces
     * mSamePickupJobs and rebuilds the list.
     */
    void doGetScanItems(final int jobId, boolean showDialog, boolean isReroute) {
        if (mIsEmptyAddressesPage && mSamePickupJobs != null) {
            mTotalEmptyAddressJobNum = mSamePickupJobs.getJobs().size();
            operationScanPickUpAddressInfo(mSamePickupJobs);
            return;
        }
        OutPacketEntity5_5_2 entity = new OutPacketEntity5_5_2(jobId);
        entity.setReroute(isReroute ? "1" : "0");
        new CommonCMDTask<InPacketEntity5_5_2>(mContext, showDialog, "", CMDType.CMD_5_5_2) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_5_2> packet) {
                super.onLogicSuccess(packet);
                if (packet.getErrorCode() == ErrorCode.Shift_340002.code) {
                    new UserQuestionsUtils(PickUpScanActivity.this.mContext, 1, mJobDetail.getGuid(), new UserQuestionsDialog.UserQuestionsDialogListener() {
                        @Override
                        public void onSuccess(boolean clickSureFlag) {
                            if (clickSureFlag) {
                                doGetScanItems(jobId, showDialog, isReroute);
                            }
                        }
                    });
                } else {
                    mSamePickupJobs = SCJSONUtil.jsonStrToEntity(packet.resultStr, InPacketEntity5_5_2.class);
                    if (mSamePickupJobs != null) {
                        operationScanPickUpAddressInfo(mSamePickupJobs);
                    }
                }
            }
        }.execute(entity);
        // Cleared as soon as the request is queued, not when it succeeds.
        isNeedRefreshJobItem = false;
    }

    /**
     * Rebuilds allItems from the packet, then shows all of it unfiltered while searchKeyword keeps
     * its value. It hides search if the packet says so, updates the all-picked footer on the
     * pickup page, and adds the pick-all menu when allowed.
     */
    void operationScanPickUpAddressInfo(InPacketEntity5_5_2 entity) {
        initAllScanItemsData(entity);
        searchItems.clear();
        searchItems.addAll(allItems);
        if (!mSamePickupJobs.isShowSearch()) {
            mInfoView.hideSearchView();
        }
        mInfoView.fillData(entity, allItems, searchItems, NO_EFFECT_POSITION_INT);
        if (!mIsEmptyAddressesPage) {
            try {
                int allWorkedItemsNum = getAllWorkedItemsNum();
                // Footer shows all picked when picked plus not-ready items equal the packet total;
                // example: total 5 with 3 picked and 2 not ready gives true. Errors from the total
                // are printed and the footer left as it was.
                boolean isAllPickedUp = allWorkedItemsNum == mSamePickupJobs.getTotalItems();
                mInfoView.setAllIsPickedUpFootStatus(isAllPickedUp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (mSamePickupJobs.isAllowPickAll()) {
            showRightPickUpAllView();
        }

        //新手引导：缺省页面引导界面
        if (isGuideViewFlag) {
            mInfoView.setPickupScanGuideView();
        }
    }

    /**
     * Turns the bar into a two-button bar whose right button opens the pick-all menu; the title is
     * always the pickup title.
     */
    void showRightPickUpAllView() {
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, getString(R.string.picking_up), false, Boolean.TRUE.equals(User.getInstance().getUserInfo().isDemoMode()));
        mNaviBarView.setRightBtnType(NaviBarView.ImageType.ALERT_MORE);
        mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPickupAllOperationView();
            }
        });
    }


    /**
     * Position passed to fillData when no row moved.
     */
    private int NO_EFFECT_POSITION_INT = -1;

    void updatePickUpScanInfoView(int changedPostion) {
        mInfoView.fillData(mSamePickupJobs, allItems, searchItems, changedPostion);
    }


    //子单元是否显示
    void onAddressExpandedChange(String number) {
        boolean isExpand = false;
        int i = 0;
        for (; i < searchItems.size(); i++) {
            ScanCodeItemEntity entity = searchItems.get(i);
            if (!entity.getNumber().equals(number)) {
                continue;
            }
            entity.setAddressExpanded(!entity.isAddressExpanded());
            isExpand = entity.isAddressExpanded();
            searchItems.remove(i);
            searchItems.add(i, entity);
            mInfoView.reloadListData(searchItems);
            break;
        }

        for (int j = 0; j < allItems.size(); j++) {
            ScanCodeItemEntity entity = allItems.get(j);
            if (!entity.getNumber().equals(number)) {
                continue;
            }
            entity.setAddressExpanded(isExpand);
            allItems.remove(j);
            allItems.add(j, entity);
            break;
        }
    }

    /**
     * The row button opens the reason picker with the item number, and the chosen reason returns
     * through the RxBus subscription in doSubscribe. The switch toggles not-ready straight away
     * with no reason.
     */
    void showItemNotReadyReasonView(boolean isSwitch, String number) {
        if (!isSwitch) {
            Bundle b = new Bundle();
            b.putString("jobItemNotFinishKey", number);
            jumpTo(JobItemNotFinishDialogActivity.class, b);
            return;
        } else {
            onItemNotReadyChange(number, null);
        }
    }

    /**
     * Toggles not-ready on the first searchItems entry with this number and copies the state to
     * allItems. Both on and off also set the reason and unpick the item, without moving it in the
     * list. The footer is then recomputed.
     */
    void onItemNotReadyChange(String number, String reason) {
        boolean isNotReady = false;
        int i = 0;
        for (; i < searchItems.size(); i++) {
            ScanCodeItemEntity entity = searchItems.get(i);
            if (!entity.getNumber().equals(number)) {
                continue;
            }
            entity.setNotReady(!entity.isNotReady());
            entity.setReason(reason);
            entity.setPicked(false);
            isNotReady = entity.isNotReady();
            searchItems.remove(i);
            searchItems.add(i, entity);
            mInfoView.reloadListData(searchItems);
            break;
        }
        for (int j = 0; j < allItems.size(); j++) {
            ScanCodeItemEntity entity = allItems.get(j);
            if (!entity.getNumber().equals(number)) {
                continue;
            }
            entity.setNotReady(isNotReady);
            entity.setReason(reason);
            entity.setPicked(false);
            allItems.remove(j);
            allItems.add(j, entity);
            break;
        }

        try {
            int allWorkedItemsNum = getAllWorkedItemsNum();
            boolean isAllPickedUp = allWorkedItemsNum == mSamePickupJobs.getTotalItems();
            mInfoView.setAllIsPickedUpFootStatus(isAllPickedUp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * If the packet uses the scanner and an item is switched on while the camera is closed, the
     * camera area opens first. The matching shown item gets the new picked state and time. It is
     * reinserted by order and the change is copied to allItems and the job tree. The list is
     * redrawn at the new row.
     */
    void onSwitchChange(boolean isChecked, String number) {
        try {
            boolean isQuickSet = mSamePickupJobs.isUseScanner();

            if (isQuickSet && isChecked && isScanClose) {
                isScanClose = false;
                setScanCloseOrOpenInfoView(false);
            }

            for (int i = 0; i < searchItems.size(); i++) {
                ScanCodeItemEntity entity = searchItems.get(i);
                if (!entity.getNumber().equals(number)) {
                    continue;
                }
                entity.setPicked(isChecked);
                entity.setScanned(false);
                entity.setOldPosition(i);
                entity.setDate(System.currentTimeMillis());
                searchItems.remove(i);
                // Removal comes first so setIndexScanItem can find the right place among the
                // remaining rows; the returned index lets the list animate the move.
                int searchMoveToPosition = setIndexScanItem(entity, searchItems);
                setAllDataChanges(isChecked, number);
                setSamePickedUpJob(entity);
                updatePickUpScanInfoView(searchMoveToPosition);
                break;
            }
            int allWorkedItemsNum = getAllWorkedItemsNum();
            boolean isAllPickedUp = allWorkedItemsNum == mSamePickupJobs.getTotalItems();
            mInfoView.setAllIsPickedUpFootStatus(isAllPickedUp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no search and equal sizes, searchItems already holds the updated, reordered entries, so
     * allItems becomes a copy of it. Otherwise the allItems entry with this number is updated and
     * reinserted by order.
     */
    void setAllDataChanges(boolean isChecked, String number) {
        if (Utils.isBlankStr(searchKeyword) && searchItems.size() == allItems.size()) {
            allItems.clear();
            allItems.addAll(searchItems);
            return;
        }
        for (int j = 0; j < allItems.size(); j++) {
            ScanCodeItemEntity entity = allItems.get(j);
            if (!entity.getNumber().equals(number)) {
                continue;
            }
            entity.setPicked(isChecked);
            entity.setScanned(false);
            entity.setOldPosition(j);
            allItems.remove(j);
            setIndexScanItem(entity, allItems);
            break;
        }
    }


    /**
     * 按picked状态和顺序把item插入列表，返回插入的位置
     */

    int setIndexScanItem(ScanCodeItemEntity entityMove, List<ScanCodeItemEntity> whatList) {
        int movePosition = 0;
        if (whatList.size() == 0) {
            whatList.add(entityMove);
            movePosition = 0;
            return movePosition;
        }

        for (int i = 0; i < whatList.size(); i++) {
            ScanCodeItemEntity entityExist = whatList.get(i);
            if (entityMove.isPicked()) {
                if (!entityExist.isPicked()) {
                    if (i == whatList.size() - 1) {
                        movePosition = i + 1;
                        entityMove.setCurrentPosition(movePosition);
                        whatList.add(entityMove);
                        break;
                    }
                } else {
                    if (entityExist.getIndexOrder() > entityMove.getIndexOrder()) {
                        movePosition = i;
                        entityMove.setCurrentPosition(movePosition);
                        whatList.add(i, entityMove);
                        break;
                    } else {
                        if (i == whatList.size() - 1) {
                            movePosition = i + 1;
                            entityMove.setCurrentPosition(movePosition);
                            whatList.add(entityMove);
                            break;
                        }
                    }
                }
            } else if (entityExist.isPicked()) {
                movePosition = i;
                entityMove.setCurrentPosition(movePosition);
                whatList.add(i, entityMove);
                break;
            } else {
                // 还没扫描的item  order
                if (entityExist.getIndexOrder() > entityMove.getIndexOrder()) {
                    movePosition = i;
                    entityMove.setCurrentPosition(movePosition);
                    whatList.add(i, entityMove);
                    break;
                } else {
                    if (i == whatList.size() - 1) {
                        movePosition = i + 1;
                        entityMove.setCurrentPosition(movePosition);
                        whatList.add(entityMove);
                        break;
                    }
                }
            }
        }

        return movePosition;
    }

    /**
     * Remembers the item and whether it came from a scan for the saved-address event. The
     * fix-addresses page opens the address page directly. The pickup page first shows a dialog
     * naming the ref, or the number when ref is blank, that must be answered with OK.
     */
    void pickUpEmptyAddress(final ScanCodeItemEntity emptyAddressEntity, boolean isScanAction) {
        emptyAddressCodeItem = emptyAddressEntity;
        isScanEmptyPickUpAddress = isScanAction;
        if (mIsEmptyAddressesPage) {
            pushNewAddressPage(emptyAddressEntity);
            return;
        }
        CommonDialog dialog = DialogUtils.createCommonDialog(mContext, getString(R.string.empty_address), String.format(getString(R.string.enter_empty_address_msg), Utils.isBlankStr(emptyAddressEntity.getRef()) ? emptyAddressEntity.getNumber() : emptyAddressEntity.getRef()), null);
        dialog.setConfirmButton(getString(R.string.ok));
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pushNewAddressPage(emptyAddressEntity);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Builds the address for the item's job; Integer.parseInt throws NumberFormatException if the
     * address id is not a plain integer. The extra tells the address page whether it was opened
     * from the normal pickup page.
     */
    void pushNewAddressPage(ScanCodeItemEntity emptyAddressEntity) {
        Address emptyAddress = new Address();
        emptyAddress.setJobId(emptyAddressEntity.getJobId());
        emptyAddress.setId(Integer.parseInt(emptyAddressEntity.getAddressId()));
        emptyAddress.setRef(emptyAddressEntity.getRef());
        Bundle b = new Bundle();
        b.putSerializable("kNewJobAddressKey", emptyAddress);
        b.putBoolean("kNewJobAddressFromPickUpPage", !mIsEmptyAddressesPage);
        jumpTo(PickUpNewAddressJobActivity.class, b);
    }

    /**
     * This event triggers a rerouted reload after one second.
     */
    public void onEventMainThread(OutPacketEntity5_5_4 scanSuccess) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doGetScanItems(mJobDetail.getId(), true, true);
            }
        }, 1000);
    }

    /**
     * When the app goes to the background, the pickup page caches picked state and reloads on the
     * next resume; syncCachePikedUpItem then puts the cached state back. The fix-addresses page
     * ignores it.
     */
    public void onEventMainThread(AppBackgroundEntity enter) {
        if (!mIsEmptyAddressesPage) {
            isNeedRefreshJobItem = true;
            //另存已经扫描的item
            MyJobDataManager.getInstance().cachePickedUpItemData(allItems);
        }
    }


    /**
     * A change notice prompts a reload on the pickup page only. A saved address is handled only by
     * the instance whose page kind matches the event. Without a remembered item or address, the
     * whole list reloads. Otherwise the item's job gets the new address.
     */
    public void onEventMainThread(JobAddEmptyAddressEntity pickUpJobChanged) {
        if (pickUpJobChanged.isPickUpJobChangeNotify()) {
            if (!mIsEmptyAddressesPage) {
                onItemsChangedNotify(pickUpJobChanged.getNotifyMessage());
            }
            return;
        }

        if (pickUpJobChanged == null) {
            return;
        }

        if (pickUpJobChanged.isFixedEmptyAddressPage() != mIsEmptyAddressesPage) {
            return;
        }

        Address newEmptyAddress = pickUpJobChanged.getAddress();
        if (emptyAddressCodeItem == null || newEmptyAddress == null) {
            doGetScanItems(mJobDetail.getId(), true);
            return;
        }
        addNewAddressSuccess(newEmptyAddress);


        // The fix-addresses page drops the fixed job's rows and, once none remain, returns to the
        // pickup page as finished after one second.
        if (mIsEmptyAddressesPage) {
            updatePickUpScanInfoView(NO_EFFECT_POSITION_INT);
            if (allItems.isEmpty()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backStartPickingUp(true);
                    }
                }, 1000);
            }
            return;
        }

        // The ref is preferred, falling back to the number; addNewScanItem matches either, while
        // onSwitchChange needs the number.
        String itemNumber = emptyAddressCodeItem.getRef();
        if (Utils.isBlankStr(itemNumber)) {
            itemNumber = emptyAddressCodeItem.getNumber();
        }
        if (isScanEmptyPickUpAddress) {
            addNewScanItem(itemNumber);
            return;
        } else {
            onSwitchChange(true, emptyAddressCodeItem.getNumber());
        }

    }

    /**
     * The OK handler caches the current picked state before reloading, so the reload's
     * syncCachePikedUpItem restores what was already picked; a blank message gets a default text.
     */
    void onItemsChangedNotify(String msg) {
        if (Utils.isBlankStr(msg)) {
            msg = "Click OK to reload your pick up list.";
        }
        CommonDialog dialog = DialogUtils.createCommonDialog(mContext, getString(R.string.ppost_name), msg, null);
        dialog.setConfirmButton(getString(R.string.ok));
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //另存已经扫描的item
                MyJobDataManager.getInstance().cachePickedUpItemData(allItems);
                doGetScanItems(mJobDetail.getId(), true, false);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Updates every allItems and searchItems entry of the saved address's job; the fix-addresses
     * page removes them instead, stepping the index back to avoid skipping the next one. Then the
     * first job in the tree with that id has its items updated, or is removed on the fix-addresses
     * page.
     */
    void addNewAddressSuccess(Address newEmptyAddress) {
        for (int i = 0; i < allItems.size(); i++) {
            ScanCodeItemEntity entity = allItems.get(i);
            if (newEmptyAddress.getJobId() != entity.getJobId()) {
                continue;
            }
            entity.setAddressEmpty(false);
            entity.setArrivelAddress(newEmptyAddress.getAddress1());
            entity.setArrivelSuburb(newEmptyAddress.getSuburb());
            entity.setPostcode(newEmptyAddress.getPostcode());
            if (mIsEmptyAddressesPage) {
                allItems.remove(i);
                i--;
            } else {
                allItems.remove(i);
                allItems.add(i, entity);
            }
        }

        for (int i = 0; i < searchItems.size(); i++) {
            ScanCodeItemEntity entity = searchItems.get(i);
            if (newEmptyAddress.getJobId() != entity.getJobId()) {
                continue;
            }
            if (mIsEmptyAddressesPage) {
                searchItems.remove(i);
                i--;
            } else {
                entity.setAddressEmpty(false);
                entity.setArrivelAddress(newEmptyAddress.getAddress1());
                entity.setArrivelSuburb(newEmptyAddress.getSuburb());
                entity.setPostcode(newEmptyAddress.getPostcode());
                searchItems.remove(i);
                searchItems.add(i, entity);
            }
        }


        ArrayList<ScanSamePickupJobItem> jobs = mSamePickupJobs.getJobs();
        if (jobs == null || jobs.isEmpty()) {
            return;
        }
        for (int j = 0; j < jobs.size(); j++) {
            ScanSamePickupJobItem scanItem = jobs.get(j);
            if (scanItem.getId() != newEmptyAddress.getJobId()) {
                continue;
            }
            if (mIsEmptyAddressesPage) {
                jobs.remove(j);
            } else {
                ArrayList<ScanSamePickupNumberItem> items = scanItem.getItems();
                for (int k = 0; k < items.size(); k++) {
                    ScanSamePickupNumberItem subItem = items.get(k);
                    subItem.setAddressEmpty(false);
                    subItem.setAddress(newEmptyAddress.getAddress1());
                    subItem.setSuburb(newEmptyAddress.getSuburb());
                    subItem.setPostcode(newEmptyAddress.getPostcode());
                    items.remove(k);
                    items.add(k, subItem);
                }
                scanItem.setItems(items);
                jobs.remove(j);
                jobs.add(j, scanItem);
            }
            break;

        }
        mSamePickupJobs.setJobs(jobs);
    }

    /**
     * Marks the first allItems entry matching the code by number or ref as picked and scanned,
     * clears not-ready and its reason, and reinserts it by order. searchItems is reset to the full
     * list, so any filter stops showing. The job tree and footer are then updated.
     */
    void addNewScanItem(String scanCode) {
        try {
            for (int i = 0; i < allItems.size(); i++) {
                ScanCodeItemEntity entity = allItems.get(i);
                if (entity.getNumber().equals(scanCode) || (StringUtils.isNotEmpty(entity.getRef()) && (entity.getRef().equals(scanCode) || isAuPostCode(scanCode, entity.getRef())))) {
                    entity.setPicked(true);
                    entity.setScanned(true);
                    entity.setReason(null);
                    entity.setNotReady(false);
                    allItems.remove(entity);
                    int allWhatPosition = setIndexScanItem(entity, allItems);
                    //searchItems 要在 allItems 之后并数据清除之后
                    initSearchData();
                    setSamePickedUpJob(entity);
                    updatePickUpScanInfoView(allWhatPosition);
                    break;
                }
            }
            int allWorkedItemsNum = getAllWorkedItemsNum();
            boolean isAllPickedUp = allWorkedItemsNum == mSamePickupJobs.getTotalItems();
            mInfoView.setAllIsPickedUpFootStatus(isAllPickedUp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initSearchData() {
        searchItems.clear();
        searchItems.addAll(allItems);
    }

    /**
     * Counts picked items only, while getAllWorkedItemsNum also counts not-ready ones; example: 3
     * picked and 1 not ready give 3 and 4.
     */
    int getPickedUpItemsNum() {
        int num = 0;
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).isPicked()) {
                num += 1;
            }
        }
        return num;
    }

    int getAllWorkedItemsNum() {
        int num = 0;
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).isPicked() || allItems.get(i).isNotReady()) {
                num += 1;
            }
        }
        return num;
    }

    /**
     * Copies the picked flag to the first item with the same number in every job of the tree whose
     * id equals this item's job id; doStartDelivery's payload itself is built from allItems.
     */
    void setSamePickedUpJob(ScanCodeItemEntity scanItem) {
        for (int i = 0; i < mSamePickupJobs.getJobs().size(); i++) {
            ScanSamePickupJobItem jobItem = mSamePickupJobs.getJobs().get(i);
            if (scanItem.getJobId() != jobItem.getId()) {
                continue;
            }

            Boolean isSame = false;
            for (int j = 0; j < (jobItem.getItems()).size(); j++) {
                ScanSamePickupNumberItem subItem = jobItem.getItems().get(j);
                isSame = scanItem.getNumber().equals(subItem.getNumber());
                if (isSame) {
                    mSamePickupJobs.getJobs().get(i).getItems().get(j).setPicked(scanItem.isPicked());
                    break;
                }
            }
        }
    }


    /**
     * Flattens every job's items into new entities with ids from 1 and indexOrder from 0 in packet
     * order. Example: jobs with 2 and 1 items give ids 1, 2, 3 and orders 0, 1, 2, which
     * setIndexScanItem later sorts by. A job counts as missing an address when its first item's
     * address is empty.
     */
    void initAllScanItemsData(InPacketEntity5_5_2 packet) {
        allItems.clear();
        ArrayList<ScanSamePickupJobItem> jobs = packet.getJobs();
        int emptyAddressNum = 0;
        int indexId = 0;
        for (int i = 0; i < jobs.size(); i++) {
            ScanSamePickupJobItem item = jobs.get(i);
            for (int j = 0; j < item.getItems().size(); j++) {
                ScanSamePickupNumberItem subItem = item.getItems().get(j);
                if (j == 0 && subItem.isAddressEmpty()) {
                    emptyAddressNum += 1;
                }
                ScanCodeItemEntity entity = new ScanCodeItemEntity();
                entity.setId(++indexId);
                entity.setIndexOrder(indexId - 1);
                entity.setOldPosition(indexId - 1);
                entity.setCurrentPosition(indexId - 1);
                entity.setNumber(subItem.getNumber());
                entity.setBarcode(subItem.getBarcode());
                entity.setStatus(1);
                entity.setJobId(item.getId());
                entity.setTitle(subItem.getTitle());
                entity.setItemIndex(subItem.getItemIndex());
                entity.setSeq(subItem.getSeq());
                entity.setSuburb(subItem.getSuburb());
                entity.setArrivelSuburb(subItem.getSuburb());
                entity.setPostcode(subItem.getPostcode());
                entity.setName(subItem.getName());
                entity.setShowNumber(subItem.isShowNumber());
                entity.setAddressEmpty(subItem.isAddressEmpty());
                entity.setAddressId(subItem.getAddressId());
                if (StringUtils.isNotEmpty(subItem.getRef())) {
                    entity.setRef(subItem.getRef());
                }
                entity.setAddressExpanded(true);
                entity.setArrivelAddress(subItem.getAddress());
                entity.setTime(Utils.formatPpostDateLongToString(System.currentTimeMillis()));
                entity.setNotReady(false);
                allItems.add(entity);
            }
        }

        // Cached picked and not-ready state is applied before the list is shown, so leaving and
        // coming back keeps earlier work.
        syncCachePikedUpItem();

        if (isFixAddressDialogTiped) {
            return;
        }
        showFixAddressDialog(emptyAddressNum);
    }

    /**
     * For each cached entry, the allItems entity with the same number gets the cached picked,
     * not-ready, reason, scanned and time. Picked ones move to the end of the list, others keep
     * their index. The job tree item with that number is then marked picked. In both callers
     * mSamePickupJobs is the packet just loaded.
     */
    void syncCachePikedUpItem() {
        if (allItems.isEmpty()) {
            return;
        }
        List<ScanCodeItemEntity> cacheList = MyJobDataManager.getInstance().getCachePickedList();
        if (cacheList == null || cacheList.isEmpty()) {
            return;
        }
        for (int i = 0; i < cacheList.size(); i++) {
            ScanCodeItemEntity cacheEntity = cacheList.get(i);
            for (int j = 0; j < allItems.size(); j++) {
                ScanCodeItemEntity allEntity = allItems.get(j);
                if (allEntity.getNumber().equals(cacheEntity.getNumber())) {
                    allEntity.setPicked(cacheEntity.isPicked());
                    allEntity.setNotReady(cacheEntity.isNotReady());
                    allEntity.setReason(cacheEntity.getReason());
                    allEntity.setScanned(cacheEntity.isScanned());
                    allEntity.setDate(cacheEntity.getTimestamp());
                    allItems.remove(j);
                    if (allEntity.isPicked()) {
                        allItems.add(allEntity);
                    } else {
                        allItems.add(j, allEntity);
                    }
                    break;
                }
            }

            // 同步JobItems view
            for (int k = 0; k < mSamePickupJobs.getJobs().size(); k++) {
                ScanSamePickupJobItem jobItem = mSamePickupJobs.getJobs().get(k);
                if (jobItem.getId() != cacheEntity.getJobId()) {
                    continue;
                }
                for (int m = 0; m < jobItem.getItems().size(); m++) {
                    ScanSamePickupNumberItem subItem = jobItem.getItems().get(m);
                    if (subItem.getNumber().equals(cacheEntity.getNumber())) {
                        subItem.setPicked(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * The flag is set even when nothing is shown, so the prompt is only considered on the first
     * load. Button 1 opens the fix-addresses page and button 0 just closes it.
     */
    void showFixAddressDialog(int noAddressNum) {
        isFixAddressDialogTiped = true;
        if (mIsEmptyAddressesPage || noAddressNum == 0) {
            return;
        }

        final CommonVerticalDialogView dialogView = new CommonVerticalDialogView(mContext, getString(R.string.ppost_name), String.format(getString(R.string.jobs_do_not_have_address), noAddressNum), new String[]{getString(R.string.start_picking_up), getString(R.string.fix_address_now)});
        dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int position) {
                dialogView.dismiss();
                if (position == 1) {
                    jumpFixAddress();
                }
            }
        });
        dialogView.show();

    }

    /**
     * Builds a packet that keeps the pickup address, total and search setting but only jobs with
     * at least one empty-address item. It caches picked state and opens this same activity in
     * fix-addresses mode for a result.
     */
    void jumpFixAddress() {
        //缓存当前pick up页面信息
        InPacketEntity5_5_2 copyEntity5_5_2 = new InPacketEntity5_5_2();
        copyEntity5_5_2.setAddress(mSamePickupJobs.getAddress());
        try {
            copyEntity5_5_2.setTotalItems(mSamePickupJobs.getTotalItems());
        } catch (Exception e) {
            e.printStackTrace();
        }
        copyEntity5_5_2.setShowSearch(mSamePickupJobs.isShowSearch());
        ArrayList<ScanSamePickupJobItem> jobs = new ArrayList<ScanSamePickupJobItem>();
        for (int i = 0; i < mSamePickupJobs.getJobs().size(); i++) {
            ScanSamePickupJobItem item = mSamePickupJobs.getJobs().get(i);
            for (int j = 0; j < item.getItems().size(); j++) {
                ScanSamePickupNumberItem subItem = item.getItems().get(j);
                if (subItem.isAddressEmpty()) {
                    jobs.add(item);
                    break;
                }
            }
        }
        copyEntity5_5_2.setJobs(jobs);
        MyJobDataManager.getInstance().cachePickedUpItemData(allItems);
        Intent intent = new Intent(PickUpScanActivity.this, PickUpScanActivity.class);
        intent.putExtra(PickUpScanActivity.JOBDETAILKEY, mJobDetail);
        intent.putExtra(PickUpScanActivity.EMPTYSAMEADDRESSEMPTYDATA, copyEntity5_5_2);
        intent.putExtra(PickUpScanActivity.ISEMPTYADDRESSEDPAGE, true);
        startActivityForResult(intent, requestFixedAddressPageCode);
    }

    /**
     * Caches picked state, stamps the shift id onto the pickup address and opens the add-job page
     * with that address.
     */
    void jumpAddANewJob() {
        MyJobDataManager.getInstance().cachePickedUpItemData(allItems);
        Address address = new Address();
        address.setShiftId(mSamePickupJobs.getShiftId());
        Bundle mBundle = new Bundle();
        mSamePickupJobs.getAddress().setShiftId(mSamePickupJobs.getShiftId());
        mBundle.putSerializable("AddJobNewActivity_kNewJobAddressKey", mSamePickupJobs.getAddress());
        mBundle.putBoolean("isAddAJobPageKey", true);
        jumpTo(AddJobNewActivity.class, mBundle);
    }

    /**
     * Restarts the preview on the existing camera source; a failure releases and nulls it, so the
     * next resume builds a new one.
     */
    void restartScan() {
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
     * Outcomes of getScanResultStatus, which reportScanResult branches on.
     */
    public enum ScanCodeStatus {
        NoPickUpItems,
        ScanSuccess,
        ScanError,
        ScanReapeat,
    }

    @Override
    public PickUpScanActivity getContext() {
        return this;
    }

    /**
     * Hardware back follows the same rules as the title bar back button.
     */
    @Override
    public void onBackPressed() {
        backWithScanItems();
    }

    /**
     * 退出时判断数据是否需要保存
     */
    void backWithScanItems() {
        if (mIsEmptyAddressesPage) {
            backStartPickingUp(false);
            return;
        }
        if (mSamePickupJobs == null || allItems.isEmpty() || getAllWorkedItemsNum() == 0) {
            clearCacheExit();
        } else if (getAllWorkedItemsNum() != 0) {
            backWithUnPickedUp();
        }
    }

    /**
     * Choice 0 saves picked state to the cache and closes, choice 1 clears the cache and closes,
     * choice 2 only closes the dialog. After any scan, choices 0 and 1 run only once the barcode
     * log upload succeeds.
     */
    void backWithUnPickedUp() {
        final CommonVerticalDialogView backDialog = new CommonVerticalDialogView(mContext, getString(R.string.pick_up_exit_title), null, new String[]{"Save and exit", "Just exit", "Cancel"});
        final int pickedJustExitFlag = 1;
        backDialog.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int position) {

                if (position == 0 || position == pickedJustExitFlag) {
                    if (isScanFlag) {
                        doScanAllInfoDelivery(true, position);
                    } else {
                        if (position == 0) {
                            MyJobDataManager.getInstance().cachePickedUpItemData(allItems);
                            finish();
                        } else if (position == pickedJustExitFlag) {
                            clearCacheExit();
                        }
                    }
                }
                backDialog.dismiss();
            }
        });
        backDialog.show();
    }


    /**
     * Drops cached picked state for these items before closing, so the next visit starts fresh.
     */
    void clearCacheExit() {
        MyJobDataManager.getInstance().clearPickedUpItem(allItems);
        finish();
    }

    /**
     * Delivery needs at least one picked item and every item picked or not ready. Example: total 4
     * with 3 picked and 1 not ready passes, but 3 picked is not 4, so when comeback is allowed the
     * reason dialog comes first. An exception from the total is printed and delivery goes ahead.
     */
    void clickStartDelivery(String pickCode) {
        try {
            if (mSamePickupJobs == null || allItems.isEmpty() || getPickedUpItemsNum() == 0
                    || mSamePickupJobs.getTotalItems() != getAllWorkedItemsNum()) {
                showTip(getString(R.string.not_mark_pickup_item_desc));
                return;
            }
            if (mSamePickupJobs.getTotalItems() != getPickedUpItemsNum() && mSamePickupJobs.isAllowComeback()) {
                showUnFinishReasonDialog();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        doStartDelivery(null, false, pickCode);
    }

    /**
     * Come-back-later reason view, created once and reused.
     */
    PickUpItemUnFinishReasonView mReasonView;

    /**
     * A come-back value of 0 means nothing was chosen, so confirm resets the choice and keeps the
     * view open. Value 1 sends pickup-later true, and any other value sends false.
     */
    void showUnFinishReasonDialog() {
        if (mReasonView == null) {
            mReasonView = new PickUpItemUnFinishReasonView(getContext());
        }
        mReasonView.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SCKeyboardUtil.hideKeyboard(getContext());
                if (mReasonView.getIsComeBackLater() == 0) {
                    mReasonView.setComeBackLater(false);
                    return;
                }
                doStartDelivery(null, mReasonView.getIsComeBackLater() == 1 ? true : false, null);
                mReasonView.dismiss();
            }
        });
        mReasonView.show();
    }

    /**
     * Passcode view, shared by the scan check and the pickup-code prompt.
     */
    PickupPasswordView pickupPasswordView;

    /**
     * packetLossFlag comes from the scan check: the entered text is compared with the passcode
     * saved from that response, and scanning is re-enabled. pickUpCodeFlag comes from the delivery
     * response: the text is sent as the pickup code. The view is built once and reused. Its
     * constructor flags stay those of the first build until it is set to null after a correct
     * scan-check passcode.
     */
    void showPickupPasswordViewDialog(final String title, String message, final boolean isPickUpLater, final int isFromFlag, boolean isAllowClose) {
        if (pickupPasswordView == null) {
            pickupPasswordView = new PickupPasswordView(getContext(), isFromFlag, isAllowClose);
        } else {
            pickupPasswordView.initDefaultViews();
        }
        pickupPasswordView.setPasswordTitleText(title);
        pickupPasswordView.setPasswordDescText(message);
        pickupPasswordView.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String passwordStr = pickupPasswordView.getPasswordText();
                if (StringUtils.isNotEmpty(passwordStr)) {
                    if (isFromFlag == PickupPasswordView.PickupPasswordFlag.packetLossFlag) {
                        // The passcode is the one saved from the last CMD_6_0_9 reply; only a
                        // correct entry discards the view so the next popup builds a new one.
                        if (passwordStr.contentEquals(User.getInstance().getPickupPasswordTextStr())) {
                            pickupPasswordView.clearEditData();
                            pickupPasswordView.dismiss();
                            pickupPasswordView = null;
                        } else {
                            pickupPasswordView.showIncorrectPasscode(true);
                        }
                        // Right or wrong, the result overlay is hidden and scanning re-armed,
                        // while the view stays open after a wrong entry.
                        scanResultView.setViewGone();
                        isReadyIdentify = true;
                    } else {
                        // The entered text is sent as the pickup code with the same pickup-later
                        // choice; a wrong code comes back as the same error and reopens this view.
                        doStartDelivery(null, isPickUpLater, passwordStr);
                        pickupPasswordView.clearEditData();
                        pickupPasswordView.dismiss();
                    }
                } else {
                    pickupPasswordView.showIncorrectPasscode(true);
                }
            }
        });
        pickupPasswordView.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing a scan-check popup also hides the result and re-arms scanning; closing a
                // pickup-code prompt cancels the delivery.
                if (isFromFlag == PickupPasswordView.PickupPasswordFlag.packetLossFlag) {
                    pickupPasswordView.clearEditData();
                    pickupPasswordView.dismiss();
                    scanResultView.setViewGone();
                    isReadyIdentify = true;
                } else {
                    pickupPasswordView.clearEditData();
                    pickupPasswordView.dismiss();
                }
            }
        });
        pickupPasswordView.show();
    }

    /**
     * Last allow-close flag from a scan-check reply.
     */
    boolean allowClose = true;

    /**
     * Sends CMD_6_0_9 with the shift id and the unknown code. A popup reply saves its passcode and
     * shows the passcode view without logging the code. Any other reply shows the code as an error
     * and logs it. A failed reply only hides the result and re-arms scanning.
     */
    void doPostScanMySelf(final String barcode, final String barcodeTime) {
        OutPacketEntity6_0_9 outPacketEntity6_0_9 = new OutPacketEntity6_0_9();
        if (mSamePickupJobs.getShiftId() != null) {
            outPacketEntity6_0_9.setGuid(mSamePickupJobs.getShiftId());
        }
        outPacketEntity6_0_9.setInternalRef(barcode);
        L.e(DEBUG_TAG, outPacketEntity6_0_9.toString());
        new CommonCMDTask<InPacketEntity6_0_9>(getContext(), true, "", CMDType.CMD_6_0_9) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity6_0_9> packet) {
                super.onLogicSuccess(packet);
                InPacketEntity6_0_9 inPacketEntity6_0_9 = SCJSONUtil.jsonStrToEntity(packet.resultStr, InPacketEntity6_0_9.class);
                if (inPacketEntity6_0_9 != null) {
                    if (inPacketEntity6_0_9.isShowPopUp()) {
                        allowClose = inPacketEntity6_0_9.isAllowClose();
                        User.getInstance().setPickupPasswordTextStr(inPacketEntity6_0_9.getPasscode());
                        showPickupPasswordViewDialog(inPacketEntity6_0_9.getTitle(), inPacketEntity6_0_9.getMessage(), false, PickupPasswordView.PickupPasswordFlag.packetLossFlag, allowClose);
                    } else {
                        scanErrorData(barcode, barcodeTime);
                    }
                } else {
                    scanErrorData(barcode, barcodeTime);
                }
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity6_0_9> packet) {
                super.onLogicFailed(packet);
                scanResultView.setViewGone();
                isReadyIdentify = true;
            }
        }.execute(outPacketEntity6_0_9);
    }

    /**
     * Error beep, error display and a not-picked log entry for a code that matched no item.
     */
    private void scanErrorData(String barcode, String barcodeTime) {
        beepManager.buildMediaPlayer(false);
        scanResultView.scanError(barcode);
        jobBarcodesList.add(new JobBarcodes(barcode, false, barcodeTime));
    }

    /**
     * Uploads the sender id and the deduplicated barcode log with CMD_5_5_1_1. On success, an exit
     * runs the chosen exit with 0 to save and 1 to clear. Otherwise it continues to delivery, or
     * back from the fix-addresses page. A failed upload leaves the user on this screen.
     */
    void doScanAllInfoDelivery(boolean isExit, final int position) {
        OutPacketEntity5_5_1_1 entity5_5_1_1 = new OutPacketEntity5_5_1_1();
        if (mJobDetail.getSender() != null) {
            entity5_5_1_1.setSenderId(mJobDetail.getSender().getId());
        }
        entity5_5_1_1.setBarcodes(ListDuplicateUtils.delRepeat(jobBarcodesList));
        L.e(DEBUG_TAG, entity5_5_1_1.toString());
        new CommonCMDTask<InPacketEntity5_5_1>(getContext(), true, "", CMDType.CMD_5_5_1_1) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_5_1> packet) {
                super.onLogicSuccess(packet);
                if (!isExit) {
                    if (mIsEmptyAddressesPage) {
                        backStartPickingUp(true);
                    } else {
                        clickStartDelivery(null);
                    }
                } else {
                    if (position == 0) {
                        MyJobDataManager.getInstance().cachePickedUpItemData(allItems);
                        PickUpScanActivity.this.finish();
                    } else if (position == 1) {
                        clearCacheExit();
                    }
                }
            }
        }.execute(entity5_5_1_1);
    }


    /**
     * Builds one entry per job in the packet, holding every allItems entity of that job with its
     * picked, scanned, reason and time. It sends them with the pickup-later flag, pickup code
     * (empty when null), mode 1 and current job id via CMD_5_5_1. Error Shift_30045 asks for a
     * pickup code and resends; any other success closes the reason view and finishes after 1.5
     * seconds.
     */
    void doStartDelivery(final String googleMapUri, final boolean isPickupLater, String passwordStr) {
        OutPacketEntity5_5_1 entity5_5_1 = new OutPacketEntity5_5_1();
        List<JobScanned> jobScannedList = new ArrayList<JobScanned>();
        ArrayList<ScanSamePickupJobItem> jobs = mSamePickupJobs.getJobs();
        for (int i = 0; i < jobs.size(); i++) {
            ScanSamePickupJobItem item = jobs.get(i);
            JobScanned jobScannedItem = new JobScanned();
            List<ScanItem> childItems = new ArrayList<ScanItem>();
            for (int j = 0; j < allItems.size(); j++) {
                if (allItems.get(j).getJobId() != item.getId()) {
                    continue;
                }
                ScanCodeItemEntity entity = allItems.get(j);

                ScanItem child = new ScanItem();
                child.setPicked(entity.isPicked());
                child.setNumber(entity.getNumber());
                child.setScan(entity.isScanned());
                try {
                    // Every item of the job is sent with the first item's barcode; a job with no
                    // items would throw here, and the barcode is then left empty.
                    child.setBarcode(item.getItems().get(0).getBarcode());
                } catch (Exception e) {
                    e.printStackTrace();
                    child.setBarcode("");
                }
                // The reason text is sent as its index in the not-ready reason list, formatted as
                // a decimal string.
                child.setReason(String.format("%d", CommonData.getInstance().indexIdOfPickupItemNotReady(entity.getReason())));
                child.setTimestamp(entity.getDate());
                childItems.add(child);
            }
            jobScannedItem.setId(item.getId());
            jobScannedItem.setItems(childItems);
            jobScannedList.add(jobScannedItem);
        }
        entity5_5_1.setJobs(jobScannedList);
        entity5_5_1.setPickupLater(isPickupLater);
        entity5_5_1.setPickupCode(passwordStr != null ? passwordStr : "");
        entity5_5_1.setMode(1);
        entity5_5_1.setCurrentJobId(mJobDetail.getId());
        L.e(DEBUG_TAG, entity5_5_1.toString());
        new CommonCMDTask<InPacketEntity5_5_1>(getContext(), true, "", CMDType.CMD_5_5_1) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_5_1> packet) {
                super.onLogicSuccess(packet);
                if (packet.getErrorCode() == ErrorCode.Shift_30045.code) {
                    showPickupPasswordViewDialog("", packet.getMessage(), isPickupLater, PickupPasswordView.PickupPasswordFlag.pickUpCodeFlag, true);
                } else {
                    if (mReasonView != null && mReasonView.isShowing()) {
                        mReasonView.dismiss();
                    }
                    startDeliverySuccessWithDelay();
                }
            }
        }.execute(entity5_5_1);
    }


    void startDeliverySuccessWithDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startDeliverySuccess();
            }
        }, 1500);
    }


    /**
     * Value saved under the stop-route rollback key when delivery starts.
     */
    public @interface PickUpFlag {
        int stopRouteRollbackPickupDataFlag = 1;
    }


    /**
     * Saves the rollback flag, clears cached picked state, tells listeners the job is now
     * delivering and the route changed, resets the home route view and returns to HomeActivity.
     */
    void startDeliverySuccess() {

        GuideBean.getInstance().saveGuideUserRollbackData("StopRouteRollbackPickupDataFlag", PickUpFlag.stopRouteRollbackPickupDataFlag);
        MyJobDataManager.getInstance().clearPickedUpItem(allItems);
        EventBusUtils.sendJobNextPush(mJobDetail.getId(), JobStatusView.JobViewStatus.DELIVERING);
        EventBusUtils.sendRouteJobChanged();
        HomeActivity.resetMyRouteJobDefaultState();
        popToTargetActivity(HomeActivity.class);
    }


    @Override
    public boolean needWakeLock() {
        return true;
    }


    /**
     * Listens on RxBus for reasons chosen in the not-ready picker and applies them with
     * onItemNotReadyChange on the main thread; the subscription is registered under this activity.
     */
    public void doSubscribe() {
        Subscription defaultSubscription = RxBus.getInstance().tObservable(RxBusPushEntity.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RxBusPushEntity>() {
                    @Override
                    public void call(RxBusPushEntity o) {
                        if (o.getFlag() == RegisterPushEntity.RegisterPushFlag.jobItemNotFinishDialogFlag) {
                            JobItemNotFinishDialogBean jobItemNotFinishDialogBean = o.getJobItemNotFinishDialogBean();
                            onItemNotReadyChange(jobItemNotFinishDialogBean.getJobItemNotFinishNumber(), jobItemNotFinishDialogBean.getJobItemNotFinishReason());
                        }
                    }
                });
        RxBus.getInstance().addSubscription(this, defaultSubscription);
    }

    void jumpToPickUpScanDialog() {
    }
}
