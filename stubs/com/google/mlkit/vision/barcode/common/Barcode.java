// Stand-in for ML Kit's com.google.mlkit.vision.barcode.common.Barcode (ML Kit runs only on a
// device with Google Play services): a code found in a frame, as BarcodeScanner reports it.
package com.google.mlkit.vision.barcode.common;

public class Barcode {
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_AZTEC = 4096;

    private final int format;
    private final String rawValue;

    public Barcode(int format, String rawValue) {
        this.format = format;
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
