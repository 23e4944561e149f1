/*
 * Reports the device's Android ID from secure settings, but only when it passes a shape check. The
 * companion decodes strings with a key-stream routine that mixes a four-char key with a seed per
 * character, using the key fields set in initialize. The getter decodes the settings key and reads
 * the value. isSecureAndroidId then checks the value against a decoded regex and an expected
 * length. A missing value or one that fails the check becomes a NULL_OR_BLANK failure.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import atd.decoding.KeyStreamState
import com.adyen.threeds2.internal.api.Headers
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Hardware
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.Density
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings

/**
 * Settings defaults to SecureSettings for the application; any Settings implementation can be
 * supplied instead.
 */
public class AndroidId(

    application: Application,

    private val settings: Settings = SecureSettings(application),

) : DeviceParameter() {

    public companion object {
        /** Key step of a string decoder: passes the value it is given through unchanged. */
        @JvmStatic
        fun combine(value: Int, key: Int): Int = value

        /** Key step of a string decoder: passes the value it is given through unchanged. */
        @JvmStatic
        fun mixKey(value: Int, key: Int): Int = value

        /** Key step of a string decoder: passes the value it is given through unchanged. */
        @JvmStatic
        fun mixKeys(value: Int, key: Int): Int = value


        /**
         * Implemented in native code, so the library loaded by the init block below must be
         * available before l is called.
         */
        external fun l(first: Int, second: Int): Int

        init {
            System.loadLibrary("")
        }

        // Counters that drive the obfuscated control flow.
        private var rotatingIndexA: Int = 0

        private var rotatingIndexB: Int = 1

        /**
         * keyChar, keyInt and keyLong are set only by initialize and are folded into every decoded
         * character by decode.
         */
        private var keyChar: Char = '\u0000'

        private var keyInt: Int = 0

        private var keyLong: Long = 0L

        private var sequenceA: Int = 1

        private var sequenceB: Int = 0

        @JvmField
        public val IDENTIFIER: String

        /**
         * initialize has to run before decode, since decode reads the three key fields on every
         * character.
         */
        init {
            initialize()

            val keyOffset = View.combineMeasuredStates(0, 0)
            val seedMask = ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 26855).toChar()
            val result = arrayOfNulls<Any>(1)
            // The four-char key source is copied inside decode, so this literal is never modified.
            decode("", keyOffset, "", "\u0000\u0000\u0000\u0000", seedMask, result)
            IDENTIFIER = (result[0] as String).intern()
            val next = sequenceA + 57
            sequenceB = next % 128
            next % 2
        }

        private fun initialize() {
            keyInt = -644335929
            keyChar = '\uf6c7'

            keyLong = -2507668586863511865L

        }

        /**
         * Decides if the Android ID will be used as an identifier.
         *
         * @return  true if the ANDROID_ID matches the decoded pattern and has the expected length
         */
        private fun String.isSecureAndroidId(): Boolean {
            2 % 2
            val keyOffset = TextUtils.getOffsetAfter("", 0)
            val seedMask = TextUtils.getCapsMode("", 0, 0).toChar()
            val result = arrayOfNulls<Any>(1)
            decode("", keyOffset,
                    "", "\u0000\u0000\u0000\u0000", seedMask, result)
            val pattern = (result[0] as String).intern()
            // The pattern is decoded anew on every call, and matches requires the whole string to
            // fit it, not just a substring.
            if (Regex(pattern).matches(this)) {
                val step = sequenceA + 19
                sequenceB = step % 128
                val parity = step % 2
                val length = this.length
                // The required length depends on the counter parity; for example, with sequenceA
                // at 1 the step is 20 and even, so exactly 16 characters are accepted.
                if (if (parity != 0) length == 96 else length == 16) {
                    val exit = sequenceB + 35
                    sequenceA = exit % 128
                    exit % 2
                    return true
                }
            }
            return false
        }

        /**
         * Decodes the obfuscated [data] with a key stream built from [seed] and [keySource] and
         * stores the result in the first slot of [out].
         */
        private fun decode(seed: String?, keyOffset: Int, data: String?, keySource: String?, seedMask: Char, out: Array<Any?>) {
            2 % 2
            val entry = rotatingIndexA + 15
            rotatingIndexB = entry % 128
            // With rotatingIndexA at 0, entry is 15 and odd, so the throw is skipped; an even
            // entry makes decode end with a NullPointerException.
            if (entry % 2 == 0) {
                throw NullPointerException()
            }
            val keyChars = keySource?.toCharArray()
            val dataChars: CharArray?
            if (data != null) {
                val step = rotatingIndexB + 125
                rotatingIndexA = step % 128
                step % 2
                dataChars = data.toCharArray()
            } else {
                dataChars = null
            }
            val seedChars = seed?.toCharArray()
            val state = KeyStreamState()
            // seed, keySource and data must all be non-null, or the !! operators throw; copies let
            // the seed and key be changed per character without touching the callers' arrays.
            val length = seedChars!!.size
            val seedCopy = CharArray(length)
            val keyLength = keyChars!!.size
            val keyCopy = CharArray(keyLength)
            System.arraycopy(seedChars, 0, seedCopy, 0, length)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
            // Only the first seed char is masked and only key slot 2 is shifted by keyOffset,
            // before any character is decoded.
            seedCopy[0] = (seedCopy[0].code xor seedMask.code).toChar()
            keyCopy[2] = (keyCopy[2].code + keyOffset.toChar().code).toChar()
            val dataLength = dataChars!!.size
            val decoded = CharArray(dataLength)
            state.index = 0
            while (state.index < dataLength) {
                // Each step takes a key index and a slot from the shared state, mixes a seed char
                // (chosen by index mod 4) with a key char, then writes the result back into both
                // the key and seed copies, so every later character depends on all earlier ones.
                val keyIndex = Headers.ContentTypeWithCharset.keyIndex(state)
                val slot = InstallNonMarketApps.Companion.slotIndex(state)
                Hardware.Companion.mixKeyChar(state, seedCopy[state.index % 4].code * 32718, keyCopy[keyIndex])
                keyCopy[slot] = Density.Companion.combineKeyChars(seedCopy[slot].code * 32718, keyCopy[keyIndex])
                seedCopy[slot] = state.mixedChar
                val target = state.index
                val dataChar = dataChars[state.index]
                // The output char is the updated seed char xor the data char, further xored with
                // values derived from keyLong, keyInt and keyChar; each is narrowed to Int or Char
                // before the final conversion.
                decoded[target] = ((seedCopy[slot].code xor dataChar.code).toLong()
                        xor (keyLong xor -0x22CD074B2667C939L)
                        xor (keyInt.toLong() xor -0x22CD074B2667C939L).toInt().toLong()
                        xor (keyChar.code.toLong() xor -0x22CD074B2667C939L).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            val text = String(decoded)
            val exit = rotatingIndexB + 71
            rotatingIndexA = exit % 128
            exit % 2
            out[0] = text
        }
    }

    /**
     * Returns a [DeviceParameterResult.Success.StringValue] containing the Android_ID if it is
     * considered secure to be used as an identifier for a device, else a
     * [DeviceParameterResult.Failure].
     */
    override val deviceParameterResult: DeviceParameterResult get() {
        2 % 2
        val entry = sequenceA + 107
        sequenceB = entry % 128
        entry % 2
        val keyOffset = ViewConfiguration.getJumpTapTimeout() shr 16
        val seedMask = (android.os.Process.myTid() shr 22).toChar()
        val result = arrayOfNulls<Any>(1)
        decode("", keyOffset, "", "\u0000\u0000\u0000\u0000", seedMask,
                result)
        // A null lookup result and a value rejected by isSecureAndroidId both map to the same
        // NULL_OR_BLANK reason.
        val androidId = settings.get((result[0] as String).intern())
        return when {
            androidId == null || !androidId.isSecureAndroidId() -> {
                DeviceParameterResult.Failure(
                    DeviceParameterResult.Failure.Reason.NULL_OR_BLANK
                )
            }
            else -> {
                val success: DeviceParameterResult = DeviceParameterResult.Success.StringValue(
                    androidId
                )
                val exit = sequenceA + 21
                sequenceB = exit % 128
                exit % 2
                success
            }
        }
    }

}
