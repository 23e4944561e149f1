/*
 * Holds an array of tariffs along with a count of empty contracts.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.shared

data class TariffList(var tariffList: Array<Tariff> = emptyArray(), var nbEmptyContracts: Int = 0)
