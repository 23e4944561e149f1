/*
 * Supplies a function value that does nothing when invoked.
 */
package validation

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
