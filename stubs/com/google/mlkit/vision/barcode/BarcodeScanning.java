// Stand-in for ML Kit's BarcodeScanning entry point (ML Kit runs only on a device with Google
// Play services): hands out scanners that decode frames with ZXing.
package com.google.mlkit.vision.barcode;

public final class BarcodeScanning {
    private BarcodeScanning() {}

    /** A scanner for the formats the options name (this stand-in reads QR and Aztec). */
    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner(options);
    }
}
