/*
 * Reports the secure-settings default input method as a device parameter. The companion decodes
 * strings from a char table. decode turns each table char into a long value using its position,
 * keyLong and a char key, then narrows each value to a char. The getter computes key, length and
 * start at runtime, decodes the settings key and looks it up. A null result becomes a
 * NULL_OR_BLANK failure.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import atd.decoding.SimpleCursor
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Radio
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.MuteStreamsAffected
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey

public class DefaultInputMethod(

    application: Application,

    private val settings: Settings = SecureSettings(application)
) : DeviceParameter() {

    public companion object {

        // Counters that drive the obfuscated control flow.
        private var sequenceA: Int = 0

        private var keyLong: Long = 0L

        private var rotatingIndexA: Int = 0

        private var rotatingIndexB: Int = 1

        /**
         * Declared lateinit, so initialize must assign it before decode reads it, or access
         * throws.
         */
        private lateinit var table: CharArray

        private var sequenceB: Int = 0

        @JvmField
        public val IDENTIFIER: String

        init {
            sequenceB = 1
            initialize()

            // The key char is computed from a runtime call and the constant, so it is not a
            // literal.
            val key = (12970 - TextUtils.indexOf("", '0', 0, 0)).toChar()
            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
            // compareTo yields -1, 0 or 1; thread CPU time is not negative, so the comparison with
            // -1 gives 1 and length is 4.
            val length = 5 - currentThreadTimeMillis.compareTo(-1L)
            val start = 20 - (ViewConfiguration.getJumpTapTimeout() shr 16)
            val result = arrayOfNulls<Any>(1)
            decode(key, length, start, result)
            IDENTIFIER = (result[0] as String).intern()
            val next = sequenceA + 37
            sequenceB = next % 128
            next % 2
        }

        private fun initialize() {

            keyLong = 392687978571275168L

            table = charArrayOf()

        }

        /**
         * Decodes [length] characters of [table] starting at [start] and stores the result in the
         * first slot of [out].
         */
        private fun decode(key: Char, length: Int, start: Int, out: Array<Any?>) {
            // Reads table[start] through table[start + length - 1], so start + length must not
            // exceed the table size.
            2 % 2
            val cursor = SimpleCursor()
            val values = LongArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                val step = rotatingIndexA + 117
                rotatingIndexB = step % 128
                step % 2
                // Each value depends on the translated table char, its index, keyLong and key, so
                // the same char decodes differently at different positions.
                values[cursor.index] = Radio.Companion.decodeValue(MuteStreamsAffected.Companion
                        .translateTableChar(table[start + cursor.index]), cursor.index, keyLong, key)
                ContentEncryptionKey.advanceIndex(cursor, cursor)
                val nextStep = rotatingIndexA + 39
                rotatingIndexB = nextStep % 128
                nextStep % 2
            }
            // The second pass narrows each long to Int and then to Char, keeping only the low 16
            // bits.
            val decoded = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                val step = rotatingIndexB + 5
                rotatingIndexA = step % 128
                step % 2
                decoded[cursor.index] = values[cursor.index].toInt().toChar()
                ContentEncryptionKey.advanceIndex(cursor, cursor)
            }
            out[0] = String(decoded)
        }
    }

    /**
     * Returns a [DeviceParameterResult] containing the default input method, or a
     * [DeviceParameterResult.Failure] if it is not set.
     */
    override val deviceParameterResult: DeviceParameterResult get() {
        2 % 2
        val key = (View.MeasureSpec.getSize(0) + 55183).toChar()
        val length = View.resolveSize(0, 0) + 20
        val start = ViewConfiguration.getTouchSlop() shr 8
        val result = arrayOfNulls<Any>(1)
        decode(key, length, start, result)
        // The decoded name is interned before the lookup; only a null result counts as failure.
        val defaultInputMethod = settings.get((result[0] as String).intern())

        if (defaultInputMethod != null) {
            val step = sequenceA + 19
            sequenceB = step % 128
            step % 2
            return DeviceParameterResult.Success.StringValue(
                defaultInputMethod
            )
        }
        val failure: DeviceParameterResult = DeviceParameterResult.Failure(
            DeviceParameterResult.Failure.Reason.NULL_OR_BLANK
        )
        val exit = sequenceB + 81
        sequenceA = exit % 128
        exit % 2
        return failure
    }
}
