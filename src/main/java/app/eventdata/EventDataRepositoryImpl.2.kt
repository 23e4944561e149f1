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
 * This repository reads contracts, their counters and their event data through one joined Room
 * query on the given database. Every row of the result becomes one EventBundle.
 */
class EventDataRepositoryImpl(
    val database: RoomDatabase,
) : EventDataRepositoryInterface {

    /**
     * This converter decodes the stored strings into the inspection-element map and the counter
     * variant objects while rows are read. Only those columns go through it.
     */
    val converter = DatabaseConverters()

    /*
     * Reads every contract linked to the given transport id together with its counter
     * and its event data (if any), newest event first, and turns each row into an EventBundle.
     */
    override fun getAllEventAndContracts(linkedTranspAid: String?): List<EventBundle> {
        // The INNER JOIN drops any contract whose cont_counterId has no matching SDKCounter row,
        // so such contracts never appear here. The LEFT JOIN keeps contracts with no event data,
        // and every EventData column in that row is NULL. The result has one row per contract and
        // event pair. A contract with three events gives three rows, and a contract with none
        // gives one row. SQLite sorts NULL below every value, so with DESC the rows without events
        // come last. Rows with equal first date stamps have no defined order between them.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT  Contract.*,EventData.*, SDKCounter.* FROM  Contract INNER JOIN SDKCounter ON  Contract.cont_counterId = SDKCounter.count_counterId LEFT JOIN EventData ON EventData.contractPointer = Contract.contractId WHERE Contract.contractLinkedTransportAid = ?  ORDER BY EventData.eventDataFirstDateStamp DESC",
            1)
        // SQLite parameter indexes start at 1, and this query has exactly one placeholder.
        var _argIndex: Int = 1
        // A NULL bound here makes the WHERE read "= NULL", which is never true in SQL, so a null
        // id returns an empty list rather than contracts with no transport id.
        if (linkedTranspAid == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, linkedTranspAid)
        }
        // This is a blocking read. Room throws here if it is called from inside a suspending
        // transaction, where blocking the thread is not allowed.
        database.assertNotSuspendingTransaction()
        // The cursor returned here must be closed on every path, which the finally block below
        // does. No cancellation signal is passed, so the read runs until it ends or throws.
        val _cursor: Cursor = DBUtil.query(database, _statement, false, null)
        try {
            // All column indexes are looked up once, before the loop. Every lookup throws if its
            // column is absent, so renaming a column in any of the three tables breaks this method
            // at run time, not at compile time. The lookup is by bare column name across all three
            // tables. That only works while Contract, EventData and SDKCounter use distinct names,
            // which is why they carry the cont_, eventD_ and count_ prefixes.
            val _cursorIndexOfContractId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractId")
            val _cursorIndexOfCounterId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "cont_counterId")
            val _cursorIndexOfServiceId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "cont_serviceId")
            val _cursorIndexOfLinkedTransportAid: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractLinkedTransportAid")
            val _cursorIndexOfContractPriority: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractPriority")
            val _cursorIndexOfVersionNumber: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractVersionNumber")
            val _cursorIndexOfArticleId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "articleId")
            val _cursorIndexOfSerialNumber: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractSerialNumber")
            val _cursorIndexOfValidityStartDate: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityStartDate")
            val _cursorIndexOfValidityEndDate: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityEndDate")
            val _cursorIndexOfTariffProvider: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractTariffProvider")
            val _cursorIndexOfTariffIsMultiOperator: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractTariffIsMultiOperator")
            val _cursorIndexOfTariffCounterType: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractTariffCounterType")
            val _cursorIndexOfTariffId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractTariffId")
            val _cursorIndexOfVehicleClassAllowed: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractVehicleClassAllowed")
            val _cursorIndexOfSaleSamId: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractSaleSamId")
            val _cursorIndexOfSaleSamCount: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractSaleSamCount")
            val _cursorIndexOfPriceAmount: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractPriceAmount")
            val _cursorIndexOfPassengersMax: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractPassengersMax")
            val _cursorIndexOfJourneyInterchanges: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractJourneyInterchanges")
            val _cursorIndexOfValidityInfoRestrictTime: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictTime")
            val _cursorIndexOfValidityInfoRestrictCode: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictCode")
            val _cursorIndexOfValidityInfoSaleDate: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoSaleDate")
            val _cursorIndexOfValidityInfoDurationType: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationType")
            val _cursorIndexOfValidityInfoDurationValue: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationValue")
            val _cursorIndexOfValidityInfoPeriodJourneysType: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysType")
            val _cursorIndexOfValidityInfoPeriodJourneysValue: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysValue")
            val _cursorIndexOfStatus: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractStatus")
            val _cursorIndexOfEventId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId")
            // The _1 and _2 suffixes mark columns of the same meaning from EventData and
            // SDKCounter. For example, serviceId comes from cont_serviceId, eventD_serviceId and
            // count_serviceId, one per table.
            val _cursorIndexOfServiceId_1: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventD_serviceId")
            val _cursorIndexOfLinkedTransportAid_1: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventDataLinkedTransportAid")
            // This is the EventData side of the LEFT JOIN key and matches Contract.contractId.
            val _cursorIndexOfContractPointer: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractPointer")
            val _cursorIndexOfVersionNumber_1: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventVersionNumber")
            val _cursorIndexOfDateStamp: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDateStamp")
            val _cursorIndexOfTimeStamp: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTimeStamp")
            val _cursorIndexOfNetworkId: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventNetworkId")
            val _cursorIndexOfServiceProvider: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventServiceProvider")
            val _cursorIndexOfCode: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventCode")
            val _cursorIndexOfTotalJourneys: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventTotalJourneys")
            val _cursorIndexOfLocationId: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventLocationId")
            val _cursorIndexOfRouteNumber: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventRouteNumber")
            val _cursorIndexOfJourneyRun: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventJourneyRun")
            val _cursorIndexOfDeviceId: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventDeviceId")
            val _cursorIndexOfDestination: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventDestination")
            val _cursorIndexOfInterchangePassengers: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventInterchangePassengers")
            val _cursorIndexOfPriceAmount_1: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventPriceAmount")
            // This is the ORDER BY column. It is read below as a plain string, so the order is
            // string order, not date order.
            val _cursorIndexOfDateStamp_1: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventDataFirstDateStamp")
            val _cursorIndexOfTimeStamp_1: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventDataFirstTimeStamp")
            val _cursorIndexOfLocation: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventDataFirstLocation")
            val _cursorIndexOfTransport: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventTypeTransport")
            val _cursorIndexOfCircumstance: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventTypeCircumstance")
            val _cursorIndexOfContractProvider: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractProvider")
            val _cursorIndexOfCodeQRData: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "codeQRData")
            // This is EventData's own tariff column, not the contract's contractTariffId read
            // above.
            val _cursorIndexOfTariffId_1: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "tariffId")
            val _cursorIndexOfInspectionElements: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionElements")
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
            // This is the INNER JOIN key. It equals cont_counterId on every returned row.
            val _cursorIndexOfCounterId_1: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "count_counterId")
            val _cursorIndexOfCounterType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "counterType")
            val _cursorIndexOfServiceId_2: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "count_serviceId")
            val _cursorIndexOfLinkedTransportAid_2: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "linkedTransportAid")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfJourneys: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsNumberOfJourneys: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "counterAsNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsReverseJourney: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "counterTypeAsReverseNumberOfJourney")
            val _cursorIndexOfCounterTypeAsValidityStartDate: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartDate")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfDays: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfDays")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNbJourneys: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor,
                    "counterTypeAsValidityStartTimeAndNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNbDays: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartTimeAndNumberOfDays")
            // Each row adds exactly one bundle, so the row count sizes the list exactly. With no
            // rows the list is empty, never null.
            val _result: MutableList<EventBundle> = ArrayList<EventBundle>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: EventBundle
                // The contract is null only when every one of its columns is NULL. A single
                // non-NULL column is enough to build it. In the else branch, Int fields are read
                // without null checks, and only the String fields keep NULL as null.
                val _tmpContract: Contract?
                if (_cursor.isNull(_cursorIndexOfContractId) && _cursor.isNull(_cursorIndexOfCounterId)
                    && _cursor.isNull(_cursorIndexOfServiceId) && _cursor.isNull(_cursorIndexOfLinkedTransportAid)
                    && _cursor.isNull(_cursorIndexOfContractPriority)
                    && _cursor.isNull(_cursorIndexOfVersionNumber) && _cursor.isNull(_cursorIndexOfArticleId)
                    && _cursor.isNull(_cursorIndexOfSerialNumber)
                    && _cursor.isNull(_cursorIndexOfValidityStartDate)
                    && _cursor.isNull(_cursorIndexOfValidityEndDate)
                    && _cursor.isNull(_cursorIndexOfTariffProvider)
                    && _cursor.isNull(_cursorIndexOfTariffIsMultiOperator)
                    && _cursor.isNull(_cursorIndexOfTariffCounterType) &&
                    _cursor.isNull(_cursorIndexOfTariffId) && _cursor.isNull(_cursorIndexOfVehicleClassAllowed)
                    && _cursor.isNull(_cursorIndexOfSaleSamId)
                    && _cursor.isNull(_cursorIndexOfSaleSamCount) &&
                    _cursor.isNull(_cursorIndexOfPriceAmount) && _cursor.isNull(_cursorIndexOfPassengersMax)
                    && _cursor.isNull(_cursorIndexOfJourneyInterchanges)
                    && _cursor.isNull(_cursorIndexOfValidityInfoRestrictTime)
                    && _cursor.isNull(_cursorIndexOfValidityInfoRestrictCode)
                    && _cursor.isNull(_cursorIndexOfValidityInfoSaleDate)
                    && _cursor.isNull(_cursorIndexOfValidityInfoDurationType) &&
                    _cursor.isNull(_cursorIndexOfValidityInfoDurationValue)
                    && _cursor.isNull(_cursorIndexOfValidityInfoPeriodJourneysType) &&
                    _cursor.isNull(_cursorIndexOfValidityInfoPeriodJourneysValue) &&
                    _cursor.isNull(_cursorIndexOfStatus)
                ) {
                    _tmpContract = null
                } else {
                    // The contract key sits in the outer table of both joins, so it is read
                    // straight from the row.
                    val _tmpContractId: Int = _cursor.getInt(_cursorIndexOfContractId)
                    val _tmpCounterId: Int = _cursor.getInt(_cursorIndexOfCounterId)
                    val _tmpServiceId: Int = _cursor.getInt(_cursorIndexOfServiceId)
                    val _tmpLinkedTransportAid: String?
                    if (_cursor.isNull(_cursorIndexOfLinkedTransportAid)) {
                        _tmpLinkedTransportAid = null
                    } else {
                        _tmpLinkedTransportAid = _cursor.getString(_cursorIndexOfLinkedTransportAid)
                    }
                    val _tmpPriority: Int = _cursor.getInt(_cursorIndexOfContractPriority)
                    val _tmpVersionNumber: Int = _cursor.getInt(_cursorIndexOfVersionNumber)
                    val _tmpArticleId: Int = _cursor.getInt(_cursorIndexOfArticleId)
                    val _tmpSerialNumber: String?
                    if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
                        _tmpSerialNumber = null
                    } else {
                        _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber)
                    }
                    val _tmpValidityStartDate: String?
                    if (_cursor.isNull(_cursorIndexOfValidityStartDate)) {
                        _tmpValidityStartDate = null
                    } else {
                        _tmpValidityStartDate = _cursor.getString(_cursorIndexOfValidityStartDate)
                    }
                    val _tmpValidityEndDate: String?
                    if (_cursor.isNull(_cursorIndexOfValidityEndDate)) {
                        _tmpValidityEndDate = null
                    } else {
                        _tmpValidityEndDate = _cursor.getString(_cursorIndexOfValidityEndDate)
                    }
                    val _tmpTariffProvider: Int = _cursor.getInt(_cursorIndexOfTariffProvider)
                    val _tmpTariffIsMultiOperator: Boolean
                    // SQLite has no boolean type. Any non-zero value becomes true, so 1 or 2 gives
                    // true and 0 gives false.
                    val _tmp: Int = _cursor.getInt(_cursorIndexOfTariffIsMultiOperator)
                    _tmpTariffIsMultiOperator = _tmp != 0
                    val _tmpTariffCounterType: Int = _cursor.getInt(_cursorIndexOfTariffCounterType)
                    val _tmpTariffId: String?
                    if (_cursor.isNull(_cursorIndexOfTariffId)) {
                        _tmpTariffId = null
                    } else {
                        _tmpTariffId = _cursor.getString(_cursorIndexOfTariffId)
                    }
                    val _tmpVehicleClassAllowed: String?
                    if (_cursor.isNull(_cursorIndexOfVehicleClassAllowed)) {
                        _tmpVehicleClassAllowed = null
                    } else {
                        _tmpVehicleClassAllowed = _cursor.getString(_cursorIndexOfVehicleClassAllowed)
                    }
                    val _tmpSaleSamId: String?
                    if (_cursor.isNull(_cursorIndexOfSaleSamId)) {
                        _tmpSaleSamId = null
                    } else {
                        _tmpSaleSamId = _cursor.getString(_cursorIndexOfSaleSamId)
                    }
                    val _tmpSaleSamCount: String?
                    if (_cursor.isNull(_cursorIndexOfSaleSamCount)) {
                        _tmpSaleSamCount = null
                    } else {
                        _tmpSaleSamCount = _cursor.getString(_cursorIndexOfSaleSamCount)
                    }
                    val _tmpPriceAmount: Int = _cursor.getInt(_cursorIndexOfPriceAmount)
                    val _tmpPassengersMax: Int = _cursor.getInt(_cursorIndexOfPassengersMax)
                    val _tmpJourneyInterchanges: Int = _cursor.getInt(_cursorIndexOfJourneyInterchanges)
                    val _tmpValidityInfoRestrictTime: String?
                    if (_cursor.isNull(_cursorIndexOfValidityInfoRestrictTime)) {
                        _tmpValidityInfoRestrictTime = null
                    } else {
                        _tmpValidityInfoRestrictTime =
                            _cursor.getString(_cursorIndexOfValidityInfoRestrictTime)
                    }
                    val _tmpValidityInfoRestrictCode: String?
                    if (_cursor.isNull(_cursorIndexOfValidityInfoRestrictCode)) {
                        _tmpValidityInfoRestrictCode = null
                    } else {
                        _tmpValidityInfoRestrictCode =
                            _cursor.getString(_cursorIndexOfValidityInfoRestrictCode)
                    }
                    val _tmpValidityInfoSaleDate: String?
                    if (_cursor.isNull(_cursorIndexOfValidityInfoSaleDate)) {
                        _tmpValidityInfoSaleDate = null
                    } else {
                        _tmpValidityInfoSaleDate = _cursor.getString(_cursorIndexOfValidityInfoSaleDate)
                    }
                    val _tmpValidityInfoDurationType: Int =
                        _cursor.getInt(_cursorIndexOfValidityInfoDurationType)
                    val _tmpValidityInfoDurationValue: Int =
                        _cursor.getInt(_cursorIndexOfValidityInfoDurationValue)
                    val _tmpValidityInfoPeriodJourneysType: Int =
                        _cursor.getInt(_cursorIndexOfValidityInfoPeriodJourneysType)
                    val _tmpValidityInfoPeriodJourneysValue: Int =
                        _cursor.getInt(_cursorIndexOfValidityInfoPeriodJourneysValue)
                    val _tmpStatus: Int = _cursor.getInt(_cursorIndexOfStatus)
                    _tmpContract = Contract(_tmpContractId,
                        _tmpCounterId,
                        _tmpServiceId,
                        _tmpLinkedTransportAid,
                        _tmpPriority,
                        _tmpVersionNumber,
                        _tmpArticleId,
                        _tmpSerialNumber,
                        _tmpValidityStartDate,
                        _tmpValidityEndDate,
                        _tmpTariffProvider,
                        _tmpTariffIsMultiOperator,
                        _tmpTariffCounterType,
                        _tmpTariffId,
                        _tmpVehicleClassAllowed,
                        _tmpSaleSamId,
                        _tmpSaleSamCount,
                        _tmpPriceAmount,
                        _tmpPassengersMax,
                        _tmpJourneyInterchanges,
                        _tmpValidityInfoRestrictTime,
                        _tmpValidityInfoRestrictCode,
                        _tmpValidityInfoSaleDate,
                        _tmpValidityInfoDurationType,
                        _tmpValidityInfoDurationValue,
                        _tmpValidityInfoPeriodJourneysType,
                        _tmpValidityInfoPeriodJourneysValue,
                        _tmpStatus)
                }
                // A contract with no event data leaves every EventData column NULL through the
                // LEFT JOIN. That is the case this all-NULL test turns into a null eventData, and
                // it is what callers see for contracts without events.
                val _tmpEventData: EventData?
                if (_cursor.isNull(_cursorIndexOfEventId) && _cursor.isNull(_cursorIndexOfServiceId_1)
                    && _cursor.isNull(_cursorIndexOfLinkedTransportAid_1)
                    && _cursor.isNull(_cursorIndexOfContractPointer)
                    && _cursor.isNull(_cursorIndexOfVersionNumber_1)
                    && _cursor.isNull(_cursorIndexOfDateStamp) && _cursor.isNull(_cursorIndexOfTimeStamp)
                    && _cursor.isNull(_cursorIndexOfNetworkId) && _cursor.isNull(_cursorIndexOfServiceProvider)
                    && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfTotalJourneys)
                    && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfRouteNumber)
                    && _cursor.isNull(_cursorIndexOfJourneyRun) && _cursor.isNull(_cursorIndexOfDeviceId)
                    && _cursor.isNull(_cursorIndexOfDestination)
                    && _cursor.isNull(_cursorIndexOfInterchangePassengers)
                    && _cursor.isNull(_cursorIndexOfPriceAmount_1)
                    && _cursor.isNull(_cursorIndexOfDateStamp_1) && _cursor.isNull(_cursorIndexOfTimeStamp_1)
                    && _cursor.isNull(_cursorIndexOfLocation) && _cursor.isNull(_cursorIndexOfTransport)
                    && _cursor.isNull(_cursorIndexOfCircumstance) && _cursor.isNull(_cursorIndexOfContractProvider)
                    && _cursor.isNull(_cursorIndexOfCodeQRData) && _cursor.isNull(_cursorIndexOfTariffId_1)
                    && _cursor.isNull(_cursorIndexOfInspectionElements)
                    && _cursor.isNull(_cursorIndexOfStibInspectionElements)
                    && _cursor.isNull(_cursorIndexOfSncbInspectionElements)
                    && _cursor.isNull(_cursorIndexOfDelijnInspectionElements)
                    && _cursor.isNull(_cursorIndexOfValidationDataHistory)
                    && _cursor.isNull(_cursorIndexOfCounterStartReference)
                ) {
                    _tmpEventData = null
                } else {
                    // When event data exists, the id, service id, pointer, version, network,
                    // provider, code, journeys and circumstance fields are read as plain Int
                    // without a null check.
                    val _tmpEventId: Int = _cursor.getInt(_cursorIndexOfEventId)
                    val _tmpServiceId_1: Int = _cursor.getInt(_cursorIndexOfServiceId_1)
                    val _tmpLinkedTransportAid_1: String?
                    if (_cursor.isNull(_cursorIndexOfLinkedTransportAid_1)) {
                        _tmpLinkedTransportAid_1 = null
                    } else {
                        _tmpLinkedTransportAid_1 = _cursor.getString(_cursorIndexOfLinkedTransportAid_1)
                    }
                    val _tmpContractPointer: Int = _cursor.getInt(_cursorIndexOfContractPointer)
                    val _tmpVersionNumber_1: Int = _cursor.getInt(_cursorIndexOfVersionNumber_1)
                    val _tmpDateStamp: String?
                    if (_cursor.isNull(_cursorIndexOfDateStamp)) {
                        _tmpDateStamp = null
                    } else {
                        _tmpDateStamp = _cursor.getString(_cursorIndexOfDateStamp)
                    }
                    val _tmpTimeStamp: String?
                    if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
                        _tmpTimeStamp = null
                    } else {
                        _tmpTimeStamp = _cursor.getString(_cursorIndexOfTimeStamp)
                    }
                    val _tmpNetworkId: Int = _cursor.getInt(_cursorIndexOfNetworkId)
                    val _tmpServiceProvider: Int = _cursor.getInt(_cursorIndexOfServiceProvider)
                    val _tmpCode: Int = _cursor.getInt(_cursorIndexOfCode)
                    val _tmpTotalJourneys: Int = _cursor.getInt(_cursorIndexOfTotalJourneys)
                    val _tmpLocationId: String?
                    if (_cursor.isNull(_cursorIndexOfLocationId)) {
                        _tmpLocationId = null
                    } else {
                        _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId)
                    }
                    val _tmpRouteNumber: String?
                    if (_cursor.isNull(_cursorIndexOfRouteNumber)) {
                        _tmpRouteNumber = null
                    } else {
                        _tmpRouteNumber = _cursor.getString(_cursorIndexOfRouteNumber)
                    }
                    val _tmpJourneyRun: String?
                    if (_cursor.isNull(_cursorIndexOfJourneyRun)) {
                        _tmpJourneyRun = null
                    } else {
                        _tmpJourneyRun = _cursor.getString(_cursorIndexOfJourneyRun)
                    }
                    val _tmpDeviceId: String?
                    if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                        _tmpDeviceId = null
                    } else {
                        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId)
                    }
                    val _tmpDestination: String?
                    if (_cursor.isNull(_cursorIndexOfDestination)) {
                        _tmpDestination = null
                    } else {
                        _tmpDestination = _cursor.getString(_cursorIndexOfDestination)
                    }
                    // Unlike most Int fields here, interchange passengers, event price and counter
                    // start reference keep NULL as null and not as a number. This matches their
                    // nullable constructor parameters.
                    val _tmpInterchangePassengers: Int?
                    if (_cursor.isNull(_cursorIndexOfInterchangePassengers)) {
                        _tmpInterchangePassengers = null
                    } else {
                        _tmpInterchangePassengers = _cursor.getInt(_cursorIndexOfInterchangePassengers)
                    }
                    val _tmpPriceAmount_1: Int?
                    if (_cursor.isNull(_cursorIndexOfPriceAmount_1)) {
                        _tmpPriceAmount_1 = null
                    } else {
                        _tmpPriceAmount_1 = _cursor.getInt(_cursorIndexOfPriceAmount_1)
                    }
                    val _tmpDateStamp_1: String?
                    if (_cursor.isNull(_cursorIndexOfDateStamp_1)) {
                        _tmpDateStamp_1 = null
                    } else {
                        _tmpDateStamp_1 = _cursor.getString(_cursorIndexOfDateStamp_1)
                    }
                    val _tmpTimeStamp_1: String?
                    if (_cursor.isNull(_cursorIndexOfTimeStamp_1)) {
                        _tmpTimeStamp_1 = null
                    } else {
                        _tmpTimeStamp_1 = _cursor.getString(_cursorIndexOfTimeStamp_1)
                    }
                    val _tmpLocation: String?
                    if (_cursor.isNull(_cursorIndexOfLocation)) {
                        _tmpLocation = null
                    } else {
                        _tmpLocation = _cursor.getString(_cursorIndexOfLocation)
                    }
                    val _tmpTransport: String?
                    if (_cursor.isNull(_cursorIndexOfTransport)) {
                        _tmpTransport = null
                    } else {
                        _tmpTransport = _cursor.getString(_cursorIndexOfTransport)
                    }
                    val _tmpCircumstance: Int = _cursor.getInt(_cursorIndexOfCircumstance)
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
                    val _tmpTariffId_1: String?
                    if (_cursor.isNull(_cursorIndexOfTariffId_1)) {
                        _tmpTariffId_1 = null
                    } else {
                        _tmpTariffId_1 = _cursor.getString(_cursorIndexOfTariffId_1)
                    }
                    // A NULL column is passed on as null to the converter below.
                    val _tmpInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfInspectionElements)) {
                        _tmpInspectionElements = null
                    } else {
                        _tmpInspectionElements = _cursor.getString(_cursorIndexOfInspectionElements)
                    }
                    // The converter gets the raw string, or null, and must still return a map,
                    // because this constructor argument is non-nullable.
                    val _tmpInspectionElements_1: Map<String, String> =
                        converter.toStringMap(_tmpInspectionElements)
                    // The three operator-specific inspection columns and the validation history
                    // stay raw strings. Only the general inspectionElements column is decoded into
                    // a map.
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
                        _tmpDelijnInspectionElements =
                            _cursor.getString(_cursorIndexOfDelijnInspectionElements)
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
                    _tmpEventData = EventData(_tmpEventId,
                        _tmpServiceId_1,
                        _tmpLinkedTransportAid_1,
                        _tmpContractPointer,
                        _tmpVersionNumber_1,
                        _tmpDateStamp,
                        _tmpTimeStamp,
                        _tmpNetworkId,
                        _tmpServiceProvider,
                        _tmpCode,
                        _tmpTotalJourneys,
                        _tmpLocationId,
                        _tmpRouteNumber,
                        _tmpJourneyRun,
                        _tmpDeviceId,
                        _tmpDestination,
                        _tmpInterchangePassengers,
                        _tmpPriceAmount_1,
                        _tmpDateStamp_1,
                        _tmpTimeStamp_1,
                        _tmpLocation,
                        _tmpTransport,
                        _tmpCircumstance,
                        _tmpContractProvider,
                        _tmpCodeQRData,
                        _tmpTariffId_1,
                        _tmpInspectionElements_1,
                        _tmpStibInspectionElements,
                        _tmpSncbInspectionElements,
                        _tmpDelijnInspectionElements,
                        _tmpValidationDataHistory,
                        _tmpCounterStartReference)
                }
                // A counter is built whenever any of its columns is non-NULL. Through the INNER
                // JOIN, count_counterId always carries the contract's counter key, so each row
                // carries that contract's counter.
                val _tmpCounter: SDKCounter?
                if (_cursor.isNull(_cursorIndexOfCounterId_1) && _cursor.isNull(_cursorIndexOfCounterType)
                    && _cursor.isNull(_cursorIndexOfServiceId_2)
                    && _cursor.isNull(_cursorIndexOfLinkedTransportAid_2)
                    && _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys)
                    && _cursor.isNull(_cursorIndexOfCounterTypeAsNumberOfJourneys)
                    && _cursor.isNull(_cursorIndexOfCounterTypeAsReverseJourney)
                    && _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate)
                    && _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)
                    && _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNbJourneys)
                    && _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNbDays)
                ) {
                    _tmpCounter = null
                } else {
                    // The counter id, type and service id are read as plain Int. The counter type
                    // is kept as stored, and nothing here checks it against which variant column
                    // below is filled.
                    val _tmpCounterId_1: Int = _cursor.getInt(_cursorIndexOfCounterId_1)
                    val _tmpCounterType: Int = _cursor.getInt(_cursorIndexOfCounterType)
                    val _tmpServiceId_2: Int = _cursor.getInt(_cursorIndexOfServiceId_2)
                    val _tmpLinkedTransportAid_2: String?
                    if (_cursor.isNull(_cursorIndexOfLinkedTransportAid_2)) {
                        _tmpLinkedTransportAid_2 = null
                    } else {
                        _tmpLinkedTransportAid_2 = _cursor.getString(_cursorIndexOfLinkedTransportAid_2)
                    }
                    // Each variant column is decoded on its own. A NULL column reaches its
                    // converter as null, and every decoded field is nullable, so any combination
                    // of filled and empty variants passes through unchanged.
                    val _tmpCounterTypeAsDateAndNumberOfJourneys: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys)) {
                        _tmpCounterTypeAsDateAndNumberOfJourneys = null
                    } else {
                        _tmpCounterTypeAsDateAndNumberOfJourneys =
                            _cursor.getString(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys)
                    }
                    // Decoding happens while the row is read. A converter failure on one row
                    // throws out of the whole method, and the finally block still closes the
                    // cursor and releases the statement.
                    val _tmpCounterTypeAsDateAndNumberOfJourneys_1: SDKCounterTypeAsDateAndNumberOfJourneys? =
                        converter.toDateAndNumberOfJourneysCounter(_tmpCounterTypeAsDateAndNumberOfJourneys)
                    val _tmpCounterTypeAsNumberOfJourneys: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsNumberOfJourneys)) {
                        _tmpCounterTypeAsNumberOfJourneys = null
                    } else {
                        _tmpCounterTypeAsNumberOfJourneys =
                            _cursor.getString(_cursorIndexOfCounterTypeAsNumberOfJourneys)
                    }
                    val _tmpCounterTypeAsNumberOfJourneys_1: SDKCounterTypeAsNumberOfJourneys? =
                        converter.toNumberOfJourneysCounter(_tmpCounterTypeAsNumberOfJourneys)
                    val _tmpCounterTypeAsReverseJourney: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsReverseJourney)) {
                        _tmpCounterTypeAsReverseJourney = null
                    } else {
                        _tmpCounterTypeAsReverseJourney =
                            _cursor.getString(_cursorIndexOfCounterTypeAsReverseJourney)
                    }
                    val _tmpCounterTypeAsReverseJourney_1: SDKCounterTypeAsReverseNumberOfJourney? =
                        converter.toReverseNumberOfJourneyCounter(_tmpCounterTypeAsReverseJourney)
                    val _tmpCounterTypeAsValidityStartDate: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate)) {
                        _tmpCounterTypeAsValidityStartDate = null
                    } else {
                        _tmpCounterTypeAsValidityStartDate =
                            _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartDate)
                    }
                    val _tmpCounterTypeAsValidityStartDate_1: SDKCounterTypeAsValidityStartDate? =
                        converter.toValidityStartDateCounter(_tmpCounterTypeAsValidityStartDate)
                    val _tmpCounterTypeAsDateAndNumberOfDays: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)) {
                        _tmpCounterTypeAsDateAndNumberOfDays = null
                    } else {
                        _tmpCounterTypeAsDateAndNumberOfDays =
                            _cursor.getString(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)
                    }
                    val _tmpCounterTypeAsDateAndNumberOfDays_1: SDKCounterTypeAsDateAndNumberOfDays? =
                        converter.toDateAndNumberOfDaysCounter(_tmpCounterTypeAsDateAndNumberOfDays)
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNbJourneys)) {
                        _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys = null
                    } else {
                        _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys =
                            _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartTimeAndNbJourneys)
                    }
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys_1: SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys? =
                        converter.toValidityStartTimeAndNumberOfJourneysCounter(_tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys)
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfDays: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNbDays)) {
                        _tmpCounterTypeAsValidityStartTimeAndNumberOfDays = null
                    } else {
                        _tmpCounterTypeAsValidityStartTimeAndNumberOfDays =
                            _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartTimeAndNbDays)
                    }
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfDays_1: SDKCounterTypeAsValidityStartTimeAndNumberOfDays? =
                        converter.toValidityStartTimeAndNumberOfDaysCounter(_tmpCounterTypeAsValidityStartTimeAndNumberOfDays)
                    // The counter row is rebuilt for every row. A contract with several events
                    // gets several separate but field-equal SDKCounter objects.
                    _tmpCounter = SDKCounter(_tmpCounterId_1,
                        _tmpCounterType,
                        _tmpServiceId_2,
                        _tmpLinkedTransportAid_2,
                        _tmpCounterTypeAsDateAndNumberOfJourneys_1,
                        _tmpCounterTypeAsNumberOfJourneys_1,
                        _tmpCounterTypeAsReverseJourney_1,
                        _tmpCounterTypeAsValidityStartDate_1,
                        _tmpCounterTypeAsDateAndNumberOfDays_1,
                        _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys_1,
                        _tmpCounterTypeAsValidityStartTimeAndNumberOfDays_1)
                }
                // Each bundle gets fresh Contract, EventData and SDKCounter objects. Two bundles
                // for the same contract share no instances, so callers that group by contract must
                // compare contractId, not references. A field is null here exactly when its
                // all-NULL test matched above.
                _item = EventBundle()
                _item.contract = _tmpContract
                _item.eventData = _tmpEventData
                _item.counter = _tmpCounter
                _result.add(_item)
            }
            // The list is returned in query order: the newest first date stamp first and
            // event-less contracts last.
            return _result
        } finally {
            // The cursor is closed before the statement is released, so the query is no longer in
            // use when it goes back.
            _cursor.close()
            // release() hands the RoomSQLiteQuery back to Room's shared pool, so _statement must
            // not be touched after this line. Binding it again would alter a query that another
            // caller may already hold.
            _statement.release()
        }
    }
}
