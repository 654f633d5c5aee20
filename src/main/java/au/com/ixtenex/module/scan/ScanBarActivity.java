/*
 * Runs a barcode scanning screen for picking up job items: the camera preview decodes codes, each
 * decoded text is checked against the job list passed in the intent, and matched items are marked
 * as scanned in a shared cache held by MyJobDataManager. The first successful scan sends a
 * CMD_5_5_2 request that loads every item at the same pickup address, and the cache is rebuilt
 * from that reply. After that, later scans only mark cached items as picked. Leaving through the
 * back button submits the cached items per job with CMD_5_5_1, but only when the finished count
 * matches the cache size. In job-comment mode the decoded text is returned to the caller instead,
 * in add-job mode after an AddJobNewUtils lookup. Camera start depends on the camera permission
 * and on surface callbacks, and preview restarts are timed with delayed handlers.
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
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.framework.widget.SCTextView;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's undo callback so each scanned row can be reverted through clickUndo,
 * and the permission callback for the camera request.
 */
public class ScanBarActivity extends AbsScanBaseActivity implements ScanItemAdater.UndoClickListener ,ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Holds the launch-mode constant compared with scanFromFlag in doJobCommentScan; value 1 sends
     * comment scans through AddJobNewUtils.
     */
    public @interface scanFlag {
        int addJobNewFlag = 1;
    }
    private CameraManager cameraManager ;
    private ScanBarActivityHandler handler ;
    private boolean isHasSurface = false ;
    private BeepManager beepManager ;
    private InactivityTimer inactivityTimer ;
    /**
     * Items scanned on this screen, newest first because addNewScanItem inserts at index 0. It
     * backs the adapter, and its size is the count checked against the total items for completion;
     * isRepeatScan searches only this list.
     */
    private ArrayList<ScanCodeItemEntity> mData = new ArrayList<>();
    private ScanItemAdater mAdapter ;
    @InjectView(id = R.id.picked_up_tv)private TextView pickedNumberTv ;
    @InjectView(id = R.id.scan_crop_view)private RelativeLayout scanCropView ;
    @InjectView(id = R.id.scan_container)private RelativeLayout scanContainer ;
    @InjectView(id = R.id.scan_mask_top)private LinearLayout scanMaskTop ;
    @InjectView(id = R.id.scanListV)private ListView scanListV ;
    @InjectView(id = R.id.check_item_img)private ImageView checkItemImg ;
    @InjectView(id = R.id.scan_line_img)private ImageView scanLine ;
    @InjectView(id = R.id.store_layout)private LinearLayout storeLayout ;
    @InjectView(id = R.id.store_value_tv)private SCTextView storeTv ;
    @InjectView(id = R.id.scan_preview)private SurfaceView scanPreview ;
    /**
     * Stays null until initCrop runs after the camera driver opens, so getCropRect returns null
     * before then.
     */
    private Rect mCropRect = null;
    public static final String ALLJOBDATASCANKEY = "allJobDataScanKey";
    public static final String JOBCOMMENTSCANRESULTKEY = "jobCommentScanResultKey";
    public static final String ADDJOBNEWSCANRESULTKEY = "addJobNewScanResultKey";
    private ArrayList<ScanCodeItemEntity> allScanItems = new ArrayList<>();
    /**
     * Filled from the ALLJOBDATASCANKEY extra; if that extra is missing it stays empty and every
     * non-comment scan is classified as ScanError.
     */
    private ArrayList<JobItemViewEntity> allJobs = new ArrayList<>();
    /**
     * Job matched by the latest successful scan. While it is null, isRepeatScan reports no
     * repeats, and its tag id is what CMD_5_5_2 and the submit success event use.
     */
    private JobItemViewEntity scanData ;
    /**
     * Reply listing all items at the pickup address. It stays null until the first CMD_5_5_2 reply
     * parses, and its nullness decides whether a successful scan sends that request or adds the
     * item directly.
     */
    private InPacketEntity5_5_2 mInPacketEntity5_5_2 ;
    private boolean isJobCommentScan = false ; // 是否是备注扫描处理
    public static final String ISSCANSHIFTIDKEY = "isScanShiftIdKey";
    public static final String ISSCANFROMKEY = "isScanFromKey";
    public static final String ISSCANJOBIDKEY = "isScanJobIdKey";
    public static final String ISJOBCOMMENTSCANKEY = "isJobCommentScanKey";
    private String shiftId ;
    private ArrayList<ScanFiltrationBean> jobIdList ;
    private AddJobNewUtils addJobNewUtils ;//能多加为新增任务号码到run
    /**
     * Defaults to 0 when the extra is absent, which takes the plain comment-scan path that returns
     * the text at once.
     */
    private int scanFromFlag ;
    /**
     * Set in frameworkInitBaseData; onDestroy clears it only when it still points to this
     * instance, so an older instance being destroyed after a permission restart does not wipe the
     * reference held by the new one.
     */
    public static ScanBarActivity _scanBarActivity ;

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public CameraManager getCameraManager() {
        // Created lazily with the application context; onScanManagerResume replaces it with a
        // fresh instance on every resume.
        if(cameraManager == null){
            cameraManager = new CameraManager(mContext.getApplicationContext());
        }
        return cameraManager;
    }

    @Override
    public boolean needWakeLock() {
        return true;
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        _scanBarActivity = this ;
        ScanAllJobEntity mScanAllJobEntity = (ScanAllJobEntity)getIntent().getSerializableExtra(ALLJOBDATASCANKEY);
        if(mScanAllJobEntity != null){
            allJobs.addAll(mScanAllJobEntity.getJobs());
        }
        isJobCommentScan = getIntent().getBooleanExtra(ISJOBCOMMENTSCANKEY,false);
        scanFromFlag = getIntent().getIntExtra(ISSCANFROMKEY,0);
        shiftId = getIntent().getStringExtra(ISSCANSHIFTIDKEY);
        jobIdList = (ArrayList<ScanFiltrationBean>)getIntent().getSerializableExtra(ISSCANJOBIDKEY);
        // Clears the shared scan cache so a new session starts empty; reloadCacheScanItems and the
        // submit path both read this cache.
        MyJobDataManager.getInstance().clearAllScanItems();
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT,"Scan");
        mNaviBarView.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The back button goes through the submit path instead of finishing directly, so
               // scanned items are sent or the unfinished prompt is shown.
               backWithSubmitScanItems();
            }
        });
    }

    @Override
    public void installViews() {
        super.installViews();
        storeTv.setSupportAutoScroll();
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        mAdapter = new ScanItemAdater(this, mData);
        scanListV.setAdapter(mAdapter);
        mAdapter.setUndoClickListener(this);
    }

    /**
     * Has three outcomes. It finishes without sending when the cache is empty or no items reply
     * has arrived. It shows the unfinished prompt when some cached items are still unscanned.
     * Otherwise it sends CMD_5_5_1. Example: with 5 cached items and a finished count of 3, the
     * dialog appears and nothing is sent.
     */
    void backWithSubmitScanItems(){
        // 扫码roll back时候提交操作
        OutPacketEntity5_5_1 mOutPacketEntity5_5_1 = new OutPacketEntity5_5_1();
        ArrayList<ScanCodeItemEntity> mCacheScanCodeItemArray = MyJobDataManager.getInstance().getScanCodeItems();
        if(mCacheScanCodeItemArray == null || mCacheScanCodeItemArray.isEmpty() || mInPacketEntity5_5_2 == null){
            // 回到原界面
            finish();
            return;
        }
        if(mCacheScanCodeItemArray.isEmpty() == false && mCacheScanCodeItemArray.size() != MyJobDataManager.getInstance().getFinishedScanItem() ){
            // 有未扫码的item,提示
            showUnFinishedDialog();
            return;
        }
        // 做提交操作
        List<JobScanned> mJobScannedArray = new ArrayList<>();
        ArrayList<ScanSamePickupJobItem> mScanSamePickupJobItemArray = mInPacketEntity5_5_2.getJobs();
        // Builds one JobScanned per job in the items reply and collects the cached items whose
        // jobId equals that job's id; a job with no matching cache entries is still sent with an
        // empty item list.
        for(int i = 0 ; i < mScanSamePickupJobItemArray.size() ; i++){
            ScanSamePickupJobItem mScanSamePickupJobItem = mScanSamePickupJobItemArray.get(i);
            JobScanned mJobScanned = new JobScanned();
            List<ScanItem> mScanItemArray = new ArrayList<>();
            for (int j = 0 ; j < mCacheScanCodeItemArray.size() ; j++){
                if(mCacheScanCodeItemArray.get(j).getJobId() == mScanSamePickupJobItem.getId()){
                    ScanCodeItemEntity tempScanCodeItem = mCacheScanCodeItemArray.get(j);
                    ScanItem _ScanItem = new ScanItem();
                    _ScanItem.setPicked(tempScanCodeItem.isPicked());
                    _ScanItem.setNumber(tempScanCodeItem.getNumber());
                    // A blank reason is sent as an empty string, so the payload carries a defined
                    // reason for every item.
                    if(Utils.isBlankStr(tempScanCodeItem.getReason()) == false){
                        _ScanItem.setReason(tempScanCodeItem.getReason());
                    }else {
                        _ScanItem.setReason("");
                    }
                    mScanItemArray.add(_ScanItem);
                }
            }
            mJobScanned.setId(mScanSamePickupJobItem.getId());
            mJobScanned.setItems(mScanItemArray);
            mJobScannedArray.add(mJobScanned);
        }
        mOutPacketEntity5_5_1.setJobs(mJobScannedArray);
        L.e(DEBUG_TAG,mOutPacketEntity5_5_1.toString());
        // On success it posts a DELIVERING status event for the job held in scanData (set by the
        // scan that triggered the items request), clears the cache so a later session does not see
        // these items, and closes the screen. No failure override is given here, so a failed send
        // leaves the screen open.
        new CommonCMDTask<InPacketEntity5_5_1>(this,true,"", CMDType.CMD_5_5_1){
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_5_1> module) {
                super.onLogicSuccess(module);
                EventBusUtils.sendJobNextPush(scanData.getTagId(), JobStatusView.JobViewStatus.DELIVERING);
                MyJobDataManager.getInstance().clearAllScanItems();
                ScanBarActivity.this.finish();
            }
        }.execute(new OutPacketBaseEntity[]{mOutPacketEntity5_5_1});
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
     * Passes the current job and the full items reply to the check screen; both can still be null
     * if nothing has been scanned successfully yet.
     */
    void jumpCheckItemsActivity(){
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("scanCheckJobKey",scanData);
        mBundle.putSerializable("scanCheckScanDataKey",mInPacketEntity5_5_2);
        jumpTo(ScanCheckItemActivity.class,mBundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The permission check runs before the list reload, and the list is rebuilt from the
        // shared cache every time the screen comes back to the foreground.
        checkCameraPremissions();
        reloadCacheScanItems();
    }

    /**
     * Once the first check has run, every later resume skips the permission query and goes
     * straight to onScanManagerResume.
     */
    boolean isCheckedCameraPremission = false ;
    void checkCameraPremissions(){
        if(isCheckedCameraPremission){
            onScanManagerResume();
            return ;
        }
        isCheckedCameraPremission = true ;
        // Below API 23 the permission is granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraState = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
            if (cameraState != PackageManager.PERMISSION_GRANTED) {
                requestCameraPremissions();
            }else {
                onScanManagerResume();
            }
        } else {
            onScanManagerResume();
        }
    }

    void requestCameraPremissions(){
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            // Request code 88 is what onRequestPermissionsResult matches to trigger the restart.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},requestScanPermissionCamera);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},requestScanPermissionCamera);
        }
    }

    void onScanManagerResume(){
        // A fresh CameraManager is built on every resume because onPause closes the driver. The
        // handler is cleared so initCamera creates a new decode handler for the new manager.
        cameraManager = new CameraManager(PPostApp.getApp());
        handler = null ;
        // If the surface already exists the camera opens now; otherwise the callback is registered
        // and surfaceCreated opens it once the surface appears.
        if(isHasSurface){
            initCamera(scanPreview.getHolder());
        }else {
            scanPreview.getHolder().addCallback(this);
            L.e(DEBUG_TAG,"================add Callback");
        }
        inactivityTimer.onResume();
    }

    /**
     * Shows only the cache entries flagged as scanned, in cache order. Entries added live by
     * addNewScanItem are placed newest first instead.
     */
    void reloadCacheScanItems(){
        mData.clear();
        ArrayList<ScanCodeItemEntity> mCacheData = MyJobDataManager.getInstance().getScanCodeItems();
        for(int i = 0 ; i < mCacheData.size() ; i++){
            ScanCodeItemEntity tempEntity = mCacheData.get(i);
            if(tempEntity.isScanned()){
                mData.add(tempEntity);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Request code shared by requestCameraPremissions and the switch in
     * onRequestPermissionsResult.
     */
    public final static int requestScanPermissionCamera = 88 ;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean verifyResult = Utils.verifyPermissions(grantResults);
        if(verifyResult){
            switch (requestCode){
                case requestScanPermissionCamera:
                    // After a grant, the activity is finished and restarted 500 ms later, so a
                    // fresh instance opens the camera with permission in place. It keeps the
                    // extras, and its result goes to this one's caller.
                    isHasSurface = false ;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(getIntent().addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                            ScanBarActivity.this.finish();
                        }
                    },500);
                    break;
                default:
                    break;
            }
        }else {
            // Android delivers empty arrays when the permission request was interrupted, so there
            // is nothing to evaluate.
            if(permissions.length == 0){
                return;
            }
            boolean deniedForceNoTReminder = false ; // 强制不在提醒
            for(String permission : permissions){
                // A denied permission with no rationale to show means the user chose not to be
                // asked again, so only the settings dialog below can lead to a grant.
                if(!ActivityCompat.shouldShowRequestPermissionRationale(this,permission)  && ActivityCompat.checkSelfPermission(this,permission) != PackageManager.PERMISSION_GRANTED){
                    deniedForceNoTReminder = true ;
                }
            }
            if(deniedForceNoTReminder){
                Utils.showPermissionNeverAskDilalog(this,getString(R.string.enable_camera_access_title), StringUtils.formatAppName(getString(R.string.enable_camera_access_msg)));
            }
        }
    }

    @Override
    protected void onPause() {
        // Stops the decode handler before closing the camera driver, so decoding is no longer
        // using the camera when it is released.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        if(inactivityTimer != null){
            inactivityTimer.onPause();
        }
        if(beepManager != null){
            beepManager.close();
        }
        if(cameraManager != null){
            cameraManager.closeDriver();
        }
        // Without a surface the callback from onScanManagerResume is still registered; removing it
        // stops surfaceCreated from opening the camera while the screen is paused.
        if(isHasSurface == false){
            scanPreview.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inactivityTimer.shutdown();
        if(_scanBarActivity == this){
            _scanBarActivity = null ;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(DEBUG_TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Only the first surfaceCreated opens the camera; surfaceDestroyed resets the flag so the
        // next surface opens it again.
        if (!isHasSurface) {
            isHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isHasSurface = false;
    }

    /**
     * Throws on a null holder and returns early if the driver is already open. The decode handler
     * is created only when none exists, and the crop rectangle is computed after opening because
     * it needs the camera resolution. Open failures are logged, which leaves handler null, and
     * restartPreviewAfterDelay then does nothing.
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
                handler = new ScanBarActivityHandler(this, cameraManager, 768);
            }
            initCrop();
        } catch (IOException ioe) {
            Log.w(DEBUG_TAG, ioe);
        } catch (RuntimeException e) {
            Log.w(DEBUG_TAG, "Unexpected error initializing camera", e);
        }
    }

    @Override
    public void handleDecode(com.google.zxing.Result rawResult, Bundle bundle) {
        if(isJobCommentScan){
            doJobCommentScan(rawResult.getText());
            return;
        }
        // Job Scan 相关步骤操作
        inactivityTimer.onActivity();
        // 操作扫描逻辑
        ScanCodeStatus mScanStatus = operationScanInfo(rawResult.getText());

        // Example: on the first successful scan the delayed step runs at 2000 ms and the
        // restart_preview message is sent at 2200 ms; in other cases they come at 800 ms and 1000
        // ms.
        int delayRestartTime = 800 ;
        if(mScanStatus == ScanCodeStatus.ScanSuccess){
            // Success , beep 声音
            beepManager.buildMediaPlayer(true);
            if(mInPacketEntity5_5_2 == null){
                doGetScanItems(rawResult.getText(),scanData.getTagId());
                delayRestartTime = 2000 ;
            }
        }else if(mScanStatus == ScanCodeStatus.ScanDelivering){
            // 打开job detail页面
            beepManager.buildMediaPlayer(true);
        }else if(mScanStatus == ScanCodeStatus.ScanReapeat){
            // 已经扫描过提示
            showTip("You have Scanned this code");
            beepManager.buildMediaPlayer(false);
        }else {
            // 扫描结果都不对，提示
            showWrongCodeDialog();
            beepManager.buildMediaPlayer(false);
        }

        beepManager.playBeepSoundAndVibrate();
        // Preview stops right after the beep so the same code is not decoded again during the
        // delay.
        cameraManager.stopPreview();
        // 还没有items数据时，由请求结果添加该item
        final boolean _isDoGetAllItems = mInPacketEntity5_5_2 == null ;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mScanStatus == ScanCodeStatus.ScanSuccess){
                    if(!_isDoGetAllItems){
                        // 添加数据
                        addNewScanItem(rawResult.getText());
                    }
                }else if(mScanStatus == ScanCodeStatus.ScanDelivering){
                    // 打开job detail页面
                    scanDeliveringJob(rawResult.getText());
                }
                // 打开预览
                restartScan(null);
            }
        },delayRestartTime);
        // The preview-restart message is sent 200 ms after the delayed step, so the camera preview
        // has restarted before decoding resumes.
        delayRestartTime = delayRestartTime + 200 ;
        restartPreviewAfterDelay(delayRestartTime);
    }

    /**
     * Beeps, stops the preview and acts 800 ms later. In add-job mode AddJobNewUtils looks up the
     * text and reports a flag to the callback; in any other mode the text is returned to the
     * caller as JOBCOMMENTSCANRESULTKEY and the screen closes.
     */
    void doJobCommentScan(final String scanInfo){
        inactivityTimer.onActivity();
        beepManager.buildMediaPlayer(true);
        cameraManager.stopPreview();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(scanFromFlag == scanFlag.addJobNewFlag){
                    addJobNewUtils = new AddJobNewUtils(ScanBarActivity.this,scanInfo, shiftId,
                            jobIdList, new AddJobNewUtils.AddJobNewCallback() {
                        @Override
                        public void setCallback(InPacketEntity5_5_5 resp,String scanResult,int flagCode) {
                            // The user declined after the lookup failed, so scanning resumes with
                            // a 200 ms restart of the preview.
                            if(flagCode == AddJobNewUtils.AddJobNewUtilFromFlag.barcodeSearchFailed30030ClickNoFlag){
                                restartScan(null);
                                restartPreviewAfterDelay(200);
                            }else if(flagCode == AddJobNewUtils.AddJobNewUtilFromFlag.barcodeSearchFailedOtherFlag){
                                // Other lookup failures show a dialog whose OK button restarts
                                // scanning.
                                showAddJobNewDialog(getString(R.string.ppost_name),scanResult);
                            }else if(flagCode == AddJobNewUtils.AddJobNewUtilFromFlag.barcodeSearchSuccessSameJobIdFlag){
                                //新增任务号码已经在当前run任务列表
                                showAddJobNewDialog(getString(R.string.ppost_name),scanResult+" has been added to your Run already.");
                            }else if(flagCode == AddJobNewUtils.AddJobNewUtilFromFlag.barcodeSearchFailed30030ClickYesFlag) {
                                //去编辑页编辑任务
                                restartScan(null);
                                restartPreviewAfterDelay(200);
                                AddJobNewBean pushBean = new AddJobNewBean();
                                pushBean.setJobId(0);
                                pushBean.setNumber(scanResult);
                                pushBean.setShiftId(shiftId);
                                Bundle b = new Bundle();
                                b.putInt("EditJobItemActivity_kNewJobIndexesDataKey", 0);
                                b.putSerializable("EditJobItemActivity_kNewJobAddressKey", pushBean);
                                b.putSerializable("EditJobItemActivity_kNewJobAddressIdOrBarcodeDataKey", jobIdList);
                                b.putInt("EditJobItemActivity_kNewJobFromFlagDataKey", EditJobItemActivity.EditJobItemFromFlag.scanBarActivity);
                                jumpTo(EditJobItemActivity.class, b);
                            }else {
                                // Any other flag is treated as success: the scanned text and the
                                // lookup reply go back to the caller and the screen closes.
                                Intent intent = new Intent();
                                intent.putExtra(JOBCOMMENTSCANRESULTKEY, scanResult);
                                intent.putExtra(ADDJOBNEWSCANRESULTKEY, resp);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });
                }else {
                    Intent intent = new Intent();
                    intent.putExtra(JOBCOMMENTSCANRESULTKEY, scanInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        },800);
    }

    void showWrongCodeDialog(){
        // Shows the same code-not-recognised message for ScanError and ScanOtherJob results.
        showTip(Utils.getString(R.string.code_not_recognised_title), Utils.getString(R.string.code_not_recognised_msg));
    }

    /**
     * The dialog cannot be dismissed by touching outside it, so scanning resumes only through its
     * OK button.
     */
    void showAddJobNewDialog(String title,String msg){
        CommonDialog mCommonDialog = DialogUtils.createCommonDialog(mContext,title,msg, null);
        mCommonDialog.setConfirmButton(getString(R.string.ok));
        mCommonDialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //打开预览
                restartScan(null);
                restartPreviewAfterDelay(200);
            }
        });
        mCommonDialog.setCanceledOnTouchOutside(false);
        mCommonDialog.show();
    }

    void showOtherJobDialog(final String scanNumber){
        // 另外一个job被扫中了 , 已经收取的job被扫中
        DialogUtils.createCommonDialog(this,"An Other job","This is An Other job, do you want to replace current job.",getString(R.string.yes),getString(R.string.no),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                replaceCurrentJob(scanNumber);
            }
        },null).show();
    }

    /**
     * Takes the first job whose code matches. addNewScanItem still ignores the number unless it is
     * present in the cache.
     */
    void replaceCurrentJob(String number){
        for (int i = 0 ; i < allJobs.size() ; i++){
            if(isThisJobOfCode(allJobs.get(i),number)){
                scanData = allJobs.get(i);
                addNewScanItem(number);
                break;
            }
        }
    }

    void restartScan(Animation mAnimation){
        // Restarts only the timer and the camera preview; decoding itself resumes through the
        // restart_preview message sent by restartPreviewAfterDelay.
        inactivityTimer.onResume();
        cameraManager.startPreview();
    }

    void scanDeliveringJob(String number){
        JobItemViewEntity mJobItemViewEntity = null ;
        // There is no break here, so if several jobs match, the last one in allJobs is opened; if
        // none matches, nothing happens.
        for (int i = 0 ; i < allJobs.size() ; i++){
            if(isThisJobOfCode(allJobs.get(i),number)){
                mJobItemViewEntity = allJobs.get(i);
            }
        }
        if(mJobItemViewEntity != null){
            InPacketEntity2_6_3 jobDetailData = MyJobDataManager.getInstance().convertJobDetailInfo(mJobItemViewEntity);
            // The job id is stored in DataManager before the detail screen starts, alongside the
            // intent extras.
            DataManager.getInstance().setJobId(mJobItemViewEntity.getTagId());
            Intent intent = new Intent(mContext, JobDetailNewActivity.class);
            intent.putExtra("jobDetailJobIdKey",mJobItemViewEntity.getTagId());
            intent.putExtra("JobDetailDataKey",jobDetailData);
            startActivity(intent);
        }
    }

    /**
     * Sends CMD_5_5_2 for the matched job and parses the reply from its raw result string rather
     * than from the typed module.
     */
    void doGetScanItems(final String scanNumber,int jobId){
        OutPacketEntity5_5_2 mOutPacketEntity5_5_2 = new OutPacketEntity5_5_2(jobId);
        new CommonCMDTask<InPacketEntity5_5_2>(mContext,false,"",CMDType.CMD_5_5_2){
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_5_2> module) {
                super.onLogicSuccess(module);
                TypeToken<InPacketEntity5_5_2> typeToken = new TypeToken<InPacketEntity5_5_2>(){};
                InPacketEntity5_5_2 entity = SCJSONUtil.jsonStrToEntity(module.resultStr,InPacketEntity5_5_2.class);
                // If parsing fails, the field stays null, and the next successful scan requests
                // the items again. A later reply only adds its scanned item to the items loaded.
                if(entity != null){
                    if(mInPacketEntity5_5_2 == null){
                        mInPacketEntity5_5_2 = entity ;
                        operationScanPickUpAddressInfo(scanNumber,mInPacketEntity5_5_2);
                    }else{
                        addNewScanItem(scanNumber);
                    }
                }
            }
        }.execute(new OutPacketBaseEntity[]{mOutPacketEntity5_5_2});
    }

    // 处理初始化信息
    void operationScanPickUpAddressInfo(String number,InPacketEntity5_5_2 scanPickedEntity){
        // Rebuilds the cache from the reply, then shows the header with the item total. The store
        // row is made INVISIBLE, keeping its space, when the company name is blank. Finally it
        // adds the item whose scan triggered the request.
        initAllCacheScanItems(scanPickedEntity);
        scanMaskTop.setVisibility(View.VISIBLE);
        if(Utils.isBlankStr(scanPickedEntity.getAddress().getCompanyName())){
            storeLayout.setVisibility(View.INVISIBLE);
        }else {
            storeLayout.setVisibility(View.VISIBLE);
            storeTv.setText(scanPickedEntity.getAddress().getCompanyName());
        }
        pickedNumberTv.setText(String.valueOf(scanPickedEntity.getTotalItems()));
        addNewScanItem(number);
    }

    // 初始化数据
    void initAllCacheScanItems(InPacketEntity5_5_2 scanPickedEntity){
        // 生成所有数据Array
        ArrayList<ScanCodeItemEntity> mAllCache = new ArrayList<>();
        ArrayList<ScanSamePickupJobItem> mJobArray = scanPickedEntity.getJobs();
        int index = 0 ;
        for(int i = 0 ; i < mJobArray.size() ; i ++){
            ScanSamePickupJobItem tempScanSamePickupJobItem = mJobArray.get(i);
            for(int j = 0 ; j < tempScanSamePickupJobItem.getItems().size() ; j++){
                ScanSamePickupNumberItem tempScanSamePickupNumberItem = tempScanSamePickupJobItem.getItems().get(j);
                ScanCodeItemEntity _ScanJobViewEntity = new ScanCodeItemEntity();
                // The pre-increment makes the first id 1; clickUndo matches rows by this id, so
                // ids must be unique across jobs.
                _ScanJobViewEntity.setId(++index);
                _ScanJobViewEntity.setNumber(tempScanSamePickupNumberItem.getNumber());
                _ScanJobViewEntity.setBarcode(tempScanSamePickupNumberItem.getBarcode());
                _ScanJobViewEntity.setStatus(1);
                _ScanJobViewEntity.setJobId(tempScanSamePickupJobItem.getId());
                _ScanJobViewEntity.setTitle(tempScanSamePickupNumberItem.getTitle());
                _ScanJobViewEntity.setItemIndex(tempScanSamePickupNumberItem.getItemIndex());
                _ScanJobViewEntity.setSuburb(tempScanSamePickupNumberItem.getSuburb());
                _ScanJobViewEntity.setTime(Utils.formatPpostDateLongToString(System.currentTimeMillis()));
                mAllCache.add(_ScanJobViewEntity);
            }
        }
        MyJobDataManager.getInstance().setScanCodeItems(mAllCache);
    }

    public void restartPreviewAfterDelay(long delayMS) {
        // Does nothing while the decode handler is null, which is the case after onPause or a
        // failed camera open.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    @Override
    public Rect getCropRect(){
        return mCropRect;
    }

    // 将扫描框区域换算到相机分辨率坐标
    private void initCrop() {
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;
        int statusBarHeight = Utils.getStatusBarHeight(this);
        int[] location = new int[2];
        scanCropView.getLocationInWindow(location);
        int cropLeft = location[0] - Utils.dipToPixels(mContext, 30);
        int cropTop;
        int cropHeight;
        // The two branches measure the top differently. The first measures from the window top,
        // minus the status bar and the nav bar. The second measures from the screen bottom up to
        // the crop view's bottom edge. Each then applies its own dp insets.
        if (cameraManager.isUpsideCamera()) {
            cropTop = location[1] - statusBarHeight - mNaviBarView.getHeight() + Utils.dipToPixels(mContext, 60);
            cropHeight = scanCropView.getHeight() - Utils.dipToPixels(mContext, 120);
        } else {
            int cropBottom = location[1] + scanCropView.getHeight();
            cropTop = Utils.getScreenHeight(this) - cropBottom + Utils.dipToPixels(mContext, 50);
            cropHeight = scanCropView.getHeight() - Utils.dipToPixels(mContext, 100);
        }
        int cropWidth = scanCropView.getWidth() + Utils.dipToPixels(mContext, 60);
        int containerWidth = scanContainer.getWidth();
        int containerHeight = scanContainer.getHeight();
        // Multiplying before dividing keeps integer precision. Example: cropLeft 60, cameraWidth
        // 1080 and containerWidth 720 give x = 60 * 1080 / 720 = 90.
        int x = cropLeft * cameraWidth / containerWidth;
        int y = cropTop * cameraHeight / containerHeight;
        int width = cropWidth * cameraWidth / containerWidth;
        int height = cropHeight * cameraHeight / containerHeight;
        mCropRect = new Rect(x, y, width + x, height + y);
    }

    enum ScanCodeStatus{
        ScanSuccess,// 扫描正确的job item
        ScanError,// 扫描出错
        ScanOtherJob,// 扫描了其他job
        ScanReapeat, // 重复扫描
        ScanDelivering, // 已经处于配送中的job
    }

    /**
     * Checks are made in order: a repeat of a row on this screen, then an empty job list, then the
     * first job whose code matches. A job with status 2 or higher means delivering, 0 means error,
     * and 1 means success. Once items are loaded, status 1 succeeds only if the number is in the
     * cached items, otherwise it counts as another job. Success records the job in scanData.
     */
    ScanCodeStatus operationScanInfo(String number){
        if(isRepeatScan(number)){
            // 重复扫描
            return ScanCodeStatus.ScanReapeat;
        }
        if(allJobs == null || allJobs.isEmpty()){
            return ScanCodeStatus.ScanError;
        }
        // 检测是哪个job code
        for(int i = 0 ; i < allJobs.size() ; i++){
            if(isThisJobOfCode(allJobs.get(i),number)){
                // 判断是否已收取或派送的job
                if(allJobs.get(i).getStatus() >= 2){
                    return ScanCodeStatus.ScanDelivering;
                }else {
                    // status == 0 || 1
                    if(allJobs.get(i).getStatus() == 0){
                        return ScanCodeStatus.ScanError;
                    }else {
                        if(mInPacketEntity5_5_2 != null){
                            // 另一个job
                            if(isSameAddressScanItems(number)){
                                // 这个items和初始化扫码地址是同一个
                                scanData = allJobs.get(i);
                                return ScanCodeStatus.ScanSuccess;
                            }else {
                                // 完全不同的items
                                return ScanCodeStatus.ScanOtherJob;
                            }
                        }
                        scanData = allJobs.get(i);
                        return ScanCodeStatus.ScanSuccess;
                    }
                }
            }
        }
        // 都没有扫中,则是错误的状态
        return ScanCodeStatus.ScanError;
    }

    // 是否是初始化的那个address的items
    boolean isSameAddressScanItems(String number){
        // A number counts as the same pickup address only if it appears in the shared cache built
        // from the CMD_5_5_2 reply.
        boolean isSameAddress = false ; // 初始化设置没有该items
        ArrayList<ScanCodeItemEntity> mScanCodeItems = MyJobDataManager.getInstance().getScanCodeItems();
        for(int i = 0 ; i < mScanCodeItems.size() ; i++){
            if(number.equals(mScanCodeItems.get(i).getNumber())){
                // 有这个item
                isSameAddress = true ;
                break;
            }
        }
        return isSameAddress;
    }

    /**
     * Builds the item codes as the job number, a dash and an index from 1 to itemNum. Example: job
     * number J100 with itemNum 3 accepts J100-1, J100-2 and J100-3; an itemNum of 0 matches
     * nothing.
     */
    boolean isThisJobOfCode(JobItemViewEntity checkJobEntity,String number){
        boolean isThisJobCode = false ;
        for(int i = 0 ; i < checkJobEntity.getItemNum() ; i++){
            if((checkJobEntity.getNumber() + "-"+ (i+1)).equals(number)){
                isThisJobCode = true ;
                break ;
            }
        }
        return isThisJobCode ;
    }

    // 扫描是否是相同的code
    boolean isRepeatScan(String number){
        if(scanData == null){
            // 还没有初始化
            return false ;
        }
        boolean isRepeatScan = false ;
        for(int i = 0 ; i < mData.size() ; i++){
            if(mData.get(i).getNumber().equals(number)){
                // 已经扫描过该item
                isRepeatScan = true ;
                break;
            }
        }
        return isRepeatScan;
    }

    // 扫描到新的item
    void addNewScanItem(String number){
        // 更新数据
        if(isRepeatScan(number)){
            return;
        }
        ArrayList<ScanCodeItemEntity> mCacheScanCodeItems = MyJobDataManager.getInstance().getScanCodeItems();
        for(int i = 0 ; i < mCacheScanCodeItems.size() ; i++){
            ScanCodeItemEntity tempEntity = mCacheScanCodeItems.get(i);
            if(number.equals(tempEntity.getNumber())) {
                // 构造新的scan item数据
                ScanCodeItemEntity _ScanJobViewEntity = new ScanCodeItemEntity();
                _ScanJobViewEntity.setId(tempEntity.getId());
                _ScanJobViewEntity.setNumber(tempEntity.getNumber());
                _ScanJobViewEntity.setBarcode(tempEntity.getBarcode());
                _ScanJobViewEntity.setJobNumer(tempEntity.getJobNumer());
                _ScanJobViewEntity.setTitle(tempEntity.getTitle());
                _ScanJobViewEntity.setItemIndex(tempEntity.getItemIndex());
                _ScanJobViewEntity.setStatusInfo("Picked up");
                _ScanJobViewEntity.setSuburb(tempEntity.getSuburb());
                _ScanJobViewEntity.setPicked(true);
                _ScanJobViewEntity.setIsScanned(true);
                _ScanJobViewEntity.setJobId(tempEntity.getJobId());
                _ScanJobViewEntity.setScanTime(Utils.formatPpostDateLongToString(System.currentTimeMillis()));
                mData.add(0,_ScanJobViewEntity);
                mAdapter.notifyDataSetChanged();
                MyJobDataManager.getInstance().updateScanItem(_ScanJobViewEntity);
                // 检测是否完成
                if(mInPacketEntity5_5_2.getTotalItems() == mData.size()){
                    // 提示所有都收取，回到myjob页面
                    showAllItemsScanned();
                }
                break;
            }
        }
    }

    void showUnFinishedDialog(){
        // Button indexes follow this array: 0 continues scanning, 1 opens the outstanding items
        // screen, and 2 exits without submitting.
        String[] btnArray = {
                getString(R.string.continue_scanning),getString(R.string.show_outstanding_items),getString(R.string.exit)
        };
        final CommonVerticalDialogView dialogView = new CommonVerticalDialogView(this,getString(R.string.scan_incomplete_title),getString(R.string.scan_incomplete_msg),btnArray);
        dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int index) {
                if(index == 1){
                    dialogView.dismiss();
                    jumpCheckItemsActivity();
                }else if(index == 2){
                    dialogView.dismiss();
                    finish();
                }else {
                    dialogView.dismiss();
                }
            }
        });
        dialogView.show();
    }

    void showAllItemsScanned(){
        // Index 0 goes through the submit path; any other choice only dismisses the dialog and
        // scanning continues.
        String[] btnArray = {
                Utils.getString(R.string.return_to_myjobs_list),Utils.getString(R.string.continue_scanning)
        };
        final CommonVerticalDialogView dialogView = new CommonVerticalDialogView(this,getString(R.string.all_picked_up),getString(R.string.all_picked_up_msg),btnArray);
        dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int index) {
                if(index == 0){
                    backWithSubmitScanItems();
                }
                dialogView.dismiss();
            }
        });
        dialogView.show();
    }


    @Override
    public void clickUndo(final ScanCodeItemEntity entity) {
        DialogUtils.createCommonDialog(this, Utils.getString(R.string.undo), Utils.getString(R.string.undo_msg), Utils.getString(R.string.yes), Utils.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 去掉数据
                for(int i = 0 ; i < mData.size() ; i++){
                    if(mData.get(i).getId() == entity.getId()){
                        // 改变状态
                        ScanBarActivity.this.mData.remove(i);
                        mAdapter.notifyDataSetChanged();
                        // 设置为未扫描
                        entity.setPicked(false);
                        entity.setIsScanned(false);
                        entity.setStatusInfo("Picking up");
                        // 更新缓存
                        MyJobDataManager.getInstance().updateScanItem(entity);
                        break;
                    }
                }
            }
        },null).show();
    }
}
