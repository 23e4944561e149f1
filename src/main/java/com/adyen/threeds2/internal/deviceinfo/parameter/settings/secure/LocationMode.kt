/*
 * Reports whether device location is switched on. Below Android P it reads a secure setting
 * through the injected Settings and returns the raw string; from P onward it asks the
 * LocationManager system service and returns a boolean. The setting and service names come from
 * the companion's decode, which shifts and keys each character and then can rotate and reverse the
 * buffer. Either branch that finds nothing ends in a NULL_OR_BLANK failure. The companion counters
 * are shared by every instance and every call.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import android.location.LocationManager
import android.media.AudioTrack
import android.os.Build
import android.util.TypedValue
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import atd.b.indexOfChild

import com.adyen.threeds2.internal.deviceinfo.DeviceDataResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsDeviceToApRttSupported

/**
 * The application is kept because the P-and-later path needs it to look up a system service, while
 * settings defaults to SecureSettings built from it.
 */
class LocationMode(
    private val application: Application,
    private val settings: Settings = SecureSettings(application)
) : DeviceParameter() {
    /**
     * This is a getter with no backing field, so each read queries the device again and nothing is
     * cached.
     */
    override val deviceParameterResult: DeviceParameterResult get() {
        val success: DeviceParameterResult.Success?
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Each float or long is turned into a sign of -1, 0 or 1, and that sign adjusts a base
            // argument to decode; a sign of 0 leaves 276 as the offset.
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val maxVolume = AudioTrack.getMaxVolume()
            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
            val value = settings.get(
                decode(
                    276 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                    13 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                    "",
                    true,
                    13 - packedPosition.compareTo(0L)
                )
            )
            // A missing setting leaves success null, which falls through to the NULL_OR_BLANK
            // failure at the end.
            if (value != null) {
                val next = flowState + 21
                flowCounter = next % 128
                // The setting is passed on as a string without any parsing, unlike the boolean
                // result of the newer path.
                success = DeviceParameterResult.Success.StringValue(value)
                if (next % 2 != 0) {
                    throw ArithmeticException("/ by zero")
                }
            } else {
                success = null
            }
        } else {
            val minVolume = AudioTrack.getMinVolume()
            val maxVolume = AudioTrack.getMaxVolume()
            // getSystemService can return null or an object of another type, and the check that
            // follows treats both as no manager.
            val systemService = application.getSystemService(
                decode(
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 278,
                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 6,
                    "",
                    true,
                    9 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
                )
            )
            val manager: LocationManager?
            if (systemService !is LocationManager) {
                flowCounter = (flowState + 25) % 128
                manager = null
            } else {
                val next = flowCounter + 105
                flowState = next % 128
                if (next % 2 == 0) {
                    throw NullPointerException()
                }
                manager = systemService
            }
            if (manager != null) {
                val next = flowState + 87
                flowCounter = next % 128
                if (next % 2 != 0) {
                    DeviceParameterResult.Success.BooleanValue(manager.isLocationEnabled)
                    throw NullPointerException()
                }
                success = DeviceParameterResult.Success.BooleanValue(manager.isLocationEnabled)
            } else {
                success = null
            }
        }
        // Both branches meet here, so a non-null success from either path is returned unchanged.
        if (success != null) {
            flowCounter = (flowState + 103) % 128
            val result: DeviceParameterResult = success
            val next = flowCounter + 3
            flowState = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return result
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        private var decodeState = 0
        private var decodeCounter = 1
        private var decodeKey = 0
        private var flowCounter = 0
        private var flowState = 1

        @JvmField
        val IDENTIFIER: String

        /**
         * initDecodeKey has to run before the first decode, because every character passes through
         * decodeKey.
         */
        init {
            initDecodeKey()
            val complexToFloat = TypedValue.complexToFloat(0)
            val complexToFloat1 = TypedValue.complexToFloat(0)
            IDENTIFIER = decode(
                226 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                2 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                "",
                false,
                (if (complexToFloat1 > 0.0f) 1 else if (complexToFloat1 == 0.0f) 0 else -1) + 4
            )
            flowState = (flowCounter + 111) % 128
        }

        // Decodes an obfuscated string constant: shifts each char, rotates and optionally reverses the result
        private fun decode(offset: Int, rotation: Int, encoded: String?, reverse: Boolean, length: Int): String {
            var chars: CharArray? = null
            if (encoded != null) {
                val next = decodeCounter + 71
                decodeState = next % 128
                chars = encoded.toCharArray()
                if (next % 2 != 0) {
                    throw ArithmeticException("/ by zero")
                }
            }
            val source = chars
            val child = indexOfChild()
            var result = CharArray(length)
            child.cancel = 0
            // The loop ends only when child.cancel reaches length, and nothing in this method
            // moves it except the G call at the end of each pass.
            while (child.cancel < length) {
                decodeState = (decodeCounter + 67) % 128
                child.CipherOutputStream = source!![child.cancel]
                // Each character is shifted up by offset and then mixed with decodeKey through D
                // before being stored back in place.
                result[child.cancel] = (child.CipherOutputStream.code + offset).toChar()
                val index = child.cancel
                result[index] = DeviceDataResult.Success.D(result[index], decodeKey)
                IsDeviceToApRttSupported.Companion.G(child, child)
            }
            // The buffer is rotated left by rotation, so "abcde" with rotation 2 becomes "cdeab":
            // copy[2..5) moves to the front and copy[0..2) goes to the tail. A rotation larger
            // than length would make arraycopy throw.
            if (rotation > 0) {
                child.dispatchDisplayHint = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - child.dispatchDisplayHint, child.dispatchDisplayHint)
                System.arraycopy(copy, child.dispatchDisplayHint, result, 0, length - child.dispatchDisplayHint)
            }
            // Reversal runs after rotation, so "cdeab" is returned as "baedc".
            if (reverse) {
                decodeCounter = (decodeState + 53) % 128
                val reversed = CharArray(length)
                child.cancel = 0
                decodeCounter = (decodeState + 15) % 128
                while (child.cancel < length) {
                    val next = decodeCounter + 85
                    decodeState = next % 128
                    if (next % 2 != 0) {
                        reversed[child.cancel] = result[(length / child.cancel) ushr 1]
                    } else {
                        reversed[child.cancel] = result[length - child.cancel - 1]
                    }
                    IsDeviceToApRttSupported.Companion.G(child, child)
                }
                result = reversed
            }
            val decoded = String(result)
            decodeCounter = (decodeState + 31) % 128
            return decoded
        }

        /**
         * The key is a fixed constant, so every decode reads the same value once this has run.
         */
        internal fun initDecodeKey() {
            decodeKey = 139004053
        }
    }
}
