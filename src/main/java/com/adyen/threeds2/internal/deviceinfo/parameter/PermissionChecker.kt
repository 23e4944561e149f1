/*
 * Answers whether a named Android permission is granted, for parameter readers.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter

interface PermissionChecker {
    fun checkPermission(permission: String): Boolean
}
