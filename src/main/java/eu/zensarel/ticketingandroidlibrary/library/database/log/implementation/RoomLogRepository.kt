package eu.zensarel.ticketingandroidlibrary.library.database.log.implementation

import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.library.database.log.entities.Log
import eu.zensarel.ticketingandroidlibrary.library.database.log.repositoryinterface.LogRepositoryInterface

/**
 * @param logRepositoryInterface Interface for holding database functions
 */
class RoomLogRepository (private val logRepositoryInterface: LogRepositoryInterface) {

    /**
     * Function for deleting all logs in database
     */
    fun deleteAll(){
        try {
            logRepositoryInterface.deleteAll()
        }catch (ex:Exception){
            ex.reportException()
        }


    }

    /**
     * Function for selecting all logs from database
     * @return Returns an array of logs
     */
    fun getAllLogs(): Array<Log> {
        // The query has no ORDER BY, so rows arrive in no guaranteed order, and its exceptions are
        // not caught here.
        val logsFromDB = logRepositoryInterface.getAll()
        // Sorts the array in place, oldest first; sortBy is stable, so equal timestamps keep their
        // query order.
        logsFromDB.sortBy { it.createdTimeStamp }
        return logsFromDB
    }

    /**
     * Function for inserting logs into database
     * @param log Log object
     */
    fun insertLog(log: Log){
        try {
            // Failures are reported and swallowed, so writing a log never throws into the caller.
            logRepositoryInterface.insert(log)
        }catch (ex:Exception){
            ex.reportException()
        }

    }
}
