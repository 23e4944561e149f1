/*
 * Reports the package name of the installer that installed this app, using the API 30
 * install-source call or the older deprecated lookup. When no name comes back, it reports a
 * null-or-blank failure. IDENTIFIER is built at class load by a 16-round decode over character
 * pairs, cut to a length set by the sign of the maximum audio volume.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager

import android.app.Application
import android.media.AudioTrack
import android.os.Build
import atd.decoding.BlockCursor
import com.adyen.threeds2.advanceBlock
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.util.mixRound

internal class GetInstallerPackageName(private val application: Application) : DeviceParameter() {

    @Suppress("DEPRECATION")
    override val deviceParameterResult: DeviceParameterResult get() {
        return (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                application.packageManager.getInstallSourceInfo(application.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                application.packageManager.getInstallerPackageName(application.packageName)
            }
            )?.let(DeviceParameterResult.Success::StringValue)
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        private val firstShiftKey = '\u75b5'
        private val firstRoundKey = '\uf244'
        private val secondShiftKey = '\u5147'
        private val secondRoundKey = '\u82cc'
        private val keyMask = 0xd03ebca401a9bc8eUL.toLong()

        @JvmField
        val IDENTIFIER: String

        init {
            val maxVolume = AudioTrack.getMaxVolume()
            // The sign of maxVolume plus 3 gives the kept length: 4 for a positive maximum, 3 for
            // zero and 2 for a negative value.
            val length = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 3
            IDENTIFIER = decode("", length).intern()
        }

        // Decodes an encoded identifier two characters at a time over 16 rounds.
        private fun decode(encoded: String, length: Int): String {
            val chars = encoded.toCharArray()
            val cursor = BlockCursor()
            val decoded = CharArray(chars.size)
            cursor.index = 0
            val block = CharArray(2)
            // Reads two characters per step, so the encoded text must have even length, and the
            // loop relies on advanceBlock to move index past the pair.
            while (cursor.index < chars.size) {
                block[0] = chars[cursor.index]
                block[1] = chars[cursor.index + 1]
                var sum = 58224
                // Each round rewrites the right half from the left, then the left from the new
                // right. Meanwhile sum falls by 40503 per round, so starting at 58224 it reaches
                // 58224 - 16 × 40503 = -589824 after the last round.
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    val mixedRight = mixRound(
                        right,
                        (left.code + sum) xor ((left.code shl 4) + (firstShiftKey.code.toLong() xor keyMask).toInt().toChar().code),
                        left.code ushr 5,
                        firstRoundKey
                    )
                    block[1] = mixedRight
                    block[0] = mixRound(
                        block[0],
                        (mixedRight.code + sum) xor ((mixedRight.code shl 4) + (secondShiftKey.code.toLong() xor keyMask).toInt().toChar().code),
                        mixedRight.code ushr 5,
                        secondRoundKey
                    )
                    sum -= 40503
                }
                decoded[cursor.index] = block[0]
                decoded[cursor.index + 1] = block[1]
                advanceBlock(cursor, cursor)
            }
            // Keeps only the first length decoded characters, so length must not exceed the
            // encoded size.
            return String(decoded, 0, length)
        }
    }
}
