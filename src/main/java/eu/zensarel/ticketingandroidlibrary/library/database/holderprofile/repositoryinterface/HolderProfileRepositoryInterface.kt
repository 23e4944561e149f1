/*
 * Room data access for holder_profile_table: it reads every row or one row by holderProfileNumber,
 * inserts, updates, deletes all rows and counts them.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.holderprofile.repositoryinterface

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import eu.zensarel.ticketingandroidlibrary.library.database.holderprofile.entities.HolderProfile

@Dao
interface HolderProfileRepositoryInterface {
    @Transaction
    @Query("SELECT * FROM holder_profile_table")
    fun getAllEnvironmentAndHolders(): List<HolderProfile>

    @Transaction
    @Query("SELECT * FROM holder_profile_table WHERE holderProfileNumber = :holderProfileNumber")
    fun getEnvironmentAndHolderFor(holderProfileNumber: Int): HolderProfile

    /**
     * If a row with the same primary key already exists, it is replaced instead of making the
     * insert fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(holderProfile: HolderProfile?)

    @Update
    fun update(holderProfile: HolderProfile?)

    @Query("DELETE FROM holder_profile_table")
    fun deleteAll()

    /**
     * This count backs the eight-profile limit checked in
     * RoomHolderProfileRepository.insertHolderProfile before each insert.
     */
    @Query("SELECT COUNT(*) FROM holder_profile_table")
    fun getCount() : Int

}
