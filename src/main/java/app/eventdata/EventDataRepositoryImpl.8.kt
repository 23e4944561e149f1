package app.eventdata

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import app.container.DatabaseConverters
import app.eventdata.validation.EventBundle
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsDateAndNumberOfDays
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsDateAndNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsReverseNumberOfJourney
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsValidityStartDate
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsValidityStartTimeAndNumberOfDays
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.repositoryinterface.EventDataRepositoryInterface

/**
 * This reads one joined row directly through a Room cursor instead of a DAO. Every column name and
 * constructor position below must follow the Contract, EventData and SDKCounter table schemas.
 */
class EventDataRepositoryImpl(val database: RoomDatabase) : EventDataRepositoryInterface {

    /**
     * One converter instance serves the whole repository. It decodes the text columns that hold a
     * map and the typed counters.
     */
    val converter = DatabaseConverters()

    /**
     * Retrieves the most recent {@link EventData} along with its associated
     * {@link Contract} and {@link SDKCounter} in a single call.
     *
     * The repository executes a raw SQL query that performs the following operations:
     *
     * <ol>
     *   <li>Performs an {@code INNER JOIN} between {@code Contract} and
     *       {@code SDKCounter} using {@code Contract.cont_counterId} =
     *       {@code SDKCounter.count_counterId}.</li>
     *   <li>Performs a {@code LEFT JOIN} with {@code EventData} to include
     *       event information linked to the contract through
     *       {@code EventData.contractPointer} =
     *       {@code Contract.contractId}.</li>
     *   <li>Excludes contracts whose priority is 255
     *       ({@code contractPriority != 255}).</li>
     *   <li>Sorts the result by {@code eventDateStamp} and
     *       {@code eventTimeStamp} in descending order.</li>
     *   <li>Returns only the most recent record (1).</li>
     * </ol>
     *
     * The SQL statement is built with Room's {@link RoomSQLiteQuery} and
     * executed with {@link DBUtil#query(RoomDatabase, SupportSQLiteQuery, boolean, CancellationSignal)}.
     *
     * After the query result is obtained, the repository manually maps the
     * cursor values into three domain objects:
     *
     * <ul>
     *   <li>{@link EventData} – the event linked to the contract.</li>
     *   <li>{@link Contract} – the ticket contract linked to the event.</li>
     *   <li>{@link SDKCounter} – the counter linked to the contract.</li>
     * </ul>
     *
     * <h2>Return value</h2>
     *
     * The encapsulated objects are returned inside an {@link EventBundle}
     * which contains:
     *
     * <ul>
     *   <li>{@code contract} – the associated ticket contract (nullable)</li>
     *   <li>{@code persistentEventData} – the most recent event data (nullable)</li>
     *   <li>{@code counter} – the counter associated with the contract (nullable)</li>
     * </ul>
     *
     * If no matching record exists in the database, the method returns {@code null}.
     *
     * @return an {@link EventBundle}
     * containing the most recent {@link EventData}, its linked {@link Contract},
     * and the {@link SDKCounter}, or {@code null} if no data exists.
     */
    override fun getLastEventAndContract(): EventBundle? {
        // The INNER JOIN drops every contract whose cont_counterId matches no SDKCounter row, so
        // such a contract can never be returned. The LEFT JOIN keeps contracts that have no
        // EventData row and fills all EventData columns with NULL for them. SQLite sorts NULL
        // lowest, so under DESC those rows come after any contract that has an event. A contract
        // with no events is returned only when no contract in the filter has one. A NULL
        // contractPriority makes the != test yield NULL, so that row is filtered out as well.
        val _sql = "SELECT  Contract.*,EventData.*,SDKCounter.* FROM  Contract INNER JOIN SDKCounter ON  Contract.cont_counterId = SDKCounter.count_counterId  LEFT JOIN EventData ON EventData.contractPointer = Contract.contractId WHERE Contract.contractPriority != 255  ORDER BY EventData.eventDateStamp DESC,  EventData.eventTimeStamp DESC LIMIT 1"
        // The statement comes from Room's shared pool and has zero bind arguments, because the SQL
        // contains no placeholders. It must be released exactly once, which the finally block
        // does.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        // This is a blocking query. The assertion throws if the call is made inside a suspending
        // Room transaction, where blocking the coroutine's connection could deadlock.
        database.assertNotSuspendingTransaction()
        // The cursor is not copied (false) and has no cancellation signal (null), so it reads
        // directly from the database and cannot be aborted once started. Room's query also rejects
        // calls on the main thread unless the database allows main-thread queries.
        val _cursor: Cursor = DBUtil.query(database, _statement, false, null)
        try {
            // Columns are looked up by bare name across three tables selected with *. This works
            // only while no two tables share a column name, which the cont_, eventD_ and count_
            // prefixes keep true. A shared name would resolve to one table's column for both
            // reads.
            val _cursorIndexOfContractId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractId")
            val _cursorIndexOfContCounterId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "cont_counterId")
            val _cursorIndexOfContServiceId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "cont_serviceId")
            val _cursorIndexOfContractLinkedTransportAid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractLinkedTransportAid")
            val _cursorIndexOfContractPriority: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractPriority")
            val _cursorIndexOfContractVersionNumber: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractVersionNumber")
            val _cursorIndexOfArticleId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "articleId")
            val _cursorIndexOfContractSerialNumber: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractSerialNumber")
            val _cursorIndexOfContractValidityStartDate: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityStartDate")
            val _cursorIndexOfContractValidityEndDate: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityEndDate")
            val _cursorIndexOfContractTariffProvider: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractTariffProvider")
            val _cursorIndexOfContractTariffIsMultiOperator: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractTariffIsMultiOperator")
            val _cursorIndexOfContractTariffCounterType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractTariffCounterType")
            val _cursorIndexOfContractTariffId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractTariffId")
            val _cursorIndexOfContractVehicleClassAllowed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractVehicleClassAllowed")
            val _cursorIndexOfContractSaleSamId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractSaleSamId")
            val _cursorIndexOfContractSaleSamCount: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractSaleSamCount")
            val _cursorIndexOfContractPriceAmount: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractPriceAmount")
            val _cursorIndexOfContractPassengersMax: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractPassengersMax")
            val _cursorIndexOfContractJourneyInterchanges: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractJourneyInterchanges")
            val _cursorIndexOfContractValidityInfoRestrictTime: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictTime")
            val _cursorIndexOfContractValidityInfoRestrictCode: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictCode")
            val _cursorIndexOfContractValidityInfoSaleDate: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoSaleDate")
            val _cursorIndexOfContractValidityInfoDurationType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationType")
            val _cursorIndexOfContractValidityInfoDurationValue: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationValue")
            val _cursorIndexOfContractValidityInfoPeriodJourneysType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysType")
            val _cursorIndexOfContractValidityInfoPeriodJourneysValue: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysValue")
            val _cursorIndexOfContractStatus: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractStatus")
            // From here to counterStartReference, the columns belong to EventData. All of them are
            // NULL together when the contract has no event.
            val _cursorIndexOfEventId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId")
            val _cursorIndexOfEventDServiceId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventD_serviceId")
            val _cursorIndexOfEventDataLinkedTransportAid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDataLinkedTransportAid")
            val _cursorIndexOfContractPointer: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractPointer")
            val _cursorIndexOfEventVersionNumber: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventVersionNumber")
            val _cursorIndexOfEventDateStamp: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDateStamp")
            val _cursorIndexOfEventTimeStamp: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTimeStamp")
            val _cursorIndexOfEventNetworkId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventNetworkId")
            val _cursorIndexOfEventServiceProvider: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventServiceProvider")
            val _cursorIndexOfEventCode: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventCode")
            val _cursorIndexOfEventTotalJourneys: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTotalJourneys")
            val _cursorIndexOfEventLocationId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventLocationId")
            val _cursorIndexOfEventRouteNumber: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventRouteNumber")
            val _cursorIndexOfEventJourneyRun: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventJourneyRun")
            val _cursorIndexOfEventDeviceId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDeviceId")
            val _cursorIndexOfEventDestination: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDestination")
            val _cursorIndexOfEventInterchangePassengers: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventInterchangePassengers")
            val _cursorIndexOfEventPriceAmount: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventPriceAmount")
            val _cursorIndexOfEventDataFirstDateStamp: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDataFirstDateStamp")
            val _cursorIndexOfEventDataFirstTimeStamp: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDataFirstTimeStamp")
            val _cursorIndexOfEventDataFirstLocation: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDataFirstLocation")
            val _cursorIndexOfEventTypeTransport: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTypeTransport")
            val _cursorIndexOfEventTypeCircumstance: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTypeCircumstance")
            // contractProvider is stored on the EventData row. It is read from the event, not from
            // Contract.
            val _cursorIndexOfContractProvider: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractProvider")
            val _cursorIndexOfCodeQRData: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "codeQRData")
            // tariffId belongs to EventData and is distinct from the contract's contractTariffId.
            // Renaming either one to the other's name would make the two lookups collide.
            val _cursorIndexOfTariffId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "tariffId")
            val _cursorIndexOfInspectionElements: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionElements")
            val _cursorIndexOfStibInspectionElements: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "stibInspectionElements")
            val _cursorIndexOfSncbInspectionElements: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "sncbInspectionElements")
            val _cursorIndexOfDelijnInspectionElements: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "delijnInspectionElements")
            val _cursorIndexOfValidationDataHistory: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "validationDataHistory")
            // counterStartReference is part of EventData, not SDKCounter, so it takes part in the
            // EventData all-NULL test.
            val _cursorIndexOfCounterStartReference: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "counterStartReference")
            // From here on, the columns belong to SDKCounter.
            val _cursorIndexOfCountCounterId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "count_counterId")
            val _cursorIndexOfCounterType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "counterType")
            val _cursorIndexOfCountServiceId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "count_serviceId")
            // linkedTransportAid is the counter's own column. It is kept apart from
            // contractLinkedTransportAid and eventDataLinkedTransportAid only by those prefixes.
            val _cursorIndexOfLinkedTransportAid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedTransportAid")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfJourneys: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfJourneys")
            val _cursorIndexOfCounterAsNumberOfJourneys: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "counterAsNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsReverseNumberOfJourney: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "counterTypeAsReverseNumberOfJourney")
            val _cursorIndexOfCounterTypeAsValidityStartDate: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartDate")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfDays: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfDays")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartTimeAndNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartTimeAndNumberOfDays")
            // Assigned exactly once, either as a bundle for the single row or as null when no row
            // matched.
            val _result: EventBundle?
            if (_cursor.moveToFirst()) {
                // Declared without a value so that each branch below assigns it exactly once.
                val _contract: Contract?
                if (_cursor.isNull(_cursorIndexOfContractId) && _cursor.isNull(_cursorIndexOfContCounterId) && _cursor.isNull(_cursorIndexOfContServiceId) && _cursor.isNull(_cursorIndexOfContractLinkedTransportAid) && _cursor.isNull(_cursorIndexOfContractPriority) && _cursor.isNull(_cursorIndexOfContractVersionNumber) && _cursor.isNull(_cursorIndexOfArticleId) && _cursor.isNull(_cursorIndexOfContractSerialNumber) && _cursor.isNull(_cursorIndexOfContractValidityStartDate) && _cursor.isNull(_cursorIndexOfContractValidityEndDate) && _cursor.isNull(_cursorIndexOfContractTariffProvider) && _cursor.isNull(_cursorIndexOfContractTariffIsMultiOperator) && _cursor.isNull(_cursorIndexOfContractTariffCounterType) && _cursor.isNull(_cursorIndexOfContractTariffId) && _cursor.isNull(_cursorIndexOfContractVehicleClassAllowed) && _cursor.isNull(_cursorIndexOfContractSaleSamId) && _cursor.isNull(_cursorIndexOfContractSaleSamCount) && _cursor.isNull(_cursorIndexOfContractPriceAmount) && _cursor.isNull(_cursorIndexOfContractPassengersMax) && _cursor.isNull(_cursorIndexOfContractJourneyInterchanges) && _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime) && _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode) && _cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate) && _cursor.isNull(_cursorIndexOfContractValidityInfoDurationType) && _cursor.isNull(_cursorIndexOfContractValidityInfoDurationValue) && _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysType) && _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysValue) && _cursor.isNull(_cursorIndexOfContractStatus)) {
                    // Reached only when every Contract column on the row is NULL.
                    _contract = null
                } else {
                    val _tmpContractId: Int
                    // contractId is read with getInt, so a NULL here becomes 0. It cannot be told
                    // apart from a real id of 0.
                    _tmpContractId = _cursor.getInt(_cursorIndexOfContractId)
                    val _tmpCont_counterId: Int
                    _tmpCont_counterId = _cursor.getInt(_cursorIndexOfContCounterId)
                    val _tmpCont_serviceId: Int
                    _tmpCont_serviceId = _cursor.getInt(_cursorIndexOfContServiceId)
                    // Text columns keep NULL as null rather than converting it to an empty string.
                    val _tmpContractLinkedTransportAid: String?
                    if (_cursor.isNull(_cursorIndexOfContractLinkedTransportAid)) {
                        _tmpContractLinkedTransportAid = null
                    } else {
                        _tmpContractLinkedTransportAid = _cursor.getString(_cursorIndexOfContractLinkedTransportAid)
                    }
                    val _tmpContractPriority: Int
                    // The WHERE clause already excludes 255, so a value read here is never 255.
                    _tmpContractPriority = _cursor.getInt(_cursorIndexOfContractPriority)
                    val _tmpContractVersionNumber: Int
                    _tmpContractVersionNumber = _cursor.getInt(_cursorIndexOfContractVersionNumber)
                    val _tmpArticleId: Int
                    _tmpArticleId = _cursor.getInt(_cursorIndexOfArticleId)
                    val _tmpContractSerialNumber: String?
                    if (_cursor.isNull(_cursorIndexOfContractSerialNumber)) {
                        _tmpContractSerialNumber = null
                    } else {
                        _tmpContractSerialNumber = _cursor.getString(_cursorIndexOfContractSerialNumber)
                    }
                    val _tmpContractValidityStartDate: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityStartDate)) {
                        _tmpContractValidityStartDate = null
                    } else {
                        _tmpContractValidityStartDate = _cursor.getString(_cursorIndexOfContractValidityStartDate)
                    }
                    val _tmpContractValidityEndDate: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityEndDate)) {
                        _tmpContractValidityEndDate = null
                    } else {
                        _tmpContractValidityEndDate = _cursor.getString(_cursorIndexOfContractValidityEndDate)
                    }
                    val _tmpContractTariffProvider: Int
                    _tmpContractTariffProvider = _cursor.getInt(_cursorIndexOfContractTariffProvider)
                    val _tmpContractTariffIsMultiOperator: Boolean
                    val _tmp: Int
                    _tmp = _cursor.getInt(_cursorIndexOfContractTariffIsMultiOperator)
                    // The boolean is stored as an integer, and any non-zero value means true. For
                    // example, 1 gives true and 0 gives false. A NULL reads as 0 and also gives
                    // false.
                    _tmpContractTariffIsMultiOperator = _tmp != 0
                    val _tmpContractTariffCounterType: Int
                    _tmpContractTariffCounterType = _cursor.getInt(_cursorIndexOfContractTariffCounterType)
                    val _tmpContractTariffId: String?
                    if (_cursor.isNull(_cursorIndexOfContractTariffId)) {
                        _tmpContractTariffId = null
                    } else {
                        _tmpContractTariffId = _cursor.getString(_cursorIndexOfContractTariffId)
                    }
                    val _tmpContractVehicleClassAllowed: String?
                    if (_cursor.isNull(_cursorIndexOfContractVehicleClassAllowed)) {
                        _tmpContractVehicleClassAllowed = null
                    } else {
                        _tmpContractVehicleClassAllowed = _cursor.getString(_cursorIndexOfContractVehicleClassAllowed)
                    }
                    val _tmpContractSaleSamId: String?
                    if (_cursor.isNull(_cursorIndexOfContractSaleSamId)) {
                        _tmpContractSaleSamId = null
                    } else {
                        _tmpContractSaleSamId = _cursor.getString(_cursorIndexOfContractSaleSamId)
                    }
                    val _tmpContractSaleSamCount: String?
                    if (_cursor.isNull(_cursorIndexOfContractSaleSamCount)) {
                        _tmpContractSaleSamCount = null
                    } else {
                        _tmpContractSaleSamCount = _cursor.getString(_cursorIndexOfContractSaleSamCount)
                    }
                    val _tmpContractPriceAmount: Int
                    _tmpContractPriceAmount = _cursor.getInt(_cursorIndexOfContractPriceAmount)
                    val _tmpContractPassengersMax: Int
                    _tmpContractPassengersMax = _cursor.getInt(_cursorIndexOfContractPassengersMax)
                    val _tmpContractJourneyInterchanges: Int
                    _tmpContractJourneyInterchanges = _cursor.getInt(_cursorIndexOfContractJourneyInterchanges)
                    val _tmpContractValidityInfoRestrictTime: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime)) {
                        _tmpContractValidityInfoRestrictTime = null
                    } else {
                        _tmpContractValidityInfoRestrictTime = _cursor.getString(_cursorIndexOfContractValidityInfoRestrictTime)
                    }
                    val _tmpContractValidityInfoRestrictCode: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode)) {
                        _tmpContractValidityInfoRestrictCode = null
                    } else {
                        _tmpContractValidityInfoRestrictCode = _cursor.getString(_cursorIndexOfContractValidityInfoRestrictCode)
                    }
                    val _tmpContractValidityInfoSaleDate: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate)) {
                        _tmpContractValidityInfoSaleDate = null
                    } else {
                        _tmpContractValidityInfoSaleDate = _cursor.getString(_cursorIndexOfContractValidityInfoSaleDate)
                    }
                    val _tmpContractValidityInfoDurationType: Int
                    // Duration and period values are non-null Ints, so a NULL in any of these four
                    // columns is stored as 0.
                    _tmpContractValidityInfoDurationType = _cursor.getInt(_cursorIndexOfContractValidityInfoDurationType)
                    val _tmpContractValidityInfoDurationValue: Int
                    _tmpContractValidityInfoDurationValue = _cursor.getInt(_cursorIndexOfContractValidityInfoDurationValue)
                    val _tmpContractValidityInfoPeriodJourneysType: Int
                    _tmpContractValidityInfoPeriodJourneysType = _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysType)
                    val _tmpContractValidityInfoPeriodJourneysValue: Int
                    _tmpContractValidityInfoPeriodJourneysValue = _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysValue)
                    val _tmpContractStatus: Int
                    _tmpContractStatus = _cursor.getInt(_cursorIndexOfContractStatus)
                    // Arguments are passed by position, so their order must match the Contract
                    // constructor exactly. Several neighbours share a type, such as the Int run of
                    // price, passengers and interchanges. Swapping two of them compiles and
                    // silently stores each value in the other field.
                    _contract = eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract(_tmpContractId,_tmpCont_counterId,_tmpCont_serviceId,_tmpContractLinkedTransportAid,_tmpContractPriority,_tmpContractVersionNumber,_tmpArticleId,_tmpContractSerialNumber,_tmpContractValidityStartDate,_tmpContractValidityEndDate,_tmpContractTariffProvider,_tmpContractTariffIsMultiOperator,_tmpContractTariffCounterType,_tmpContractTariffId,_tmpContractVehicleClassAllowed,_tmpContractSaleSamId,_tmpContractSaleSamCount,_tmpContractPriceAmount,_tmpContractPassengersMax,_tmpContractJourneyInterchanges,_tmpContractValidityInfoRestrictTime,_tmpContractValidityInfoRestrictCode,_tmpContractValidityInfoSaleDate,_tmpContractValidityInfoDurationType,_tmpContractValidityInfoDurationValue,_tmpContractValidityInfoPeriodJourneysType,_tmpContractValidityInfoPeriodJourneysValue,_tmpContractStatus)
                }
                val _persistentEventData: EventData?
                if (_cursor.isNull(_cursorIndexOfEventId) && _cursor.isNull(_cursorIndexOfEventDServiceId) && _cursor.isNull(_cursorIndexOfEventDataLinkedTransportAid) && _cursor.isNull(_cursorIndexOfContractPointer) && _cursor.isNull(_cursorIndexOfEventVersionNumber) && _cursor.isNull(_cursorIndexOfEventDateStamp) && _cursor.isNull(_cursorIndexOfEventTimeStamp) && _cursor.isNull(_cursorIndexOfEventNetworkId) && _cursor.isNull(_cursorIndexOfEventServiceProvider) && _cursor.isNull(_cursorIndexOfEventCode) && _cursor.isNull(_cursorIndexOfEventTotalJourneys) && _cursor.isNull(_cursorIndexOfEventLocationId) && _cursor.isNull(_cursorIndexOfEventRouteNumber) && _cursor.isNull(_cursorIndexOfEventJourneyRun) && _cursor.isNull(_cursorIndexOfEventDeviceId) && _cursor.isNull(_cursorIndexOfEventDestination) && _cursor.isNull(_cursorIndexOfEventInterchangePassengers) && _cursor.isNull(_cursorIndexOfEventPriceAmount) && _cursor.isNull(_cursorIndexOfEventDataFirstDateStamp) && _cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp) && _cursor.isNull(_cursorIndexOfEventDataFirstLocation) && _cursor.isNull(_cursorIndexOfEventTypeTransport) && _cursor.isNull(_cursorIndexOfEventTypeCircumstance) && _cursor.isNull(_cursorIndexOfContractProvider) && _cursor.isNull(_cursorIndexOfCodeQRData) && _cursor.isNull(_cursorIndexOfTariffId) && _cursor.isNull(_cursorIndexOfInspectionElements) && _cursor.isNull(_cursorIndexOfStibInspectionElements) && _cursor.isNull(_cursorIndexOfSncbInspectionElements) && _cursor.isNull(_cursorIndexOfDelijnInspectionElements) && _cursor.isNull(_cursorIndexOfValidationDataHistory) && _cursor.isNull(_cursorIndexOfCounterStartReference)) {
                    // Reached when the contract has no joined event, because every EventData
                    // column is then NULL.
                    _persistentEventData = null
                } else {
                    val _tmpEventId: Int
                    _tmpEventId = _cursor.getInt(_cursorIndexOfEventId)
                    val _tmpEventD_serviceId: Int
                    _tmpEventD_serviceId = _cursor.getInt(_cursorIndexOfEventDServiceId)
                    val _tmpEventDataLinkedTransportAid: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataLinkedTransportAid)) {
                        _tmpEventDataLinkedTransportAid = null
                    } else {
                        _tmpEventDataLinkedTransportAid = _cursor.getString(_cursorIndexOfEventDataLinkedTransportAid)
                    }
                    val _tmpContractPointer: Int
                    // When an event is present, the join makes contractPointer equal to the
                    // contractId read for the contract on the same row.
                    _tmpContractPointer = _cursor.getInt(_cursorIndexOfContractPointer)
                    val _tmpEventVersionNumber: Int
                    _tmpEventVersionNumber = _cursor.getInt(_cursorIndexOfEventVersionNumber)
                    val _tmpEventDateStamp: String?
                    if (_cursor.isNull(_cursorIndexOfEventDateStamp)) {
                        _tmpEventDateStamp = null
                    } else {
                        _tmpEventDateStamp = _cursor.getString(_cursorIndexOfEventDateStamp)
                    }
                    val _tmpEventTimeStamp: String?
                    if (_cursor.isNull(_cursorIndexOfEventTimeStamp)) {
                        _tmpEventTimeStamp = null
                    } else {
                        _tmpEventTimeStamp = _cursor.getString(_cursorIndexOfEventTimeStamp)
                    }
                    val _tmpEventNetworkId: Int
                    _tmpEventNetworkId = _cursor.getInt(_cursorIndexOfEventNetworkId)
                    val _tmpEventServiceProvider: Int
                    _tmpEventServiceProvider = _cursor.getInt(_cursorIndexOfEventServiceProvider)
                    val _tmpEventCode: Int
                    _tmpEventCode = _cursor.getInt(_cursorIndexOfEventCode)
                    val _tmpEventTotalJourneys: Int
                    _tmpEventTotalJourneys = _cursor.getInt(_cursorIndexOfEventTotalJourneys)
                    val _tmpEventLocationId: String?
                    if (_cursor.isNull(_cursorIndexOfEventLocationId)) {
                        _tmpEventLocationId = null
                    } else {
                        _tmpEventLocationId = _cursor.getString(_cursorIndexOfEventLocationId)
                    }
                    val _tmpEventRouteNumber: String?
                    if (_cursor.isNull(_cursorIndexOfEventRouteNumber)) {
                        _tmpEventRouteNumber = null
                    } else {
                        _tmpEventRouteNumber = _cursor.getString(_cursorIndexOfEventRouteNumber)
                    }
                    val _tmpEventJourneyRun: String?
                    if (_cursor.isNull(_cursorIndexOfEventJourneyRun)) {
                        _tmpEventJourneyRun = null
                    } else {
                        _tmpEventJourneyRun = _cursor.getString(_cursorIndexOfEventJourneyRun)
                    }
                    val _tmpEventDeviceId: String?
                    if (_cursor.isNull(_cursorIndexOfEventDeviceId)) {
                        _tmpEventDeviceId = null
                    } else {
                        _tmpEventDeviceId = _cursor.getString(_cursorIndexOfEventDeviceId)
                    }
                    val _tmpEventDestination: String?
                    if (_cursor.isNull(_cursorIndexOfEventDestination)) {
                        _tmpEventDestination = null
                    } else {
                        _tmpEventDestination = _cursor.getString(_cursorIndexOfEventDestination)
                    }
                    // eventInterchangePassengers, eventPriceAmount and counterStartReference are
                    // Int?, so a NULL stays null here. Other Int fields, such as
                    // eventTypeCircumstance, turn NULL into 0.
                    val _tmpEventInterchangePassengers: Int?
                    if (_cursor.isNull(_cursorIndexOfEventInterchangePassengers)) {
                        _tmpEventInterchangePassengers = null
                    } else {
                        _tmpEventInterchangePassengers = _cursor.getInt(_cursorIndexOfEventInterchangePassengers)
                    }
                    val _tmpEventPriceAmount: Int?
                    if (_cursor.isNull(_cursorIndexOfEventPriceAmount)) {
                        _tmpEventPriceAmount = null
                    } else {
                        _tmpEventPriceAmount = _cursor.getInt(_cursorIndexOfEventPriceAmount)
                    }
                    val _tmpEventDataFirstDateStamp: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataFirstDateStamp)) {
                        _tmpEventDataFirstDateStamp = null
                    } else {
                        _tmpEventDataFirstDateStamp = _cursor.getString(_cursorIndexOfEventDataFirstDateStamp)
                    }
                    val _tmpEventDataFirstTimeStamp: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp)) {
                        _tmpEventDataFirstTimeStamp = null
                    } else {
                        _tmpEventDataFirstTimeStamp = _cursor.getString(_cursorIndexOfEventDataFirstTimeStamp)
                    }
                    val _tmpEventDataFirstLocation: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataFirstLocation)) {
                        _tmpEventDataFirstLocation = null
                    } else {
                        _tmpEventDataFirstLocation = _cursor.getString(_cursorIndexOfEventDataFirstLocation)
                    }
                    val _tmpEventTypeTransport: String?
                    if (_cursor.isNull(_cursorIndexOfEventTypeTransport)) {
                        _tmpEventTypeTransport = null
                    } else {
                        _tmpEventTypeTransport = _cursor.getString(_cursorIndexOfEventTypeTransport)
                    }
                    val _tmpEventTypeCircumstance: Int
                    // eventTypeCircumstance is read as a non-null Int, so a NULL becomes 0.
                    _tmpEventTypeCircumstance = _cursor.getInt(_cursorIndexOfEventTypeCircumstance)
                    val _tmpContractProvider: String?
                    if (_cursor.isNull(_cursorIndexOfContractProvider)) {
                        _tmpContractProvider = null
                    } else {
                        _tmpContractProvider = _cursor.getString(_cursorIndexOfContractProvider)
                    }
                    val _tmpCodeQRData: String?
                    if (_cursor.isNull(_cursorIndexOfCodeQRData)) {
                        _tmpCodeQRData = null
                    } else {
                        _tmpCodeQRData = _cursor.getString(_cursorIndexOfCodeQRData)
                    }
                    val _tmpTariffId: String?
                    if (_cursor.isNull(_cursorIndexOfTariffId)) {
                        _tmpTariffId = null
                    } else {
                        _tmpTariffId = _cursor.getString(_cursorIndexOfTariffId)
                    }
                    // _tmp_1 holds the raw text of the map column before conversion. It is null
                    // when the column is NULL.
                    val _tmp_1: String?
                    if (_cursor.isNull(_cursorIndexOfInspectionElements)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _cursor.getString(_cursorIndexOfInspectionElements)
                    }
                    val _tmpInspectionElements: Map<String, String>
                    // The converter receives null when the column is NULL, and whatever it returns
                    // for null is stored. The field is a non-null Map, so it must yield a map even
                    // for a missing value.
                    _tmpInspectionElements = converter.toStringMap(_tmp_1)
                    val _tmpStibInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfStibInspectionElements)) {
                        _tmpStibInspectionElements = null
                    } else {
                        _tmpStibInspectionElements = _cursor.getString(_cursorIndexOfStibInspectionElements)
                    }
                    val _tmpSncbInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfSncbInspectionElements)) {
                        _tmpSncbInspectionElements = null
                    } else {
                        _tmpSncbInspectionElements = _cursor.getString(_cursorIndexOfSncbInspectionElements)
                    }
                    val _tmpDelijnInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfDelijnInspectionElements)) {
                        _tmpDelijnInspectionElements = null
                    } else {
                        _tmpDelijnInspectionElements = _cursor.getString(_cursorIndexOfDelijnInspectionElements)
                    }
                    val _tmpValidationDataHistory: String?
                    if (_cursor.isNull(_cursorIndexOfValidationDataHistory)) {
                        _tmpValidationDataHistory = null
                    } else {
                        _tmpValidationDataHistory = _cursor.getString(_cursorIndexOfValidationDataHistory)
                    }
                    val _tmpCounterStartReference: Int?
                    if (_cursor.isNull(_cursorIndexOfCounterStartReference)) {
                        _tmpCounterStartReference = null
                    } else {
                        _tmpCounterStartReference = _cursor.getInt(_cursorIndexOfCounterStartReference)
                    }
                    // Arguments are passed by position and must follow the EventData constructor
                    // order. Adjacent String? values like eventRouteNumber, eventJourneyRun and
                    // eventDeviceId would swap silently if reordered.
                    _persistentEventData = eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData(_tmpEventId,_tmpEventD_serviceId,_tmpEventDataLinkedTransportAid,_tmpContractPointer,_tmpEventVersionNumber,_tmpEventDateStamp,_tmpEventTimeStamp,_tmpEventNetworkId,_tmpEventServiceProvider,_tmpEventCode,_tmpEventTotalJourneys,_tmpEventLocationId,_tmpEventRouteNumber,_tmpEventJourneyRun,_tmpEventDeviceId,_tmpEventDestination,_tmpEventInterchangePassengers,_tmpEventPriceAmount,_tmpEventDataFirstDateStamp,_tmpEventDataFirstTimeStamp,_tmpEventDataFirstLocation,_tmpEventTypeTransport,_tmpEventTypeCircumstance,_tmpContractProvider,_tmpCodeQRData,_tmpTariffId,_tmpInspectionElements,_tmpStibInspectionElements,_tmpSncbInspectionElements,_tmpDelijnInspectionElements,_tmpValidationDataHistory,_tmpCounterStartReference)
                }
                val _counter: SDKCounter?
                if (_cursor.isNull(_cursorIndexOfCountCounterId) && _cursor.isNull(_cursorIndexOfCounterType) && _cursor.isNull(_cursorIndexOfCountServiceId) && _cursor.isNull(_cursorIndexOfLinkedTransportAid) && _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys) && _cursor.isNull(_cursorIndexOfCounterAsNumberOfJourneys) && _cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney) && _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate) && _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays) && _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys) && _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)) {
                    // Reached only when every SDKCounter column on the row is NULL.
                    _counter = null
                } else {
                    val _tmpCount_counterId: Int
                    // The join makes count_counterId equal to the contract's cont_counterId
                    // whenever the counter is built from a matched row.
                    _tmpCount_counterId = _cursor.getInt(_cursorIndexOfCountCounterId)
                    val _tmpCounterType: Int
                    _tmpCounterType = _cursor.getInt(_cursorIndexOfCounterType)
                    val _tmpCount_serviceId: Int
                    _tmpCount_serviceId = _cursor.getInt(_cursorIndexOfCountServiceId)
                    val _tmpLinkedTransportAid: String?
                    if (_cursor.isNull(_cursorIndexOfLinkedTransportAid)) {
                        _tmpLinkedTransportAid = null
                    } else {
                        _tmpLinkedTransportAid = _cursor.getString(_cursorIndexOfLinkedTransportAid)
                    }
                    // Each nullable text column is read first and then handed to its converter, so
                    // the converter sees null instead of an empty string for a missing value.
                    val _tmp_2: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _cursor.getString(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys)
                    }
                    val _tmpCounterTypeAsDateAndNumberOfJourneys: SDKCounterTypeAsDateAndNumberOfJourneys?
                    _tmpCounterTypeAsDateAndNumberOfJourneys = converter.toDateAndNumberOfJourneysCounter(_tmp_2)
                    val _tmp_3: String?
                    if (_cursor.isNull(_cursorIndexOfCounterAsNumberOfJourneys)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _cursor.getString(_cursorIndexOfCounterAsNumberOfJourneys)
                    }
                    val _tmpCounterAsNumberOfJourneys: SDKCounterTypeAsNumberOfJourneys?
                    _tmpCounterAsNumberOfJourneys = converter.toNumberOfJourneysCounter(_tmp_3)
                    val _tmp_4: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _cursor.getString(_cursorIndexOfCounterTypeAsReverseNumberOfJourney)
                    }
                    val _tmpCounterTypeAsReverseNumberOfJourney: SDKCounterTypeAsReverseNumberOfJourney?
                    _tmpCounterTypeAsReverseNumberOfJourney = converter.toReverseNumberOfJourneyCounter(_tmp_4)
                    val _tmp_5: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate)) {
                        _tmp_5 = null
                    } else {
                        _tmp_5 = _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartDate)
                    }
                    val _tmpCounterTypeAsValidityStartDate: SDKCounterTypeAsValidityStartDate?
                    _tmpCounterTypeAsValidityStartDate = converter.toValidityStartDateCounter(_tmp_5)
                    val _tmp_6: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)) {
                        _tmp_6 = null
                    } else {
                        _tmp_6 = _cursor.getString(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)
                    }
                    val _tmpCounterTypeAsDateAndNumberOfDays: SDKCounterTypeAsDateAndNumberOfDays?
                    _tmpCounterTypeAsDateAndNumberOfDays = converter.toDateAndNumberOfDaysCounter(_tmp_6)
                    val _tmp_7: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys)) {
                        _tmp_7 = null
                    } else {
                        _tmp_7 = _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys)
                    }
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys: SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys?
                    _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys = converter.toValidityStartTimeAndNumberOfJourneysCounter(_tmp_7)
                    val _tmp_8: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)) {
                        _tmp_8 = null
                    } else {
                        _tmp_8 = _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)
                    }
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfDays: SDKCounterTypeAsValidityStartTimeAndNumberOfDays?
                    _tmpCounterTypeAsValidityStartTimeAndNumberOfDays = converter.toValidityStartTimeAndNumberOfDaysCounter(_tmp_8)
                    // Arguments are passed by position in SDKCounter constructor order. The seven
                    // typed counter fields each have a distinct type, so swapping two of those
                    // fails to compile. The first three Ints would not.
                    _counter = SDKCounter(_tmpCount_counterId,_tmpCounterType,_tmpCount_serviceId,_tmpLinkedTransportAid,_tmpCounterTypeAsDateAndNumberOfJourneys,_tmpCounterAsNumberOfJourneys,_tmpCounterTypeAsReverseNumberOfJourney,_tmpCounterTypeAsValidityStartDate,_tmpCounterTypeAsDateAndNumberOfDays,_tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys,_tmpCounterTypeAsValidityStartTimeAndNumberOfDays)
                }
                // Each of the three fields may be null independently. In practice the contract and
                // counter are set whenever a row exists, while persistentEventData is null for a
                // contract with no events.
                _result = EventBundle().apply {
                    contract = _contract
                    persistentEventData = _persistentEventData
                    counter = _counter
                }
            } else {
                // No row means no contract passed the filters with a matching counter.
                _result = null
            }
            // The return is inside the try, so the finally block still closes the cursor and
            // releases the statement after the bundle is built.
            return _result
        } finally {
            // The cursor is closed before the statement goes back to the pool. After release, the
            // statement may be reused by another query and must not be touched here.
            _cursor.close()
            // Releasing returns the statement to the pool, which keeps the pool from growing with
            // one statement per call.
            _statement.release()
        }
    }

}
