/*
 * Models the outcome of collecting device information as a sealed hierarchy: Success wraps a
 * JSONObject, and two Failure singletons both report SdkRuntimeError.DEVICE_DATA_FAILURE. Callers
 * branch on the concrete type, reading data from Success or error from a Failure. Each singleton
 * keeps private Int counters that its error getter, equals, hashCode and toString advance modulo
 * 128. Its toString builds its text at runtime from character tables that its init block fills in
 * before any other member runs. Success's companion loads a native library when first initialized
 * and declares char helper functions.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import atd.b.dropLast
import atd.b.getSerialName
import com.adyen.threeds2.internal.api.Headers
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Hardware
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Radio
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.Density
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.InstallNonMarketApps
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.MuteStreamsAffected
import com.adyen.threeds2.internal.error.SdkRuntimeError
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey
import org.json.JSONObject

/**
 * Describes the result of requesting the device information.
 */
internal sealed interface DeviceDataResult {

    /**
     * Represents a device data result that could not be produced.
     *
     */
    sealed interface Failure : DeviceDataResult {
        /**
         * The error code associated with this failure state.
         *
         */
        val error: SdkRuntimeError
    }

    /**
     * Holds the device information as a JSON object.
     *
     */
    class Success(private val payload: JSONObject) : DeviceDataResult {
        /**
         * Returns the same JSONObject reference passed to the constructor, after updating the
         * companion counters; with versionFlag at its initial 0, low is 0, mixed is 49, sum is 0 +
         * 49 = 49, so cursor becomes 49 and the odd sum reaches the return.
         */
        val data: JSONObject
            get() {
                val guard = 2 % 2
                val current = versionFlag
                val low = current and 0x31
                val mixed = (current xor 0x31) or low
                val sum = (low and mixed) + (mixed or low)
                cursor = sum % 128
                if (sum % 2 == 0) {
                    throw NullPointerException()
                }
                return payload
            }

        /**
         * Shared by all Success instances: the counters are class-wide, and the first access to
         * the companion runs the loadLibrary call below.
         */
        companion object {
            private var versionFlag = 0
            private var cursor = 1

            init {
                // Runs once when the companion is initialized; if the library cannot be found,
                // System.loadLibrary throws UnsatisfiedLinkError and the companion cannot be used.
                System.loadLibrary("cfb344")
            }

            /**
             * Resolved from the native library loaded above; this overload takes two Int
             * arguments, unlike the Char overload that follows.
             */
            @JvmStatic
            external fun D(first: Int, second: Int): Char

            /**
             * Key steps of the hidden-string decoding; each passes the char it is given through
             * unchanged.
             */
            @JvmStatic
            fun D(value: Char, key: Int): Char = value

            /**
             * Like the pass-through D overload, these return value unchanged and ignore key.
             */
            @JvmStatic
            fun applyCharKey(value: Char, key: Int): Char = value

            @JvmStatic
            fun applyKey(value: Char, key: Int): Char = value

            @JvmStatic
            fun mixChar(value: Char, key: Int): Char = value

            @JvmStatic
            fun shiftChar(value: Char, key: Int): Char = value
        }
    }

    /**
     * Represents the resulting device data with an unsupported data version.
     *
     */
    object UnsupportedDataVersion : Failure {
        /**
         * Both branches return errorCode. Starting from cursor 56 after init, next is 56 + 97 =
         * 153, so stepCounter becomes 25 and the odd value takes the else branch; cursorValue then
         * becomes 95 and stepCounter 95.
         */
        override val error: SdkRuntimeError
            get() {
                val guard = 2 % 2
                var cursorValue = cursor
                val next = cursorValue + 97
                stepCounter = next % 128
                val result: SdkRuntimeError
                if (next % 2 == 0) {
                    result = errorCode
                    val trap = 6 / 0
                } else {
                    result = errorCode
                }
                cursorValue += 39
                stepCounter = cursorValue % 128
                val parity = cursorValue % 2
                return result
            }

