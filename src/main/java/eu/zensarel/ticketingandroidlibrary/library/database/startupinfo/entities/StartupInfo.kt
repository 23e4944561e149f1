package eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.entities

/**
 * Every field has a default, so a no-argument constructor exists.
 */
data class StartupInfo(
    var startupInfoId: Int = 0,
    var modifications: String = "",
    var chipType: String = "",
    var applicationType: String = "",
    var applicationSubType: String = "",
    var softwareIssuer: String = "",
    var softwareVersion: String = "",
    var softwareRevision: String = ""
)
