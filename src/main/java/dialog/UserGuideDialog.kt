/*
 * Frameless guide dialog that closes on its got-it button and passes its dismissal to an optional
 * listener. On windows that are not compact, onStart widens it to the screen width minus a 280dp
 * margin.
 */
package dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.photo.translation.R
import com.cylerex.lib.language.util.FoldUtils
import com.cylerex.lib.language.util.WindowSizeClass
import display.DensityUtils

class UserGuideDialog(private val listener: DismissListener? = null) : DialogFragment(R.layout.dialog_user_guide) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.GuideDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.got_it)?.setOnClickListener { onGotItClicked(it) }
    }

    private fun onGotItClicked(view: View) {
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        // Compact windows keep the default window size.
        val isCompact = FoldUtils.computeWindowSizeClasses(activity) == WindowSizeClass.COMPACT
        if (!isCompact) {
            // If dp2px gives 840px, a 2000px-wide screen gets a 1160px-wide window.
            val margin = DensityUtils.dp2px(280f)
            dialog?.window?.let { window ->
                val widthPixels = context?.resources?.displayMetrics?.widthPixels
                if (widthPixels != null) {
                    // Height still wraps the content, and a missing context leaves the layout
                    // unchanged.
                    window.setLayout(widthPixels - margin.toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss(dialog)
    }

    interface DismissListener {
        fun onDismiss(dialog: DialogInterface)
    }
}
