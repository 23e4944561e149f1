/*
 * Reports the SIM's country code as a string device parameter, accepting only two-character
 * values. It also decodes a constant IDENTIFIER from a four-character literal when the class
 * loads. The getter reads the inherited telephony manager, checks simCountryIso for null and
 * length, and returns either a StringValue or a NULL_OR_BLANK failure. decodeString uses the same
 * 16-round routine over character pairs as the carrier-name parameter, but with the key fields in
 * different roles. init must call initKeys first so the keys are set.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.graphics.Color
import android.telephony.TelephonyManager
import atd.decoding.BlockIndex
import com.adyen.threeds2.advanceBlock
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.util.feistelRound

class SimCountryIso(
    application: Application
) : TelephonyDeviceParameter(application) {

    override val deviceParameterResult: DeviceParameterResult get() {
        val i = 2 % 2
        val i1 = stateA + 7
        stateB = i1 % 128
        if (i1 % 2 == 0) {
            this.telephonyManager
            throw NullPointerException()
        }
        val telephonyManager: TelephonyManager? = this.telephonyManager
        if (telephonyManager != null) {
            var simCountryIso: String? = telephonyManager.simCountryIso
            if (simCountryIso != null) {
                // Any length other than 2 is cleared to null. For example, "us" passes, while ""
                // or "usa" fall through to the failure below, so empty values count as blank.
                if (simCountryIso.length != 2) {
                    val i2 = stateA + 5
                    stateB = i2 % 128
                    val i3 = i2 % 2
                    simCountryIso = null
                }
                // The value is checked again because the length test above may have set it to
                // null.
                if (simCountryIso != null) {
                    val value = DeviceParameterResult.Success.StringValue(simCountryIso)
                    val i2 = stateB + 45
                    stateA = i2 % 128
                    if (i2 % 2 != 0) {
                        throw NullPointerException()
                    }
                    return value
                }
            }
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        private var keyC = 0.toChar()
        private var keyD = 0.toChar()
        private var keyA = 0.toChar()
        private var keyB = 0.toChar()
        private var tempCounterA = 0
        private var tempCounterB = 1
        private var stateA = 0
        private var stateB = 0
        @JvmField
        val IDENTIFIER: String

        // Decodes an obfuscated string into result[0], keeping the first `length` chars.
        private fun decodeString(encoded: String, length: Int, result: Array<Any?>) {
            val i1 = 2 % 2
            val i2 = tempCounterA + 39
            tempCounterB = i2 % 128
            val i3 = i2 % 2
            val chars = encoded.toCharArray()
            val counter = BlockIndex()
            val decoded = CharArray(chars.size)
            counter.index = 0
            val block = CharArray(2)
            // Blocks are two characters wide and read index and index+1, so the encoded length
            // must be even.
            while (counter.index < chars.size) {
                block[0] = chars[counter.index]
                block[1] = chars[counter.index + 1]
                var sum = 58224
                var round = 0
                // The round order matches the other block decoder: block[1] is rebuilt from
                // block[0] with keyC and keyD, then block[0] from the new block[1] with keyB and
                // keyA. The sum falls from 58224 by 40503 each round.
                while (round < 16) {
                    val c = block[1]
                    val c1 = block[0]
                    val c2 = feistelRound(
                        c,
                        (c1.code + sum) xor
                            ((c1.code shl 4) + (keyC.code.toLong() xor 0xd03ebca401a9bc8euL.toLong()).toInt().toChar().code),
                        c1.code ushr 5,
                        keyD
                    )
                    block[1] = c2
                    block[0] = feistelRound(
                        block[0],
                        (c2.code + sum) xor
                            ((c2.code shl 4) + (keyB.code.toLong() xor 0xd03ebca401a9bc8euL.toLong()).toInt().toChar().code),
                        c2.code ushr 5,
                        keyA
                    )
                    sum -= 40503
                    round++
                    val i4 = tempCounterB + 117
                    tempCounterA = i4 % 128
                    if (i4 % 2 != 0) {
                        val i5 = 2 % 4
                    }
                }
                decoded[counter.index] = block[0]
                decoded[counter.index + 1] = block[1]
                advanceBlock(counter, counter)
            }
            // Only the first length characters are kept, and a length above the encoded length
            // would throw.
            result[0] = String(decoded, 0, length)
        }

        private fun initKeys() {
            keyC = '\u7fc2'
            keyD = '\u9a7a'
            keyA = '\u7060'
            keyB = '\u98b9'
        }

        init {
            stateB = 1
            initKeys()
            // Color.argb(0, 0, 0, 0) packs all-zero channels into 0, so length is 4, the full
            // encoded length.
            val i: Int = 4 - Color.argb(0, 0, 0, 0)
            val result = arrayOfNulls<Any>(1)
            decodeString("\uc21d\uc468\u62c4\u174c", i, result)

            // IDENTIFIER is interned so it shares the pooled instance of any equal string.
            IDENTIFIER = (result[0] as String).intern()

            val i3: Int = stateA + 51
            stateB = i3 % 128
            val i4 = i3 % 2
        }
    }
}
