/*
 * Runs a parcel-sorting scan screen. Barcodes come from the camera through an ML barcode processor
 * or from a typed search, and are matched against a cached list of sort runs. Each result is
 * reported to the server, and the list is then re-fetched so the info panel shows fresh totals.
 * The callbacks share four flags: isReadyIdentify gates recognition, isScanClose collapses the
 * camera area, isOnPaused blocks delayed restarts, and searchServer routes unmatched barcodes. On
 * resume the camera permission is checked, the camera is started, and the sort items are fetched.
 */
package au.com.ixtenex.module.account;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import au.com.elredor.BarcodeScannerProcessor;
import au.com.elredor.CameraSource;
import au.com.elredor.CameraSourcePreview;
import au.com.elredor.GraphicOverlay;
import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.MyJobDataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity6_0_1;
import au.com.ixtenex.model.inpacket.InPacketEntity6_0_3;
import au.com.ixtenex.model.inpacket.InPacketEntity6_1_2;
import au.com.ixtenex.model.outpacket.OutPacketEntity6_0_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity6_0_3;
import au.com.ixtenex.model.outpacket.OutPacketEntity6_1_2;
import au.com.ixtenex.model.scan.JobBarcodes;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.CommonVerticalDialogView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.SortScanInfoView;
import au.com.ixtenex.view.SortScanResultView;

