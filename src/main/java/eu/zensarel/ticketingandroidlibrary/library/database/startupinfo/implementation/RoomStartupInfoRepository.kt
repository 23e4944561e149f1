/*
 * Wraps the startup_info DAO, capping the table at eight rows on insert. Exceptions from inserts
 * and resets are reported rather than thrown, while reads go straight to the DAO.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.implementation

import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.entities.StartupInfo
import eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.repositoryinterface.StartupInfoInterface

class RoomStartupInfoRepository(
        private val startupInfoInterface: StartupInfoInterface
){
    fun getAllStartUpInfo() = startupInfoInterface.getAllStartUpInfo()

    fun insertStartupInfo(startupInfo: StartupInfo): Boolean {
        try {
            // At most 8 entries are kept
            if (startupInfoInterface.getCount() >= 8)
                // With eight rows already stored, getCount returns 8, so nothing is inserted and
                // false comes back.
                return false
            startupInfoInterface.insert(startupInfo)
            // True even when the DAO's IGNORE strategy skipped a row with a duplicate
            // startupInfoId.
            return true
        } catch (e: Exception) {
            // Failures are reported and then fall through to return false.
            e.reportException()
        }
        return false
    }

    fun resetDatabase() {
        try {
            startupInfoInterface.deleteAll()
        } catch (e: Exception) {
            // Errors are reported, not rethrown, so the caller cannot tell whether the table was
            // cleared.
            e.reportException()
        }
    }
}
