// Stand-in for SQLCipher's net.sqlcipher.database.SupportFactory (android-database-sqlcipher),
// whose native library cannot load on the JVM. It hands the database on to framework SQLite
// through androidx.sqlite (FrameworkSQLiteOpenHelperFactory); the file is not encrypted.
package net.sqlcipher.database

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

/**
 * Opens databases with the given passphrase. The passphrase is held by each opened
 * SQLiteDatabase (and replaced by changePassword); framework SQLite does not apply it.
 */
class SupportFactory(private val passphrase: ByteArray) : SupportSQLiteOpenHelper.Factory {
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper =
        SupportHelper(FrameworkSQLiteOpenHelperFactory().create(configuration), passphrase.copyOf())
}

/**
 * The framework helper does the work; its databases come back as SQLiteDatabase, as SQLCipher's
 * helper hands out its own SQLiteDatabase.
 */
internal class SupportHelper(
    private val delegate: SupportSQLiteOpenHelper,
    private val passphrase: ByteArray
) : SupportSQLiteOpenHelper by delegate {
    private var wrapped: SQLiteDatabase? = null

    private fun wrap(database: SupportSQLiteDatabase): SQLiteDatabase = synchronized(this) {
        wrapped?.takeIf { it.delegate === database } ?: SQLiteDatabase(database, passphrase).also { wrapped = it }
    }

    override val writableDatabase: SupportSQLiteDatabase
        get() = wrap(delegate.writableDatabase)

    override val readableDatabase: SupportSQLiteDatabase
        get() = wrap(delegate.readableDatabase)
}
