/*
 * Runs a camera barcode scanner for picking up job items. Each decoded code is matched against the
 * jobs passed in the launching intent. The first accepted scan fetches the pickup's full item list
 * from the server and stores it in the shared MyJobDataManager cache. After that, each scanned
 * number is marked picked in that cache and shown at the top of the list. Leaving through the back
 * button either closes at once, warns about unscanned items, or submits the picked state per job.
 * In job comment mode a decoded string is returned to the caller instead, or handed to
 * AddJobNewUtils when launched with the add-job flag.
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
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.ScanItemAdater;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.base.AbsScanBaseActivity;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.MyJobDataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity5_5_1;
import au.com.ixtenex.model.inpacket.InPacketEntity5_5_2;
import au.com.ixtenex.model.inpacket.InPacketEntity5_5_5;
import au.com.ixtenex.model.inpacket.base.AddJobNewBean;
import au.com.ixtenex.model.inpacket.base.ScanAllJobEntity;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_5_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_5_2;
import au.com.ixtenex.model.scan.JobScanned;
import au.com.ixtenex.model.scan.ScanItem;
import au.com.ixtenex.model.scan.ScanSamePickupJobItem;
import au.com.ixtenex.model.scan.ScanSamePickupNumberItem;
import au.com.ixtenex.model.view.JobItemViewEntity;
import au.com.ixtenex.model.view.ScanCodeItemEntity;
import au.com.ixtenex.module.jobs.EditJobItemActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.addJobNew.AddJobNewUtils;
import au.com.ixtenex.util.addJobNew.ScanFiltrationBean;
import au.com.ixtenex.view.CommonVerticalDialogView;
import au.com.ixtenex.view.JobStatusView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.dtr.zxing.camera.CameraManager;
import com.dtr.zxing.utils.BeepManager;
import com.dtr.zxing.utils.InactivityTimer;
import com.dtr.zxing.utils.ScanBarActivityHandler;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.Result;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.framework.widget.SCTextView;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The scan base class calls back handleDecode, getHandler, getCameraManager and getCropRect, and
 * this instance is registered on the preview holder for the surface callbacks. The list adapter
 * reports undo taps through clickUndo.
 */
