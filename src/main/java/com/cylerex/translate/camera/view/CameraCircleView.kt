/*
 * Draws a filled, shadowed circle in the styled color, sized to the padded content area, that
 * shrinks to 92% of its radius while pressed. onDraw computes the radius only when maxRadius is
 * zero, so setting both fields to zero on release brings back full size at the next draw. Clicks
 * are delivered from dispatchTouchEvent, because the listener is stored here and never passed to
 * the base View.
 */
package com.cylerex.translate.camera.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.photo.translation.R
import kotlin.math.min

/**
 * 点击缩放变小
 */
class CameraCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val color: Int
    /**
     * Zero means not yet measured; onDraw then sets it from the canvas size and padding.
     */
    private var maxRadius = 0f
    private var radius = 0f
    private var mClickListener: OnClickListener? = null
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.CameraCircleView, 0, 0)
        // White is used when cc_color is not set; the typed array must be recycled after reading.
        color = array.getColor(R.styleable.CameraCircleView_cc_color, Color.WHITE)
        array.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null){
            return
        }
        val width: Int = canvas.width - paddingStart - paddingEnd
        val height: Int = canvas.height - paddingTop - paddingBottom
        val centerX: Float = (width/2 + paddingStart).toFloat()
        val centerY: Float = (height/2 + paddingTop).toFloat()
        if (maxRadius == 0f) {
            // Example: a 200x120 canvas with padding 10 on every side gives content 180x100,
            // center (100, 60) and maxRadius 50.
            maxRadius = min(width / 2, height / 2).toFloat()
            radius = maxRadius
        }
        mPaint.style = Paint.Style.FILL
        mPaint.color = color
        mPaint.setShadowLayer(2f, 1f, 1f, Color.parseColor("#19000000"))
        canvas.drawCircle(centerX, centerY, radius, mPaint)
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> if (isClickable) {
                radius = maxRadius * 0.92f
                invalidate()
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP -> {
                // Clearing both values makes the next onDraw measure again and draw at full
                // radius.
                maxRadius = 0f
                radius = 0f
                invalidate()
                // Only a normal release of a clickable view is a click.
                if (event.action == MotionEvent.ACTION_UP && isClickable) mClickListener?.onClick(this)
            }
        }
        // The event still goes to the base View, so its own touch handling goes on as normal.
        return super.dispatchTouchEvent(event)
    }

    /**
     * The listener is held privately, so only the ACTION_UP branch above calls it.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        mClickListener = l
    }
}
