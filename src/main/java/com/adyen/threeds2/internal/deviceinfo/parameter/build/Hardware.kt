package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.os.Build
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * Reports Build.HARDWARE as a string device parameter.
 */
internal class Hardware : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult
        get() = DeviceParameterResult.Success.StringValue(Build.HARDWARE)

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\uf575', '\uf70f', '\ue1bc', '\uf4f8')).intern()

        /**
         * Keystream step of the hidden-string decoding; passes the key it is given through unchanged.
         */
        @JvmStatic
        fun mix(state: atd.cipher.KeyStreamState, seed: Int, key: Char) {
            state.output = key
        }

        /**
         * Keystream step of the hidden-string decoding; passes the key it is given through unchanged.
         */
        @JvmStatic
        fun mix(state: cipher.state.CipherState, seed: Int, key: Char) {
            state.current = key
        }

        /**
         * Keystream step of the hidden-string decoding; passes the key it is given through unchanged.
         */
        @JvmStatic
        fun mixKey(state: stringdecoder.state.DecoderState, seed: Int, key: Char) {
            state.value = key
        }

        /**
         * Keystream step of the hidden-string decoding; passes the key it is given through unchanged.
         */
        @JvmStatic
        fun mixKeyChar(state: atd.decoding.KeyStreamState, seed: Int, key: Char) {
            state.mixedChar = key
        }

        /**
         * Keystream step of the hidden-string decoding; passes the key it is given through unchanged.
         */
        @JvmStatic
        fun mixKeyStream(state: atd.decoding.KeyStreamState, seed: Int, key: Char) {
            state.value = key
        }

        /**
         * Keystream step of the hidden-string decoding; passes the key it is given through unchanged.
         */
        @JvmStatic
        fun mixState(state: cipher.state.CipherState, seed: Int, key: Char) {
            state.output = key
        }

        /**
         * Keystream step of the hidden-string decoding; passes the key it is given through unchanged.
         */
        @JvmStatic
        fun mixState(state: atd.cursor.DensityCursor, seed: Int, key: Int) {
            state.mixed = key.toChar()
        }

        /**
         * Keystream step of the hidden-string decoding; passes the key it is given through unchanged.
         */
        @JvmStatic
        fun mixState(state: atd.b.DecodeCursor, seed: Int, key: Char) {
            state.state = key
        }

        /**
         * Keystream step of the hidden-string decoding; passes the key it is given through unchanged.
         */
        @JvmStatic
        fun updateCarry(state: atd.decoding.KeyedCursor, seed: Int, key: Char) {
            state.value = key
        }

        /**
         * Keystream step of the hidden-string decoding; passes the key it is given through unchanged.
         */
        @JvmStatic
        fun updateOutput(state: cipher.state.BlockCipherState, seed: Int, key: Char) {
            state.output = key
        }

        /**
         * Keystream step of the hidden-string decoding; passes the key it is given through unchanged.
         */
        @JvmStatic
        fun w(state: atd.b.getSerialName, seed: Int, key: Char) {
            state.isCompatVectorFromResourcesEnabled = key
        }
    }
}
