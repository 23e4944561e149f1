/*
 * Reports whether the Wi-Fi hardware supports the 5 GHz band, or null when the looked-up service
 * is not a WifiManager. The getter decodes a service name from a byte string through the
 * companion's char table, then queries is5GHzBandSupported. decode can read bytes, chars or ints,
 * and checks readBytes first, then readChars. Both flags start true, so bytes are used. The offset
 * and tableKey shape every table lookup.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.app.Application
import android.net.wifi.WifiManager
import android.text.TextUtils
import atd.decoder.TableDecodeState
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Locale
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.SysPropSettingVersion
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout

class FiveGhzBandWifiFeatureSupport(private val application: Application) : WifiFeatureSupport {
    override val isSupported: Boolean? get() {
        val i = 2 % 2
        val i1 = TextUtils.indexOf("", '0') + 128
        val os = arrayOfNulls<Any>(1)
        // Only the byte source is supplied; the int and char sources are null. The call therefore
        // depends on readBytes being true.
        decode(null, i1, null, "\u0082\u0083\u0082\u0081", os)
        val systemService = application.getSystemService((os[0] as String).intern())
        val manager: WifiManager?
        if (systemService !is WifiManager) {
            manager = null
        } else {
            val i2 = flowCounter + 43
            flowState = i2 % 128
            val i3 = i2 % 2
            manager = systemService
        }
        if (manager != null) {
            val i2 = flowCounter + 85
            flowState = i2 % 128
            val i3 = i2 % 2
            val b: Boolean = manager.is5GHzBandSupported()
            if (i3 == 0) {
                val i4 = 67 / 0
            }
            val i4 = flowState + 71
            flowCounter = i4 % 128
            if (i4 % 2 != 0) {
                val i5 = 58 / 0
            }
            return b
        }
        return null
    }

    companion object {
        // Counters driving the opaque branches of the string decoder and the members.
        private var decodeCounter = 0
        private var decodeState = 1
        private var flowCounter = 0
        private var readBytes = true
        private var tableKey = 1523419901
        private var readChars = true
        private var flowState = 1
        private var table: CharArray? = charArrayOf('\u8a6a', '\u8a64', '\u8a9b')

        // Decodes an obfuscated string literal and stores the result in os[0].
        private fun decode(encodedInts: IntArray?, offset: Int, encodedChars: String?, encodedBytes: String?, os: Array<Any?>) {
            val i1 = 2 % 2
            var i2 = decodeCounter
            val i3 = i2 + 57
            decodeState = i3 % 128
            val i4 = i3 % 2
            var bs: ByteArray? = null
            if (encodedBytes != null) {
                i2 += 41
                decodeState = i2 % 128
                val i5 = i2 % 2
                // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so the byte count
                // equals the string length.
                bs = encodedBytes.toByteArray(charset("ISO-8859-1"))
            }
            var cs: CharArray? = null
            if (encodedChars != null) {
                val i5 = decodeCounter + 23
                decodeState = i5 % 128
                if (i5 % 2 == 0) {
                    cs = encodedChars.toCharArray()
                    val i6 = 9 / 0
                } else {
                    cs = encodedChars.toCharArray()
                }
            }
            val state = TableDecodeState()
            // Each call maps the shared table into a fresh array. The companion's table itself is
            // never modified.
            var cs1 = table
            if (cs1 != null) {
                val length = cs1.size
                val cs2 = CharArray(length)
                var i5 = 0
                while (i5 < length) {
                    cs2[i5] = BluetoothDiscoverabilityTimeout.Companion.mapChar(cs1[i5])
                    i5++
                    val i6 = decodeState + 119
                    decodeCounter = i6 % 128
                    if (i6 % 2 != 0) {
                        val i7 = 2 / 4
                    }
                }
                cs1 = cs2
            }
            // d is subtracted from every character taken from the table.
            val d = Locale.Companion.deriveOffset(tableKey)
            if (readBytes) {
                state.length = bs!!.size
                val cs2 = CharArray(state.length)
                state.position = 0
                while (state.position < state.length) {
                    // Reversed indexing means the last byte produces the first output character.
                    cs2[state.position] = cs1!![bs!![state.length - 1 - state.position] + offset] - d
                    SysPropSettingVersion.Companion.advancePosition(state, state)
                }
                os[0] = String(cs2)
                // Returning here means the char and int paths are never reached while readBytes is
                // true.
                return
            }
            if (readChars) {
                state.length = cs!!.size
                val cs2 = CharArray(state.length)
                state.position = 0
                while (state.position < state.length) {
                    val i5 = decodeState + 105
                    decodeCounter = i5 % 128
                    if (i5 % 2 != 0) {
                        cs2[state.position] = (cs1!![cs!![state.length shr state.position].code ushr offset].code / d).toChar()
                    } else {
                        cs2[state.position] = cs1!![cs!![state.length - 1 - state.position].code - offset] - d
                    }
                    SysPropSettingVersion.Companion.advancePosition(state, state)
                }
                os[0] = String(cs2)
                return
            }
            // Reached only when both flags are false. In that case encodedInts must be non-null,
            // or the !! throws.
            state.length = encodedInts!!.size
            val cs2 = CharArray(state.length)
            state.position = 0
            while (state.position < state.length) {
                cs2[state.position] = cs1!![encodedInts[state.length - 1 - state.position] - offset] - d
                state.position++
            }
            os[0] = String(cs2)
        }
    }
}
