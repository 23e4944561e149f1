/*
 * Formats the current moment of the given Calendar as a device parameter string. The date pattern,
 * the time zone ID and the parameter identifier are each produced at runtime by the companion's
 * decode routine, which writes its result into out[0] instead of returning it. The identifier is
 * decoded once, in the companion initializer. That initializer must call initDecodeTables first,
 * because decode reads the key seed, the mode flags and the character table that it sets. Each
 * getter call and each decode call also advances shared counters in the companion modulo 128.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import atd.decoding.CharDecodeState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.SysPropSettingVersion
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The Calendar instance is fixed at construction, so every read of deviceParameterResult formats
 * that calendar's current time, not a fresh clock reading.
 */
internal class DateTime(private val calendar: Calendar = Calendar.getInstance()) : DeviceParameter() {
    /**
     * A new SimpleDateFormat is built on each read, using the default locale, and the result is
     * always Success.StringValue.
     */
    override val deviceParameterResult: DeviceParameterResult
        get() {
            val patternOut = arrayOfNulls<Any>(1)
            // For any key repeat timeout below 65536, the right shift yields 0, so the offset
            // passed to decode is 127.
            decode(null, (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 127, null, "", patternOut)
            val pattern = (patternOut[0] as String).intern()
            val simpleDateFormat: DateFormat = SimpleDateFormat(pattern, java.util.Locale.getDefault())
            val timeZoneOut = arrayOfNulls<Any>(1)
            // If MotionEvent does not recognise the label, axisFromString returns -1, which makes
            // this offset 127 as well.
            decode(null, 126 - MotionEvent.axisFromString(""), null, "", timeZoneOut)
            // TimeZone.getTimeZone falls back to GMT when it does not recognise an ID, so a bad
            // decoded ID changes the output silently instead of throwing.
            simpleDateFormat.timeZone = java.util.TimeZone.getTimeZone((timeZoneOut[0] as String).intern())
            val formattedDateTime = simpleDateFormat.format(calendar.time)
            val result = DeviceParameterResult.Success.StringValue(formattedDateTime)
            // This counter update has no effect on the returned value.
            flowStep = (flowSeed + 71) % 128
            return result
        }

    /**
     * The counters, key seed, mode flags and table here are shared by every DateTime instance and
     * by every decode call.
     */
    internal companion object {
        private var decodeStep = 0
        private var decodeSeed = 1
        private var decodeFromChars = false
        private var decodeFromBytes = false
        private var keySeed = 0
        private var flowSeed = 0
        private var charTable: CharArray? = null
        private var flowStep = 1

        @JvmField
        val IDENTIFIER: String

        /**
         * initDecodeTables must run before decode, which needs keySeed, both flags and charTable
         * to be set.
         */
        init {
            initDecodeTables()
            val identifierOut = arrayOfNulls<Any>(1)
            decode(null, 127 - KeyEvent.getDeadChar(0, 0), null, "", identifierOut)
            IDENTIFIER = (identifierOut[0] as String).intern()
            val step = flowSeed + 5
            flowStep = step % 128
            if (step % 2 == 0) {
                val trap = 80 / 0
            }
        }

        // Decodes an obfuscated string from the static char table and stores it in out[0].
        private fun decode(codes: IntArray?, offset: Int, chars: String?, bytes: String?, out: Array<Any?>) {
            // When a bytes string is given, it is turned into one byte per char with ISO-8859-1,
            // so char codes above 255 do not map back.
            var byteSource: Any? = bytes
            var charSource: Any? = chars
            if (bytes != null) {
                val step = decodeStep + 79
                decodeSeed = step % 128
                if (step % 2 == 0) {
                    byteSource = bytes.toByteArray(Charsets.ISO_8859_1)
                    val trap = 5 / 0
                } else {
                    byteSource = bytes.toByteArray(Charsets.ISO_8859_1)
                }
            }
            val byteValues = byteSource as ByteArray?
            if (chars != null) {
                val step = decodeSeed + 15
                decodeStep = step % 128
                if (step % 2 != 0) {
                    charSource = chars.toCharArray()
                    val trap = 99 / 0
                } else {
                    charSource = chars.toCharArray()
                }
            }
            val charValues = charSource as CharArray?
            val state = CharDecodeState()
            // Each table char is passed through decodeChar into a fresh array, and charTable
            // itself is left unchanged, so every call repeats this mapping.
            var table = charTable
            if (table != null) {
                val size = table.size
                val mapped = CharArray(size)
                var position = 0
                while (position < size) {
                    val step = decodeSeed + 39
                    decodeStep = step % 128
                    if (step % 2 != 0) {
                        mapped[position] = BluetoothDiscoverabilityTimeout.Companion.decodeChar(table[position])
                        position = position ushr 1
                        continue
                    }
                    mapped[position] = BluetoothDiscoverabilityTimeout.Companion.decodeChar(table[position])
                    position++
                }
                table = mapped
            }
            // The key derived from keySeed is subtracted from the code of every table char that is
            // looked up below.
            val key = Locale.Companion.deriveKey(keySeed)
            // The byte mode is checked first and returns early, so it takes priority over the char
            // and int modes. It reads the input back to front: output position i uses
            // byteValues[length - 1 - i]. Kotlin bytes are signed, so a byte of 0x05 with offset
            // 127 indexes table[132], while values of 0x80 and above first become negative.
            if (decodeFromBytes) {
                state.length = byteValues!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    decoded[state.index] =
                        (table!![byteValues[state.length - 1 - state.index] + offset].code - key).toChar()
                    // state.index is advanced only by this call, so the loop's termination depends
                    // on it moving the index forward.
                    SysPropSettingVersion.Companion.advanceIndex(state, state)
                }
                out[0] = String(decoded)
                return
            }
            // The char mode also reads its input in reverse, and it indexes the table by the char
            // code minus the offset.
            if (decodeFromChars) {
                state.length = charValues!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    val step = decodeSeed + 83
                    decodeStep = step % 128
                    decoded[state.index] =
                        (table!![charValues[state.length - 1 - state.index].code - offset].code - key).toChar()
                    SysPropSettingVersion.Companion.advanceIndex(state, state)
                }
                out[0] = String(decoded)
                return
            }
            // The int mode needs a non-null codes array; otherwise !! throws a
            // NullPointerException.
            state.length = codes!!.size
            val decoded = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                val step = decodeSeed + 25
                decodeStep = step % 128
                val next: Int
                if (step % 2 != 0) {
                    decoded[state.index] =
                        (table!![codes[(state.length - 1) * state.index] % offset].code - key).toChar()
                    next = state.index shl 1
                } else {
                    // In this branch each code is read in reverse order and the offset is
                    // subtracted from it before the table lookup.
                    decoded[state.index] =
                        (table!![codes[state.length - 1 - state.index] - offset].code - key).toChar()
                    next = state.index + 1
                }
                state.index = next
                val after = decodeSeed + 25
                decodeStep = after % 128
            }
            val text = String(decoded)
            val tail = decodeStep + 57
            decodeSeed = tail % 128
            if (tail % 2 == 0) {
                throw NullPointerException()
            }
            out[0] = text
        }

        /**
         * This sets both flags to true, so decode always takes the byte path, and it fixes the key
         * seed that deriveKey uses.
         */
        private fun initDecodeTables() {
            keySeed = 1523419674
            decodeFromChars = true
            decodeFromBytes = true
            charTable = charArrayOf()
        }
    }
}
