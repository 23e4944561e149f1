/*
 * A ModelMapper configured at construction for strict property matching and private field access
 * with field matching. It skips null source values, so they don't overwrite destination fields.
 */
package app.support

import org.modelmapper.ModelMapper
import org.modelmapper.config.Configuration
import org.modelmapper.convention.MatchingStrategies

class AppModelMapper : ModelMapper() {
    init {
        this.configuration.setMatchingStrategy(MatchingStrategies.STRICT)
        this.configuration.setFieldAccessLevel(Configuration.AccessLevel.PRIVATE)
        this.configuration.setFieldMatchingEnabled(true)
        this.configuration.setSkipNullEnabled(true)
    }
}
