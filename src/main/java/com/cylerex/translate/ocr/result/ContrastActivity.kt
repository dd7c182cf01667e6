/*
 * Shows a ContrastFragment full-screen after styling the status bar for day or night mode. A
 * CompleteResult handed in through the intent is pushed into the activity-scoped ContrastViewModel
 * before the fragment is added, so the value is already set when the fragment appears.
 */
package com.cylerex.translate.ocr.result

import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.contrast.ContrastFragment
import app.contrast.ContrastViewModel
import com.gyf.immersionbar.ImmersionBar
import com.photo.translation.R
import com.cylerex.translate.ocr.datasource.CompleteResult

class ContrastActivity : AppCompatActivity(R.layout.fragment_container_layout_1) {

    private val viewModel: ContrastViewModel by viewModels { ContrastViewModelFactory() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dark status-bar icons only when night mode is explicitly off; an undefined night mode
        // also gets light icons.
        val uiModeNight = resources.configuration.uiMode and UI_MODE_NIGHT_MASK
        ImmersionBar.with(this, false)
            .fitsSystemWindows(true)
            .statusBarDarkFont(uiModeNight == UI_MODE_NIGHT_NO)
            .statusBarColor(R.color.actionbar_background_color)
            .init()

        intent.extras?.getBinder("complete_result")?.let {
            // The extra must be a CompleteTransfer binder; any other binder, a missing extra or a
            // null result leaves the view model untouched.
            val completeResult = (it as? CompleteTransfer)?.getCompleteResult()
            if (completeResult != null) {
                viewModel.setResult(completeResult)
            }
        }

        supportFragmentManager
            .fragmentFactory
            .instantiate(classLoader, ContrastFragment::class.java.name)
            .also {
                // commitNow attaches the fragment synchronously, before onCreate returns.
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, it)
                    .commitNow()
            }
    }

}
