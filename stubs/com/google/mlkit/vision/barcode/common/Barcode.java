// Stand-in for ML Kit's com.google.mlkit.vision.barcode.common.Barcode: one barcode found in a
// frame (decoded by zxing, see BarcodeScanner).
package com.google.mlkit.vision.barcode.common;

public class Barcode {

    private final String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    /** The barcode's text, as read. */
    public String getDisplayValue() {
        return rawValue;
    }
}
