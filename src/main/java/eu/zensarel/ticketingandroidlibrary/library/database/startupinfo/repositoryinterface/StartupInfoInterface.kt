/*
 * Room generates this DAO for the startup_info table. The repository calls getCount before insert
 * to enforce its row cap, and also uses deleteAll and the full-table read.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.repositoryinterface

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.entities.StartupInfo

@Dao
interface StartupInfoInterface {
    /**
     * A row whose startupInfoId already exists is skipped, not overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(startupInfo: StartupInfo)

    /**
     * Matches rows by primary key, so an id that is not in the table changes nothing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(startupInfo: StartupInfo)

    @Query("DELETE FROM startup_info")
    fun deleteAll()

    @Query("SELECT * FROM startup_info")
    fun getAllStartUpInfo(): List<StartupInfo>

    @Query("SELECT * FROM startup_info WHERE startupInfoId = :startupInfoId")
    fun getStartUpInfo(startupInfoId: Int): StartupInfo

    /**
     * Counts every row regardless of id.
     */
    @Query("SELECT count(1) FROM startup_info")
    fun getCount(): Int

}
