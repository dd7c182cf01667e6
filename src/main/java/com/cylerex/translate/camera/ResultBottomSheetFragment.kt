package com.cylerex.translate.camera

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.photo.translation.R
import com.cylerex.translate.ocr.datasource.CompleteResult
import com.cylerex.translate.ocr.result.CompleteTransfer
import com.cylerex.translate.ocr.result.ContrastActivity
import util.EventLogger

/**
 * Shows the recognised text and its translation; its contrast button opens ContrastActivity with
 * the same result. The result and the listener are held in fields only, so a sheet recreated by
 * the system has neither and closes itself.
 */
class ResultBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Set from outside before showing; neither this nor the listener is kept in the saved state.
     */
    private var completeResult: CompleteResult? = null
    private var onDismissListener: OnDismissListener? = null

    /**
     * Call before the sheet is shown, because onViewCreated reads the result once.
     */
    fun setCompleteResult(result: CompleteResult) {
        completeResult = result
    }

    fun setOnDismiss(listener: OnDismissListener) {
        onDismissListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.result_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val result = completeResult
        // A sheet the system has recreated has no result. Dismissing with state loss allowed
        // avoids an exception if the state is already saved.
        if (result == null) {
            dismissAllowingStateLoss()
            return
        }
        // One line per block and one line per translated text, in the same order.
        view.findViewById<TextView>(R.id.result_source).text =
            result.ocrResult?.blocks?.joinToString("\n") { it.text } ?: ""
        // A missing response or text list leaves the target empty instead of showing "null".
        view.findViewById<TextView>(R.id.result_target).text =
            result.transResponse?.result?.texts?.joinToString("\n") ?: ""

        view.findViewById<View>(R.id.result_contrast).setOnClickListener {
            val bundle = Bundle()
            // The result goes as a binder, so ContrastActivity gets this very object, not a
            // parcelled copy. This works only within one process.
            bundle.putBinder("complete_result", CompleteTransfer(result))
            val intent = Intent(it.context, ContrastActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
            EventLogger.logEvent(it.context, "PT_contrast")
        }
    }

    /**
     * Sets the dialog's window to fill the current window again, as BottomSheetDialog does when it
     * is made, so the sheet is laid out anew after the visible height has changed.
     */
    fun updateWidthHeight() {
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismiss handling. A recreated sheet has no listener and closes
        // without telling anyone.
        onDismissListener?.onDismiss(dialog)
    }

    interface OnDismissListener {
        fun onDismiss(dialog: DialogInterface)
    }
}
