/*
 * Reports whether this app's own manifest requests a given permission by searching the requested
 * permissions the package manager returns for this package.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter

import android.app.Application
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

internal class PermissionRequestedChecker(
    private val application: Application
) : PermissionChecker {

    override fun checkPermission(permission: String): Boolean {
        val packageInfo: PackageInfo? = application.packageManager
            .getPackageInfo(application.packageName, PackageManager.GET_PERMISSIONS)

        // The match is exact and case-sensitive, and a missing package info or permission array
        // gives false.
        val requested = packageInfo?.requestedPermissions
            ?.firstOrNull { it == permission }

        return !requested.isNullOrEmpty()
    }
}
