/*
 * Reads the device's line-1 phone number as a string parameter and picks the API by platform
 * level. On TIRAMISU and later it asks SubscriptionManager for the number of the telephony
 * manager's subscription. Earlier releases read the deprecated TelephonyManager.line1Number
 * instead. Each branch first requires at least one accepted permission or carrier privileges,
 * reporting MISSING_PERMISSION otherwise, and maps a missing manager or number to NULL_OR_BLANK.
 * The SubscriptionManager service name comes from the companion's keyed decode, the same scheme
 * that builds IDENTIFIER.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.ViewConfiguration
import androidx.annotation.RequiresApi
import atd.strings.KeyedCursor
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.DtmfToneWhenDialing
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.NetworkId

/**
 * The line 1 phone number.
 */
class LineOneNumber(
    private val application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) : TelephonyDeviceParameter(application, permissionChecker) {

    override val deviceParameterResult: DeviceParameterResult get() {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Any one of the privileged phone-state permission, the phone-numbers permission or
            // carrier privileges is enough. The SMS permission does not count on this branch.
            if (!isReadPrivilegedPhoneStatePermissionGranted() && !isReadPhoneNumbersPermissionGranted() && !appHasCarrierPrivileges()) {
                DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
            } else {
                // A null subscription manager, a null number and an empty number all end in
                // NULL_OR_BLANK, the last through takeIf.
                getSubscriptionManager(application)?.let { subscriptionManager ->
                    getPhoneNumberForSubscription(subscriptionManager)?.takeIf { it.isNotEmpty() }?.let { phoneNumber ->
                        DeviceParameterResult.Success.StringValue(phoneNumber)
                    }
                } ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            }
        } else {
            if (!hasPhoneNumberPermission() && !appHasCarrierPrivileges()) {
                DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
            } else {
                // No emptiness filter is applied on this branch, so only a null manager or a null
                // number becomes NULL_OR_BLANK.
                telephonyManager?.let { telephonyManager ->
                    readLine1Number(telephonyManager)?.let { line1Number ->
                        DeviceParameterResult.Success.StringValue(line1Number)
                    }
                } ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            }
        }
    }

    /**
     * Uses the subscription id of the inherited telephonyManager, and returns null when that
     * manager is null.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun getPhoneNumberForSubscription(subscriptionManager: SubscriptionManager): String? =
        telephonyManager?.let { telephonyManager ->
            subscriptionManager.getPhoneNumber(telephonyManager.subscriptionId)
        }

    /**
     * The annotations only silence the deprecation and hardware-id lint warnings; the value comes
     * straight from the manager.
     */
    @Suppress("DEPRECATION")
    @SuppressLint("HardwareIds")
    private fun readLine1Number(telephonyManager: TelephonyManager): String? = telephonyManager.line1Number

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private fun getSubscriptionManager(application: Application): SubscriptionManager? {
        // The service name is decoded on every call. The safe cast yields null instead of throwing
        // when the service is absent or of another type.
        return application.getSystemService(decode("", TextUtils.indexOf("", '0', 0) + 1).intern()) as? SubscriptionManager
    }

    /**
     * Up to Q the read-phone-state permission counts; above Q only the SMS or phone-numbers
     * permission does. For example, on API 30 with only phone state granted, this returns false.
     */
    private fun hasPhoneNumberPermission(): Boolean {
        val hasPermission = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            isReadPhoneStatePermissionGranted()
        } else {
            false
        }

        return hasPermission || isReadSmsPermissionGranted() || isReadPhoneNumbersPermissionGranted()
    }

    companion object {
        private const val CIPHER_KEY = 4103816565838141891L
        private const val KEY_MASK = -0x2db8a311f990ec9dL

        @JvmField
        val IDENTIFIER: String = decode("", ViewConfiguration.getPressedStateDuration() shr 16).intern()

        // Decodes an obfuscated string constant; the first four characters only seed the key stream
        private fun decode(encoded: String?, seed: Int): String {
            val chars = encoded?.toCharArray()
            val cursor = KeyedCursor()
            // Same scheme as IsWorldPhone, with the same KEY_MASK but this class's own CIPHER_KEY,
            // so the two streams differ.
            val decoded = KeyedCursor.prepare(CIPHER_KEY xor KEY_MASK, chars, seed)
            cursor.position = 4
            while (cursor.position < decoded.size) {
                cursor.offset = cursor.position - 4
                decoded[cursor.position] = NetworkId.Companion.decodeKeyedChar(
                    decoded[cursor.position].code xor decoded[cursor.position % 4].code,
                    cursor.offset,
                    CIPHER_KEY
                )
                DtmfToneWhenDialing.Companion.advanceCursor(cursor, cursor)
            }
            // The result drops the four leading seed characters.
            return String(decoded, 4, decoded.size - 4)
        }
    }
}
