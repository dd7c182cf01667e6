/*
 * Robolectric checks that custom views draw, measure and respond to clicks. The drawn helper lays
 * a view out at an exact size and renders it into a bitmap, so single pixels can be checked. The
 * checks cover the camera circle while pressed, the triangle's fill, the scroll view's height cap,
 * the height the layout reports and the tab's highlight colour.
 */
package com.photo.translation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cylerex.translate.base.language.LanguageChooseTab
import com.cylerex.translate.base.view.AutoConstraintLayout
import com.cylerex.translate.base.view.MaxHeightScrollView
import com.cylerex.translate.base.view.TriangleView
import com.cylerex.translate.camera.view.CameraCircleView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import support.*

/** The custom views draw, measure and switch as they should. */
@RunWith(RobolectricTestRunner::class)
class CustomViewsTest {
    // Measures with EXACTLY specs so the view takes w by h, lays it out at the origin, then draws
    // into an ARGB bitmap.
    private fun View.drawn(w: Int, h: Int): Bitmap {
        measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        layout(0, 0, w, h)
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }
    }

    @Test
    fun circleShrinksWhilePressedAndTriangleFillsItsSide() {
        val circle = CameraCircleView(app).apply { isClickable = true }
        // At rest, the pixel five rows below the top centre of a 200 by 200 circle is white; once
        // pressed, it is not, so the circle has shrunk.
        assertEquals(Color.WHITE, circle.drawn(200, 200).getPixel(100, 5))
        circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        assertNotEquals(Color.WHITE, circle.drawn(200, 200).getPixel(100, 5))
        var clicks = 0
        circle.setOnClickListener { clicks++ }
        // The cancel releases the press; a view that is not clickable then gets no click from a
        // tap.
        circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0))
        circle.isClickable = false
        tap(circle)
        assertEquals(0, clicks)

        val triangle = TriangleView(app).apply { setColor(Color.RED); setDirection(TriangleView.BOTTOM) }
        val pixels = triangle.drawn(40, 20)
        assertEquals(Color.RED, pixels.getPixel(20, 2))
        assertEquals(Color.RED, pixels.getPixel(20, 17))
        // With BOTTOM, the centre column is red from top to bottom while a bottom corner stays
        // transparent, so the triangle points down.
        assertEquals(0, Color.alpha(pixels.getPixel(3, 17)))
    }

    @Test
    fun scrollViewKeepsUnderMaxHeightAndLayoutReportsItsHeight() {
        val scroll = MaxHeightScrollView(app, Robolectric.buildAttributeSet().addAttribute(R.attr.maxHeight, "100px").build())
        scroll.addView(View(app).apply { minimumHeight = 500 })
        // The child asks for 500, the spec allows up to 1000, and the 100px maxHeight attribute
        // caps the result at 100.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
        assertEquals(100, scroll.measuredHeight)

        var reported = 0
        AutoConstraintLayout(app).apply { setBlock { _, height -> reported = height } }.layout(0, 10, 50, 70)
        // The layout runs from top 10 to bottom 70, so the block is told 70 - 10 = 60.
        assertEquals(60, reported)
    }

    @Test
    fun tabHighlightsTheClickedSide() {
        val tab = LanguageChooseTab(app)
        val selected = ContextCompat.getColor(app, R.color.mol_camera_language_dialg_tab_selected)
        fun color(id: Int) = tab.findViewById<TextView>(id).currentTextColor
        // The left side starts out selected.
        assertEquals(selected, color(R.id.left_title))
        tab.findViewById<View>(R.id.right_side).performClick()
        assertEquals(selected, color(R.id.right_source))
        // Clicking the right side selects it and takes the highlight off the left.
        assertNotEquals(selected, color(R.id.left_source))
    }
}
