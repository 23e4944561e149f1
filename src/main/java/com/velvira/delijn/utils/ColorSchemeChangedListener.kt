/*
 * A callback that UtilsModule.setScheme fires on the main thread after the night mode changes.
 */
package com.velvira.delijn.utils

interface ColorSchemeChangedListener {
    fun onColorSchemeChanged()
}
