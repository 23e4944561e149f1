/*
 * Provides one app-wide coroutine Semaphore with a single permit, admitting one holder at a time.
 */
package app.sync

import kotlinx.coroutines.sync.Semaphore

object SyncLock {
    val semaphore = Semaphore(1)
}
