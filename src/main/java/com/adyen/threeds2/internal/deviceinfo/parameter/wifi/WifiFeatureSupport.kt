package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

/**
 * Whether the Wi-Fi hardware has one feature; null when it cannot be told.
 */
interface WifiFeatureSupport {
    val isSupported: Boolean?
}
