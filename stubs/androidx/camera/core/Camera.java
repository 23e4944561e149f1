// Stand-in for CameraX's Camera (CameraX's camera needs a device): the bound camera's control.
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();
}
