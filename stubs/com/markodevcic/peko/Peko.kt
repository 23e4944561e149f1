// Stand-in for Peko (com.markodevcic.peko, Android permissions as coroutines; not served by Maven
// Central). It reads the permissions' grant state from the context: granted ones give Granted,
// any other gives Denied. It shows no system dialog, so a permission must be granted beforehand
// (by the app's own request or, under Robolectric, by ShadowApplication.grantPermissions).
package com.markodevcic.peko

import android.content.Context
import android.content.pm.PackageManager

object Peko {
    suspend fun requestPermissionsAsync(context: Context, vararg permissions: String): PermissionResult {
        val denied = permissions.filter {
            context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
        }
        return if (denied.isEmpty()) PermissionResult.Granted(permissions.toList())
        else PermissionResult.Denied(denied)
    }
}

sealed class PermissionResult {
    class Granted(val grantedPermissions: Collection<String>) : PermissionResult()
    class Denied(val deniedPermissions: Collection<String>) : PermissionResult()
}
