package com.adyen.threeds2.internal.deviceinfo

/**
 * The versions of the device data format; DeviceInformation is built for one of them.
 */
internal enum class DataVersion(val version: String) {
    V1_6("1.6")
}
