/*
 * Reads one setting through the injected Settings, which defaults to global settings, and reports
 * it as a boolean device parameter. Both the setting key and IDENTIFIER come from the companion's
 * decode. decode undoes a pairwise substitution over a character grid, then XORs every character
 * with 0x359a. The companion counters are shared static state that decode and the getter advance
 * modulo 128, and their parity picks which branch computes the decode arguments. initGrid has to
 * run before the first decode, so the companion init calls it first.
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
@Suppress("EXPERIMENTAL_FEATURE_WARNING")
internal class DevelopmentSettingsEnabled(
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
		 * Raw grid width. decode unmasks it with unmaskChar and uses the result as the row stride,
		 * so a cell at (row, column) sits at table index row * size + column.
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
			val length = TextUtils.lastIndexOf("", '0', 0) + 5
			val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
			// The sign of the global action key timeout (-1, 0 or 1) plus 27 gives a shift of 26,
			// 27 or 28.
			val shift = ((if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 27).toByte()
			IDENTIFIER = decode(length, shift, "").intern()
			// branchState is still 0 here, so seed is 11 and branchSeed becomes 11; because 11 is
			// odd, the throw below is skipped.
			val seed = branchState + 11
			branchSeed = seed % 128
			if (seed % 2 == 0) {
				throw NullPointerException()
			}
		}

		/**
		 * Decodes an obfuscated string pair by pair with the character grid,
		 * then removes the final XOR mask.
		 */
		private fun decode(length: Int, shift: Byte, encoded: String?): String {
			val chars: CharArray?
			if (encoded != null) {
				val step = decodeStep + 113
				decodeRound = step % 128
				if (step % 2 == 0) {
					chars = encoded.toCharArray()
					@Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
					val divisionByZero = 10 / 0
				} else {
					chars = encoded.toCharArray()
				}
			} else {
				chars = null
			}
			val state = DecodeState()
			val source = grid
			val table: CharArray?
			if (source != null) {
				val step = decodeRound + 83
				decodeStep = step % 128
				// Each call unmasks every grid character into a fresh table, so decode never
				// changes grid itself.
				table = CharArray(source.size) { RttCallingMode.Companion.unmaskChar(source[it]) }
			} else {
				table = null
			}
			val size = RttCallingMode.Companion.unmaskChar(gridSize)
			val result = CharArray(length)
			val pairLength: Int
			// With an odd length the last character has no partner and is only shifted back. For
			// length 5, pairs 0-1 and 2-3 go through the grid and index 4 is shifted.
			if (length % 2 != 0) {
				pairLength = length - 1
				result[pairLength] = (chars!![pairLength].code - shift).toChar()
			} else {
				pairLength = length
			}
			if (pairLength > 1) {
				state.index = 0
				while (state.index < pairLength) {
					state.first = chars!![state.index]
					state.second = chars[state.index + 1]
					// A doubled character skips the grid, and both copies are just shifted back by
					// shift.
					if (state.first == state.second) {
						val step = decodeStep + 91
						decodeRound = step % 128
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
						val step = decodeStep + 107
						decodeRound = step % 128
						// When both characters share a row, each column moves one step left and
						// wraps around. With a width of 5, column 0 becomes (0 + 5 - 1) % 5 = 4.
						state.firstColumn = (state.firstColumn + size.code - 1) % size.code
						state.secondColumn = (state.secondColumn + size.code - 1) % size.code
						val firstIndex = state.firstRow * size.code + state.firstColumn
						val secondIndex = state.secondRow * size.code + state.secondColumn
						result[state.index] = table!![firstIndex]
						result[state.index + 1] = table[secondIndex]
					} else {
						// Different row and column: each character takes the other's column in its
						// own row, which gives the opposite corners of their rectangle.
						val firstIndex = state.firstRow * size.code + state.secondColumn
						val secondIndex = state.secondRow * size.code + state.firstColumn
						result[state.index] = table!![firstIndex]
						result[state.index + 1] = table[secondIndex]
					}
					state.index += 2
				}
			}
			for (i in 0 until length) {
				val step = decodeRound + 71
				decodeStep = step % 128
				// The XOR covers every position, including the shifted ones, so it is the final
				// step for all characters.
				result[i] = (result[i].code xor 0x359a).toChar()
			}
			return String(result)
		}

		private fun initGrid() {
			gridSize = '\ufb0c'
			grid = charArrayOf()
		}
	}

	/**
	 * branchSeed is written only in init and stays 11, so round is always 64, branchState becomes
	 * 64 and the second branch runs.
	 */
	override val deviceParameterResult: DeviceParameterResult get() {
		val round = branchSeed + 53
		branchState = round % 128
		val value: String? = if (round % 2 != 0) {
			val length = 1 % View.combineMeasuredStates(0, 1)
			val shift = (8 ushr (ViewConfiguration.getMinimumFlingVelocity() shl 26)).toByte()
			settings.get(decode(length, shift, "").intern())
		} else {
			// combineMeasuredStates(0, 0) ORs the two states to 0, so the key length is 28.
			val length = 28 - View.combineMeasuredStates(0, 0)
			// For minimum fling velocities below 65536 the shifted term is 0, which gives a shift
			// of 16.
			val shift = (16 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toByte()
			settings.get(decode(length, shift, "").intern())
		}
		// A missing setting, or a value for which toBooleanOrNull returns null, ends in the
		// NULL_OR_BLANK failure.
		val booleanValue = value?.toBooleanOrNull()
		if (booleanValue != null) {
			val step = branchSeed + 11
			branchState = step % 128
			return DeviceParameterResult.Success.BooleanValue(booleanValue)
		}
		return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
	}
}
