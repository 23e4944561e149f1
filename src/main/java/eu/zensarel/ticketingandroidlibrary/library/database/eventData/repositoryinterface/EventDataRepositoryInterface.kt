/*
 * Room DAO that joins each EventData row to EventContract rows sharing its transport aid and
 * service provider id, and maps the selected EventData columns into EventBundle results. Time
 * filters compare contract timestamps with now in epoch milliseconds, built as whole seconds times
 * 1000 plus the millisecond part of strftime's fractional seconds. getLastEventAndContract ignores
 * the aid. It keeps a row under the same expired-or-not-started test as getAllEventAndContracts,
 * or when now is past salesPeriodEndTimestamp minus 158400000 for a status-1 contract whose
 * salesPeriodStartTimestamp minus 43200000 exceeds validityEndTimeStamp plus 60000.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.eventData.repositoryinterface

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.eventdata.validation.EventBundle
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData

@Dao
interface EventDataRepositoryInterface {

    /**
     * Keeps a contract whose entitlementStatus is not 1, or is 1 with firstValidityDayAfterSync
     * equal to firstValidityDay. It must also have status 2 or lie outside its validity: either
     * before validityStartTimeStamp or more than 60000 ms past validityEndTimeStamp. Example: with
     * end 1,000,000 and now 1,050,000, the test 1,060,000 < 1,050,000 is false, so a status-1
     * contract is only kept if it has not started yet.
     */
    @Query("SELECT ed.* FROM EventData ed, EventContract ec WHERE ed.eventDataLinkedTransportAid = :linkedTransportAid AND ed.eventDataLinkedTransportAid = ec.contractLinkedTransportAid AND ed.eventServiceProviderId = ec.contractLinkedEventServiceProviderId AND ( ec.entitlementStatus != 1 OR (ec.entitlementStatus == 1 AND ec.firstValidityDayAfterSync == ec.firstValidityDay) ) AND ( ec.entitlementStatus == 2 OR  ( ((ec.validityEndTimeStamp + 60000) < ((strftime('%s', 'now') * 1000) + (ROUND(strftime('%f', 'now') * 1000) % 1000) )) OR (ec.validityStartTimeStamp > ((strftime('%s', 'now') * 1000) + (ROUND(strftime('%f', 'now') * 1000) % 1000)))))")
    fun getAllEventAndContracts(linkedTransportAid: String): List<EventBundle>

    /**
     * Net bounds: now must be below salesPeriodEndTimestamp minus 158400000 and above
     * salesPeriodStartTimestamp minus 43200000. With a start of 100,000,000 the window opens at
     * 56,800,000.
     */
    @Query("SELECT ed.* FROM EventData ed, EventContract ec WHERE ed.eventDataLinkedTransportAid = :linkedTransportAid AND ed.eventDataLinkedTransportAid = ec.contractLinkedTransportAid AND ed.eventServiceProviderId = ec.contractLinkedEventServiceProviderId  AND (((strftime('%s', 'now') * 1000) + (ROUND(strftime('%f', 'now') * 1000) % 1000) < (ec.salesPeriodEndTimestamp - 172800000 + 14400000)) AND (((strftime('%s', 'now') * 1000) + (ROUND(strftime('%f', 'now') * 1000) % 1000) > (ec.salesPeriodStartTimestamp - 86400000 + 43200000)))")
    fun getAllEventAndContractsAvailable(linkedTransportAid: String): List<EventBundle>




    /**
     * No aid or time filter: it matches the tariff on EventData and the serial number on the
     * contract, and Room returns the first row or null.
     */
    @Query("SELECT ed.* FROM EventData ed, EventContract ec WHERE ed.eventDatatariffId = :tariffId AND ec.contractSerialNumber = :contractSerialNumber AND ed.eventDataLinkedTransportAid = ec.contractLinkedTransportAid AND ed.eventServiceProviderId = ec.contractLinkedEventServiceProviderId")
    fun getEventContractsByTariffIdAndContractSNForValidationProcess(tariffId: String, contractSerialNumber : String) : EventBundle?

    @Query("SELECT ed.* FROM EventData ed, EventContract ec WHERE ec.contractFamily = :tariffId AND ed.eventDataLinkedTransportAid = ec.contractLinkedTransportAid AND ed.eventServiceProviderId = ec.contractLinkedEventServiceProviderId")
    fun getLastEventAndContractsByTariffId(tariffId: String): List<EventBundle>

    /**
     * Net bounds: now must be below salesPeriodEndTimestamp minus 39600000 and above
     * salesPeriodStartTimestamp plus 61200000. With a start of 100,000,000 a row only qualifies
     * after 161,200,000.
     */
    @Query("SELECT ed.* FROM EventData ed, EventContract ec WHERE ed.eventDataLinkedTransportAid = :linkedTransportAid AND ed.eventDataLinkedTransportAid = ec.contractLinkedTransportAid AND ed.eventServiceProviderId = ec.contractLinkedEventServiceProviderId AND (((((strftime('%s', 'now') * 1000) + (ROUND(strftime('%f', 'now') * 1000) % 1000))) < (ec.salesPeriodEndTimestamp - 43200000 + 3600000)) AND (((strftime('%s', 'now') * 1000) + (ROUND(strftime('%f', 'now') * 1000) % 1000))) > (ec.salesPeriodStartTimestamp - 21600000 + 82800000))) ) ")
    fun getEventAndContractToSet(linkedTransportAid: String): EventBundle?

    @Query("SELECT ed.* FROM EventData ed, EventContract ec WHERE ed.eventDataLinkedTransportAid = ec.contractLinkedTransportAid AND ed.eventServiceProviderId = ec.contractLinkedEventServiceProviderId AND (((ec.entitlementStatus != 1 OR (ec.entitlementStatus == 1 AND ec.firstValidityDayAfterSync == ec.firstValidityDay)) AND (ec.entitlementStatus == 2 OR  (((ec.validityEndTimeStamp + 60000) < ((strftime('%s', 'now') * 1000) + (ROUND(strftime('%f', 'now') * 1000) % 1000)) ) OR (ec.validityStartTimeStamp > ((strftime('%s', 'now') * 1000) + (ROUND(strftime('%f', 'now') * 1000) % 1000)))))) OR (((strftime('%s', 'now') * 1000) + (ROUND(strftime('%f', 'now') * 1000) % 1000)) > ((ec.salesPeriodEndTimestamp - (86400000 * 2) + 14400000) ) AND (ec.entitlementStatus == 1 AND (ec.salesPeriodStartTimestamp - 86400000 + 43200000) > ((ec.validityEndTimeStamp + 60000) ))))")
    fun getLastEventAndContract(): EventBundle?

    @Query("SELECT * FROM EventData")
    fun getAllEventDatas() : List<EventData>

    @Query("SELECT * FROM EventData WHERE eventId = :eventId")
    fun getEventData(eventId: Int) : EventData?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(eventData: EventData)

    @Update
    fun update(eventData: EventData)





    @Query("DELETE FROM EventData")
    fun deleteAll()

    @Query("SELECT Count(*) FROM EventData")
    fun getCount(): Int

}
