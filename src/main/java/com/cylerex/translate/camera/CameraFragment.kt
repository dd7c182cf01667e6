/*
 * Runs a photo-translation screen that captures a camera frame or takes a gallery or shared image,
 * sends it through OCR translation, and shows the result in a bottom sheet. A capture arrives as
 * bytes in onPicturetaked, and a picked image arrives as a Uri in setImageFromUri; both go to
 * doOcrTranslate. There Glide decodes a bitmap and hands it to mState.saveBitmap, which observes
 * TranslateViewModel.translateImage and routes the outcome to recognitionSuccess or
 * recognitionFailure. The integer currentStatus tracks idle, translating and result phases and
 * decides what the shutter, back button and callbacks do. Source and target language tags live in
 * TranslateViewModel and are persisted in shared preferences; onCancel reloads them and returns
 * the screen to idle. binding and mCameraSource must be set in onViewCreated before any click,
 * callback or state method touches them.
 */
package com.cylerex.translate.camera

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.annotation.Keep
import androidx.annotation.RestrictTo
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.LocaleListCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.photo.translation.R
import com.cylerex.lib.language.bean.LanguageInfo
import com.cylerex.lib.language.open.LanguageSelectDialog
import com.cylerex.lib.language.util.ScreenHelper
import com.cylerex.lib.language.viewModel.LDLanguageViewModel
import com.cylerex.lib.language.viewModel.ScreenViewModel
import com.cylerex.translate.ocr.datasource.CompleteResult
import com.cylerex.translate.photo.ocr.OcrDispatcher
import com.cylerex.translate.photo.ocr.exception.NoContentException
import com.cylerex.translate.photo.utils.ENG_SEQUENCE
import com.cylerex.translate.photo.utils.freeOcrLanguages
import com.cylerex.translate.photo.utils.nonFreeOcrLanguages
import callback.ToolCallback
import camera.CameraCallback
import camera.CameraController
import app.ui.binding.CameraScreenBinding
import dialog.UserGuideDialog
import display.DensityUtils
import viewmodel.DatabaseViewModel
import locale.LocaleUtils
import app.translate.TranslateViewModel
import util.DeviceUtils
import util.ClickThrottle
import util.CustomLocale
import util.ErrorReporter
import util.EventLogger
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@RestrictTo(RestrictTo.Scope.LIBRARY)
@Keep
open class CameraFragment : Fragment(R.layout.fragment_camera), View.OnClickListener, CameraCallback {
    /**
     * Scoped to this fragment, so the language dialog, the state class and the recognition
     * callbacks all read and write the same source and target values.
     */
    internal val translateViewModel: TranslateViewModel by lazy { ViewModelProvider(this).get(TranslateViewModel::class.java) }
    internal val languageViewModel : DatabaseViewModel by lazy { ViewModelProvider(this).get(DatabaseViewModel::class.java) }
    private var mLDLanguageViewModel: LDLanguageViewModel? = null
    private var mLanguageSelectDialog: LanguageSelectDialog? = null
    private var screenHelper: ScreenHelper? = null
     internal lateinit var mCameraSource: CameraController

     internal lateinit var binding: CameraScreenBinding
     internal var currentStatus = STATE_CAMERA

     /**
      * Built with the application-scoped AndroidViewModelFactory and handed to ScreenHelper in
      * onCreate.
      */
     private val screenViewModel: ScreenViewModel by viewModels {
        ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
    }

    /**
     * Holds the first height reported with changed set; it is never updated afterwards, so later
     * heights are compared against that first value.
     */
    private var mLastHeight: Int = 0

    /**
     * Kept while the result sheet is shown so layout changes can resize it and a camera status
     * change can dismiss it; the sheet's dismiss listener sets it back to null.
     */
    private var resultDialog: ResultBottomSheetFragment? = null
    /**
     * Cleared whenever a state resets through CameraStateBase.onCancel.
     */
    internal var mCompleteResult: CompleteResult? = null

     /**
      * The setter first calls onToggle(false) on the outgoing state, which removes its language
      * observers, then calls onToggle(true) on the incoming one before storing it. Assigning the
      * same instance again therefore unregisters its observers and registers them again.
      */
     internal var mState : ToolCallback = PhotoTranslateState()
    set(value) {
        field.onToggle(false)
        value.onToggle(true)
        field = value
    }

    /**
     * The instance installed in onViewCreated; it is separate from the default held by mState
     * until then.
     */
    internal val photoTranslateState : PhotoTranslateState = PhotoTranslateState()

    /**
     * The torch state that CameraStateBase.onCancel restores when it returns to idle;
     * onRecordClick resets it to false.
     */
    internal var mPreTorchState: Boolean = false

