/*
 * Writes messages to the Android log at info, warning or error priority under a tag built from a
 * decrypted prefix plus the caller's tag. Messages longer than 3950 chars are split into pieces,
 * one log call per piece. The prefix comes from decrypt, which reverses 16 rounds over char pairs
 * using the four key constants and decryptRound.
 */
package com.adyen.threeds2.internal.util

import android.util.Log

import cipher.support.CipherCursor

import com.adyen.threeds2.advanceCipherIndex

object PublicLogger {
    /**
     * KEY0 and KEY2 are XORed with a 64-bit constant and cut to a char before use, while KEY1 and
     * KEY3 go to decryptRound as they are.
     */
    private const val KEY0 = '\u8864'
    private const val KEY1 = '\uc2a1'
    private const val KEY2 = '\ua60f'
    private const val KEY3 = '\ue136'

    fun i(sourceTag: String, message: String) = printChunked(Log.INFO, sourceTag, message)
    fun w(sourceTag: String, message: String) = printChunked(Log.WARN, sourceTag, message)
    fun e(sourceTag: String, message: String) = printChunked(Log.ERROR, sourceTag, message)

    private fun printChunked(priority: Int, tag: String, message: String) {
        // The tag prefix is stored encrypted
        val fullTag = decrypt("\u04a3\u0b60\ua78d\ue6e2\ua737\u1001", 6).intern() + tag
        var msg = message
        // For an 8000-char message, chars 0 to 3949 are logged first, and the trimmed remainder of
        // at most 4050 chars loops once more.
        while (msg.length > 3950) {
            val chunk = msg.substring(0, 3950)
            Log.println(priority, fullTag, chunk)
            val lastChunk = msg.substring(3950)

            // Trim leading and trailing whitespace from the remainder
            var startTrim = 0
            var endTrim = lastChunk.length - 1
            var startFlag = false

            // This scan first moves startTrim past chars with code at or below space, then moves
            // endTrim back the same way, so an all-blank remainder ends with startTrim past
            // endTrim and becomes empty.
            while (startTrim <= endTrim) {
                val index = if (startFlag) endTrim else startTrim
                val match = lastChunk[index].code <= ' '.code

                if (!startFlag) {
                    if (match) startTrim++ else startFlag = true
                } else {
                    if (!match) break
                    endTrim--
                }
            }
            msg = lastChunk.subSequence(startTrim, endTrim + 1).toString()
        }
        // Always runs, even when the trimmed remainder is empty.
        Log.println(priority, fullTag, msg)
    }

    // Deciphers the string two chars at a time with 16 rounds, keeping the first `length` chars
    private fun decrypt(encrypted: String, length: Int): String {
        val input = encrypted.toCharArray()
        val cursor = CipherCursor()
        val output = CharArray(input.size)
        cursor.index = 0
        val block = CharArray(2)
        // Each step reads input[index + 1], so input needs an even length, and the loop ends only
        // once advanceCipherIndex moves cursor.index to input.size or beyond.
        while (cursor.index < input.size) {
            block[0] = input[cursor.index]
            block[1] = input[cursor.index + 1]
            // sum starts at 58224 and drops by 40503 each round, so the second round uses 17721,
            // and each half-round feeds the newly computed right char into the left.
            var sum = 58224
            for (round in 0 until 16) {
                val right = block[1]
                val left = block[0]
                val newRight = decryptRound(
                    right,
                    (left.code + sum) xor ((left.code shl 4) +
                        (KEY0.code.toLong() xor 0xd03ebca401a9bc8eUL.toLong()).toInt().toChar().code),
                    left.code ushr 5,
                    KEY1
                )
                block[1] = newRight
                block[0] = decryptRound(
                    block[0],
                    (newRight.code + sum) xor ((newRight.code shl 4) +
                        (KEY2.code.toLong() xor 0xd03ebca401a9bc8eUL.toLong()).toInt().toChar().code),
                    newRight.code ushr 5,
                    KEY3
                )
                sum -= 40503
            }
            output[cursor.index] = block[0]
            output[cursor.index + 1] = block[1]
            advanceCipherIndex(cursor, cursor)
        }
        // length must not exceed input.size, and any chars past it are dropped.
        return String(output, 0, length)
    }
}
