// Stand-in for the camera view library fork: the picture callback set with CameraView.setResultCallback.
package callback;

import androidx.annotation.NonNull;
import com.cylerex.translate.camera.view.PictureResult;

public abstract class CameraResultCallback {
    /** Called when the device rotation the camera reports changes. */
    public void onRotationChanged(int rotation) {
    }

    /** Called on the main thread with each picture taken. */
    public void onCapture(@NonNull PictureResult result) {
    }
}
