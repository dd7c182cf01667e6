/*
 * Shows a static guide screen inflated from the ContrastResultItem binding, with system bars
 * colored to match it, and its back button closes the screen.
 */
package com.cylerex.translate.activity

import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import binding.ContrastResultItem
import com.gyf.immersionbar.ImmersionBar
import com.photo.translation.R

class UserGuideActivity : AppCompatActivity() {

    lateinit var binding: ContrastResultItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Light theme means night mode is off; the status bar font and navigation icons are then
        // dark so they stay readable on light bars.
        val isLightTheme = (resources.configuration.uiMode
                and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO

        val immersionBar: ImmersionBar = ImmersionBar.with(this, false)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarDarkFont(isLightTheme)
        immersionBar.statusBarColor(R.color.actionbar_background_color)
        immersionBar.navigationBarDarkIcon(isLightTheme)
        immersionBar.navigationBarColor(R.color.camera_guide_page_bg)
        immersionBar.init()

        binding = ContrastResultItem.inflate(layoutInflater)
        // The safe call skips the over-scroll setup when the binding has no scrollView.
        binding.scrollView?.setUpOverScroll()
        setContentView(binding.root)
        binding.backButton.setOnClickListener {
            finish()
        }
    }
}
