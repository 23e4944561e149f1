package app.dalrelix

import app.container.DatabaseHolder
import app.support.MapperProvider
import app.support.formatIsoGmt
import app.support.reportException
import garmevo.toSupervisionElement
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKFileData
import java.util.Date
import security.prefs.EncryptedPrefsStore

internal object SdkDumpBuilder {
    /**
     * Each section is built in its own try. A failing section is left empty and the rest still go
     * into the dump. Null is returned only if an exception escapes those inner blocks.
     */
    fun buildDump(serviceId: Int): SDKDump? {
        return try {
            val sdkDump = try {
                val mainTransport = DatabaseHolder.instance!!.transportRepository.currentTransportFile
                // A missing transport file or customerId falls back to a value instead of failing
                // the header.
                val serialNumber = mainTransport?.serialNumberForDump ?: ""
                val date = formatIsoGmt(Date())
                val contracts = DatabaseHolder.instance!!.contractsRepository.allContracts
                val abstractContracts = contracts.map { contract -> toSupervisionElement(contract) }.toList()
                val customerId = EncryptedPrefsStore.instance?.loadValue("customerId") ?: ""
                SDKDump(null, serialNumber, customerId, date, serviceId, null, abstractContracts)
            } catch (e: Exception) {
                reportException(e)
                // A default dump still receives the card image below.
                SDKDump()
            }

            var sdkFileData1 = arrayOf<SDKFileData>()
            try {
                val environmentAndHolder =
                    DatabaseHolder.instance!!.environmentAndHolderRepository.getEnvironmentAndHolder()
                val data = environmentAndHolder?.toHexString() ?: ""
                // A record is added even when no environment data is stored.
                sdkFileData1 = arrayOf(SDKFileData(null, "2001", 5, 1, "02", data))
            } catch (e: Exception) {
                reportException(e)
            }

            var sdkFileData2 = arrayOf<SDKFileData>()
            try {
                // Contracts are read again here, separately from the header read.
                val contracts = DatabaseHolder.instance!!.contractsRepository.allContracts
                // Record numbers are 1-based: the third contract gets 3.
                sdkFileData2 = contracts.mapIndexed { index, contract ->
                    SDKFileData(null, "2020", 2, index + 1, "04", contract.toHexString())
                }.toTypedArray<SDKFileData>()
            } catch (e: Exception) {
                reportException(e)
            }

            var sdkFileData3 = arrayOf<SDKFileData>()
            try {
                val counters = DatabaseHolder.instance!!.countersRepository.allCounters
                sdkFileData3 = counters.mapIndexed { index, counter ->
                    SDKFileData(null, "2069", 3, index + 1, "09", counter.toHexString())
                }.toTypedArray<SDKFileData>()
            } catch (e: Exception) {
                reportException(e)
            }

            var sdkFileData4 = arrayOf<SDKFileData>()
            try {
                val eventData = DatabaseHolder.instance!!.eventDataRepository.allEventDatas
                sdkFileData4 = eventData.mapIndexed { index, event ->
                    SDKFileData(null, "2010", 4, index + 1, "04", event.toHexString())
                }.toTypedArray<SDKFileData>()
            } catch (e: Exception) {
                reportException(e)
            }

            var combined = arrayOf<SDKFileData>()
            try {
                // The order is environment, contracts, counters, events. One environment entry, 2
                // contracts, 3 counters and no events give 6 entries.
                combined = sdkFileData1 + sdkFileData2 + sdkFileData3 + sdkFileData4
            } catch (e: Exception) {
                reportException(e)
            }

            try {
                val listFiles = MapperProvider.mapper.map(combined, MutableList::class.java)
                // The unchecked cast does not verify the element types. A null from the mapper
                // reaches setCardImage as null.
                @Suppress("UNCHECKED_CAST")
                sdkDump.setCardImage(listFiles as? MutableList<SDKFileData?>)
            } catch (e: Exception) {
                reportException(e)
            }
            sdkDump
        } catch (e: Exception) {
            reportException(e)
            null
        }
    }
}
