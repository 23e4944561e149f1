package app.eventdata

import androidx.room.RoomDatabase
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.repositoryinterface.EventDataRepositoryInterface

// Writes event data through database transactions.
class EventDataRepositoryImpl(
    val database: RoomDatabase,
    val insertAdapter: EventDataInsertionAdapter,
    val updateAdapter: EventDataUpdateAdapter
) : EventDataRepositoryInterface {

    override fun insert(data: EventData) {
        // Fails fast if called inside a suspending Room transaction, where this blocking
        // transaction must not run.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            insertAdapter.insert(data)
            // Marked only after the insert returns, so if it throws, endTransaction rolls the
            // write back instead of committing.
            database.setTransactionSuccessful()
        } finally {
            // Always closes the transaction, even on failure.
            database.endTransaction()
        }
    }

    override fun update(data: EventData) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            updateAdapter.handle(data)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

}
