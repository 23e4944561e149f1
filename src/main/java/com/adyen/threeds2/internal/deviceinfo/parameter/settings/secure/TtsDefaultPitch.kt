/*
 * Reads one entry from a Settings source and reports it as a positive integer result, or as a
 * NULL_OR_BLANK failure when the entry is missing or not a positive integer. Both the lookup key
 * and the public IDENTIFIER are built at runtime by decodeString, which depends on the four round
 * keys that initKeys sets, so the companion's init block calls initKeys first. The companion's
 * counters (slotCounter, resultCounter, swapIndexA, swapIndexB) are shared mutable state that
 * every path rewrites modulo 128.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import android.text.TextUtils
import android.view.ViewConfiguration
import com.adyen.threeds2.advanceCursor
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.toPositiveIntOrNull
import com.adyen.threeds2.internal.util.mixChar
import decoding.state.PairCursor

/**
 * The application is used only to build the default SecureSettings; callers can pass any other
 * Settings, for example one that returns fixed values.
 */
class TtsDefaultPitch(application: Application, settings: Settings = SecureSettings(application)) :
    DeviceParameter() {
    private val settings: Settings = settings

    override val deviceParameterResult: DeviceParameterResult
        get() {
            val branchGuard = slotCounter + 75
            resultCounter = branchGuard % 128
            // The key is decoded from the same source in both branches. They differ only in the
            // length argument, which each computes from
            // ViewConfiguration.getMaximumDrawingCacheSize().
            val value: String?
            if (branchGuard % 2 != 0) {
                val keyLength = ViewConfiguration.getMaximumDrawingCacheSize() * 35 + 125
                val result = arrayOfNulls<Any>(1)
                decodeString("", keyLength, result)
                // settings.get returns a nullable String, so a missing entry takes the failure
                // path below rather than throwing.
                value = settings.get((result[0] as String).intern())
            } else {
                val keyLength = 17 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                val result = arrayOfNulls<Any>(1)
                decodeString("", keyLength, result)
                value = settings.get((result[0] as String).intern())
            }
            if (value != null) {
                // A value that toPositiveIntOrNull maps to null ends in the same failure as a
                // missing value.
                val number = value.toPositiveIntOrNull()
                if (number != null) {
                    val boxGuard = slotCounter + 97
                    resultCounter = boxGuard % 128
                    if (boxGuard % 2 != 0) {
                        DeviceParameterResult.Success.IntValue(number)
                        throw ArithmeticException("/ by zero")
                    }
                    return DeviceParameterResult.Success.IntValue(number)
                }
            }
            // A single failure reason covers both cases: no stored value, and a value that does
            // not convert to a positive integer.
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }

    companion object {
        private var swapIndexB = 0
        private var swapIndexA = 1
        private var roundKey1: Char = 0.toChar()
        private var roundKey2: Char = 0.toChar()
        private var roundKey4: Char = 0.toChar()
        private var roundKey3: Char = 0.toChar()
        private var slotCounter = 1
        private var resultCounter = 0

        @JvmField
        val IDENTIFIER: String

        /**
         * initKeys must run before decodeString, because every round key starts as the zero char.
         */
        init {
            initKeys()
            val result = arrayOfNulls<Any>(1)
            decodeString(
                "",
                TextUtils.getCapsMode("", 0, 0) + 4,
                result
            )
            // The decoded text is truncated to the requested length before it is interned.
            IDENTIFIER = (result[0] as String).intern()
            val guard = slotCounter + 45
            resultCounter = guard % 128
        }

        // Decodes an obfuscated string two characters at a time over 16 mixing rounds.
        private fun decodeString(encoded: String?, length: Int, out: Array<Any?>) {
            val source: CharArray?
            if (encoded != null) {
                val guard = swapIndexA + 73
                swapIndexB = guard % 128
                if (guard % 2 != 0) {
                    encoded.toCharArray()
                    throw NullPointerException()
                }
                source = encoded.toCharArray()
            } else {
                source = null
            }
            // Each pair of source chars goes through 16 rounds. Each round mixes block[1] using
            // block[0], the running sum, roundKey1 and roundKey2, then mixes block[0] using the
            // new block[1], roundKey3 and roundKey4. The sum starts at 58224 and drops by 40503
            // each round: 17721 after round 1 and -22782 after round 2.
            val cursor = PairCursor()
            val decoded = CharArray(source!!.size)
            cursor.index = 0
            val block = CharArray(2)
            while (cursor.index < source.size) {
                val pairGuard = swapIndexB + 43
                swapIndexA = pairGuard % 128
                var sum = 58224
                var round: Int
                if (pairGuard % 2 == 0) {
                    block[1] = source[cursor.index]
                    block[0] = source[cursor.index]
                    round = 1
                } else {
                    block[0] = source[cursor.index]
                    // The loop reads source[index + 1], so the pairwise path needs a source of
                    // even length.
                    block[1] = source[cursor.index + 1]
                    round = 0
                }
                while (round < 16) {
                    val roundGuard = swapIndexB + 13
                    swapIndexA = roundGuard % 128
                    val right: Char = block[1]
                    val left = block[0].code
                    // The key term keeps only the low 16 bits of the 64-bit XOR, through toInt and
                    // then toChar. It therefore equals roundKey1.code xor 0xBC8E.
                    val mixed = mixChar(
                        right,
                        (left + sum) xor ((left shl 4) +
                            (roundKey1.code.toLong() xor 0xd03ebca401a9bc8eUL.toLong()).toInt().toChar().code),
                        left ushr 5,
                        roundKey2
                    )
                    block[1] = mixed
                    val mixedCode = mixed.code
                    block[0] = mixChar(
                        block[0],
                        (mixedCode + sum) xor ((mixedCode shl 4) +
                            (roundKey3.code.toLong() xor 0xd03ebca401a9bc8eUL.toLong()).toInt().toChar().code),
                        mixedCode ushr 5,
                        roundKey4
                    )
                    round++
                    sum -= 40503
                }
                // Each pair is written back at the positions it was read from, so decoded has the
                // same length as source.
                decoded[cursor.index] = block[0]
                decoded[cursor.index + 1] = block[1]
                advanceCursor(cursor, cursor)
            }
            // Only the first length chars are kept, so length may not exceed the source size.
            out[0] = String(decoded, 0, length)
        }

        /**
         * These four chars are the only key material. roundKey1 and roundKey2 drive the update of
         * block[1], and roundKey3 and roundKey4 drive the update of block[0].
         */
        private fun initKeys() {
            roundKey1 = 31802.toChar()
            roundKey2 = 10266.toChar()
            roundKey4 = 4881.toChar()
            roundKey3 = 11265.toChar()
        }
    }
}
