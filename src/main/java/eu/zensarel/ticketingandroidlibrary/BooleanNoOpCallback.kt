/*
 * A (Boolean) -> Unit function object that ignores every value passed to it.
 */
package eu.zensarel.ticketingandroidlibrary

internal object BooleanNoOpCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Do nothing
    }
}
