// Stand-in for the maker's language library: window width classes (see FoldUtils).
package com.cylerex.lib.language.util

enum class WindowSizeClass { COMPACT, MEDIUM, EXPANDED }
