/*
 * Reports the BSSID of the current Wi-Fi connection as a device parameter. deviceParameterResult
 * first checks the Wi-Fi state permission from WifiDeviceParameter. It then walks from wifiManager
 * to its connection info to the BSSID, and returns a StringValue only when all three are present.
 * Otherwise it returns MISSING_PERMISSION or NULL_OR_BLANK. The companion has initDecodeKeys fill
 * its keys and byte table before decoding IDENTIFIER, because decode reads every one of those
 * fields.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.app.Application
import android.graphics.PointF
import android.view.View
import android.view.ViewConfiguration
import atd.decoder.ByteDecodeState
import com.adyen.threeds2.internal.api.Request
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.AndroidId
import com.adyen.threeds2.internal.jose.jwk.JsonWebKey

/**
 * When no checker is passed, the default is a DefaultPermissionChecker built from the same
 * Application.
 */
class Bssid(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) : WifiDeviceParameter(application, permissionChecker) {
    override val deviceParameterResult: DeviceParameterResult get() {
        val i = 2 % 2
        // Permission is checked before WifiManager is touched, so a denied permission yields
        // MISSING_PERMISSION rather than NULL_OR_BLANK.
        if (!isWifiStatePermissionGranted) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
        }
        // Copying the property into a local lets the null check smart-cast it for the calls that
        // follow.
        val wifiManager = this.wifiManager
        if (wifiManager != null) {
            val connectionInfo = wifiManager.getConnectionInfo()
            if (connectionInfo != null) {
                val i1 = flowCounter + 47
                flowState = i1 % 128
                if (i1 % 2 == 0) {
                    connectionInfo.getBSSID()
                    throw NullPointerException()
                }
                val bssid = connectionInfo.getBSSID()
                // A non-null BSSID is wrapped unchanged. A null one falls through to the
                // NULL_OR_BLANK failure at the end.
                if (bssid != null) {
                    val i2 = flowState + 39
                    flowCounter = i2 % 128
                    val i3 = i2 % 2
                    val value = DeviceParameterResult.Success.StringValue(bssid)
                    if (i3 != 0) {
                        throw NullPointerException()
                    }
                    return value
                }
            }
        }
        // Reached when the manager, its connection info or the BSSID is null.
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        // Counters driving the opaque branches of the string decoder and the members.
        private var decodeCounter = 0
        private var decodeState = 1
        /**
         * decode reads from encodedBytes whenever it is set, and reads from encodedShorts only
         * when encodedBytes is null.
         */
        private var encodedShorts: ShortArray? = null
        private var encodedBytes: ByteArray? = null
        private var charKey = 0
        private var offsetKey = 0
        private var lengthKey = 0
        private var flowCounter = 0

        @JvmField
        val IDENTIFIER: String

        private var flowState = 1

