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

// Repository that loads the event contract bundle used by the validation process, mapping the
// joined query result to contract, event data and counter objects.
class EventDataRepositoryImpl(val database: RoomDatabase) : EventDataRepositoryInterface {
    /**
     * A single converter instance serves every column that is stored as text but exposed as a map
     * or counter object. It is created with the repository, so all calls to this method reuse it.
     */
    val __converter: DatabaseConverters = DatabaseConverters()

    /**
     * Returns one bundle built from the first row of the query, or null when no row matches.
     * Because rows are sorted by contractValidityInfoSaleDate DESC, that first row belongs to the
     * most recently sold matching contract. If several EventData rows point at that contract, only
     * one of them reaches the bundle, and the query does not fix which one.
     */
    override fun getEventContractsByTariffIdAndContractSNForValidationProcess(
        tariffId: String?,
        contractSN: String?
    ): EventBundle? {
        // Both tables come in through SELECT *, and columns are looked up by name below. Every
        // column name must therefore stay unique across Contract, EventData and SDKCounter, which
        // is why shared concepts carry prefixes such as cont_, count_ and eventD_. The INNER JOIN
        // drops contracts whose counter id has no SDKCounter row. The LEFT JOIN keeps contracts
        // that have no EventData and fills the event columns with NULL. A NULL
        // contractValidityStartDate also fails the != comparison, so those contracts are excluded
        // as well. The sale date is read with getString, so the DESC sort compares text. It
        // matches chronological order only if the stored format is fixed-width with the most
        // significant part first.
        val _sql: String =
            "SELECT  " +
                    "Contract.*," +
                    "EventData.*," +
                    "SDKCounter.* " +
                    "FROM  Contract " +
                    "INNER JOIN SDKCounter ON  Contract.cont_counterId = SDKCounter.count_counterId " +
                    " LEFT JOIN EventData ON EventData.contractPointer = Contract.contractId " +
                    "  WHERE Contract.contractSerialNumber = ? AND (Contract.contractValidityStartDate != '') " +
                    " AND  Contract.contractTariffId = ? ORDER BY Contract.contractValidityInfoSaleDate DESC"
        // The 2 is the number of bind arguments. The statement comes from Room's shared pool and
        // must be handed back with release() once the cursor is done.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        // Placeholders are numbered from 1 in the order they appear in the SQL. The serial number
        // comes first in the WHERE clause, so it takes slot 1 even though tariffId is the first
        // parameter of the method. A NULL bound here makes "= ?" evaluate to unknown, so no row
        // matches and the method returns null.
        if (contractSN == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, contractSN)
        }
        // The tariff id fills slot 2, the second placeholder. The same NULL rule applies: a null
        // tariffId yields no rows and a null result.
        if (tariffId == null) {
            _statement.bindNull(2)
        } else {
            _statement.bindString(2, tariffId)
        }
        // This is a blocking query. Room throws here if the call runs inside a suspending
        // transaction, because that transaction's connection is bound to a coroutine rather than
        // to this thread.
        database.assertNotSuspendingTransaction()
        // Passing false means the cursor is not copied into memory first. It therefore reads from
        // the live database window and must stay open until every column below has been read.
        val _cursor: Cursor = DBUtil.query(database, _statement, false, null)
        // The finally block closes the cursor and returns the statement to the pool on every path,
        // including a throwing getColumnIndexOrThrow or a throwing converter.
        try {
            // All column positions are resolved once, before any row is read. If a column is
            // renamed or dropped in an entity, the call throws here instead of quietly reading the
            // wrong field.
            val _cursorIndexOfContractId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractId")
            val _cursorIndexOfContractCounterId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "cont_counterId")
            val _cursorIndexOfContractServiceId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "cont_serviceId")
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
            // From here on, the columns come from EventData. On a contract with no event, the LEFT
            // JOIN leaves every one of them NULL.
            val _cursorIndexOfEventId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId")
            val _cursorIndexOfEventServiceId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventD_serviceId")
            val _cursorIndexOfEventLinkedTransportAid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDataLinkedTransportAid")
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
            val _cursorIndexOfContractProvider: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contractProvider")
            val _cursorIndexOfCodeQRData: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "codeQRData")
            // This is EventData's own tariffId column. It is separate from
            // Contract.contractTariffId, which the WHERE clause filters on.
            val _cursorIndexOfTariffId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "tariffId")
            val _cursorIndexOfInspectionElements: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionElements")
            val _cursorIndexOfStibInspectionElements: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "stibInspectionElements")
            val _cursorIndexOfSncbInspectionElements: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "sncbInspectionElements")
            val _cursorIndexOfDelijnInspectionElements: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "delijnInspectionElements")
            val _cursorIndexOfValidationDataHistory: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "validationDataHistory")
            val _cursorIndexOfCounterStartReference: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "counterStartReference")
            // These columns belong to SDKCounter. Its id and service id use the count_ prefix so
            // they do not collide with the cont_ columns on Contract.
            val _cursorIndexOfCounterId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "count_counterId")
            val _cursorIndexOfCounterType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "counterType")
            val _cursorIndexOfCounterServiceId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "count_serviceId")
            val _cursorIndexOfLinkedTransportAid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedTransportAid")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfJourneys: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfJourneys")
            val _cursorIndexOfCounterAsNumberOfJourneys: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "counterAsNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsReverseNumberOfJourney: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "counterTypeAsReverseNumberOfJourney")
            val _cursorIndexOfCounterTypeAsValidityStartDate: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartDate")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfDays: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfDays")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartTimeAndNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartTimeAndNumberOfDays")
            // Only the first row is mapped. Any further rows produced by the joins are left
            // unread.
            val _result: EventBundle?
            if (_cursor.moveToFirst()) {
                // ------ Collect Contract ---------
                val _tmpContract: Contract?
                _tmpContract = if (
                    _cursor.isNull(_cursorIndexOfContractId) &&
                    _cursor.isNull(_cursorIndexOfContractCounterId) &&
                    _cursor.isNull(_cursorIndexOfContractServiceId) &&
                    _cursor.isNull(_cursorIndexOfContractLinkedTransportAid) &&
                    _cursor.isNull(_cursorIndexOfContractPriority) &&
                    _cursor.isNull(_cursorIndexOfContractVersionNumber) &&
                    _cursor.isNull(_cursorIndexOfArticleId) &&
                    _cursor.isNull(_cursorIndexOfContractSerialNumber) &&
                    _cursor.isNull(_cursorIndexOfContractValidityStartDate) &&
                    _cursor.isNull(_cursorIndexOfContractValidityEndDate) &&
                    _cursor.isNull(_cursorIndexOfContractTariffProvider) &&
                    _cursor.isNull(_cursorIndexOfContractTariffIsMultiOperator) &&
                    _cursor.isNull(_cursorIndexOfContractTariffCounterType) &&
                    _cursor.isNull(_cursorIndexOfContractTariffId) &&
                    _cursor.isNull(_cursorIndexOfContractVehicleClassAllowed) &&
                    _cursor.isNull(_cursorIndexOfContractSaleSamId) &&
                    _cursor.isNull(_cursorIndexOfContractSaleSamCount) &&
                    _cursor.isNull(_cursorIndexOfContractPriceAmount) &&
                    _cursor.isNull(_cursorIndexOfContractPassengersMax) &&
                    _cursor.isNull(_cursorIndexOfContractJourneyInterchanges) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoDurationType) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoDurationValue) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysType) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysValue) &&
                    _cursor.isNull(_cursorIndexOfContractStatus)
                ) {
                    null
                } else {
                    // getInt returns 0 for a NULL cell, so these Int fields cannot distinguish a
                    // missing value from a stored zero. Text columns below are checked with isNull
                    // so that they keep null.
                    val _tmpContractId: Int = _cursor.getInt(_cursorIndexOfContractId)
                    val _tmpContractCounterId: Int = _cursor.getInt(_cursorIndexOfContractCounterId)
                    val _tmpServiceId: Int = _cursor.getInt(_cursorIndexOfContractServiceId)
                    val _tmpLinkedTransportAid: String?
                    if (_cursor.isNull(_cursorIndexOfContractLinkedTransportAid)) {
                        _tmpLinkedTransportAid = null
                    } else {
                        _tmpLinkedTransportAid = _cursor.getString(_cursorIndexOfContractLinkedTransportAid)
                    }
                    val _tmpPriority: Int = _cursor.getInt(_cursorIndexOfContractPriority)
                    val _tmpVersionNumber: Int = _cursor.getInt(_cursorIndexOfContractVersionNumber)
                    val _tmpArticleId: Int = _cursor.getInt(_cursorIndexOfArticleId)
                    val _tmpContractSerialNumber: String?
                    if (_cursor.isNull(_cursorIndexOfContractSerialNumber)) {
                        _tmpContractSerialNumber = null
                    } else {
                        _tmpContractSerialNumber = _cursor.getString(_cursorIndexOfContractSerialNumber)
                    }
                    val _tmpValidityStartDate: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityStartDate)) {
                        _tmpValidityStartDate = null
                    } else {
                        _tmpValidityStartDate = _cursor.getString(_cursorIndexOfContractValidityStartDate)
                    }
                    val _tmpValidityEndDate: String?
                    if (_cursor.isNull(_cursorIndexOfContractValidityEndDate)) {
                        _tmpValidityEndDate = null
                    } else {
                        _tmpValidityEndDate = _cursor.getString(_cursorIndexOfContractValidityEndDate)
                    }
                    val _tmpTariffProvider: Int = _cursor.getInt(_cursorIndexOfContractTariffProvider)
                    // The flag is stored as an integer, and any non-zero value means true. For
                    // example, 1 maps to true and 0 maps to false. A NULL cell reads as 0, so it
                    // also maps to false.
                    val _tmpIsMultiOperator: Boolean
                    val _tmp: Int = _cursor.getInt(_cursorIndexOfContractTariffIsMultiOperator)
                    _tmpIsMultiOperator = _tmp != 0
                    val _tmpContractTariffCounterType: Int = _cursor.getInt(_cursorIndexOfContractTariffCounterType)
                    val _tmpTariffId: String?
                    if (_cursor.isNull(_cursorIndexOfContractTariffId)) {
                        _tmpTariffId = null
                    } else {
                        _tmpTariffId = _cursor.getString(_cursorIndexOfContractTariffId)
                    }
                    val _tmpVehicleClassAllowed: String?
                    if (_cursor.isNull(_cursorIndexOfContractVehicleClassAllowed)) {
                        _tmpVehicleClassAllowed = null
                    } else {
                        _tmpVehicleClassAllowed = _cursor.getString(_cursorIndexOfContractVehicleClassAllowed)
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
                    val _tmpContractPriceAmount: Int = _cursor.getInt(_cursorIndexOfContractPriceAmount)
                    val _tmpContractPassengersMax: Int = _cursor.getInt(_cursorIndexOfContractPassengersMax)
                    val _tmpContractJourneyInterchanges: Int = _cursor.getInt(_cursorIndexOfContractJourneyInterchanges)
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
                    val _tmpContractValidityInfoDurationType: Int = _cursor.getInt(_cursorIndexOfContractValidityInfoDurationType)
                    val _tmpContractValidityInfoDurationValue: Int = _cursor.getInt(_cursorIndexOfContractValidityInfoDurationValue)
                    val _tmpContractValidityInfoPeriodJourneysType: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysType)
                    val _tmpContractValidityInfoPeriodJourneysValue: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysValue)
                    val _tmpContractStatus: Int = _cursor.getInt(_cursorIndexOfContractStatus)
                    Contract(_tmpContractId,_tmpContractCounterId,_tmpServiceId,_tmpLinkedTransportAid,
                            _tmpPriority,_tmpVersionNumber,_tmpArticleId,_tmpContractSerialNumber,_tmpValidityStartDate,
                            _tmpValidityEndDate,_tmpTariffProvider,_tmpIsMultiOperator,_tmpContractTariffCounterType,
                            _tmpTariffId,_tmpVehicleClassAllowed,_tmpContractSaleSamId,_tmpContractSaleSamCount,_tmpContractPriceAmount,
                            _tmpContractPassengersMax,_tmpContractJourneyInterchanges,_tmpContractValidityInfoRestrictTime,
                            _tmpContractValidityInfoRestrictCode,_tmpContractValidityInfoSaleDate,_tmpContractValidityInfoDurationType,
                            _tmpContractValidityInfoDurationValue,_tmpContractValidityInfoPeriodJourneysType,
                            _tmpContractValidityInfoPeriodJourneysValue,_tmpContractStatus)
                }
                // ------ Collect Events ---------
                val _tmpEventData: EventData?
                _tmpEventData = if (
                    _cursor.isNull(_cursorIndexOfEventId) &&
                    _cursor.isNull(_cursorIndexOfEventServiceId) &&
                    _cursor.isNull(_cursorIndexOfEventLinkedTransportAid) &&
                    _cursor.isNull(_cursorIndexOfContractPointer) &&
                    _cursor.isNull(_cursorIndexOfEventVersionNumber) &&
                    _cursor.isNull(_cursorIndexOfEventDateStamp) &&
                    _cursor.isNull(_cursorIndexOfEventTimeStamp) &&
                    _cursor.isNull(_cursorIndexOfEventNetworkId) &&
                    _cursor.isNull(_cursorIndexOfEventServiceProvider) &&
                    _cursor.isNull(_cursorIndexOfEventCode) &&
                    _cursor.isNull(_cursorIndexOfEventTotalJourneys) &&
                    _cursor.isNull(_cursorIndexOfEventLocationId) &&
                    _cursor.isNull(_cursorIndexOfEventRouteNumber) &&
                    _cursor.isNull(_cursorIndexOfEventJourneyRun) &&
                    _cursor.isNull(_cursorIndexOfEventDeviceId) &&
                    _cursor.isNull(_cursorIndexOfEventDestination) &&
                    _cursor.isNull(_cursorIndexOfEventInterchangePassengers) &&
                    _cursor.isNull(_cursorIndexOfEventPriceAmount) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstDateStamp) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstLocation) &&
                    _cursor.isNull(_cursorIndexOfEventTypeTransport) &&
                    _cursor.isNull(_cursorIndexOfEventTypeCircumstance) &&
                    _cursor.isNull(_cursorIndexOfContractProvider) &&
                    _cursor.isNull(_cursorIndexOfCodeQRData) &&
                    _cursor.isNull(_cursorIndexOfTariffId) &&
                    _cursor.isNull(_cursorIndexOfInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfStibInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfSncbInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfDelijnInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfValidationDataHistory) &&
                    _cursor.isNull(_cursorIndexOfCounterStartReference)
                ) {
                    // An event is treated as absent only when every EventData column is NULL,
                    // which is exactly what the LEFT JOIN produces for a contract without events.
                    // If even one column holds a value, a full EventData object is built, and any
                    // other NULL Int columns read as 0.
                    null
                } else {
                    // These are the EventData id and service id. They are read from their own
                    // positions, not from the Contract columns with similar names.
                    val _tmpId: Int = _cursor.getInt(_cursorIndexOfEventId)
                    val _tmpServiceId_1: Int = _cursor.getInt(_cursorIndexOfEventServiceId)
                    val _tmpLinkedTransportAid_1: String?
                    if (_cursor.isNull(_cursorIndexOfEventLinkedTransportAid)) {
                        _tmpLinkedTransportAid_1 = null
                    } else {
                        _tmpLinkedTransportAid_1 = _cursor.getString(_cursorIndexOfEventLinkedTransportAid)
                    }
                    // The pointer links the event back to Contract.contractId, the join key. Since
                    // the event block is only entered when some event column is non-null, a
                    // matched row carries the id of the contract mapped above.
                    val _tmpContractPointer: Int = _cursor.getInt(_cursorIndexOfContractPointer)
                    val _tmpVersionNumber_1: Int = _cursor.getInt(_cursorIndexOfEventVersionNumber)
                    val _tmpDateStamp: String?
                    if (_cursor.isNull(_cursorIndexOfEventDateStamp)) {
                        _tmpDateStamp = null
                    } else {
                        _tmpDateStamp = _cursor.getString(_cursorIndexOfEventDateStamp)
                    }
                    val _tmpTimeStamp: String?
                    if (_cursor.isNull(_cursorIndexOfEventTimeStamp)) {
                        _tmpTimeStamp = null
                    } else {
                        _tmpTimeStamp = _cursor.getString(_cursorIndexOfEventTimeStamp)
                    }
                    val _tmpNetworkId: Int = _cursor.getInt(_cursorIndexOfEventNetworkId)
                    val _tmpEventServiceProvider: Int = _cursor.getInt(_cursorIndexOfEventServiceProvider)
                    val _tmpEventCode: Int = _cursor.getInt(_cursorIndexOfEventCode)
                    val _tmpEventTotalJourneys: Int = _cursor.getInt(_cursorIndexOfEventTotalJourneys)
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
                    val _tmpDeviceId: String?
                    if (_cursor.isNull(_cursorIndexOfEventDeviceId)) {
                        _tmpDeviceId = null
                    } else {
                        _tmpDeviceId = _cursor.getString(_cursorIndexOfEventDeviceId)
                    }
                    val _tmpDestination: String?
                    if (_cursor.isNull(_cursorIndexOfEventDestination)) {
                        _tmpDestination = null
                    } else {
                        _tmpDestination = _cursor.getString(_cursorIndexOfEventDestination)
                    }
                    // Interchange passengers, price amount and counter start reference are
                    // nullable Ints. They are checked with isNull first so that a missing value
                    // stays null instead of becoming 0.
                    val _tmpInterchangePassengers: Int?
                    if (_cursor.isNull(_cursorIndexOfEventInterchangePassengers)) {
                        _tmpInterchangePassengers = null
                    } else {
                        _tmpInterchangePassengers = _cursor.getInt(_cursorIndexOfEventInterchangePassengers)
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
                    // Unlike the nullable Ints nearby, the circumstance is read directly. A NULL
                    // cell here becomes 0.
                    val _tmpEventTypeCircumstance: Int = _cursor.getInt(_cursorIndexOfEventTypeCircumstance)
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
                    val _tmpEventTariffId: String?
                    if (_cursor.isNull(_cursorIndexOfTariffId)) {
                        _tmpEventTariffId = null
                    } else {
                        _tmpEventTariffId = _cursor.getString(_cursorIndexOfTariffId)
                    }
                    // Inspection elements are stored as one text column and turned into a map by
                    // the converter. The raw text is read first, with NULL kept as null.
                    val _tmp_1: String?
                    if (_cursor.isNull(_cursorIndexOfInspectionElements)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _cursor.getString(_cursorIndexOfInspectionElements)
                    }
                    // The map's declared type is non-null, so the converter must return a map even
                    // when the column is NULL.
                    val _tmpInspectionElements: Map<String, String> = __converter.toStringMap(_tmp_1)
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
                    // The counter start reference stays null when absent, so "no reference"
                    // differs from a reference of 0.
                    val _tmpCounterStartReference: Int?
                    if (_cursor.isNull(_cursorIndexOfCounterStartReference)) {
                        _tmpCounterStartReference = null
                    } else {
                        _tmpCounterStartReference = _cursor.getInt(_cursorIndexOfCounterStartReference)
                    }
                    EventData(_tmpId,_tmpServiceId_1,_tmpLinkedTransportAid_1,_tmpContractPointer,_tmpVersionNumber_1,
                            _tmpDateStamp,_tmpTimeStamp,_tmpNetworkId,_tmpEventServiceProvider,_tmpEventCode,_tmpEventTotalJourneys,
                            _tmpEventLocationId,_tmpEventRouteNumber,_tmpEventJourneyRun,_tmpDeviceId,_tmpDestination,_tmpInterchangePassengers,
                            _tmpEventPriceAmount,_tmpEventDataFirstDateStamp,_tmpEventDataFirstTimeStamp,_tmpEventDataFirstLocation,
                            _tmpEventTypeTransport,_tmpEventTypeCircumstance,_tmpContractProvider,_tmpCodeQRData,_tmpEventTariffId,
                            _tmpInspectionElements,_tmpStibInspectionElements,_tmpSncbInspectionElements,_tmpDelijnInspectionElements,
                            _tmpValidationDataHistory,_tmpCounterStartReference)
                }
                // ------ Collect Counters ---------
                val _tmpCounter: SDKCounter?
                _tmpCounter = if (
                    _cursor.isNull(_cursorIndexOfCounterId) &&
                    _cursor.isNull(_cursorIndexOfCounterType) &&
                    _cursor.isNull(_cursorIndexOfCounterServiceId) &&
                    _cursor.isNull(_cursorIndexOfLinkedTransportAid) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterAsNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)
                ) {
                    // A counter is treated as absent only when every SDKCounter column is NULL.
                    null
                } else {
                    // The counter type is kept as a plain Int next to the typed variants read
                    // below. This mapping does not check it against which variant column is
                    // filled.
                    val _tmpCounterId: Int = _cursor.getInt(_cursorIndexOfCounterId)
                    val _tmpCounterType: Int = _cursor.getInt(_cursorIndexOfCounterType)
                    val _tmpCounterServiceId: Int = _cursor.getInt(_cursorIndexOfCounterServiceId)
                    val _tmpCounterLinkedTransportAid: String?
                    if (_cursor.isNull(_cursorIndexOfLinkedTransportAid)) {
                        _tmpCounterLinkedTransportAid = null
                    } else {
                        _tmpCounterLinkedTransportAid = _cursor.getString(_cursorIndexOfLinkedTransportAid)
                    }
                    // Each counter variant is stored as its own text column and decoded by a
                    // dedicated converter. A NULL column is passed on as null, and each variant
                    // field is nullable.
                    val _tmp_2: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _cursor.getString(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys)
                    }
                    val _tmpCounterTypeAsDateAndNumberOfJourneys: SDKCounterTypeAsDateAndNumberOfJourneys? =
                            __converter.toDateAndNumberOfJourneysCounter(_tmp_2)
                    val _tmp_3: String?
                    if (_cursor.isNull(_cursorIndexOfCounterAsNumberOfJourneys)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _cursor.getString(_cursorIndexOfCounterAsNumberOfJourneys)
                    }
                    val _tmpCounterAsNumberOfJourneys: SDKCounterTypeAsNumberOfJourneys? =
                            __converter.toNumberOfJourneysCounter(_tmp_3)
                    val _tmp_4: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _cursor.getString(_cursorIndexOfCounterTypeAsReverseNumberOfJourney)
                    }
                    val _tmpCounterTypeAsReverseNumberOfJourney: SDKCounterTypeAsReverseNumberOfJourney? =
                            __converter.toReverseNumberOfJourneyCounter(_tmp_4)
                    val _tmp_5: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate)) {
                        _tmp_5 = null
                    } else {
                        _tmp_5 = _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartDate)
                    }
                    val _tmpCounterTypeAsValidityStartDate: SDKCounterTypeAsValidityStartDate? =
                            __converter.toValidityStartDateCounter(_tmp_5)
                    val _tmp_6: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)) {
                        _tmp_6 = null
                    } else {
                        _tmp_6 = _cursor.getString(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)
                    }
                    val _tmpCounterTypeAsDateAndNumberOfDays: SDKCounterTypeAsDateAndNumberOfDays? =
                            __converter.toDateAndNumberOfDaysCounter(_tmp_6)
                    val _tmp_7: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys)) {
                        _tmp_7 = null
                    } else {
                        _tmp_7 = _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys)
                    }
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys: SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys?
                    _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys = __converter.toValidityStartTimeAndNumberOfJourneysCounter(_tmp_7)
                    val _tmp_8: String?
                    if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)) {
                        _tmp_8 = null
                    } else {
                        _tmp_8 = _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)
                    }
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfDays: SDKCounterTypeAsValidityStartTimeAndNumberOfDays? =
                            __converter.toValidityStartTimeAndNumberOfDaysCounter(_tmp_8)
                    SDKCounter(_tmpCounterId,_tmpCounterType,_tmpCounterServiceId,_tmpCounterLinkedTransportAid,
                            _tmpCounterTypeAsDateAndNumberOfJourneys,_tmpCounterAsNumberOfJourneys,_tmpCounterTypeAsReverseNumberOfJourney,
                            _tmpCounterTypeAsValidityStartDate,_tmpCounterTypeAsDateAndNumberOfDays,
                            _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys,_tmpCounterTypeAsValidityStartTimeAndNumberOfDays)
                }
                // The bundle is created only when a row exists. eventData is null when the
                // contract has no EventData row.
                _result = EventBundle()
                _result.contract = _tmpContract
                _result.eventData = _tmpEventData
                _result.counter = _tmpCounter

            } else {
                // No row matched the serial number, the tariff id and the non-empty start date
                // together, or one of the arguments was null.
                _result = null
            }
            // The return happens inside try, so the finally block still closes the cursor and
            // releases the statement before the caller receives the result.
            return _result
        } finally {
            // The cursor is closed before the statement goes back to the pool, so a pooled
            // statement is never reused while its cursor is still open.
            _cursor.close()
            _statement.release()
        }
    }

}