        /**
         * seedA and seedB are step counters that decode advances on every call and loop pass.
         */
        private var seedA = 0
        private var seedB = 1
        /**
         * hintCode, encodedKey and keyChar are key values that stay zero until initKeys sets them;
         * decode mixes all three into every output char.
         */
        private var hintCode = 0
        private var stepCounter = 1
        private var encodedKey = 0L
        private var keyChar: Char = '\u0000'
        /**
         * The single error value both Failure objects report.
         */
        private val errorCode: SdkRuntimeError = SdkRuntimeError.DEVICE_DATA_FAILURE
        private var cursor = 0

        /**
         * Property initializers above run before this block, so initKeys overwrites the zero keys
         * before any use. stepCounter is still 1, giving cursorValue 56 and cursor 56.
         */
        init {
            initKeys()
            val cursorValue = stepCounter + 55
            cursor = cursorValue % 128
            if (cursorValue % 2 != 0) {
                val trap = 53 / 0
            }
        }

        /**
         * Decodes an obfuscated string and stores it in [out] at index 0.
         */
        private fun decode(text: String, shift: Int, pattern: String, seed: String, key: Char, out: Array<Any?>) {
            // Works on copies of text and seed, so the caller's strings are never altered. The
            // result has one char per char of pattern and is returned through out[0]. text needs
            // at least four chars because sourceCopy is read at index modulo 4, and seed at least
            // three because seedCopy[2] is written.
            val guard = 2 % 2
            val nextSeedB = seedA + 13
            seedB = nextSeedB % 128
            val parity = nextSeedB % 2
            val seedChars = seed.toCharArray()
            val patternChars = pattern.toCharArray()
            val textSeed = seedA + 81
            seedB = textSeed % 128
            val textParity = textSeed % 2
            val sourceChars = text.toCharArray()
            val state = getSerialName()
            val length = sourceChars.size
            val sourceCopy = CharArray(length)
            val seedLength = seedChars.size
            val seedCopy = CharArray(seedLength)
            System.arraycopy(sourceChars, 0, sourceCopy, 0, length)
            System.arraycopy(seedChars, 0, seedCopy, 0, seedLength)
            // The key char argument is XORed into the first working char only.
            sourceCopy[0] = (sourceCopy[0].code xor key.code).toChar()
            // shift (the scroll bar size shifted right by 8 in toString) is added to the third
            // seed char before the loop.
            seedCopy[2] = (seedCopy[2].code + shift).toChar()
            val patternLength = patternChars.size
            val result = CharArray(patternLength)
            // The loop index lives in state.CipherOutputStream, so it is reset here and
            // incremented at the end of each pass.
            state.CipherOutputStream = 0
            while (state.CipherOutputStream < patternLength) {
                val seedANext = seedA + 39
                seedB = seedANext % 128
                val parity1 = seedANext % 2
                // seedIndex and slot come from the state object and select which working chars are
                // read and overwritten in this pass.
                val seedIndex = Headers.ContentTypeWithCharset.x(state)
                val slot = InstallNonMarketApps.v(state)
                Hardware.w(state, sourceCopy[state.CipherOutputStream % 4].code * 32718, seedCopy[seedIndex])
                seedCopy[slot] = Density.y(
                    sourceCopy[slot].code * 32718,
                    seedCopy[seedIndex].code
                )
                // Writes back into sourceCopy, so later passes read chars changed by earlier ones
                // and the output depends on position order.
                sourceCopy[slot] = state.isCompatVectorFromResourcesEnabled
                val index = state.CipherOutputStream
                val patternChar = patternChars[state.CipherOutputStream]
                // Each output char is the working char XOR the pattern char XOR three masked key
                // values. hintCode's term is narrowed to Int and keyChar's term to Char before
                // widening, and toInt().toChar() keeps only the low 16 bits of the combined Long.
                result[index] = (sourceCopy[slot].code.toLong() xor patternChar.code.toLong() xor (encodedKey xor -0x22cd074b2667c939L) xor (hintCode.toLong() xor -0x22cd074b2667c939L).toInt().toLong() xor (keyChar.code.toLong() xor -0x22cd074b2667c939L).toInt().toChar().code.toLong()).toInt().toChar()
                state.CipherOutputStream++
                val seedBNext = seedB + 73
                seedA = seedBNext % 128
                val parity2 = seedBNext % 2
            }
            val decoded = String(result)
            val seedANext = seedA + 35
            seedB = seedANext % 128
            val parity3 = seedANext % 2
            // out serves as a one-slot return holder, which toString reads and casts back to a
            // String.
            out[0] = decoded
        }

