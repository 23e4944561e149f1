/*
 * Looks up one setting through the injected Settings, global settings unless another is passed,
 * and turns it into a boolean device parameter result. The companion decodes both IDENTIFIER and
 * the setting key in two stages: a pairwise reverse lookup in an unmasked character grid, then an
 * XOR of every character with 0x359a. Static counters are stepped modulo 128 by decode and by the
 * getter, and their parity chooses how the getter builds the decode arguments. The companion init
 * fills the grid before its first decode.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.global

import android.app.Application
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration

import atd.decoding.DecodeState

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.GlobalSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.RttCallingMode
import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl
import com.adyen.threeds2.internal.util.AlreadyDestroyedException

/**
 * Exposes a boolean value read from the given settings as a device parameter.
 */
internal class DeviceProvisioned(
	application: Application,
	private val settings: Settings = GlobalSettings(application)
) : DeviceParameter() {

	companion object {

		// Counters that only steer which branches run.
		private var decodeStep = 0
		private var decodeRound = 1
		private var branchState = 0

		// Character grid used to decode the obfuscated strings.
		private var grid: CharArray? = null
		/**
		 * decode turns this raw value into the grid width with unmaskChar and uses it as the row
		 * stride when it converts a (row, column) pair into a table index.
		 */
		private var gridSize = '\u0000'

		private var branchSeed = 1

		/**
		 * Identifier of this device parameter.
		 */
		@JvmField
		val IDENTIFIER: String

		init {
			initGrid()
			val length = TextUtils.indexOf("", '0', 0) + 5
			// getDefaultSize returns the given size 0 for a measure spec of 0, so shift is 49.
			val shift = (View.getDefaultSize(0, 0) + 49).toByte()
			IDENTIFIER = decode(length, shift, "").intern()
			// branchState is 0 at this point, so branchSeed becomes 111.
			val seed = branchState + 111
			branchSeed = seed % 128
		}

		/**
		 * Decodes an obfuscated string pair by pair with the character grid,
		 * then removes the final XOR mask.
		 */
		private fun decode(length: Int, shift: Byte, encoded: String?): String {
			val entryStep = decodeRound + 63
			decodeStep = entryStep % 128
			val chars: CharArray?
			if (encoded != null) {
				chars = encoded.toCharArray()
				val step = decodeStep + 31
				decodeRound = step % 128
			} else {
				chars = null
			}
			val state = DecodeState()
			val source = grid
			val table: CharArray?
			if (source != null) {
				// The table is rebuilt from grid on every call by unmasking each character, so
				// grid is left untouched.
				table = CharArray(source.size) { RttCallingMode.Companion.unmaskChar(source[it]) }
				val step = decodeStep + 23
				decodeRound = step % 128
			} else {
				table = null
			}
			val size = RttCallingMode.Companion.unmaskChar(gridSize)
			val result = CharArray(length)
			val pairLength: Int
			// An odd length leaves the last character unpaired, and it is only shifted back. For
			// length 7, pairs end at index 5 and index 6 is shifted.
			if (length % 2 != 0) {
				pairLength = length - 1
				result[pairLength] = (chars!![pairLength].code - shift).toChar()
			} else {
				pairLength = length
			}
			if (pairLength > 1) {
				val pairStep = decodeStep + 119
				decodeRound = pairStep % 128
				state.index = 0
				while (state.index < pairLength) {
					state.first = chars!![state.index]
					state.second = chars[state.index + 1]
					// Two identical characters are not looked up in the grid; each is simply
					// shifted back.
					if (state.first == state.second) {
						result[state.index] = (state.first.code - shift).toChar()
						result[state.index + 1] = (state.second.code - shift).toChar()
					} else if (AlreadyDestroyedException.resolveFirstColumn(state, state, size, state, state, size, state,
							state, size, state, state, size, state) == state.secondColumn) {
						val firstIndex = SecurityCheckerImpl.sameColumnIndex(state, state, size, size, state, state, size,
							size, state, size, state)
						val secondIndex = state.secondRow * size.code + state.secondColumn
						result[state.index] = table!![firstIndex]
						result[state.index + 1] = table[secondIndex]
					} else if (state.firstRow == state.secondRow) {
						// Sharing a row moves both columns one step left with wraparound. At a
						// width of 4, column 0 becomes (0 + 4 - 1) % 4 = 3.
						state.firstColumn = (state.firstColumn + size.code - 1) % size.code
						state.secondColumn = (state.secondColumn + size.code - 1) % size.code
						val firstIndex = state.firstRow * size.code + state.firstColumn
						val secondIndex = state.secondRow * size.code + state.secondColumn
						result[state.index] = table!![firstIndex]
						result[state.index + 1] = table[secondIndex]
					} else {
						// Otherwise the two characters swap columns while keeping their rows,
						// which picks the other two corners of the rectangle they span.
						val firstIndex = state.firstRow * size.code + state.secondColumn
						val secondIndex = state.secondRow * size.code + state.firstColumn
						result[state.index] = table!![firstIndex]
						result[state.index + 1] = table[secondIndex]
					}
					state.index += 2
					val step = decodeRound + 71
					decodeStep = step % 128
				}
			}
			// The XOR mask applies to every character, whether it was shifted back or came from
			// the table.
			for (i in 0 until length) {
				result[i] = (result[i].code xor 0x359a).toChar()
			}
			return String(result)
		}

		private fun initGrid() {
			gridSize = '\ufb0d'
			grid = charArrayOf()
		}
	}

	override val deviceParameterResult: DeviceParameterResult get() {
		// After init branchSeed is 111, so round is 230 and branchState becomes 102, and the even
		// round selects the second branch.
		val round = branchSeed + 119
		branchState = round % 128
		val value: String? = if (round % 2 != 0) {
			val length = 17 % TextUtils.lastIndexOf("", 'y', 0)
			val shift = (122 ushr (ViewConfiguration.getKeyRepeatDelay() / 55)).toByte()
			settings.get(decode(length, shift, "").intern())
		} else {
			val length = 17 - TextUtils.lastIndexOf("", '0', 0)
			// Key repeat delays below 65536 shift down to 0, so shift is 36.
			val shift = ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 36).toByte()
			settings.get(decode(length, shift, "").intern())
		}
		// NULL_OR_BLANK is returned both for a missing setting and for a value that
		// toBooleanOrNull maps to null.
		val booleanValue = value?.toBooleanOrNull()
		if (booleanValue != null) {
			return DeviceParameterResult.Success.BooleanValue(booleanValue)
		}
		val result: DeviceParameterResult = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
		// branchSeed changes only on failure, to an even branchState plus 21 modulo 128, so it
		// stays odd. round therefore stays even on every call: from 102, branchSeed becomes 123
		// and the next round is 242.
		val step = branchState + 21
		branchSeed = step % 128
		return result
	}
}
