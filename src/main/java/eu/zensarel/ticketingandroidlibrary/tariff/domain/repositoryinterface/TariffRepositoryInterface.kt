/*
 * Declares the tariff store's operations: read every tariff or a single one, insert, update,
 * count, and delete all stored tariffs.
 */
package eu.zensarel.ticketingandroidlibrary.tariff.domain.repositoryinterface

import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff

interface TariffRepositoryInterface {
    fun getAllTariff(): List<SDKTariff>

    fun getTariff(tariffId: String?, contractTariffProvider: Int): SDKTariff?

    fun insert(tariff: SDKTariff)

    fun update(tariff: SDKTariff)

    fun getCount(): Int

    fun deleteAll()
}
