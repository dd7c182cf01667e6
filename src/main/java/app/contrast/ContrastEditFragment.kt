/*
 * Shows an editable OCR source text beside its translation, and lets the user edit the source,
 * translate it again and copy either side. onCreate pulls a CompleteResult out of the arguments
 * binder. onViewCreated joins its blocks and translated texts into newline-separated text and
 * reads both languages from the "prefer_camera" preferences. The source field's focus state
 * decides what the edit button does: with focus it sends the lines to translate(), and without
 * focus it focuses the field and opens the keyboard. translate() observes a LiveData result and
 * writes the joined translation back into the target view.
 */
package app.contrast

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.ContrastEditBinding
import com.photo.translation.R
import com.cylerex.translate.ocr.datasource.CompleteResult
import com.cylerex.translate.ocr.result.CompleteTransfer
import com.cylerex.translate.photo.utils.ENG_SEQUENCE
import java.util.Locale
import util.DeviceUtils
import util.EventLogger

class ContrastEditFragment : Fragment(R.layout.contrast_edit_layout), View.OnClickListener {

    lateinit var binding: ContrastEditBinding

    /**
     * Starts as "en" and is overwritten in onViewCreated once the preferences are readable;
     * translate() reads it and stops if it is null.
     */
    val sourceLanguage = MutableLiveData<String>("en")
    val targetLanguage = MutableLiveData<String>("en")