public class EditJobScanActivity extends AbsScanBaseActivity implements ScanItemAdater.UndoClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * This static field is set on every launch and cleared when that instance is destroyed.
     */
    public static EditJobScanActivity _editJobScanActivity;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * decide whether to restart after a grant.
     */
    public static final int requestScanPermissionCamera = 88;
    private BeepManager beepManager;

    /**
     * Rows shown in the list: only items marked scanned, newest first. isRepeatScan and the
     * all-scanned check both read this list, so it must stay in step with the cache.
     */
    private ArrayList<ScanCodeItemEntity> mData = new ArrayList<>();
    private ScanItemAdater mAdapter;

    private InactivityTimer inactivityTimer;
    private CameraManager cameraManager;
    /**
     * Decode handler, built in initCamera once the driver opens and dropped in onScanManagerResume
     * and onPause; restartPreviewAfterDelay does nothing while it is null.
     */
    private ScanBarActivityHandler handler;

    /**
     * Crop area in camera-resolution coordinates, set by initCrop and null until the camera first
     * opens.
     */
    private Rect mCropRect = null;

    /**
     * True between surfaceCreated and surfaceDestroyed; onScanManagerResume uses it to choose
     * between opening the camera at once and waiting for the surface callback.
     */
    private boolean isHasSurface = false;

    @InjectView(id = R.id.scan_preview)
    private SurfaceView scanPreview;
    @InjectView(id = R.id.scan_crop_view)
    private RelativeLayout scanCropView;
    @InjectView(id = R.id.scanListV)
    private ListView scanListV;

    @InjectView(id = R.id.check_item_img)
    private ImageView checkItemImg;
    @InjectView(id = R.id.picked_up_tv)
    private TextView pickedNumberTv;
    @InjectView(id = R.id.store_value_tv)
    private SCTextView storeTv;
    @InjectView(id = R.id.store_layout)
    private LinearLayout storeLayout;

    @InjectView(id = R.id.scan_container)
    private RelativeLayout scanContainer;

    @InjectView(id = R.id.scan_mask_top)
    private LinearLayout scanMaskTop;

    @InjectView(id = R.id.scan_line_img)
    private ImageView scanLine;

    private ArrayList<ScanCodeItemEntity> allScanItems = new ArrayList<>();

    /**
     * Jobs from the launching intent; every decoded number is matched against these by job number
     * plus item index.
     */
    private ArrayList<JobItemViewEntity> allJobs = new ArrayList<>();

    /**
     * Job matched by the last accepted scan. Its tag id goes with the item fetch and the
     * delivering push, and isRepeatScan treats null as no scan yet.
     */
    private JobItemViewEntity scanData;
    /**
     * Pickup item list from the server, null until the first successful scan's fetch returns;
     * handleDecode uses the null state to decide between fetching and adding directly.
     */
    private InPacketEntity5_5_2 mInPacketEntity5_5_2;

    /**
     * When true, every decode goes to doJobCommentScan and the activity ends with a result instead
     * of running the pickup flow.
     */
    private boolean isJobCommentScan = false;

    public static final String ISJOBCOMMENTSCANKEY = "isJobCommentScanKey";
    public static final String ALLJOBDATASCANKEY = "allJobDataScanKey";
    public static final String JOBCOMMENTSCANRESULTKEY = "jobCommentScanResultKey";

    public static final String ADDJOBNEWSCANRESULTKEY = "addJobNewScanResultKey";

    public static final String ISSCANFROMKEY = "isScanFromKey";
    public static final String ISSCANSHIFTIDKEY = "isScanShiftIdKey";
    public static final String ISSCANJOBIDKEY = "isScanJobIdKey";

    /**
     * Values for the ISSCANFROMKEY extra; only addJobNewFlag changes the job comment path.
     */
    public @interface scanFlag{
        int addJobNewFlag = 1;
    }

    /**
     * These three are read from the intent and are only used to build AddJobNewUtils in
     * doJobCommentScan.
     */
    private int scanFromFlag;
    private String shiftId;
    private ArrayList<ScanFiltrationBean> jobIdList;

    private AddJobNewUtils addJobNewUtils;

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();

        _editJobScanActivity = this;

        // Without this extra allJobs stays empty, so operationScanInfo reports every code as an
        // error.
        ScanAllJobEntity data = (ScanAllJobEntity) getIntent().getSerializableExtra(ALLJOBDATASCANKEY);
        if (data != null) {
            allJobs.addAll(data.getJobs());
        }

        isJobCommentScan = getIntent().getBooleanExtra(ISJOBCOMMENTSCANKEY,false);

        scanFromFlag = getIntent().getIntExtra(ISSCANFROMKEY,0);
        shiftId = getIntent().getStringExtra(ISSCANSHIFTIDKEY);
        jobIdList = (ArrayList<ScanFiltrationBean>) getIntent().getSerializableExtra(ISSCANJOBIDKEY);

        // Clearing the shared cache starts each session without items left from an earlier one;
        // reloadCacheScanItems in onResume then reads this empty cache.
        MyJobDataManager.getInstance().clearAllScanItems();

    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();

        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, "Scan");
        // The title bar's back button goes through the submit path rather than just finishing.
        mNaviBarView.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backWithSubmitScanItems();
            }
        });
    }

    /**
     * Closes straight away when nothing was scanned or the pickup list was never fetched. If the
     * cache count differs from its finished count, it shows the incomplete dialog instead.
     * Otherwise it builds one JobScanned per job in the pickup list, each holding that job's
     * cached items. For example, jobs 11 with two items and 12 with one, all finished, give two
     * entries with two and one items.
     */
    void backWithSubmitScanItems() {
        OutPacketEntity5_5_1 outPacket = new OutPacketEntity5_5_1();

        // Reads the shared cache rather than mData, so every item of the pickup is sent, not only
        // those in the list.
        final ArrayList<ScanCodeItemEntity> allScanItems = MyJobDataManager.getInstance().getScanCodeItems();
        if (allScanItems == null || allScanItems.isEmpty() || mInPacketEntity5_5_2 == null) {
            finish();
            return;
        }

        // For example, five cached items with three counted as finished open the dialog and
        // nothing is sent.
        if (!allScanItems.isEmpty() && allScanItems.size() != MyJobDataManager.getInstance().getFinishedScanItem()) {
            showUnFinishedDialog();
            return;
        }

        List<JobScanned> jobScanneds = new ArrayList<>();

        ArrayList<ScanSamePickupJobItem> jobItems = mInPacketEntity5_5_2.getJobs();
        for (int i = 0; i < jobItems.size(); i++) {
            ScanSamePickupJobItem item = jobItems.get(i);

            JobScanned jobScanned = new JobScanned();

            List<ScanItem> scanItems = new ArrayList<>();

            for (int j = 0; j < allScanItems.size(); j++) {
                // Items are grouped under the job whose id they carry; an item whose job id is not
                // in the pickup list is never sent.
                if (allScanItems.get(j).getJobId() != item.getId()) {
                    continue;
                }
                ScanCodeItemEntity f = allScanItems.get(j);
                ScanItem s = new ScanItem();
                s.setPicked(f.isPicked());
                s.setNumber(f.getNumber());

                // Null or blank reasons are sent as an empty string, so every item carries a
                // reason.
                if (!Utils.isBlankStr(f.getReason())) {
                    s.setReason(f.getReason());
                } else {
                    s.setReason("");
                }

                scanItems.add(s);
            }
            jobScanned.setId(item.getId());
            jobScanned.setItems(scanItems);

            jobScanneds.add(jobScanned);
        }

        outPacket.setJobs(jobScanneds);

        L.e(DEBUG_TAG,outPacket.toString());

        // Only the success callback is overridden. It pushes the current job as delivering, clears
        // the cache so the next session starts empty, and closes the screen.
        new CommonCMDTask<InPacketEntity5_5_1>(this,true,"",CMDType.CMD_5_5_1) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_5_1> result) {
                super.onLogicSuccess(result);

                EventBusUtils.sendJobNextPush(scanData.getTagId(), JobStatusView.JobViewStatus.DELIVERING);

                MyJobDataManager.getInstance().clearAllScanItems();
                finish();
            }
        }.execute(outPacket);
    }

    @Override
    public void installViews() {
        super.installViews();

        storeTv.setSupportAutoScroll();

        // The timer and beeper made here are paused and closed in onPause, and the timer is shut
        // down in onDestroy.
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

        // The adapter holds mData itself, so each change to mData is followed by
        // notifyDataSetChanged.
        mAdapter = new ScanItemAdater(this, mData);
        scanListV.setAdapter(mAdapter);
        mAdapter.setUndoClickListener(this);
    }

    /**
     * After the user confirms, removes the list row with the same id, then resets the item to not
     * picked, not scanned and "Picking up". It writes the item back to the cache so a later resume
     * or submit sees it as outstanding. If no row matches, nothing changes.
     */
    @Override
    public void clickUndo(final ScanCodeItemEntity itemEntity) {
        DialogUtils.createCommonDialog(this, Utils.getString(R.string.undo), Utils.getString(R.string.undo_msg),
                Utils.getString(R.string.yes), Utils.getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Rows are matched by id, which initAllCacheScanItems numbers uniquely, so
                        // stopping at the first match is enough.
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).getId() == itemEntity.getId()) {
                                mData.remove(i);
                                mAdapter.notifyDataSetChanged();

                                itemEntity.setPicked(false);
                                itemEntity.setIsScanned(false);
                                itemEntity.setStatusInfo("Picking up");
                                MyJobDataManager.getInstance().updateScanItem(itemEntity);
                                break;
                            }
                        }
                    }
                }, null).show();
    }

    /**
     * Button positions follow btnNames order: 0 only closes the dialog so scanning goes on, 1
     * opens the check screen, and 2 closes the activity without submitting.
     */
    void showUnFinishedDialog() {
        String[] btnNames = new String[]{getString(R.string.continue_scanning),
                getString(R.string.show_outstanding_items), getString(R.string.exit),};
        final CommonVerticalDialogView dialogView = new CommonVerticalDialogView(this,
                getString(R.string.scan_incomplete_title),
                getString(R.string.scan_incomplete_msg), btnNames);
        dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int pos) {
                if (pos == 1) {
                    dialogView.dismiss();
                    jumpCheckItemsActivity();
                } else if (pos == 2) {
                    dialogView.dismiss();
                    finish();
                } else {
                    dialogView.dismiss();
                }
            }
        });
        dialogView.show();
    }

    @Override
    public void registerEvents() {
        super.registerEvents();

        checkItemImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpCheckItemsActivity();
            }
        });
    }

    /**
     * Hands the current job and pickup list to the check screen; both can still be null if no scan
     * has succeeded yet.
     */
    void jumpCheckItemsActivity() {
        Bundle b = new Bundle();
        b.putSerializable("scanCheckJobKey", scanData);
        b.putSerializable("scanCheckScanDataKey", mInPacketEntity5_5_2);
        jumpTo(ScanCheckItemActivity.class, b);
    }

    /**
     * Set on the first check so later resumes start the scanner directly. The restart after a
     * grant makes a new instance, where it starts false again.
     */
    boolean isCheckedCameraPremission = false;

    @Override
    protected void onResume() {
        super.onResume();

        checkCameraPremissions();

        // Rebuilding the list from the cache on each resume picks up cache changes made while this
        // screen was paused.
        reloadCacheScanItems();
    }

    /**
     * On the first call, asks for camera permission on API 23 and up when it is missing, and
     * otherwise starts the scanner. When a request is made, the scanner is not started here; the
     * grant path restarts the activity instead.
     */
    void checkCameraPremissions() {
        if (isCheckedCameraPremission) {
            onScanManagerResume();
            return;
        }

        isCheckedCameraPremission = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if the Camera permission has been granted
            if (ActivityCompat.checkSelfPermission(mContext,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestCameraPremissions();
            } else {
                onScanManagerResume();
            }
        } else {
            onScanManagerResume();
        }

    }

    void requestCameraPremissions() {
        String permission = Manifest.permission.CAMERA;
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    requestScanPermissionCamera);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    requestScanPermissionCamera);
        }
    }

    /**
     * Builds a new CameraManager on each resume because onPause closed the old driver, and clears
     * the handler so initCamera makes a new one. With a surface already present the camera opens
     * now; otherwise surfaceCreated opens it.
     */
    void onScanManagerResume() {
        cameraManager = new CameraManager(PPostApp.getApp());
        handler = null;
        if (isHasSurface) {
            initCamera(scanPreview.getHolder());
        } else {
            scanPreview.getHolder().addCallback(this);
            L.e(DEBUG_TAG, "================add Callback");
        }

        inactivityTimer.onResume();
    }

    /**
     * Keeps only items flagged scanned, in cache order, so after a resume the list follows cache
     * order rather than the newest-first order addNewScanItem gives.
     */
    void reloadCacheScanItems() {
        mData.clear();
        ArrayList<ScanCodeItemEntity> entities = MyJobDataManager.getInstance().getScanCodeItems();
        for (int i = 0; i < entities.size(); i++) {
            ScanCodeItemEntity item = entities.get(i);
            if (item.isScanned()) {
                mData.add(item);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * On a denial, shows the settings dialog only when the permission can no longer be requested,
     * and returns without starting the scanner. On a camera grant, it restarts the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!Utils.verifyPermissions(grantResults)) {
            // Empty arrays come back when the request was interrupted, so there is nothing to
            // inspect.
            if (permissions.length == 0) {
                return;
            }

            boolean neverAsk = false;
            for (String permission : permissions) {
                // A permission that is still denied with no rationale to show is taken as one the
                // user will not be asked about again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                        && ActivityCompat.checkSelfPermission(this, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    neverAsk = true;
                }
            }

            if (neverAsk) {
                Utils.showPermissionNeverAskDilalog(this,
                        getString(R.string.enable_camera_access_title),
                        StringUtils.formatAppName(getString(R.string.enable_camera_access_msg)));
            }

            return;
        }

        // After a grant, the activity is restarted after a short delay so the camera starts from a
        // fresh surface, with the same extras and its result going to this one's caller.
        if (requestCode == requestScanPermissionCamera) {
            // Resetting the flag stops this instance from reacting to a surface that it is about
            // to abandon.
            isHasSurface = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(getIntent().addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                    finish();
                }
            }, 500);
        }

    }

    /**
     * Null while the camera is closed or before the first successful open.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * Creates a manager on demand for callers that ask before onScanManagerResume has run.
     */
    @Override
    public CameraManager getCameraManager() {
        if (cameraManager == null) {
            cameraManager = new CameraManager(mContext.getApplicationContext());
        }
        return cameraManager;
    }

    @Override
    public Rect getCropRect() {
        return mCropRect;
    }

    /**
     * The decode handler is stopped before the driver closes, so no decode runs against a released
     * camera; the timer and beeper are released next.
     */
    @Override
    protected void onPause() {

        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }

        if (inactivityTimer != null) {
            inactivityTimer.onPause();
        }

        if (beepManager != null) {
            beepManager.close();
        }

        if (cameraManager != null) {
            cameraManager.closeDriver();
        }

        // When no surface ever arrived, the pending callback is removed so surfaceCreated cannot
        // open the camera while paused.
        if (!isHasSurface) {
            scanPreview.getHolder().removeCallback(this);
        }

        super.onPause();
    }

    /**
     * The static reference is cleared only if it still points here, since the restarted instance
     * may already have replaced it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (_editJobScanActivity == this) {
            _editJobScanActivity = null;
        }

        inactivityTimer.shutdown();
    }

    @Override
    public boolean needWakeLock() {
        return true;
    }

    /**
     * The flag check keeps a repeated surfaceCreated from opening the camera twice; a null holder
     * is only logged here and then makes initCamera throw.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(DEBUG_TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        if (!isHasSurface) {
            isHasSurface = true;

            initCamera(holder);

        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Only the flag is reset here; the camera itself is released in onPause.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isHasSurface = false;
    }

    /**
     * Returns early if the driver is already open. IO and runtime errors are only logged, leaving
     * the handler null, so no decodes arrive and the crop stays unset.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            Log.w(DEBUG_TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                // Built only after openDriver succeeds, so a failed open leaves
                // restartPreviewAfterDelay a no-op.
                handler = new ScanBarActivityHandler(this, cameraManager, 768);
            }

            // Crop needs the camera resolution, which is only known after the driver opens.
            initCrop();
        } catch (IOException ioe) {
            Log.w(DEBUG_TAG, ioe);
        } catch (RuntimeException e) {
            Log.w(DEBUG_TAG, "Unexpected error initializing camera", e);
        }
    }

    /**
     * Sorts the code with operationScanInfo, beeps pass or fail, and stops the preview. After a
     * delay it applies the result and restarts the preview. The delay is normally 800 ms, or 2000
     * ms when the first successful scan starts the item fetch. The restart message follows 200 ms
     * later, at 1000 or 2200 ms.
     */
    @Override
    public void handleDecode(final Result rawResult, Bundle bundle) {
        if (isJobCommentScan) {
            doJobCommentScan(rawResult.getText());
            return;
        }

        inactivityTimer.onActivity();

        // operationScanInfo sets scanData on success, and doGetScanItems below needs its tag id.
        final ScanCodeStatus scanCodeStatus = operationScanInfo(rawResult.getText());
        int delayFinsh = 800;
        if (scanCodeStatus == ScanCodeStatus.ScanSuccess) {
            beepManager.buildMediaPlayer(true);
            if (mInPacketEntity5_5_2 == null) {
                delayFinsh = 2000;
                doGetScanItems(rawResult.getText(), scanData.getTagId());
            }
        } else if (scanCodeStatus == ScanCodeStatus.ScanDelivering) {
            beepManager.buildMediaPlayer(true);
        } else if (scanCodeStatus == ScanCodeStatus.ScanReapeat) {
            showTip("You have Scanned this code");
            beepManager.buildMediaPlayer(false);
        } else {
            showWrongCodeDialog();
            beepManager.buildMediaPlayer(false);
        }
        beepManager.playBeepSoundAndVibrate();
        cameraManager.stopPreview();

        // While the pickup items are still being fetched, the scanned item is added once they arrive.
        final boolean isDoGetAllItems = mInPacketEntity5_5_2 == null;

        // The flag was read before posting because the fetch can finish before this runnable runs;
        // reading the field now could take the other branch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scanCodeStatus == ScanCodeStatus.ScanSuccess) {
                    if (!isDoGetAllItems) {
                        addNewScanItem(rawResult.getText());
                    }
                } else if (scanCodeStatus == ScanCodeStatus.ScanDelivering) {
                    // Opens the detail screen of the delivering job that owns the number.
                    scanDeliveringJob(rawResult.getText());
                }

                // restartScan restarts the preview and timer now; the restart message goes to the
                // decode handler 200 ms after this runnable.
                restartScan(null);
            }
        }, delayFinsh);

        delayFinsh += 200;

        restartPreviewAfterDelay(delayFinsh);
    }

    /**
     * Accepts any code with a success beep and stops the preview. After 800 ms it either returns
     * the raw string, or, for the add-job flag, passes it to AddJobNewUtils. That callback's
     * status then decides what happens: scanning resumes, a dialog shows, the new-job editor
     * opens, or the number and packet are returned.
     */
    void doJobCommentScan(final String scanInfo) {
        inactivityTimer.onActivity();
        beepManager.buildMediaPlayer(true);
        cameraManager.stopPreview();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(scanFromFlag == scanFlag.addJobNewFlag){
                    addJobNewUtils = new AddJobNewUtils(EditJobScanActivity.this, scanInfo, shiftId,
                            jobIdList, new AddJobNewUtils.AddJobNewCallback() {
                        @Override
                        public void setCallback(InPacketEntity5_5_5 inPacketEntity5_5_5, String number, int status) {
                            if (status == AddJobNewUtils.AddJobNewUtilFromFlag.barcodeSearchFailed30030ClickNoFlag) {
                                // Choosing no on that search failure resumes scanning with nothing
                                // else done.
                                restartScan(null);
                                restartPreviewAfterDelay(200);
                            } else if (status == AddJobNewUtils.AddJobNewUtilFromFlag.barcodeSearchFailedOtherFlag) {
                                showAddJobNewDialog(getString(R.string.ppost_name),number);
                            } else if (status == AddJobNewUtils.AddJobNewUtilFromFlag.barcodeSearchSuccessSameJobIdFlag) {
                                showAddJobNewDialog(getString(R.string.ppost_name),number
                                        + " has been added to your Run already.");
                            } else if (status == AddJobNewUtils.AddJobNewUtilFromFlag.barcodeSearchFailed30030ClickYesFlag) {
                                // After a yes, scanning resumes before the new job editor opens,
                                // with job id 0 and the scanned number and shift.
                                restartScan(null);
                                restartPreviewAfterDelay(200);

                                AddJobNewBean bean = new AddJobNewBean();
                                bean.setJobId(0);
                                bean.setNumber(number);
                                bean.setShiftId(shiftId);

                                Bundle b = new Bundle();
                                b.putInt("EditJobItemActivity_kNewJobIndexesDataKey", 0);
                                b.putSerializable("EditJobItemActivity_kNewJobAddressKey", bean);
                                b.putInt("EditJobItemActivity_kNewJobFromFlagDataKey", EditJobItemActivity.EditJobItemFromFlag.scanBarActivity);
                                jumpTo(EditJobItemActivity.class, b);

                            } else {
                                // Every other status returns the number and the fetched packet
                                // under two keys and closes.
                                Intent intent = new Intent();
                                intent.putExtra(JOBCOMMENTSCANRESULTKEY, number);
                                intent.putExtra(ADDJOBNEWSCANRESULTKEY,inPacketEntity5_5_5);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });
                }else{
                    Intent intent = new Intent();
                    intent.putExtra(JOBCOMMENTSCANRESULTKEY, scanInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }, 800);
    }

    void showWrongCodeDialog() {
        showTip(Utils.getString(R.string.code_not_recognised_title), Utils.getString(R.string.code_not_recognised_msg));
    }

    /**
     * The dialog has only an OK button and ignores touches outside, so scanning resumes only
     * through OK.
     */
    void showAddJobNewDialog(String title,String msg){
        CommonDialog dialog = DialogUtils.createCommonDialog(mContext, title,
                msg,null);
        dialog.setConfirmButton(getString(R.string.ok));
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                restartScan(null);
                restartPreviewAfterDelay(200);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * On yes, replaceCurrentJob makes the job owning this number the current one; on no nothing
     * changes.
     */
    void showOtherJobDialog(final String scanNumber) {
        DialogUtils.createCommonDialog(this, "An Other job",
                "This is An Other job, do you want to replace current job.", getString(R.string.yes),
                getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        replaceCurrentJob(scanNumber);
                    }
                }, null).show();
    }

    /**
     * The first job whose numbers include the code becomes scanData and the item is added; with no
     * match nothing changes.
     */
    void replaceCurrentJob(final String scanNumber) {
        for (int i = 0; i < allJobs.size(); i++) {
            JobItemViewEntity dataEntity = allJobs.get(i);
            if (isThisJobOfCode(dataEntity, scanNumber)) {
                scanData = allJobs.get(i);
                addNewScanItem(scanNumber);
                return;
            }
        }
    }

    /**
     * The animation argument is ignored; this only restarts the timer and preview.
     */
    void restartScan(Animation scanLineAnim) {
        inactivityTimer.onResume();
        cameraManager.startPreview();
    }

    /**
     * The loop does not stop at a match, so when several jobs own the number the last one wins.
     * The job id is also stored in DataManager before the detail screen opens.
     */
    void scanDeliveringJob(String scanNumeber) {
        JobItemViewEntity currentJob = null;

        for (int i = 0; i < allJobs.size(); i++) {
            JobItemViewEntity dataEntity = allJobs.get(i);
            if (isThisJobOfCode(dataEntity, scanNumeber)) {
                currentJob = dataEntity;
            }
        }
        if (currentJob != null) {
            InPacketEntity2_6_3 entity = MyJobDataManager.getInstance().convertJobDetailInfo(currentJob);

            DataManager.getInstance().setJobId(currentJob.getTagId());

            Intent intent = new Intent(mContext, JobDetailNewActivity.class);
            intent.putExtra("jobDetailJobIdKey", currentJob.getTagId());
            intent.putExtra("JobDetailDataKey", entity);

            startActivity(intent);
        }
    }

    /**
     * Fetches the pickup list for the given job. The first reply that parses is stored and turned
     * into the cache, and the number is then added. If a list is already set, the number is added
     * directly. An unparsable reply drops the scan.
     */
    void doGetScanItems(final String numebr, int jobId) {
        OutPacketEntity5_5_2 outPacket = new OutPacketEntity5_5_2(jobId);
        new CommonCMDTask<InPacketEntity5_5_2>(mContext, false, "", CMDType.CMD_5_5_2) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_5_2> result) {
                super.onLogicSuccess(result);
                new TypeToken<InPacketEntity5_5_2>() {
                };
                InPacketEntity5_5_2 entity = SCJSONUtil.jsonStrToEntity(result.resultStr, InPacketEntity5_5_2.class);
                if (entity != null) {
                    if (mInPacketEntity5_5_2 == null) {
                        mInPacketEntity5_5_2 = entity;
                        operationScanPickUpAddressInfo(numebr, mInPacketEntity5_5_2);
                    } else {
                        addNewScanItem(numebr);
                    }
                }
            }
        }.execute(outPacket);
    }

    /**
     * The cache is built first because addNewScanItem looks the number up in it. The top mask then
     * shows, along with the company name and the total item count.
     */
    void operationScanPickUpAddressInfo(final String numebr, InPacketEntity5_5_2 entity) {
        initAllCacheScanItems(entity);
        scanMaskTop.setVisibility(View.VISIBLE);

        if (Utils.isBlankStr(entity.getAddress().getCompanyName())) {
            // INVISIBLE keeps the row's space, so the layout does not shift when no name is given.
            storeLayout.setVisibility(View.INVISIBLE);
        } else {
            storeLayout.setVisibility(View.VISIBLE);
            storeTv.setText(entity.getAddress().getCompanyName());
        }
        pickedNumberTv.setText(String.valueOf(entity.getTotalItems()));

        addNewScanItem(numebr);
    }

    /**
     * Flattens every job's items into one list and numbers them from 1 in order, so jobs with two
     * and three items give ids 1 to 5. It replaces the whole cache, so any earlier scanned state
     * there is lost.
     */
    void initAllCacheScanItems(InPacketEntity5_5_2 entity) {
        ArrayList<ScanCodeItemEntity> allItems = new ArrayList<>();

        ArrayList<ScanSamePickupJobItem> jobItems = entity.getJobs();

        int fId = 0;

        for (int i = 0; i < jobItems.size(); i++) {
            ScanSamePickupJobItem item = jobItems.get(i);
            for (int j = 0; j < item.getItems().size(); j++) {
                ScanSamePickupNumberItem numItem = item.getItems().get(j);

                ScanCodeItemEntity sameItem = new ScanCodeItemEntity();
                fId++;
                sameItem.setId(fId);
                sameItem.setNumber(numItem.getNumber());
                sameItem.setBarcode(numItem.getBarcode());
                sameItem.setStatus(1);
                sameItem.setJobId(item.getId());
                sameItem.setTitle(numItem.getTitle());
                sameItem.setItemIndex(numItem.getItemIndex());
                sameItem.setSuburb(numItem.getSuburb());
                // This is the time the cache was built; the scan time is set separately in
                // addNewScanItem.
                sameItem.setTime(Utils.formatPpostDateLongToString(System.currentTimeMillis()));
                allItems.add(sameItem);
            }
        }

        MyJobDataManager.getInstance().setScanCodeItems(allItems);
    }

    /**
     * Posts the restart message to the decode handler; it is skipped while the camera is closed.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    enum ScanCodeStatus {
        ScanSuccess,
        ScanError,
        ScanOtherJob,
        ScanReapeat,
        ScanDelivering,
    }

    /**
     * Checks run in order: a repeat is reported first, even for a job that has since moved on. A
     * matching job with status 2 or more counts as delivering, and status 0 counts as an error.
     * Once the pickup list is loaded, the number must also be one of its items, or it is another
     * job. Otherwise the job becomes scanData and the scan succeeds. For example, job AB12 with
     * three items accepts AB12-1 to AB12-3.
     */
    ScanCodeStatus operationScanInfo(String number) {
        if (isRepeatScan(number)) {
            return ScanCodeStatus.ScanReapeat;
        }

        if (allJobs == null || allJobs.isEmpty()) {
            return ScanCodeStatus.ScanError;
        }

        for (int i = 0; i < allJobs.size(); i++) {
            if (isThisJobOfCode(allJobs.get(i), number)) {

                if (allJobs.get(i).getStatus() >= 2) {
                    return ScanCodeStatus.ScanDelivering;
                } else if (allJobs.get(i).getStatus() == 0) {
                    return ScanCodeStatus.ScanError;
                } else if (mInPacketEntity5_5_2 != null) {
                    if (!isSameAddressScanItems(number)) {
                        return ScanCodeStatus.ScanOtherJob;
                    }
                }

                scanData = allJobs.get(i);
                return ScanCodeStatus.ScanSuccess;
            }
        }

        return ScanCodeStatus.ScanError;
    }

    /**
     * True only when the number is one of the cached items, which after the fetch means it belongs
     * to the current pickup.
     */
    boolean isSameAddressScanItems(String number) {
        ArrayList<ScanCodeItemEntity> allItems = MyJobDataManager.getInstance().getScanCodeItems();
        boolean isSame = false;
        for (int j = 0; j < allItems.size(); j++) {
            if (number.equals(allItems.get(j).getNumber())) {
                isSame = true;
                break;
            }
        }
        return isSame;
    }

    /**
     * Builds number-1 up to number-N, where N is the job's item count, and compares each with the
     * code; a count of zero or less matches nothing.
     */
    boolean isThisJobOfCode(JobItemViewEntity jobItemEnity, String number) {
        boolean isFind = false;
        for (int j = 0; j < jobItemEnity.getItemNum(); j++) {
            String mNumber = jobItemEnity.getNumber() + "-" + (j + 1);
            if (mNumber.equals(number)) {
                isFind = true;
                break;
            }
        }
        return isFind;
    }

    /**
     * Before any accepted scan this returns false without looking. Afterwards it compares against
     * the list rows, so an undone item can be scanned again.
     */
    boolean isRepeatScan(String number) {
        if (scanData == null) {
            return false;
        }

        boolean isFind = false;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getNumber().equals(number)) {
                isFind = true;
                break;
            }
        }
        return isFind;
    }

    /**
     * Copies the matching cache item into a new entity marked picked and scanned, places it at the
     * top of the list, and writes it back to the cache. A number not in the cache changes nothing.
     * It needs the pickup list to be set. When the list size reaches the pickup total, for example
     * the fourth of four items, the all-picked dialog opens.
     */
    void addNewScanItem(final String number) {
        if (isRepeatScan(number)) {
            return;
        }

        ArrayList<ScanCodeItemEntity> allItems = MyJobDataManager.getInstance().getScanCodeItems();

        for (int i = 0; i < allItems.size(); i++) {
            ScanCodeItemEntity item = allItems.get(i);
            if (number.equals(item.getNumber())) {
                ScanCodeItemEntity currentItem = new ScanCodeItemEntity();
                currentItem.setId(item.getId());
                currentItem.setNumber(item.getNumber());
                currentItem.setBarcode(item.getBarcode());
                currentItem.setJobNumer(item.getJobNumer());
                currentItem.setTitle(item.getTitle());
                currentItem.setItemIndex(item.getItemIndex());
                currentItem.setStatusInfo("Picked up");
                currentItem.setSuburb(item.getSuburb());
                currentItem.setPicked(true);
                currentItem.setIsScanned(true);
                currentItem.setJobId(item.getJobId());
                currentItem.setScanTime(Utils.formatPpostDateLongToString(System.currentTimeMillis()));
                mData.add(0, currentItem);
                mAdapter.notifyDataSetChanged();
                MyJobDataManager.getInstance().updateScanItem(currentItem);

                if (mInPacketEntity5_5_2.getTotalItems() == mData.size()) {
                    showAllItemsScanned();
                }

                break;
            }
        }

    }

    /**
     * Position 0 submits and leaves; any button closes the dialog, so scanning goes on otherwise.
     */
    void showAllItemsScanned() {
        String[] btnNames = new String[]{Utils.getString(R.string.return_to_myjobs_list),
                Utils.getString(R.string.continue_scanning)};
        final CommonVerticalDialogView dialogView = new CommonVerticalDialogView(this,
                getString(R.string.all_picked_up),
                getString(R.string.all_picked_up_msg), btnNames);
        dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int pos) {
                if (pos == 0) {
                    backWithSubmitScanItems();
                }
                dialogView.dismiss();
            }
        });

        dialogView.show();
    }

    /**
     * Maps the on-screen scan box to camera-resolution coordinates for the decoder, treating the
     * resolution's y as width and x as height. Dip offsets widen the box and trim its height, and
     * the top offset depends on isUpsideCamera. For example, a 720-pixel-wide container, a camera
     * width of 1080 and cropLeft 60 give x = 60 * 1080 / 720 = 90.
     */
    private void initCrop() {
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;

        int statusBarHeight = Utils.getStatusBarHeight(this);
        /** 获取布局中扫描框的位置信息 */
        int[] location = new int[2];
        scanCropView.getLocationInWindow(location);

        int cropLeft = location[0] - Utils.dipToPixels(mContext, 30);
        int cropTop;
        int cropHeight;
        if (cameraManager.isUpsideCamera()) {
            cropTop = location[1] - statusBarHeight - mNaviBarView.getHeight() + Utils.dipToPixels(mContext, 60);
            cropHeight = scanCropView.getHeight() - Utils.dipToPixels(mContext, 120);
        } else {
            int cropBottom = location[1] + scanCropView.getHeight();
            // In this case the top is measured up from the screen bottom to the box's bottom edge,
            // mirroring it vertically.
            cropTop = Utils.getScreenHeight(this) - cropBottom + Utils.dipToPixels(mContext, 50);
            cropHeight = scanCropView.getHeight() - Utils.dipToPixels(mContext, 100);
        }
        int cropWidth = scanCropView.getWidth() + Utils.dipToPixels(mContext, 60);

        int width = scanContainer.getWidth();
        int height = scanContainer.getHeight();

        // Each value is multiplied before dividing, so integer division truncates only once; both
        // container sizes must be non-zero, which holds once layout has run.
        int x = cropLeft * cameraWidth / width;
        int y = cropTop * cameraHeight / height;
        int x1 = cropWidth * cameraWidth / width;
        int y1 = cropHeight * cameraHeight / height;
        mCropRect = new Rect(x, y, x + x1, y + y1);
    }

}
