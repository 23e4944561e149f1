/*
 * Builds an SDKDump snapshot of local state. The header carries a random id, the transport serial
 * number, the stored customerId, the current time in ISO GMT, the dump type and the contracts as
 * supervision elements. The card image then lists SDKFileData entries: one holder entry, then one
 * entry per contract, per counter and per event, each numbered from 1 within its section. Each
 * section sits in its own try block, so a failing repository leaves only that section empty and
 * the rest of the dump intact.
 */
package app.dalrelix

import app.container.DatabaseHolder
import app.support.MapperProvider
import app.support.formatIsoGmt
import app.support.reportException
import garmevo.toSupervisionElement
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKFileData
import java.util.Date
import java.util.UUID
import security.prefs.EncryptedPrefsStore

internal object SdkDumpBuilder {
    fun buildDump(dumpType: Int): SDKDump? {
        return try {
            // If any header step throws, the whole header is replaced by a default SDKDump(), but
            // the card image is still filled in below.
            val sdkDump = try {
                val mainTransport = DatabaseHolder.instance!!.transportRepository.getCurrentTransportFile()
                val serialNumber = mainTransport?.getSerialNumberForDump() ?: ""
                val date = Date().formatIsoGmt()
                val contracts = DatabaseHolder.instance!!.contractsRepository.getAllContracts()
                val abstractContracts = contracts.map { contract -> contract.toSupervisionElement() }.toList()
                val customerId = EncryptedPrefsStore.instance?.loadValue("customerId") ?: ""
                SDKDump(UUID.randomUUID().toString(), serialNumber, customerId, date, dumpType, null, abstractContracts)
            } catch (e: Exception) {
                e.reportException()
                SDKDump()
            }

            var sdkFileData1 = arrayOf<SDKFileData>()
            try {
                val environmentAndHolder =
                    DatabaseHolder.instance!!.environmentAndHolderRepository.getEnvironmentAndHolder()
                // A missing holder still produces one entry, with empty data, so this section has
                // exactly one entry unless the read throws.
                val data = environmentAndHolder?.toHexString() ?: ""
                sdkFileData1 = arrayOf(SDKFileData(UUID.randomUUID().toString(), "2001", 5, 1, "02", data))
            } catch (e: Exception) {
                e.reportException()
            }

            var sdkFileData2 = arrayOf<SDKFileData>()
            try {
                // Contracts are read again here, separately from the header read, and mapIndexed
                // numbers them 1, 2, 3 and so on.
                val contracts = DatabaseHolder.instance!!.contractsRepository.getAllContracts()
                sdkFileData2 = contracts.mapIndexed { index, contract ->
                    SDKFileData(UUID.randomUUID().toString(), "2020", 2, index + 1, "04", contract.toHexString())
                }.toTypedArray<SDKFileData>()
            } catch (e: Exception) {
                e.reportException()
            }

            var sdkFileData3 = arrayOf<SDKFileData>()
            try {
                val counters = DatabaseHolder.instance!!.countersRepository.getAllCounters()
                sdkFileData3 = counters.mapIndexed { index, counter ->
                    SDKFileData(UUID.randomUUID().toString(), "2069", 3, index + 1, "09", counter.toHexString())
                }.toTypedArray<SDKFileData>()
            } catch (e: Exception) {
                e.reportException()
            }

            var sdkFileData4 = arrayOf<SDKFileData>()
            try {
                val eventData = DatabaseHolder.instance!!.eventDataRepository.getAllEventDatas()
                sdkFileData4 = eventData.mapIndexed { index, event ->
                    SDKFileData(UUID.randomUUID().toString(), "2010", 4, index + 1, "04", event.toHexString())
                }.toTypedArray<SDKFileData>()
            } catch (e: Exception) {
                e.reportException()
            }

            var combined = arrayOf<SDKFileData>()
            try {
                // The order is fixed as holder, contracts, counters and events; for example, 2
                // contracts, 1 counter and no events give 4 entries, with the contracts at
                // positions 2 and 3.
                combined = sdkFileData1 + sdkFileData2 + sdkFileData3 + sdkFileData4
            } catch (e: Exception) {
                e.reportException()
            }

            try {
                val listFiles = MapperProvider.mapper.map(combined, MutableList::class.java)
                // The unchecked cast does not verify the element types. A null from the mapper
                // reaches cardImage as null.
                @Suppress("UNCHECKED_CAST")
                sdkDump.cardImage = listFiles as? MutableList<SDKFileData>
            } catch (e: Exception) {
                e.reportException()
            }
            // The dump is returned even when some sections failed, and null is returned only when
            // an exception escapes the inner handlers.
            sdkDump
        } catch (e: Exception) {
            e.reportException()
            null
        }
    }
}
