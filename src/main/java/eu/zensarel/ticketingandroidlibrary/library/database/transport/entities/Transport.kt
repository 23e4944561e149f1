/*
 * Room row for table transport, keyed by AID, which defaults to a random UUID. The repository
 * picks rows by comparing serviceId. A new row starts with the status code of NOT_INSTALLED.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.transport.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

import java.util.UUID

@Entity(tableName = "transport")
class Transport(
    var serviceId: Int = 0,
    @PrimaryKey
    var AID: String = UUID.randomUUID().toString(),
    var serialNumber: String = "",
    var ICCFileId: String = "",
    var IDFileId: String = "",
    var status: Int = TransportStatusEnum.NOT_INSTALLED.code,
    var nbOfflineValidationMax: Int = 0,
    var antiPassbackDuration: Int = 0,
    var endOperationTime: String = ""
    ){

    // Serial number without its first four characters
    fun getSerialNumberForDump() : String
    {
        var serial = serialNumber
        // Drops the characters at indexes 0 to 3, so "A1B2C3D4" becomes "C3D4". A serial shorter
        // than four characters makes this throw.
        serial = serial.removeRange(0, 4)
        return serial
    }

}
