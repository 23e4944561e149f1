package eu.zensarel.ticketingandroidlibrary.library.database.log.repositoryinterface

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import eu.zensarel.ticketingandroidlibrary.library.database.log.entities.Log

/**
 * Functions for manipulating the Logs table of the Room database.
 * @see [Log]
 * @see [androidx.room.Database]
 */
@Dao
interface LogRepositoryInterface {
    /**
     * Rows come back unsorted; callers must order them.
     */
    @Query("SELECT * FROM logs_table")
    fun getAll(): Array<Log>

    /**
     * REPLACE overwrites a row with the same id; the random UUID default means inserts normally
     * add a new row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(log: Log)

    @Query("DELETE FROM logs_table")
    fun deleteAll()
}
