package app.eventdata

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.container.DatabaseConverters
import com.google.gson.Gson
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.repositoryinterface.EventDataRepositoryInterface

/**
 * Room-style repository for EventData: the insert and update statements are built once here and
 * reused for every row they write.
 */
class EventDataRepositoryImpl(val database: RoomDatabase) : EventDataRepositoryInterface {
    val converter = DatabaseConverters()
    /**
     * Every bind call must match the column order in createQuery below: bind index N fills the Nth
     * column listed there.
     */
    val __insertionAdapterOfEventData: EntityInsertionAdapter<EventData>
    val __updateAdapterOfEventData: EntityDeletionOrUpdateAdapter<EventData>
    val __preparedStmtOfDeleteAll: EventDataDeleteStatement

    init {
        // Insert and update bind the same 32 columns in the same order. A column added to one must
        // also be added to the other and to both bind methods.
        this.__insertionAdapterOfEventData = object : EntityInsertionAdapter<EventData>(database) {
            override fun createQuery(): String {
                // OR REPLACE means that inserting a row whose key already exists deletes the
                // stored row and writes this one, instead of failing. The column list and the
                // placeholder list must both stay at 32 entries.
                return "INSERT OR REPLACE INTO `EventData` (`eventId`,`eventD_serviceId`," +
                        "`eventDataLinkedTransportAid`,`contractPointer`,`eventVersionNumber`,`eventDateStamp`," +
                        "`eventTimeStamp`,`eventNetworkId`,`eventServiceProvider`,`eventCode`,`eventTotalJourneys`," +
                        "`eventLocationId`,`eventRouteNumber`,`eventJourneyRun`,`eventDeviceId`,`eventDestination`," +
                        "`eventInterchangePassengers`,`eventPriceAmount`,`eventDataFirstDateStamp`," +
                        "`eventDataFirstTimeStamp`,`eventDataFirstLocation`,`eventTypeTransport`," +
                        "`eventTypeCircumstance`,`contractProvider`,`codeQRData`,`tariffId`," +
                        "`inspectionElements`,`stibInspectionElements`,`sncbInspectionElements`," +
                        "`delijnInspectionElements`,`validationDataHistory`," +
                        "`counterStartReference`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?," +
                        "?,?,?,?,?,?,?,?,?,?,?)"
            }

            // Non-null properties are bound directly. Each nullable property is checked first and
            // written as SQL NULL when absent, because bindString and bindLong take no null.
            override fun bind(statement: SupportSQLiteStatement, data: EventData) {
                // eventId is the key that the update adapter matches on, so it is bound on every
                // insert.
                statement.bindLong(1, data.eventId.toLong())
                statement.bindLong(2, data.serviceId.toLong())
                // Kotlin smart-casts data.eventDataLinkedTransportAid to non-null inside the else
                // branch, which lets it go straight to bindString. The same pattern repeats for
                // each nullable column below.
                if (data.eventDataLinkedTransportAid == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, data.eventDataLinkedTransportAid)
                }
                statement.bindLong(4, data.contractPointer.toLong())
                statement.bindLong(5, data.eventVersionNumber.toLong())
                if (data.eventDateStamp == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, data.eventDateStamp)
                }
                if (data.eventTimeStamp == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, data.eventTimeStamp)
                }
                statement.bindLong(8, data.eventNetworkId.toLong())
                statement.bindLong(9, data.eventServiceProvider.toLong())
                statement.bindLong(10, data.eventCode.toLong())
                statement.bindLong(11, data.eventTotalJourneys.toLong())
                if (data.eventLocationId == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindString(12, data.eventLocationId)
                }
                if (data.eventRouteNumber == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindString(13, data.eventRouteNumber)
                }
                if (data.eventJourneyRun == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindString(14, data.eventJourneyRun)
                }
                if (data.eventDeviceId == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindString(15, data.eventDeviceId)
                }
                if (data.eventDestination == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindString(16, data.eventDestination)
                }
                if (data.eventInterchangePassengers == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindLong(17, data.eventInterchangePassengers.toLong())
                }
                if (data.eventPriceAmount == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindLong(18, data.eventPriceAmount.toLong())
                }
                if (data.eventDataFirstDateStamp == null) {
                    statement.bindNull(19)
                } else {
                    statement.bindString(19, data.eventDataFirstDateStamp)
                }
                if (data.eventDataFirstTimeStamp == null) {
                    statement.bindNull(20)
                } else {
                    statement.bindString(20, data.eventDataFirstTimeStamp)
                }
                if (data.eventDataFirstLocation == null) {
                    statement.bindNull(21)
                } else {
                    statement.bindString(21, data.eventDataFirstLocation)
                }
                if (data.eventTypeTransport == null) {
                    statement.bindNull(22)
                } else {
                    statement.bindString(22, data.eventTypeTransport)
                }
                statement.bindLong(23, data.eventTypeCircumstance.toLong())
                if (data.contractProvider == null) {
                    statement.bindNull(24)
                } else {
                    statement.bindString(24, data.contractProvider)
                }
                if (data.codeQRData == null) {
                    statement.bindNull(25)
                } else {
                    statement.bindString(25, data.codeQRData)
                }
                if (data.tariffId == null) {
                    statement.bindNull(26)
                } else {
                    statement.bindString(26, data.tariffId)
                }
                // The inspection elements map is stored as JSON
                val _tmp: String? = Gson().toJson(data.inspectionElements)
                // Gson writes a null map as the text "null" rather than returning null, so a row
                // with no inspection elements stores that four-character string in column 27.
                if (_tmp == null) {
                    statement.bindNull(27)
                } else {
                    statement.bindString(27, _tmp)
                }
                if (data.stibInspectionElements == null) {
                    statement.bindNull(28)
                } else {
                    statement.bindString(28, data.stibInspectionElements)
                }
                if (data.sncbInspectionElements == null) {
                    statement.bindNull(29)
                } else {
                    statement.bindString(29, data.sncbInspectionElements)
                }
                if (data.delijnInspectionElements == null) {
                    statement.bindNull(30)
                } else {
                    statement.bindString(30, data.delijnInspectionElements)
                }
                if (data.validationDataHistory == null) {
                    statement.bindNull(31)
                } else {
                    statement.bindString(31, data.validationDataHistory)
                }
                // counterStartReference is the last column, so it uses index 32, matching the 32nd
                // placeholder.
                if (data.counterStartReference == null) {
                    statement.bindNull(32)
                } else {
                    statement.bindLong(32, data.counterStartReference.toLong())
                }
            }
        }
        // Binds the same values at the same indexes as the insert adapter, plus the key at index
        // 33 for the WHERE clause.
        this.__updateAdapterOfEventData = object : EntityDeletionOrUpdateAdapter<EventData>(database) {
            override fun createQuery(): String {
                // OR ABORT makes a constraint violation abort this statement and leave the row
                // unchanged. An eventId that matches no row updates nothing and raises no error.
                return "UPDATE OR ABORT `EventData` SET `eventId` = ?,`eventD_serviceId` = ?," +
                        "`eventDataLinkedTransportAid` = ?,`contractPointer` = ?," +
                        "`eventVersionNumber` = ?,`eventDateStamp` = ?,`eventTimeStamp` = ?," +
                        "`eventNetworkId` = ?,`eventServiceProvider` = ?,`eventCode` = ?," +
                        "`eventTotalJourneys` = ?,`eventLocationId` = ?,`eventRouteNumber` = ?," +
                        "`eventJourneyRun` = ?,`eventDeviceId` = ?,`eventDestination` = ?," +
                        "`eventInterchangePassengers` = ?,`eventPriceAmount` = ?," +
                        "`eventDataFirstDateStamp` = ?,`eventDataFirstTimeStamp` = ?," +
                        "`eventDataFirstLocation` = ?,`eventTypeTransport` = ?," +
                        "`eventTypeCircumstance` = ?,`contractProvider` = ?,`codeQRData` = ?," +
                        "`tariffId` = ?,`inspectionElements` = ?,`stibInspectionElements` = ?," +
                        "`sncbInspectionElements` = ?,`delijnInspectionElements` = ?," +
                        "`validationDataHistory` = ?,`counterStartReference` = ? WHERE `eventId` = ?"
            }

            override fun bind(statement: SupportSQLiteStatement, data: EventData) {
                statement.bindLong(1, data.eventId.toLong())
                statement.bindLong(2, data.serviceId.toLong())
                if (data.eventDataLinkedTransportAid == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, data.eventDataLinkedTransportAid)
                }
                statement.bindLong(4, data.contractPointer.toLong())
                statement.bindLong(5, data.eventVersionNumber.toLong())
                if (data.eventDateStamp == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, data.eventDateStamp)
                }
                if (data.eventTimeStamp == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, data.eventTimeStamp)
                }
                statement.bindLong(8, data.eventNetworkId.toLong())
                statement.bindLong(9, data.eventServiceProvider.toLong())
                statement.bindLong(10, data.eventCode.toLong())
                statement.bindLong(11, data.eventTotalJourneys.toLong())
                if (data.eventLocationId == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindString(12, data.eventLocationId)
                }
                if (data.eventRouteNumber == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindString(13, data.eventRouteNumber)
                }
                if (data.eventJourneyRun == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindString(14, data.eventJourneyRun)
                }
                if (data.eventDeviceId == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindString(15, data.eventDeviceId)
                }
                if (data.eventDestination == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindString(16, data.eventDestination)
                }
                if (data.eventInterchangePassengers == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindLong(17, data.eventInterchangePassengers.toLong())
                }
                if (data.eventPriceAmount == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindLong(18, data.eventPriceAmount.toLong())
                }
                if (data.eventDataFirstDateStamp == null) {
                    statement.bindNull(19)
                } else {
                    statement.bindString(19, data.eventDataFirstDateStamp)
                }
                if (data.eventDataFirstTimeStamp == null) {
                    statement.bindNull(20)
                } else {
                    statement.bindString(20, data.eventDataFirstTimeStamp)
                }
                if (data.eventDataFirstLocation == null) {
                    statement.bindNull(21)
                } else {
                    statement.bindString(21, data.eventDataFirstLocation)
                }
                if (data.eventTypeTransport == null) {
                    statement.bindNull(22)
                } else {
                    statement.bindString(22, data.eventTypeTransport)
                }
                statement.bindLong(23, data.eventTypeCircumstance.toLong())
                if (data.contractProvider == null) {
                    statement.bindNull(24)
                } else {
                    statement.bindString(24, data.contractProvider)
                }
                if (data.codeQRData == null) {
                    statement.bindNull(25)
                } else {
                    statement.bindString(25, data.codeQRData)
                }
                if (data.tariffId == null) {
                    statement.bindNull(26)
                } else {
                    statement.bindString(26, data.tariffId)
                }
                // The inspection elements map is stored as JSON
                val _tmp: String? = Gson().toJson(data.inspectionElements)
                if (_tmp == null) {
                    statement.bindNull(27)
                } else {
                    statement.bindString(27, _tmp)
                }
                if (data.stibInspectionElements == null) {
                    statement.bindNull(28)
                } else {
                    statement.bindString(28, data.stibInspectionElements)
                }
                if (data.sncbInspectionElements == null) {
                    statement.bindNull(29)
                } else {
                    statement.bindString(29, data.sncbInspectionElements)
                }
                if (data.delijnInspectionElements == null) {
                    statement.bindNull(30)
                } else {
                    statement.bindString(30, data.delijnInspectionElements)
                }
                if (data.validationDataHistory == null) {
                    statement.bindNull(31)
                } else {
                    statement.bindString(31, data.validationDataHistory)
                }
                if (data.counterStartReference == null) {
                    statement.bindNull(32)
                } else {
                    statement.bindLong(32, data.counterStartReference.toLong())
                }
                // Parameter 33 is the WHERE `eventId` = ? placeholder. It takes the same eventId
                // as index 1, so the row is found by its current key and keeps that key.
                statement.bindLong(33, data.eventId.toLong())
            }
        }
        // The delete statement is compiled lazily and shared. acquire and release in deleteAll
        // hand out that single compiled statement.
        this.__preparedStmtOfDeleteAll = EventDataDeleteStatement(database)
    }

    override fun deleteAll() {
        // Room throws here when the call runs inside a suspending transaction on this thread. The
        // blocking beginTransaction below could otherwise deadlock against it.
        this.database.assertNotSuspendingTransaction()
        // The acquired statement belongs to this call until it is released in the finally block.
        // Until then, other calls cannot reuse the shared compiled copy.
        val _stmt: SupportSQLiteStatement = this.__preparedStmtOfDeleteAll.acquire()
        // The delete runs inside an explicit transaction, so it either fully applies or rolls
        // back.
        this.database.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            // Only reached when executeUpdateDelete did not throw. Without this mark,
            // endTransaction rolls the delete back.
            this.database.setTransactionSuccessful()
        } finally {
            // Runs on both success and failure. It commits when the transaction was marked
            // successful and otherwise rolls back.
            this.database.endTransaction()
            // The statement is released after the transaction ends, and also when the delete
            // throws, so the shared compiled statement is always returned for the next deleteAll.
            this.__preparedStmtOfDeleteAll.release(_stmt)
        }
    }


}
