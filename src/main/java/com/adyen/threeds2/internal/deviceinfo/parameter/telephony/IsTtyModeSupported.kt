/*
 * Reports whether the device supports a teletypewriter. Below Android P it reads the flag from the
 * telephony manager. From P on it first requires one of two phone-state permissions and then asks
 * the TelecomManager, whose service name is built at run time by decode. A missing permission
 * returns MISSING_PERMISSION early, and a null answer from either path becomes NULL_OR_BLANK. The
 * companion's decode also builds IDENTIFIER at class load, producing each character as the
 * previous character plus a masked table value.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Build
import android.os.SystemClock
import android.telecom.TelecomManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import atd.decoding.ByteDecodeState
import com.adyen.threeds2.internal.api.Request
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.AndroidId
import com.adyen.threeds2.internal.jose.jwk.JsonWebKey

/**
 * Whether the device supports a teletypewriter device.
 *
 * Returns true if a teletypewriter hardware is supported.
 *
 * **Note**: From Android P on this is read through the telecom service and requires the
 * `READ_PHONE_STATE` or `READ_PRIVILEGED_PHONE_STATE` permission.
 */
class IsTtyModeSupported(
    private val application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) : TelephonyDeviceParameter(application, permissionChecker) {

    override val deviceParameterResult: DeviceParameterResult get() {

        // The SDK check comes first, so devices below P never need the permissions.
        val isTtyModeSupported: Boolean? = when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.P -> getTelephonyManager()?.isTtyModeSupported
            hasPermissions() -> {
                // Each argument folds a platform call into a sign (-1, 0 or 1) or a small value
                // and combines it with a constant. The resulting keys stay within narrow,
                // predictable ranges.
                val serviceName = decode(
                    View.MeasureSpec.makeMeasureSpec(0, 0) + 6,
                    AudioTrack.getMinVolume().let { if (it > 0f) 1 else if (it == 0f) 0 else -1 }.toByte(),
                    50113696 - ViewConfiguration.getScrollFriction().let { if (it > 0f) 1 else if (it == 0f) 0 else -1 },
                    532413070 - View.getDefaultSize(0, 0),
                    KeyEvent.normalizeMetaState(0).toShort(),
                ).intern()
                // The safe cast yields null if the service is absent or is not a TelecomManager,
                // and that null ends as NULL_OR_BLANK.
                checkTtySupported(application.getSystemService(serviceName) as? TelecomManager)
            }
            else -> return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
        }

        return if (isTtyModeSupported != null) {
            DeviceParameterResult.Success.BooleanValue(isTtyModeSupported)
        } else {
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }
    }

    private fun checkTtySupported(telecomManager: TelecomManager?) = telecomManager?.isTtySupported

    /**
     * Either permission is enough on its own.
     */
    private fun hasPermissions() = isReadPhoneStatePermissionGranted() || isReadPrivilegedPhoneStatePermissionGranted()

    public companion object {

        private const val XOR_KEY = 0x22a72a72832e1589L
        private const val INDEX_SEED = 2116896488
        private const val OUTPUT_SEED = 1667895407
        private const val LENGTH_SEED = -2094131832
        // decode takes its byte path whenever byteTable is non-null.
        private val byteTable: ByteArray? = byteArrayOf(119, -123, 119, 112, -114, 120, -118, -117, 102, -119, -119)
        private val shortTable: ShortArray? = null

        @JvmField
        public val IDENTIFIER: String = decode(
            AudioTrack.getMaxVolume().let { if (it > 0f) 1 else if (it == 0f) 0 else -1 } + 2,
            Drawable.resolveOpacity(0, 0).toByte(),
            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 50113701,
            532413020 - SystemClock.currentThreadTimeMillis().let { if (it < -1L) -1 else if (it == -1L) 0 else 1 },
            (ViewConfiguration.getPressedStateDuration() shr 16).toShort(),
        ).intern()

        // Rebuilds an obfuscated string; each character is derived from the previous one and the next table entry.
        private fun decode(lengthKey: Int, mask: Byte, startKey: Int, outputKey: Int, delta: Short): String {
            val state = ByteDecodeState()
            val builder = StringBuilder()
            // mixKeys derives the length from the key. A result of -1 means the length has to be
            // read from the table instead.
            var length = AndroidId.Companion.mixKeys(lengthKey, LENGTH_SEED)
            // This flag also shifts the start position by one in the position calculation below.
            val lengthMissing = if (length == -1) 1 else 0
            if (lengthMissing != 0) {
                val source = byteTable
                val mapped = if (source != null) {
                    ByteArray(source.size) { Request.Builder.mapTableByte(source[it]) }
                } else {
                    null
                }
                // Only the low 32 bits of XOR_KEY affect each value, and the final toByte keeps
                // just 8 bits. The length therefore lies between -128 and 127.
                length = if (mapped != null) {
                    ((byteTable!![AndroidId.Companion.mixKeys(startKey, INDEX_SEED)].toLong() xor XOR_KEY).toInt().toByte() +
                        (LENGTH_SEED.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    ((shortTable!![(INDEX_SEED.toLong() xor XOR_KEY).toInt() + startKey].toLong() xor XOR_KEY).toInt().toShort() +
                        (LENGTH_SEED.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less returns an empty string.
            if (length > 0) {
                // Reading starts at this position and moves down by one per character, so the
                // table is consumed backwards.
                state.position = startKey + length - 2 + (INDEX_SEED.toLong() xor XOR_KEY).toInt() + lengthMissing
                (JsonWebKey.startOutput(state, outputKey, OUTPUT_SEED, builder) as StringBuilder).append(state.current)
                // The first character seeds previous, because every later character is an offset
                // from the one before it.
                state.previous = state.current
                val source = byteTable
                val xored = if (source != null) {
                    ByteArray(source.size) { (source[it].toLong() xor XOR_KEY).toInt().toByte() }
                } else {
                    null
                }
                val useBytes = xored != null
                state.count = 1
                while (state.count < length) {
                    if (useBytes) {
                        val value = (byteTable!![state.position--].toLong() xor XOR_KEY).toInt().toByte()
                        // The new code is the previous code plus ((value + delta) as a byte, XOR
                        // mask). For example, previous 'A' (65) with value + delta = 3 and mask 0
                        // gives 'D' (68). Because toByte wraps, a sum of 200 becomes -56, which
                        // lets a character fall below the previous one.
                        state.current = (state.previous.code + ((value + delta).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (shortTable!![state.position--].toLong() xor XOR_KEY).toInt().toShort()
                        state.current = (state.previous.code + ((value + delta).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    // count starts at 1 because the first character was already appended before
                    // the loop.
                    state.count++
                }
            }
            return builder.toString()
        }
    }
}
