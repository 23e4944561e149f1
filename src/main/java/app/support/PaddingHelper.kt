/*
 * Left-pads nullable strings to a fixed width of 64 characters, using either one repeated
 * character or a repeated pattern string. Both functions are member extensions of the object, so
 * it must be in scope to call them. Null input returns null, and any exception is reported and
 * also returns null.
 */
package app.support

import android.text.TextUtils

object PaddingHelper {

    @Suppress("NAME_SHADOWING")
    fun String?.padStartChar(char: Char): String? {
        return try {
            this?.let {
                // Strings of 64 or more characters come back unchanged; "abc" padded with '0' gets
                // 61 zeros in front.
                val padding = 64 - it.length
                if(padding <= 0) {
                    it
                }
                else {
                    val padding = if(padding > 8192) {
                        it.padStart(char.toString())
                    } else {
                        StringBuilder().append(if (padding > 0) {
                            try {
                                val charArray = CharArray(padding)
                                charArray.fill(char)
                                String(charArray)
                            } catch (e: Exception){
                                e.reportException()
                                ""
                            }
                        } else {
                            ""
                        }).append(it).toString()
                    }
                    padding
                }
            }
        } catch (e: Exception){
            e.reportException()
            null
        }
    }

    @Suppress("NAME_SHADOWING")
    fun String?.padStart(padStr: String): String? {
        return try {
            var mPadStr = padStr
            this?.let {

                // An empty pad string falls back to a single space.
                if(TextUtils.isEmpty(mPadStr)) {
                    mPadStr = " "
                }
                val strLen = mPadStr.length
                val padding = 64 - it.length
                if(padding <= 0) {
                    it
                }
                else if(strLen == 1 && padding <= 8192) {
                    it.padStartChar(mPadStr[0])
                }
                else if(padding == strLen) {
                    (mPadStr + it)
                }
                else if(padding < strLen) {
                    (mPadStr.substring(0, padding) + it)
                }
                else {
                    // The pattern repeats from its start until the gap is filled: "x" padded with
                    // "ab" gets 63 characters "abab...a" in front.
                    val padding = CharArray(padding)
                    val strArray = mPadStr.toCharArray()
                    for(i in padding.indices) {
                        padding[i] = strArray[i % strLen]
                    }
                    String(padding).toString() + it
                }
            }
        } catch (e: Exception){
            e.reportException()
            null
        }
    }
}
