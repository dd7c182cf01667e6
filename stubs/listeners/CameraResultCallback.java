// Stand-in for the camera view library fork: a capture listener added with CameraView.addResultCallback.
package listeners;

import androidx.annotation.NonNull;
import com.cylerex.translate.camera.view.CaptureResult;

public abstract class CameraResultCallback {
    /** Called on the main thread with the file of each picture taken. */
    public void onCaptureResult(@NonNull CaptureResult result) {
    }
}