        init {
            // offsetKey, charKey, lengthKey and encodedBytes must hold their values before decode
            // reads them.
            initDecodeKeys()
            // decode uses these values as the length seed (i), the xor mask (b), the start
            // position (i1), the startDecode argument (i2) and the addend (s). Each is formed by
            // offsetting a constant with a framework call.
            val i = -93 - (ViewConfiguration.getPressedStateDuration() shr 16)
            val b = (108 - View.combineMeasuredStates(0, 0)).toByte()
            val i1 = -390297769 - View.MeasureSpec.getMode(0)
            val length = PointF.length(0.0f, 0.0f)
            // The comparison maps the length's sign to -1, 0 or 1. For the zero vector,
            // PointF.length is 0.0f, so it adds 0 to the constant.
            val i2 = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 1852804564
            val s = ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 48).toShort()
            val os = arrayOfNulls<Any>(1)
            decode(i, b, i1, i2, s, os)
            IDENTIFIER = (os[0] as String).intern()
            val i3 = flowCounter + 109
            flowState = i3 % 128
            val i4 = i3 % 2
        }

        // Decodes an obfuscated string literal and stores the result in os[0].
        private fun decode(i: Int, b: Byte, i1: Int, i2: Int, s: Short, os: Array<Any?>) {
            val i3 = 2 % 2
            val content = ByteDecodeState()
            val builder = StringBuilder()
            // l is the number of characters to produce. A value of -1 acts as a sentinel meaning
            // the real length must be read from the encoded table.
            var l = AndroidId.Companion.mixKey(i, lengthKey)
            val i4: Int
            if (l == -1) {
                i4 = 1
            } else {
                val i5 = decodeCounter + 81
                decodeState = i5 % 128
                val i6 = i5 % 2
                i4 = 0
            }
            // True only when i4 is 1, which means mixKey returned the -1 sentinel.
            if ((i4 xor 1) != 1) {
                // The transformed copy only decides whether the byte or the short branch runs. The
                // length itself is read from the raw encodedBytes.
                var cipher = encodedBytes
                if (cipher != null) {
                    val length = cipher.size
                    val bs = ByteArray(length)
                    for (i5 in 0 until length) {
                        val i6 = decodeCounter + 125
                        decodeState = i6 % 128
                        val i7 = i6 % 2
                        bs[i5] = Request.Builder.transformByte(cipher[i5])
                    }
                    cipher = bs
                }
                if (cipher != null) {
                    val i5 = decodeCounter + 103
                    decodeState = i5 % 128
                    // The length entry at index mixKey(i1, offsetKey) is xored with the constant,
                    // narrowed to a byte and combined with lengthKey. The final toByte keeps l
                    // within -128..127.
                    l = (if (i5 % 2 == 0) {
                        (encodedBytes!![AndroidId.Companion.mixKey(i1, offsetKey)].toLong() xor 0x22a72a72832e1589L)
                            .toInt().toByte() - (lengthKey.toLong() or 0x22a72a72832e1589L).toInt()
                    } else {
                        (encodedBytes!![AndroidId.Companion.mixKey(i1, offsetKey)].toLong() xor 0x22a72a72832e1589L)
                            .toInt().toByte() + (lengthKey.toLong() xor 0x22a72a72832e1589L).toInt()
                    }).toByte().toInt()
                } else {
                    l = ((encodedShorts!![(offsetKey.toLong() xor 0x22a72a72832e1589L).toInt() + i1].toLong()
                        xor 0x22a72a72832e1589L).toInt().toShort() + (lengthKey.toLong() xor 0x22a72a72832e1589L).toInt())
                        .toShort().toInt()
                }
            }
            // When l is zero or negative, nothing is appended and os[0] receives an empty string.
            if (l > 0) {
                val i5 = decodeState + 19
                decodeCounter = i5 % 128
                val i6 = i5 % 2
                // position starts at the end of the run and the loop moves it down with
                // position--, so encoded elements are consumed in reverse order.
                content.position = i1 + l - 2 + (offsetKey.toLong() xor 0x22a72a72832e1589L).toInt() + i4
                (JsonWebKey.startDecode(content, i2, charKey, builder) as StringBuilder).append(content.current)
                content.previous = content.current
                var cipher = encodedBytes
                if (cipher != null) {
                    val length = cipher.size
                    val bs = ByteArray(length)
                    for (i7 in 0 until length) {
                        bs[i7] = (cipher[i7].toLong() xor 0x22a72a72832e1589L).toInt().toByte()
                    }
                    cipher = bs
                }
                val i7: Int
                // i7 records the source for the loop: 1 means read bytes, 0 means read shorts.
                if (cipher != null) {
                    val i8 = decodeState + 61
                    decodeCounter = i8 % 128
                    val i9 = i8 % 2
                    i7 = 1
                } else {
                    i7 = 0
                }
                content.count = 1
                // Each character is the previous character's code plus ((element + s) narrowed,
                // xor b). For example, a previous 'A' (65) with a term of 2 gives 'C' (67). Every
                // output therefore depends on all earlier ones.
                while (content.count < l) {
                    val i8 = decodeState + 111
                    var i9 = i8 % 128
                    decodeCounter = i9
                    val i10 = i8 % 2
                    if (i7 != 1) {
                        val s1 = (encodedShorts!![content.position--].toLong() xor 0x22a72a72832e1589L).toInt().toShort()
                        content.current = (content.previous.code + ((s1 + s).toShort().toInt() xor b.toInt())).toChar()
                    } else {
                        i9 += 71
                        decodeState = i9 % 128
                        val i11 = i9 % 2
                        val b1 = (encodedBytes!![content.position--].toLong() xor 0x22a72a72832e1589L).toInt().toByte()
                        content.current = (content.previous.code + ((b1 + s).toByte().toInt() xor b.toInt())).toChar()
                    }
                    builder.append(content.current)
                    content.previous = content.current
                    content.count++
                }
            }
            // The assembled text is returned through os[0].
            os[0] = builder.toString()
        }

        private fun initDecodeKeys() {
            offsetKey = -1804767968
            charKey = 314468324
            encodedBytes = byteArrayOf(33, -78, -73, -38)
            lengthKey = -2094131755
        }
    }
}
