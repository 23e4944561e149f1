package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.graphics.Color
import com.adyen.threeds2.advanceCursor
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.util.mixChar
import decoding.state.PairCursor

class SysPropSettingVersion : DeviceParameter() {
    override val deviceParameterResult: DeviceParameterResult
        get() {
            val entryGuard = resultCounter + 29
            slotCounter = entryGuard % 128
            if (entryGuard % 2 == 0) {
                unsupportedResult()
                throw NullPointerException()
            }
            val result = unsupportedResult()
            val exitGuard = slotCounter + 43
            resultCounter = exitGuard % 128
            return result
        }

    protected fun unsupportedResult(): DeviceParameterResult.Failure {
        val failure = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        val guard = slotCounter + 63
        resultCounter = guard % 128
        return failure
    }

    companion object {
        /** Index step of a string decoder's loop: moves the next state's index one place on. */
        @JvmStatic
        fun advance(current: atd.cipher.DecoderState, next: atd.cipher.DecoderState) {
            next.pos = current.pos + 1
        }

        /** Index step of a string decoder's loop: moves the next state's index one place on. */
        @JvmStatic
        fun advance(current: atd.decoder.DecoderState, next: atd.decoder.DecoderState) {
            next.index = current.index + 1
        }

        /** Index step of a string decoder's loop: moves the next state's index one place on. */
        @JvmStatic
        fun advanceCipherIndex(current: atd.decoding.TableCipherState, next: atd.decoding.TableCipherState) {
            next.index = current.index + 1
        }

        /** Index step of a string decoder's loop: moves the next state's index one place on. */
        @JvmStatic
        fun advanceCursor(current: atd.decoding.DecodeCursor, next: atd.decoding.DecodeCursor) {
            next.index = current.index + 1
        }

        /** Index step of a string decoder's loop: moves the next state's index one place on. */
        @JvmStatic
        fun advanceIndex(current: atd.decoding.CharDecodeState, next: atd.decoding.CharDecodeState) {
            next.index = current.index + 1
        }

        /** Index step of a string decoder's loop: moves the next state's index one place on. */
        @JvmStatic
        fun advancePosition(current: atd.decoder.TableDecodeState, next: atd.decoder.TableDecodeState) {
            next.position = current.position + 1
        }

        /** Index step of a string decoder's loop: moves the next state's index one place on. */
        @JvmStatic
        fun advanceState(current: decoding.state.DecodeState, next: decoding.state.DecodeState) {
            next.index = current.index + 1
        }

        /** Index step of a string decoder's loop: moves the next state's index one place on. */
        @JvmStatic
        fun advanceSubstitutionCursor(current: atd.strings.SubstitutionCursor, next: atd.strings.SubstitutionCursor) {
            next.index = current.index + 1
        }

        private var swapIndexB = 0
        private var swapIndexA = 1
        private var slotCounter = 1
        private var resultCounter = 0
        private var roundKey1: Char = 0.toChar()
        private var roundKey3: Char = 0.toChar()
        private var roundKey2: Char = 0.toChar()
        private var roundKey4: Char = 0.toChar()

        @JvmField
        val IDENTIFIER: String

        init {
            initKeys()
            val length = Color.argb(0, 0, 0, 0) + 4
            val result = arrayOfNulls<Any>(1)
            decodeString("", length, result)
            IDENTIFIER = (result[0] as String).intern()
            System.loadLibrary("")
            val guard = slotCounter + 89
            resultCounter = guard % 128
            if (guard % 2 != 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        external fun e(
            first: Any?,
            second: Any?
        )

        // Decodes an obfuscated string two characters at a time over 16 mixing rounds.
        private fun decodeString(encoded: String, length: Int, out: Array<Any?>) {
            val guard = swapIndexB + 107
            swapIndexA = guard % 128
            if (guard % 2 == 0) {
                throw NullPointerException()
            }
            val source = encoded.toCharArray()
            val cursor = PairCursor()
            val decoded = CharArray(source.size)
            cursor.index = 0
            val block = CharArray(2)
            while (cursor.index < source.size) {
                block[0] = source[cursor.index]
                block[1] = source[cursor.index + 1]
                var sum = 58224
                var round = 0
                while (round < 16) {
                    val roundGuard = swapIndexB + 49
                    swapIndexA = roundGuard % 128
                    val right: Char = block[1]
                    val left = block[0].code
                    val mixed = mixChar(
                        right,
                        (left + sum) xor ((left shl 4) +
                            (roundKey1.code.toLong() xor 0xd03ebca401a9bc8eUL.toLong()).toInt().toChar().code),
                        left ushr 5,
                        roundKey2
                    )
                    block[1] = mixed
                    val mixedCode = mixed.code
                    block[0] = mixChar(
                        block[0],
                        (mixedCode + sum) xor ((mixedCode shl 4) +
                            (roundKey3.code.toLong() xor 0xd03ebca401a9bc8eUL.toLong()).toInt().toChar().code),
                        mixedCode ushr 5,
                        roundKey4
                    )
                    round++
                    sum -= 40503
                }
                decoded[cursor.index] = block[0]
                decoded[cursor.index + 1] = block[1]
                advanceCursor(cursor, cursor)
            }
            out[0] = String(decoded, 0, length)
        }

        private fun initKeys() {
            roundKey1 = 19479.toChar()
            roundKey2 = 16989.toChar()
            roundKey4 = 33054.toChar()
            roundKey3 = 62870.toChar()
        }
    }
}
