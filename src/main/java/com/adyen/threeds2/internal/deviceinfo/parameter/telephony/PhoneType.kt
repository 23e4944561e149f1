/*
 * Reports the device's telephony phone type as a device parameter, and holds a constant IDENTIFIER
 * computed once when the class loads. The getter reads the telephony manager supplied by
 * TelephonyDeviceParameter and wraps its phoneType in an IntValue. When no manager is available,
 * it returns a NULL_OR_BLANK failure instead. The companion's init block sets the key fields
 * first, then decodes four characters into IDENTIFIER. stateA and stateB are counters that both
 * the getter and init rewrite, and the modulo keeps each one in 0..127.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.telephony.TelephonyManager
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import atd.decoding.LoopIndex
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Radio
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.MuteStreamsAffected
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey

class PhoneType(
    application: Application
) : TelephonyDeviceParameter(application) {

    override val deviceParameterResult: DeviceParameterResult get() {
        val i = 2 % 2
        val i1 = stateA + 65
        stateB = i1 % 128
        val i2 = i1 % 2
        val telephonyManager: TelephonyManager? = this.telephonyManager
        // A null manager is the only failure case, and any phoneType value the platform reports
        // counts as success.
        if (telephonyManager != null) {
            val i3 = stateA + 49
            stateB = i3 % 128
            if (i3 % 2 != 0) {
                DeviceParameterResult.Success.IntValue(telephonyManager.phoneType)
                throw NullPointerException()
            }
            val value = DeviceParameterResult.Success.IntValue(telephonyManager.phoneType)
            val i4 = stateA + 103
            stateB = i4 % 128
            val i5 = i4 % 2
            return value
        }
        val result: DeviceParameterResult =
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        val i3 = stateB + 115
        stateA = i3 % 128
        if (i3 % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    companion object {
        private var keyLong = 0L
        /**
         * This lateinit field must be assigned by initKeys before decodeString reads it, or Kotlin
         * throws UninitializedPropertyAccessException.
         */
        private lateinit var keyChars: CharArray
        private var tempCounterA = 0
        private var tempCounterB = 1
        private var stateA = 0
        private var stateB = 0
        @JvmField
        val IDENTIFIER: String

        // Decodes an obfuscated string into result[0].
        private fun decodeString(seedChar: Char, length: Int, offset: Int, result: Array<Any?>) {
            val i2 = 2 % 2
            val counter = LoopIndex()
            // The first pass builds every output character as a Long from the key character at
            // offset plus index, the index itself, keyLong and seedChar. It buffers the results so
            // the second pass can narrow them.
            val longs = LongArray(length)
            counter.index = 0
            while (counter.index < length) {
                val i3 = tempCounterB + 103
                tempCounterA = i3 % 128
                if (i3 % 2 != 0) {
                    longs[counter.index] = Radio.Companion.decodeChar(
                        MuteStreamsAffected.Companion.widenChar(keyChars[offset shl counter.index]),
                        counter.index,
                        keyLong,
                        seedChar
                    )
                } else {
                    longs[counter.index] = Radio.Companion.decodeChar(
                        MuteStreamsAffected.Companion.widenChar(keyChars[offset + counter.index]),
                        counter.index,
                        keyLong,
                        seedChar
                    )
                }
                ContentEncryptionKey.advanceIndex(counter, counter)
            }
            val chars = CharArray(length)
            counter.index = 0
            while (counter.index < length) {
                val i3 = tempCounterA + 57
                tempCounterB = i3 % 128
                val i4 = i3 % 2
                // toInt().toChar() keeps only the low 16 bits of each buffered Long.
                chars[counter.index] = longs[counter.index].toInt().toChar()
                ContentEncryptionKey.advanceIndex(counter, counter)
            }
            result[0] = String(chars)
        }

        private fun initKeys() {
            keyLong = 3774634662221011036L
            keyChars = charArrayOf('\u62b4', '\ub5e5', '\ucc84', '\ue7a6')
        }

        init {
            stateA = 1
            // This must run before decodeString, which reads both keyLong and keyChars.
            initKeys()
            val c = (ExpandableListView.getPackedPositionChild(0L) + 60810).toChar()
            // A long-press timeout below 65536 ms shifts down to 0, which gives length 4. A fade
            // duration below 65536 also makes the offset 0, so the decode reads all four key
            // characters.
            val i = 4 - (ViewConfiguration.getLongPressTimeout() shr 16)
            val shr: Int = ViewConfiguration.getScrollBarFadeDuration() shr 16
            val result = arrayOfNulls<Any>(1)
            decodeString(c, i, shr, result)
            // intern() makes IDENTIFIER share the pooled instance of any equal string.
            IDENTIFIER = (result[0] as String).intern()
            val i3 = stateB + 67
            stateA = i3 % 128
            if (i3 % 2 == 0) {
                throw NullPointerException()
            }
        }
    }
}
