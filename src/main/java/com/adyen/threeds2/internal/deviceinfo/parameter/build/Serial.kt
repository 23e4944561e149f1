package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.os.Build
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * Reports the hardware serial number (Build.getSerial()); the platform throws without the privileged phone-state permission.
 */
internal class Serial : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult
        get() = DeviceParameterResult.Success.StringValue(Build.getSerial())

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\uf1a0', '\uf793', '\uf3f7', '\uf800')).intern()

        /**
         * Moves the decoding loop to its next block.
         */
        @JvmStatic
        fun advanceBlock(state: atd.cipher.FeistelCipherState, next: atd.cipher.FeistelCipherState) {
            next.index = state.index + 2
        }

        /**
         * Moves the decoding loop to its next block.
         */
        @JvmStatic
        fun advanceBlock(state: atd.cipher.BlockCipherState, next: atd.cipher.BlockCipherState) {
            next.blockIndex = state.blockIndex + 2
        }

        /**
         * Moves the decoding loop to its next block.
         */
        @JvmStatic
        fun advanceBlock(state: security.cipher.CipherState, next: security.cipher.CipherState) {
            next.index = state.index + 2
        }

        /**
         * Moves the decoding loop to its next block.
         */
        @JvmStatic
        fun advanceFeistelCursor(state: atd.strings.FeistelState, next: atd.strings.FeistelState) {
            next.index = state.index + 2
        }
    }
}
