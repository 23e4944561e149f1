/*
 * Reports how many system features the package manager lists, as an integer device parameter. It
 * also builds the parameter's IDENTIFIER once, when the class loads, by running a fixed
 * four-character string through a 16-round pairwise decoder. The getter queries the package
 * manager on every read, while the decoder depends only on the companion constants and the
 * decipherRound and advancePair helpers.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager

import android.app.Application
import android.view.View

import atd.decoding.PairCursor

import com.adyen.threeds2.advancePair
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.util.decipherRound

/**
 * Device parameter that returns the number of features available on the system.
 */
class GetSystemAvailableFeatures(private val application: Application) : DeviceParameter() {

    /**
     * The value is the length of the returned feature array, so it is a count and not a list of
     * feature names.
     */
    override val deviceParameterResult: DeviceParameterResult.Success.IntValue
        get() = DeviceParameterResult.Success.IntValue(application.packageManager.systemAvailableFeatures.size)

    companion object {
        private const val FIRST_MASK_SEED: Char = '\ueca7'
        private const val FIRST_KEY: Char = '\ucf9d'
        private const val SECOND_KEY: Char = '\u9b92'
        private const val SECOND_MASK_SEED: Char = '\u548b'
        // Each mask seed is XORed with this value and then cut to a Char, so only its low 16 bits
        // affect the decoded result.
        private val KEY_MASK = 0xd03ebca401a9bc8eUL.toLong()

        @JvmField
        val IDENTIFIER: String = decode("\ue67c\u0303\ue671\ud538", View.MeasureSpec.getMode(0) + 4).intern()

        // Decrypts the string two characters at a time over 16 rounds and keeps the first [length] characters.
        private fun decode(encoded: String, length: Int): String {
            val input = encoded.toCharArray()
            val cursor = PairCursor()
            val output = CharArray(input.size)
            cursor.index = 0
            val block = CharArray(2)
            // Each pass reads the character at the cursor and the one after it, so an odd-length
            // input would read past the end of the array.
            while (cursor.index < input.size) {
                var sum = 58224
                block[0] = input[cursor.index]
                block[1] = input[cursor.index + 1]
                var round = 0
                while (round < 16) {
                    val left = block[0]
                    val right = decipherRound(
                        block[1],
                        (left.code + sum) xor ((left.code shl 4) + (FIRST_MASK_SEED.code.toLong() xor KEY_MASK).toInt().toChar().code),
                        left.code ushr 5,
                        FIRST_KEY
                    )
                    block[1] = right
                    block[0] = decipherRound(
                        block[0],
                        (right.code + sum) xor ((right.code shl 4) + (SECOND_MASK_SEED.code.toLong() xor KEY_MASK).toInt().toChar().code),
                        right.code ushr 5,
                        SECOND_KEY
                    )
                    // The sum starts at 58224 and drops by 40503 each round, for example to 17721
                    // after the first round, and it ends at -589824 after 16 rounds, well within
                    // Int range.
                    sum -= 40503
                    round++
                }
                output[cursor.index] = block[0]
                output[cursor.index + 1] = block[1]
                // The loop ends only because this call moves the cursor forward.
                advancePair(cursor, cursor)
            }
            // A length greater than the input size would throw here.
            return String(output, 0, length)
        }
    }
}
