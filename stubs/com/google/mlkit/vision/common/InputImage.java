// Stand-in for ML Kit's InputImage (ML Kit runs only on a device with Google Play services): the
// luminance (Y) plane of a camera frame, which the stand-in BarcodeScanner decodes with ZXing.
package com.google.mlkit.vision.common;

import android.media.Image;

import java.nio.ByteBuffer;

public class InputImage {
    private final byte[] luminance;
    private final int width;
    private final int height;
    private final int rowStride;
    private final int rotationDegrees;

    private InputImage(byte[] luminance, int width, int height, int rowStride, int rotationDegrees) {
        this.luminance = luminance;
        this.width = width;
        this.height = height;
        this.rowStride = rowStride;
        this.rotationDegrees = rotationDegrees;
    }

    /** Takes the first plane of a YUV_420_888 frame, the luminance that barcodes are read from. */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer().duplicate();
        buffer.rewind();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return new InputImage(bytes, image.getWidth(), image.getHeight(), plane.getRowStride(), rotationDegrees);
    }

    public byte[] getLuminance() {
        return luminance;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRowStride() {
        return rowStride;
    }
}
