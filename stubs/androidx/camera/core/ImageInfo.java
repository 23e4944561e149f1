// Stand-in for CameraX's ImageInfo (CameraX's camera needs a device): a frame's rotation.
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
