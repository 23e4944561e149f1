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

// Room-backed event data repository. The query below returns the events with their contract
// and counter for a tariff id, and maps each row of the cursor into an EventBundle.
class EventDataRepositoryImpl(val database: RoomDatabase) : EventDataRepositoryInterface {
    /**
     * One converter instance serves every row of every call on this repository.
     */
    val converter: DatabaseConverters = DatabaseConverters()

    /**
     * Blocking call that runs the query on the calling thread and returns one EventBundle per
     * joined row.
     */
    override fun getLastEventAndContractsByTariffId(tariffId: String?): List<EventBundle> {
        // The trailing 1 is the number of bind arguments and matches the single "?" placeholder.
        // Both joins are inner joins, so a row appears only when the event has a contract and that
        // contract has a counter. Contracts with a NULL contractPriority are excluded too, because
        // NULL != 255 is not true in SQL. DESC applies only to the time column: rows run by first
        // date ascending, then by first time descending within one date. If several counters share
        // one count_serviceId, the same event appears once per counter.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT " +
                " Contract.*," +
                "EventData.*, " +
                "SDKCounter.* " +
                "FROM " +
                " EventData" +
                " INNER JOIN Contract ON " +
                " Contract.contractId = EventData.contractPointer" +
                " INNER JOIN SDKCounter ON SDKCounter.count_serviceId = Contract.cont_counterId" +
                " WHERE " +
                " Contract.contractPriority != 255" +
                " AND " +
                " Contract.contractTariffId = ?" +
                "  " +
                " ORDER BY EventData.eventDataFirstDateStamp, EventData.eventDataFirstTimeStamp DESC", 1)
        // Bind positions are 1-based, so this targets the only placeholder.
        var _argIndex: Int = 1
        // A null tariffId binds SQL NULL. "contractTariffId = NULL" is never true, so a null
        // argument always yields an empty list; it never matches contracts that lack a tariff id.
        if (tariffId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, tariffId)
        }
        // Room throws here if a suspending transaction is active, since this blocking query would
        // run outside that transaction.
        database.assertNotSuspendingTransaction()
        // false tells Room not to copy the cursor into memory, and null means no cancellation
        // signal. The cursor is read to the end and closed within this method, so a live cursor is
        // enough.
        val _cursor: Cursor = DBUtil.query(database, _statement, false, null)
        try {
            // Every column is looked up by its bare name across all three tables, so names must
            // stay unique between Contract, EventData and SDKCounter. A shared name would resolve
            // to only one table's column. A missing column throws IllegalArgumentException here,
            // and the finally block still closes the cursor and releases the statement.
            val _cursorIndexOfContractId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractId")
            val _cursorIndexOfContIdCounterId: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "cont_counterId")
            val _cursorIndexOfContIdServiceId: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "cont_serviceId")
            val _cursorIndexOfContractLinkedTransportAid: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "contractLinkedTransportAid")
            val _cursorIndexOfContractPriority: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "contractPriority")
            val _cursorIndexOfContractVersionNumber: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "contractVersionNumber")
            val _cursorIndexOfContractArticleId: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "articleId")
            val _cursorIndexOfContractSerialNumber: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "contractSerialNumber")
            val _cursorIndexOfContractValidityStartDate: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "contractValidityStartDate")
            val _cursorIndexOfContractValidityEndDate: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "contractValidityEndDate")
            val _cursorIndexOfContractTariffProvider: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "contractTariffProvider")
            val _cursorIndexOfContractTariffIsMultiOperator: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "contractTariffIsMultiOperator")
            val _cursorIndexOfContractTariffCounterType: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "contractTariffCounterType")
            val _cursorIndexOfContractTariffTariffId: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "contractTariffId")
            val _cursorIndexOfContractVehicleClassAllowed: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "contractVehicleClassAllowed")
            val _cursorIndexOfContractSaleSamId: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "contractSaleSamId")
            val _cursorIndexOfContractSaleSamCount: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "contractSaleSamCount")
            val _cursorIndexOfContractPriceAmount: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "contractPriceAmount")
            val _cursorIndexOfContractPassengersMax: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "contractPassengersMax")
            val _cursorIndexOfContractJourneyInterchanges: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "contractJourneyInterchanges")
            val _cursorIndexOfContractValidityInfoRestrictTime: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "contractValidityInfoRestrictTime")
            val _cursorIndexOfContractValidityInfoRestrictCode: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "contractValidityInfoRestrictCode")
            val _cursorIndexOfContractValidityInfoSaleDate: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "contractValidityInfoSaleDate")
            val _cursorIndexOfContractValidityInfoDurationType: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "contractValidityInfoDurationType")
            val _cursorIndexOfContractValidityInfoDurationValue: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "contractValidityInfoDurationValue")
            val _cursorIndexOfContractValidityInfoPeriodJourneysType: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysType")
            val _cursorIndexOfContractValidityInfoPeriodJourneysValue: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysValue")
            val _cursorIndexOfContractStatus: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "contractStatus")
            // EventData columns start here. contractProvider and tariffId further down are mapped
            // into EventData, not into Contract.
            val _cursorIndexOfEventId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId")
            val _cursorIndexOfEventDataServiceId: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "eventD_serviceId")
            val _cursorIndexOfEventDataLinkedTransportAid: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "eventDataLinkedTransportAid")
            val _cursorIndexOfContractPointer: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "contractPointer")
            val _cursorIndexOfEventVersionNumber: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "eventVersionNumber")
            val _cursorIndexOfEventDataDateStamp: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "eventDateStamp")
            val _cursorIndexOfEventDataTimeStamp: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "eventTimeStamp")
            val _cursorIndexOfEventDataNetworkId: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "eventNetworkId")
            val _cursorIndexOfEventDataServiceProvider: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "eventServiceProvider")
            val _cursorIndexOfEventDataCode: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "eventCode")
            val _cursorIndexOfEventDataTotalJourneys: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "eventTotalJourneys")
            val _cursorIndexOfEventDataLocationId: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "eventLocationId")
            val _cursorIndexOfEventDataRouteNumber: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "eventRouteNumber")
            val _cursorIndexOfEventDataJourneyRun: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "eventJourneyRun")
            val _cursorIndexOfEventDataDeviceId: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "eventDeviceId")
            val _cursorIndexOfEventDataDestination: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "eventDestination")
            val _cursorIndexOfEventDataInterchangePassengers: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "eventInterchangePassengers")
            val _cursorIndexOfEventDataPriceAmount: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "eventPriceAmount")
            val _cursorIndexOfEventDataFirstDateStamp: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "eventDataFirstDateStamp")
            val _cursorIndexOfEventDataFirstTimeStamp: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "eventDataFirstTimeStamp")
            val _cursorIndexOfEventDataFirstLocation: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "eventDataFirstLocation")
            val _cursorIndexOfEventTypeTransport: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "eventTypeTransport")
            val _cursorIndexOfEventTypeCircumstance: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "eventTypeCircumstance")
            val _cursorIndexOfContractProvider: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "contractProvider")
            val _cursorIndexOfCodeQRData: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "codeQRData")
            val _cursorIndexOfTariffId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "tariffId")
            val _cursorIndexOfInspectionElements: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "inspectionElements")
            val _cursorIndexOfStibInspectionElements: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "stibInspectionElements")
            val _cursorIndexOfSncbInspectionElements: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "sncbInspectionElements")
            val _cursorIndexOfDelijnInspectionElements: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "delijnInspectionElements")
            val _cursorIndexOfValidationDataHistory: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "validationDataHistory")
            val _cursorIndexOfCounterStartReference: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "counterStartReference")
            // SDKCounter columns. count_serviceId is the join key matched against
            // Contract.cont_counterId.
            val _cursorIndexOfCountCounterId: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "count_counterId")
            val _cursorIndexOfCounterType: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "counterType")
            val _cursorIndexOfCountServiceId: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "count_serviceId")
            val _cursorIndexOfLinkedTransportAid: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                "linkedTransportAid")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfJourneys: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor,
                    "counterTypeAsDateAndNumberOfJourneys")
            val _cursorIndexOfCounterAsNumberOfJourneys: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "counterAsNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsReverseNumberOfJourney: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "counterTypeAsReverseNumberOfJourney")
            val _cursorIndexOfCounterTypeAsValidityStartDate: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartDate")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfDays: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfDays")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor,
                    "counterTypeAsValidityStartTimeAndNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor,
                    "counterTypeAsValidityStartTimeAndNumberOfDays")
            // Pre-sized from getCount, which makes the cursor count every row first. With no
            // matching rows the result is an empty list, never null.
            val _result: MutableList<EventBundle> =
                ArrayList<EventBundle>(_cursor.getCount())
            // The cursor starts before the first row, so the first moveToNext lands on row one and
            // returns false on an empty result.
            while (_cursor.moveToNext()) {
                val _item: EventBundle
                // A nested object is null only when every one of its columns is NULL. A single
                // non-null column is enough to build it.
                val _tmpContract: Contract?
                if (_cursor.isNull(_cursorIndexOfContractId) &&
                    _cursor.isNull(_cursorIndexOfContIdCounterId) &&
                    _cursor.isNull(_cursorIndexOfContIdServiceId) &&
                    _cursor.isNull(_cursorIndexOfContractLinkedTransportAid) &&
                    _cursor.isNull(_cursorIndexOfContractPriority) &&
                    _cursor.isNull(_cursorIndexOfContractVersionNumber) &&
                    _cursor.isNull(_cursorIndexOfContractArticleId) &&
                    _cursor.isNull(_cursorIndexOfContractSerialNumber) &&
                    _cursor.isNull(_cursorIndexOfContractValidityStartDate) &&
                    _cursor.isNull(_cursorIndexOfContractValidityEndDate) &&
                    _cursor.isNull(_cursorIndexOfContractTariffProvider) &&
                    _cursor.isNull(_cursorIndexOfContractTariffIsMultiOperator) &&
                    _cursor.isNull(_cursorIndexOfContractTariffCounterType) &&
                    _cursor.isNull(_cursorIndexOfContractTariffTariffId) &&
                    _cursor.isNull(_cursorIndexOfContractVehicleClassAllowed) &&
                    _cursor.isNull(_cursorIndexOfContractSaleSamId) && _cursor.isNull(
                        _cursorIndexOfContractSaleSamCount) && _cursor.isNull(_cursorIndexOfContractPriceAmount)
                    && _cursor.isNull(_cursorIndexOfContractPassengersMax) && _cursor.isNull(_cursorIndexOfContractJourneyInterchanges)
                    && _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoDurationType) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoDurationValue) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysType)
                    && _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysValue) &&
                    _cursor.isNull(_cursorIndexOfContractStatus)) {
                    _tmpContract = null
                } else {
                    // Non-nullable Int fields are read with getInt directly. On SQLite cursors a
                    // NULL here reads as 0 rather than failing, so 0 and a missing value look the
                    // same.
                    val _tmpContractId: Int
                    _tmpContractId = _cursor.getInt(_cursorIndexOfContractId)
                    val _tmpContIdCounterId: Int
                    _tmpContIdCounterId = _cursor.getInt(_cursorIndexOfContIdCounterId)
                    val _tmpContIdServiceId: Int
                    _tmpContIdServiceId = _cursor.getInt(_cursorIndexOfContIdServiceId)
                    val _tmpContractLinkedTransportAid: String?
                    if (_cursor.isNull(_cursorIndexOfContractLinkedTransportAid)) {
                        _tmpContractLinkedTransportAid = null
                    } else {
                        _tmpContractLinkedTransportAid =
                            _cursor.getString(_cursorIndexOfContractLinkedTransportAid)
                    }
                    val _tmpContractPriority: Int
                    _tmpContractPriority = _cursor.getInt(_cursorIndexOfContractPriority)
                    val _tmpContractVersionNumber: Int
                    _tmpContractVersionNumber = _cursor.getInt(_cursorIndexOfContractVersionNumber)
                    val _tmpArticleId: Int
                    _tmpArticleId = _cursor.getInt(_cursorIndexOfContractArticleId)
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
                        _tmpContractValidityStartDate =
                            _cursor.getString(_cursorIndexOfContractValidityStartDate)
                    }
                    val _tmpContractValidityEndDate: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityEndDate)) {
                        _tmpContractValidityEndDate = null
                    } else {
                        _tmpContractValidityEndDate =
                            _cursor.getString(_cursorIndexOfContractValidityEndDate)
                    }
                    val _tmpContractTariffProvider: Int
                    _tmpContractTariffProvider = _cursor.getInt(_cursorIndexOfContractTariffProvider)
                    val _tmpContractTariffIsMultiOperator: Boolean
                    val _tmp: Int
                    _tmp = _cursor.getInt(_cursorIndexOfContractTariffIsMultiOperator)
                    // The flag is stored as an integer: 0 reads as false and any other value as
                    // true, so 1 and 2 are both true. A NULL reads as 0 and so becomes false.
                    _tmpContractTariffIsMultiOperator = _tmp != 0
                    val _tmpContractTariffCounterType: Int
                    _tmpContractTariffCounterType =
                        _cursor.getInt(_cursorIndexOfContractTariffCounterType)
                    // On every row the WHERE clause lets through, this equals the bound tariffId,
                    // since it is the contract's contractTariffId column.
                    val _tmpTariffId: String?
                    if (_cursor.isNull(_cursorIndexOfContractTariffTariffId)) {
                        _tmpTariffId = null
                    } else {
                        _tmpTariffId = _cursor.getString(_cursorIndexOfContractTariffTariffId)
                    }
                    val _tmpContractVehicleClassAllowed: String?
                    if (_cursor.isNull(_cursorIndexOfContractVehicleClassAllowed)) {
                        _tmpContractVehicleClassAllowed = null
                    } else {
                        _tmpContractVehicleClassAllowed =
                            _cursor.getString(_cursorIndexOfContractVehicleClassAllowed)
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
                    _tmpContractJourneyInterchanges =
                        _cursor.getInt(_cursorIndexOfContractJourneyInterchanges)
                    val _tmpContractValidityInfoRestrictTime: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime)) {
                        _tmpContractValidityInfoRestrictTime = null
                    } else {
                        _tmpContractValidityInfoRestrictTime =
                            _cursor.getString(_cursorIndexOfContractValidityInfoRestrictTime)
                    }
                    val _tmpContractValidityInfoRestrictCode: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode)) {
                        _tmpContractValidityInfoRestrictCode = null
                    } else {
                        _tmpContractValidityInfoRestrictCode =
                            _cursor.getString(_cursorIndexOfContractValidityInfoRestrictCode)
                    }
                    val _tmpContractValidityInfoSaleDate: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate)) {
                        _tmpContractValidityInfoSaleDate = null
                    } else {
                        _tmpContractValidityInfoSaleDate =
                            _cursor.getString(_cursorIndexOfContractValidityInfoSaleDate)
                    }
                    val _tmpContractValidityInfoDurationType: Int
                    _tmpContractValidityInfoDurationType =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoDurationType)
                    val _tmpContractValidityInfoDurationValue: Int
                    _tmpContractValidityInfoDurationValue =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoDurationValue)
                    val _tmpContractValidityInfoPeriodJourneysType: Int
                    _tmpContractValidityInfoPeriodJourneysType =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysType)
                    val _tmpContractValidityInfoPeriodJourneysValue: Int
                    _tmpContractValidityInfoPeriodJourneysValue =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysValue)
                    val _tmpContractStatus: Int
                    _tmpContractStatus = _cursor.getInt(_cursorIndexOfContractStatus)
                    // Arguments are positional and must follow the Contract constructor's
                    // parameter order. Swapping two adjacent Int or String arguments would still
                    // compile and silently misassign fields.
                    _tmpContract = Contract(_tmpContractId,_tmpContIdCounterId,_tmpContIdServiceId,_tmpContractLinkedTransportAid,_tmpContractPriority,_tmpContractVersionNumber,_tmpArticleId,_tmpContractSerialNumber,_tmpContractValidityStartDate,_tmpContractValidityEndDate,_tmpContractTariffProvider,_tmpContractTariffIsMultiOperator,_tmpContractTariffCounterType,_tmpTariffId,_tmpContractVehicleClassAllowed,_tmpContractSaleSamId,_tmpContractSaleSamCount,_tmpContractPriceAmount,_tmpContractPassengersMax,_tmpContractJourneyInterchanges,_tmpContractValidityInfoRestrictTime,_tmpContractValidityInfoRestrictCode,_tmpContractValidityInfoSaleDate,_tmpContractValidityInfoDurationType,_tmpContractValidityInfoDurationValue,_tmpContractValidityInfoPeriodJourneysType,_tmpContractValidityInfoPeriodJourneysValue,_tmpContractStatus)
                }
                val _tmpEventData: EventData?
                if (_cursor.isNull(_cursorIndexOfEventId) &&
                    _cursor.isNull(_cursorIndexOfEventDataServiceId) &&
                    _cursor.isNull(_cursorIndexOfEventDataLinkedTransportAid) &&
                    _cursor.isNull(_cursorIndexOfContractPointer) &&
                    _cursor.isNull(_cursorIndexOfEventVersionNumber) &&
                    _cursor.isNull(_cursorIndexOfEventDataDateStamp) &&
                    _cursor.isNull(_cursorIndexOfEventDataTimeStamp) &&
                    _cursor.isNull(_cursorIndexOfEventDataNetworkId) &&
                    _cursor.isNull(_cursorIndexOfEventDataServiceProvider) &&
                    _cursor.isNull(_cursorIndexOfEventDataCode) &&
                    _cursor.isNull(_cursorIndexOfEventDataTotalJourneys) &&
                    _cursor.isNull(_cursorIndexOfEventDataLocationId) &&
                    _cursor.isNull(_cursorIndexOfEventDataRouteNumber) &&
                    _cursor.isNull(_cursorIndexOfEventDataJourneyRun) &&
                    _cursor.isNull(_cursorIndexOfEventDataDeviceId) &&
                    _cursor.isNull(_cursorIndexOfEventDataDestination) &&
                    _cursor.isNull(_cursorIndexOfEventDataInterchangePassengers) &&
                    _cursor.isNull(_cursorIndexOfEventDataPriceAmount) && _cursor.isNull(
                        _cursorIndexOfEventDataFirstDateStamp) && _cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp)
                    && _cursor.isNull(_cursorIndexOfEventDataFirstLocation) && _cursor.isNull(
                        _cursorIndexOfEventTypeTransport) && _cursor.isNull(_cursorIndexOfEventTypeCircumstance)
                    && _cursor.isNull(_cursorIndexOfContractProvider) && _cursor.isNull(_cursorIndexOfCodeQRData)
                    && _cursor.isNull(_cursorIndexOfTariffId) && _cursor.isNull(_cursorIndexOfInspectionElements)
                    && _cursor.isNull(_cursorIndexOfStibInspectionElements) && _cursor.isNull(
                        _cursorIndexOfSncbInspectionElements) && _cursor.isNull(_cursorIndexOfDelijnInspectionElements)
                    && _cursor.isNull(_cursorIndexOfValidationDataHistory) && _cursor.isNull(_cursorIndexOfCounterStartReference)) {
                    _tmpEventData = null
                } else {
                    val _tmpEventId: Int
                    _tmpEventId = _cursor.getInt(_cursorIndexOfEventId)
                    val _tmpEventDataServiceId: Int
                    _tmpEventDataServiceId = _cursor.getInt(_cursorIndexOfEventDataServiceId)
                    val _tmpEventDataLinkedTransportAid: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataLinkedTransportAid)) {
                        _tmpEventDataLinkedTransportAid = null
                    } else {
                        _tmpEventDataLinkedTransportAid =
                            _cursor.getString(_cursorIndexOfEventDataLinkedTransportAid)
                    }
                    val _tmpContractPointer: Int
                    _tmpContractPointer = _cursor.getInt(_cursorIndexOfContractPointer)
                    val _tmpEventVersionNumber: Int
                    _tmpEventVersionNumber = _cursor.getInt(_cursorIndexOfEventVersionNumber)
                    val _tmpEventDataDateStamp: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataDateStamp)) {
                        _tmpEventDataDateStamp = null
                    } else {
                        _tmpEventDataDateStamp = _cursor.getString(_cursorIndexOfEventDataDateStamp)
                    }
                    val _tmpEventDataTimeStamp: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataTimeStamp)) {
                        _tmpEventDataTimeStamp = null
                    } else {
                        _tmpEventDataTimeStamp = _cursor.getString(_cursorIndexOfEventDataTimeStamp)
                    }
                    val _tmpEventDataNetworkId: Int
                    _tmpEventDataNetworkId = _cursor.getInt(_cursorIndexOfEventDataNetworkId)
                    val _tmpEventDataServiceProvider: Int
                    _tmpEventDataServiceProvider = _cursor.getInt(_cursorIndexOfEventDataServiceProvider)
                    val _tmpEventDataCode: Int
                    _tmpEventDataCode = _cursor.getInt(_cursorIndexOfEventDataCode)
                    val _tmpEventDataTotalJourneys: Int
                    _tmpEventDataTotalJourneys = _cursor.getInt(_cursorIndexOfEventDataTotalJourneys)
                    val _tmpEventDataLocationId: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataLocationId)) {
                        _tmpEventDataLocationId = null
                    } else {
                        _tmpEventDataLocationId = _cursor.getString(_cursorIndexOfEventDataLocationId)
                    }
                    val _tmpEventDataRouteNumber: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataRouteNumber)) {
                        _tmpEventDataRouteNumber = null
                    } else {
                        _tmpEventDataRouteNumber = _cursor.getString(_cursorIndexOfEventDataRouteNumber)
                    }
                    val _tmpEventDataJourneyRun: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataJourneyRun)) {
                        _tmpEventDataJourneyRun = null
                    } else {
                        _tmpEventDataJourneyRun = _cursor.getString(_cursorIndexOfEventDataJourneyRun)
                    }
                    val _tmpEventDataDeviceId: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataDeviceId)) {
                        _tmpEventDataDeviceId = null
                    } else {
                        _tmpEventDataDeviceId = _cursor.getString(_cursorIndexOfEventDataDeviceId)
                    }
                    val _tmpEventDataDestination: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataDestination)) {
                        _tmpEventDataDestination = null
                    } else {
                        _tmpEventDataDestination = _cursor.getString(_cursorIndexOfEventDataDestination)
                    }
                    // Unlike the Int fields above, interchange passengers and price amount use
                    // Int?, so NULL stays distinct from 0.
                    val _tmpEventDataInterchangePassengers: Int?
                    if (_cursor.isNull(_cursorIndexOfEventDataInterchangePassengers)) {
                        _tmpEventDataInterchangePassengers = null
                    } else {
                        _tmpEventDataInterchangePassengers =
                            _cursor.getInt(_cursorIndexOfEventDataInterchangePassengers)
                    }
                    val _tmpEventDataPriceAmount: Int?
                    if (_cursor.isNull(_cursorIndexOfEventDataPriceAmount)) {
                        _tmpEventDataPriceAmount = null
                    } else {
                        _tmpEventDataPriceAmount = _cursor.getInt(_cursorIndexOfEventDataPriceAmount)
                    }
                    val _tmpEventDataFirstDateStamp: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataFirstDateStamp)) {
                        _tmpEventDataFirstDateStamp = null
                    } else {
                        _tmpEventDataFirstDateStamp =
                            _cursor.getString(_cursorIndexOfEventDataFirstDateStamp)
                    }
                    val _tmpEventDataFirstTimeStamp: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp)) {
                        _tmpEventDataFirstTimeStamp = null
                    } else {
                        _tmpEventDataFirstTimeStamp =
                            _cursor.getString(_cursorIndexOfEventDataFirstTimeStamp)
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
                    // eventTypeCircumstance is a non-null Int, so a NULL reads as 0, while
                    // eventTypeTransport above stays String?.
                    val _tmpEventTypeCircumstance: Int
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
                    // This reads EventData's own tariffId column, not the contract's
                    // contractTariffId read earlier. The two values are not compared here.
                    val _tmpTariffId_1: String?
                    if (_cursor.isNull(_cursorIndexOfTariffId)) {
                        _tmpTariffId_1 = null
                    } else {
                        _tmpTariffId_1 = _cursor.getString(_cursorIndexOfTariffId)
                    }
                    val _tmpInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfInspectionElements)) {
                        _tmpInspectionElements = null
                    } else {
                        _tmpInspectionElements =
                            _cursor.getString(_cursorIndexOfInspectionElements)
                    }
                    // The raw text, null when the column is NULL, goes to the converter, which
                    // must give back a non-null map. The three inspection columns below stay as
                    // raw strings.
                    val _tmpInspectionElements_1: Map<String, String> =
                        converter.toStringMap(_tmpInspectionElements)
                    val _tmpStibInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfStibInspectionElements)) {
                        _tmpStibInspectionElements = null
                    } else {
                        _tmpStibInspectionElements =
                            _cursor.getString(_cursorIndexOfStibInspectionElements)
                    }
                    val _tmpSncbInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfSncbInspectionElements)) {
                        _tmpSncbInspectionElements = null
                    } else {
                        _tmpSncbInspectionElements =
                            _cursor.getString(_cursorIndexOfSncbInspectionElements)
                    }
                    val _tmpDelijnInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfDelijnInspectionElements)) {
                        _tmpDelijnInspectionElements = null
                    } else {
                        _tmpDelijnInspectionElements =
                            _cursor.getString(_cursorIndexOfDelijnInspectionElements)
                    }
                    val _tmpValidationDataHistory: String?
                    if (_cursor.isNull(_cursorIndexOfValidationDataHistory)) {
                        _tmpValidationDataHistory = null
                    } else {
                        _tmpValidationDataHistory =
                            _cursor.getString(_cursorIndexOfValidationDataHistory)
                    }
                    // Nullable, so an absent start reference stays null instead of becoming 0.
                    val _tmpCounterStartReference: Int?
                    if (_cursor.isNull(_cursorIndexOfCounterStartReference)) {
                        _tmpCounterStartReference = null
                    } else {
                        _tmpCounterStartReference = _cursor.getInt(_cursorIndexOfCounterStartReference)
                    }
                    // Positional like the Contract call. The converted map takes the place of the
                    // raw inspection string.
                    _tmpEventData = EventData(_tmpEventId,_tmpEventDataServiceId,_tmpEventDataLinkedTransportAid,_tmpContractPointer,_tmpEventVersionNumber,_tmpEventDataDateStamp,_tmpEventDataTimeStamp,_tmpEventDataNetworkId,_tmpEventDataServiceProvider,_tmpEventDataCode,_tmpEventDataTotalJourneys,_tmpEventDataLocationId,_tmpEventDataRouteNumber,_tmpEventDataJourneyRun,_tmpEventDataDeviceId,_tmpEventDataDestination,_tmpEventDataInterchangePassengers,_tmpEventDataPriceAmount,_tmpEventDataFirstDateStamp,_tmpEventDataFirstTimeStamp,_tmpEventDataFirstLocation,_tmpEventTypeTransport,_tmpEventTypeCircumstance,_tmpContractProvider,_tmpCodeQRData,_tmpTariffId_1,_tmpInspectionElements_1,_tmpStibInspectionElements,_tmpSncbInspectionElements,_tmpDelijnInspectionElements,_tmpValidationDataHistory,_tmpCounterStartReference)
                }
                // The counter follows the same rule: it is null only if all eleven of its columns
                // are NULL.
                val _tmpCounter: SDKCounter?
                if (_cursor.isNull(_cursorIndexOfCountCounterId) &&
                    _cursor.isNull(_cursorIndexOfCounterType) && _cursor.isNull(_cursorIndexOfCountServiceId)
                    && _cursor.isNull(_cursorIndexOfLinkedTransportAid) && _cursor.isNull(
                        _cursorIndexOfCounterTypeAsDateAndNumberOfJourneys) && _cursor.isNull(_cursorIndexOfCounterAsNumberOfJourneys)
                    && _cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys)
                    && _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)) {
                    _tmpCounter = null
                } else {
                    val _tmpCountCounterId: Int
                    _tmpCountCounterId = _cursor.getInt(_cursorIndexOfCountCounterId)
                    val _tmpCounterType: Int
                    _tmpCounterType = _cursor.getInt(_cursorIndexOfCounterType)
                    val _tmpCountServiceId: Int
                    _tmpCountServiceId = _cursor.getInt(_cursorIndexOfCountServiceId)
                    val _tmpLinkedTransportAid: String?
                    if (_cursor.isNull(_cursorIndexOfLinkedTransportAid)) {
                        _tmpLinkedTransportAid = null
                    } else {
                        _tmpLinkedTransportAid =
                            _cursor.getString(_cursorIndexOfLinkedTransportAid)
                    }
                    val _tmpCounterTypeAsDateAndNumberOfJourneysString: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys)) {
                        _tmpCounterTypeAsDateAndNumberOfJourneysString = null
                    } else {
                        _tmpCounterTypeAsDateAndNumberOfJourneysString =
                            _cursor.getString(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys)
                    }
                    // Each counter variant is stored as text and rebuilt by the matching
                    // converter. The input is null when the column is NULL, and the result is
                    // nullable, so any of the seven variants may be absent on a counter.
                    val _tmpCounterTypeAsDateAndNumberOfJourneys: SDKCounterTypeAsDateAndNumberOfJourneys?
                    _tmpCounterTypeAsDateAndNumberOfJourneys =
                        converter.toDateAndNumberOfJourneysCounter(_tmpCounterTypeAsDateAndNumberOfJourneysString)
                    val _tmpCounterAsNumberOfJourneysString: String?
                    if (_cursor.isNull(_cursorIndexOfCounterAsNumberOfJourneys)) {
                        _tmpCounterAsNumberOfJourneysString = null
                    } else {
                        _tmpCounterAsNumberOfJourneysString =
                            _cursor.getString(_cursorIndexOfCounterAsNumberOfJourneys)
                    }
                    val _tmpCounterAsNumberOfJourneys: SDKCounterTypeAsNumberOfJourneys?
                    _tmpCounterAsNumberOfJourneys =
                        converter.toNumberOfJourneysCounter(_tmpCounterAsNumberOfJourneysString)
                    val _tmpCounterTypeAsReverseNumberOfJourneyString: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney)) {
                        _tmpCounterTypeAsReverseNumberOfJourneyString = null
                    } else {
                        _tmpCounterTypeAsReverseNumberOfJourneyString =
                            _cursor.getString(_cursorIndexOfCounterTypeAsReverseNumberOfJourney)
                    }
                    val _tmpCounterTypeAsReverseNumberOfJourney: SDKCounterTypeAsReverseNumberOfJourney?
                    _tmpCounterTypeAsReverseNumberOfJourney =
                        converter.toReverseNumberOfJourneyCounter(_tmpCounterTypeAsReverseNumberOfJourneyString)
                    val _tmpCounterTypeAsValidityStartDateString: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate)) {
                        _tmpCounterTypeAsValidityStartDateString = null
                    } else {
                        _tmpCounterTypeAsValidityStartDateString =
                            _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartDate)
                    }
                    val _tmpCounterTypeAsValidityStartDate: SDKCounterTypeAsValidityStartDate?
                    _tmpCounterTypeAsValidityStartDate =
                        converter.toValidityStartDateCounter(_tmpCounterTypeAsValidityStartDateString)
                    val _tmpCounterTypeAsDateAndNumberOfDaysString: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)) {
                        _tmpCounterTypeAsDateAndNumberOfDaysString = null
                    } else {
                        _tmpCounterTypeAsDateAndNumberOfDaysString =
                            _cursor.getString(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)
                    }
                    val _tmpCounterTypeAsDateAndNumberOfDays: SDKCounterTypeAsDateAndNumberOfDays?
                    _tmpCounterTypeAsDateAndNumberOfDays =
                        converter.toDateAndNumberOfDaysCounter(_tmpCounterTypeAsDateAndNumberOfDaysString)
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneysString: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys)) {
                        _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneysString = null
                    } else {
                        _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneysString = _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys)
                    }
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys: SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys?
                    _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys =
                        converter.toValidityStartTimeAndNumberOfJourneysCounter(_tmpCounterTypeAsValidityStartTimeAndNumberOfJourneysString)
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfDaysString: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)) {
                        _tmpCounterTypeAsValidityStartTimeAndNumberOfDaysString = null
                    } else {
                        _tmpCounterTypeAsValidityStartTimeAndNumberOfDaysString = _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)
                    }
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfDays: SDKCounterTypeAsValidityStartTimeAndNumberOfDays?
                    _tmpCounterTypeAsValidityStartTimeAndNumberOfDays =
                        converter.toValidityStartTimeAndNumberOfDaysCounter(_tmpCounterTypeAsValidityStartTimeAndNumberOfDaysString)
                    // Positional and in SDKCounter's constructor order. Misordering the leading
                    // Int arguments would still compile and go unnoticed.
                    _tmpCounter = SDKCounter(_tmpCountCounterId,_tmpCounterType,_tmpCountServiceId,_tmpLinkedTransportAid,_tmpCounterTypeAsDateAndNumberOfJourneys,_tmpCounterAsNumberOfJourneys,_tmpCounterTypeAsReverseNumberOfJourney,_tmpCounterTypeAsValidityStartDate,_tmpCounterTypeAsDateAndNumberOfDays,_tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys,_tmpCounterTypeAsValidityStartTimeAndNumberOfDays)
                }
                // One bundle per row, even when a part is null. Its three parts always come from
                // the same row.
                _item = EventBundle()
                _item.contract = _tmpContract
                _item.eventData = _tmpEventData
                _item.counter = _tmpCounter
                _result.add(_item)
            }
            // The list keeps the ORDER BY order. It is fully built before the cursor closes, so
            // nothing is read from the cursor after close.
            return _result
        } finally {
            // The cursor is closed before the statement goes back to Room's shared pool. After
            // release() another caller may reuse the query object, so _statement must not be
            // touched past this point.
            _cursor.close()
            _statement.release()
        }
    }

}
