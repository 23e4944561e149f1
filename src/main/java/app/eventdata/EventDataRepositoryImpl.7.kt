package app.eventdata

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import app.container.DatabaseConverters
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.repositoryinterface.EventDataRepositoryInterface

/**
 * Reads EventData rows directly through the supplied Room database with hand-written cursor
 * mapping. The caller owns the database; this class never opens or closes it.
 */
class EventDataRepositoryImpl(
    private val database: RoomDatabase
) : EventDataRepositoryInterface {

    /**
     * Turns the inspectionElements text column into a map. A single instance serves every read
     * made by this repository.
     */
    private val converter = DatabaseConverters()

    // Reads the event record with the given id, or null when there is none.
    override fun getEventData(eventId: Int): EventData? {
        // In SQLite, == is the same equality test as =. The single placeholder is bound below, so
        // the id is never spliced into the SQL text.
        val sql = "SELECT * FROM EventData where eventId == ?"
        // Takes a statement from Room's shared pool, sized for one argument. It has to be handed
        // back with release() in the finally block, or the pool entry is never reused.
        val _statement = RoomSQLiteQuery.acquire(sql, 1)
        // Bind positions start at 1, not 0.
        var _argIndex = 1
        _statement.bindLong(_argIndex, eventId.toLong())
        // Throws if this thread is inside a suspending transaction, because a blocking read there
        // could deadlock with the coroutine that holds the connection.
        database.assertNotSuspendingTransaction()
        // Passing false keeps the live cursor instead of copying it into memory. The null means
        // the query has no cancellation signal.
        val _cursor = DBUtil.query(database, _statement, false, null)
        try {
            // Every column is looked up by name before any row is read. A renamed or dropped
            // column therefore fails here with an exception, even when no row matches the id.
            val _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId")
            // The column name is spelled differently from its neighbours. It must match the table
            // column exactly.
            val _cursorIndexOfEventIdEventServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventD_serviceId")
            val _cursorIndexOfEventDataLinkedTransportAid = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDataLinkedTransportAid")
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
            val _cursorIndexOfContractProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "contractProvider")
            val _cursorIndexOfCodeQRData = CursorUtil.getColumnIndexOrThrow(_cursor, "codeQRData")
            val _cursorIndexOfTariffId = CursorUtil.getColumnIndexOrThrow(_cursor, "tariffId")
            val _cursorIndexOfInspectionElements = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionElements")
            val _cursorIndexOfStibInspectionElements = CursorUtil.getColumnIndexOrThrow(_cursor, "stibInspectionElements")
            val _cursorIndexOfSncbInspectionElements = CursorUtil.getColumnIndexOrThrow(_cursor, "sncbInspectionElements")
            val _cursorIndexOfDelijnInspectionElements = CursorUtil.getColumnIndexOrThrow(_cursor, "delijnInspectionElements")
            val _cursorIndexOfValidationDataHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "validationDataHistory")
            val _cursorIndexOfCounterStartReference = CursorUtil.getColumnIndexOrThrow(_cursor, "counterStartReference")
            val _result: EventData?
            if (_cursor.moveToFirst()) {
                val _tmpEventId: Int
                // Columns read without an isNull check feed non-null Int parameters. The nullable
                // columns are checked first, so a stored NULL reaches EventData as null rather
                // than a number.
                _tmpEventId = _cursor.getInt(_cursorIndexOfEventId)
                val _tmpEventD_serviceId: Int
                _tmpEventD_serviceId = _cursor.getInt(_cursorIndexOfEventIdEventServiceId)
                val _tmpEventDataLinkedTransportAid: String?
                if (_cursor.isNull(_cursorIndexOfEventDataLinkedTransportAid)) {
                    _tmpEventDataLinkedTransportAid = null
                } else {
                    _tmpEventDataLinkedTransportAid = _cursor.getString(_cursorIndexOfEventDataLinkedTransportAid)
                }
                val _tmpContractPointer: Int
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
                // This is the raw text of inspectionElements before conversion. It stays null when
                // the column is NULL, and that null is still passed to the converter.
                val _tmp: String?
                if (_cursor.isNull(_cursorIndexOfInspectionElements)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfInspectionElements)
                }
                // This is the only column that goes through the converter. The three
                // operator-prefixed inspection columns that follow are kept as plain strings.
                val _tmpInspectionElements: Map<String, String>? = converter.toStringMap(_tmp)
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
                // The arguments are positional and must follow EventData's constructor order
                // exactly. Swapping two fields of the same type, such as two String? stamps, would
                // still compile but would store each value in the wrong field.
                _result = EventData(_tmpEventId, _tmpEventD_serviceId, _tmpEventDataLinkedTransportAid,
                    _tmpContractPointer, _tmpEventVersionNumber, _tmpEventDateStamp, _tmpEventTimeStamp,
                    _tmpEventNetworkId, _tmpEventServiceProvider, _tmpEventCode, _tmpEventTotalJourneys,
                    _tmpEventLocationId, _tmpEventRouteNumber, _tmpEventJourneyRun, _tmpEventDeviceId,
                    _tmpEventDestination, _tmpEventInterchangePassengers, _tmpEventPriceAmount,
                    _tmpEventDataFirstDateStamp, _tmpEventDataFirstTimeStamp, _tmpEventDataFirstLocation,
                    _tmpEventTypeTransport, _tmpEventTypeCircumstance, _tmpContractProvider, _tmpCodeQRData,
                    _tmpTariffId, _tmpInspectionElements, _tmpStibInspectionElements,
                    _tmpSncbInspectionElements, _tmpDelijnInspectionElements, _tmpValidationDataHistory,
                    _tmpCounterStartReference)
            } else {
                // No row for this id gives null rather than an exception.
                _result = null
            }
            return _result
        } finally {
            // This runs both on return and when a column lookup throws. The cursor is closed
            // before the statement goes back to the pool, so the released statement is no longer
            // in use by an open cursor.
            _cursor.close()
            _statement.release()
        }
    }
}