    private val viewModel: TranslateViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }
    var completeResult: CompleteResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null when the arguments are missing, hold no binder under this key, or hold a
        // binder that is not a CompleteTransfer; onViewCreated then leaves both text views
        // unfilled.
        completeResult = (arguments?.getBinder("complete_result") as? CompleteTransfer)?.completeResult
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ContrastEditBinding.bind(view)

        val result = completeResult
        if (result != null) {
            val sourceLines = StringBuilder()
            // Sizes are taken up front so the join loops can skip the separator after the last
            // item, e.g. blocks "a", "b", "c" give "a\nb\nc" with no trailing newline.
            val blocksSize = result.ocrResult?.blocks?.size ?: 0
            val translatedSize = result.transResponse?.result?.texts?.size ?: 0

            result.ocrResult?.blocks?.forEachIndexed { index, block ->
                sourceLines.append(block.text)
                if (index < blocksSize - 1) {
                    sourceLines.append("\n")
                }
            }
            binding.sourceEdit.setText(sourceLines)

            val targetLines = StringBuilder()
            result.transResponse?.result?.texts?.forEachIndexed { index, text ->
                targetLines.append(text)
                if (index < translatedSize - 1) {
                    targetLines.append("\n")
                }
            }
            binding.targetText.setText(targetLines)
        }

        context?.getSharedPreferences("prefer_camera", Context.MODE_PRIVATE)?.let {
            val sourceLang = it.getString(
                "key_source_lang",
                Locale.ENGLISH.language,
            ) ?: Locale.ENGLISH.language
            val targetLang =
                it.getString("key_target_lang", Locale.getDefault().language) ?: Locale.getDefault().language
            // A stored source language not in ENG_SEQUENCE is replaced by English. The target
            // language is used as stored, with the device locale as its default.
            sourceLanguage.value = if (sourceLang in ENG_SEQUENCE) sourceLang else Locale.ENGLISH.language
            targetLanguage.value = targetLang
        }

        binding.sourceCopy.setOnClickListener(this)
        binding.targetCopy.setOnClickListener(this)

        binding.sourceEdit.setOnClickListener { binding.editButton.setImageResource(R.drawable.source_edit_selector) }
        binding.sourceEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The button is only toggled while the field has focus, so setText on the unfocused
            // field in onViewCreated does not disable it.
            override fun afterTextChanged(s: Editable?) {
                binding.run {
                    if (sourceEdit.hasFocus()) {
                        editButton.isEnabled = s?.isNotEmpty() == true
                    }
                }
            }
        })

        // While the source text is focused the button translates it; otherwise it starts editing.
        binding.sourceEdit.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                binding.editButton.setImageResource(R.drawable.source_edit_selector)
                binding.editButton.setOnClickListener {
                    // An empty field does nothing on click: no translation, no event.
                    if (binding.sourceEdit.text.isNullOrEmpty()) return@setOnClickListener
                    val text = binding.sourceEdit.text

                    if (text != null) {
                        // Splitting on newlines turns the edited text back into one entry per
                        // line, mirroring how the blocks were joined. "a\nb" becomes ["a", "b"].
                        val texts = text.split(Regex("\\n")).toList()
                        translate(texts)
                        EventLogger.logEvent(v.context, "PT_edit_start_translate", hashMapOf("language" to "${sourceLanguage.value}-${targetLanguage.value}"))
                    }
                }
            } else {
                binding.editButton.setOnClickListener {
                    binding.sourceEdit.requestFocus()
                    activity?.let {
                        val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.showSoftInput(binding.sourceEdit, 0)
                    }
                    EventLogger.logEvent(it.context, "PT_edit_edit")
                }
            }
        }

        binding.toolbar.setNavigationOnClickListener {
            activity?.let {
                // Focus is cleared before the keyboard is hidden, and this runs before finish() so
                // the keyboard does not linger.
                binding.sourceEdit.clearFocus()
                val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.sourceEdit.windowToken, 0)
            }
            activity?.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Requesting focus here fires the focus listener, which puts the edit button into
        // translate mode on each resume.
        binding.sourceEdit.requestFocus()
        activity?.let {
            val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.sourceEdit, 0)
        }
    }

    override fun onClick(v: View) {
        // The labeled do-while(false) gives `break@header` a target. When a view's text is null,
        // the elvis jumps out and skips the copy, the toast and the log event.
        header@do {
            when (v.id) {
                R.id.source_copy -> {
                    DeviceUtils.copyToClipboard(
                        v.context,
                        "Contrast",
                        binding.sourceEdit.text ?: break@header,
                    )
                    Toast.makeText(v.context, R.string.copied_toast_contrast, Toast.LENGTH_SHORT).show()
                    EventLogger.logEvent(v.context, "PT_edit_copy", hashMapOf("type" to "1"))
                }
                R.id.target_copy -> {
                    DeviceUtils.copyToClipboard(
                        v.context,
                        "Contrast",
                        binding.targetText.text ?: break@header,
                    )
                    Toast.makeText(v.context, R.string.copied_toast_contrast, Toast.LENGTH_SHORT).show()
                    EventLogger.logEvent(v.context, "PT_edit_copy", hashMapOf("type" to "2"))
                }
            }
        } while (false)
    }

    fun translate(texts: List<String>) {
        binding.progressBar.visibility = View.VISIBLE
        // Both languages must be set before the keyboard is hidden or a request is made.
        val source = sourceLanguage.value ?: return
        val target = targetLanguage.value ?: return

        activity?.let {
            binding.sourceEdit.clearFocus()
            val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.sourceEdit.windowToken, 0)
        }
        // Observing with viewLifecycleOwner ties the observer to the view's lifecycle. Leaving
        // early when the context is null means no request is made.
        TranslateViewModel.translateAsLiveData(context ?: return, source, target, texts).observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            binding.editButton.setImageResource(R.drawable.ic_contrast_edit)
            val context = this.context ?: return@observe

            // The network check only adds a toast; the result below is still handled either way.
            if (!DeviceUtils.isNetworkAvailable(context)) {
                Toast.makeText(context, R.string.network_unavailable, Toast.LENGTH_SHORT).show()
            }

            if (it.isSuccess) {
                val resp = it.getOrNull()
                if (resp != null) {
                    val sb = StringBuilder()
                    val translated = resp.result?.texts
                    // A response with no texts leaves the builder empty, so the target view is
                    // cleared but the success event is still logged.
                    translated?.forEachIndexed { index, text ->
                        sb.append(text)
                        if (index < translated.size - 1) {
                            sb.append("\n")
                        }
                    }
                    binding.targetText.setText(sb)
                    EventLogger.logEvent(context, "PT_edit_translate_success", hashMapOf("language" to "${sourceLanguage.value}-${targetLanguage.value}"))
                } else {
                    // A success carrying a null response is treated the same as a failure.
                    Toast.makeText(context, R.string.translate_fail, Toast.LENGTH_SHORT).show()
                    EventLogger.logEvent(context, "PT_edit_translate_failure", hashMapOf("language" to "${sourceLanguage.value}-${targetLanguage.value}"))
                }
            } else {
                Toast.makeText(context, R.string.translate_fail, Toast.LENGTH_SHORT).show()
                EventLogger.logEvent(context, "PT_edit_translate_failure", hashMapOf("language" to "${sourceLanguage.value}-${targetLanguage.value}"))
            }
        }
    }

}
