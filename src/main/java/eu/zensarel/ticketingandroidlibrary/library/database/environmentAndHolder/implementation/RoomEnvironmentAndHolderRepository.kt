/*
 * Stores and reads the environment-and-holder record tied to the transport aid that
 * DatabaseHolder's transport repository reports as current, through the Room DAO passed in. Reads
 * look the row up by that aid. insertOrUpdate first fills an empty link with the current aid. It
 * then updates when a row already carries that aid, and otherwise falls back to an insert that
 * only writes into an empty table. Each call reads DatabaseHolder.instance again, so it must be
 * set before any method runs or the !! throws.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.implementation

import app.container.DatabaseHolder
import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.entities.EnvironmentAndHolder
import eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.repositoryinterface.EnvironmentAndHolderRepositoryInterface

class RoomEnvironmentAndHolderRepository(private val environmentAndHolderRepositoryDao : EnvironmentAndHolderRepositoryInterface) {



    /**
     * Returns null when no row is linked to the current aid.
     */
    fun getEnvironmentAndHolder() : EnvironmentAndHolder? {
        return environmentAndHolderRepositoryDao.getEnvironmentAndHolderForEnvAndHolderLinkedTransportAid(DatabaseHolder.instance!!.transportRepository.getCurrentTransportAidForServiceId())
    }

    private fun getAllEnvironmentAndHolders() : List<EnvironmentAndHolder> {
        return environmentAndHolderRepositoryDao.getAllEnvironmentAndHolders()
    }





    private fun resetDatabase() {
        try {
            environmentAndHolderRepositoryDao.deleteAll()
        } catch (e: Exception) {
            e.reportException()
        }
    }




    /**
     * Returns true only when the table was empty and the insert went through. Any existing row,
     * whatever its aid, gives false, and so does an exception, which is reported first.
     */
    fun insertEnvironmentAndHolder(environmentAndHolder: EnvironmentAndHolder):Boolean {
        try{
            //check if it is first insertion, so no entry in db at all
            if(environmentAndHolderRepositoryDao.getCount() >= 1)
                return false

            environmentAndHolderRepositoryDao.insert(environmentAndHolder)
            return true
        }
        catch(e: Exception){
            e.reportException()
        }
        return false
    }



    fun insertOrUpdate(environmentAndHolder: EnvironmentAndHolder, serviceId: Int){
        try {
            if(environmentAndHolder.envAndHolderLinkedTransportAid.isEmpty()) environmentAndHolder.envAndHolderLinkedTransportAid = DatabaseHolder.instance!!.transportRepository.getCurrentTransportAidForServiceId()

            // Only a row whose link equals the current aid counts as found. If rows exist but none
            // matches, the insert branch below sees a non-empty table and writes nothing.
            val environmentAndHolders = getAllEnvironmentAndHolders()
            var foundTransportAid = false

            for(envAndHolder in environmentAndHolders) { if(envAndHolder.envAndHolderLinkedTransportAid == DatabaseHolder.instance!!.transportRepository.getCurrentTransportAidForServiceId()) { foundTransportAid = true; break }
            }

            if(foundTransportAid){
                this.update(environmentAndHolder)
                return
            }
            else {
                this.insertEnvironmentAndHolder(environmentAndHolder)
                return
            }
        }
        catch(e: Exception){
            e.reportException()
        }
    }





    /**
     * Always overwrites the link with the current aid, unlike insertOrUpdate, which only fills an
     * empty one. Exceptions are not caught here, though insertOrUpdate catches them when it calls
     * this.
     */
    fun update(environmentAndHolder: EnvironmentAndHolder) {
        environmentAndHolder.envAndHolderLinkedTransportAid = DatabaseHolder.instance!!.transportRepository.getCurrentTransportAidForServiceId()
            environmentAndHolderRepositoryDao.update(environmentAndHolder)
    }
}
