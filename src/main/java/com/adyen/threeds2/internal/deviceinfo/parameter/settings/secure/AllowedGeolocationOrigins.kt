/*
 * Reads one secure-settings entry and reports it as a device parameter. At class load the
 * companion decodes a string into IDENTIFIER. On each read, the deviceParameterResult getter
 * decodes a key name again and looks it up through the injected Settings. A non-null value becomes
 * a StringValue success and null becomes a NULL_OR_BLANK failure. The companion's counters are
 * shared by every instance, and both decode and the getter rewrite them.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import android.text.TextUtils
import atd.decoding.DecodeCursor
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Locale
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout

/**
 * The settings source defaults to SecureSettings built from the application, and any other
 * Settings passed in replaces the lookup used by deviceParameterResult.
 */
public class AllowedGeolocationOrigins(application: Application,

    private val settings: Settings = SecureSettings(application)) : DeviceParameter() {
    public companion object {
        // Counters that drive the obfuscated control flow.
        private var rotatingIndexA: Int = 0

        private var rotatingIndexB: Int = 1

        /**
         * Set by initialize and passed through Locale.deriveOffset to get the key that is
         * subtracted from every decoded character.
         */
        private var keyInt: Int = 0

        /**
         * Lookup table indexed by each input code shifted by the offset; initialize sets it to an
         * empty array, and decode maps it char by char through mapTableChar before each use.
         */
        private var table: CharArray? = null

        /**
         * Checked first by decode; initialize sets it true, so the byte-source branch is taken
         * while it stays true.
         */
        private var decodeFromBytes: Boolean = false

        /**
         * Chooses the char source over the int codes, and matters only when decodeFromBytes is
         * false.
         */
        private var decodeFromChars: Boolean = false

        private var sequenceB: Int = 0

        private var sequenceA: Int = 0

        @JvmField
        public val IDENTIFIER: String

        /**
         * sequenceA is set before initialize, and initialize must run before decode because decode
         * reads table, keyInt and both flags.
         */
        init {
            sequenceA = 1
            initialize()
            val offset = TextUtils.getCapsMode("", 0, 0) + 127
            val result = arrayOfNulls<Any>(1)
            // decode returns nothing and writes its answer into result[0]; the cast below relies
            // on a String having been stored there.
            decode(null, offset, null, "", result)
            IDENTIFIER = (result[0] as String).intern()
            val next = sequenceB + 83
            sequenceA = next % 128
            next % 2
        }

        private fun initialize() {
            keyInt = 1523419680
            decodeFromChars = true
            decodeFromBytes = true
            table = charArrayOf()
        }

        /**
         * Decodes an obfuscated string from [codes], [charSource] or [byteSource] and stores it in
         * the first slot of [out].
         */
        private fun decode(codes: IntArray?, offset: Int, charSource: String?, byteSource: String?, out: Array<Any?>) {
            2 % 2
            val bytes: ByteArray? = if (byteSource != null) {
                val step = rotatingIndexA + 87
                rotatingIndexB = step % 128
                step % 2
                // Converts the byte source with the given charset; decode later reads these bytes
                // from the last to the first.
                byteSource.toByteArray(charset(""))
            } else {
                null
            }
            val chars = charSource?.toCharArray()
            val cursor = DecodeCursor()
            // The table is remapped on every call into a fresh array, so the stored table itself
            // is never changed.
            var activeTable = table
            if (activeTable != null) {
                val length = activeTable.size
                val mapped = CharArray(length)
                val step = rotatingIndexA + 93
                rotatingIndexB = step % 128
                step % 2
                var position = 0
                while (position < length) {
                    val loopStep = rotatingIndexA + 97
                    rotatingIndexB = loopStep % 128
                    if (loopStep % 2 == 0) {
                        mapped[position] = BluetoothDiscoverabilityTimeout.Companion.mapTableChar(activeTable[position])
                        continue
                    }
                    mapped[position] = BluetoothDiscoverabilityTimeout.Companion.mapTableChar(activeTable[position])
                    position++
                }
                activeTable = mapped
            }
            // The key is derived again on each call from keyInt, so it depends only on what
            // initialize stored.
            val key = Locale.Companion.deriveOffset(keyInt)
            // Branch order is bytes, then chars, then the int codes array; each branch fills a
            // char array of the input's length and returns it as a String.
            if (!decodeFromBytes) {
                if (decodeFromChars) {
                    cursor.length = chars!!.size
                    val decoded = CharArray(cursor.length)
                    cursor.index = 0
                    val step = rotatingIndexB + 79
                    rotatingIndexA = step % 128
                    step % 2
                    while (cursor.index < cursor.length) {
                        val loopStep = rotatingIndexB + 113
                        rotatingIndexA = loopStep % 128
                        if (loopStep % 2 != 0) {
                            val target = cursor.index
                            decoded[target] = (activeTable!![chars[0].code * offset].code - key).toChar()
                        } else {
                            // Reads the input from its end, so decoded[0] comes from the last
                            // character.
                            decoded[cursor.index] = (activeTable!![chars[cursor.length
                                    - 1 - cursor.index].code - offset].code - key).toChar()
                        }
                        SysPropSettingVersion.Companion.advanceCursor(cursor, cursor)
                    }
                    out[0] = String(decoded)
                    return
                }
                cursor.length = codes!!.size
                val decoded = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    val step = rotatingIndexA + 69
                    rotatingIndexB = step % 128
                    step % 2
                    // Output is reversed here as well: codes[length - 1] supplies decoded[0], and
                    // the table index is the code minus the offset.
                    decoded[cursor.index] = (activeTable!![codes[cursor.length - 1
                            - cursor.index] - offset].code - key).toChar()
                    cursor.index++
                    val nextStep = rotatingIndexA + 67
                    rotatingIndexB = nextStep % 128
                    nextStep % 2
                }
                out[0] = String(decoded)
                return
            }
            cursor.length = bytes!!.size
            val decoded = CharArray(cursor.length)
            cursor.index = 0
            while (cursor.index < cursor.length) {
                // Bytes are signed, so the index is the byte plus the offset; for example, a byte
                // of -1 with offset 127 reads table[126].
                decoded[cursor.index] = (activeTable!![bytes[cursor.length - 1
                        - cursor.index] + offset].code - key).toChar()
                SysPropSettingVersion.Companion.advanceCursor(cursor, cursor)
            }
            out[0] = String(decoded)
        }
    }

    /**
     * Returns a [DeviceParameterResult] containing the currently allowed origins for
     * geolocation as a [String].
     */
    override val deviceParameterResult: DeviceParameterResult get() {
        2 % 2
        val entry = sequenceB + 101
        sequenceA = entry % 128
        // The parity of the counter step picks one of two offset formulas; both paths then decode
        // a key name and look it up in settings the same way.
        val str: String? = if (entry % 2 == 0) {
            val offset = 49 % TextUtils.getOffsetAfter("", 0)
            val result = arrayOfNulls<Any>(1)
            decode(null, offset, null,
                    "",
                    result)
            settings.get((result[0] as String).intern())
        } else {
            val offset = 127 - TextUtils.getOffsetAfter("", 0)
            val result = arrayOfNulls<Any>(1)
            decode(null, offset, null,
                    "",
                    result)
            settings.get((result[0] as String).intern())
        }
        // Only null is turned into a failure here; a blank string is returned as a success.
        if (str != null) {
            val success: DeviceParameterResult = DeviceParameterResult.Success.StringValue(str)
            val exit = sequenceA + 75
            sequenceB = exit % 128
            exit % 2
            return success
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }
}
