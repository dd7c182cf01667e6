/*
 * A two-sided tab shows a source and a target language label and highlights one side at a time.
 * The layout is inflated into the view itself, and the Source side is highlighted at the start. A
 * tap on either half goes through onClick to setCheckSide, which is the only place that changes
 * backgrounds and text colours. The label text of each side is set separately and does not affect
 * which side is highlighted.
 */
package com.cylerex.translate.base.language

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.ui.binding.LanguageChooseTabBinding
import com.photo.translation.R

class LanguageChooseTab @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : RelativeLayout(context, attr), View.OnClickListener {

    /**
     * This is exposed as a Java field, so Java callers can reach the child views of the inflated
     * layout directly.
     */
    @JvmField
    var binding: LanguageChooseTabBinding

    init{
        // Passing this view as the root attaches the inflated children to it. This must run before
        // setCheckSide, because that method styles those children.
        binding = LanguageChooseTabBinding.inflate(LayoutInflater.from(context), this)
        setCheckSide(Side.Source)
        // This view handles clicks on both halves, and onClick tells them apart by view id.
        binding.leftSide.setOnClickListener(this)
        binding.rightSide.setOnClickListener(this)
    }

    interface OnSideChangeListener {
        fun onSideChanged()
    }

    fun setOnSideChangeListener(listener: OnSideChangeListener) {

    }

    enum class Side {
        Source,
        Target
    }

    override fun onClick(v: View) {
        when(v.id) {
            // Views with any other id are ignored.
            R.id.left_side -> setCheckSide(Side.Source)
            R.id.right_side -> setCheckSide(Side.Target)
        }
    }

    fun setSourceText(text: String) {
        binding.leftSource.text = text
    }

    fun setTargetText(text: String) {
        // rightSource is the label on the target side.
        binding.rightSource.text = text
    }

    /**
     * The selected side is not stored anywhere, so calling this again with the same side simply
     * reapplies the same styles. Colours are resolved from resources on every call. The two
     * branches mirror each other: the chosen side gets the check background and the selected
     * colour on its title and label, and the other side gets the uncheck background and the normal
     * colour.
     */
    fun setCheckSide(checkSide: Side){
        when(checkSide) {
            Side.Source -> {
                binding.leftSide.setBackgroundResource(R.drawable.check_side_left_background)
                val selectColorValue: Int = ContextCompat.getColor(context, R.color.mol_camera_language_dialg_tab_selected)
                val unselectColorValue: Int = ContextCompat.getColor(context, R.color.mol_camera_language_dialg_tab_normal)
                binding.leftTitle.setTextColor(selectColorValue)
                binding.leftSource.setTextColor(selectColorValue)

                binding.rightSide.setBackgroundResource(R.drawable.uncheck_side_right_background)
                binding.rightSource.setTextColor(unselectColorValue)
                binding.rightTitle.setTextColor(unselectColorValue)
            }

            Side.Target -> {
                binding.rightSide.setBackgroundResource(R.drawable.check_side_right_background)
                val selectColorValue: Int = ContextCompat.getColor(context, R.color.mol_camera_language_dialg_tab_selected)
                val unselectColorValue: Int = ContextCompat.getColor(context, R.color.mol_camera_language_dialg_tab_normal)
                binding.rightTitle.setTextColor(selectColorValue)
                binding.rightSource.setTextColor(selectColorValue)

                binding.leftSide.setBackgroundResource(R.drawable.uncheck_side_left_background)
                binding.leftSource.setTextColor(unselectColorValue)
                binding.leftTitle.setTextColor(unselectColorValue)
            }
        }
    }
}
