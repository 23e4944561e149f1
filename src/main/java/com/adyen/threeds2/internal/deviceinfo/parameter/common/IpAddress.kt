/*
 * Reports one non-loopback, non-link-local IPv4 or IPv6 address of this device as a device
 * parameter, but only after two permission checks pass. The permission names and IDENTIFIER are
 * not literals. decode builds each one with a 16-round transform over two-char blocks, keyed by
 * four companion chars. initKeys sets those chars before the init block builds IDENTIFIER.
 * findHostAddress walks the interfaces lazily and stops at the first match, so the result follows
 * the order NetworkInterface returns.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.app.Application
import android.graphics.ImageFormat
import android.os.SystemClock
import android.widget.ExpandableListView

import atd.strings.BlockCipherState

import com.adyen.threeds2.advance
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.util.mixChar

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.NetworkInterface

internal class IpAddress(

    application: Application,
    private val permissionChecker: PermissionChecker = DefaultPermissionChecker(application)

) : DeviceParameter() {

    /**
     * Both permissions must be granted; the second name is only decoded and checked when the first
     * check passes.
     */
    private fun hasRequiredPermissions(): Boolean {
        val firstPermission = arrayOfNulls<Any>(1)
        decode("", ExpandableListView.getPackedPositionType(0L) + 27, firstPermission)
        if (!permissionChecker.checkPermission((firstPermission[0] as String).intern())) {
            return false
        }
        val secondPermission = arrayOfNulls<Any>(1)
        decode("", 38 - ImageFormat.getBitsPerPixel(0), secondPermission)
        return permissionChecker.checkPermission((secondPermission[0] as String).intern())
    }

    /**
     * Without permission this yields MISSING_PERMISSION; when no address passes the filters it
     * yields NULL_OR_BLANK.
     */
    override val deviceParameterResult: DeviceParameterResult
        get() = if (hasRequiredPermissions()) {
            findHostAddress()
                ?.let { DeviceParameterResult.Success.StringValue(it) }
                ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        } else {
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
        }

    companion object {
        // Must be declared before the init block so that initKeys() is not overwritten.
        private var rightKey = '\u0000'
        private var rightMask = '\u0000'
        private var leftMask = '\u0000'
        private var leftKey = '\u0000'

        @JvmField
        val IDENTIFIER: String

        init {
            initKeys()
            val out = arrayOfNulls<Any>(1)
            decode("", 5 - SystemClock.uptimeMillis().compareTo(0L), out)
            IDENTIFIER = (out[0] as String).intern()
        }

        /**
         * The sequence is lazy, so addresses are examined interface by interface and the walk ends
         * at the first one that passes both filters. hostAddress gives that address in text form.
         */
        private fun findHostAddress(): String? {
            return NetworkInterface
                .getNetworkInterfaces()
                .asSequence()
                .flatMap { it.inetAddresses.asSequence() }
                .filter { isNonLocalAddress(it) }
                .filter { isIpAddress(it) }
                .firstOrNull()
                ?.hostAddress
        }

        private fun isNonLocalAddress(address: InetAddress): Boolean {
            return !address.isLoopbackAddress && !address.isLinkLocalAddress
        }

        /**
         * Only the IPv4 and IPv6 subtypes of InetAddress pass; any other subtype is skipped.
         */
        private fun isIpAddress(address: InetAddress): Boolean {
            return address is Inet4Address || address is Inet6Address
        }

        // Decodes an obfuscated string literal, two chars per block, and stores the first
        // `length` chars of the result in out[0].
        private fun decode(encoded: String, length: Int, out: Array<Any?>) {
            val chars = encoded.toCharArray()
            val state = BlockCipherState()
            // Input is consumed two chars at a time, so encoded must have an even length and
            // length must not exceed its size. String(result, 0, length) then drops any trailing
            // decoded chars.
            val result = CharArray(chars.size)
            state.index = 0
            val block = CharArray(2)
            while (state.index < chars.size) {
                block[0] = chars[state.index]
                block[1] = chars[state.index + 1]
                // Each block runs 16 rounds with a running sum that starts at 58224 and falls by
                // 40503 per round, e.g. 58224, then 17721, then -22782.
                var sum = 58224
                repeat(16) {
                    val right = block[1]
                    val left = block[0]
                    // The right char is remixed first, from the left char, the sum, left shifted
                    // by 4 and left shifted right by 5, plus a key char made from rightKey XOR a
                    // fixed 64-bit constant truncated to a char. The left char is then remixed
                    // from the new right char with leftKey and leftMask, so the two halves must be
                    // updated in this order.
                    val mixedRight = mixChar(
                        right,
                        (left.code + sum) xor
                            ((left.code shl 4) + (rightKey.code.toLong() xor 0xd03ebca401a9bc8euL.toLong()).toInt().toChar().code),
                        left.code ushr 5,
                        rightMask
                    )
                    block[1] = mixedRight
                    block[0] = mixChar(
                        block[0],
                        (mixedRight.code + sum) xor
                            ((mixedRight.code shl 4) + (leftKey.code.toLong() xor 0xd03ebca401a9bc8euL.toLong()).toInt().toChar().code),
                        mixedRight.code ushr 5,
                        leftMask
                    )
                    sum -= 40503
                }
                // The block is written back at the same position it was read from, so result keeps
                // the input's layout pair by pair.
                result[state.index] = block[0]
                result[state.index + 1] = block[1]
                // The loop only ends once advance has moved state.index past the current pair.
                advance(state, state)
            }
            out[0] = String(result, 0, length)
        }

        /**
         * This runs first in the init block, so decode reads these four values rather than the
         * zero chars set at declaration.
         */
        private fun initKeys() {
            rightKey = '\u6d88'
            rightMask = '\uf127'
            leftMask = '\ufe60'
            leftKey = '\u7604'
        }
    }
}
