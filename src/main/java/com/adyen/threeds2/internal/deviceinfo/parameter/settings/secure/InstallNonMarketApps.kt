package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import android.media.AudioTrack
import android.os.Build
import android.text.AndroidCharacter
import android.view.KeyEvent

import atd.b.isJavaIdentifierPart

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionRequestedChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.HapticFeedbackEnabled
import com.adyen.threeds2.internal.deviceinfo.parameter.webview.WebViewUserAgent

class InstallNonMarketApps(
    application: Application,
    private val packageManager: PackageManager = DefaultPackageManager(application),
    private val settings: Settings = SecureSettings(application),
    private val permissionChecker: PermissionChecker = PermissionRequestedChecker(application)
) : DeviceParameter() {
    override val deviceParameterResult: DeviceParameterResult get() {
        val flow = flowCounter + 39
        flowState = flow % 128
        if (if (flow % 2 == 0) Build.VERSION.SDK_INT < 125 else Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            flowState = (flowCounter + 113) % 128
            val value = settings.get(decode("", AndroidCharacter.getMirror('0').code + 17609))
            if (value != null) {
                val next = flowState + 73
                flowCounter = next % 128
                if (next % 2 != 0) {
                    value.toBooleanOrNull()
                    throw NullPointerException()
                }
                val enabled = value.toBooleanOrNull()
                if (enabled != null) {
                    return DeviceParameterResult.Success.BooleanValue(enabled)
                }
            }
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }
        if (permissionChecker.checkPermission(decode("", 61403 - (KeyEvent.getMaxKeyCode() shr 16)))) {
            val next = flowState + 93
            flowCounter = next % 128
            if (next % 2 != 0) {
                DeviceParameterResult.Success.BooleanValue(packageManager.canRequestPackageInstalls())
                throw NullPointerException()
            }
            return DeviceParameterResult.Success.BooleanValue(packageManager.canRequestPackageInstalls())
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
    }

    companion object {
        /** Slot step of a string decoder: the state's index within the four-char key tables. */
        @JvmStatic
        fun currentSlot(state: atd.decoding.KeyedCursor): Int = state.index % 4

        /** Slot step of a string decoder: the state's index within the four-char key tables. */
        @JvmStatic
        fun feedbackIndex(state: cipher.state.CipherState): Int = state.index % 4

        /** Slot step of a string decoder: the state's index within the four-char key tables. */
        @JvmStatic
        fun secondIndex(state: atd.cipher.KeyStreamState): Int = state.index % 4

        /** Slot step of a string decoder: the state's index within the four-char key tables. */
        @JvmStatic
        fun slotIndex(state: atd.decoding.KeyStreamState): Int = state.index % 4

        /** Slot step of a string decoder: the state's index within the four-char key tables. */
        @JvmStatic
        fun stateIndex(state: atd.b.DecodeCursor): Int = state.index % 4

        /** Slot step of a string decoder: the state's index within the four-char key tables. */
        @JvmStatic
        fun stateIndex(state: cipher.state.BlockCipherState): Int = state.index % 4

        /** Slot step of a string decoder: the state's index within the four-char key tables. */
        @JvmStatic
        fun stateSlot(state: atd.cursor.DensityCursor): Int = state.index % 4

        /** Slot step of a string decoder: the state's index within the four-char key tables. */
        @JvmStatic
        fun targetKeyIndex(state: stringdecoder.state.DecoderState): Int = state.index % 4

        /** Slot step of a string decoder: the state's index within the four-char key tables. */
        @JvmStatic
        fun writeIndex(state: cipher.state.CipherState): Int = state.index % 4

        private var decodeState = 0
        private var decodeCounter = 1
        private var flowCounter = 0
        private var decodeKey = 0L
        private var flowState = 1

        @JvmField
        val IDENTIFIER: String

        init {
            initDecodeKey()
            val maxVolume = AudioTrack.getMaxVolume()
            IDENTIFIER = decode("", (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 29598)
        }

        init {
            System.loadLibrary("")
        }

        init {
            val flow = flowCounter + 31
            flowState = flow % 128
            if (flow % 2 == 0) {
                throw NullPointerException()
            }
        }

        external fun v(x: Any): Int

        // Decodes an obfuscated string constant
        private fun decode(encoded: String?, key: Int): String {
            var chars: CharArray? = null
            if (encoded != null) {
                decodeState = (decodeCounter + 15) % 128
                chars = encoded.toCharArray()
            }
            val source = chars as CharArray
            val state = isJavaIdentifierPart()
            state.CipherOutputStream = key
            val length = source.size
            val mixed = LongArray(length)
            state.isCompatVectorFromResourcesEnabled = 0
            decodeState = (decodeCounter + 97) % 128
            while (state.isCompatVectorFromResourcesEnabled < source.size) {
                mixed[state.isCompatVectorFromResourcesEnabled] =
                    HapticFeedbackEnabled.Companion.p(source[state.isCompatVectorFromResourcesEnabled], state, state).toLong() xor
                        (decodeKey xor -0x2b81aef441039588L)
                WebViewUserAgent.Companion.s(state, state)
            }
            val result = CharArray(length)
            state.isCompatVectorFromResourcesEnabled = 0
            while (state.isCompatVectorFromResourcesEnabled < source.size) {
                result[state.isCompatVectorFromResourcesEnabled] = mixed[state.isCompatVectorFromResourcesEnabled].toInt().toChar()
                WebViewUserAgent.Companion.s(state, state)
            }
            return String(result)
        }

        internal fun initDecodeKey() {
            decodeKey = -8015871391307200852L
        }
    }
}
