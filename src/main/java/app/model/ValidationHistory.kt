/*
 * Value holder for one validation record (a date plus two integers), with equals, hashCode and
 * toString written out over all three properties. The properties are var, so changing one after
 * the object goes into a hash-based set or map changes its hash, and the entry can no longer be
 * found.
 */
package app.model

import java.util.Date

class ValidationHistory(
    var validationDate: Date = Date(),
    var networkId: Int = 0,
    var passengerNumber: Int = 0
) {

    override fun hashCode(): Int {
        val prime = 31
        var result = validationDate.hashCode()
        result = prime *result + networkId
        result = prime *result + passengerNumber
        return result
    }

    override fun toString(): String {
        return "ValidationHistory(validationDate=$validationDate, networkId=$networkId, passengerNumber=$passengerNumber)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ValidationHistory) {
            return false
        }
        if (validationDate != other.validationDate) {
            return false
        }
        if (networkId != other.networkId) {
            return false
        }
        if (passengerNumber != other.passengerNumber) {
            return false
        }
        return true
    }

}
