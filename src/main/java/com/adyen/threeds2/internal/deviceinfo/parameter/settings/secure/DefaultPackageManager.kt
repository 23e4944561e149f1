/*
 * Wraps an Application so that the package-install permission check can go through the
 * PackageManager interface. Both members return app or its packageManager's answer unchanged.
 * Along the way they update two shared counters with bit arithmetic.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application

internal class DefaultPackageManager(

    application: Application

) : PackageManager {

    private val app: Application = application

    private companion object {

        // Counters that drive the obfuscated control flow.
        private var sequenceA: Int = 1

        private var sequenceB: Int = 0
    }

    val application: Application
        get() {
            2 % 2
            val current = sequenceA
            // (x xor 0x1c) + ((x and 0x1c) shl 1) equals x + 28, and inv(y) + (y shl 1) equals y -
            // 1; with sequenceA at 1, shifted is 29 and step is 28.
            val shifted = (current xor 0x1c) + ((current and 0x1c) shl 1)
            val step = shifted.inv() + (shifted shl 1)
            sequenceB = step % 128
            val next = sequenceB
            step % 2
            val value = app
            val exit = next + 101
            sequenceA = exit % 128
            exit % 2
            return value
        }

    override fun canRequestPackageInstalls(): Boolean {
        2 % 2
        val shifted = sequenceB + 76
        // As above, step works out to sequenceB + 75.
        val step = shifted.inv() + (shifted shl 1)
        sequenceA = step % 128
        step % 2
        // Delegates to the platform package manager of the wrapped application and returns its
        // answer as is.
        val canRequestPackageInstalls = app.packageManager.canRequestPackageInstalls()
        val current = sequenceB
        // ((c or 0x17) shl 1) - (c xor 0x17) equals c + 23; for example, a current value of 0
        // gives 23.
        val exit = ((current or 0x17) shl 1) - (current xor 0x17)
        sequenceA = exit % 128
        exit % 2
        return canRequestPackageInstalls
    }
}
