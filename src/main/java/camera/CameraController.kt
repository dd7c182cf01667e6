/*
 * Configures a camera view for still photos and passes its capture results to one registered
 * callback. setupCamera must run before capture or setTorch, since the view is a lateinit field.
 * The inner listener records the latest rotation and hands it, with the picture bytes, to the
 * callback. Setting the callback after setup still works, because the listener reads it at capture
 * time.
 */
package camera

import android.content.Context
import android.graphics.ImageFormat
import androidx.lifecycle.LifecycleOwner
import com.photo.translation.R
import com.cylerex.translate.camera.view.CameraView
import com.cylerex.translate.camera.view.PictureResult
import com.cylerex.translate.photo.ocr.exception.NoContentException
import gesture.GestureAction
import gesture.GestureType
import markers.AutoFocusMarker
import callback.CameraResultCallback
import controls.AudioMode
import controls.CameraEngine
import controls.CameraFacing
import controls.CameraMode
import controls.FlashMode
import controls.GridType
import controls.PreviewType

class CameraController {

    private var callback: CameraCallback? = null
    /**
     * Holds the latest rotation from the listener, and stays 0 until the first change is reported.
     */
    private var rotation =0

    fun setupCamera(context: Context, camera: CameraView, lifecycleOwner: LifecycleOwner) {
        camera.apply {
            setEngine(CameraEngine.CAMERA2)
            setExperimental(true)
            setPreview(PreviewType.GL_SURFACE)
            setPlaySounds(false)
            setGrid(GridType.DRAW_3X3)
            setFlash(FlashMode.OFF)
            setAudio(AudioMode.OFF)
            setFacing(CameraFacing.BACK)

            mapGesture(GestureType.TAP, GestureAction.AUTO_FOCUS)
            mapGesture(GestureType.LONG_TAP, GestureAction.NONE)
            mapGesture(GestureType.PINCH, GestureAction.ZOOM)

            mode = CameraMode.PICTURE
            autoFocusMarker = AutoFocusMarker()
            setUseDeviceOrientation(false)

            frameProcessingFormat = ImageFormat.YUV_420_888
            gridTips = context.getString(R.string.grid_tips)
        }
        this.camera = camera
        camera.setLifecycleOwner(lifecycleOwner)
        this.camera.setResultCallback(PictureListener())
    }

    fun setCallback(callback: CameraCallback) {
        this.callback = callback
    }

    fun capture() {
        camera.takePicture()
    }

    fun setTorch(isTorchOpen: Boolean) {
        camera.set(if (isTorchOpen) FlashMode.TORCH else FlashMode.OFF)
        // Reports 0 when the torch is turned on and 1 when it is turned off.
        callback?.onStatusChange(if (isTorchOpen) 0 else 1)
    }

    lateinit var camera: CameraView

    /**
     * Inner so it can write the controller's rotation and read its callback.
     */
    inner class PictureListener : CameraResultCallback() {

        override fun onRotationChanged(rotation: Int) {
            this@CameraController.rotation = rotation
        }

        override fun onCapture(result: PictureResult) {
            val data = result.data
            // A result without data is reported as a failure with an empty NoContentException.
            if (data != null) {
                callback?.onPicturetaked(data, rotation)
            } else {
                callback?.onPicturetakeFail(NoContentException())
            }
        }
    }
}
