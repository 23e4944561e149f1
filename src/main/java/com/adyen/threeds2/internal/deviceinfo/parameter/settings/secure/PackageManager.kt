package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

/**
 * The package-manager query InstallNonMarketApps asks; DefaultPackageManager answers it from the
 * Application's package manager.
 */
interface PackageManager {
    fun canRequestPackageInstalls(): Boolean
}
