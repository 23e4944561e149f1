// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (android-database-sqlcipher),
// whose native library cannot load on the JVM: a framework SQLite database (through
// androidx.sqlite) with the SQLCipher members the library calls. The file is not encrypted.
package net.sqlcipher.database

import androidx.sqlite.db.SupportSQLiteDatabase

class SQLiteDatabase internal constructor(
    internal val delegate: SupportSQLiteDatabase,
    passphrase: ByteArray
) : SupportSQLiteDatabase by delegate {

    /** The passphrase this database was opened with, or the one set by changePassword. */
    internal var passphrase: ByteArray = passphrase
        private set

    /** SQLCipher re-keys the file here; the stand-in keeps the new passphrase. */
    fun changePassword(password: String) {
        check(delegate.isOpen) { "database not open" }
        passphrase = getBytes(password.toCharArray())
    }

    companion object {
        /** The passphrase's characters as UTF-8 bytes; no characters is no passphrase and throws. */
        @JvmStatic
        fun getBytes(data: CharArray?): ByteArray {
            require(data != null && data.isNotEmpty()) { "no passphrase" }
            val buffer = Charsets.UTF_8.encode(java.nio.CharBuffer.wrap(data))
            return ByteArray(buffer.limit()).also { buffer.get(it) }
        }
    }
}
