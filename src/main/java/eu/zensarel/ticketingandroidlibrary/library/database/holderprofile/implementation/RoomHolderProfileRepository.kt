package eu.zensarel.ticketingandroidlibrary.library.database.holderprofile.implementation

import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.library.database.holderprofile.entities.HolderProfile
import eu.zensarel.ticketingandroidlibrary.library.database.holderprofile.repositoryinterface.HolderProfileRepositoryInterface

/**
 * @param holderProfileRepositoryInterface Interface holding all the functions needed
 * to insert and get values from the database
 */
class RoomHolderProfileRepository(private val holderProfileRepositoryInterface: HolderProfileRepositoryInterface){

    /**
    * Function for inserting a holder profile
     * @param holderProfile HolderProfile object
     * @return Returns true when the profile is inserted; false once the table holds 8 entries or on failure
    */
    fun insertHolderProfile(holderProfile: HolderProfile): Boolean {
        // Exceptions from the count or the insert are reported here and never reach the caller.
        try {

            // Refuse the insert once the table already holds 8 entries
            if (holderProfileRepositoryInterface.getCount() >= 8) return false
             // The count check runs first, so once 8 rows exist even a profile that would only
             // replace an existing row is refused.
             holderProfileRepositoryInterface.insert(holderProfile)
             return true

        } catch (ex: Exception) {
            ex.reportException()
        }

        return false

    }

    /**
     * Function for selecting all holder profiles from the database
     * @return Returns a list of all the HolderProfiles.
     */
    fun getAllEnvironmentAndHolders() : List<HolderProfile> {
        // Unlike the other methods, exceptions from this query are not caught and reach the
        // caller.
        return holderProfileRepositoryInterface.getAllEnvironmentAndHolders()
    }

    /**
     * Function deleting all holder profiles in the database.
     */
    fun resetDatabase(){
        try {
            // Failures are reported and swallowed, so the caller cannot tell whether the table was
            // emptied.
            holderProfileRepositoryInterface.deleteAll()
        }catch (ex : Exception){
            ex.reportException()
        }
    }
}
