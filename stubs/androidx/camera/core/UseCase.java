// Stand-in for CameraX's UseCase (CameraX's camera needs a device): what ProcessCameraProvider binds.
package androidx.camera.core;

public abstract class UseCase {
}
