/*
 * Reports whether the device supports Wi-Fi round-trip-time ranging to an access point, or null
 * when no WifiManager is available. isSupported decodes a system-service name from the companion's
 * encodedChars, using a key, count and start offset computed on the spot. It looks that service up
 * on the Application and asks isDeviceToApRttSupported only when the result is a WifiManager.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.app.Application
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import atd.decoder.IndexState
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Radio
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.MuteStreamsAffected
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey

class DeviceToApRttWifiFeatureSupport(private val application: Application) : WifiFeatureSupport {
    override val isSupported: Boolean? get() {
        val i = 2 % 2
        val i1 = flowCounter + 67
        flowState = i1 % 128
        val i2 = i1 % 2
        // c is the character key, i3 the number of characters to decode and size the start offset
        // into encodedChars.
        val c = (3050 - KeyEvent.normalizeMetaState(0)).toChar()
        val i3 = 3 - TextUtils.indexOf("", '0', 0, 0)
        val size = View.MeasureSpec.getSize(0)
        val os = arrayOfNulls<Any>(1)
        decode(c, i3, size, os)
        val systemService = application.getSystemService((os[0] as String).intern())
        // A null result, or any service that is not a WifiManager, is treated as unavailable.
        val manager: WifiManager? = if (systemService is WifiManager) systemService else null
        if (manager != null) {
            val b: Boolean = manager.isDeviceToApRttSupported()
            val i4 = flowState + 3
            flowCounter = i4 % 128
            if (i4 % 2 != 0) {
                val i5 = 64 / 0
            }
            return b
        }
        val i4 = flowState + 11
        flowCounter = i4 % 128
        if (i4 % 2 != 0) {
            throw NullPointerException()
        }
        // null means the capability is unknown, which is distinct from an answer of false.
        return null
    }

    companion object {
        // Counters driving the opaque branches of the string decoder and the members.
        private var decodeCounter = 0
        private var decodeState = 1
        private var flowCounter = 0
        private var flowState = 1
        private var elementKey = 1175764627671109851L
        private var encodedChars = charArrayOf('\u84e1', '\u5b58', '\u3bbe', '\u1a0a')

        // Decodes an obfuscated string literal and stores the result in os[0].
        private fun decode(c: Char, i: Int, i1: Int, os: Array<Any?>) {
            val i2 = 2 % 2
            val state = IndexState()
            val ls = LongArray(i)
            state.index = 0
            // Each slot reads encodedChars[i1 + index], maps it, then mixes it with the index,
            // elementKey and c. i1 + i must therefore not exceed the table's four entries.
            while (state.index < i) {
                val i3 = decodeCounter + 105
                decodeState = i3 % 128
                val i4 = i3 % 2
                ls[state.index] = Radio.Companion.mixElement(
                    MuteStreamsAffected.Companion.mapChar(encodedChars[i1 + state.index]),
                    state.index, elementKey, c
                )
                ContentEncryptionKey.advanceIndex(state, state)
            }
            val cs = CharArray(i)
            state.index = 0
            val i3 = decodeCounter + 71
            decodeState = i3 % 128
            val i4 = i3 % 2
            while (state.index < i) {
                val i5 = decodeState + 105
                decodeCounter = i5 % 128
                val i6 = i5 % 2
                // Only the low 16 bits of each mixed long survive the conversion to a char.
                cs[state.index] = ls[state.index].toInt().toChar()
                ContentEncryptionKey.advanceIndex(state, state)
            }
            os[0] = String(cs)
        }
    }
}
