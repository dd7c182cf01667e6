// Stand-in for the maker's language library: holds the screen it was made for; nothing else is called.
package com.cylerex.lib.language.util

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.cylerex.lib.language.viewModel.ScreenViewModel

class ScreenHelper(
    val activity: FragmentActivity,
    val owner: LifecycleOwner,
    val viewModel: ScreenViewModel
)
