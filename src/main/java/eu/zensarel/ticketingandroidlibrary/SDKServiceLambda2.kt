/*
 * Stores the arguments of one SDKService.runLambda call so the call can be passed around as a
 * Runnable. run passes every field except service, which is the receiver, and each run repeats the
 * call with the same stored values, including the shared mutable ref.
 */
package eu.zensarel.ticketingandroidlibrary

import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner

import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

internal class SDKServiceLambda2(val service: SDKService, val scope: CoroutineScope, val layout: FrameLayout, val function: (String) -> Unit, val owner: LifecycleOwner, val callback: LibraryCallback<*, *>, val list: List<*>, val ref: Ref.IntRef, val text: String, val index: Int, val tag: String) : Runnable {
    override fun run() {
        service.runLambda(scope, layout, function, owner, callback, list, ref, text, index, tag)
    }
}