        /**
         * Sets fixed key values; it is called only from init, before decode can run.
         */
        private fun initKeys() {
            hintCode = -644335929
            keyChar = '\u36c7'
            encodedKey = -6386329977368843131L
        }

        /**
         * UnsupportedDataVersion is a singleton, so the identity check and the type check both
         * succeed only for that same instance; any other argument, including null, returns false.
         */
        override fun equals(other: Any?): Boolean {
            val guard = 2 % 2
            var cursorValue = cursor
            val next = cursorValue + 39
            var stepValue = next % 128
            stepCounter = stepValue
            val cursorNext = next % 2
            if (this === other) {
                cursorValue += 77
                stepCounter = cursorValue % 128
                val cursorNext1 = cursorValue % 2
                return true
            }
            if (other !is UnsupportedDataVersion) {
                return false
            }
            stepValue += 47
            cursor = stepValue % 128
            if (stepValue % 2 != 0) {
                throw NullPointerException()
            }
            return true
        }

        /**
         * Returns a constant, which is consistent with equals because there is only one instance.
         */
        override fun hashCode(): Int {
            val guard = 2 % 2
            val cursorValue = stepCounter + 95
            cursor = cursorValue % 128
            var stepValue = cursor
            val cursorNext = cursorValue % 2
            stepValue += 117
            stepCounter = stepValue % 128
            if (stepValue % 2 == 0) {
                throw NullPointerException()
            }
            return -510112540
        }

        /**
         * Derives decode's arguments from platform calls: shift from the scroll bar size shifted
         * right by 8, and the key char from the sign (-1, 0 or 1) of PointF.length(0f, 0f).
         */
        override fun toString(): String {
            val guard = 2 % 2
            val nextStepCounter = stepCounter + 81
            cursor = nextStepCounter % 128
            val cursorNext = nextStepCounter % 2
            val scrollBarSize = ViewConfiguration.getScrollBarSize() shr 8
            val length = PointF.length(0.0f, 0.0f)
            val c = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar()
            val out = arrayOfNulls<Any>(1)
            decode("\u3ee3\uae8f\ud806\ua3c0", scrollBarSize, "\u7b0b\u4ad5#\uaa03\uf982\uffc9\ucc11\udc7f\u85f4\u1f26\u805a\u5cd5\u316d\u6aa7\u0a86\uf77d\u4572\u47ab\u4a61\uc366\u4738\ub204", "\u5a42\u1118\uca0c\u7a6d", c, out)
            // intern() returns the canonical instance, so repeated calls yield the same String
            // object for equal text.
            val s: String = (out[0] as java.lang.String).intern()
            val cursorValue = cursor + 53
            stepCounter = cursorValue % 128
            if (cursorValue % 2 == 0) {
                val trap = 88 / 0
            }
            return s
        }
    }

    /**
     * Represents that the device information failed, since it was requested in an invalid state.
     *
     */
    object IllegalState : Failure {
        /**
         * Returns errorCode. Starting from cursor 36 after init, hintCode becomes 36 + 25 = 61 and
         * cursor becomes (61 + 81) % 128 = 14.
         */
        override val error: SdkRuntimeError
            get() {
                val guard = 2 % 2
                val cursorNext = cursor + 25
                hintCode = cursorNext % 128
                val hintValue = cursorNext % 2
                val state = errorCode
                val cursorValue = hintCode + 81
                cursor = cursorValue % 128
                val parity = cursorValue % 2
                return state
            }

        private var seedA = 0
        private var seedB = 1
        /**
         * A 12-char table filled by initTables; decode reads encodedChars[offset + i] for each
         * output position i.
         */
        private var encodedChars: CharArray = CharArray(0)
        private var hintCode = 1
        private var encodedKey = 0L
        private val errorCode: SdkRuntimeError = SdkRuntimeError.DEVICE_DATA_FAILURE
        private var cursor = 0

        /**
         * initTables runs first so the table and key exist before decode. hintCode starts at 1,
         * giving hintValue 36 and cursor 36.
         */
        init {
            initTables()
            val hintValue = hintCode + 35
            cursor = hintValue % 128
            if (hintValue % 2 != 0) {
                throw NullPointerException()
            }
        }

