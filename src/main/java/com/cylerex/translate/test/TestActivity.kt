/*
 * Shows a camera preview and, after a capture or a gallery pick, puts the image into primaryImage
 * and the output of the native dealPicture into secondaryImage. The camera is set up and both
 * button handlers are wired in onCreate. A capture arrives through the result callback, and a
 * picked image arrives through onActivityResult and loadPickedImage. Both paths hide the camera,
 * run dealPicture off the main thread and then set the image views on the main thread. After that,
 * tapping primaryImage toggles the overlay and tapping secondaryImage hides it.
 */
package com.cylerex.translate.test

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ui.binding.TestLayoutBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.cylerex.translate.camera.CameraFragment
import com.cylerex.translate.camera.view.CameraView
import com.cylerex.translate.camera.view.CaptureResult
import gesture.GestureAction
import gesture.GestureType
import markers.AutoFocusMarker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.CameraResultCallback
import controls.AudioMode
import controls.CameraEngine
import controls.CameraFacing
import controls.CameraMode
import controls.FlashMode
import controls.GridType
import controls.PreviewType

class TestActivity: AppCompatActivity() {

    /**
     * Both lateinit fields are set in onCreate, and any handler reading them before that throws.
     */
    lateinit var binding: TestLayoutBinding
    lateinit var mCamera: CameraView

    // Implemented in the native imgprocessor library
    external fun dealPicture(bitmap: Bitmap):Bitmap

    /**
     * The captured picture comes back through the CameraResultCallback registered in onCreate, not
     * through this call.
     */
    public fun onCaptureClick(view: View){
        mCamera.takePicture()
    }

    /**
     * The chosen image comes back to onActivityResult under the same request code.
     */
    public fun onPickClick(view: View){
        val intent = Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent,CameraFragment.REQUEST_CODE_SELECT_IMAGE);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the view keeps its layout space while hidden.
     */
    public fun onToggleClick(view: View){

        if(binding.secondaryImage.visibility == View.VISIBLE){
            binding.secondaryImage.visibility = View.INVISIBLE
        }else{
            binding.secondaryImage.visibility = View.VISIBLE
        }
    }

    /**
     * Only ever hides the view; it shows again only through onToggleClick on primaryImage.
     */
    public fun hideIfVisible(view: View){
        if(view.visibility == View.VISIBLE) {
            view.visibility = View.INVISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TestLayoutBinding.inflate(layoutInflater)
        setContentView(binding.layout)

        mCamera=binding.camera

        mCamera.engine = CameraEngine.CAMERA2
        mCamera.experimental = true
        mCamera.preview = PreviewType.GL_SURFACE
        mCamera.playSounds = false
        mCamera.grid = GridType.OFF
        mCamera.flash = FlashMode.OFF
        mCamera.audio = AudioMode.OFF
        mCamera.facing = CameraFacing.BACK
        // Tap focuses, long tap does nothing and pinch zooms.
        mCamera.mapGesture(GestureType.TAP, GestureAction.AUTO_FOCUS)
        mCamera.mapGesture(GestureType.LONG_TAP, GestureAction.NONE)
        mCamera.mapGesture(GestureType.PINCH, GestureAction.ZOOM)
        mCamera.mode = CameraMode.PICTURE
        mCamera.autoFocusMarker = AutoFocusMarker()
        mCamera.useDeviceOrientation = false
        mCamera.frameProcessingFormat = ImageFormat.YUV_420_888
        mCamera.lifecycleOwner = this

        mCamera.addResultCallback(object : CameraResultCallback() {
            override fun onCaptureResult(result: CaptureResult) {
                // launch returns at once, so the visibility and listener changes below run before
                // the bitmaps are set. The image views therefore appear before their new content
                // is ready.
                mCamera.visibility = View.INVISIBLE
                lifecycleScope.launch {

                    // Glide's submit().get() blocks until the image is decoded and must not run on
                    // the main thread, hence the IO dispatcher.
                    val bitmap=withContext(Dispatchers.IO){
                        Glide.with(this@TestActivity).asBitmap().load(result.path).submit().get()
                    }

                    // lifecycleScope runs on the main thread, so the view is updated here between
                    // the two background steps.
                    binding.primaryImage.setImageBitmap(bitmap)
                    // The same bitmap shown as the primary image is passed to the native code.
                    val dealBitmap= withContext(Dispatchers.IO){
                        dealPicture(bitmap)
                    }

                    Log.d("testlog", "origin bitmap size:"+bitmap.height+" "+bitmap.width )
                    Log.d("testlog", "deal bitmap size:"+dealBitmap.height+" "+dealBitmap.width )

                    binding.secondaryImage.setImageBitmap(dealBitmap)
                }
                binding.secondaryImage.visibility =View.VISIBLE
                binding.primaryImage.visibility =View.VISIBLE
                binding.primaryImage.setOnClickListener { onToggleClick(it) }
                binding.secondaryImage.setOnClickListener { hideIfVisible(it) }
            }
        })

        binding.firstButton.setOnClickListener {
            onCaptureClick(it)
        }
        binding.secondButton.setOnClickListener { onPickClick(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the request code passed by onPickClick; if the picker is cancelled, data or its
        // uri is null and nothing is loaded.
        if(requestCode == CameraFragment.REQUEST_CODE_SELECT_IMAGE){
            val uri = data?.data
            uri?.let { loadPickedImage(it) }
        }
    }

    fun loadPickedImage(uri:Uri){
        // The picked image replaces the live preview, so the camera is closed rather than only
        // hidden.
        mCamera.close()
        mCamera.visibility =View.INVISIBLE
        binding.secondaryImage.visibility =View.VISIBLE
        binding.primaryImage.visibility =View.VISIBLE
        binding.primaryImage.setOnClickListener { onToggleClick(it) }
        binding.secondaryImage.setOnClickListener { hideIfVisible(it) }

        Glide.with(this).asBitmap().load(uri)
                .listener(object : RequestListener<Bitmap> {
                    // Returning false lets Glide carry on with its normal failure handling;
                    // secondaryImage is then left unchanged.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean = false

                    // Returning false lets Glide still put the resource into primaryImage. The
                    // processed copy goes only to secondaryImage.
                    override fun onResourceReady(resource: Bitmap, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?,
                                                 isFirstResource: Boolean): Boolean {
                        // The coroutine does not run the block until the lifecycle has reached at
                        // least CREATED.
                        lifecycleScope.launchWhenCreated {
                            val bitmap= withContext(Dispatchers.Default){
                                dealPicture(resource)
                            }
                            binding.secondaryImage.setImageBitmap(bitmap)
                            } 
                        return false
                    }
                }).into(binding.primaryImage)

    }

    /**
     * The companion's init runs when TestActivity is first initialized, so both libraries are
     * loaded before any dealPicture call.
     */
    companion object{
        init {
            System.loadLibrary("imgprocessor")
            System.loadLibrary("opencv_java4")
        }
    }
}
