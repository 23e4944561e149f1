/*
 * Holds one shared AppModelMapper, created once on first access.
 */
package app.support

object MapperProvider {
    val mapper: AppModelMapper = AppModelMapper()
}
