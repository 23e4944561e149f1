/*
 * Implements PermissionChecker by asking AndroidX for the application's own permission state.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter

import android.app.Application
import androidx.core.content.PermissionChecker as AndroidxPermissionChecker

class DefaultPermissionChecker(private val application: Application) : PermissionChecker {

    override fun checkPermission(permission: String): Boolean {
        // Only PERMISSION_GRANTED returns true; denied and app-op-denied results both return
        // false.
        return AndroidxPermissionChecker.checkSelfPermission(application, permission) == AndroidxPermissionChecker.PERMISSION_GRANTED
    }
}
