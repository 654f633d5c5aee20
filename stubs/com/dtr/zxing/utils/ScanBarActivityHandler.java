// Stand-in for com.dtr.zxing.utils.ScanBarActivityHandler (a ZXing capture sample, not published
// anywhere): the scan screen's handler. It asks the camera for preview frames and decodes each with
// zxing core inside the screen's crop rectangle until one holds a barcode, which it hands to the
// screen's handleDecode; R.id.restart_preview starts scanning again. Decoding runs on the handler's
// (main) thread.
package com.dtr.zxing.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsScanBaseActivity;

import com.dtr.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public class ScanBarActivityHandler extends Handler {

    /** decodeMode bits: 1D barcodes, QR codes; 768 is both. */
    private static final int BARCODE_MODE = 0x100;
    private static final int QRCODE_MODE = 0x200;
    /** Message carrying a preview frame; R ids are 0x7f......, so it cannot clash with them. */
    private static final int DECODE = 1;

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    private final AbsScanBaseActivity activity;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    private State state;

    public ScanBarActivityHandler(AbsScanBaseActivity activity, CameraManager cameraManager, int decodeMode) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.CODE_39,
                    BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        }
        if ((decodeMode & QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == DECODE && state == State.PREVIEW) {
            Result result = decode((Bitmap) message.obj);
            if (result != null) {
                state = State.SUCCESS;
                activity.handleDecode(result, new Bundle());
            } else {
                cameraManager.requestPreviewFrame(this, DECODE);
            }
        }
    }

    /** Stops scanning for good (the screen is going away). */
    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        removeMessages(DECODE);
        removeMessages(R.id.restart_preview);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(this, DECODE);
        }
    }

    /** The barcode inside the crop rectangle (the whole frame when there is none), or null. */
    private Result decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Rect crop = activity.getCropRect();
        if (crop != null) {
            Rect area = new Rect(crop);
            if (area.intersect(0, 0, width, height)) {
                source = source.crop(area.left, area.top, area.width(), area.height());
            }
        }
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
