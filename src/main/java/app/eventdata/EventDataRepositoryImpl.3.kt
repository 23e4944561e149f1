package app.eventdata

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil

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

import app.container.DatabaseConverters
import app.eventdata.validation.EventBundle

/*
 * Repository that reads the contracts, counters and event data joined for a
 * given transport id from the database cursor and turns each row into an
 * event bundle.
 */
class EventDataRepositoryImpl(val database: RoomDatabase) : EventDataRepositoryInterface {

    /**
     * One converter instance serves the whole repository, and every row of every call goes through
     * it.
     */
    val converter = DatabaseConverters()

    /**
     * This returns one bundle per joined row for the given transport aid, newest sale date first.
     * It returns an empty list when nothing matches or the aid is null. It reads the database on
     * the calling thread, and it throws if a required column is missing.
     */
    override fun getAllEventAndContractsAvailable(linkedTransportAid: String?) : List<EventBundle> {
        // The INNER JOIN drops every contract whose cont_counterId has no matching SDKCounter row.
        // The LEFT JOIN keeps contracts that have no EventData. A contract with several EventData
        // rows comes back once per event, so the same contract and counter can appear in several
        // bundles. A NULL validity start date fails "!= ''" just as an empty one does, so both are
        // excluded. Only priorities up to 11 pass. Rows sharing a sale date come back in no fixed
        // order.
        val sql = "SELECT  Contract.*, SDKCounter.* ,EventData.* FROM  Contract INNER JOIN SDKCounter ON  Contract.cont_counterId = SDKCounter.count_counterId LEFT JOIN EventData ON EventData.contractPointer = Contract.contractId  WHERE Contract.contractLinkedTransportAid = ? AND (Contract.contractPriority < 12  AND Contract.contractValidityStartDate != '')  ORDER BY Contract.contractValidityInfoSaleDate DESC"
        // This takes from Room's pool a query with exactly one bind slot, matching the single "?"
        // in the SQL. Adding a parameter to the SQL needs a larger count here, and it needs a
        // matching bind below.
        val statement = RoomSQLiteQuery.acquire(sql, 1)
        // A null id is bound as NULL, and SQL never treats "contractLinkedTransportAid = NULL" as
        // true. So a null argument always returns an empty list, even when contracts with a NULL
        // id exist.
        if (linkedTransportAid == null) {
            statement.bindNull(1)
        } else {
            // Bind indexes are 1-based, so 1 is the first and only "?".
            statement.bindString(1, linkedTransportAid)
        }
        // Room's guard throws if this blocking read is made on a thread inside a suspending
        // transaction, so it fails here before the query runs.
        database.assertNotSuspendingTransaction()
        // No cancellation signal is passed, so once started the query runs to completion.
        val cursor: Cursor = DBUtil.query(database, statement, false, null)
        try {
            // Columns are found by name across Contract.*, SDKCounter.* and EventData.*. The
            // cont_, count_ and eventD_ prefixes keep the counterId and serviceId columns of each
            // table distinct, so each lookup lands on the intended table. Each lookup throws
            // IllegalArgumentException when a name is absent, so a renamed column fails here
            // before any row is read.
            val _cursorIndexOfContractId = CursorUtil.getColumnIndexOrThrow(cursor, "contractId")
            val _cursorIndexOfContCounterId = CursorUtil.getColumnIndexOrThrow(cursor, "cont_counterId")
            val _cursorIndexOfContServiceId = CursorUtil.getColumnIndexOrThrow(cursor, "cont_serviceId")
            val _cursorIndexOfContractLinkedTransportAid = CursorUtil.getColumnIndexOrThrow(cursor, "contractLinkedTransportAid")
            val _cursorIndexOfContractPriority = CursorUtil.getColumnIndexOrThrow(cursor, "contractPriority")
            val _cursorIndexOfContractVersionNumber = CursorUtil.getColumnIndexOrThrow(cursor, "contractVersionNumber")
            val _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(cursor, "articleId")
            val _cursorIndexOfContractSerialNumber = CursorUtil.getColumnIndexOrThrow(cursor, "contractSerialNumber")
            val _cursorIndexOfContractValidityStartDate = CursorUtil.getColumnIndexOrThrow(cursor, "contractValidityStartDate")
            val _cursorIndexOfContractValidityEndDate = CursorUtil.getColumnIndexOrThrow(cursor, "contractValidityEndDate")
            val _cursorIndexOfContractTariffProvider = CursorUtil.getColumnIndexOrThrow(cursor, "contractTariffProvider")
            val _cursorIndexOfContractTariffIsMultiOperator = CursorUtil.getColumnIndexOrThrow(cursor, "contractTariffIsMultiOperator")
            val _cursorIndexOfContractTariffCounterType = CursorUtil.getColumnIndexOrThrow(cursor, "contractTariffCounterType")
            val _cursorIndexOfContractTariffId = CursorUtil.getColumnIndexOrThrow(cursor, "contractTariffId")
            val _cursorIndexOfContractVehicleClassAllowed = CursorUtil.getColumnIndexOrThrow(cursor, "contractVehicleClassAllowed")
            val _cursorIndexOfContractSaleSamId = CursorUtil.getColumnIndexOrThrow(cursor, "contractSaleSamId")
            val _cursorIndexOfContractSaleSamCount = CursorUtil.getColumnIndexOrThrow(cursor, "contractSaleSamCount")
            val _cursorIndexOfContractPriceAmount = CursorUtil.getColumnIndexOrThrow(cursor, "contractPriceAmount")
            val _cursorIndexOfContractPassengersMax = CursorUtil.getColumnIndexOrThrow(cursor, "contractPassengersMax")
            val _cursorIndexOfContractJourneyInterchanges = CursorUtil.getColumnIndexOrThrow(cursor, "contractJourneyInterchanges")
            val _cursorIndexOfContractValidityInfoRestrictTime = CursorUtil.getColumnIndexOrThrow(cursor, "contractValidityInfoRestrictTime")
            val _cursorIndexOfContractValidityInfoRestrictCode = CursorUtil.getColumnIndexOrThrow(cursor, "contractValidityInfoRestrictCode")
            val _cursorIndexOfContractValidityInfoSaleDate = CursorUtil.getColumnIndexOrThrow(cursor, "contractValidityInfoSaleDate")
            val _cursorIndexOfContractValidityInfoDurationType = CursorUtil.getColumnIndexOrThrow(cursor, "contractValidityInfoDurationType")
            val _cursorIndexOfContractValidityInfoDurationValue = CursorUtil.getColumnIndexOrThrow(cursor, "contractValidityInfoDurationValue")
            val _cursorIndexOfContractValidityInfoPeriodJourneysType = CursorUtil.getColumnIndexOrThrow(cursor, "contractValidityInfoPeriodJourneysType")
            val _cursorIndexOfContractValidityInfoPeriodJourneysValue = CursorUtil.getColumnIndexOrThrow(cursor, "contractValidityInfoPeriodJourneysValue")
            val _cursorIndexOfContractStatus = CursorUtil.getColumnIndexOrThrow(cursor, "contractStatus")
            val _cursorIndexOfCountId = CursorUtil.getColumnIndexOrThrow(cursor, "count_counterId")
            val _cursorIndexOfCountType = CursorUtil.getColumnIndexOrThrow(cursor, "counterType")
            val _cursorIndexOfCountServiceId = CursorUtil.getColumnIndexOrThrow(cursor, "count_serviceId")
            val _cursorIndexOfCountLinkedTransportAid = CursorUtil.getColumnIndexOrThrow(cursor, "linkedTransportAid")
            val _cursorIndexOfCountTypeAsDateAndNumberOfJourneys = CursorUtil.getColumnIndexOrThrow(cursor, "counterTypeAsDateAndNumberOfJourneys")
            val _cursorIndexOfCountTypeAsNumberOfJourneys = CursorUtil.getColumnIndexOrThrow(cursor, "counterAsNumberOfJourneys")
            val _cursorIndexOfCountTypeAsReverseNumberOfJourney = CursorUtil.getColumnIndexOrThrow(cursor, "counterTypeAsReverseNumberOfJourney")
            val _cursorIndexOfCountTypeAsValidityStartDate = CursorUtil.getColumnIndexOrThrow(cursor, "counterTypeAsValidityStartDate")
            val _cursorIndexOfCountTypeAsDateAndNumberOfDays = CursorUtil.getColumnIndexOrThrow(cursor, "counterTypeAsDateAndNumberOfDays")
            val _cursorIndexOfCountTypeAsValidityStartTimeAndNumberOfJourneys = CursorUtil.getColumnIndexOrThrow(cursor, "counterTypeAsValidityStartTimeAndNumberOfJourneys")
            val _cursorIndexOfCountTypeAsValidityStartTimeAndNumberOfDays = CursorUtil.getColumnIndexOrThrow(cursor, "counterTypeAsValidityStartTimeAndNumberOfDays")
            val _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(cursor, "eventId")
            val _cursorIndexOfEventServiceId = CursorUtil.getColumnIndexOrThrow(cursor, "eventD_serviceId")
            val _cursorIndexOfEventLinkedTransportAid = CursorUtil.getColumnIndexOrThrow(cursor, "eventDataLinkedTransportAid")
            val _cursorIndexOfEventContractPointer = CursorUtil.getColumnIndexOrThrow(cursor, "contractPointer")
            val _cursorIndexOfEventVersionNumber = CursorUtil.getColumnIndexOrThrow(cursor, "eventVersionNumber")
            val _cursorIndexOfEventDateStamp = CursorUtil.getColumnIndexOrThrow(cursor, "eventDateStamp")
            val _cursorIndexOfEventTimeStamp = CursorUtil.getColumnIndexOrThrow(cursor, "eventTimeStamp")
            val _cursorIndexOfEventNetworkId = CursorUtil.getColumnIndexOrThrow(cursor, "eventNetworkId")
            val _cursorIndexOfEventServiceProvider = CursorUtil.getColumnIndexOrThrow(cursor, "eventServiceProvider")
            val _cursorIndexOfEventCode = CursorUtil.getColumnIndexOrThrow(cursor, "eventCode")
            val _cursorIndexOfEventTotalJourneys = CursorUtil.getColumnIndexOrThrow(cursor, "eventTotalJourneys")
            val _cursorIndexOfEventLocationId = CursorUtil.getColumnIndexOrThrow(cursor, "eventLocationId")
            val _cursorIndexOfEventRouteNumber = CursorUtil.getColumnIndexOrThrow(cursor, "eventRouteNumber")
            val _cursorIndexOfEventJourneyRun = CursorUtil.getColumnIndexOrThrow(cursor, "eventJourneyRun")
            val _cursorIndexOfEventDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "eventDeviceId")
            val _cursorIndexOfEventDestination = CursorUtil.getColumnIndexOrThrow(cursor, "eventDestination")
            val _cursorIndexOfEventInterchangePassengers = CursorUtil.getColumnIndexOrThrow(cursor, "eventInterchangePassengers")
            val _cursorIndexOfEventPriceAmount = CursorUtil.getColumnIndexOrThrow(cursor, "eventPriceAmount")
            val _cursorIndexOfEventDataFirstDateStamp = CursorUtil.getColumnIndexOrThrow(cursor, "eventDataFirstDateStamp")
            val _cursorIndexOfEventDataFirstTimeStamp = CursorUtil.getColumnIndexOrThrow(cursor, "eventDataFirstTimeStamp")
            val _cursorIndexOfEventDataFirstLocation = CursorUtil.getColumnIndexOrThrow(cursor, "eventDataFirstLocation")
            val _cursorIndexOfEventTypeTransport = CursorUtil.getColumnIndexOrThrow(cursor, "eventTypeTransport")
            val _cursorIndexOfEventTypeCircumstance = CursorUtil.getColumnIndexOrThrow(cursor, "eventTypeCircumstance")
            val _cursorIndexOfEventContractProvider = CursorUtil.getColumnIndexOrThrow(cursor, "contractProvider")
            val _cursorIndexOfEventCodeQRData = CursorUtil.getColumnIndexOrThrow(cursor, "codeQRData")
            val _cursorIndexOfEventTariffId = CursorUtil.getColumnIndexOrThrow(cursor, "tariffId")
            val _cursorIndexOfEventInspectionElements = CursorUtil.getColumnIndexOrThrow(cursor, "inspectionElements")
            val _cursorIndexOfEventStibInspectionElements = CursorUtil.getColumnIndexOrThrow(cursor, "stibInspectionElements")
            val _cursorIndexOfEventSncbInspectionElements = CursorUtil.getColumnIndexOrThrow(cursor, "sncbInspectionElements")
            val _cursorIndexOfEventDelijnInspectionElements = CursorUtil.getColumnIndexOrThrow(cursor, "delijnInspectionElements")
            val _cursorIndexOfEventValidationDataHistory = CursorUtil.getColumnIndexOrThrow(cursor, "validationDataHistory")
            val _cursorIndexOfEventCounterStartReference = CursorUtil.getColumnIndexOrThrow(cursor, "counterStartReference")
            // The list is sized from the row count. An empty cursor skips the loop and returns an
            // empty list.
            val _result = ArrayList<EventBundle>(cursor.count)
            // The loop does no grouping or de-duplication. Each joined row becomes its own bundle,
            // in the order the SQL sorted them.
            while (cursor.moveToNext()) {
                // region Contract
                val contract = if (cursor.isNull(_cursorIndexOfContractId) && cursor.isNull(_cursorIndexOfContCounterId) && cursor.isNull(_cursorIndexOfContServiceId) && cursor.isNull(_cursorIndexOfContractLinkedTransportAid) &&
                    cursor.isNull(_cursorIndexOfContractPriority) && cursor.isNull(_cursorIndexOfContractVersionNumber) && cursor.isNull(_cursorIndexOfArticleId) && cursor.isNull(_cursorIndexOfContractSerialNumber) &&
                    cursor.isNull(_cursorIndexOfContractValidityStartDate) && cursor.isNull(_cursorIndexOfContractValidityEndDate) && cursor.isNull(_cursorIndexOfContractTariffProvider) && cursor.isNull(_cursorIndexOfContractTariffIsMultiOperator) &&
                    cursor.isNull(_cursorIndexOfContractTariffCounterType) && cursor.isNull(_cursorIndexOfContractTariffId) && cursor.isNull(_cursorIndexOfContractVehicleClassAllowed) &&
                    cursor.isNull(_cursorIndexOfContractSaleSamId) && cursor.isNull(_cursorIndexOfContractSaleSamCount) && cursor.isNull(_cursorIndexOfContractPriceAmount) &&
                    cursor.isNull(_cursorIndexOfContractPassengersMax) && cursor.isNull(_cursorIndexOfContractJourneyInterchanges) && cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime) &&
                    cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode) && cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate) && cursor.isNull(_cursorIndexOfContractValidityInfoDurationType) &&
                    cursor.isNull(_cursorIndexOfContractValidityInfoDurationValue) && cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysType) &&
                    cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysValue) && cursor.isNull(_cursorIndexOfContractStatus)) {
                    // No row from the query above takes this branch. The WHERE clause needs
                    // contractLinkedTransportAid to equal a non-null argument, so every row
                    // carries a contract.
                    null
                } else {
                    // Non-null Int columns are read without a NULL check, unlike the String
                    // columns. Only the fields declared nullable can carry a NULL through to the
                    // entity.
                    val tmpContractId: Int = cursor.getInt(_cursorIndexOfContractId)
                    val tmpContCounterId: Int = cursor.getInt(_cursorIndexOfContCounterId)
                    val tmpContServiceId: Int = cursor.getInt(_cursorIndexOfContServiceId)
                    val tmpContractLinkedTransportAid: String?
                    if (cursor.isNull(_cursorIndexOfContractLinkedTransportAid)) {
                        tmpContractLinkedTransportAid = null
                    } else {
                        tmpContractLinkedTransportAid = cursor.getString(_cursorIndexOfContractLinkedTransportAid)
                    }
                    val tmpContractPriority: Int = cursor.getInt(_cursorIndexOfContractPriority)
                    val tmpContractVersionNumber: Int = cursor.getInt(_cursorIndexOfContractVersionNumber)
                    val tmpArticleId: Int = cursor.getInt(_cursorIndexOfArticleId)
                    val tmpContractSerialNumber: String?
                    if (cursor.isNull(_cursorIndexOfContractSerialNumber)) {
                        tmpContractSerialNumber = null
                    } else {
                        tmpContractSerialNumber = cursor.getString(_cursorIndexOfContractSerialNumber)
                    }
                    val tmpContractValidityStartDate: String?
                    if (cursor.isNull(_cursorIndexOfContractValidityStartDate)) {
                        tmpContractValidityStartDate = null
                    } else {
                        tmpContractValidityStartDate = cursor.getString(_cursorIndexOfContractValidityStartDate)
                    }
                    val tmpContractValidityEndDate: String?
                    if (cursor.isNull(_cursorIndexOfContractValidityEndDate)) {
                        tmpContractValidityEndDate = null
                    } else {
                        tmpContractValidityEndDate = cursor.getString(_cursorIndexOfContractValidityEndDate)
                    }
                    val tmpContractTariffProvider: Int = cursor.getInt(_cursorIndexOfContractTariffProvider)
                    val tmpContractTariffIsMultiOperator: Boolean
                    val _tmp: Int
                    _tmp = cursor.getInt(_cursorIndexOfContractTariffIsMultiOperator)
                    // The flag is stored as an integer. 0 gives false, and 1 or any other non-zero
                    // value, such as 2 or -1, gives true.
                    tmpContractTariffIsMultiOperator = _tmp != 0
                    val tmpContractTariffCounterType: Int = cursor.getInt(_cursorIndexOfContractTariffCounterType)
                    val tmpContractTariffId: String?
                    if (cursor.isNull(_cursorIndexOfContractTariffId)) {
                        tmpContractTariffId = null
                    } else {
                        tmpContractTariffId = cursor.getString(_cursorIndexOfContractTariffId)
                    }
                    val tmpContractVehicleClassAllowed: String?
                    if (cursor.isNull(_cursorIndexOfContractVehicleClassAllowed)) {
                        tmpContractVehicleClassAllowed = null
                    } else {
                        tmpContractVehicleClassAllowed = cursor.getString(_cursorIndexOfContractVehicleClassAllowed)
                    }
                    val tmpContractSaleSamId: String?
                    if (cursor.isNull(_cursorIndexOfContractSaleSamId)) {
                        tmpContractSaleSamId = null
                    } else {
                        tmpContractSaleSamId = cursor.getString(_cursorIndexOfContractSaleSamId)
                    }
                    val tmpContractSaleSamCount: String?
                    if (cursor.isNull(_cursorIndexOfContractSaleSamCount)) {
                        tmpContractSaleSamCount = null
                    } else {
                        tmpContractSaleSamCount = cursor.getString(_cursorIndexOfContractSaleSamCount)
                    }
                    val tmpContractPriceAmount: Int = cursor.getInt(_cursorIndexOfContractPriceAmount)
                    val tmpContractPassengersMax: Int = cursor.getInt(_cursorIndexOfContractPassengersMax)
                    val tmpContractJourneyInterchanges: Int = cursor.getInt(_cursorIndexOfContractJourneyInterchanges)
                    val tmpContractValidityInfoRestrictTime: String?
                    if (cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime)) {
                        tmpContractValidityInfoRestrictTime = null
                    } else {
                        tmpContractValidityInfoRestrictTime = cursor.getString(_cursorIndexOfContractValidityInfoRestrictTime)
                    }
                    val tmpContractValidityInfoRestrictCode: String?
                    if (cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode)) {
                        tmpContractValidityInfoRestrictCode = null
                    } else {
                        tmpContractValidityInfoRestrictCode = cursor.getString(_cursorIndexOfContractValidityInfoRestrictCode)
                    }
                    val tmpContractValidityInfoSaleDate: String?
                    if (cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate)) {
                        tmpContractValidityInfoSaleDate = null
                    } else {
                        tmpContractValidityInfoSaleDate = cursor.getString(_cursorIndexOfContractValidityInfoSaleDate)
                    }
                    val tmpContractValidityInfoDurationType: Int = cursor.getInt(_cursorIndexOfContractValidityInfoDurationType)
                    val tmpContractValidityInfoDurationValue: Int = cursor.getInt(_cursorIndexOfContractValidityInfoDurationValue)
                    val tmpContractValidityInfoPeriodJourneysType: Int = cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysType)
                    val tmpContractValidityInfoPeriodJourneysValue: Int = cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysValue)
                    val tmpContractStatus: Int = cursor.getInt(_cursorIndexOfContractStatus)
                    // The arguments are positional and must follow the order the Contract
                    // constructor declares. Swapping two neighbours of the same type, such as two
                    // Ints or two Strings, still compiles but silently mixes the fields.
                    Contract(tmpContractId,tmpContCounterId,tmpContServiceId,tmpContractLinkedTransportAid,tmpContractPriority,tmpContractVersionNumber,tmpArticleId,tmpContractSerialNumber,tmpContractValidityStartDate,tmpContractValidityEndDate,tmpContractTariffProvider,tmpContractTariffIsMultiOperator,tmpContractTariffCounterType,tmpContractTariffId,tmpContractVehicleClassAllowed,tmpContractSaleSamId,tmpContractSaleSamCount,tmpContractPriceAmount,tmpContractPassengersMax,tmpContractJourneyInterchanges,tmpContractValidityInfoRestrictTime,tmpContractValidityInfoRestrictCode,tmpContractValidityInfoSaleDate,tmpContractValidityInfoDurationType,tmpContractValidityInfoDurationValue,tmpContractValidityInfoPeriodJourneysType,tmpContractValidityInfoPeriodJourneysValue,tmpContractStatus)
                }
                // endregion

                // region SDKCounter
                val counter = if (cursor.isNull(_cursorIndexOfCountId) && cursor.isNull(_cursorIndexOfCountType) && cursor.isNull(_cursorIndexOfCountServiceId) && cursor.isNull(_cursorIndexOfCountLinkedTransportAid) &&
                    cursor.isNull(_cursorIndexOfCountTypeAsDateAndNumberOfJourneys) && cursor.isNull(_cursorIndexOfCountTypeAsNumberOfJourneys) && cursor.isNull(_cursorIndexOfCountTypeAsReverseNumberOfJourney) &&
                    cursor.isNull(_cursorIndexOfCountTypeAsValidityStartDate) && cursor.isNull(_cursorIndexOfCountTypeAsDateAndNumberOfDays) && cursor.isNull(_cursorIndexOfCountTypeAsValidityStartTimeAndNumberOfJourneys) &&
                    cursor.isNull(_cursorIndexOfCountTypeAsValidityStartTimeAndNumberOfDays)) {
                    // No row from the query above takes this branch. The INNER JOIN needs
                    // count_counterId to equal cont_counterId, and an equality never holds for
                    // NULL, so every row carries a counter.
                    null
                } else {
                    val tmpCountId: Int = cursor.getInt(_cursorIndexOfCountId)
                    val tmpCountType: Int = cursor.getInt(_cursorIndexOfCountType)
                    val tmpCountServiceId: Int = cursor.getInt(_cursorIndexOfCountServiceId)
                    val tmpCountLinkedTransportAid: String?
                    if (cursor.isNull(_cursorIndexOfCountLinkedTransportAid)) {
                        tmpCountLinkedTransportAid = null
                    } else {
                        tmpCountLinkedTransportAid = cursor.getString(_cursorIndexOfCountLinkedTransportAid)
                    }
                    val tmpCountTypeAsDateAndNumberOfJourneysText: String?
                    if (cursor.isNull(_cursorIndexOfCountTypeAsDateAndNumberOfJourneys)) {
                        tmpCountTypeAsDateAndNumberOfJourneysText = null
                    } else {
                        tmpCountTypeAsDateAndNumberOfJourneysText = cursor.getString(_cursorIndexOfCountTypeAsDateAndNumberOfJourneys)
                    }
                    // Each counter sub-type is stored as text and rebuilt by the shared converter.
                    // The text is passed on as read, NULL included, so the converter decides what
                    // a missing value becomes. The six blocks below follow the same pattern, each
                    // with its own column and converter method.
                    val _tmpCounterTypeAsDateAndNumberOfJourneys: SDKCounterTypeAsDateAndNumberOfJourneys?
                    _tmpCounterTypeAsDateAndNumberOfJourneys = converter.toDateAndNumberOfJourneysCounter(tmpCountTypeAsDateAndNumberOfJourneysText)
                    val tmpCountTypeAsNumberOfJourneysText: String?
                    if (cursor.isNull(_cursorIndexOfCountTypeAsNumberOfJourneys)) {
                        tmpCountTypeAsNumberOfJourneysText = null
                    } else {
                        tmpCountTypeAsNumberOfJourneysText = cursor.getString(_cursorIndexOfCountTypeAsNumberOfJourneys)
                    }
                    val _tmpCounterTypeAsNumberOfJourneys: SDKCounterTypeAsNumberOfJourneys?
                    _tmpCounterTypeAsNumberOfJourneys = converter.toNumberOfJourneysCounter(tmpCountTypeAsNumberOfJourneysText)
                    val tmpCountTypeAsReverseNumberOfJourneyText: String?
                    if (cursor.isNull(_cursorIndexOfCountTypeAsReverseNumberOfJourney)) {
                        tmpCountTypeAsReverseNumberOfJourneyText = null
                    } else {
                        tmpCountTypeAsReverseNumberOfJourneyText = cursor.getString(_cursorIndexOfCountTypeAsReverseNumberOfJourney)
                    }
                    val _tmpCounterTypeAsReverseNumberOfJourney: SDKCounterTypeAsReverseNumberOfJourney?
                    _tmpCounterTypeAsReverseNumberOfJourney = converter.toReverseNumberOfJourneyCounter(tmpCountTypeAsReverseNumberOfJourneyText)
                    val tmpCountTypeAsValidityStartDateText: String?
                    if (cursor.isNull(_cursorIndexOfCountTypeAsValidityStartDate)) {
                        tmpCountTypeAsValidityStartDateText = null
                    } else {
                        tmpCountTypeAsValidityStartDateText = cursor.getString(_cursorIndexOfCountTypeAsValidityStartDate)
                    }
                    val _tmpCounterTypeAsValidityStartDate: SDKCounterTypeAsValidityStartDate?
                    _tmpCounterTypeAsValidityStartDate = converter.toValidityStartDateCounter(tmpCountTypeAsValidityStartDateText)
                    val tmpCountTypeAsDateAndNumberOfDaysText: String?
                    if (cursor.isNull(_cursorIndexOfCountTypeAsDateAndNumberOfDays)) {
                        tmpCountTypeAsDateAndNumberOfDaysText = null
                    } else {
                        tmpCountTypeAsDateAndNumberOfDaysText = cursor.getString(_cursorIndexOfCountTypeAsDateAndNumberOfDays)
                    }
                    val _tmpCounterTypeAsDateAndNumberOfDays: SDKCounterTypeAsDateAndNumberOfDays?
                    _tmpCounterTypeAsDateAndNumberOfDays = converter.toDateAndNumberOfDaysCounter(tmpCountTypeAsDateAndNumberOfDaysText)
                    val tmpCountTypeAsValidityStartTimeAndNumberOfJourneysText: String?
                    if (cursor.isNull(_cursorIndexOfCountTypeAsValidityStartTimeAndNumberOfJourneys)) {
                        tmpCountTypeAsValidityStartTimeAndNumberOfJourneysText = null
                    } else {
                        tmpCountTypeAsValidityStartTimeAndNumberOfJourneysText = cursor.getString(_cursorIndexOfCountTypeAsValidityStartTimeAndNumberOfJourneys)
                    }
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys: SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys?
                    _tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys = converter.toValidityStartTimeAndNumberOfJourneysCounter(tmpCountTypeAsValidityStartTimeAndNumberOfJourneysText)
                    val tmpCountTypeAsValidityStartTimeAndNumberOfDaysText: String?
                    if (cursor.isNull(_cursorIndexOfCountTypeAsValidityStartTimeAndNumberOfDays)) {
                        tmpCountTypeAsValidityStartTimeAndNumberOfDaysText = null
                    } else {
                        tmpCountTypeAsValidityStartTimeAndNumberOfDaysText = cursor.getString(_cursorIndexOfCountTypeAsValidityStartTimeAndNumberOfDays)
                    }
                    val _tmpCounterTypeAsValidityStartTimeAndNumberOfDays: SDKCounterTypeAsValidityStartTimeAndNumberOfDays?
                    _tmpCounterTypeAsValidityStartTimeAndNumberOfDays = converter.toValidityStartTimeAndNumberOfDaysCounter(tmpCountTypeAsValidityStartTimeAndNumberOfDaysText)
                    // The arguments are positional and must follow the order the SDKCounter
                    // constructor declares. The seven converted sub-types are distinct types, but
                    // the leading Ints are not. Swapping tmpCountId, tmpCountType or
                    // tmpCountServiceId would still compile.
                    SDKCounter(tmpCountId,tmpCountType,tmpCountServiceId,tmpCountLinkedTransportAid,_tmpCounterTypeAsDateAndNumberOfJourneys,_tmpCounterTypeAsNumberOfJourneys,_tmpCounterTypeAsReverseNumberOfJourney,_tmpCounterTypeAsValidityStartDate,_tmpCounterTypeAsDateAndNumberOfDays,_tmpCounterTypeAsValidityStartTimeAndNumberOfJourneys,_tmpCounterTypeAsValidityStartTimeAndNumberOfDays)
                }
                // endregion

                // region Event Data
                val eventData = if (cursor.isNull(_cursorIndexOfEventId) && cursor.isNull(_cursorIndexOfEventServiceId) && cursor.isNull(_cursorIndexOfEventLinkedTransportAid) &&
                    cursor.isNull(_cursorIndexOfEventContractPointer) && cursor.isNull(_cursorIndexOfEventVersionNumber) && cursor.isNull(_cursorIndexOfEventDateStamp) && cursor.isNull(_cursorIndexOfEventTimeStamp) &&
                    cursor.isNull(_cursorIndexOfEventNetworkId) && cursor.isNull(_cursorIndexOfEventServiceProvider) && cursor.isNull(_cursorIndexOfEventCode) && cursor.isNull(_cursorIndexOfEventTotalJourneys) &&
                    cursor.isNull(_cursorIndexOfEventLocationId) && cursor.isNull(_cursorIndexOfEventRouteNumber) && cursor.isNull(_cursorIndexOfEventJourneyRun) && cursor.isNull(_cursorIndexOfEventDeviceId) &&
                    cursor.isNull(_cursorIndexOfEventDestination) && cursor.isNull(_cursorIndexOfEventInterchangePassengers) && cursor.isNull(_cursorIndexOfEventPriceAmount) &&
                    cursor.isNull(_cursorIndexOfEventDataFirstDateStamp) && cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp) && cursor.isNull(_cursorIndexOfEventDataFirstLocation) &&
                    cursor.isNull(_cursorIndexOfEventTypeTransport) && cursor.isNull(_cursorIndexOfEventTypeCircumstance) && cursor.isNull(_cursorIndexOfEventContractProvider) && cursor.isNull(_cursorIndexOfEventCodeQRData) &&
                    cursor.isNull(_cursorIndexOfEventTariffId) && cursor.isNull(_cursorIndexOfEventInspectionElements) && cursor.isNull(_cursorIndexOfEventStibInspectionElements) &&
                    cursor.isNull(_cursorIndexOfEventSncbInspectionElements) && cursor.isNull(_cursorIndexOfEventDelijnInspectionElements) && cursor.isNull(_cursorIndexOfEventValidationDataHistory) &&
                    cursor.isNull(_cursorIndexOfEventCounterStartReference)) {
                    // This is where the LEFT JOIN found no EventData row for the contract. Every
                    // event column is then NULL and the bundle gets no event data.
                    null
                } else {
                    val _tmpId: Int = cursor.getInt(_cursorIndexOfEventId)
                    val _tmpServiceId: Int = cursor.getInt(_cursorIndexOfEventServiceId)
                    val _tmpLinkedTransportAid: String?
                    if (cursor.isNull(_cursorIndexOfEventLinkedTransportAid)) {
                        _tmpLinkedTransportAid = null
                    } else {
                        _tmpLinkedTransportAid = cursor.getString(_cursorIndexOfEventLinkedTransportAid)
                    }
                    val _tmpContractPointer: Int = cursor.getInt(_cursorIndexOfEventContractPointer)
                    val _tmpVersionNumber: Int = cursor.getInt(_cursorIndexOfEventVersionNumber)
                    val _tmpDateStamp: String?
                    if (cursor.isNull(_cursorIndexOfEventDateStamp)) {
                        _tmpDateStamp = null
                    } else {
                        _tmpDateStamp = cursor.getString(_cursorIndexOfEventDateStamp)
                    }
                    val _tmpTimeStamp: String?
                    if (cursor.isNull(_cursorIndexOfEventTimeStamp)) {
                        _tmpTimeStamp = null
                    } else {
                        _tmpTimeStamp = cursor.getString(_cursorIndexOfEventTimeStamp)
                    }
                    val _tmpNetworkId: Int = cursor.getInt(_cursorIndexOfEventNetworkId)
                    val _tmpServiceProvider: Int = cursor.getInt(_cursorIndexOfEventServiceProvider)
                    val _tmpCode: Int = cursor.getInt(_cursorIndexOfEventCode)
                    val _tmpTotalJourneys: Int = cursor.getInt(_cursorIndexOfEventTotalJourneys)
                    val _tmpLocationId: String?
                    if (cursor.isNull(_cursorIndexOfEventLocationId)) {
                        _tmpLocationId = null
                    } else {
                        _tmpLocationId = cursor.getString(_cursorIndexOfEventLocationId)
                    }
                    val _tmpRouteNumber: String?
                    if (cursor.isNull(_cursorIndexOfEventRouteNumber)) {
                        _tmpRouteNumber = null
                    } else {
                        _tmpRouteNumber = cursor.getString(_cursorIndexOfEventRouteNumber)
                    }
                    val _tmpJourneyRun: String?
                    if (cursor.isNull(_cursorIndexOfEventJourneyRun)) {
                        _tmpJourneyRun = null
                    } else {
                        _tmpJourneyRun = cursor.getString(_cursorIndexOfEventJourneyRun)
                    }
                    val _tmpDeviceId: String?
                    if (cursor.isNull(_cursorIndexOfEventDeviceId)) {
                        _tmpDeviceId = null
                    } else {
                        _tmpDeviceId = cursor.getString(_cursorIndexOfEventDeviceId)
                    }
                    val _tmpDestination: String?
                    if (cursor.isNull(_cursorIndexOfEventDestination)) {
                        _tmpDestination = null
                    } else {
                        _tmpDestination = cursor.getString(_cursorIndexOfEventDestination)
                    }
                    // interchangePassengers, priceAmount and counterStartReference are the only
                    // nullable Int fields in the event. Here a stored NULL stays distinct from 0,
                    // whereas the plain Int fields around them have no such check.
                    val _tmpInterchangePassengers: Int?
                    if (cursor.isNull(_cursorIndexOfEventInterchangePassengers)) {
                        _tmpInterchangePassengers = null
                    } else {
                        _tmpInterchangePassengers = cursor.getInt(_cursorIndexOfEventInterchangePassengers)
                    }
                    val _tmpPriceAmount: Int?
                    if (cursor.isNull(_cursorIndexOfEventPriceAmount)) {
                        _tmpPriceAmount = null
                    } else {
                        _tmpPriceAmount = cursor.getInt(_cursorIndexOfEventPriceAmount)
                    }
                    val _tmpDataFirstDateStamp: String?
                    if (cursor.isNull(_cursorIndexOfEventDataFirstDateStamp)) {
                        _tmpDataFirstDateStamp = null
                    } else {
                        _tmpDataFirstDateStamp = cursor.getString(_cursorIndexOfEventDataFirstDateStamp)
                    }
                    val _tmpDataFirstTimeStamp: String?
                    if (cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp)) {
                        _tmpDataFirstTimeStamp = null
                    } else {
                        _tmpDataFirstTimeStamp = cursor.getString(_cursorIndexOfEventDataFirstTimeStamp)
                    }
                    val _tmpDataFirstLocation: String?
                    if (cursor.isNull(_cursorIndexOfEventDataFirstLocation)) {
                        _tmpDataFirstLocation = null
                    } else {
                        _tmpDataFirstLocation = cursor.getString(_cursorIndexOfEventDataFirstLocation)
                    }
                    val _tmpTypeTransport: String?
                    if (cursor.isNull(_cursorIndexOfEventTypeTransport)) {
                        _tmpTypeTransport = null
                    } else {
                        _tmpTypeTransport = cursor.getString(_cursorIndexOfEventTypeTransport)
                    }
                    // Unlike the nullable Ints in this block, typeCircumstance is read as a plain
                    // Int with no NULL check.
                    val _tmpTypeCircumstance: Int = cursor.getInt(_cursorIndexOfEventTypeCircumstance)
                    val _tmpContractProvider: String?
                    if (cursor.isNull(_cursorIndexOfEventContractProvider)) {
                        _tmpContractProvider = null
                    } else {
                        _tmpContractProvider = cursor.getString(_cursorIndexOfEventContractProvider)
                    }
                    val _tmpCodeQRData: String?
                    if (cursor.isNull(_cursorIndexOfEventCodeQRData)) {
                        _tmpCodeQRData = null
                    } else {
                        _tmpCodeQRData = cursor.getString(_cursorIndexOfEventCodeQRData)
                    }
                    val _tmpTariffId: String?
                    if (cursor.isNull(_cursorIndexOfEventTariffId)) {
                        _tmpTariffId = null
                    } else {
                        _tmpTariffId = cursor.getString(_cursorIndexOfEventTariffId)
                    }
                    val _tmpInspectionElementsText: String?
                    if (cursor.isNull(_cursorIndexOfEventInspectionElements)) {
                        _tmpInspectionElementsText = null
                    } else {
                        _tmpInspectionElementsText = cursor.getString(_cursorIndexOfEventInspectionElements)
                    }
                    // Only inspectionElements is turned into a map by the converter. The Stib,
                    // Sncb and Delijn inspection columns below stay as raw strings.
                    val _tmpInspectionElements: Map<String, String>?
                    _tmpInspectionElements = converter.toStringMap(_tmpInspectionElementsText)
                    val _tmpStibInspectionElements: String?
                    if (cursor.isNull(_cursorIndexOfEventStibInspectionElements)) {
                        _tmpStibInspectionElements = null
                    } else {
                        _tmpStibInspectionElements = cursor.getString(_cursorIndexOfEventStibInspectionElements)
                    }
                    val _tmpSncbInspectionElements: String?
                    if (cursor.isNull(_cursorIndexOfEventSncbInspectionElements)) {
                        _tmpSncbInspectionElements = null
                    } else {
                        _tmpSncbInspectionElements = cursor.getString(_cursorIndexOfEventSncbInspectionElements)
                    }
                    val _tmpDelijnInspectionElements: String?
                    if (cursor.isNull(_cursorIndexOfEventDelijnInspectionElements)) {
                        _tmpDelijnInspectionElements = null
                    } else {
                        _tmpDelijnInspectionElements = cursor.getString(_cursorIndexOfEventDelijnInspectionElements)
                    }
                    val _tmpValidationDataHistory: String?
                    if (cursor.isNull(_cursorIndexOfEventValidationDataHistory)) {
                        _tmpValidationDataHistory = null
                    } else {
                        _tmpValidationDataHistory = cursor.getString(_cursorIndexOfEventValidationDataHistory)
                    }
                    val _tmpCounterStartReference: Int?
                    if (cursor.isNull(_cursorIndexOfEventCounterStartReference)) {
                        _tmpCounterStartReference = null
                    } else {
                        _tmpCounterStartReference = cursor.getInt(_cursorIndexOfEventCounterStartReference)
                    }
                    // The arguments are positional and must follow the order the EventData
                    // constructor declares. Many neighbours share a type (String?, Int, Int?), so
                    // a reordering would compile while mixing fields.
                    EventData(_tmpId,_tmpServiceId,_tmpLinkedTransportAid,_tmpContractPointer,_tmpVersionNumber,_tmpDateStamp,_tmpTimeStamp,_tmpNetworkId,_tmpServiceProvider,_tmpCode,_tmpTotalJourneys,_tmpLocationId,_tmpRouteNumber,_tmpJourneyRun,_tmpDeviceId,_tmpDestination,_tmpInterchangePassengers,_tmpPriceAmount,_tmpDataFirstDateStamp,_tmpDataFirstTimeStamp,_tmpDataFirstLocation,_tmpTypeTransport,_tmpTypeCircumstance,_tmpContractProvider,_tmpCodeQRData,_tmpTariffId,_tmpInspectionElements,_tmpStibInspectionElements,_tmpSncbInspectionElements,_tmpDelijnInspectionElements,_tmpValidationDataHistory,_tmpCounterStartReference)
                }
                // endregion

                // region EventBundle
                val _item: EventBundle = EventBundle().apply {
                    // For rows from this query, contract and counter are always set. eventData is
                    // null only when the contract has no EventData row.
                    this.contract = contract
                    this.counter = counter
                    this.eventData = eventData
                }
                _result.add(_item)
                // endregion
            }
            // The list is complete before the finally block closes the cursor and releases the
            // statement.
            return _result
        } finally {
            // This runs on a normal return and also when a column lookup or a converter throws, so
            // the cursor and the pooled statement are never left open. The cursor is closed before
            // the statement goes back to Room's pool. The statement must not be used after
            // release.
            cursor.close()
            statement.release()
        }
    }

}
