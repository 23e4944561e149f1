// Stand-in for ML Kit's BarcodeScanning entry point (ML Kit runs only on a device with Google
// Play services): hands out scanners that decode frames with ZXing.
package com.google.mlkit.vision.barcode;

import com.google.mlkit.vision.barcode.common.Barcode;

public final class BarcodeScanning {
    private BarcodeScanning() {}

    /** A scanner for all the formats this stand-in reads (QR and Aztec). */
    public static BarcodeScanner getClient() {
        return new BarcodeScanner(new BarcodeScannerOptions(new int[] {Barcode.FORMAT_QR_CODE, Barcode.FORMAT_AZTEC}));
    }
}
