/*
 * Room entity for one startup_info row, keyed by startupInfoId, with every field defaulted so a
 * no-argument instance can be built.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "startup_info")
data class StartupInfo(
    @PrimaryKey
    var startupInfoId: Int = 0,
    var modifications: String = "",
    var chipType: String = "",
    var applicationType: String = "",
    var applicationSubType: String = "",
    var softwareIssuer: String = "",
    var softwareVersion: String = "",
    var softwareRevision: String = ""
)
