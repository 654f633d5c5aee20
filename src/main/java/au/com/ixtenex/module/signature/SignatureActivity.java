/*
 * Captures a handwritten signature on a gesture overlay, saves it as a PNG and returns it to the
 * calling activity. The inner listener keeps the latest accepted stroke set in mGesture, and reset
 * clears it. The complete button passes through a storage permission check before confirmAction
 * saves the bitmap. With no network, or when offline signatures are allowed, the ISHASGUIDKEY
 * extra is true and FirebaseHandler reports sign success, a locally built InPacketEntity2_3 is
 * returned. Otherwise the file goes out with command 2_3 and the server's entity is returned. Each
 * result is sent as RESULT_OK with the entity under RESULT_KEY.
 */
package au.com.ixtenex.module.signature;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.firebase.FirebaseHandler;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_3;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.NaviBarView;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.network.netstate.SCNetStateReceiverManager;
import com.seldatix.framework.util.file.SCFileOperationUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.constant.FileNameConstant;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.io.File;

public class SignatureActivity extends AbsBaseActivity implements FileNameConstant, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Extra key under which the InPacketEntity2_3 result is put in the returned intent, for both
     * offline and uploaded results.
     */
    public static final String RESULT_KEY = "SignatureActivity.RESULT_KEY";
    public static final int REREQESTCODE = 1000;
    public static final String RESULT_KEY_FILE_PATH = "SignatureActivity.RESULT_KEY_FILE_PATH";
    @InjectView(id = R.id.gestures_overlay)
    private GestureOverlayView overlay;
    @InjectView(id = R.id.reset_Button)
    private Button resetButton;
    @InjectView(id = R.id.back_Button)
    private Button backButton;
    @InjectView(id = R.id.complete_Button)
    private Button completeButton;
    @InjectView(click = "confirmAction", id = R.id.btn_confirm)
    private Button btn_confirm;
    /**
     * The current signature, or null when nothing is drawn, after reset, while a new stroke
     * begins, or after a too-short gesture is discarded; saveSignature writes no file while it is
     * null.
     */
    private Gesture mGesture;
    public static final String ISHASGUIDKEY = "isHasGuidKey";
    /**
     * Read from the starting intent, defaulting to false; it is one of three conditions for
     * returning an offline result while the network is up.
     */
    public boolean mIsHasGuid;
    /**
     * Minimum Gesture.getLength value; anything shorter, such as a tap or tiny tick, is wiped from
     * the overlay.
     */
    private static final float LENGTH_THRESHOLD = 120.0f;
    /**
     * Built once when the activity instance is created, to the second, so every save from one
     * instance writes the same path, and two instances created within the same second share a
     * name.
     */
    private final String fileName = "/images/" + Utils.formatDateLongToString(System.currentTimeMillis(), "yyyyMMddHHmmss") + ".png";

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        mIsHasGuid = this.getIntent().getBooleanExtra(ISHASGUIDKEY, false);
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.signature);
        // The bar is styled and then hidden, so no title bar shows on this full-screen page.
        this.mNaviBarView.setVisibility(View.GONE);
    }

    @Override
    public void installViews() {
        super.installViews();
        overlay = (GestureOverlayView) findViewById(R.id.gestures_overlay);
        // Multiple-stroke mode lets several pen lifts form one gesture, so getGesture returns the
        // whole signature rather than only the last stroke.
        overlay.setGestureStrokeType(GestureOverlayView.GESTURE_STROKE_TYPE_MULTIPLE);
        // Strokes stay for 2000 ms after the pen lifts; a longer pause lets the overlay fade, and
        // the next stroke starts a new gesture.
        overlay.setFadeOffset(2000);
        overlay.setGestureColor(Color.RED);
        overlay.setGestureStrokeWidth(10f);
        overlay.setBackgroundColor(mContext.getResources().getColor(R.color.background_activity));
        overlay.addOnGestureListener(new GesturesProcessor());
        // Confirm stays disabled until the first gesture ends.
        btn_confirm.setEnabled(false);
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameworkBackEvent();
            }
        });
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Complete checks storage permission first; confirmAction runs now or after the
                // permission result.
                checkStoragePermission();
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear(false) wipes the drawing without the fade animation; nulling mGesture
                // makes a later confirm show the no-signature tip.
                overlay.clear(false);
                mGesture = null;
            }
        });
    }

    @Override
    protected boolean needFullScreen() {
        return true;
    }

    private class GesturesProcessor implements GestureOverlayView.OnGestureListener {
        @Override
        public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
            // Drops the previous gesture so that only the overlay's gesture at stroke end is kept.
            mGesture = null;
        }

        @Override
        public void onGesture(GestureOverlayView overlay, MotionEvent event) {

        }

        @Override
        public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
            // In multiple-stroke mode this includes every stroke drawn since the last fade or
            // clear.
            mGesture = overlay.getGesture();

            // Too short a stroke is discarded from the overlay
            if (mGesture.getLength() < LENGTH_THRESHOLD) {
                overlay.clear(false);
                mGesture = null;
            }

            btn_confirm.setEnabled(true);
        }

        @Override
        public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {

        }

    }

    /**
     * Request code that onRequestPermissionsResult matches to resume confirmAction.
     */
    public static final int requestPermissionPhoto = 0x6f;


    /**
     * On API 33 and later, and below API 23, confirmAction runs at once. On API 23 to 32 it runs
     * only when both write and read storage are granted; otherwise a request is made, and
     * onRequestPermissionsResult carries on.
     */
    void checkStoragePermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            confirmAction();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                confirmAction();
            } else {
                requestPhotoPremissions();
            }
        } else {
            confirmAction();
        }
    }

    /**
     * Asks for write and read storage together under requestPermissionPhoto; the answer arrives in
     * onRequestPermissionsResult.
     */
    void requestPhotoPremissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, this.requestPermissionPhoto);

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestPermissionPhoto);

        }
    }

    /**
     * Draws the gesture into a 400x200 bitmap with a 5-pixel inset and an opaque black stroke,
     * places it over the activity background colour, and saves it to fileName. Returns the path
     * the save call gives, or null when there is no gesture.
     */
    private String saveSignature() {
        String filePath = null;
        if (mGesture != null) {
            Bitmap bitmap = mGesture.toBitmap(400, 200, 5, 0xff000000);
            bitmap = Utils.drawBg4Bitmap(mContext.getResources().getColor(R.color.background_activity), bitmap);
            filePath = SCFileOperationUtil.saveBitmapFile(fileName, bitmap);
        }
        return filePath;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!Utils.verifyPermissions(grantResults)) {
            // An empty permissions array leaves nothing to inspect.
            if (permissions.length == 0) {
                return;
            }
            boolean anyPermissionOff = false;
            for (String permission : permissions) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                        && ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    anyPermissionOff = true;
                }
            }
            if (anyPermissionOff && requestCode == requestPermissionPhoto) {

                Utils.showPermissionNeverAskDilalog(this
                        , getString(R.string.enable_storage_access_title)
                        , StringUtils.formatAppName(getString(R.string.enable_storage_access_msg)));
            }

            return;
        }
        switch (requestCode) {
            case requestPermissionPhoto:
                this.confirmAction();
                break;
        }
    }

    /** The btn_confirm binding: the framework calls its click method with the view. */
    private void confirmAction(View view) {
        confirmAction();
    }

    /**
     * Exceptions are printed and swallowed, so a failure here leaves the activity open with no
     * result set.
     */
    private void confirmAction() {
        try {
            String signatureFilePath = saveSignature();

            if (signatureFilePath != null) {
                // The media scanner broadcast registers the new PNG so it shows up in media apps.
                Utils.sendMediaScannerBroadcast(this, new File(signatureFilePath));
            }

            if (signatureFilePath != null) {
                if (!SCNetStateReceiverManager.isNetworkAvailable()) {
                    // With no connection, the local result is returned flagged as offline working.
                    offlineSignature(signatureFilePath, true);
                    return;
                }
                if (!Utils.isBlankStr(String.valueOf(User.getInstance().getUserInfo().isOfflineSignature()))) {

                    // All three conditions must hold; the local result is then returned with
                    // offline working false, even though the network is up.
                    if (User.getInstance().getUserInfo().isOfflineSignature() && mIsHasGuid && FirebaseHandler.getInstance().isSignSuccess()) {
                        offlineSignature(signatureFilePath, false);
                        return;
                    }
                }
                // Otherwise the signature is uploaded, and the activity finishes only from that
                // command's success callback.
                executeCMD_2_3(signatureFilePath);
            } else {
                showTip(getString(R.string.no_signature_title), getString(R.string.no_signature_msg));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the result without a server call: the file path fills both the signature path and the
     * image, the id is 0, and the flag tells the caller whether the device was offline.
     */
    void offlineSignature(String signatureFilePath, boolean isOfflineWorking) {

        Intent intent = new Intent();
        InPacketEntity2_3 _InPacketEntity2_3 = new InPacketEntity2_3();
        _InPacketEntity2_3.setJobSignatureFilePath(signatureFilePath);
        _InPacketEntity2_3.setImage(signatureFilePath);
        _InPacketEntity2_3.setId(0);
        _InPacketEntity2_3.setOfflineWorking(isOfflineWorking);
        intent.putExtra(SignatureActivity.RESULT_KEY, _InPacketEntity2_3);
        this.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Sends the file path in a 2_3 command. On logic success, the local path is stored on the
     * server's entity, which is returned as RESULT_OK before finishing.
     */
    private void executeCMD_2_3(String filePath) {
        OutPacketEntity2_3 outPacket = new OutPacketEntity2_3(filePath);
        new CommonCMDTask<InPacketEntity2_3>(this, CMDType.CMD_2_3) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_3> entity) {
                InPacketEntity2_3 result = entity.getResult();
                result.setJobSignatureFilePath(filePath);
                Intent intent = new Intent();
                intent.putExtra(RESULT_KEY, result);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }.execute(outPacket);
    }
}
