/*
 * A ScrollView that limits its own height to maxHeight, read from the XML attribute
 * MaxHeightScrollView_1_maxHeight. It does this by replacing the parent's height constraint in
 * onMeasure. The single-argument constructor reads no attributes, so with that constructor
 * maxHeight stays 0 until the public field is assigned.
 */
package com.cylerex.translate.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.photo.translation.R

class MaxHeightScrollView : ScrollView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        applyAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyAttributes(context, attrs)
    }

    /**
     * The value is in pixels. It is a public field, so code can assign it without going through
     * the private setter.
     */
    @JvmField
    var maxHeight // Max height in pixels.
            = 0

    /**
     * @param maxHeight the new max height
     */
    private fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
    }

    /**
     * The incoming height spec is discarded. For example, with maxHeight 200 and a parent offering
     * EXACTLY 500, the view is measured with AT_MOST 200, so it ends up no taller than 200.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        )
    }

    /**
     * Reads the max height attribute, defaulting to 200 pixels.
     */
    fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // With no attributes, maxHeight keeps its current value.
        if (attrs == null) {
            return
        }

        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView_1)
        try {
            // getDimensionPixelSize converts dp or sp values to whole pixels.
            setMaxHeight(
                styledAttrs.getDimensionPixelSize(
                    R.styleable.MaxHeightScrollView_1_maxHeight,
                    200
                )
            )
        } finally {
            // Recycling in finally releases the TypedArray even if reading the attribute throws.
            styledAttrs.recycle()
        }
    }
}
