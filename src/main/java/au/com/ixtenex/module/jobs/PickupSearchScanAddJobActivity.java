/*
 * Lets a driver find an existing job in the current shift, by typing a reference or scanning a
 * barcode, and then opens the add-job screen with the result. A two-page pager holds the search
 * form (page 0) and the ML Kit camera scan view (page 1). The page last shown is stored in shared
 * preferences so the next visit reopens it, and the scan camera is started or stopped as pages
 * change and the activity resumes or pauses. Typed text and scanned values both go through
 * execSearchJobInShift, which sends a CMD_5_5_5 request with the shift id. A hit, or the user's
 * choice after a miss, ends in searchedJobAndGoAddPage. An event-bus notice that a job was added
 * makes leaving ask whether to regenerate the route.
 */
package au.com.ixtenex.module.jobs;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.elredor.BarcodeScannerProcessor;
import au.com.elredor.CameraSource;
import au.com.elredor.CameraSourcePreview;
import au.com.elredor.GraphicOverlay;
import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity5_5_5;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_5_5;
import au.com.ixtenex.model.view.AddAnotherJobNotityEntity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.CommonVerticalDialogView;
import au.com.ixtenex.view.NoScrollViewPager;
import au.com.ixtenex.view.PickUpScanResultView;
import au.com.ixtenex.view.PickupSearchAddJobView;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.dtr.zxing.utils.BeepManager;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:Pickup-Add a Job-Search/Scan Job-Activity(2.6.*)
 */

