// Stand-in for CameraX's Camera2Config (CameraX's camera needs a device): the Camera2 configuration.
package androidx.camera.camera2;

import androidx.camera.core.CameraXConfig;

public final class Camera2Config {
    private Camera2Config() {}

    public static CameraXConfig defaultConfig() {
        return new CameraXConfig("camera2");
    }
}
