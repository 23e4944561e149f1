package app.eventdata

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil.getColumnIndexOrThrow
import androidx.room.util.DBUtil
import app.container.DatabaseConverters
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.repositoryinterface.EventDataRepositoryInterface

/**
 * Reads EventData rows through the given Room database with plain cursors. Every query here blocks
 * the calling thread, so callers choose the thread.
 */
class EventDataRepositoryImpl(
    val __db: RoomDatabase
) : EventDataRepositoryInterface {
    /**
     * One converter per repository. It turns the stored inspectionElements text back into a map
     * for each row.
     */
    val converter: DatabaseConverters = DatabaseConverters()

    override fun getAllEventDatas(): List<EventData> {
        val _sql: String = "SELECT * FROM EventData"
        // The statement comes from Room's shared pool with zero bind arguments. It must be
        // released exactly once, which the finally block does.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        // Room throws here if this thread is inside a suspending transaction, so a blocking read
        // cannot run on the wrong connection.
        __db.assertNotSuspendingTransaction()
        // false asks Room not to copy the cursor into memory, and null means the query cannot be
        // cancelled. Rows are read straight from the live cursor.
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
            // Column indexes are resolved once, before the loop. A missing or renamed column
            // throws here, so the whole read fails and no rows are returned.
            val _cursorIndexOfEventId: Int = getColumnIndexOrThrow(_cursor, "eventId")
            // This column name differs from the field it fills. It must match the table's column
            // name, not the Kotlin name.
            val _cursorIndexOfEventServiceId: Int = getColumnIndexOrThrow(_cursor, "eventD_serviceId")
            val _cursorIndexOfEventDataLinkedTransportAid: Int = getColumnIndexOrThrow(_cursor, "eventDataLinkedTransportAid")
            val _cursorIndexOfContractPointer: Int = getColumnIndexOrThrow(_cursor, "contractPointer")
            val _cursorIndexOfEventVersionNumber: Int = getColumnIndexOrThrow(_cursor, "eventVersionNumber")
            val _cursorIndexOfEventDateStamp: Int = getColumnIndexOrThrow(_cursor, "eventDateStamp")
            val _cursorIndexOfEventTimeStamp: Int = getColumnIndexOrThrow(_cursor, "eventTimeStamp")
            val _cursorIndexOfEventNetworkId: Int = getColumnIndexOrThrow(_cursor, "eventNetworkId")
            val _cursorIndexOfEventServiceProvider: Int = getColumnIndexOrThrow(_cursor,
                    "eventServiceProvider")
            val _cursorIndexOfEventCode: Int = getColumnIndexOrThrow(_cursor, "eventCode")
            val _cursorIndexOfEventTotalJourneys: Int = getColumnIndexOrThrow(_cursor,
                    "eventTotalJourneys")
            val _cursorIndexOfEventLocationId: Int = getColumnIndexOrThrow(_cursor, "eventLocationId")
            val _cursorIndexOfEventRouteNumber: Int = getColumnIndexOrThrow(_cursor, "eventRouteNumber")
            val _cursorIndexOfEventJourneyRun: Int = getColumnIndexOrThrow(_cursor, "eventJourneyRun")
            val _cursorIndexOfEventDeviceId: Int = getColumnIndexOrThrow(_cursor, "eventDeviceId")
            val _cursorIndexOfEventDestination: Int = getColumnIndexOrThrow(_cursor,
                    "eventDestination")
            val _cursorIndexOfEventInterchangePassengers: Int = getColumnIndexOrThrow(_cursor,
                    "eventInterchangePassengers")
            val _cursorIndexOfEventPriceAmount: Int = getColumnIndexOrThrow(_cursor,
                    "eventPriceAmount")
            val _cursorIndexOfEventDataFirstDateStamp: Int = getColumnIndexOrThrow(_cursor,
                    "eventDataFirstDateStamp")
            val _cursorIndexOfEventDataFirstTimeStamp: Int = getColumnIndexOrThrow(_cursor,
                    "eventDataFirstTimeStamp")
            val _cursorIndexOfEventDataFirstLocation: Int = getColumnIndexOrThrow(_cursor,
                    "eventDataFirstLocation")
            val _cursorIndexOfEventTypeTransport: Int = getColumnIndexOrThrow(_cursor,
                    "eventTypeTransport")
            val _cursorIndexOfEventTypeCircumstance: Int = getColumnIndexOrThrow(_cursor,
                    "eventTypeCircumstance")
            val _cursorIndexOfContractProvider: Int = getColumnIndexOrThrow(_cursor,
                    "contractProvider")
            val _cursorIndexOfCodeQRData: Int = getColumnIndexOrThrow(_cursor, "codeQRData")
            val _cursorIndexOfTariffId: Int = getColumnIndexOrThrow(_cursor, "tariffId")
            val _cursorIndexOfInspectionElements: Int = getColumnIndexOrThrow(_cursor,
                    "inspectionElements")
            val _cursorIndexOfStibInspectionElements: Int = getColumnIndexOrThrow(_cursor,
                    "stibInspectionElements")
            val _cursorIndexOfSncbInspectionElements: Int = getColumnIndexOrThrow(_cursor,
                    "sncbInspectionElements")
            val _cursorIndexOfDelijnInspectionElements: Int = getColumnIndexOrThrow(_cursor,
                    "delijnInspectionElements")
            val _cursorIndexOfValidationDataHistory: Int = getColumnIndexOrThrow(_cursor,
                    "validationDataHistory")
            val _cursorIndexOfCounterStartReference: Int = getColumnIndexOrThrow(_cursor,
                    "counterStartReference")
            // Sized to the row count. With 3 rows the list starts at capacity 3. An empty table
            // gives an empty list, never null.
            val _result: MutableList<EventData> = ArrayList<EventData>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: EventData
                val _tmpEventId: Int
                // Columns backing non-null Int fields are read without an isNull check, so the
                // schema must keep them NOT NULL for the value to mean anything.
                _tmpEventId = _cursor.getInt(_cursorIndexOfEventId)
                val _tmpEventServiceId: Int
                _tmpEventServiceId = _cursor.getInt(_cursorIndexOfEventServiceId)
                // Nullable columns are checked with isNull first, so a stored NULL stays null
                // instead of becoming a default value.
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
                // For nullable Int fields the isNull check keeps "absent" apart from a stored 0.
                val _tmpEventInterchangePassengers: Int?
                if (_cursor.isNull(_cursorIndexOfEventInterchangePassengers)) {
                    _tmpEventInterchangePassengers = null
                } else {
                    _tmpEventInterchangePassengers =
                            _cursor.getInt(_cursorIndexOfEventInterchangePassengers)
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
                    _tmpEventDataFirstLocation =
                            _cursor.getString(_cursorIndexOfEventDataFirstLocation)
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
                // The raw text is kept nullable and handed to the converter as is. The converter
                // decides what a NULL column becomes, since the field is a non-null Map.
                val _tmp: String?
                if (_cursor.isNull(_cursorIndexOfInspectionElements)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfInspectionElements)
                }
                val _tmpInspectionElements: Map<String, String> = converter.toStringMap(_tmp)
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
                val _tmpCounterStartReference: Int?
                if (_cursor.isNull(_cursorIndexOfCounterStartReference)) {
                    _tmpCounterStartReference = null
                } else {
                    _tmpCounterStartReference = _cursor.getInt(_cursorIndexOfCounterStartReference)
                }
                // The arguments are positional and must follow the constructor's parameter order.
                // Swapping two neighbours of the same type, such as two String? values, still
                // compiles but stores data in the wrong field.
                _item = EventData(_tmpEventId,_tmpEventServiceId,_tmpEventDataLinkedTransportAid,_tmpContractPointer,
                _tmpEventVersionNumber,_tmpEventDateStamp,_tmpEventTimeStamp,_tmpEventNetworkId,_tmpEventServiceProvider,
                _tmpEventCode,_tmpEventTotalJourneys,_tmpEventLocationId,_tmpEventRouteNumber,_tmpEventJourneyRun,
                _tmpEventDeviceId,_tmpEventDestination,_tmpEventInterchangePassengers,_tmpEventPriceAmount,_tmpEventDataFirstDateStamp,
                _tmpEventDataFirstTimeStamp,_tmpEventDataFirstLocation,_tmpEventTypeTransport,_tmpEventTypeCircumstance,_tmpContractProvider,
                _tmpCodeQRData,_tmpTariffId,_tmpInspectionElements,_tmpStibInspectionElements,_tmpSncbInspectionElements,_tmpDelijnInspectionElements,
                _tmpValidationDataHistory,_tmpCounterStartReference)

                _result.add(_item)
            }
            return _result
        } finally {
            // The cursor is closed and the statement returned to the pool on every path, including
            // a throw from a column lookup. Neither may be used afterwards.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns the number of EventData rows with a non-null eventId.
     */
    override fun getCount(): Int {
        // COUNT always yields exactly one row. With 5 rows the result is 5, and with an empty
        // table it is 0.
        val _sql: String = "SELECT COUNT(eventId) FROM  EventData"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
            val _result: Int
            // The 0 fallback covers a cursor with no rows. A COUNT query still returns one row on
            // an empty table, so that path gives 0 through getInt.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0)
            } else {
                _result = 0
            }
            return _result
        } finally {
            // Same cleanup rule as the list query: close the cursor, then return the pooled
            // statement.
            _cursor.close()
            _statement.release()
        }
    }
}
