/*
 * Room DAO for the EnvironmentAndHolder table: lookups by envId or by linked transport aid, a full
 * read, an insert that replaces a row with the same key, update, delete-all, and the row count the
 * repository checks before inserting.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.repositoryinterface

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.entities.EnvironmentAndHolder

@Dao
interface EnvironmentAndHolderRepositoryInterface {
//should have just one env and holder in the database
    @Query("SELECT * FROM EnvironmentAndHolder")
    fun getAllEnvironmentAndHolders() : List<EnvironmentAndHolder>

    /**
     * For a single-row return type Room gives the first matching row, or null when none matches.
     */
    @Query("SELECT * FROM EnvironmentAndHolder WHERE envId = :envId")
    fun getEnvironmentAndHolderFor(envId: Int) : EnvironmentAndHolder?

    @Query("SELECT * FROM EnvironmentAndHolder WHERE envAndHolderLinkedTransportAid = :envAndHolderLinkedTransportAid")
    fun getEnvironmentAndHolderForEnvAndHolderLinkedTransportAid(envAndHolderLinkedTransportAid: String): EnvironmentAndHolder?




    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(environmentAndHolder: EnvironmentAndHolder)

    /**
     * Matches by the entity's primary key; if no row has that key, nothing is written.
     */
    @Update
    fun update(environmentAndHolder: EnvironmentAndHolder)





    @Query("DELETE FROM EnvironmentAndHolder")
    fun deleteAll()

    @Query("SELECT Count(*) FROM EnvironmentAndHolder")
    fun getCount(): Int

}
