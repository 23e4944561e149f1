/*
 * Reads one system setting through the injected Settings and turns it into a boolean
 * device-parameter result. It returns a NULL_OR_BLANK failure when the setting is missing or is
 * not readable as a boolean. The setting key and the public IDENTIFIER are both produced at
 * runtime by the companion's decode routine, which writes its output into a one-element array.
 * Decoding shifts each char by an offset, passes it through applyKey with the companion key, then
 * optionally rotates and reverses the buffer. The step counters live in the companion and are
 * updated on every call, so they are shared by all instances.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import atd.decoding.ShiftDecodeState
import com.adyen.threeds2.internal.deviceinfo.DeviceDataResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsDeviceToApRttSupported

/**
 * Gets a device's [AccelerometerRotation] parameter.
 *
 * @param settings the [Settings] to get the value from.
 */
internal class AccelerometerRotation(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {

    /**
     * The key is decoded again on every read and nothing is cached between calls. The elvis at the
     * end covers two cases: settings.get returning null, and toBooleanOrNull rejecting the value.
     */
    override val deviceParameterResult: DeviceParameterResult get() {
        2 % 2
        val step = counter + 35
        slotIndex = step % 128
        step % 2
        val offset = TextUtils.lastIndexOf("", '0', 0) + 218
        val rotation = TextUtils.lastIndexOf("", '0', 0, 0) + 14
        val length = TextUtils.lastIndexOf("", '0', 0, 0) + 23
        val out = arrayOfNulls<Any>(1)
        decode(offset, rotation, "", true, length, out)
        return settings.get((out[0] as String).intern())?.let {
            val next = slotIndex + 63
            counter = next % 128
            next % 2
            it.toBooleanOrNull()?.let { value -> DeviceParameterResult.Success.BooleanValue(value) }
        } ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    /**
     * Each step counter is updated as a sum taken modulo 128, so it always stays in 0..127.
     */
    companion object {
        @JvmField
        val IDENTIFIER: String
        private var previousStep: Int = 0
        private var currentStep: Int = 1
        private var counter: Int = 1
        private var slotIndex: Int = 0
        private var key: Int = 0

        /**
         * decode reads key through applyKey, so key must be set before the first decode; init
         * calls this first for that reason.
         */
        private fun initKey() {
            key = 139003985
        }

        /**
         * IDENTIFIER is a val assigned exactly once here, so decode must finish during class
         * initialization or the class fails to load.
         */
        init {
            initKey()
            val offset = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 167
            val rotation = 2 - (ViewConfiguration.getTapTimeout() shr 16)
            val length = View.resolveSize(0, 0) + 4
            val out = arrayOfNulls<Any>(1)
            decode(offset, rotation, "", true, length, out)
            IDENTIFIER = (out[0] as String).intern()
            val step = counter + 41
            slotIndex = step % 128
            step % 2
        }

        // Decodes an obfuscated string (shift, key, rotation, optional reversal) into out[0].
        private fun decode(
            offset: Int,
            rotation: Int,
            encoded: String?,
            reverse: Boolean,
            length: Int,
            out: Array<Any?>
        ) {
            var obj: Any? = encoded
            2 % 2
            if (encoded != null) {
                val charStep = previousStep + 111
                currentStep = charStep % 128
                charStep % 2
                obj = encoded.toCharArray()
            }
            val chars = obj as CharArray?
            val state = ShiftDecodeState()
            var result = CharArray(length)
            state.index = 0
            val setupStep = currentStep + 49
            previousStep = setupStep % 128
            setupStep % 2
            // This is the forward pass. Each output char is the input char plus offset, then run
            // through applyKey with key, and advanceIndex moves state.index on. chars must hold at
            // least length entries.
            while (state.index < length) {
                state.current = chars!![state.index]
                result[state.index] = (state.current.code + offset).toChar()
                val index = state.index
                result[index] = DeviceDataResult.Success.applyKey(result[index], key)
                IsDeviceToApRttSupported.Companion.advanceIndex(state, state)
            }
            // Rotation shifts the buffer left by rotation places. For example, with length 4,
            // rotation 1 and buffer abcd, the first copy puts copy[0] at result[3] and the second
            // puts copy[1..3] at result[0..2], giving bcda. rotation must not exceed length.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(
                    copy,
                    0,
                    result,
                    length - state.rotation,
                    state.rotation
                )
                System.arraycopy(
                    copy,
                    state.rotation,
                    result,
                    0,
                    length - state.rotation
                )
            }
            if (reverse) {
                val reverseStep = currentStep + 23
                previousStep = reverseStep % 128
                reverseStep % 2
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    val loopStep = previousStep + 47
                    currentStep = loopStep % 128
                    if (loopStep % 2 == 0) {
                        reversed[state.index] = result[state.index + length - 1]
                    } else {
                        // This branch mirrors the buffer: position i takes result[length - i - 1],
                        // so abcd becomes dcba.
                        reversed[state.index] = result[length - state.index - 1]
                    }
                    IsDeviceToApRttSupported.Companion.advanceIndex(state, state)
                }
                result = reversed
            }
            out[0] = String(result)
        }
    }
}
