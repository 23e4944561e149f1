/*
 * Room entity for one logs_table row, keyed by a random UUID string and stamped with its creation
 * time in milliseconds; message is stored in the data column.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.log.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.support.formatIsoGmt
import java.util.Date
import java.util.UUID

/**
 * Represents a row in the Logs table of the Room database.
 */
@Entity(tableName = "logs_table")
data class Log(
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: String = UUID.randomUUID().toString(),

    @ColumnInfo(name = "tag")
    var tag: String = "",

    @ColumnInfo(name = "data")
    var message: String = "",

    @ColumnInfo(name = "timestamp")
    var createdTimeStamp: Long = Date().time
) {
    /**
     * Builds one display line from the creation time formatted by formatIsoGmt, then a colon, the
     * message and a newline.
     */
    fun prepareForDisplay(): String {
        return "${Date(createdTimeStamp).formatIsoGmt()} : $message \n"
    }
}
