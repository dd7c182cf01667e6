package com.cylerex.translate.activity

import android.widget.ScrollView
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

/**
 * Gives the scroll view the elastic over-scroll effect of overscroll-decor.
 */
fun ScrollView.setUpOverScroll() {
    // A ScrollView scrolls vertically, so the helper gives it the vertical bounce.
    OverScrollDecoratorHelper.setUpOverScroll(this)
}
