/*
 * Converts hex color strings to Android color ints and checks whether two colors reach a 4.5:1
 * contrast ratio based on relative luminance. Each public method first passes the string through
 * sanitizeColor, so three-digit shorthand is expanded before Color.parseColor reads it.
 */
package com.velvira.delijn.maps

import android.graphics.Color
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.text.repeat

class ColorUtils {

    companion object {
        fun parseColor(color: String) : Int {
            return Color.parseColor(sanitizeColor(color))
        }

        fun sanitizeColor(color: String) : String {
            // Expand shorthand #RGB colors, which Color.parseColor does not accept
            if (color.length == 4) {
                // Any 4-character string is expanded by doubling each character after the first:
                // "#1a3" becomes "#11aa33".
                return "#" + color.substring(1).map { it.toString().repeat(2) }.joinToString("")
            }
            return color
        }

        // WCAG contrast ratio between two colors
        fun isContrastSufficient(backgroundColor : String, textColor : String) : Boolean {
            val l1 = calculateLuminance(sanitizeColor(backgroundColor))
            val l2 = calculateLuminance(sanitizeColor(textColor))
            // White against black gives (1.0 + 0.05) / (0.0 + 0.05) = 21, the highest ratio, while
            // two equal colors give 1.
            val contrast = (max(l1, l2) + 0.05) / (min(l1, l2) + 0.05)
            return contrast >= 4.5 // minimum contrast ratio
        }

        private fun calculateLuminance(color: String) : Double {
            val sanitizedColor = sanitizeColor(color)
            val r = Color.red(Color.parseColor(sanitizedColor)) / 255.0
            val g = Color.green(Color.parseColor(sanitizedColor)) / 255.0
            val b = Color.blue(Color.parseColor(sanitizedColor)) / 255.0

            // Each channel is linearized from sRGB: 255 maps to 1.0 and stays 1.0, while values of
            // 0.03928 or below are divided by 12.92.
            val red = if (r <= 0.03928) r / 12.92 else ((r + 0.055) / 1.055).pow(2.4)
            val green = if (g <= 0.03928) g / 12.92 else ((g + 0.055) / 1.055).pow(2.4)
            val blue = if (b <= 0.03928) b / 12.92 else ((b + 0.055) / 1.055).pow(2.4)

            return 0.2126 * red + 0.7152 * green + 0.0722 * blue
        }
    }
}
