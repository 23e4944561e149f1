/*
 * Asks for the camera permission through Peko, suspending until the user answers, then passes true
 * to onResult if granted and false if denied.
 */
package eu.zensarel.ticketingandroidlibrary

import android.Manifest
import android.content.Context
import com.markodevcic.peko.Peko
import com.markodevcic.peko.PermissionResult

suspend fun requestCameraPermission(
    context: Context,
    onResult: (Boolean) -> Unit
) {
    when (Peko.requestPermissionsAsync(context, Manifest.permission.CAMERA)) {
        is PermissionResult.Granted -> onResult(true)
        is PermissionResult.Denied -> onResult(false)
    }
}
