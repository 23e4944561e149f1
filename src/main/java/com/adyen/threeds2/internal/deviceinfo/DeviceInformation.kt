/*
 * Gathers device parameter results into one JSON object at construction. It splits successful
 * values and failure codes into two nested objects, then adds the data version and any warning
 * ids, using keys produced at runtime by decodeString. The object is kept in deviceJson and handed
 * out by getDeviceData only for the construction version, until destroy wipes and nulls it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration

import cipher.state.CipherState

import com.adyen.threeds2.Warning
import com.adyen.threeds2.internal.api.Headers
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Hardware
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.Density
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.InstallNonMarketApps
import com.adyen.threeds2.internal.util.destroy as destroyJson

import org.json.JSONArray
import org.json.JSONObject

/**
 * The parameter map is emptied during init when it is mutable, so callers must not rely on its
 * contents afterwards; warnings are read only during init.
 */
internal class DeviceInformation(
    warnings: List<Warning>,
    deviceParameters: Map<String, DeviceParameterResult>,
    private val supportedDataVersion: DataVersion
) {

    /**
     * Set once at the end of init and nulled by destroy; a null value makes getDeviceData report
     * IllegalState.
     */
    private var deviceJson: JSONObject? = null

    init {
        val deviceJson = buildParameterJson(deviceParameters).apply {
            put(
                decodeString(
                    "\u92a6\ucdc2\ua407\u6dc4",
                    1 - SystemClock.uptimeMillis().compareTo(0L),
                    "\u5475\u5a0f",
                    "\u37f8\ueed0\u053d\u1240",
                    (ViewConfiguration.getScrollFriction().compareTo(0.0f) + 50339).toChar()
                ).intern(),
                supportedDataVersion.version
            )
            val warningIds = warningIds(warnings)
            // An empty warning list leaves the key out entirely instead of writing an empty array.
            if (warningIds.length() > 0) {
                put(
                    decodeString(
                        "\u76e8\ub4c8\uad1c\ua0fd",
                        KeyEvent.normalizeMetaState(0),
                        "\ua0e1\u6c3f",
                        "\u37f8\ueed0\u053d\u1240",
                        (64941 - TextUtils.getOffsetBefore("", 0)).toChar()
                    ).intern(),
                    warningIds
                )
            }
        }
        // We can release the map now
        (deviceParameters as? MutableMap<*, *>)?.clear()
        this.deviceJson = deviceJson
    }

    fun getDeviceData(dataVersion: DataVersion): DeviceDataResult {
        // The version check runs first, so a mismatched version yields UnsupportedDataVersion even
        // after destroy; for example, an instance built with V1_6 by the factory rejects any other
        // DataVersion.
        if (dataVersion != supportedDataVersion) {
            return DeviceDataResult.UnsupportedDataVersion
        }
        return deviceJson?.let { DeviceDataResult.Success(it) } ?: DeviceDataResult.IllegalState
    }

    /**
     * Wipe out all the confidential data from this object.
     * After device information has been built, invoking this method will assure no confidential data are
     * contained in this object as well as preventing it from being used.
     */
    fun destroy() {
        // Once destroyed the json can never be used again (the corresponding property has been nulled).
        deviceJson?.destroyJson()
        // Because of the safe call above, a second destroy does nothing, and getDeviceData for the
        // supported version returns IllegalState from now on.
        deviceJson = null
    }

    companion object {
        init {
            System.loadLibrary("cfb344")
        }

        /**
         * These three constants are only combined with KEY_MASK inside decodeString's
         * per-character XOR.
         */
        private const val LONG_KEY = -3498455194733641409L
        private const val INT_KEY = -644335929
        private const val CHAR_KEY = '\u36c7'

        // Same bits as 0xdd32f8b4d99836c7
        private const val KEY_MASK = -0x22cd074b2667c939L

        external fun C(p0: Any?, p1: Any?)

        /**
         * Move a hidden-string decoding loop to its next position.
         */
        @JvmStatic
        fun advanceCursor(cursor: atd.strings.CharCursor, next: atd.strings.CharCursor) {
            next.position = cursor.position + 1
        }

        /**
         * This overload and the three below repeat the same one-step advance; the last two move an
         * index field instead of position.
         */
        @JvmStatic
        fun advanceCursor(cursor: atd.cipher.CharCursor, next: atd.cipher.CharCursor) {
            next.position = cursor.position + 1
        }

        @JvmStatic
        fun advanceCursor(cursor: atd.decoding.CharCursor, next: atd.decoding.CharCursor) {
            next.position = cursor.position + 1
        }

        @JvmStatic
        fun advancePosition(cursor: atd.cursor.CharCursor, next: atd.cursor.CharCursor) {
            next.index = cursor.index + 1
        }

        @JvmStatic
        fun advanceDecodeState(state: atd.decode.CharDecodeState, next: atd.decode.CharDecodeState) {
            next.index = state.index + 1
        }

        /**
         * Failure results store their reason code in failuresJson, list values become JSON arrays,
         * and any other Success is stored as its toString text; results matching none of these are
         * dropped.
         */
        private fun buildParameterJson(map: Map<String, DeviceParameterResult>): JSONObject {
            val failuresJson = JSONObject()
            val valuesJson = JSONObject()
            map.forEach { (key, value) ->
                if (value is DeviceParameterResult.Failure) {
                    failuresJson.put(key, value.reason.code)
                } else if (value is DeviceParameterResult.Success.StringsListValue) {
                    valuesJson.put(key, JSONArray(value.value))
                } else if (value is DeviceParameterResult.Success) {
                    valuesJson.put(key, value.toString())
                }
            }
            // The outer object holds at most two nested objects, each written only when non-empty,
            // so an empty map gives an empty object here.
            return JSONObject().apply {
                // Ignore the keys that do not have a value
                if (valuesJson.length() != 0) {
                    put(
                        decodeString(
                            "\ue532\ude34\ued43\u58bc",
                            ViewConfiguration.getScrollDefaultDelay() shr 16,
                            "\u1331\u02af",
                            "\u37f8\ueed0\u053d\u1240",
                            (KeyEvent.getDeadChar(0, 0) + 48365).toChar()
                        ).intern(),
                        valuesJson
                    )
                }

                // Ignore the keys that do not have an error value
                if (failuresJson.length() != 0) {
                    put(
                        decodeString(
                            "\u543a\u2678\u3fdd\ub322",
                            KeyEvent.keyCodeFromString(""),
                            "\u8492\ude9a\u5612\u5a15",
                            "\u37f8\ueed0\u053d\u1240",
                            (8768 - SystemClock.elapsedRealtime().compareTo(0L)).toChar()
                        ).intern(),
                        failuresJson
                    )
                }
            }
        }

        private fun warningIds(list: List<Warning>): JSONArray {
            // JSONArray.put returns the same array, so the fold appends each warning id to a
            // single array in list order.
            return list.fold(JSONArray()) { jsonArray, warning -> jsonArray.put(warning.id) }
        }

        // Decodes an obfuscated string literal.
        private fun decodeString(seed: String, offset: Int, encoded: String, key: String, mask: Char): String {
            // Works on copies of seed and key: the mask is XORed into the first seed char and the
            // offset added to the third key char, then each encoded char yields one output char.
            val input = encoded.toCharArray()
            val state = CipherState()
            val rounds = seed.toCharArray().copyOf()
            val keys = key.toCharArray().copyOf()
            rounds[0] = (rounds[0].code xor mask.code).toChar()
            keys[2] = (keys[2].code + offset.toChar().code).toChar()
            val output = CharArray(input.size)
            state.index = 0
            // Helper calls read state.index to pick source and target slots, so index advances
            // only after the output char is written; seed needs four chars once encoded has four
            // or more, because of index % 4.
            while (state.index < input.size) {
                val source = Headers.ContentTypeWithCharset.readIndex(state)
                val target = InstallNonMarketApps.Companion.writeIndex(state)
                Hardware.Companion.mix(state, rounds[state.index % 4].code * 32718, keys[source])
                keys[target] = Density.Companion.combine(rounds[target].code * 32718, keys[source])
                rounds[target] = state.current
                // Each output char is the XOR of the updated round value, the input char and the
                // three constants each XORed with KEY_MASK, truncated to a char.
                output[state.index] = (rounds[target].code.toLong() xor
                    input[state.index].code.toLong() xor
                    (LONG_KEY xor KEY_MASK) xor
                    (INT_KEY.toLong() xor KEY_MASK).toInt().toLong() xor
                    (CHAR_KEY.code.toLong() xor KEY_MASK).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            return String(output)
        }
    }
}
