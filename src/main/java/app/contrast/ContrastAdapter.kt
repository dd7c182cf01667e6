package app.contrast

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.photo.translation.R
import com.cylerex.translate.ocr.datasource.CompleteResult
import com.cylerex.translate.photo.ocr.Block

import kotlin.math.min

import util.DeviceUtils
import util.EventLogger

/**
 * Adapter for displaying source-translation content in a RecyclerView.
 *
 * @param completeResult The complete result from the translation operation.
 */
class ContrastAdapter(completeResult: CompleteResult) : RecyclerView.Adapter<ContrastAdapter.ContrastViewHolder>() {
  /**
   * Either list may be null when recognition or translation gave no result.
   */
  private val blocks: List<Block>? = completeResult.ocrResult?.blocks
  private val translations: List<String>? = completeResult.transResponse?.result?.texts

  private fun copyContrastToClipboard(holder: ContrastViewHolder, view: View) {
    // Copies source and target joined by a single space.
    DeviceUtils.copyToClipboard(view.context, "Contrast",
      "${holder.sourceText.text} ${holder.targetText.text}"
    )
    EventLogger.logEvent(view.context, "PT_contrast_copy")
    Toast.makeText(view.context, R.string.copied_toast_contrast, Toast.LENGTH_SHORT).show()
  }

  /**
   * Inflate the layout for the ContrastViewHolder.
   *
   * @param parent The parent ViewGroup.
   * @param viewType The view type.
   * @return The ContrastViewHolder.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContrastViewHolder {
    val view =
      LayoutInflater.from(parent.context).inflate(R.layout.contrast_item, parent, false)
    return ContrastViewHolder(view)
  }

  /**
   * Bind data to the ContrastViewHolder.
   *
   * @param holder The ContrastViewHolder.
   * @param position The position of the item.
   */
  override fun onBindViewHolder(holder: ContrastViewHolder, position: Int) {
    val sourceText = blocks?.get(position)?.text
    // A recycled row is cleared first, so an empty pair shows and copies nothing from an earlier row.
    holder.sourceText.text = ""
    holder.targetText.text = ""

    // If source string is null or empty, we can't proceed any further to show a contrast
    if (!sourceText.isNullOrEmpty()) {
      val targetText = translations?.get(position)

      if (!targetText.isNullOrEmpty()) {
        holder.sourceText.text = sourceText
        holder.targetText.text = targetText
      }
    }

    // The listener reads the holder's current text at click time, not the values from binding, so
    // it copies whatever the row is showing.
    holder.copyIcon.setOnClickListener {
      copyContrastToClipboard(holder, it)
    }
  }

  /**
   * ViewHolder class for displaying source-translation content.
   *
   * @param itemView The inflated view.
   */
  class ContrastViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val sourceText = itemView.findViewById<TextView>(R.id.source)
    val targetText = itemView.findViewById<TextView>(R.id.target)
    val copyIcon = itemView.findViewById<View>(R.id.ic_copy)
  }

  /**
   * Get the number of items in the adapter.
   *
   * @return The number of items in the adapter.
   */
  override fun getItemCount(): Int {
    val blocksCount = blocks?.size ?: 0
    val translationsCount = translations?.size ?: 0
    // The count is the shorter of the two lists, so the get calls in binding never go past either
    // list. For example, 5 blocks and 3 translations show 3 rows, and a missing list shows 0.
    return min(blocksCount, translationsCount)
  }
}
