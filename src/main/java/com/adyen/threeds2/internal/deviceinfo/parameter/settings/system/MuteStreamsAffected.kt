package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.toPositiveIntOrNull

/**
 * Reports Settings.System.MUTE_STREAMS_AFFECTED as an integer device parameter.
 */
internal class MuteStreamsAffected(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {

    override val deviceParameterResult: DeviceParameterResult
        get() {
            val value = settings.get(android.provider.Settings.System.MUTE_STREAMS_AFFECTED)?.toPositiveIntOrNull()
                ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            return DeviceParameterResult.Success.IntValue(value)
        }

    companion object {
        /**
         * Identifier of this device parameter: a made-up placeholder; the real key is not in the tree.
         */
        @JvmField
        val IDENTIFIER: String = String(charArrayOf('\uef4a', '\ue796', '\uf084', '\uf710')).intern()

        /**
         * Widens an encoded char for the hidden-string decoding, unchanged in value.
         */
        @JvmStatic
        fun charValue(value: Char): Long = value.code.toLong()

        /**
         * Widens an encoded char for the hidden-string decoding, unchanged in value.
         */
        @JvmStatic
        fun expandChar(value: Char): Long = value.code.toLong()

        /**
         * Widens an encoded char for the hidden-string decoding, unchanged in value.
         */
        @JvmStatic
        fun i(value: Char): Long = value.code.toLong()

        /**
         * Widens an encoded char for the hidden-string decoding, unchanged in value.
         */
        @JvmStatic
        fun mapChar(value: Char): Long = value.code.toLong()

        /**
         * Widens an encoded char for the hidden-string decoding, unchanged in value.
         */
        @JvmStatic
        fun toCodeUnit(value: Char): Long = value.code.toLong()

        /**
         * Widens an encoded char for the hidden-string decoding, unchanged in value.
         */
        @JvmStatic
        fun translateTableChar(value: Char): Long = value.code.toLong()

        /**
         * Widens an encoded char for the hidden-string decoding, unchanged in value.
         */
        @JvmStatic
        fun widen(value: Char): Long = value.code.toLong()

        /**
         * Widens an encoded char for the hidden-string decoding, unchanged in value.
         */
        @JvmStatic
        fun widenChar(value: Char): Long = value.code.toLong()

        /**
         * Widens an encoded char for the hidden-string decoding, unchanged in value.
         */
        @JvmStatic
        fun widenCode(value: Char): Long = value.code.toLong()

        /**
         * Widens an encoded char for the hidden-string decoding, unchanged in value.
         */
        @JvmStatic
        fun convertChar(value: Char): Long = value.code.toLong()

        /**
         * Widens an encoded char for the hidden-string decoding, unchanged in value.
         */
        @JvmStatic
        fun expand(value: Char): Long = value.code.toLong()

        /**
         * Widens an encoded char for the hidden-string decoding, unchanged in value.
         */
        @JvmStatic
        fun mixChar(value: Char): Long = value.code.toLong()
    }
}
