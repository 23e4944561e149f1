package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * Reports whether the Wi-Fi hardware supports device-to-access-point RTT.
 */
internal class IsDeviceToApRttSupported(
    application: Application,
    private val featureSupport: WifiFeatureSupport = DeviceToApRttWifiFeatureSupport(application)
) : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult
        get() {
            val supported = featureSupport.isSupported ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
            return DeviceParameterResult.Success.BooleanValue(supported)
        }

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\ue16a', '\ued92', '\ue494', '\uf7f3')).intern()

        /**
         * Moves the decoding loop to its next position.
         */
        @JvmStatic
        fun G(state: atd.b.indexOfChild, next: atd.b.indexOfChild) {
            next.cancel = state.cancel + 1
        }

        /**
         * Moves the decoding loop to its next position.
         */
        @JvmStatic
        fun advance(state: atd.cipher.ShiftState, next: atd.cipher.ShiftState) {
            next.index = state.index + 1
        }

        /**
         * Moves the decoding loop to its next position.
         */
        @JvmStatic
        fun advanceCipherIndex(state: atd.decoding.ShiftCipherState, next: atd.decoding.ShiftCipherState) {
            next.index = state.index + 1
        }

        /**
         * Moves the decoding loop to its next position.
         */
        @JvmStatic
        fun advanceCursor(state: atd.cursor.CharCursor, next: atd.cursor.CharCursor) {
            next.index = state.index + 1
        }

        /**
         * Moves the decoding loop to its next position.
         */
        @JvmStatic
        fun advanceIndex(state: atd.cipher.RotationCipherState, next: atd.cipher.RotationCipherState) {
            next.index = state.index + 1
        }

        /**
         * Moves the decoding loop to its next position.
         */
        @JvmStatic
        fun advanceIndex(state: atd.decoding.ShiftDecodeState, next: atd.decoding.ShiftDecodeState) {
            next.index = state.index + 1
        }

        /**
         * Moves the decoding loop to its next position.
         */
        @JvmStatic
        fun advanceIndex(state: atd.cipher.CharShiftState, next: atd.cipher.CharShiftState) {
            next.index = state.index + 1
        }

        /**
         * Moves the decoding loop to its next position.
         */
        @JvmStatic
        fun increment(state: atd.strings.ShiftCipherState, next: atd.strings.ShiftCipherState) {
            next.index = state.index + 1
        }
    }
}
