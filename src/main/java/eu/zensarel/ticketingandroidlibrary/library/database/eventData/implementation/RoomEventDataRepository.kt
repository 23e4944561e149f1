/*
 * Wraps the EventData DAO. It passes the transport aid reported as current by DatabaseHolder's
 * transport repository into the queries that filter by aid, and returns the DAO's results
 * unchanged. Inserts report failures and return false, while reads and updates let exceptions
 * reach the caller.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.eventData.implementation

import app.container.DatabaseHolder
import app.eventdata.validation.EventBundle
import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.repositoryinterface.EventDataRepositoryInterface

class RoomEventDataRepository(private val eventDataRepositoryInterface: EventDataRepositoryInterface) {


    /**
     * Time filtering against the sales period happens inside the DAO query.
     */
    fun getAllEventAndContractsAvailable() : List<EventBundle> {
        return eventDataRepositoryInterface.getAllEventAndContractsAvailable(DatabaseHolder.instance!!.transportRepository.getCurrentTransportAidForServiceId())
    }

    fun getAllEventDatas() : List<EventData> {
        return eventDataRepositoryInterface.getAllEventDatas()
    }

    /**
     * The DAO query is bound to the current transport aid only.
     */
    fun getEventAndContractToSet(serviceId : Int) : EventBundle? {
        return eventDataRepositoryInterface.getEventAndContractToSet(DatabaseHolder.instance!!.transportRepository.getCurrentTransportAidForServiceId())
    }


    fun getEventDataFor(eventId: Int) : EventData? {
        return eventDataRepositoryInterface.getEventData(eventId)
    }

    /**
     * Not limited to the current transport aid.
     */
    fun getLastEventAndContract() : EventBundle? {
        return eventDataRepositoryInterface.getLastEventAndContract()
    }



    /**
     * The DAO insert replaces a row with the same key, so false only means an exception was caught
     * and reported.
     */
    fun insertEventData(eventData: EventData):Boolean {
        try{
            eventDataRepositoryInterface.insert(eventData)
            return true
        }
        catch(e : Exception){
            e.reportException()
        }
        return false
    }




    fun getEventContractsByTariffIdAndContractSNForValidationProcess(tariffId: String, contractSerialNumber : String) : EventBundle? {
        return eventDataRepositoryInterface.getEventContractsByTariffIdAndContractSNForValidationProcess(tariffId, contractSerialNumber)
    }





    /**
     * An existing link is kept; only an empty one gets the current aid before the key-matched
     * update.
     */
    fun updateEventData(eventData: EventData) {
        if(eventData.eventDataLinkedTransportAid.isEmpty()) eventData.eventDataLinkedTransportAid = DatabaseHolder.instance!!.transportRepository.getCurrentTransportAidForServiceId()
        eventDataRepositoryInterface.update(eventData)
    }
}
