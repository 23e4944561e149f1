package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * Reports the application's first configured locale as a string device parameter.
 */
internal class Locale(
    application: Application,
    private val applicationLocale: ApplicationLocale = DefaultApplicationLocale(application)
) : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult
        get() = DeviceParameterResult.Success.StringValue(applicationLocale.getLocales(0).toString())

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\ue23d', '\uf712', '\uf37e', '\ue713')).intern()

        /**
         * Key step of the hidden-string decoding; passes the seed it is given through unchanged.
         */
        @JvmStatic
        fun deriveCharOffset(seed: Int): Int = seed

        /**
         * Key step of the hidden-string decoding; passes the seed it is given through unchanged.
         */
        @JvmStatic
        fun deriveKey(seed: Int): Int = seed

        /**
         * Key step of the hidden-string decoding; passes the seed it is given through unchanged.
         */
        @JvmStatic
        fun deriveOffset(seed: Int): Int = seed

        /**
         * Key step of the hidden-string decoding; passes the seed it is given through unchanged.
         */
        @JvmStatic
        fun deriveShift(seed: Int): Int = seed

        /**
         * Table step of the hidden-string decoding; passes the char it is given through unchanged.
         */
        @JvmStatic
        fun mapChar(value: Char): Char = value

        /**
         * Table step of the hidden-string decoding; passes the char it is given through unchanged.
         */
        @JvmStatic
        fun unmaskChar(value: Char): Char = value

        /**
         * Table step of the hidden-string decoding; passes the char it is given through unchanged.
         */
        @JvmStatic
        fun unmaskTableChar(value: Char): Char = value
    }
}
