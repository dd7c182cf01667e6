/*
 * A ConstraintLayout that logs its bounds after each layout pass and then passes two values to an
 * optional callback: whether the layout changed, and the new height in pixels.
 */
package com.cylerex.translate.base.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout

@Keep
class AutoConstraintLayout : ConstraintLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context, attributeSet, defStyleAttr
    )

    private fun log(s: String){
        Log.v("AutoConstraintLayout", s)
    }

    /**
     * The callback receives the changed flag and the height. When it is null, nothing is notified.
     */
    private var block: ((Boolean, Int) -> Unit)? = null


    fun setBlock(block: ((Boolean, Int) -> Unit)?) {
        this.block = block
    }


    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // The size comes from the bounds parameters. For example, t=100 and b=700 give a height of
        // 600.
        val width = r - l
        val height = b - t
        log("onLayout, changed:$changed, l:$l, t:$t, r:$r, b:$b, width:$width, height:$height")

        // The callback runs after super.onLayout, so the children are already positioned when it
        // fires.
        block?.invoke(changed, height)
    }
}
