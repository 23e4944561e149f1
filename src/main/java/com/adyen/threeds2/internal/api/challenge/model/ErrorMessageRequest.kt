/*
 * Builds the error message of a challenge exchange. It is a MessageRequest of type ERROR that
 * reports it needs no encryption. serialize takes the base JSON and adds error code, component,
 * description, message type and detail. The component and message-type strings are rebuilt on
 * every call by the private decode routine, with lengths and shifts taken from platform calls.
 * clear wipes the base state, drops the error type and destroys the detail, so serialize must run
 * before clear.
 */
package com.adyen.threeds2.internal.api.challenge.model

import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.view.KeyEvent
import android.view.ViewConfiguration

import atd.decode.DecodeState

import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType
import com.adyen.threeds2.internal.api.challenge.model.type.MessageType
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.RttCallingMode
import com.adyen.threeds2.internal.result.MessageField
import com.adyen.threeds2.internal.result.models.TransactionIdentifiers
import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl
import com.adyen.threeds2.internal.util.AlreadyDestroyedException
import com.adyen.threeds2.internal.util.DestroyableString

import org.json.JSONObject

/**
 * messageVersion is always wrapped in a DestroyableString. The optional app URL is wrapped only
 * when present, so a null URL reaches the base as null.
 */
internal class ErrorMessageRequest(
    private var errorType: ErrorType?,
    transactionIdentifiers: TransactionIdentifiers,
    private val errorDetail: DestroyableString,
    messageVersion: String,
    threeDSRequestorAppURL: String? = null
) : MessageRequest(
    MessageType.ERROR,
    transactionIdentifiers,
    DestroyableString(messageVersion),
    threeDSRequestorAppURL?.let { DestroyableString(it) })
{
    // Unlike requests that return true, this message is exempt from encryption.
    override fun requiresEncryption(): Boolean = false

    override fun serialize(): JSONObject {
        val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        // Turns the converted value into a sign of 1, 0 or -1. Adding 25 gives a shift byte of 26,
        // 25 or 24 for the component string.
        val componentSign = when {
            quartSec > 0.0 -> 1
            quartSec == 0.0 -> 0
            else -> -1
        }
        // intern returns the pooled instance of the decoded text, so equal results share one
        // String.
        val errorComponent = decode(
            ((Process.getThreadPriority(0) + 20) shr 6) + 1,
            (componentSign + 25).toByte(),
            ""
        ).intern()
        val errorMessageType = decode(
            (KeyEvent.getMaxKeyCode() shr 16) + 4,
            (69 - (ViewConfiguration.getTapTimeout() shr 16)).toByte(),
            ""
        ).intern()

        // org.json removes a key when put is given null, so once errorType is null the error code
        // and description keys are left out.
        return super.serialize().apply {
            put(MessageField.ERROR_CODE.identifier, errorType?.errorCode)
            put(MessageField.ERROR_COMPONENT.identifier, errorComponent)
            put(MessageField.ERROR_DESCRIPTION.identifier, errorType?.errorDescription)
            put(MessageField.ERROR_MESSAGE_TYPE.identifier, errorMessageType)
            // getValue reads the detail held in this object, so this line must run before clear
            // destroys it.
            put(MessageField.ERROR_DETAIL.identifier, errorDetail.getValue())
        }
    }

    override fun clear() {
        super.clear()

        errorType = null
        // The caller passed in this same instance, so destroying it also ends the caller's use of
        // it.
        errorDetail.destroy()
    }

    companion object {
        private const val TABLE_KEY = '\ufb0b'
        private val table = charArrayOf()

        // Decodes an obfuscated string constant with a pair-substitution table.
        private fun decode(length: Int, shift: Byte, encoded: String?): String {
            val input = encoded?.toCharArray()
            val state = DecodeState()
            // The decoded alphabet is read as a grid of size columns, where a cell's index is row
            // * size + column.
            val alphabet = CharArray(table.size) { RttCallingMode.Companion.decodeChar(table[it]) }
            val key = RttCallingMode.Companion.decodeChar(TABLE_KEY)
            val size = key.code
            val output = CharArray(length)
            var pairedLength = length
            // An odd trailing character is only shifted
            if (length % 2 != 0) {
                // For example, length 5 gives pairedLength 4, and output[4] becomes input[4] minus
                // shift.
                pairedLength = length - 1
                output[pairedLength] = (input!![pairedLength].code - shift).toChar()
            }
            if (pairedLength > 1) {
                state.index = 0
                while (state.index < pairedLength) {
                    state.first = input!![state.index]
                    state.second = input[state.index + 1]
                    // A pair of identical characters skips the grid, and both characters are only
                    // shifted.
                    if (state.first == state.second) {
                        output[state.index] = (state.first.code - shift).toChar()
                        output[state.index + 1] = (state.second.code - shift).toChar()
                    } else if (AlreadyDestroyedException.locatePair(state, state, key, state, state, key, state,
                            state, key, state, state, key, state) == state.secondColumn) {
                        // This branch runs when locatePair's result equals state.secondColumn. The
                        // first index comes from sameColumnIndex, and the second from the stored
                        // row and column.
                        val firstIndex = SecurityCheckerImpl.sameColumnIndex(state, state, key, key, state, state,
                            key, key, state, key, state)
                        val secondIndex = state.secondRow * size + state.secondColumn
                        output[state.index] = alphabet[firstIndex]
                        output[state.index + 1] = alphabet[secondIndex]
                    } else if (state.firstRow == state.secondRow) {
                        // In a shared row, each column moves one to the left with wraparound.
                        // Column 0 becomes size - 1, because adding size keeps the remainder
                        // non-negative.
                        state.firstColumn = (state.firstColumn + size - 1) % size
                        state.secondColumn = (state.secondColumn + size - 1) % size
                        val firstIndex = state.firstRow * size + state.firstColumn
                        val secondIndex = state.secondRow * size + state.secondColumn
                        output[state.index] = alphabet[firstIndex]
                        output[state.index + 1] = alphabet[secondIndex]
                    } else {
                        // When rows and columns both differ, each character keeps its row and
                        // takes the other's column.
                        val firstIndex = state.firstRow * size + state.secondColumn
                        val secondIndex = state.secondRow * size + state.firstColumn
                        output[state.index] = alphabet[firstIndex]
                        output[state.index + 1] = alphabet[secondIndex]
                    }
                    state.index += 2
                }
            }
            for (i in 0 until length) {
                // This XOR covers every position, including an odd trailing character, and is
                // applied after the substitution.
                output[i] = (output[i].code xor 0x359a).toChar()
            }
            return String(output)
        }
    }
}
