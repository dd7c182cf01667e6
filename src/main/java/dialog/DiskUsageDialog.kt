/*
 * Dialog on a transparent window that tells the host activity when its confirm button is pressed.
 */
package dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.photo.translation.R

class DiskUsageDialog : DialogFragment() {

    interface ConfirmListener {
        fun onConfirm()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))// 设置窗口背景色透明色
        val view = inflater.inflate(R.layout.disk_usage_alert, container)
        view.findViewById<View>(R.id.confirm).setOnClickListener { onConfirmClicked(it) }
        return view
    }

    /**
     * Only a host activity that implements ConfirmListener is told; with any other host the click
     * does nothing.
     */
    private fun onConfirmClicked(view: View) {
        (activity as? ConfirmListener)?.onConfirm()
    }
}