public class PickupSearchScanAddJobActivity extends AbsBaseActivity
        implements BarcodeScannerProcessor.ScanBarcodeSuccessListener, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Tag used only for the pager's debug logging; camera logs use the inherited DEBUG_TAG.
     */
    public final String TAG = PickupSearchScanAddJobActivity.class.getSimpleName();
    /**
     * Pager pages in fixed order: index 0 is the search view and index 1 is the scan view. The
     * adapter, the page listener and the back button all depend on this order.
     */
    private List<View> mViewList;
    @InjectView(id = R.id.get_job_view_pager)
    private NoScrollViewPager mViewPager;
    @InjectView(id = R.id.common_btn)
    private Button confirmBtn;
    private PickupSearchAddJobView mSearchAddJobView;
    private View mScanBarCodeAddJobView;
    /**
     * Address supplied by the launching screen. Its shift id goes out with every search and is
     * copied onto a found job's drop-off address, so it must be non-null before any search runs.
     */
    private Address mAddress;
    @InjectView(id = R.id.container_view)
    private RelativeLayout containerView;

    private BeepManager beepManager;

    /**
     * ==========ML Scan==========
     */
    CameraSourcePreview preview;
    GraphicOverlay graphicOverlay;
    private PickUpScanResultView scanResultView;
    CameraSource cameraSource = null;
    boolean isHasSurface = false;
    private Rect mCropRect = null;
    /**
     * Becomes true after the first pause; from then on onResume restarts the camera through the
     * 500 ms delayed path instead of at once.
     */
    boolean isOnPaused = false;
    private RelativeLayout scanContainer; //camera image
    private ImageView scanLine;
    private RelativeLayout scanCropView;
    private ImageView scanMaskTopIv;
    private FrameLayout scanContainerFLayout;
    private FrameLayout mlkScanFLayout;
    private boolean isAddAJobPage;
    /**
     * True while the search page is showing; cameraScanResume returns early while it is set, so
     * the camera is not started behind the search form.
     */
    private boolean isScanClose;

    private BarcodeScannerProcessor scannerProcessor;
    /**
     * Request code matched in onRequestPermissionsResult to recognise the camera request.
     */
    private final int requestScanPermissionCamera = 190;
    /**
     * Gate so only one scan result is handled at a time. onScanCodeSuccess clears it when it
     * accepts a frame. Tapping the result view sets it again, and so does a frame that holds no
     * barcodes.
     */
    private boolean isReadyIdentify = true;
    /**
     * Set by onEventMainThread when another screen reports an added job; it makes both back paths
     * ask about regenerating the route.
     */
    private boolean isAddJobSuccess;

    /**
     * The title bar's left button first steps back from the scan page to the search page. Only on
     * the search page does it run onBackPress, which may ask about the route.
     */
    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.setTitle(R.string.add_a_job);
        mNaviBarView.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回到搜索页面
                if (mViewPager.getCurrentItem() == 1) {
                    mViewPager.setCurrentItem(0);
                } else {
                    onBackPress();
                }
            }
        });
    }

    /**
     * Reads the launch extras. The address key is the same key this screen writes when it opens
     * the add page and when it relaunches itself after a permission grant.
     */
    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        mAddress = (Address) getIntent().getSerializableExtra("PickUpAddNewJobActivity_kNewJobAddressKey");
        isAddAJobPage = getIntent().getBooleanExtra("isAddAJobPageKey", false);
    }

    /**
     * Registers for event-bus delivery, which is undone in onDestroy. It then builds the pages and
     * opens the scan page directly when the stored flag says scanning was left open.
     */
    @Override
    public void installViews() {
        super.installViews();
        EventBus.getDefault().register(this);
        confirmBtn.setText(getString(R.string.there_no_barcode));
        mViewPager.setHorizontalScrollBarEnabled(true);
        mViewPager.setNoScroll(false);
        initPageView();
        beepManager = new BeepManager(this);
        // If SharePrefUtils.get() returns null, isScanClose keeps its field default of false, so
        // the scan page opens. If prefs exist but the key is absent, the default true keeps the
        // search page.
        if (SharePrefUtils.get() != null) {
            isScanClose = SharePrefUtils.get().getBoolean("kCloseAddJobScanKey", true);
        }
        if (!isScanClose) {
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Builds both pages once. It creates the search view and inflates the scan layout, whose
     * preview, overlay and crop views are looked up here. It then gives the list to the adapter
     * and reacts to page changes.
     */
    void initPageView() {
        mSearchAddJobView = new PickupSearchAddJobView(mContext);
        mScanBarCodeAddJobView = LayoutInflater.from(mContext).inflate(R.layout.view_pickup_scan_add_job, null);
        scanContainerFLayout = mScanBarCodeAddJobView.findViewById(R.id.scan_container_flayout);
        mlkScanFLayout = mScanBarCodeAddJobView.findViewById(R.id.mlkscan_flayout);
        mlkScanFLayout.setVisibility(View.VISIBLE);
        preview = mScanBarCodeAddJobView.findViewById(R.id.mlk_preview_view);
        graphicOverlay = mScanBarCodeAddJobView.findViewById(R.id.graphic_overlay);
        // The result view is added into scanContainerFLayout, so that frame must already be looked
        // up before this call.
        initScanResultView();
        scanContainer = mScanBarCodeAddJobView.findViewById(R.id.scan_container);
        scanLine = (ImageView) mScanBarCodeAddJobView.findViewById(R.id.scan_line_img);
        scanMaskTopIv = (ImageView) mScanBarCodeAddJobView.findViewById(R.id.scan_mask_top_iv);
        scanCropView = (RelativeLayout) mScanBarCodeAddJobView.findViewById(R.id.scan_crop_view);
        //关联预览布局,全屏
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scanContainer.setLayoutParams(containerLayoutParams);
        mViewList = new ArrayList<>();
        mViewList.add(mSearchAddJobView);
        mViewList.add(mScanBarCodeAddJobView);
        mViewPager.setAdapter(new AddJobPagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                L.e(TAG, "onPageScrolled i" + i + "==v== " + v + "==v1===" + i1);
            }

            @Override
            public void onPageSelected(int i) {
                // Stores whether the search page is the one showing, so installViews reopens the
                // same page next time. Selecting page 0 stores true and page 1 stores false.
                if (SharePrefUtils.get() != null) {
                    SharePrefUtils.get().setBoolean("kCloseAddJobScanKey", i == 0);
                }
                isScanClose = i == 0;
                if (i == 1) {//scan page
                    SCKeyboardUtil.hideKeyboard(PickupSearchScanAddJobActivity.this);
                    // On the scan page the keyboard is hidden and the camera is started after a
                    // 500 ms delay.
                    scanResumeOnDelay();
                } else {
                    // Leaving the scan page stops the preview 200 ms later; the camera source
                    // itself is kept for a later restart.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeScan();
                        }
                    }, 200);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                L.e(TAG, "onPageScrollStateChanged i" + i);
            }
        });
    }

    /**
     * Overlay inside the scan frame that shows the outcome of a scan. Tapping it hides it and sets
     * isReadyIdentify, which lets onScanCodeSuccess accept the next barcode.
     */
    void initScanResultView(){
        scanResultView = new PickUpScanResultView(this);
        scanResultView.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanResultView.setViewGone();
                isReadyIdentify = true;
            }
        });
        scanResultView.setVisibility(View.GONE);
        scanContainerFLayout.addView(scanResultView);
    }

    /**
     * Starts or restarts the camera 500 ms later and redraws the container. It is used after
     * switching to the scan page and when resuming after a pause.
     */
    void scanResumeOnDelay(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraScanResume();
                containerView.invalidate();
            }
        },500);
    }

    /**
     * Tapping the search page's background hides the keyboard. The search button validates the
     * input, and the scan button switches to page 1, whose page listener starts the camera. The
     * "no barcode" button goes straight to the add page.
     */
    @Override
    public void registerEvents() {
        super.registerEvents();
        mSearchAddJobView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SCKeyboardUtil.hideKeyboard(PickupSearchScanAddJobActivity.this);
            }
        });
        mSearchAddJobView.setSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SCKeyboardUtil.hideKeyboard(PickupSearchScanAddJobActivity.this);
                clickSearchListener();
            }
        });
        mSearchAddJobView.setScanBarCodeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(1);
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SCKeyboardUtil.hideKeyboard(PickupSearchScanAddJobActivity.this);
                // With both arguments null, searchedJobAndGoAddPage sends only mAddress and the
                // add-a-job flag.
                searchedJobAndGoAddPage(null, null);
            }
        });
    }

    /**
     * Search For A Job
     */
    void clickSearchListener() {
        // At least four characters are needed. For example "AB1" shows the tip and sends nothing,
        // while "AB12" searches with isScanCode false, so a miss does not prefill the reference.
        if (Utils.isBlankStr(mSearchAddJobView.getInputText()) || mSearchAddJobView.getInputText().length() < 4) {
            showTip("Please enter at least 4 chars to search.");
        } else {
            execSearchJobInShift(mSearchAddJobView.getInputText(), false);
        }
    }

    /**
     * The permission check runs on every resume and, once permission has been handled, also
     * restarts the camera.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkCameraPremissions();
    }

    /**
     * Makes the permission request happen only on the first resume. Later resumes go straight to
     * starting the camera.
     */
    boolean isCheckedCameraPremission = false;

    /**
     * On Android 6 and above, a missing camera permission is requested; otherwise the camera
     * starts. Below Android 6 the permission is granted at install, so the camera starts directly.
     */
    void checkCameraPremissions() {
        if (isCheckedCameraPremission) {//已动态申请权限
            // After a pause the camera restarts through the 500 ms delayed path; on a resume with
            // no earlier pause it starts at once.
            if (isOnPaused) {
                scanResumeOnDelay();
            } else {
                cameraScanResume();
            }
            return;
        }
        isCheckedCameraPremission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestCameraPremissions();
            } else {
                cameraScanResume();
            }
        } else {
            cameraScanResume();
        }
    }

    /**
     * Both branches ask for CAMERA alone with request code 190; the answer arrives in
     * onRequestPermissionsResult.
     */
    void requestCameraPremissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
            // Provide an additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't checked the "Don't ask again" checkbox.
            // We request the permission.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, requestScanPermissionCamera);
        } else {
            /**
             * We request the permission.The result can be obtained in the
             * onRequestPermissionResult method.
             * If the request is cancelled, the result arrays are empty.
             */
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, requestScanPermissionCamera);
        }
    }

    /**
     * Does nothing while the search page is showing. The first time, it builds the camera source
     * and barcode processor and starts the preview. After that it only restarts the preview on the
     * existing source.
     */
    void cameraScanResume() {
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

    /**
     * Reuses any existing source and processor, and registers this activity as the processor's
     * success listener on every call. A RuntimeException while attaching the processor is only
     * logged.
     */
    private void createCameraSource() {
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
     * @describe:启动预览
     */
    private void startCameraSource() {
        // If the preview fails to start with IOException, the source is released and set to null,
        // so the next cameraScanResume builds a new one.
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
     * Callback from BarcodeScannerProcessor. Frames are handled only while isReadyIdentify is set
     * and the result view is hidden. The flag is cleared first, so later frames are ignored. An
     * empty list sets it again at once. With several barcodes, a dialog lists their display values
     * and the tapped index picks the value to report.
     */
    @Override
    public void onScanCodeSuccess(List<Barcode> barcodeList) {
        //当前未识别才进行逻辑
        if (isReadyIdentify && scanResultView.getVisibility() != View.VISIBLE) {
            isReadyIdentify = false;
            int length = barcodeList.size();
            final String[] barcodeArr = new String[length];
            for (int i = 0; i < barcodeList.size(); i++) {
                barcodeArr[i] = barcodeList.get(i).getDisplayValue();
            }
            if (length == 0) {
                isReadyIdentify = true;
                return;
            }
            if (length == 1) {
                reportScanResult(barcodeArr[0]);
            } else {//Multiple
                CommonVerticalDialogView verticalDialogView = new CommonVerticalDialogView(this, getString(R.string.scan_result_title), getString(R.string.select_scanned_multiple_barcodes), barcodeArr);
                verticalDialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
                    @Override
                    public void onClick(int btnIndex) {
                        verticalDialogView.dismiss();
                        String barcode = barcodeArr[btnIndex];
                        reportScanResult(barcode);
                    }
                });
                verticalDialogView.show();
            }
        }
    }

    /**
     * A blank value or one shorter than four characters shows an error and plays the error sound
     * without searching; for example "123" fails. A value such as "12345" plays the success sound
     * and searches with isScanCode true.
     */
    void reportScanResult(String scanStr) {
        if (Utils.isBlankStr(scanStr) || scanStr.length() < 4) {
            beepManager.buildMediaPlayer(false);
            scanResultView.scanError(scanStr);
        } else {
            beepManager.buildMediaPlayer(true);
            scanResultView.scanSuccess(scanStr);
            execSearchJobInShift(scanStr, true);
        }
        // The preview is stopped on both outcomes. It restarts later through a page change, a
        // resume, or "No" in the not-found dialog.
        preview.stop();
        beepManager.playBeepSoundAndVibrate();
    }

    /**
     * Restarts the preview on the existing source. On IOException it releases and clears the
     * source so that cameraScanResume recreates it.
     */
    void restartScan(){
        if (cameraSource != null) {
            try {
                preview.start(cameraSource, graphicOverlay);
            } catch (IOException e) {
                e.printStackTrace();
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    /**
     * Restarts the preview one second later; used when the user declines to go on after a failed
     * search.
     */
    void restartScanAfterDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                restartScan();
            }
        }, 1000);
    }

    //验证物理包裹条码API
    void execSearchJobInShift(String scanStr, final boolean isScanCode) {
        // Sends the reference together with the shift id from mAddress. A successful reply with a
        // result opens the add page with that job; a successful reply with a null result does
        // nothing.
        OutPacketEntity5_5_5 out5_5_5 = new OutPacketEntity5_5_5();
        out5_5_5.setInternalRef(scanStr);
        out5_5_5.setGuid(mAddress.getShiftId());
        new CommonCMDTask<InPacketEntity5_5_5>(this, CMDType.CMD_5_5_5) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_5_5> resp) {
                super.onLogicSuccess(resp);
                InPacketEntity5_5_5 inPacketEntity5_5_5 = resp.getResult();
                if (inPacketEntity5_5_5 != null) {
                    searchedJobAndGoAddPage(inPacketEntity5_5_5, scanStr);
                }
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity5_5_5> resp) {
                // On failure the reference is passed on only for scans, so a typed search that is
                // not found leaves the add page without a prefilled reference.
                showNotFindJobInShiftDialog(isScanCode ? scanStr : null);
            }
        }.execute(out5_5_5);
    }


    /**
     * Builds the InPacketEntity2_6_3 that the add page reads. Without a found job, a non-blank
     * reference still produces an entity that holds only that reference. With neither a job nor a
     * reference, only the address and the flag are sent.
     */
    void searchedJobAndGoAddPage(InPacketEntity5_5_5 inPacketEntity5_5_5, String scanStr) {
        InPacketEntity2_6_3 inPacketEntity2_6_3 = null;
        Address searchAddress = mAddress;
        if (null != inPacketEntity5_5_5) {//查询到订单
            inPacketEntity2_6_3 = new InPacketEntity2_6_3();
            inPacketEntity2_6_3.setId(inPacketEntity5_5_5.getId());
            inPacketEntity2_6_3.setPickupAddress(inPacketEntity5_5_5.getPickUpAddress());
            // The found job's drop-off address and time fill the arrival fields, and its ref fills
            // internalRef.
            inPacketEntity2_6_3.setArrivalAddress(inPacketEntity5_5_5.getDropOffAddress());
            inPacketEntity2_6_3.setCategory(inPacketEntity5_5_5.getCategory());
            inPacketEntity2_6_3.setDistance(inPacketEntity5_5_5.getDistance());
            inPacketEntity2_6_3.setArrivalTime(inPacketEntity5_5_5.getDropOffTime());
            inPacketEntity2_6_3.setPickupTime(inPacketEntity5_5_5.getPickUpTime());
            inPacketEntity2_6_3.setGroupId(inPacketEntity5_5_5.getGroupId());
            inPacketEntity2_6_3.setGroupNumber(inPacketEntity5_5_5.getGroupNumber());
            inPacketEntity2_6_3.setItemNum(inPacketEntity5_5_5.getItemNum());
            inPacketEntity2_6_3.setNumber(inPacketEntity5_5_5.getNumber());
            inPacketEntity2_6_3.setType(inPacketEntity5_5_5.getType());
            inPacketEntity2_6_3.setTypeDescription(inPacketEntity5_5_5.getTypeDescription());
            inPacketEntity2_6_3.setTitle(inPacketEntity5_5_5.getTitle());
            inPacketEntity2_6_3.setInternalRef(inPacketEntity5_5_5.getRef());
            // For a found job, the address sent is the job's drop-off address, not mAddress. The
            // shift id is copied onto that returned object, so the drop-off address must be
            // non-null here.
            searchAddress = inPacketEntity5_5_5.getDropOffAddress();
            searchAddress.setShiftId(mAddress.getShiftId());
        } else {
            if (!Utils.isBlankStr(scanStr)) {
                inPacketEntity2_6_3 = new InPacketEntity2_6_3();
                inPacketEntity2_6_3.setInternalRef(scanStr);
            }
        }
        /**
         * 跳转页面
         */
        Bundle bundle = new Bundle();
        bundle.putSerializable("PickUpAddNewJobActivity_kNewJobAddressKey", searchAddress);
        if (inPacketEntity2_6_3 != null) {
            bundle.putSerializable("kAddSearchJobInShiftDataKey", inPacketEntity2_6_3);
        }
        // The add page is always told it was opened from the add-a-job flow.
        bundle.putBoolean("isAddAJobPageKey", true);
        jumpTo(PickUpNewAddressJobActivity.class, bundle);
    }

    /**
     * "Yes" goes to the add page without a job, carrying scanStr, which is null for typed
     * searches. "No" restarts the camera preview after one second.
     */
    void showNotFindJobInShiftDialog(final String scanStr) {
        DialogUtils.createCommonDialog(mContext, getString(R.string.ppost_name), getString(R.string.search_job_in_shift_not_found), getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                searchedJobAndGoAddPage(null, scanStr);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                restartScanAfterDelay();
            }
        }).show();
    }

    /**
     * Serves the two prebuilt views without recreating them. instantiateItem adds the view and
     * returns that same view as the page key, so isViewFromObject is a plain identity check.
     */
    class AddJobPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int position, Object object) {
            viewGroup.removeView(mViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * After a job has been added, this asks whether to regenerate the route. "Yes" posts the
     * add-job-submit event and finishes. "No" has no listener here, so the screen stays open. With
     * no added job it just finishes.
     */
    void onBackPress() {
        if (isAddJobSuccess) {
            DialogUtils.createCommonDialog(mContext, getString(R.string.success), getString(R.string.regenerate_the_route_msg), getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EventBusUtils.sendAddAJobSubmitNotity();
                    finish();
                }
            }, null).show();
        } else {
            finish();
        }
    }

    /**
     * Main-thread event-bus handler for AddAnotherJobNotityEntity; it only records that a job was
     * added.
     */
    public void onEventMainThread(AddAnotherJobNotityEntity event) {
        isAddJobSuccess = true;
    }

    /**
     * Stops the preview before the base pause and marks the pause, so the next onResume uses the
     * delayed restart.
     */
    @Override
    protected void onPause() {
        closeScan();
        super.onPause();
        isOnPaused = true;
    }

    /**
     * The hardware back key goes through the route dialog only after a job was added. Unlike the
     * title bar button, it does not step back from the scan page to the search page.
     */
    @Override
    public void onBackPressed() {
        if (isAddJobSuccess) {//刷新上一页
            onBackPress();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Stops the preview but keeps cameraSource, so a later resume only restarts it.
     */
    void closeScan() {
        if (preview != null) {
            preview.stop();
        }
    }

    /**
     * Does nothing unless Utils.verifyPermissions accepts the grant results and at least one
     * permission was returned.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!Utils.verifyPermissions(grantResults) || permissions.length == 0) return;
        switch (requestCode) {
            case requestScanPermissionCamera://相机
                // Once the camera is granted, this activity is finished and relaunched 500 ms
                // later with the same address and the add-a-job flag, and the new instance runs
                // its own first-resume permission check.
                isHasSurface = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PickUpAddNewJobActivity_kNewJobAddressKey", mAddress);
                        bundle.putBoolean("isAddAJobPageKey", true);
                        jumpTo(PickupSearchScanAddJobActivity.class, bundle);
                    }
                }, 500);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the event-bus registration made in installViews and releases the camera source
        // if one was ever created.
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (cameraSource != null) {
            cameraSource.release();
        }
    }

}
