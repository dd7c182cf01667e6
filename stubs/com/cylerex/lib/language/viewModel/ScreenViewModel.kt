// Stand-in for the maker's language library: the screen state view model ScreenHelper is given.
package com.cylerex.lib.language.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class ScreenViewModel(application: Application) : AndroidViewModel(application)
