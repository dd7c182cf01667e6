// Stand-in for the camera view library fork and the camera device: "sees" the image file named by -Dcamera.image.
package com.cylerex.translate.camera.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import controls.AudioMode;
import controls.CameraEngine;
import controls.CameraFacing;
import controls.CameraMode;
import controls.FlashMode;
import controls.GridType;
import controls.PreviewType;
import gesture.GestureAction;
import gesture.GestureType;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import markers.AutoFocusMarker;

/**
 * Written in Java so that Kotlin callers can use both the setters and the property form.
 * The camera is open from the start; with a lifecycle owner it closes on ON_PAUSE and opens again
 * on ON_RESUME. While closed, takePicture() does nothing.
 */
public class CameraView extends FrameLayout {
    /** System property naming the image file the stand-in camera sees. */
    public static final String IMAGE_PROPERTY = "camera.image";
    private static final String TAG = "CameraView";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<GestureType, GestureAction> gestures = new EnumMap<>(GestureType.class);
    private final List<listeners.CameraResultCallback> resultListeners = new ArrayList<>();
    private callback.CameraResultCallback resultCallback;

    private CameraEngine engine = CameraEngine.CAMERA2;
    private boolean experimental;
    private PreviewType preview = PreviewType.GL_SURFACE;
    private boolean playSounds = true;
    private GridType grid = GridType.OFF;
    private FlashMode flash = FlashMode.OFF;
    private AudioMode audio = AudioMode.OFF;
    private CameraFacing facing = CameraFacing.BACK;
    private CameraMode mode = CameraMode.PICTURE;
    private AutoFocusMarker autoFocusMarker;
    private boolean useDeviceOrientation = true;
    private int frameProcessingFormat;
    private String gridTips;
    private LifecycleOwner lifecycleOwner;
    private boolean opened = true;

    private final LifecycleEventObserver lifecycleObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_RESUME) {
            opened = true;
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            close();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            setLifecycleOwner(null);
        }
    };

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraEngine getEngine() { return engine; }

    public void setEngine(CameraEngine engine) { this.engine = engine; }

    public boolean getExperimental() { return experimental; }

    public void setExperimental(boolean experimental) { this.experimental = experimental; }

    public PreviewType getPreview() { return preview; }

    public void setPreview(PreviewType preview) { this.preview = preview; }

    public boolean getPlaySounds() { return playSounds; }

    public void setPlaySounds(boolean playSounds) { this.playSounds = playSounds; }

    public GridType getGrid() { return grid; }

    public void setGrid(GridType grid) { this.grid = grid; }

    public FlashMode getFlash() { return flash; }

    public void setFlash(FlashMode flash) { this.flash = flash; }

    /** Same as setFlash. */
    public void set(FlashMode flash) { setFlash(flash); }

    public AudioMode getAudio() { return audio; }

    public void setAudio(AudioMode audio) { this.audio = audio; }

    public CameraFacing getFacing() { return facing; }

    public void setFacing(CameraFacing facing) { this.facing = facing; }

    public CameraMode getMode() { return mode; }

    public void setMode(CameraMode mode) { this.mode = mode; }

    public AutoFocusMarker getAutoFocusMarker() { return autoFocusMarker; }

    public void setAutoFocusMarker(AutoFocusMarker autoFocusMarker) { this.autoFocusMarker = autoFocusMarker; }

    public boolean getUseDeviceOrientation() { return useDeviceOrientation; }

    public void setUseDeviceOrientation(boolean useDeviceOrientation) { this.useDeviceOrientation = useDeviceOrientation; }

    public int getFrameProcessingFormat() { return frameProcessingFormat; }

    public void setFrameProcessingFormat(int frameProcessingFormat) { this.frameProcessingFormat = frameProcessingFormat; }

    public String getGridTips() { return gridTips; }

    public void setGridTips(String gridTips) { this.gridTips = gridTips; }

    public LifecycleOwner getLifecycleOwner() { return lifecycleOwner; }

    /** Follows the owner's lifecycle: closes on ON_PAUSE, opens on ON_RESUME, lets go on ON_DESTROY. */
    public void setLifecycleOwner(LifecycleOwner owner) {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);
        }
        lifecycleOwner = owner;
        if (owner != null) {
            owner.getLifecycle().addObserver(lifecycleObserver);
        }
    }

    public void mapGesture(GestureType gesture, GestureAction action) {
        gestures.put(gesture, action);
    }

    /** The single callback that receives each picture's bytes. */
    public void setResultCallback(callback.CameraResultCallback callback) {
        resultCallback = callback;
    }

    /** Adds a listener that receives each picture's file path. */
    public void addResultCallback(listeners.CameraResultCallback listener) {
        resultListeners.add(listener);
    }

    /**
     * Reads the file named by the camera.image property and hands it, posted to the main looper,
     * to the result callback (bytes) and to every listener (path). With no property or no such
     * file the results carry no data (null bytes, null path).
     */
    public void takePicture() {
        if (!opened) {
            Log.w(TAG, "takePicture ignored: the camera is closed");
            return;
        }
        byte[] bytes = null;
        String path = null;
        String name = System.getProperty(IMAGE_PROPERTY);
        if (name != null && !name.isEmpty()) {
            File file = new File(name);
            if (file.isFile()) {
                try {
                    bytes = Files.readAllBytes(file.toPath());
                    path = file.getAbsolutePath();
                } catch (IOException e) {
                    Log.w(TAG, "cannot read " + file, e);
                }
            }
        }
        PictureResult picture = new PictureResult(bytes);
        CaptureResult capture = new CaptureResult(path);
        mainHandler.post(() -> {
            if (resultCallback != null) {
                resultCallback.onCapture(picture);
            }
            for (listeners.CameraResultCallback listener : new ArrayList<>(resultListeners)) {
                listener.onCaptureResult(capture);
            }
        });
    }

    /** Closes the camera: results not yet handed out are dropped and takePicture() does nothing. */
    public void close() {
        opened = false;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
