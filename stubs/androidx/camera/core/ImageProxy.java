// Stand-in for CameraX's ImageProxy (CameraX's camera needs a device): a camera frame, holding the
// android.media.Image that the analyzer reads, with its planes.
package androidx.camera.core;

import android.media.Image;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
    Image getImage();

    ImageInfo getImageInfo();

    PlaneProxy[] getPlanes();

    @Override
    void close();

    interface PlaneProxy {
        ByteBuffer getBuffer();
    }
}
