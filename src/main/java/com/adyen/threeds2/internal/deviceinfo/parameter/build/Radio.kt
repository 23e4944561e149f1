package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.os.Build
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * Reports the radio firmware version (Build.getRadioVersion()) as a string device parameter.
 */
internal class Radio : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult
        get() {
            val radioVersion = Build.getRadioVersion()
                ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            return DeviceParameterResult.Success.StringValue(radioVersion)
        }

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\uf17d', '\ue4b2', '\uf1b0', '\uf8e5')).intern()

        /**
         * Keystream step of the hidden-string decoding; passes the value it is given through
         * unchanged.
         */
        @JvmStatic
        fun decodeChar(value: Long, index: Int, key: Long, mask: Char = '\u0000'): Long = value

        /**
         * Keystream step of the hidden-string decoding; passes the value it is given through
         * unchanged.
         */
        @JvmStatic
        fun decodeCode(value: Long, index: Int, key: Long, mask: Char = '\u0000'): Long = value

        /**
         * Keystream step of the hidden-string decoding; passes the value it is given through
         * unchanged.
         */
        @JvmStatic
        fun decodeElement(value: Long, index: Int, key: Long, mask: Char = '\u0000'): Long = value

        /**
         * Keystream step of the hidden-string decoding; passes the value it is given through
         * unchanged.
         */
        @JvmStatic
        fun decodeLong(value: Long, index: Int, key: Long, mask: Char = '\u0000'): Long = value

        /**
         * Keystream step of the hidden-string decoding; passes the value it is given through
         * unchanged.
         */
        @JvmStatic
        fun decodeUnit(value: Long, index: Int, key: Long, mask: Char = '\u0000'): Long = value

        /**
         * Keystream step of the hidden-string decoding; passes the value it is given through
         * unchanged.
         */
        @JvmStatic
        fun decodeValue(value: Long, index: Int, key: Long, mask: Char = '\u0000'): Long = value

        /**
         * Keystream step of the hidden-string decoding; passes the value it is given through
         * unchanged.
         */
        @JvmStatic
        fun j(value: Long, index: Int, key: Long, mask: Char = '\u0000'): Long = value

        /**
         * Keystream step of the hidden-string decoding; passes the value it is given through
         * unchanged.
         */
        @JvmStatic
        fun mixElement(value: Long, index: Int, key: Long, mask: Char = '\u0000'): Long = value

        /**
         * Keystream step of the hidden-string decoding; passes the value it is given through
         * unchanged.
         */
        @JvmStatic
        fun mixKey(value: Long, index: Int, key: Long, mask: Char = '\u0000'): Long = value

        /**
         * Keystream step of the hidden-string decoding; passes the value it is given through
         * unchanged.
         */
        @JvmStatic
        fun mixKeystream(value: Long, index: Int, key: Long, mask: Char = '\u0000'): Long = value

        /**
         * Keystream step of the hidden-string decoding; passes the value it is given through
         * unchanged.
         */
        @JvmStatic
        fun unmask(value: Long, index: Int, key: Long, mask: Char = '\u0000'): Long = value

        /**
         * Keystream step of the hidden-string decoding; passes the value it is given through
         * unchanged.
         */
        @JvmStatic
        fun unscramble(value: Long, index: Int, key: Long, mask: Char = '\u0000'): Long = value
    }
}
