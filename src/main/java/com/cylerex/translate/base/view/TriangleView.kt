/*
 * A FrameLayout that paints a filled triangle behind its children, pointing start, top, end or
 * bottom. Direction and colour come from theme-resolved XML attributes or from the setters. Each
 * draw builds the triangle from the measured size and then lets the children draw over it.
 */
package com.cylerex.translate.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.photo.translation.R

@Keep
class TriangleView : FrameLayout {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Property initialisers run before this body, so the grey colour serves as the default
        // when tr_color is absent.
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.TriangleView, defStyleAttr, 0)
        // This value is not wrapped the way setDirection wraps it. A value outside 0 to 3 matches
        // no branch, and then nothing is drawn.
        this.direction = ta.getInt(R.styleable.TriangleView_tr_direction, 0)
        this.color = ta.getColor(R.styleable.TriangleView_tr_color, this.color)
        ta.recycle()
    }

    companion object {
        const val START: Int = 0
        const val TOP: Int = 1
        const val END: Int = 2
        const val BOTTOM: Int = 3
    }

    private var direction: Int = START

    private var color: Int = Color.parseColor("#AAAAAA")

    override fun dispatchDraw(canvas: Canvas?) {
        // Drawing happens in the view's own hardware layer, which is what the DST_OVER mode
        // composites against.
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        val paint: Paint = Paint()
        paint.apply {
            isAntiAlias = true
            color = this@TriangleView.color

            style = Paint.Style.FILL
            // DST_OVER keeps pixels already in the layer on top, so the triangle only shows where
            // the layer is still transparent.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
            pathEffect = CornerPathEffect(0f)
        }

        val x1 = 0f
        val y1 = 0f
        val x2 = this.measuredWidth.toFloat()
        val y2 = this.measuredHeight.toFloat()

        val path: Path = Path()
        when(this.direction) {
            START -> {
                // For a 40x20 view, the points are (0,10), (40,0) and (40,20): the apex sits at
                // the left middle and the base lies along the right edge.
                path.moveTo(x1, y2/2)
                path.lineTo(x2, y1)
                path.lineTo(x2, y2)
            }
            TOP -> {
                // For a 40x20 view, the points are (0,20), (20,0) and (40,20), with the apex at
                // the top centre.
                path.moveTo(x1, y2)
                path.lineTo(x2/2, y1)
                path.lineTo(x2, y2)
            }
            END -> {
                // The apex is at the right middle and the base lies along the left edge.
                path.moveTo(x1, y1)
                path.lineTo(x2, y2/2)
                path.lineTo(x1, y2)
            }
            BOTTOM -> {
                // The base runs along the top edge and the apex is at the bottom centre.
                path.moveTo(x1, y1)
                path.lineTo(x2, y1)
                path.lineTo(x2/2, y2)
            }
        }
        // Closing the path joins the third point back to the first.
        path.close()

        canvas?.drawPath(path, paint)

        // The children are drawn after the triangle, so they appear over it.
        super.dispatchDraw(canvas)
    }

    fun setDirection(direction: Int) {
        // The remainder wraps values, for example 5 becomes 1 (TOP). Negative input stays
        // negative, for example -1 stays -1, and matches no direction. The new value takes effect
        // on the next draw pass.
        this.direction = direction % 4
    }

    fun setColor(color: Int) {
        // The new colour takes effect on the next draw pass.
        this.color = color
    }
}
