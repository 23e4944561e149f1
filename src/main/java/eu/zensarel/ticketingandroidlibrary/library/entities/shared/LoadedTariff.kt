/*
 * Holds a tariff with its contract serial number, in-use flag, counts, optional dates and optional
 * priority. Only hashCode is overridden, so equality stays the generated comparison over the same
 * ten properties.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.shared

import java.util.Date

data class LoadedTariff(
    val tariff: Tariff,
    val contractSerialNumber: String,
    val inUseIndicator: Boolean,
    val remainingTicket: Int,
    val maximumNumberOfPassenger: Int,
    val saleDate: Date?,
    val endDateValidity: Date?,
    val startDateValidity: Date?,
    val endDateUsage: Date?,
    val contractPriority: Int?
) {
    /**
     * A null optional value adds 0, and inUseIndicator adds 1 or 0, each after the running result
     * is multiplied by 31.
     */
    override fun hashCode(): Int {
        var result = tariff.hashCode()
        result = result * 31 + contractSerialNumber.hashCode()
        result = result * 31 + (if (inUseIndicator) 1 else 0)
        result = result * 31 + remainingTicket
        result = result * 31 + maximumNumberOfPassenger
        result = result * 31 + (saleDate?.hashCode() ?: 0)
        result = result * 31 + (endDateValidity?.hashCode() ?: 0)
        result = result * 31 + (startDateValidity?.hashCode() ?: 0)
        result = result * 31 + (endDateUsage?.hashCode() ?: 0)
        result = result * 31 + (contractPriority?.hashCode() ?: 0)
        return result
    }
}
