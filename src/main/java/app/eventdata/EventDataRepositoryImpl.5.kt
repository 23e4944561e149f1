package app.eventdata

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
 * Runs SQL directly against the given RoomDatabase and maps the result columns by name onto
 * Contract, EventData and SDKCounter. Column names used here must stay in step with those
 * entities' tables.
 */
class EventDataRepositoryImpl(val database: RoomDatabase) : EventDataRepositoryInterface {

    /**
     * One converter per repository instance, shared by every mapping this class performs.
     */
    val converter = DatabaseConverters()

    // Reads the earliest event data row whose contract has priority 255 or 0 for the given
    // transport aid, together with its contract and counter, and wraps them in an EventBundle.
    override fun getEventAndContractToSet(priority_aid: String?): EventBundle? {
        // Both joins are inner joins, so an event is returned only when its contractPointer
        // matches a contract and that contract's cont_counterId matches a counter. Events without
        // such a contract or counter are skipped, not returned with a null part. Only contracts
        // with priority 255 or 0 qualify.
        val _sql = "SELECT  Contract.*,EventData.*,SDKCounter.* FROM  EventData INNER JOIN Contract ON  Contract.contractId = EventData.contractPointer  INNER JOIN SDKCounter ON SDKCounter.count_counterId = Contract.cont_counterId WHERE  (Contract.contractPriority = 255 OR  Contract.contractPriority = 0) AND Contract.contractLinkedTransportAid = ?  ORDER BY EventData.eventDataFirstDateStamp ASC LIMIT 1"
        // The second argument is the number of bind slots and must match the single ? in the
        // query. The statement comes from a shared pool and goes back to it through release() in
        // the finally block.
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        // Bind indexes start at 1, not 0.
        var _argIndex = 1
        // In SQL a comparison with NULL is never true. A null priority_aid therefore matches no
        // contract, not even one whose contractLinkedTransportAid is NULL, and the method returns
        // null.
        if (priority_aid == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, priority_aid)
        }
        // Room throws IllegalStateException here when the calling thread is inside a suspending
        // transaction. This blocking read must be called outside one.
        database.assertNotSuspendingTransaction()
        // false means the cursor is not copied into memory first, so it reads straight from the
        // database and must be closed. null means the query cannot be cancelled.
        val _cursor = DBUtil.query(database, _statement, false, null)
        try {
            // Columns are looked up by name across all three tables, so every name must be unique
            // in the combined result. The cont_, eventD_ and count_ prefixes are what keep the
            // serviceId and counterId columns of the three tables apart. getColumnIndexOrThrow
            // throws IllegalArgumentException for a missing name, so renaming a column in any of
            // these tables breaks this method before any row is read.
            val _cursorIndexOfContractID = CursorUtil.getColumnIndexOrThrow(_cursor, "contractId")
            val _cursorIndexOfContractCounterId = CursorUtil.getColumnIndexOrThrow(_cursor, "cont_counterId")
            val _cursorIndexOfContractServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "cont_serviceId")
            val _cursorIndexOfContractLinkedTransportAid = CursorUtil.getColumnIndexOrThrow(_cursor, "contractLinkedTransportAid")
            val _cursorIndexOfContractPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "contractPriority")
            val _cursorIndexOfContractVersionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contractVersionNumber")
            val _cursorIndexOfContractArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "articleId")
            val _cursorIndexOfContractSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contractSerialNumber")
            val _cursorIndexOfContractValidityStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityStartDate")
            val _cursorIndexOfContractValidityEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityEndDate")
            val _cursorIndexOfContractTariffProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "contractTariffProvider")
            val _cursorIndexOfContractTariffIsMultiOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "contractTariffIsMultiOperator")
            val _cursorIndexOfContractTariffCounterType = CursorUtil.getColumnIndexOrThrow(_cursor, "contractTariffCounterType")
            val _cursorIndexOfContractTariffId = CursorUtil.getColumnIndexOrThrow(_cursor, "contractTariffId")
            val _cursorIndexOfContractVehicleClassAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "contractVehicleClassAllowed")
            val _cursorIndexOfContractSaleSAMId = CursorUtil.getColumnIndexOrThrow(_cursor, "contractSaleSamId")
            val _cursorIndexOfContractSaleSAMCount = CursorUtil.getColumnIndexOrThrow(_cursor, "contractSaleSamCount")
            val _cursorIndexOfContractPriceAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "contractPriceAmount")
            val _cursorIndexOfContractPassengersMax = CursorUtil.getColumnIndexOrThrow(_cursor, "contractPassengersMax")
            val _cursorIndexOfContractJourneyInterchanges = CursorUtil.getColumnIndexOrThrow(_cursor, "contractJourneyInterchanges")
            val _cursorIndexOfContractValidityInfoRestrictTime = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictTime")
            val _cursorIndexOfContractValidityInfoRestrictCode = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictCode")
            val _cursorIndexOfContractValidityInfoSaleDate = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoSaleDate")
            val _cursorIndexOfContractValidityInfoDurationType = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationType")
            val _cursorIndexOfContractValidityInfoDurationValue = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationValue")
            val _cursorIndexOfContractValidityInfoPeriodJourneysType = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysType")
            val _cursorIndexOfContractValidityInfoPeriodJourneysValue = CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysValue")
            val _cursorIndexOfContractStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "contractStatus")
            val _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId")
            val _cursorIndexOfEventServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventD_serviceId")
            val _cursorIndexOfEventLinkedTransportAid = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDataLinkedTransportAid")
            val _cursorIndexOfContractPointer = CursorUtil.getColumnIndexOrThrow(_cursor, "contractPointer")
            val _cursorIndexOfEventVersionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "eventVersionNumber")
            val _cursorIndexOfEventDateStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDateStamp")
            val _cursorIndexOfEventTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTimeStamp")
            val _cursorIndexOfEventNetworkId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventNetworkId")
            val _cursorIndexOfEventServiceProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "eventServiceProvider")
            val _cursorIndexOfEventCode = CursorUtil.getColumnIndexOrThrow(_cursor, "eventCode")
            val _cursorIndexOfEventTotalJourneys = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTotalJourneys")
            val _cursorIndexOfEventLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventLocationId")
            val _cursorIndexOfEventRouteNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "eventRouteNumber")
            val _cursorIndexOfEventJourneyRun = CursorUtil.getColumnIndexOrThrow(_cursor, "eventJourneyRun")
            val _cursorIndexOfEventDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDeviceId")
            val _cursorIndexOfEventDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDestination")
            val _cursorIndexOfEventInterchangePassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "eventInterchangePassengers")
            val _cursorIndexOfEventPriceAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "eventPriceAmount")
            val _cursorIndexOfEventDataFirstDateStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDataFirstDateStamp")
            val _cursorIndexOfEventDataFirstTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDataFirstTimeStamp")
            val _cursorIndexOfEventDataFirstLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDataFirstLocation")
            val _cursorIndexOfEventTypeTransport = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTypeTransport")
            val _cursorIndexOfEventTypeCircumstance = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTypeCircumstance")
            val _cursorIndexOfEventContractProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "contractProvider")
            val _cursorIndexOfEventCodeQRData = CursorUtil.getColumnIndexOrThrow(_cursor, "codeQRData")
            val _cursorIndexOfEventTariffId = CursorUtil.getColumnIndexOrThrow(_cursor, "tariffId")
            // inspectionElements is stored as text and turned into a map by the converter. The
            // three other inspection columns read next stay as raw strings.
            val _cursorIndexOfEventDataInspectionElements = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionElements")
            val _cursorIndexOfdataInspectionElementsStib = CursorUtil.getColumnIndexOrThrow(_cursor, "stibInspectionElements")
            val _cursorIndexOfdataInspectionElementsSncb = CursorUtil.getColumnIndexOrThrow(_cursor, "sncbInspectionElements")
            val _cursorIndexOfdataInspectionElementsDelijn = CursorUtil.getColumnIndexOrThrow(_cursor, "delijnInspectionElements")
            val _cursorIndexOfeventDataValidationDataHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "validationDataHistory")
            val _cursorIndexOfEventDataCounterStartReference = CursorUtil.getColumnIndexOrThrow(_cursor, "counterStartReference")
            // count_counterId is the join key to Contract.cont_counterId. linkedTransportAid is
            // the counter's own column, separate from contractLinkedTransportAid and
            // eventDataLinkedTransportAid.
            val _cursorIndexOfCounterId = CursorUtil.getColumnIndexOrThrow(_cursor, "count_counterId")
            val _cursorIndexOfCounterType = CursorUtil.getColumnIndexOrThrow(_cursor, "counterType")
            val _cursorIndexOfCounterServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "count_serviceId")
            val _cursorIndexOfCounterLinkedTransportAid = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedTransportAid")
            val _cursorIndexOfCounterDateAndNumberOfJourney = CursorUtil.getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfJourneys")
            val _cursorIndexOfCounterAsNumberOfJourney = CursorUtil.getColumnIndexOrThrow(_cursor, "counterAsNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsReverseNumberOfJourney = CursorUtil.getColumnIndexOrThrow(_cursor, "counterTypeAsReverseNumberOfJourney")
            val _cursorIndexOfCounterTypeAsValidityStart = CursorUtil.getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartDate")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfDays")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys = CursorUtil.getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartTimeAndNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartTimeAndNumberOfDays")
            // _result stays null unless the query returns a row.
            val _result: EventBundle?
            if(_cursor.moveToFirst()) {
                val _findContract: Contract?
                if (!(_cursor.isNull(_cursorIndexOfContractID) && _cursor.isNull(_cursorIndexOfContractCounterId) && _cursor.isNull(_cursorIndexOfContractServiceId) && _cursor.isNull(_cursorIndexOfContractLinkedTransportAid) && _cursor.isNull(_cursorIndexOfContractPriority) && _cursor.isNull(_cursorIndexOfContractVersionNumber) && _cursor.isNull(_cursorIndexOfContractArticleId) && _cursor.isNull(_cursorIndexOfContractSerialNumber) && _cursor.isNull(_cursorIndexOfContractValidityStartDate) && _cursor.isNull(_cursorIndexOfContractValidityEndDate) && _cursor.isNull(_cursorIndexOfContractTariffProvider) && _cursor.isNull(_cursorIndexOfContractTariffIsMultiOperator) && _cursor.isNull(_cursorIndexOfContractTariffCounterType) && _cursor.isNull(_cursorIndexOfContractTariffId) && _cursor.isNull(_cursorIndexOfContractVehicleClassAllowed) && _cursor.isNull(_cursorIndexOfContractSaleSAMId) && _cursor.isNull(_cursorIndexOfContractSaleSAMCount) && _cursor.isNull(_cursorIndexOfContractPriceAmount) && _cursor.isNull(_cursorIndexOfContractPassengersMax) && _cursor.isNull(_cursorIndexOfContractJourneyInterchanges) && _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime) && _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode) && _cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate) && _cursor.isNull(_cursorIndexOfContractValidityInfoDurationType) && _cursor.isNull(_cursorIndexOfContractValidityInfoDurationValue) && _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysType) && _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysValue) && _cursor.isNull(_cursorIndexOfContractStatus))) {
                    val _tmpContractID: Int
                    // The platform SQLite cursor returns 0 from getInt for a NULL column. Non-null
                    // Int fields like this one therefore read as 0 rather than failing when the
                    // column is NULL.
                    _tmpContractID = _cursor.getInt(_cursorIndexOfContractID)
                    val _tmpContractCounterId: Int
                    _tmpContractCounterId = _cursor.getInt(_cursorIndexOfContractCounterId)
                    val _tmpContractServiceId: Int
                    _tmpContractServiceId = _cursor.getInt(_cursorIndexOfContractServiceId)
                    // Nullable text columns check isNull first so that NULL maps to null. The same
                    // pattern repeats for every String? and Int? column below.
                    val _tmpContractLinkedTransportAid: String?
                    if (_cursor.isNull(_cursorIndexOfContractLinkedTransportAid)) {
                        _tmpContractLinkedTransportAid = null
                    } else {
                        _tmpContractLinkedTransportAid = _cursor.getString(_cursorIndexOfContractLinkedTransportAid)
                    }
                    val _tmpContractPriority: Int
                    _tmpContractPriority = _cursor.getInt(_cursorIndexOfContractPriority)
                    val _tmpContractVersionNumber: Int
                    _tmpContractVersionNumber = _cursor.getInt(_cursorIndexOfContractVersionNumber)
                    val _tmpContractArticleId: Int
                    _tmpContractArticleId = _cursor.getInt(_cursorIndexOfContractArticleId)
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
                    // The flag is stored as an integer. Any nonzero value, such as 1 or 2, reads
                    // as true, and 0 reads as false. A NULL also reads as false, because getInt
                    // yields 0.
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
                    val _tmpContractSaleSAMId: String?
                    if (_cursor.isNull(_cursorIndexOfContractSaleSAMId)) {
                        _tmpContractSaleSAMId = null
                    } else {
                        _tmpContractSaleSAMId = _cursor.getString(_cursorIndexOfContractSaleSAMId)
                    }
                    val _tmpContractSaleSAMCount: String?
                    if (_cursor.isNull(_cursorIndexOfContractSaleSAMCount)) {
                        _tmpContractSaleSAMCount = null
                    } else {
                        _tmpContractSaleSAMCount = _cursor.getString(_cursorIndexOfContractSaleSAMCount)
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
                    _tmpContractValidityInfoDurationType = _cursor.getInt(_cursorIndexOfContractValidityInfoDurationType)
                    val _tmpContractValidityInfoDurationValue: Int
                    _tmpContractValidityInfoDurationValue = _cursor.getInt(_cursorIndexOfContractValidityInfoDurationValue)
                    val _tmpContractValidityInfoPeriodJourneysType: Int
                    _tmpContractValidityInfoPeriodJourneysType = _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysType)
                    val _tmpContractValidityInfoPeriodJourneysValue: Int
                    _tmpContractValidityInfoPeriodJourneysValue = _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysValue)
                    val _tmpContractStatus: Int
                    _tmpContractStatus = _cursor.getInt(_cursorIndexOfContractStatus)
                    // Arguments are positional and must follow the Contract constructor's
                    // 28-parameter order exactly. Swapping two neighbouring Int or String? values
                    // still compiles and silently stores data in the wrong field.
                    _findContract = Contract(_tmpContractID,_tmpContractCounterId,_tmpContractServiceId,_tmpContractLinkedTransportAid,_tmpContractPriority,_tmpContractVersionNumber,_tmpContractArticleId,_tmpContractSerialNumber,_tmpContractValidityStartDate,_tmpContractValidityEndDate,_tmpContractTariffProvider,_tmpContractTariffIsMultiOperator,_tmpContractTariffCounterType,_tmpContractTariffId,_tmpContractVehicleClassAllowed,_tmpContractSaleSAMId,_tmpContractSaleSAMCount,_tmpContractPriceAmount,_tmpContractPassengersMax,_tmpContractJourneyInterchanges,_tmpContractValidityInfoRestrictTime,_tmpContractValidityInfoRestrictCode,_tmpContractValidityInfoSaleDate,_tmpContractValidityInfoDurationType,_tmpContractValidityInfoDurationValue,_tmpContractValidityInfoPeriodJourneysType,_tmpContractValidityInfoPeriodJourneysValue,_tmpContractStatus)
                } else {
                    _findContract = null
                }
                val _findData: EventData?
                if (!(_cursor.isNull(_cursorIndexOfEventID) && _cursor.isNull(_cursorIndexOfEventServiceId) && _cursor.isNull(_cursorIndexOfEventLinkedTransportAid) && _cursor.isNull(_cursorIndexOfContractPointer) && _cursor.isNull(_cursorIndexOfEventVersionNumber) && _cursor.isNull(_cursorIndexOfEventDateStamp) && _cursor.isNull(_cursorIndexOfEventTimeStamp) && _cursor.isNull(_cursorIndexOfEventNetworkId) && _cursor.isNull(_cursorIndexOfEventServiceProvider) && _cursor.isNull(_cursorIndexOfEventCode) && _cursor.isNull(_cursorIndexOfEventTotalJourneys) && _cursor.isNull(_cursorIndexOfEventLocationId) && _cursor.isNull(_cursorIndexOfEventRouteNumber) && _cursor.isNull(_cursorIndexOfEventJourneyRun) && _cursor.isNull(_cursorIndexOfEventDeviceId) && _cursor.isNull(_cursorIndexOfEventDestination) && _cursor.isNull(_cursorIndexOfEventInterchangePassengers) && _cursor.isNull(_cursorIndexOfEventPriceAmount) && _cursor.isNull(_cursorIndexOfEventDataFirstDateStamp) && _cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp) && _cursor.isNull(_cursorIndexOfEventDataFirstLocation) && _cursor.isNull(_cursorIndexOfEventTypeTransport) && _cursor.isNull(_cursorIndexOfEventTypeCircumstance) && _cursor.isNull(_cursorIndexOfEventContractProvider) && _cursor.isNull(_cursorIndexOfEventCodeQRData) && _cursor.isNull(_cursorIndexOfEventTariffId) && _cursor.isNull(_cursorIndexOfEventDataInspectionElements) && _cursor.isNull(_cursorIndexOfdataInspectionElementsStib) && _cursor.isNull(_cursorIndexOfdataInspectionElementsSncb) && _cursor.isNull(_cursorIndexOfdataInspectionElementsDelijn) && _cursor.isNull(_cursorIndexOfeventDataValidationDataHistory) && _cursor.isNull(_cursorIndexOfEventDataCounterStartReference))) {
                    val _tmpEventID: Int
                    _tmpEventID = _cursor.getInt(_cursorIndexOfEventID)
                    val _tmpEventServiceId: Int
                    _tmpEventServiceId = _cursor.getInt(_cursorIndexOfEventServiceId)
                    val _tmpEventLinkedTransportAid: String?
                    if (_cursor.isNull(_cursorIndexOfEventLinkedTransportAid)) {
                        _tmpEventLinkedTransportAid = null
                    } else {
                        _tmpEventLinkedTransportAid = _cursor.getString(_cursorIndexOfEventLinkedTransportAid)
                    }
                    val _tmpEventContractsPointer: Int
                    _tmpEventContractsPointer = _cursor.getInt(_cursorIndexOfContractPointer)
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
                    // Unlike the contract's Int amounts, this field and the event price keep NULL
                    // as null instead of collapsing it to 0, so callers can tell an absent value
                    // from zero.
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
                    _tmpEventTypeCircumstance = _cursor.getInt(_cursorIndexOfEventTypeCircumstance)
                    val _tmpEventContractProvider: String?
                    if (_cursor.isNull(_cursorIndexOfEventContractProvider)) {
                        _tmpEventContractProvider = null
                    } else {
                        _tmpEventContractProvider = _cursor.getString(_cursorIndexOfEventContractProvider)
                    }
                    val _tmpEventCodeQRData: String?
                    if (_cursor.isNull(_cursorIndexOfEventCodeQRData)) {
                        _tmpEventCodeQRData = null
                    } else {
                        _tmpEventCodeQRData = _cursor.getString(_cursorIndexOfEventCodeQRData)
                    }
                    val _tmpEventTariffId: String?
                    if (_cursor.isNull(_cursorIndexOfEventTariffId)) {
                        _tmpEventTariffId = null
                    } else {
                        _tmpEventTariffId = _cursor.getString(_cursorIndexOfEventTariffId)
                    }
                    val _tmpEventInspectionElements: Map<String, String>?
                    val _tmp_1: String?
                    if (_cursor.isNull(_cursorIndexOfEventDataInspectionElements)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _cursor.getString(_cursorIndexOfEventDataInspectionElements)
                    }
                    // The stored text, or null when the column is NULL, goes to
                    // DatabaseConverters.toStringMap, which alone decides how the text becomes a
                    // map.
                    _tmpEventInspectionElements = converter.toStringMap(_tmp_1)
                    val _tmpEventStibInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfdataInspectionElementsStib)) {
                        _tmpEventStibInspectionElements = null
                    } else {
                        _tmpEventStibInspectionElements = _cursor.getString(_cursorIndexOfdataInspectionElementsStib)
                    }
                    val _tmpEventSncbInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfdataInspectionElementsSncb)) {
                        _tmpEventSncbInspectionElements = null
                    } else {
                        _tmpEventSncbInspectionElements = _cursor.getString(_cursorIndexOfdataInspectionElementsSncb)
                    }
                    val _tmpEventDelijnInspectionElements: String?
                    if (_cursor.isNull(_cursorIndexOfdataInspectionElementsDelijn)) {
                        _tmpEventDelijnInspectionElements = null
                    } else {
                        _tmpEventDelijnInspectionElements = _cursor.getString(_cursorIndexOfdataInspectionElementsDelijn)
                    }
                    val _tmpEventValidationDataHistory: String?
                    if (_cursor.isNull(_cursorIndexOfeventDataValidationDataHistory)) {
                        _tmpEventValidationDataHistory = null
                    } else {
                        _tmpEventValidationDataHistory = _cursor.getString(_cursorIndexOfeventDataValidationDataHistory)
                    }
                    // counterStartReference fills the last EventData constructor parameter and
                    // stays null when the column is NULL.
                    val _tmpEventCounterSetter: Int?
                    if (_cursor.isNull(_cursorIndexOfEventDataCounterStartReference)) {
                        _tmpEventCounterSetter = null
                    } else {
                        _tmpEventCounterSetter = _cursor.getInt(_cursorIndexOfEventDataCounterStartReference)
                    }
                    // The same positional rule applies to the 32 EventData arguments. Any
                    // reordering between fields of equal type compiles and misplaces data without
                    // error.
                    _findData = EventData(_tmpEventID,_tmpEventServiceId,_tmpEventLinkedTransportAid,_tmpEventContractsPointer,_tmpEventVersionNumber,_tmpEventDateStamp,_tmpEventTimeStamp,_tmpEventNetworkId,_tmpEventServiceProvider,_tmpEventCode,_tmpEventTotalJourneys,_tmpEventLocationId,_tmpEventRouteNumber,_tmpEventJourneyRun,_tmpEventDeviceId,_tmpEventDestination,_tmpEventInterchangePassengers,_tmpEventPriceAmount,_tmpEventDataFirstDateStamp,_tmpEventDataFirstTimeStamp,_tmpEventDataFirstLocation,_tmpEventTypeTransport,_tmpEventTypeCircumstance,_tmpEventContractProvider,_tmpEventCodeQRData,_tmpEventTariffId,_tmpEventInspectionElements,_tmpEventStibInspectionElements,_tmpEventSncbInspectionElements,_tmpEventDelijnInspectionElements,_tmpEventValidationDataHistory,_tmpEventCounterSetter)
                } else {
                    _findData = null
                }
                val _findCounter: SDKCounter?
                if (!(_cursor.isNull(_cursorIndexOfCounterId) && _cursor.isNull(_cursorIndexOfCounterType) && _cursor.isNull(_cursorIndexOfCounterServiceId) && _cursor.isNull(_cursorIndexOfCounterLinkedTransportAid) && _cursor.isNull(_cursorIndexOfCounterDateAndNumberOfJourney) && _cursor.isNull(_cursorIndexOfCounterAsNumberOfJourney) && _cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney) && _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStart) && _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays) && _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys) && _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays))) {
                    val _tmpCounterId: Int
                    _tmpCounterId = _cursor.getInt(_cursorIndexOfCounterId)
                    val _tmpCounterType: Int
                    _tmpCounterType = _cursor.getInt(_cursorIndexOfCounterType)
                    val _tmpCounterServiceId: Int
                    _tmpCounterServiceId = _cursor.getInt(_cursorIndexOfCounterServiceId)
                    val _tmpCounterLinkedTransportAid: String?
                    if (_cursor.isNull(_cursorIndexOfCounterLinkedTransportAid)) {
                        _tmpCounterLinkedTransportAid = null
                    } else {
                        _tmpCounterLinkedTransportAid = _cursor.getString(_cursorIndexOfCounterLinkedTransportAid)
                    }
                    val _tmpCounterTypeAsDateAndJourneyNumber: SDKCounterTypeAsDateAndNumberOfJourneys?
                    val _tmp_2: String?
                    if (_cursor.isNull(_cursorIndexOfCounterDateAndNumberOfJourney)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _cursor.getString(_cursorIndexOfCounterDateAndNumberOfJourney)
                    }
                    // Every typed counter column is decoded through its own converter whatever
                    // counterType holds. A NULL column is handed to its converter as null.
                    _tmpCounterTypeAsDateAndJourneyNumber = converter.toDateAndNumberOfJourneysCounter(_tmp_2)
                    val _tmpCounterTypeAsNumberOfJourneys: SDKCounterTypeAsNumberOfJourneys?
                    val _tmp_3: String?
                    if (_cursor.isNull(_cursorIndexOfCounterAsNumberOfJourney)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _cursor.getString(_cursorIndexOfCounterAsNumberOfJourney)
                    }
                    _tmpCounterTypeAsNumberOfJourneys = converter.toNumberOfJourneysCounter(_tmp_3)
                    val _tmpCounterTypeAsReverseNumberOfJourney: SDKCounterTypeAsReverseNumberOfJourney?
                    val _tmp_4: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _cursor.getString(_cursorIndexOfCounterTypeAsReverseNumberOfJourney)
                    }
                    _tmpCounterTypeAsReverseNumberOfJourney = converter.toReverseNumberOfJourneyCounter(_tmp_4)
                    val _tmpCounterTypeAsValidityStartDate: SDKCounterTypeAsValidityStartDate?
                    val _tmp_5: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStart)) {
                        _tmp_5 = null
                    } else {
                        _tmp_5 = _cursor.getString(_cursorIndexOfCounterTypeAsValidityStart)
                    }
                    _tmpCounterTypeAsValidityStartDate = converter.toValidityStartDateCounter(_tmp_5)
                    val _tmpCounterTypeAsDateAndNumberOfDays: SDKCounterTypeAsDateAndNumberOfDays?
                    val _tmp_6: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)) {
                        _tmp_6 = null
                    } else {
                        _tmp_6 = _cursor.getString(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)
                    }
                    _tmpCounterTypeAsDateAndNumberOfDays = converter.toDateAndNumberOfDaysCounter(_tmp_6)
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys: SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys?
                    val _tmp_7: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys)) {
                        _tmp_7 = null
                    } else {
                        _tmp_7 = _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys)
                    }
                    _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys = converter.toValidityStartTimeAndNumberOfJourneysCounter(_tmp_7)
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfDays: SDKCounterTypeAsValidityStartTimeAndNumberOfDays?
                    val _tmp_8: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)) {
                        _tmp_8 = null
                    } else {
                        _tmp_8 = _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)
                    }
                    _tmpCounterTypeAsValidityStartTimeAndNumberOfDays = converter.toValidityStartTimeAndNumberOfDaysCounter(_tmp_8)
                    // Positional as well: 11 arguments, with the seven typed counter values in the
                    // same order as the columns read above.
                    _findCounter = SDKCounter(_tmpCounterId,_tmpCounterType,_tmpCounterServiceId,_tmpCounterLinkedTransportAid,_tmpCounterTypeAsDateAndJourneyNumber,_tmpCounterTypeAsNumberOfJourneys,_tmpCounterTypeAsReverseNumberOfJourney,_tmpCounterTypeAsValidityStartDate,_tmpCounterTypeAsDateAndNumberOfDays,_tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys,_tmpCounterTypeAsValidityStartTimeAndNumberOfDays)
                } else {
                    _findCounter = null
                }
                // All three parts come from the same row, so they always belong together. The
                // event points at this contract, and the counter is the one named by the
                // contract's cont_counterId.
                val _result_1 = EventBundle()
                _result_1.contract = _findContract
                _result_1.eventData = _findData
                _result_1.counter = _findCounter
                _result = _result_1
            } else {
                _result = null
            }
            return _result
        } finally {
            // The cursor is closed before the statement returns to the pool, so the statement is
            // not reused by another acquire while this cursor still depends on it. Both steps run
            // even when a column lookup or a converter throws.
            _cursor.close()
            _statement.release()
        }
    }
}
