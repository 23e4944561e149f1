// Stand-in for CameraX's ProcessCameraProvider (CameraX's camera needs a device): the process's one
// camera. It binds use cases to a lifecycle owner and hands the frames it is given (deliver) to
// the bound ImageAnalysis; its control keeps the torch state.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<UseCase> bound = new ArrayList<>();
    private volatile boolean torch;

    private ProcessCameraProvider() {}

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return done(INSTANCE);
    }

    public synchronized Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        bound.addAll(Arrays.asList(useCases));
        CameraControl control = enabled -> {
            torch = enabled;
            return done(null);
        };
        return () -> control;
    }

    public synchronized void unbindAll() {
        bound.clear();
    }

    /** A frame from the camera: handed to each bound analysis; false when none took it. */
    public boolean deliver(ImageProxy frame) {
        List<ImageAnalysis> analyses = new ArrayList<>();
        synchronized (this) {
            for (UseCase useCase : bound) {
                if (useCase instanceof ImageAnalysis) analyses.add((ImageAnalysis) useCase);
            }
        }
        if (analyses.isEmpty()) {
            frame.close();
            return false;
        }
        boolean taken = false;
        for (ImageAnalysis analysis : analyses) {
            taken |= analysis.deliver(frame);
        }
        return taken;
    }

    private static <V> ListenableFuture<V> done(V value) {
        return new ListenableFuture<V>() {
            @Override public void addListener(Runnable listener, Executor executor) { executor.execute(listener); }
            @Override public boolean cancel(boolean mayInterruptIfRunning) { return false; }
            @Override public boolean isCancelled() { return false; }
            @Override public boolean isDone() { return true; }
            @Override public V get() { return value; }
            @Override public V get(long timeout, TimeUnit unit) { return value; }
        };
    }
}
