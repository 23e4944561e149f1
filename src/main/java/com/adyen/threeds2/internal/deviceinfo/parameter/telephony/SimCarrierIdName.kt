/*
 * Reports the SIM carrier's name as a string device parameter. At class load, it decodes a
 * constant IDENTIFIER from a four-character literal using a 16-round routine over pairs of
 * characters. The getter needs API 28 or higher, a telephony manager and a non-null
 * simCarrierIdName, and any missing piece yields a failure result. The four key chars stay zero
 * until initKeys runs, so init calls it before decodeString. The computed length then decides how
 * many decoded characters are kept.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.media.AudioTrack
import android.os.Build
import android.telephony.TelephonyManager
import atd.decoding.BlockIndex
import com.adyen.threeds2.advanceBlock
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.util.feistelRound

class SimCarrierIdName(
    application: Application
) : TelephonyDeviceParameter(application) {

    override val deviceParameterResult: DeviceParameterResult get() {
        val i = 2 % 2
        if (Build.VERSION.SDK_INT < 28) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        }
        val telephonyManager: TelephonyManager? = this.telephonyManager
        if (telephonyManager != null) {
            val simCarrierIdName: CharSequence? = telephonyManager.simCarrierIdName
            // Only null is rejected here, so an empty name still becomes a StringValue of "".
            if (simCarrierIdName != null) {
                val i1 = stateA + 117
                stateB = i1 % 128
                val i2 = i1 % 2
                val string: String = simCarrierIdName.toString()
                val value = DeviceParameterResult.Success.StringValue(string)
                val i3 = stateB + 55
                stateA = i3 % 128
                if (i3 % 2 != 0) {
                    throw NullPointerException()
                }
                return value
            }
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        private var keyA = 0.toChar()
        private var keyB = 0.toChar()
        private var keyC = 0.toChar()
        private var keyD = 0.toChar()
        private var tempCounterA = 0
        private var tempCounterB = 1
        private var stateA = 0
        private var stateB = 0
        @JvmField
        val IDENTIFIER: String

        // Decodes an obfuscated string into result[0], keeping the first `length` chars.
        private fun decodeString(encoded: String, length: Int, result: Array<Any?>) {
            val i1 = 2 % 2
            val chars = encoded.toCharArray()
            val counter = BlockIndex()
            val decoded = CharArray(chars.size)
            counter.index = 0
            val block = CharArray(2)
            val i2 = tempCounterB + 61
            tempCounterA = i2 % 128
            val i3 = i2 % 2
            // Each step reads chars at index and index+1, so the encoded input must have even
            // length or the second read goes out of bounds.
            while (counter.index < chars.size) {
                val i4 = tempCounterB + 119
                tempCounterA = i4 % 128
                val i5 = i4 % 2
                block[0] = chars[counter.index]
                block[1] = chars[counter.index + 1]
                var sum = 58224
                // Each round first rebuilds block[1] from block[0], then rebuilds block[0] from
                // that new block[1], so swapping the two steps would change the result. keyA and
                // keyB feed the first step, and keyD and keyC feed the second.
                for (round in 0 until 16) {
                    val c = block[1]
                    val c1 = block[0]
                    val c2 = feistelRound(
                        c,
                        (c1.code + sum) xor
                            ((c1.code shl 4) + (keyA.code.toLong() xor 0xd03ebca401a9bc8euL.toLong()).toInt().toChar().code),
                        c1.code ushr 5,
                        keyB
                    )
                    block[1] = c2
                    block[0] = feistelRound(
                        block[0],
                        (c2.code + sum) xor
                            ((c2.code shl 4) + (keyD.code.toLong() xor 0xd03ebca401a9bc8euL.toLong()).toInt().toChar().code),
                        c2.code ushr 5,
                        keyC
                    )
                    // sum starts at 58224 and drops by 40503 per round, so round two uses 17721
                    // and round three uses -22782. Every round uses a different sum.
                    sum -= 40503
                }
                decoded[counter.index] = block[0]
                decoded[counter.index + 1] = block[1]
                advanceBlock(counter, counter)
            }
            // length must not exceed the encoded length, or String(decoded, 0, length) throws. A
            // smaller length drops the trailing chars.
            result[0] = String(decoded, 0, length)
        }

        private fun initKeys() {
            keyA = '\u1324'
            keyB = '\ub50c'
            keyC = '\u952b'
            keyD = '\ub389'
        }

        init {
            stateB = 1
            initKeys()
            val maxVolume = AudioTrack.getMaxVolume()
            // The sign of the maximum volume picks the length: a positive volume gives 5 - 1 = 4,
            // which is the full encoded length.
            val i = 5 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
            val result = arrayOfNulls<Any>(1)
            decodeString("\u9831\ufe7f\u40e4\ude78", i, result)
            IDENTIFIER = (result[0] as String).intern()
            val i5 = stateA + 37
            stateB = i5 % 128
            if (i5 % 2 == 0) {
                val i6 = 94 / 0
            }
        }
    }
}
