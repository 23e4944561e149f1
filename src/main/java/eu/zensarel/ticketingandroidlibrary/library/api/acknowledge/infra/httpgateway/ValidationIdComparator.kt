/*
 * Orders SDKValidation objects by ascending id; the push-validation gateway sorts with it before
 * sending.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.infra.httpgateway

import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKValidation

class ValidationIdComparator<T> : Comparator<SDKValidation> {
    override fun compare(a: SDKValidation, b: SDKValidation) = compareValues(a.id, b.id)
}
