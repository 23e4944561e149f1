/*
 * Parses strings into non-negative integers or booleans. Boolean parsing picks a branch by hash
 * code and then confirms the match against a string rebuilt by decode, which is a sixteen-round
 * block routine keyed from cipherKey. Any input that doesn't match gives null.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter

import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration

import security.cipher.CipherState

import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.BluetoothDeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Serial
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.TransitionAnimationScale

import java.util.Locale

// Key schedule placeholder
private val cipherKey = IntArray(18)

/**
 * Non-numeric or negative text gives null, so "7" gives 7 and "-3" gives null.
 */
internal fun String.toPositiveIntOrNull(): Int? =
    toIntOrNull()?.let {
        if (it >= 0) {
            it
        } else {
            null
        }
    }

internal fun String.toBooleanOrNull(): Boolean? {
    val lowered = lowercase(Locale.ROOT)
    // Hash codes only preselect a branch, and the full string comparison guards against
    // collisions; a mismatch falls through to null.
    when (lowered.hashCode()) {
        48 -> {
            val length = -TextUtils.indexOf("", '0', 0)
            if (lowered == decode(intArrayOf(-1882073899, 797756559), length).intern()) {
                return false
            }
        }
        49 -> {
            val nanos = SystemClock.elapsedRealtimeNanos()
            // Maps the sign of the clock reading to a decode length of -1, 0 or 1.
            val length = if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1
            if (lowered == decode(intArrayOf(-1703667014, -435314073), length).intern()) {
                return true
            }
        }
        3569038 -> {
            // Any touch slop below 256 gives a length of 4.
            val length = 4 - (ViewConfiguration.getWindowTouchSlop() shr 8)
            if (lowered == decode(intArrayOf(946563368, -1325840760), length).intern()) {
                return true
            }
        }
        97196323 -> {
            // Any tap timeout below 65536 gives a length of 5.
            val length = 5 - (ViewConfiguration.getTapTimeout() shr 16)
            if (lowered == decode(intArrayOf(111987053, -1194783997, -1183716671, -181824272), length).intern()) {
                return false
            }
        }
    }
    return null
}

// Decrypts a block-encoded string and keeps the first `length` characters.
private fun decode(data: IntArray, length: Int): String {
    val state = CipherState()
    val block = CharArray(4)
    // Each input int yields two chars, and a length outside 0 to data.size * 2 makes the final
    // String constructor throw.
    val out = CharArray(data.size * 2)
    // The key is a per-call copy, so mixKey acts on it rather than on cipherKey.
    val key = IntArray(cipherKey.size) { BluetoothDeviceParameter.transformKeyWord(cipherKey[it]) }

    state.index = 0
    while (state.index < data.size) {
        // Four 16-bit chars taken from an int pair are rejoined as 32-bit left and right halves.
        block[0] = (data[state.index] shr 16).toChar()
        block[1] = data[state.index].toChar()
        block[2] = (data[state.index + 1] shr 16).toChar()
        block[3] = data[state.index + 1].toChar()
        state.left = (block[0].code shl 16) + block[1].code
        state.right = (block[2].code shl 16) + block[3].code
        CipherState.mixKey(key)
        // Each round xors left with a round key, moves right into left and puts the mixed value in
        // right.
        for (round in 0 until 16) {
            state.left = state.left xor key[round]
            val next = TransitionAnimationScale.mixRound(state, CipherState.roundFunction(state.left), state, state)
            state.left = state.right
            state.right = next
        }
        // Undoes the last round's swap, then whitens the halves with key[16] and key[17].
        val swap = state.left
        state.left = state.right
        state.right = swap
        state.right = state.right xor key[16]
        state.left = state.left xor key[17]
        block[0] = (state.left ushr 16).toChar()
        block[1] = state.left.toChar()
        block[2] = (state.right ushr 16).toChar()
        block[3] = state.right.toChar()
        CipherState.mixKey(key)
        out[state.index * 2] = block[0]
        out[state.index * 2 + 1] = block[1]
        out[state.index * 2 + 2] = block[2]
        out[state.index * 2 + 3] = block[3]
        Serial.advanceBlock(state, state)
    }
    return String(out, 0, length)
}
