/*
 * Hosts a ContrastEditFragment and passes it the launching intent's extras unchanged as its
 * arguments. Before that, it sets the status-bar colour directly on the window and toggles the
 * light-status-bar flag by hand, using the same day/night test as the viewer screen.
 */
package com.cylerex.translate.ocr.result

import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.contrast.ContrastEditFragment
import com.photo.translation.R

class ContrastEditActivity : AppCompatActivity(R.layout.fragment_container_layout_1) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = ContextCompat.getColor(this, R.color.actionbar_background_color)
        val uiModeNight = resources.configuration.uiMode and UI_MODE_NIGHT_MASK
        val statusDarkFont = uiModeNight == UI_MODE_NIGHT_NO
        window.decorView.run {
            var flags = this.systemUiVisibility
            // The light-status-bar flag exists only from API 23; on older versions the flags are
            // written back unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = if (statusDarkFont) {
                    flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    // Clears only that bit and keeps any other visibility flags already set.
                    flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            }
            systemUiVisibility = flags
        }


        supportFragmentManager
            .fragmentFactory
            .instantiate(classLoader, ContrastEditFragment::class.java.name)
            .also {
                // The fragment gets the whole extras bundle, or null when the intent has none.
                it.arguments = intent.extras
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, it)
                    .commitNow()
            }
    }

}
