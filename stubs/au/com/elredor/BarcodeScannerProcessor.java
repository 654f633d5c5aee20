// Stand-in for the camera sample class au.com.elredor.BarcodeScannerProcessor (not published
// anywhere): scans each camera frame for barcodes and reports the frames that hold at least one.
package au.com.elredor;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

public class BarcodeScannerProcessor extends VisionProcessorBase<List<Barcode>> {

    private static final String TAG = "BarcodeProcessor";

    private final BarcodeScanner barcodeScanner;
    private ScanBarcodeSuccessListener scanBarcodeSuccessListener;

    public BarcodeScannerProcessor(Context context) {
        super(context);
        barcodeScanner = BarcodeScanning.getClient();
    }

    public interface ScanBarcodeSuccessListener {
        void onScanCodeSuccess(List<Barcode> barcodes);
    }

    public void setScanBarcodeSuccessListener(ScanBarcodeSuccessListener listener) {
        scanBarcodeSuccessListener = listener;
    }

    @Override
    public void stop() {
        super.stop();
        barcodeScanner.close();
    }

    @Override
    protected Task<List<Barcode>> detectInImage(InputImage image) {
        return barcodeScanner.process(image);
    }

    /** Frames without a barcode are not reported: the screens take any report as a scan. */
    @Override
    protected void onSuccess(List<Barcode> barcodes, GraphicOverlay graphicOverlay) {
        if (!barcodes.isEmpty() && scanBarcodeSuccessListener != null) {
            scanBarcodeSuccessListener.onScanCodeSuccess(barcodes);
        }
    }

    @Override
    protected void onFailure(Exception e) {
        Log.e(TAG, "Barcode detection failed " + e);
    }
}
