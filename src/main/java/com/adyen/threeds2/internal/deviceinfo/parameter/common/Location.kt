/*
 * Reads the device's most recent cached location and exposes one numeric field of it as a
 * LocationResult. When an instance is created, findLatestLocation asks the location system service
 * for the last known fix of each enabled provider and keeps the newest one. Later calls to
 * getLocationField check location permission first and only then apply the caller's accessor to
 * that stored fix. Permission and service names are built at run time by decodeString, which
 * writes its output into a one-element array. The companion counters are static, so every instance
 * shares them, and the methods update them as they run.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.annotation.SuppressLint
import android.app.Application
import android.location.LocationManager
import android.text.AndroidCharacter
import android.util.TypedValue
import android.view.KeyEvent
import atd.cipher.DecoderState
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.SysPropSettingVersion
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout
import java.util.NoSuchElementException

/**
 * permissionChecker defaults to a DefaultPermissionChecker built from the same application.
 * Because application is a constructor property, it is already set when the lastLocation
 * initializer calls findLatestLocation.
 */
internal class Location(
    private val application: Application,
    private val permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) {

    // Look for a cached location
    private val lastLocation = findLatestLocation()

    /**
     * getField is an extension lambda on the platform Location, such as { latitude }. Permission
     * is checked on every call, even though the fix was read at construction, so a stored fix is
     * returned only while permission holds. A null stored fix gives EmptyOrNull.
     */
    fun getLocationField(getField: android.location.Location.() -> Double): LocationResult {
        // Each counter step adds a constant and reduces the sum modulo 128, which keeps the stored
        // value in 0..127 when the counter is non-negative.
        val start = branchCounter + 75
        branchState = start % 128
        return when {
            hasLocationPermission().not() -> {
                val missing = branchCounter + 25
                branchState = missing % 128
                LocationResult.Failure.MissingPermissions
            }
            // lastLocation is a val, so the null check smart-casts it and getField can be applied
            // directly.
            lastLocation != null -> LocationResult.Success(lastLocation.getField())
            else -> LocationResult.Failure.EmptyOrNull
        }
    }

    /**
     * Returns true if either of two run-time-decoded permission names is granted, and false only
     * when both are denied.
     */
    private fun hasLocationPermission(): Boolean {
        val start = branchCounter + 13
        branchState = start % 128
        val granted = if (start % 2 == 0) {
            val shift = 99 - KeyEvent.getDeadChar(0, 0)
            val decoded = arrayOfNulls<Any>(1)
            // Only the byte-string argument is supplied, so decodeString takes its byte path while
            // decodeBytes is set. The cast assumes result[0] was filled.
            decodeString(null, shift, null, "", decoded)
            permissionChecker.checkPermission((decoded[0] as String).intern())
        } else {
            val shift = KeyEvent.getDeadChar(0, 0) + 127
            val decoded = arrayOfNulls<Any>(1)
            decodeString(null, shift, null, "", decoded)
            permissionChecker.checkPermission((decoded[0] as String).intern())
        }
        if (!granted) {
            // The sign of this float is reduced to -1, 0 or 1 before 127 is added, which gives the
            // shift for the second permission name.
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val shift = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 127
            val decoded = arrayOfNulls<Any>(1)
            decodeString(null, shift, null, "", decoded)
            if (!permissionChecker.checkPermission((decoded[0] as String).intern())) {
                val denied = branchCounter + 33
                branchState = denied % 128
                return false
            }
        }
        val done = branchCounter + 91
        branchState = done % 128
        if (done % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return true
    }

    /**
     * Runs once per instance, from the lastLocation initializer. It returns null when there is no
     * LocationManager, no enabled provider or no provider with a cached fix.
     */
    private fun findLatestLocation(): android.location.Location? {
        val serviceShift = AndroidCharacter.getMirror('0').code + 79
        val serviceName = arrayOfNulls<Any>(1)
        decodeString(null, serviceShift, null, "", serviceName)
        val systemService = application.getSystemService((serviceName[0] as String).intern())
        // If the service lookup returns null or some other type, locationManager is null. That
        // leaves the list empty and the result null.
        val locationManager = if (systemService is LocationManager) {
            val step = branchState + 65
            branchCounter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            systemService
        } else {
            null
        }

        val lastLocations = mutableListOf<android.location.Location>()
        if (locationManager != null) {
            // getProviders(true) lists only the providers that are currently enabled.
            val providers: List<String>? = locationManager.getProviders(true)
            if (providers != null) {
                for (provider in providers) {
                    val step = branchState + 21
                    branchCounter = step % 128
                    if (step % 2 != 0) {
                        lastKnownLocation(locationManager, provider)
                        throw NullPointerException()
                    }
                    // A provider without a cached fix returns null here and is skipped, so the
                    // list holds only real fixes.
                    lastKnownLocation(locationManager, provider)?.let { lastLocations.add(it) }
                }
                val done = branchState + 57
                branchCounter = done % 128
            }
        }

        // An empty list gives null, which getLocationField reports as EmptyOrNull. Otherwise the
        // list is non-empty, so pickLatestLocation does not hit its empty-list branch.
        return if (lastLocations.isEmpty()) {
            null
        } else {
            val latestLocation = pickLatestLocation(lastLocations)
            latestLocation
        }
    }

    /**
     * The lint permission warning is suppressed for this call. getLastKnownLocation returns the
     * provider's cached fix or null and does not request a new fix.
     */
    @SuppressLint("MissingPermission")
    private fun lastKnownLocation(locationManager: LocationManager, provider: String): android.location.Location? {
        val start = branchState + 23
        branchCounter = start % 128
        val lastKnownLocation = locationManager.getLastKnownLocation(provider)
        val done = branchState + 43
        branchCounter = done % 128
        if (done % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return lastKnownLocation
    }

    /**
     * Makes one linear pass and keeps the fix with the largest elapsedRealtimeNanos, a time
     * measured since boot that wall-clock changes do not affect. Because the comparison is strict,
     * ties keep the earlier element: with nanos 5, 9, 9 the second fix wins.
     */
    private fun pickLatestLocation(list: List<android.location.Location>): android.location.Location {
        val start = branchCounter + 19
        branchState = start % 128
        val iterator = list.iterator()
        if (!iterator.hasNext()) {
            throw NoSuchElementException()
        }
        var latest = iterator.next()
        if (!iterator.hasNext()) {
            val single = branchCounter + 109
            branchState = single % 128
            if (single % 2 == 0) {
                throw NullPointerException()
            }
        } else {
            var latestNanos = latest.elapsedRealtimeNanos
            do {
                val candidate = iterator.next()
                val candidateNanos = candidate.elapsedRealtimeNanos
                if (latestNanos < candidateNanos) {
                    val swap = branchState + 41
                    branchCounter = swap % 128
                    if (swap % 2 != 0) {
                        throw ArithmeticException("/ by zero")
                    }
                    latest = candidate
                    latestNanos = candidateNanos
                }
            } while (iterator.hasNext())
            val done = branchState + 81
            branchCounter = done % 128
        }
        return latest
    }

    companion object {
        // Counters driving the obfuscated control flow
        private var branchState = 1
        private var branchCounter = 0

        // State of the string decoder
        private var decodeState = 0
        private var decodeCounter = 1
        private var decodeBytes = true
        private var decodeChars = true
        /**
         * cipherKey is passed to Locale.Companion.deriveOffset to get the offset that is
         * subtracted from every decoded character.
         */
        private var cipherKey = 1523420100
        private var charTable = charArrayOf()

        // Decodes an obfuscated string constant into result[0]
        private fun decodeString(
            encodedInts: IntArray?,
            shift: Int,
            encodedChars: String?,
            encodedBytes: String?,
            result: Array<Any?>
        ) {
            // Byte input is converted to a byte array before decoding.
            val bytes = if (encodedBytes != null) {
                val step = decodeState + 29
                decodeCounter = step % 128
                if (step % 2 == 0) {
                    encodedBytes.toByteArray(charset(""))
                    throw ArithmeticException("/ by zero")
                }
                encodedBytes.toByteArray(charset(""))
            } else {
                null
            }
            val chars = if (encodedChars != null) {
                val converted = encodedChars.toCharArray()
                val step = decodeState + 101
                decodeCounter = step % 128
                converted
            } else {
                null
            }
            // initializer serves as the loop cursor, with pos as the current output index and size
            // as the input length.
            val initializer = DecoderState()
            val sourceTable = charTable
            // Each call decodes charTable into a fresh copy, so charTable itself is never changed.
            val table = CharArray(sourceTable.size)
            for (index in sourceTable.indices) {
                table[index] = BluetoothDiscoverabilityTimeout.Companion.decodeChar(sourceTable[index])
            }
            val offset = Locale.Companion.deriveOffset(cipherKey)
            // The flags choose one of three paths: decodeBytes selects bytes; otherwise a cleared
            // decodeChars selects encodedInts; otherwise chars is used. Each path returns right
            // after writing result[0], so only one runs per call.
            if (decodeBytes) {
                val step = decodeState + 91
                decodeCounter = step % 128
                val output: CharArray
                if (step % 2 == 0) {
                    initializer.size = bytes!!.size
                    output = CharArray(initializer.size)
                    initializer.pos = 1
                } else {
                    initializer.size = bytes!!.size
                    output = CharArray(initializer.size)
                    initializer.pos = 0
                }
                // The input is read from its end: output[i] comes from input[size - 1 - i]. With
                // size 3, output[0] comes from bytes[2] and output[2] from bytes[0]. The byte
                // value plus shift indexes the table, and offset is subtracted from the character
                // found there.
                while (initializer.pos < initializer.size) {
                    output[initializer.pos] =
                        (table[bytes[initializer.size - 1 - initializer.pos] + shift].code - offset).toChar()
                    // The loop finishes only when advance brings pos up to size.
                    SysPropSettingVersion.Companion.advance(initializer, initializer)
                }
                result[0] = String(output)
                return
            }
            if (!decodeChars) {
                initializer.size = encodedInts!!.size
                val output = CharArray(initializer.size)
                initializer.pos = 0
                while (initializer.pos < initializer.size) {
                    output[initializer.pos] =
                        (table[encodedInts[initializer.size - 1 - initializer.pos] - shift].code - offset).toChar()
                    initializer.pos++
                }
                result[0] = String(output)
                return
            }
            initializer.size = chars!!.size
            val output = CharArray(initializer.size)
            initializer.pos = 0
            while (initializer.pos < initializer.size) {
                val step = decodeCounter + 29
                decodeState = step % 128
                if (step % 2 != 0) {
                    output[initializer.pos] =
                        (table[chars[initializer.size / initializer.pos].code shr shift].code / offset).toChar()
                } else {
                    // In the char path, as in the int path, the shift is subtracted from the code
                    // of the mirrored input character.
                    output[initializer.pos] =
                        (table[chars[initializer.size - 1 - initializer.pos].code - shift].code - offset).toChar()
                }
                SysPropSettingVersion.Companion.advance(initializer, initializer)
            }
            result[0] = String(output)
        }
    }
}