import com.dtr.zxing.utils.BeepManager;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SortingActivity extends AbsBaseActivity implements BarcodeScannerProcessor.ScanBarcodeSuccessListener, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int requestScanPermissionCamera = 99;
    /**
     * Intent extra holding the sort guid; initView reads it, and the activity passes it to itself
     * when it relaunches after a permission grant.
     */
    public final static String SORTGUIDDATAKEY = "sortGuidDataKey";
    @InjectView(id = R.id.mlk_preview_view)
    private CameraSourcePreview preview;
    @InjectView(id = R.id.graphic_overlay)
    private GraphicOverlay graphicOverlay;
    @InjectView(id = R.id.sort_layout)
    private FrameLayout contentLayout;
    @InjectView(id = R.id.sort_content_info_layout)
    private LinearLayout contentInfoLayout;
    @InjectView(id = R.id.mlkscan_flayout)
    private FrameLayout mlkScanFLayout;
    /**
     * Top margin in dp for the info layout while the scan area is open, leaving that band of the
     * frame for the camera preview.
     */
    final private int scanInfoMargin = 320;
    private BarcodeScannerProcessor scannerProcessor;
    private SortScanInfoView mInfoView;
    private String sortGuid;
    private SortScanResultView scanResultView;
    private String date;
    private String searchKeyword;
    /**
     * Seq of the last bean found by getScanResultItem; it is sent along with each report and shown
     * as the scans number after refresh.
     */
    private String scansNumber;
    private BeepManager beepManager;
    private CameraSource cameraSource = null;
    /**
     * Recognition gate, cleared when a camera result is accepted. It is set again when the result
     * view is tapped, or when reporting a camera scan to the server does not succeed.
     */
    private boolean isReadyIdentify = true;
    /**
     * Set on the first checkCameraPermissions call, so later calls skip the permission check and
     * go straight to cameraScanResume.
     */
    boolean isCheckedCameraPremission = false;
    /**
     * Runs from the latest sort-items reply, each holding a map from barcode to BarcodeBean; null
     * until the first reply arrives.
     */
    private ArrayList<InPacketEntity6_0_1> cacheSortList;
    private List<JobBarcodes> jobBarcodesList = new ArrayList<>();
    private int scanResultFlag;
    /**
     * True while the scan area is collapsed; the camera is then not started and the info layout
     * fills the frame.
     */
    private boolean isScanClose = false;
    /**
     * Set in onPause and cleared in onResume, so the delayed restart posted after a scan does
     * nothing on a paused screen.
     */
    private boolean isOnPaused = false;
    /**
     * Taken from each sort-items reply; when true, barcodes not found in the cache go to the
     * server lookup instead of being reported as not found.
     */
    private boolean searchServer = false;

    @Override
    public void frameworkInitTabBar() {
        super.frameworkInitTabBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, R.string.sorting_title);
        mNaviBarView.setLeftBtnType(NaviBarView.ImageType.ARROW_LEFT);
        mNaviBarView.setRightBtnType(NaviBarView.ImageType.sort_record);
        // initView must run before initClickListener, because the listeners attach to mInfoView,
        // which initView creates.
        initView();
        initClickListener();
    }

    public void initView() {
        sortGuid = getIntent().getStringExtra(SORTGUIDDATAKEY);
        mlkScanFLayout.setVisibility(View.VISIBLE);
        beepManager = new BeepManager(SortingActivity.this);
        mInfoView = new SortScanInfoView(mContext, getContext());
        contentInfoLayout.addView(mInfoView);
        // isScanClose starts false, so this applies the open layout and starts the permission
        // check. The true flag only matters on the collapsed path, where it avoids stopping the
        // preview.
        setScanCloseOrOpenInfoView(true);
        initScanResultView();
    }

    public void initClickListener() {
        mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list screen receives the same guid under its own key, not SORTGUIDDATAKEY.
                Bundle bundle = new Bundle();
                bundle.putString("sortListGuidDataKey", sortGuid);
                jumpTo(SortingListActivity.class, bundle);
            }
        });
        mNaviBarView.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mInfoView.setTopToucherListener(new SortScanInfoView.TopToucherListener() {
            @Override
            public void onTouch(int direction) {
                // Direction 0 toggles the area, 1 only collapses it and 2 only expands it. Only
                // the toggle clears the search when it reopens the area, and each change goes
                // through setScanCloseOrOpenInfoView(false) so collapsing stops the preview.
                if (direction == 0) {
                    isScanClose = !isScanClose;
                    if (!isScanClose) {
                        clearSearch();
                    }
                    setScanCloseOrOpenInfoView(false);
                } else if (direction == 1) {
                    if (!isScanClose) {
                        isScanClose = true;
                        setScanCloseOrOpenInfoView(false);
                    }
                } else if (direction == 2) {
                    if (isScanClose) {
                        isScanClose = false;
                        setScanCloseOrOpenInfoView(false);
                    }
                }
            }
        });

        mInfoView.setOnSearchListener(new SortScanInfoView.SearchListener() {
            @Override
            public void onSearchListener(String word) {
                // A null word is ignored; a blank word still goes through the lookup and usually
                // ends as Barcode Not Found.
                if (word == null) {
                    return;
                }
                searchKeyword = word;
                // Besides returning the bean, this lookup updates scansNumber, which the next line
                // passes on.
                InPacketEntity6_0_1.BarcodeBean itemEntity = getScanResultItem(searchKeyword);
                if (itemEntity != null) {
                    // The false flag marks a typed search: no result view is shown for it and a
                    // failed report does not touch isReadyIdentify.
                    doSortScanInfo(itemEntity, searchKeyword, itemEntity.getZoneRun(), itemEntity.getGuid(), scansNumber, false);
                } else {
                    setInputOrScanResultText("Barcode Not Found", "");
                }
            }
        });
    }

    void clearSearch() {
        // Clears only when there is something to clear, either typed text or a stored keyword.
        if (!Utils.isBlankStr(mInfoView.getInputText()) || !Utils.isBlankStr(searchKeyword)) {
            searchKeyword = null;
            mInfoView.clearInput();
        }
    }

    private void initScanResultView() {
        scanResultView = new SortScanResultView(this);
        scanResultView.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the result view hides it and reopens the recognition gate, which is the
                // normal way scanning resumes after a successful report.
                scanResultView.setViewGone();
                isReadyIdentify = true;
            }
        });
        // Starts hidden; onScanCodeSuccess ignores every frame while this view is visible.
        scanResultView.setVisibility(View.GONE);
        contentLayout.addView(scanResultView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnPaused = false;
        checkCameraPermissions();
        // Every resume re-fetches the sort items with blank result and number texts, which resets
        // the info panel and replaces cacheSortList.
        doGetSortItems(sortGuid, "", "", true);
    }

    /**
     * 设置扫码区域的展开和关闭
     */
    void setScanCloseOrOpenInfoView(boolean isInit) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Collapsed: zero margin lets the info layout cover the preview, and the preview is
        // stopped unless this is the initial call. Open: a 320 dp top margin, with the camera
        // started through the permission check.
        if (isScanClose) {
            if (!isInit) {
                closeScan();
            }
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(0, Utils.dipToPixels(mContext, scanInfoMargin), 0, 0);
            checkCameraPermissions();
        }
        contentInfoLayout.setLayoutParams(layoutParams);
        contentLayout.invalidate();
        mInfoView.setArrowStatus(isScanClose);
        // The collapsed state is stored under "closeScanKey" only when the preference helper is
        // available.
        if (SharePrefUtils.get() != null) {
            SharePrefUtils.get().setBoolean("closeScanKey", isScanClose);
        }
    }

    void checkCameraPermissions() {
        // 第一个判断：是否是6.0系统，相机信息读取；记录弹出过相机
        if (isCheckedCameraPremission) {
            // 直接进入正常扫码流程
            cameraScanResume();
            return;
        }
        // Set before asking, so a later call does not ask again. After a grant the activity
        // relaunches itself, and the new instance starts with this flag false.
        isCheckedCameraPremission = true;
        // Below API 23 the camera permission is granted at install, so the code goes straight to
        // the scan flow.
        if (Build.VERSION.SDK_INT >= 23) {
            // 只有在6.0以上的，才进行动态权限的判断
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestCameraPermissions();
                return;
            }
        }
        // 扫码流程正常走
        cameraScanResume();
    }

    void cameraScanResume() {
        if (isScanClose) {
            return;
        }
        // The first start creates the source and processor and starts the preview; later resumes
        // reuse the existing source through restartScan.
        if (cameraSource == null || preview == null) {
            createCameraSource();
            startCameraSource();
        } else {
            restartScan();
        }
    }

    /**
     * 摄像头流以及对应的扫码图像初始化
     */
    private void createCameraSource() {

        // The null checks keep one source and one processor across calls; the success listener is
        // registered again each time.
        if (cameraSource == null) {
            cameraSource = new CameraSource(this, graphicOverlay);
        }
        if (scannerProcessor == null) {
            scannerProcessor = new BarcodeScannerProcessor(this);
        }

        scannerProcessor.setScanBarcodeSuccessListener(this);
        // A failure to attach the processor is only logged, and startCameraSource still runs
        // afterwards.
        try {
            cameraSource.setMachineLearningFrameProcessor(scannerProcessor);
        } catch (RuntimeException e) {
            Log.e(DEBUG_TAG, "Can not create image processor: ", e);
        }
    }

    /** Starts or restarts the camera source, if it exists. */
    private void startCameraSource() {       // 启动或者重新启动摄像头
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

    /**
     * 扫码回调接口，进行结果处理
     */
    @Override
    public void onScanCodeSuccess(List<Barcode> barcodeValueList) {
        // The processor can report the same barcode on many frames; this check keeps only the
        // first report until the gate reopens.
        if (!isReadyIdentify || scanResultView.getVisibility() == View.VISIBLE) {
            return;
        }
        // The gate closes before the result is handled, so frames arriving while the dialog or
        // server call is pending are dropped.
        isReadyIdentify = false;
        int resultCount = barcodeValueList.size();
        String[] barcodeArr = new String[resultCount];
        for (int i = 0; i < barcodeValueList.size(); i++) {
            barcodeArr[i] = barcodeValueList.get(i).getDisplayValue();
        }
        if (resultCount == 0) {
            return;
        } else if (resultCount == 1) {
            reportScanResult(barcodeArr[0]);
        } else {
            CommonVerticalDialogView verticalDialogView = new CommonVerticalDialogView(this,
                    getString(R.string.scan_result_title), getString(R.string.select_scanned_multiple_barcodes), barcodeArr);
            verticalDialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
                @Override
                public void onClick(int index) {
                    verticalDialogView.dismiss();
                    reportScanResult(barcodeArr[index]);
                }
            });
            verticalDialogView.show();
        }
    }

    // 展示扫码结果
    private void reportScanResult(String scanResult) {
        // Matched barcodes get the success sound setting, are recorded as true, and are reported
        // with their bean's zone run and guid. getScanResultItem must run before the report
        // because it sets scansNumber, which is passed in the same call.
        ScanCodeStatus resultStatus = getScanResultStatus(scanResult);
        if (resultStatus == ScanCodeStatus.ScanSuccess) {
            InPacketEntity6_0_1.BarcodeBean itemEntity = getScanResultItem(scanResult);
            beepManager.buildMediaPlayer(true);
            jobBarcodesList.add(new JobBarcodes(scanResult, true));
            doSortScanInfo(itemEntity, scanResult, itemEntity.getZoneRun(), itemEntity.getGuid(), scansNumber, true);
        } else if (resultStatus == ScanCodeStatus.ScanReapeat) {
            InPacketEntity6_0_1.BarcodeBean barcodeBean = getScanResultItem(scanResult);
            beepManager.buildMediaPlayer(true);
            jobBarcodesList.add(new JobBarcodes(scanResult, false));
            doSortScanInfo(barcodeBean, scanResult, barcodeBean.getZoneRun(), barcodeBean.getGuid(), scansNumber, true);
        } else if (resultStatus == ScanCodeStatus.NoPickUpItems) {
            beepManager.buildMediaPlayer(false);
            jobBarcodesList.add(new JobBarcodes(scanResult, false));
            if (searchServer) {
                doSortScanBarcodeNotFound(null, scanResult, true);
            } else {
                // With a null item, doSortScanInfo sends a blank zone run, but "Barcode Not Found"
                // is still passed on as the result text shown after the refresh.
                doSortScanInfo(null, scanResult, "Barcode Not Found", "", "", true);
            }
        } else {
            // Unmatched barcode with the cache loaded: with server search on, it goes straight to
            // the lookup without a media-player setup or a record entry here.
            if (searchServer) {
                doSortScanBarcodeNotFound(null, scanResult, true);
            } else {
                beepManager.buildMediaPlayer(false);
                jobBarcodesList.add(new JobBarcodes(scanResult, false));
                doSortScanInfo(null, scanResult, "Barcode Not Found", "", "", true);
            }
        }
        beepManager.playBeepSoundAndVibrate();
        // The preview is stopped for each result and restarted 1000 ms later, unless the screen is
        // paused or the scan area is collapsed by then. Recognition stays
        // blocked by isReadyIdentify until the result view is tapped.
        preview.stop();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ScanCodeStatus scanCodeStatus = ScanCodeStatus.ScanSuccess;
                if (isOnPaused || isScanClose) {
                    return;
                }
                restartScan();
            }
        }, 1000);
    }

    /**
     * Linear search over every run's map keys; the first exact match wins and its seq is stored in
     * scansNumber. It returns null on an empty cache, on no match, or when any exception is
     * thrown, including a null cache.
     */
    private InPacketEntity6_0_1.BarcodeBean getScanResultItem(String scanResult) {
        try {
            if (cacheSortList.size() == 0) {
                return null;
            }
            for (int i = 0; i < cacheSortList.size(); i++) {
                Map<String, InPacketEntity6_0_1.BarcodeBean> barcodes = cacheSortList.get(i).getItems();
                Set keys = barcodes.keySet();
                for (Object object1 : keys) {
                    String codeObj = (String) object1;
                    // contentEquals compares characters exactly, so the match is case-sensitive
                    // and does not trim spaces.
                    if (codeObj.contentEquals(scanResult)) {
                        InPacketEntity6_0_1.BarcodeBean bean = barcodes.get(codeObj);
                        scansNumber = bean.getSeq();
                        return bean;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a denial, each requested permission is checked; a permission with no rationale to
        // show that is still not granted counts as never-ask-again and leads to the settings guide
        // dialog.
        if (!Utils.verifyPermissions(grantResults)) {
            // 需要弹出对应的拒绝引导框框（never ask again情况）
            if (permissions.length == 0) {
                return;
            }
            boolean isNeverAskAgain = false;
            for (String per : permissions) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, per)
                        && ActivityCompat.checkSelfPermission(this, per) != PackageManager.PERMISSION_GRANTED) {
                    //        真的拒绝了弹出【选择再也不弹出后】
                    isNeverAskAgain = true;
                }
            }
            // 如果是never ask again弹出【引导框】
            if (isNeverAskAgain) {
                switch (requestCode) {
                    case requestScanPermissionCamera:
                        Utils.showPermissionNeverAskDilalog(getContext(), getString(R.string.enable_camera_access_title),
                                StringUtils.formatAppName(getString(R.string.enable_camera_access_msg)));
                        break;
                }
            }
            return;
        }
        // 如果不是【拒绝】，进行正常流程的跳转即可：
        switch (requestCode) {
            case requestScanPermissionCamera:
                // On a grant, after 500 ms the screen finishes and starts a fresh copy of itself
                // with the same guid, so the camera setup runs from a clean instance.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        Bundle bundle = new Bundle();
                        bundle.putString(SortingActivity.SORTGUIDDATAKEY, sortGuid);
                        jumpTo(SortingActivity.class, bundle);
                    }
                }, 500);
                break;
        }
    }

    @Override
    protected void onPause() {
        // Stopping the preview before the base pause releases the camera, and isOnPaused stops the
        // pending 1000 ms restart from reopening it.
        closeScan();
        super.onPause();
        isOnPaused = true;
    }

    void closeScan() {
        if (preview != null) {
            preview.stop(); //活页结束，将摄像头释放
        }
    }

    void requestCameraPermissions() {
        // 先判断是否被检查
        if (ActivityCompat.shouldShowRequestPermissionRationale(getContext(), Manifest.permission.CAMERA)
                && ActivityCompat.shouldShowRequestPermissionRationale(getContext(), Manifest.permission.RECORD_AUDIO)) {
            // 可以展示对话框
            ActivityCompat.requestPermissions(getContext(),
                    new String[] {Manifest.permission.CAMERA }, requestScanPermissionCamera);
        } else {
            // 没有授权，申请授权
            ActivityCompat.requestPermissions(getContext(),
                    new String[] {Manifest.permission.CAMERA}, requestScanPermissionCamera);
        }
    }

    /**
     * Status rules: a null or empty cache gives NoPickUpItems; an exact key match in any run gives
     * ScanSuccess; anything else gives ScanError. For example, with keys A1 and B2, a scan of B2
     * is ScanSuccess and C3 is ScanError; runs that all have empty maps also give ScanError.
     */
    private ScanCodeStatus getScanResultStatus(String barcode) {
        if (cacheSortList == null || cacheSortList.isEmpty()) {
            return ScanCodeStatus.NoPickUpItems;
        }
        scanResultFlag = 0;
        for (int i = 0; i < cacheSortList.size(); i++) {
            Map<String, InPacketEntity6_0_1.BarcodeBean> barcodes = cacheSortList.get(i).getItems();
            Set keys = barcodes.keySet();
            for (Object object1 : keys) {
                String codeObj = (String) object1;
                if (codeObj.contentEquals(barcode)) {
                    scanResultFlag = 1;
                    return ScanCodeStatus.ScanSuccess;
                } else {
                    scanResultFlag = 2;
                }
            }
        }
        if (1 == scanResultFlag) {
            return ScanCodeStatus.ScanSuccess;
        } else if (2 == scanResultFlag) {
            return ScanCodeStatus.ScanError;
        }
        return ScanCodeStatus.ScanError;
    }

    boolean isAuPostCode(String barcode, String startStr) {
        if (Utils.isBlankStr(startStr)) {
            return false; // 不过滤
        }
        if (barcode.length() >= 16 && barcode.contains(startStr)) {
            return true;
        }
        return false;
    }

    /**
     * 显示上次扫码成功页面之后，继续展示摄像头
     */
    void restartScan() {
        // Same restart as startCameraSource but catches any exception; on failure the source is
        // released and nulled so the next resume recreates it.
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


    @Override
    public void onBackPressed() {
        // Back closes the screen directly; the cache is neither saved nor cleared here.
        finish();
    }

    void backWithSort() {
        final CommonVerticalDialogView backDialog = new CommonVerticalDialogView(mContext, getString(R.string.pick_up_exit_title),
                null, new String[]{"Save and exit", "Just exit", "Cancel"});
        backDialog.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int index) {
                switch (index) {
                    case 0: // 保存退出
                        addCacheData();
                        break;
                    case 1: // 直接退出
                        clearCacheExit();
                        break;
                    default: // 取消操作
                        break;

                }
                backDialog.dismiss();
            }
        });
        backDialog.show();
    }

    public enum ScanCodeStatus {
        NoPickUpItems,
        ScanSuccess,
        ScanError,
        ScanReapeat,
    }

    /**
     * Hands the current runs to the shared data manager before closing the screen.
     */
    public void addCacheData() {
        MyJobDataManager.getInstance().cacheSortItemData(cacheSortList);
        this.finish();
    }

    /**
     * Asks the shared data manager to drop the current runs before closing the screen.
     */
    public void clearCacheExit() {
        MyJobDataManager.getInstance().clearSortItem(cacheSortList);
        this.finish();
    }

    /**
     * 扫码成功接口--->扫码接口
     */

    private void doSortScanInfo(final InPacketEntity6_0_1.BarcodeBean itemEntity, final String barcode, final String zoneRun, String guid, final String scansNumber, final boolean isInputOrScanFlag) {
        if (date == null) {
            date = Utils.formatDateLongToString(System.currentTimeMillis(), "yyyy-MM-dd");
        }
        // The report is a 6_0_3 out packet with the sort guid, barcode, item guid and zone run
        // (blank when there is no item), sent as command CMD_6_0_5.
        OutPacketEntity6_0_3 entity = new OutPacketEntity6_0_3(sortGuid);
        entity.setBarcode(barcode);
        if (itemEntity != null) {
            entity.setZoneRun(zoneRun);
        } else {
            entity.setZoneRun("");
        }
        entity.setGuid(guid);

        // On success, a camera scan shows scanSuccess when the item has no seq, scanSeqSuccess
        // when it has one, and scanError when there is no item; the list is then refreshed with
        // zoneRun and scansNumber as display texts. Any other outcome goes through identifyAgain,
        // and the gate stays closed after a success until the result view is tapped.
        new CommonCMDTask<Object>(getContext(), true, "", CMDType.CMD_6_0_5) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<Object> inPacketEntity) {
                super.onLogicSuccess(inPacketEntity);
                if (inPacketEntity.getSuccess()) {
                    if (isInputOrScanFlag) {
                        if (itemEntity != null) {
                            if (Utils.isBlankStr(itemEntity.getSeq())) {
                                scanResultView.scanSuccess(barcode);
                            } else {
                                scanResultView.scanSeqSuccess(itemEntity.getSeq(), barcode, zoneRun);
                            }
                        } else {
                            scanResultView.scanError(barcode, null);
                        }
                    }
                    doGetSortItems(sortGuid, zoneRun, scansNumber, true);
                } else {
                    identifyAgain(isInputOrScanFlag);
                }
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<Object> inPacketEntity) {
                super.onLogicFailed(inPacketEntity);
                identifyAgain(isInputOrScanFlag);
            }

            @Override
            public void onFailure(Exception exception) {
                super.onFailure(exception);
                identifyAgain(isInputOrScanFlag);
            }
        }.execute(entity);
    }

    /**
     * Server lookup for a barcode not in the cache, sent as CMD_6_1_2. Both calls in
     * reportScanResult pass a null item, so a camera scan shows scanError with the reply's
     * message.
     */
    private void doSortScanBarcodeNotFound(final InPacketEntity6_0_1.BarcodeBean itemEntity, final String barcode, final boolean isInputOrScanFlag) {
        OutPacketEntity6_1_2 entity = new OutPacketEntity6_1_2(sortGuid);
        entity.setBarcode(barcode);

        new CommonCMDTask<InPacketEntity6_1_2>(getContext(), true, "", CMDType.CMD_6_1_2) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity6_1_2> inPacketEntity) {
                super.onLogicSuccess(inPacketEntity);
                final InPacketEntity6_1_2 result = inPacketEntity.getResult();
                if (inPacketEntity.getSuccess()) {
                    if (isInputOrScanFlag) {
                        if (itemEntity != null) {
                            if (Utils.isBlankStr(itemEntity.getSeq())) {
                                scanResultView.scanSuccess(barcode);
                            } else {
                                scanResultView.scanSeqSuccess(itemEntity.getSeq(), barcode, inPacketEntity.getMessage());
                            }
                        } else {
                            scanResultView.scanError(barcode, result != null ? result.getMessage() : null);
                        }
                    }
                    // 刷新一次列表数据
                    if (result != null) {
                        doGetSortItems(sortGuid, result.getMessage(), "", true);
                    }
                } else {
                    identifyAgain(isInputOrScanFlag);
                }
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity6_1_2> inPacketEntity) {
                super.onLogicFailed(inPacketEntity);
                identifyAgain(isInputOrScanFlag);
            }

            @Override
            public void onFailure(Exception exception) {
                super.onFailure(exception);
                identifyAgain(isInputOrScanFlag);
            }
        }.execute(entity);
    }

    /** A camera scan that gets no result view lets the camera identify the next barcode. */
    private void identifyAgain(boolean isInputOrScanFlag) {
        if (isInputOrScanFlag) {
            isReadyIdentify = true;
        }
    }

    /**
     * Fetches the sort items with a 6_0_1 packet as CMD_6_0_3 and parses resultStr into a 6_0_3
     * entity. It updates the panel, replaces the manager's cached runs, and points cacheSortList
     * at the manager's list. Only the success path is handled here.
     */
    private void doGetSortItems(String guid, final String scansResultText, final String scansNumberText, boolean showProgressBar) {
        OutPacketEntity6_0_1 entity = new OutPacketEntity6_0_1(guid);
        new CommonCMDTask<Object>(mContext, showProgressBar, "", CMDType.CMD_6_0_3) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<Object> inPacketEntity) {
                super.onLogicSuccess(inPacketEntity);
                InPacketEntity6_0_3 data = SCJSONUtil.jsonStrToEntity(inPacketEntity.resultStr, InPacketEntity6_0_3.class);
                ArrayList<InPacketEntity6_0_1> runs = data.getRuns();
                setDataText(data, runs, scansResultText, scansNumberText);

                // Clearing first keeps runs from an earlier refresh from piling up in the
                // manager's cache.
                if (MyJobDataManager.getInstance().getCacheSortList().size() != 0) {
                    MyJobDataManager.getInstance().clearSortItem();
                }
                // 每次刷新页面进行数据缓存
                MyJobDataManager.getInstance().cacheSortItemData(runs);
                cacheSortList = MyJobDataManager.getInstance().getCacheSortList();
            }
        }.execute(entity);

    }


    public void setDataText(InPacketEntity6_0_3 packetEntity,
                            ArrayList<InPacketEntity6_0_1> runs, final String scansResultText, final String scansNumberText) {
        int daItemsCount = 0;
        for (int i = 0; runs != null && i < runs.size(); i++) {
            InPacketEntity6_0_1 entity = runs.get(i);
            daItemsCount = entity.getItemsCount();
        }
        // searchServer is taken again from every reply, so the routing of unmatched barcodes
        // follows the latest server setting.
        searchServer = packetEntity.isSearchServer();
        mInfoView.setItemsText(packetEntity.getTotalItems() + "");
        mInfoView.setRunsText(packetEntity.getTotalRuns() + "");

        // For example, a refresh after a match with zone run Z3 and seq 12 shows Z3 as the result
        // and 12 as the number, while an empty or missing runs list shows the empty-list tip
        // instead.
        String text = runs == null || runs.isEmpty() ? getString(R.string.list_empty_tip_sort) : scansResultText;
        setInputOrScanResultText(text, scansNumberText);
        mInfoView.setScansNumberText(scansNumberText);
    }

    public void setInputOrScanResultText(final String hintText, final String scansNumberText) {
        // The info view takes the number first and the hint second, the reverse of this method's
        // parameters.
        mInfoView.setScansResultText(scansNumberText, hintText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The preview was already stopped in onPause; destroy also releases the camera source
        // itself.
        if (cameraSource != null) {
            cameraSource.release();
        }
    }

    @Override
    public SortingActivity getContext() {
        return SortingActivity.this;
    }

    @Override
    public boolean needWakeLock() {
        return true;
    }


}
