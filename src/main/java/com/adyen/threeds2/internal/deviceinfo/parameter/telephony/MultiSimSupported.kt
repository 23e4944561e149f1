/*
 * Reports, on Android 10 (API 29) and later, the code from TelephonyManager.isMultiSimSupported as
 * an integer result. When the API level, the permissions or the telephony service rule the value
 * out, it returns a failure reason instead. getDeviceParameterResult runs its checks in a fixed
 * order and only then calls readMultiSimSupported. The companion builds IDENTIFIER once, at class
 * load, by passing a char sequence through decode. decode is a 16 round block routine over pairs
 * of chars, keyed by four char constants.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.graphics.Color
import android.os.Build
import android.telephony.TelephonyManager

import atd.strings.BlockCursor

import com.adyen.threeds2.advanceBlockCursor
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult.Failure.Reason.MISSING_PERMISSION
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult.Failure.Reason.NULL_OR_BLANK
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.util.teaMix

/**
 * Whether multiple SIM cards are supported.
 *
 * Only supported on API level 29 or higher.
 * Requires [android.Manifest.permission.READ_PHONE_STATE] or carrier privileges.
 * Returns the value of [TelephonyManager.isMultiSimSupported] when it lies between 0 and 2,
 * otherwise a [NULL_OR_BLANK] failure.
 */
internal class MultiSimSupported(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) : TelephonyDeviceParameter(application, permissionChecker) {

    override val deviceParameterResult: DeviceParameterResult get() {
        // The version check comes first, so the API 29 method is never reached on older devices,
        // and failing it returns before any permission lookup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return DeviceParameterResult.Failure(UNSUPPORTED_OR_DEPRECATED)
        }
        // Either the READ_PHONE_STATE grant or carrier privileges is enough, and
        // MISSING_PERMISSION is returned only when both are missing.
        if (!isReadPhoneStatePermissionGranted() && !appHasCarrierPrivileges()) {
            return DeviceParameterResult.Failure(MISSING_PERMISSION)
        }

        // A null TelephonyManager and a code outside 0..2 both end as NULL_OR_BLANK. The three
        // accepted values match the platform constants MULTISIM_ALLOWED (0),
        // MULTISIM_NOT_SUPPORTED_BY_HARDWARE (1) and MULTISIM_NOT_SUPPORTED_BY_CARRIER (2).
        return getTelephonyManager()?.let { telephonyManager ->
            readMultiSimSupported(telephonyManager)
                .takeIf { it in 0..2 }
                ?.let { DeviceParameterResult.Success.IntValue(it) }
        } ?: DeviceParameterResult.Failure(NULL_OR_BLANK)
    }

    private fun readMultiSimSupported(telephonyManager: TelephonyManager): Int {
        return telephonyManager.isMultiSimSupported()
    }

    companion object {
        private const val FIRST_HALF_MASK_KEY = '\uc609'
        private const val FIRST_HALF_KEY = '\uab1d'
        private const val SECOND_HALF_MASK_KEY = '\u2521'
        private const val SECOND_HALF_KEY = '\ud8b4'

        /**
         * Color.rgb(0, 0, 0) is 0xFF000000, which as an Int is -16777216, so the length argument
         * is -16777216 + 16777220 = 4 and all four decoded chars are kept.
         */
        @JvmField
        val IDENTIFIER: String = decode("\u664c\u8386\u0ce4\u7f4b", Color.rgb(0, 0, 0) + 16777220).intern()

        // Decodes an obfuscated string two characters at a time over 16 rounds.
        private fun decode(encoded: String, length: Int): String {
            val chars = encoded.toCharArray()
            val cursor = BlockCursor()
            val result = CharArray(chars.size)
            cursor.index = 0
            val block = CharArray(2)
            // Each pass reads chars[index] and chars[index + 1], so encoded must have an even
            // length. The cursor moves only through advanceBlockCursor, never inside this loop.
            while (cursor.index < chars.size) {
                block[0] = chars[cursor.index]
                block[1] = chars[cursor.index + 1]
                // sum starts at 58224 and drops by 40503 after each of the 16 rounds, ending at
                // 58224 - 16 * 40503 = -589824, well within Int range.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    // The right half is mixed first using the left half, then the left half is
                    // mixed using the new right half, so the two teaMix calls must keep this
                    // order.
                    val mixedRight = teaMix(
                        right,
                        (left.code + sum) xor ((left.code shl 4) +
                            (FIRST_HALF_MASK_KEY.code.toLong() xor 0xd03ebca401a9bc8eUL.toLong()).toInt().toChar().code),
                        left.code ushr 5,
                        FIRST_HALF_KEY
                    )
                    block[1] = mixedRight
                    block[0] = teaMix(
                        block[0],
                        (mixedRight.code + sum) xor ((mixedRight.code shl 4) +
                            (SECOND_HALF_MASK_KEY.code.toLong() xor 0xd03ebca401a9bc8eUL.toLong()).toInt().toChar().code),
                        mixedRight.code ushr 5,
                        SECOND_HALF_KEY
                    )
                    sum -= 40503
                }
                result[cursor.index] = block[0]
                result[cursor.index + 1] = block[1]
                advanceBlockCursor(cursor, cursor)
            }
            // The output is cut to length chars, so a length larger than the encoded size would
            // throw.
            return String(result, 0, length)
        }
    }
}