    /**
     * Only ACTION_SEND with a Uri in EXTRA_STREAM starts a translation; any other action, or a
     * missing stream, leaves the camera idle.
     */
    private fun handleIntent() {
        val intent = requireActivity().intent
        when (intent?.action) {
            Intent.ACTION_SEND -> {
                intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.let {
                    setImageFromGallery(it)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

         screenHelper = ScreenHelper(requireActivity(),this, screenViewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the system bars and makes the screen full-screen before the preview is laid out.
        ImmersionBar.with(this,false) .apply {
            hideBar(BarHide.FLAG_HIDE_BAR)
            fullScreen(true)
        }.init()

        // Goes through the mState setter, so this registers the language-label observers.
        mState = photoTranslateState

        // binding and mCameraSource are lateinit and must be assigned before initPreviewView,
        // initView or any state call reads them.
        binding = CameraScreenBinding.bind(view)
        mCameraSource = CameraController()

        initPreviewView()
        initView()
        // Runs after the views exist. It resets the controls, loads the stored languages and sets
        // whether the swap icon is enabled. It must run before handleIntent, because a shared
        // image immediately moves the screen into a translating state.
        mState.onCancel()
        handleIntent()
        mCameraSource.setCallback(this)

        // Tied to viewLifecycleOwner so the callback goes away with the view. In any of the four
        // result states, back returns to the camera; otherwise it closes the activity. This
        // matches the back button in onClick.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (currentStatus == STATE_RESULT_FROM_GALLERY_FAIL ||
                    currentStatus == STATE_RESULT_FROM_GALLERY_SUCCESS ||
                    currentStatus == STATE_RESULT_FROM_CAMERA_SUCCESS ||
                    currentStatus ==  STATE_RESULT_FROM_CAMERA_FAIL){
                    mState.onCancel()
                }else {
                    activity?.finish()
                }
            }
        })
        // Example: if the first changed height is 2000 and a later one is 1400, the sheet is
        // resized; a later 2000 matches mLastHeight and is ignored.
        binding.contentLayout.setBlock { changed: Boolean, height: Int ->
            if (mLastHeight == 0 && changed) {
                mLastHeight = height
            }
            // relayout the result sheet when the visible height changes
            if (changed && height != mLastHeight && resultDialog != null && resultDialog?.isAdded == true) {
                resultDialog?.updateWidthHeight()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        binding.apply {
            cameraCircle.setOnClickListener(this@CameraFragment)
            exchangeClick.setOnClickListener(this@CameraFragment)
            sourceLanguageText.setOnClickListener(this@CameraFragment)
            targetLanguageText.setOnClickListener(this@CameraFragment)
            backClick.setOnClickListener(this@CameraFragment)
            // Consumes every touch on the progress overlay so the controls beneath it cannot be
            // used while recognition runs.
            progressBinding.root.setOnTouchListener { _, _ -> true }
            infoClick.setOnClickListener(this@CameraFragment)

            context?.let {
                val baseLen = DeviceUtils.getScreenWidth(it)
                // Each language label may use 34% of the screen width minus 18dp. For example, on
                // a 1080-pixel-wide screen where 18dp is 54px, 1080 × 0.34 − 54 = 313.2, stored as
                // 313.
                val maxLen = (baseLen * 0.17f * 2) - DensityUtils.dpToPx(18f)
                sourceLanguageText.maxWidth = maxLen.toInt()
                targetLanguageText.maxWidth = maxLen.toInt()
            }
        }

    }

    /**
     * The swap is allowed only when the selected target appears in the source list and the
     * selected source appears in the target list. For example, with source en, target fr and both
     * lists [en, fr, de], it returns true; if the target were missing from the source list, it
     * returns false.
     */
    private fun judgeExchangeEnable(
        sourceSelected: Locale,
        targetSelected: Locale,
        sourceList: LocaleListCompat,
        targetList: LocaleListCompat
    ): Boolean {
        val sourceExchange = sourceList.indexOf(targetSelected) != -1
        val targetExchange = targetList.indexOf(sourceSelected) != -1
        return sourceExchange && targetExchange
    }

    @SuppressLint("InflateParams")
    private fun languagePicker(context: Context, view: View) {
        // The view model is created once and cached, and its current values are refreshed from the
        // labels on each open.
        val viewModel = initLanguageDialog()
        viewModel.sourceLang.value = binding.sourceLanguageText.text.toString()
        viewModel.targetLang.value = binding.targetLanguageText.text.toString()
        // Closes any dialog that is still open before replacing it, so at most one picker is
        // referenced.
        dismissLanguageDialog()
        mLanguageSelectDialog = LanguageSelectDialog()
        // The last argument is true for any view except the target-language text.
        mLanguageSelectDialog?.show(context, viewModel, R.id.tv_target_language != view.id)
    }

    private fun dismissLanguageDialog() {
        mLanguageSelectDialog?.dismiss()
        mLanguageSelectDialog = null
    }

    private fun initLanguageDialog(): LDLanguageViewModel {
        // Later calls reuse the cached view model, so the list and observers below are set up only
        // once.
        mLDLanguageViewModel?.let { return it }
        val viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(activity?.application!!)).get(
            LDLanguageViewModel::class.java)
        mLDLanguageViewModel = viewModel
        // Languages from nonFreeOcrLanguages are offered only when OcrDispatcher.googleOcrEnable
        // is set.
        val ocrLanguageList =
            if (OcrDispatcher.googleOcrEnable) {
                DeviceUtils.toLanguageList(freeOcrLanguages, nonFreeOcrLanguages)
            } else {
                DeviceUtils.toLanguageList(freeOcrLanguages)
            }
        viewModel.initLanguageList(ocrLanguageList)
        // Observers use the fragment as owner and forward each non-null selection into
        // mState.result, which persists it and updates TranslateViewModel.
        viewModel.sourceLanguageLiveData.observe(this){
            initLanguageDialogSource(it)
        }

        viewModel.targetLanguageLiveData.observe(this){
            initLanguageDialogTarget(it)
        }
        return viewModel
    }

    private fun initLanguageDialogSource(language: LanguageInfo?) {
        if (null != language) mState.result(language.code)
    }

    private fun initLanguageDialogTarget(language: LanguageInfo?) {
        if (null != language) mState.result(targetLanguageCode = language.code)
    }

    private fun exchangeLanguage(context: Context) {
        // Does nothing unless both languages are already set.
        val targetLanguage = translateViewModel.getTargetData(mState).value ?: return
        val sourceLanguage = translateViewModel.getSourceData(mState).value ?: return

        // Swaps the two values in the view model first; onLocalesChanged then persists the swapped
        // tags through result.
        translateViewModel.getSourceData(mState).value = targetLanguage
        translateViewModel.getTargetData(mState).value = sourceLanguage

        val sourceLocale = Locale.forLanguageTag(targetLanguage)
        val targetLocale = Locale.forLanguageTag(sourceLanguage)
        mState.onLocalesChanged(
            CustomLocale(
                languageTag = targetLanguage,
                displayString = sourceLocale.displayLanguage
            ), CustomLocale(languageTag = sourceLanguage, displayString = targetLocale.displayLanguage)
        )
    }

    private fun initPreviewView() {
        mCameraSource.setupCamera(requireContext(),binding.previewContainer,this)
    }

    private fun takePicture() {
        mCameraSource.capture()
    }

   private fun doOcrTranslate(img: Any, rotate: Int = 0) {
        // Glide decodes the Uri or byte array and also loads the bitmap into previewIcon. Both
        // listener methods return false, so Glide still handles the target as usual.
        Glide.with(requireContext())
            .asBitmap()
            .load(img)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                    // On a decode failure, a message shows for 2000 ms and the screen returns to
                    // idle.
                    binding.failToastLayout.visibility = View.VISIBLE
                    binding.failToastText.text = getString(R.string.load_image_fail)
                    binding.failToastLayout.postDelayed({
                        binding.failToastLayout.visibility = View.GONE
                    }, 2000)
                    mState.onCancel()
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap, model: Any?, target: Target<Bitmap>?,
                    dataSource: DataSource?, isFirstResource: Boolean,
                ): Boolean {
                    binding.previewIcon.visibility = View.VISIBLE
                    // Falls back to "en" if a language value is still null, so saveBitmap always
                    // receives a non-null tag.
                    val sourceLanguage = translateViewModel.getSourceData(mState).value ?: "en"
                    val targetLanguage = translateViewModel.getTargetData(mState).value ?: "en"
                    showProgressBar()
                    mState.saveBitmap(resource, sourceLanguage, targetLanguage, rotate)
                    return false
                }
            }).into(binding.previewIcon)
    }

    private fun onImageSaved(image: ByteArray,rotate:Int){
        // Camera frames fill the view with CENTER_CROP, while gallery images use CENTER_INSIDE in
        // setImageFromUri.
        binding.previewIcon.scaleType = ImageView.ScaleType.CENTER_CROP
        binding.overlay.scaleType =  ImageView.ScaleType.CENTER_CROP
        doOcrTranslate(image,rotate)
        // The torch is switched off once a frame has been captured.
        mCameraSource.setTorch(false)
    }

    private fun showErrorAlert(context: Context, exc: Exception) {
        // The dialog cannot be cancelled, and its only button closes the activity, so a camera
        // error always ends the screen.
        val listener = DialogInterface.OnClickListener{_, _ ->
            activity?.finish()
        }
        AlertDialog.Builder(context).setTitle(android.R.string.dialog_alert_title)
            .setMessage(R.string.camera_unavailable)
            .setPositiveButton(android.R.string.ok,listener)
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * Moves a translating status to the matching fail status; any other status is left as is.
     * Error handling waits in launchWhenResumed and reads currentStatus at the time the block
     * runs.
     */
    internal fun recognitionFailure(throwable: Throwable? = null) {
        when(currentStatus){
            STATE_TRANSLATING_CAMERA -> currentStatus = STATE_RESULT_FROM_CAMERA_FAIL
            STATE_TRANSLATING_GALLERY ->  currentStatus = STATE_RESULT_FROM_GALLERY_FAIL
        }
        lifecycleScope.launchWhenResumed {
            val isCamera = currentStatus == STATE_RESULT_FROM_CAMERA_FAIL
            // The first failed camera recognition shows the user guide instead of an error. The
            // guide's dismiss listener then resets the screen, so the reset here runs only when no
            // guide was shown.
            val guideShown  =  checkShowUserGuideDialog(isCamera)
            if (!guideShown){
                showTranslateError(throwable)
                resetCameraStatus()
            }
        }
        mState.getType()
        // Returns before the failure event below when the fragment has no context.
        context?.let {
            ErrorReporter.report(it,"PT__camera_click_fail", currentStatus, throwable)
        } ?: return

        context?.let {
            // The failure event is logged only when both languages are known; errorMessage falls
            // back to "unknown error".
            val sourceLanguage = translateViewModel.getSourceData(mState).value ?: return
            val targetLanguage = translateViewModel.getTargetData(mState).value ?: return
            val param = hashMapOf("language" to "$sourceLanguage-$targetLanguage", "moduleType" to "modulePic","errorMessage" to (throwable?.message ?: "unknown error"))
            EventLogger.logEventWithParams(it,"Trans_translate_failure",param)
        }
    }

    private fun resetCameraStatus() {
        mState.onCancel()
    }

    /**
     * Holds the reset and idle-control behaviour shared by the concrete states; onCancel is the
     * single path back to STATE_CAMERA.
     */
    abstract inner class CameraStateBase : ToolCallback {
        override fun onCancel() {
            // In screenshot mode, cancelling closes the activity instead of returning to the
            // camera.
            if (screenShotMode) {
                activity?.finish()
                return
            } else {
                mCompleteResult = null
                currentStatus = STATE_CAMERA
                binding.apply {
                    cameraCircle.visibility = View.VISIBLE
                    cameraCircle.isClickable = true
                    overlay.isGone = true
                    previewIcon.isInvisible = true
                }
                hideProgressBar()
                binding.apply {
                    sourceLanguageText.isClickable = true
                    targetLanguageText.isClickable = true
                    sourceLanguageText.setTextColor(
                        ContextCompat.getColor(requireContext(), android.R.color.white)
                    )
                    targetLanguageText.setTextColor(
                        ContextCompat.getColor(requireContext(), android.R.color.white)
                    )
                    exchangeIcon.alpha = 1.0f
                    exchangeClick.isClickable = true
                }
                // Restores the torch to its state before capture instead of forcing it on or off.
                mCameraSource.setTorch(mPreTorchState)
                // Removes the touch handler that showIdleControls installs on the overlay, so the
                // idle preview is not affected by it.
                binding.previewIcon.setOnTouchListener(null)
                binding.overlay.setOnTouchListener(null)
            }
        }

        /**
         * Re-enables the same controls as onCancel, but does not change currentStatus, the
         * overlay, the preview or the torch, so a shown result stays on screen.
         */
        open fun showIdleControls(successful: Boolean) {
            hideProgressBar()
            binding.apply {
                sourceLanguageText.isClickable = true
                targetLanguageText.isClickable = true
                cameraCircle.isClickable = true
                cameraCircle.visibility = View.VISIBLE
                sourceLanguageText.setTextColor(
                    ContextCompat.getColor(requireContext(), android.R.color.white)
                )
                targetLanguageText.setTextColor(
                    ContextCompat.getColor(requireContext(), android.R.color.white)
                )
                exchangeIcon.alpha = 1.0f
                exchangeClick.isClickable = true
            }
        }

    }

    /**
     * Returns true only when a guide was shown now. That happens only for a camera failure and
     * only if the preference flag is not yet set, which is stored right after showing.
     */
    private suspend fun checkShowUserGuideDialog(isCamera: Boolean): Boolean {
       if (!isCamera){
            return false
       }

        val isShowed = isShowedUserGuideDialog()
        if (isShowed) return false
        UserGuideDialog(object :UserGuideDialog.DismissListener{
            override fun onDismiss(dialog: DialogInterface) {
                mState.onCancel()
            }
        }).show(parentFragmentManager, "user guide")
        setShowedUserGuideDialog()
        return true
    }

    /**
     * Reads the flag on the IO dispatcher; a missing context counts as not shown.
     */
    private suspend fun isShowedUserGuideDialog(): Boolean = withContext(Dispatchers.IO) {
        val sp = context?.getSharedPreferences("sp_camera_file", Context.MODE_PRIVATE)
        sp?.getBoolean("key_camera_guide_dialog", false) ?: false
    }

    private suspend fun setShowedUserGuideDialog() {
        withContext(Dispatchers.IO) {
            val sp = context?.getSharedPreferences("sp_camera_file", Context.MODE_PRIVATE)
            val editSp = sp?.edit()
            editSp?.putBoolean("key_camera_guide_dialog", true)?.apply()
        }
    }

    /**
     * Uses the throwable's message in a short toast when present; a null or empty message gives
     * the generic failure text in a long toast.
     */
    private fun showTranslateError(throwable: Throwable? = null) {
        context?.let {
            val message = throwable?.message
            if (message.isNullOrEmpty()) {
                Toast.makeText(it, R.string.camera_translate_failed, Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    inner class PhotoTranslateState  : CameraStateBase() {
        /**
         * A success carrying null is treated as a failure with NoContentException. Whatever the
         * outcome, the idle controls come back right afterwards, while recognitionFailure's reset
         * still waits for the resumed state.
         */
        val observer = Observer<Result<CompleteResult>> {
            Log.d("OCR", "onPictureTaken: ")
            if (it.isSuccess) {
                it.getOrNull()?.let { result ->
                    recognitionSuccess(result)
                } ?: recognitionFailure(NoContentException("unknown exception"))
            } else {
                recognitionFailure(it.exceptionOrNull())
            }
            showIdleControls(it.isSuccess)
        }

        /**
         * The label shows the locale's display name for the tag, in the device's default locale.
         */
        private fun showSourceLanguage(sourceLanguage: String) {
            binding.sourceLanguageText.text =
                Locale.forLanguageTag(sourceLanguage).displayLanguage
        }

        private fun showTargetLanguage(targetLanguage: String) {
            binding.targetLanguageText.text =
                Locale.forLanguageTag(targetLanguage).displayLanguage
        }

        /**
         * While a known tool is pressed on the overlay, the overlay is hidden so the preview image
         * shows, and it reappears on release. Every event is consumed.
         */
        private fun onPreviewTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    val toolType = event.getToolType(0)
                    if (toolType != MotionEvent.TOOL_TYPE_UNKNOWN) {
                        binding.overlay.visibility = View.GONE
                    }
                }
                MotionEvent.ACTION_UP -> binding.overlay.visibility = View.VISIBLE
            }
            return true
        }

        private fun createLanguageList(): LocaleListCompat {
            return if (OcrDispatcher.googleOcrEnable) {
                DeviceUtils.getPreferredLocaleList(freeOcrLanguages, nonFreeOcrLanguages)
            } else {
                DeviceUtils.getPreferredLocaleList(freeOcrLanguages)
            }
        }
        /**
         * Both observers use the fragment as owner. removeObservers for that owner drops every
         * observer the fragment registered on these two LiveData, not just the ones added here.
         */
        override fun onToggle(state: Boolean) {
            if (state){
                translateViewModel.sourceLanguageLiveData().observe(this@CameraFragment) {
                    showSourceLanguage(it)
                }
                translateViewModel.targetLanguageLiveData().observe(this@CameraFragment) {
                    showTargetLanguage(it)
                }
            } else {
                translateViewModel.sourceLanguageLiveData().removeObservers(this@CameraFragment)
                translateViewModel.targetLanguageLiveData().removeObservers(this@CameraFragment)
            }
        }

        override fun getType() {
        }

        /**
         * The observer is first detached from the previous translation so a new request does not
         * also receive an older result. If translateImage returns null, nothing is observed.
         */
        override fun saveBitmap(bitmap: Bitmap, sourceLanguage: String, targetLanguage: String, rotate: Int) {
            translateViewModel.removeTranslateObserver(observer)
            translateImage(bitmap, sourceLanguage, targetLanguage, rotate)?.observe(viewLifecycleOwner, observer)
            context?.let {
                val params: HashMap<String, String> = hashMapOf("language" to "$sourceLanguage-$targetLanguage", "moduleType" to "modulePic")
                EventLogger.logEventWithParams(it,"Trans_start_translate", params)
            }
        }

        override fun onCancel() {
            super.onCancel()
            // After the shared reset, reloads the stored languages into the view model and
            // recomputes whether the swap icon is enabled. Both lists are built the same way, so
            // this checks that both languages are in it.
            readLanguage()
            binding.exchangeIcon.isEnabled = judgeExchangeEnable(
                    Locale.forLanguageTag(translateViewModel.getSourceData(this).value),
                    Locale.forLanguageTag(translateViewModel.getTargetData(this).value),
                    createLanguageList(),
                    createLanguageList())
        }

        /**
         * A null or empty code leaves that side unchanged; a non-empty one is persisted and pushed
         * into the view model, whose observers update the labels.
         */
        override fun result(sourceLanguageCode: String?, targetLanguageCode: String?) {
            val ctx = context ?: return
            sourceLanguageCode?.let {
                   if (it.isNotEmpty() ){
                       DeviceUtils.putCameraPreference(ctx, "key_source_lang", it)
                       translateViewModel.getSourceData(mState).value = it
                   }
            }

            targetLanguageCode?.let {
                if (it.isNotEmpty() ){
                    DeviceUtils.putCameraPreference(ctx, "key_target_lang", it)
                    translateViewModel.getTargetData(mState).value = it
                }
            }

            binding.exchangeIcon.isEnabled = judgeExchangeEnable(
                    Locale.forLanguageTag(translateViewModel.getSourceData(this).value),
                    Locale.forLanguageTag(translateViewModel.getTargetData(this).value),
                    createLanguageList(),
                    createLanguageList())
        }

        override fun onLocalesChanged(sourceLocale: CustomLocale, targetLocale: CustomLocale) {
           // Only the language tags are used; the display strings in the CustomLocale values are
           // ignored here.
           result(sourceLocale.languageTag,targetLocale.languageTag)
        }

        override fun showIdleControls(successful: Boolean) {
            super.showIdleControls(successful)
            // Installs the press-to-peek handler on the overlay once a result is available;
            // CameraStateBase.onCancel removes it again.
            binding.overlay.setOnTouchListener{ v: View, event: MotionEvent ->
                onPreviewTouch(v, event)
            }
        }

    }

    /**
     * Translating statuses move to their success status and log success. A fail status can also
     * move to success, which is not reported again. If reportSuccess returns false, the sheet is
     * not shown.
     */
    internal fun recognitionSuccess(completeResult: CompleteResult) {
        when (currentStatus){
          STATE_TRANSLATING_CAMERA ->  {
              currentStatus = STATE_RESULT_FROM_CAMERA_SUCCESS
              if (!reportSuccess("PT__camera_click_success")) return
          }

            STATE_TRANSLATING_GALLERY ->{
                currentStatus = STATE_RESULT_FROM_GALLERY_SUCCESS
                if (!reportSuccess("PT__gallery_click_success")) return
            }

            STATE_RESULT_FROM_CAMERA_FAIL -> {
                currentStatus = STATE_RESULT_FROM_CAMERA_SUCCESS
            }

            STATE_RESULT_FROM_GALLERY_FAIL ->{
                currentStatus = STATE_RESULT_FROM_GALLERY_SUCCESS
            }
        }

        // Treated as a failure when every translated text equals the translate_fail string, when
        // texts is empty, or when texts or its parents are null. For example, texts [fail, fail]
        // gives a toast, while [fail, "hola"] shows the sheet. Without a context the check is
        // skipped.
        if (context.let { ctx -> ctx?.getString(R.string.translate_fail) }?.let { trans -> completeResult.transResponse?.result?.texts?.all { TextUtils.equals(trans,it) } ?: true } == true){
                Toast.makeText(
                    requireContext(),
                    R.string.camera_translate_failed,
                    Toast.LENGTH_SHORT
                ).show()
            return
        }

        // The sheet is shown on the activity's fragment manager; dismissing it clears resultDialog
        // and returns the screen to idle.
        ResultBottomSheetFragment().apply {
            setCompleteResult(completeResult)
            setOnDismiss(object : ResultBottomSheetFragment.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface) {
                    Log.i("CameraView", "resultDialog---->onDismiss")
                    resultDialog = null
                    mState.onCancel()
                }
            })
            resultDialog = this
            this@CameraFragment.activity?.supportFragmentManager?.let {fm ->  show(fm, "result")}
        }

    }

    // returns false when reporting stopped early for lack of a context or language
    private fun reportSuccess(event:String): Boolean {
        // The camera or gallery event is logged as soon as a context exists, even if the language
        // check below then stops the report.
        val ctx = context ?: return false
        EventLogger.logEvent(ctx, event)

        val sourceLanguage = translateViewModel.getSourceData(mState).value ?: return false
        val targetLanguage = translateViewModel.getTargetData(mState).value ?: return false
        val param = hashMapOf("language" to "$sourceLanguage-$targetLanguage", "moduleType" to "modulePic")
        EventLogger.logEventWithParams(ctx,"Trans_translate_success", param)
        return true
    }

    internal fun showProgressBar() {
        val view = binding.progressBinding.root
        // DeviceUtils.isHiOsDevice chooses which of two scanning images the progress overlay
        // shows.
        view.findViewById<ImageView>(R.id.imageView6).setImageResource(if (DeviceUtils.isHiOsDevice()) R.mipmap.ic_scaing_hios else R.mipmap.ic_scaning)
        view.visibility = View.VISIBLE
    }

    internal fun hideProgressBar() {
        binding.progressBinding.root.visibility = View.GONE
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_control -> {
                // Every branch except info_click first drops rapid repeat clicks through
                // ClickThrottle.
                if (ClickThrottle.isFastClick(v)) return
                // The shutter starts a capture only from idle and only with a network connection.
                // The captured frame comes back through onPicturetaked. In a result state the
                // shutter returns to the camera; during translation it does nothing.
                if (currentStatus == STATE_CAMERA){
                    v.context.let {
                        if (DeviceUtils.isNetworkAvailable(it)) {
                            currentStatus = STATE_TRANSLATING_CAMERA
                            enterTranslateState()
                            takePicture()
                            mState.getType()
                            context?.let{
                                EventLogger.logEvent(it, "PT_camera_click")
                            }
                        } else {
                            Toast.makeText(
                                requireContext(),
                                R.string.network_unavailable,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } else {
                    when(currentStatus){
                        STATE_RESULT_FROM_GALLERY_FAIL,
                        STATE_RESULT_FROM_GALLERY_SUCCESS,
                        STATE_RESULT_FROM_CAMERA_SUCCESS,
                        STATE_RESULT_FROM_CAMERA_FAIL ->{
                            mState.onCancel()
                            mState.getType()
                            context?.let { ctx ->
                                EventLogger.logEvent(ctx, "PT_exit")
                            }
                            context?.let { ctx ->
                                EventLogger.logEvent(ctx, "PT_camera_refresh")
                            }
                        }
                    }
                }
            }
            R.id.mol_camera_iv_back_click -> {
                if (ClickThrottle.isFastClick(v)) return
                // Matches the system back callback set in onViewCreated: leave a result, or
                // otherwise close the activity.
                if (currentStatus == STATE_RESULT_FROM_GALLERY_FAIL ||
                    currentStatus == STATE_RESULT_FROM_GALLERY_SUCCESS ||
                    currentStatus == STATE_RESULT_FROM_CAMERA_SUCCESS ||
                    currentStatus ==  STATE_RESULT_FROM_CAMERA_FAIL){
                    mState.onCancel()
                }else {
                    activity?.finish()
                }
            }
            R.id.tv_source_language, R.id.tv_target_language -> {
                if (ClickThrottle.isFastClick(v)) return
                languagePicker(v.context, v)
                context?.let {
                    EventLogger.logEvent(it, "PT_lan_click")
                }
            }
            R.id.iv_exchange_click -> {
                if (ClickThrottle.isFastClick(v)) return
                exchangeLanguage(v.context)
                context?.let {
                    EventLogger.logEvent(it, "PT_lan_click_switch")
                }
            }

           R.id.info_click -> {
                // Unlike the other branches, this one has no click throttle, and dismissing the
                // guide resets the screen.
                UserGuideDialog(object :UserGuideDialog.DismissListener{
                    override fun onDismiss(dialog: DialogInterface) {
                        mState.onCancel()
                    }
                }).show(parentFragmentManager, "user guide")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_SELECT_IMAGE -> {
                // A picked image starts a gallery translation.
                data?.data?.let { setImageFromGallery(it) }
            }
            REQUEST_CODE_SELECT_SOURCE_LANGUAGE -> {
                // The language results are only written to preferences; the view model picks them
                // up the next time readLanguage runs.
                val languageTag = data?.getStringExtra("languageTag") ?: return
                context?.let {
                    DeviceUtils.putCameraPreference(it, "key_source_lang", languageTag)
                }
            }
            REQUEST_CODE_SELECT_TARGET_LANGUAGE -> {
                val languageTag = data?.getStringExtra("languageTag") ?: return
                context?.let {
                    DeviceUtils.putCameraPreference(it, "key_target_lang", languageTag)
                }
            }

        }
    }

    /**
     * Opens the system image picker and then turns the torch off and clears mPreTorchState, so a
     * later reset does not turn it back on. If the picker opens but no context is left, the return
     * inside try skips those torch lines.
     */
    fun onRecordClick(v: View) {
        if (ClickThrottle.isFastClick(v)) return
        if (!DeviceUtils.isNetworkAvailable(v.context)) {
            Toast.makeText(requireContext(), R.string.network_unavailable, Toast.LENGTH_SHORT)
                .show()
            return
        }
        try {
            startActivityForResult(
                Intent(Intent.ACTION_PICK).apply { type = "image/*" },
                REQUEST_CODE_SELECT_IMAGE
            )
            val ctx = context ?: return
            EventLogger.logEvent(ctx, "PT_gallery_click")
        } catch (e: ActivityNotFoundException) {
            // With no app to handle ACTION_PICK, a message shows for 2000 ms instead.
            binding.failToastLayout.visibility = View.VISIBLE
            binding.failToastText.text = context?.getString(R.string.gallery_not_found)
            binding.failToastLayout.postDelayed({
                binding.failToastLayout.isGone = true
            }, 2000)
        }
        mCameraSource.setTorch(false)
        mPreTorchState = false
    }

    fun onEventUp(v: View) {}

    /**
     * When true, CameraStateBase.onCancel closes the activity instead of resetting the camera.
     */
    internal var screenShotMode = false

    fun setScreenShotMode(mode: Boolean) {
        this.screenShotMode = mode
    }

    internal fun translateImage(bitmap: Bitmap, sourceLanguage: String, targetLanguage: String, rotation: Int): LiveData<Result<CompleteResult>>? {
        // Any non-null LiveData returned here is observed by PhotoTranslateState.saveBitmap.
        return translateViewModel.translateImage(bitmap, sourceLanguage, targetLanguage,rotation)
    }

    fun cameraInitializeFail(exception: Exception) {
        showErrorAlert(requireContext(), exception)
    }

    override fun onPicturetaked(data: ByteArray, rotation: Int) {
        // View was destroyed before callback
        if (isDetached || activity == null || activity?.isDestroyed == true) {
            return
        }
        onImageSaved(data, rotation)
    }

    override fun onPicturetakeFail(exception: Exception) {
        showErrorAlert(requireActivity(), exception)
    }

    override fun onStatusChange(state: Int) {
        Log.i("CameraView","camera-->onStatusChange state:$state")

        // If the controller reports state 1 while a result sheet is open, the sheet is dismissed,
        // and its dismiss listener resets the screen.
        if (resultDialog != null){
            if (state == 1) {
                resultDialog?.dismiss()
            }
        }
    }

   fun setImageFromShot(uri: Uri) {
       setImageFromUri(uri)

       context?.let {
           EventLogger.logEvent(it, "PT_gallery_iden_click")
       }
    }

    fun setImageFromGallery(uri: Uri) {
        setImageFromUri(uri)

        context?.let {
            EventLogger.logEvent(it, "PT_gallery_iden_click")
        }

    }

    private fun setImageFromUri(uri: Uri) {
        // Gallery and shared images use the gallery translating status, so success and failure map
        // to the gallery result states.
        currentStatus = STATE_TRANSLATING_GALLERY
        binding.previewIcon.scaleType = ImageView.ScaleType.CENTER_INSIDE
        binding.overlay.scaleType =  ImageView.ScaleType.CENTER_INSIDE
        enterTranslateState()
        doOcrTranslate(uri)
    }

    /**
     * Disables and dims the language, swap and shutter controls during recognition. The overlay is
     * made INVISIBLE rather than GONE, so it keeps its layout space.
     */
    internal fun enterTranslateState() {
        binding.sourceLanguageText.isClickable = false
        binding.targetLanguageText.isClickable = false
        binding.cameraCircle.isClickable = false
        binding.sourceLanguageText.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.camera_tool_bg2)
        )
        binding.targetLanguageText.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.camera_tool_bg2)
        )
        binding.exchangeIcon.alpha = 0.5f
        binding.exchangeClick.isClickable = false
        binding.overlay.visibility = View.INVISIBLE
    }

    internal fun readLanguage() {
        val ctx: Context? = context
        // Uses the system locale from LocaleUtils, or Locale.getDefault() when there is no context
        // or it yields null.
        val systemLanguage = ctx?.let { LocaleUtils.getSystemLocale(it) }?.language ?: Locale.getDefault().language
        val defaultSourceLan = Locale.ENGLISH.language
        Log.i(
            "Hi-Camera", "defaultSourceLan:" + defaultSourceLan +
                    ", systemLanguage:" + systemLanguage +
                    ", Locale.getDefault().language:" + Locale.getDefault().language +
                    ", ConfigurationCompat.getLocales(resources.configuration).get(0):" + ctx?.let {
                LocaleUtils.getSystemLocale(
                    it
                )
            }?.language
        )
        // Stops without changing the view model when there is no context. The key names match the
        // ones result writes through DeviceUtils.putCameraPreference.
        val sp = ctx?.getSharedPreferences("prefer_camera", Context.MODE_PRIVATE) ?: return
        var hasSource = false
        var hasTarget = false
        if (sp.contains("key_source_lang")) {
            hasSource = true
        }
        if (sp.contains("key_target_lang")) {
            hasTarget = true
        }
        var sourceLang = sp.getString("key_source_lang", defaultSourceLan) ?: defaultSourceLan
        // A stored source tag that ENG_SEQUENCE does not contain is replaced with English.
        if (!ENG_SEQUENCE.contains(sourceLang)) {
            sourceLang = Locale.ENGLISH.language
        }

        val targetLang = sp.getString("key_target_lang", systemLanguage)

        // on first launch, avoid identical source and target languages
        if (!hasSource && sourceLang == targetLang) {
            // For example, with no stored languages and an English system language, both sides
            // would be "en", so the source is switched to the fixed tag "et".
            sourceLang = "et"
        }
        // If either key is missing, both current values are written, so later launches take the
        // stored path.
        if (!hasSource || !hasTarget) {
            sp.edit().putString("key_source_lang", sourceLang)
                    .putString("key_target_lang", targetLang)
                    .apply()
        }

        // Setting the view model values triggers the label observers registered in onToggle.
        translateViewModel.getSourceData(mState).value = sourceLang
        translateViewModel.getTargetData(mState).value = targetLang
    }

    internal fun readLanguageLabel() {
        val sp = context?.getSharedPreferences("prefer_camera", Context.MODE_PRIVATE) ?: return

        //标签的默认规则[source label:目标语言 target label: 源语言]
        var targetLang = sp.getString(
            "key_source_lang_label",
            translateViewModel.targetLanguageLiveData().value
        ) ?: translateViewModel.targetLanguageLiveData().value

        // A target tag outside ENG_SEQUENCE falls back to English; the other side is not checked.
        if (!ENG_SEQUENCE.contains(targetLang)) {
            targetLang = Locale.ENGLISH.language
        }

        val sourceLang = sp.getString(
            "key_target_lang_label",
            translateViewModel.sourceLanguageLiveData().value
        ) ?: translateViewModel.sourceLanguageLiveData().value
        translateViewModel.getSourceData(mState).value = targetLang
        translateViewModel.getTargetData(mState).value = sourceLang
    }

    override fun onPause() {
        super.onPause()
        // The torch is always switched off when the fragment pauses.
        mCameraSource.setTorch(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes any open picker so it does not outlive the view.
        dismissLanguageDialog()
    }

    companion object {
        const val STATE_CAMERA = 100 //相机识别初始状态
        const val STATE_SELECT_IMAGE = 300 //选择图片初始状态
        const val STATE_RESULT_FROM_CAMERA_SUCCESS = 400 //相机识别-弹框识别结果状态，主要区分识别状态
        const val STATE_RESULT_FROM_GALLERY_SUCCESS = 401 //相册图片识别-弹框识别结果状态，主要区分识别状态
        const val STATE_RESULT_FROM_CAMERA_FAIL = 402 //相机识别-弹框识别结果状态，主要区分识别状态
        const val STATE_RESULT_FROM_GALLERY_FAIL = 403 //相册图片识别-弹框识别结果状态，主要区分识别状态
        /**
         * These are set while a capture or picked image is being recognized; recognitionSuccess
         * and recognitionFailure move them to the 40x result states.
         */
        const val STATE_TRANSLATING_CAMERA = 500
        const val STATE_TRANSLATING_GALLERY = 501
        /**
         * Request codes that onActivityResult checks to tell the image picker apart from the two
         * language-selection results.
         */
        const val REQUEST_CODE_SELECT_IMAGE = 1000
        const val REQUEST_CODE_SELECT_SOURCE_LANGUAGE = 1100
        const val REQUEST_CODE_SELECT_TARGET_LANGUAGE = 1200
        const val EXTRA_DATA = "data"
        const val ACTION_FOR_DICTIONARY_TRANS = "com.cylerex.translate.ACTION_FOR_DICTIONARY_TRANS_DETAIL"
    }

}