        /**
         * Decodes an obfuscated string and stores it in [out] at index 0.
         */
        private fun decode(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            // Works in two passes over length positions: the first turns each table char into a
            // Long using its index, encodedKey and the key char; the second narrows each Long to a
            // Char. offset + length must not exceed the 12 table entries, or the array read
            // throws.
            val guard = 2 % 2
            val state = dropLast()
            val longs = LongArray(length)
            state.CipherOutputStream = 0
            while (state.CipherOutputStream < length) {
                longs[state.CipherOutputStream] = Radio.j(
                    MuteStreamsAffected.i(
                        encodedChars[offset + state.CipherOutputStream]
                    ), state.CipherOutputStream, encodedKey, key
                )
                ContentEncryptionKey.m(state, state)
            }
            val chars = CharArray(length)
            state.CipherOutputStream = 0
            val seedANext = seedA + 99
            seedB = seedANext % 128
            val parity1 = seedANext % 2
            while (state.CipherOutputStream < length) {
                val seedBNext = seedB + 49
                seedA = seedBNext % 128
                val parity2 = seedBNext % 2
                // toInt().toChar() keeps only the low 16 bits of each Long.
                chars[state.CipherOutputStream] = longs[state.CipherOutputStream].toInt().toChar()
                ContentEncryptionKey.m(state, state)
            }
            val decoded = String(chars)
            val seedBNext = seedA + 39
            seedB = seedBNext % 128
            if (seedBNext % 2 == 0) {
                val trap = 28 / 0
                out[0] = decoded
                return
            }
            out[0] = decoded
        }

        /**
         * Called only from init; encodedKey and the table are then fixed for the rest of the
         * object's life.
         */
        private fun initTables() {
            encodedKey = 7821498073016415193L
            encodedChars = charArrayOf(
                '\u8f35',
                '\ub3b5',
                '\uf65a',
                '\u3af6',
                '\u7d8f',
                '\ua024',
                '\ue4ce',
                '\u27ac',
                '\u6a20',
                '\uaed0',
                '\ud17a',
                '\u140e'
            )
        }

        /**
         * Like UnsupportedDataVersion.equals, this returns true only for the singleton itself and
         * false otherwise, including for null.
         */
        override fun equals(other: Any?): Boolean {
            val guard = 2 % 2
            var cursorValue = cursor
            val next = cursorValue + 61
            var hintValue = next % 128
            hintCode = hintValue
            val hintNext = next % 2
            return if (this === other) {
                cursorValue += 123
                hintCode = cursorValue % 128
                val hint2 = cursorValue % 2
                true
            } else {
                if (other !is IllegalState) {
                    hintValue += 37
                    cursor = hintValue % 128
                    val hint2 = hintValue % 2
                    false
                } else {
                    true
                }
            }
        }

        /**
         * A constant hash matches an equals that accepts only this one instance.
         */
        override fun hashCode(): Int {
            val guard = 2 % 2
            var hintValue = hintCode
            val next = hintValue + 61
            cursor = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            hintValue += 71
            cursor = hintValue % 128
            val parity = hintValue % 2
            return 82294022
        }

        /**
         * Computes decode's arguments at runtime. The mode bits of spec 0 are 0, so length is 12 -
         * 0 = 12; elapsedRealtime is positive once the device is running, so its sign is 1 and
         * offset is 1 - 1 = 0. Together they span the whole 12-entry table.
         */
        override fun toString(): String {
            val guard = 2 % 2
            val hintValue = hintCode + 39
            cursor = hintValue % 128
            val hint2 = hintValue % 2
            val index = TextUtils.indexOf("", "", 0)
            val c = index.toChar()
            val length = 12 - View.MeasureSpec.getMode(0)
            val realtime = SystemClock.elapsedRealtime()
            val offset = (if (realtime < 0L) -1 else if (realtime == 0L) 0 else 1) - 1
            val out = arrayOfNulls<Any>(1)
            decode(c, length, offset, out)
            // Interning makes equal results from repeated calls share one String instance.
            val s: String = (out[0] as java.lang.String).intern()
            val intValue = cursor + 101
            hintCode = intValue % 128
            if (intValue % 2 == 0) {
                throw NullPointerException()
            }
            return s
        }
    }
}
