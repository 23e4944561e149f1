/*
 * Room schema migrations for versions 1 through 14, where each Migration(n, n + 1) moves the
 * database up one version by adding columns, creating tables or rebuilding a table. Room applies
 * consecutive steps from the installed version, so each step assumes the schema left by the one
 * before it. Every migrate body wraps its statements in a single try block. The first statement
 * that throws stops the rest of that step, and the exception goes to reportException instead of
 * propagating out of migrate.
 */
package app.container

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.support.reportException

object DatabaseMigrations {

    /**
     * Adds one nullable SDKTariff column and six NOT NULL columns to Contract and EventData;
     * SQLite only accepts ADD COLUMN with NOT NULL when a non-null default is given, and existing
     * rows take that default.
     */
    val migration1To2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            try {
                // Statements run in order, so if this first ALTER throws, for example because the
                // column already exists, none of the Contract or EventData columns are added.
                database.execSQL("ALTER TABLE SDKTariff ADD authorizedLines TEXT")
                database.execSQL("ALTER TABLE Contract ADD contractValidityEndDate TEXT NOT NULL DEFAULT \"\"")
                database.execSQL("ALTER TABLE EventData ADD eventTypeTransport TEXT NOT NULL DEFAULT \"\"")
                database.execSQL("ALTER TABLE EventData ADD eventTypeCircumstance INT NOT NULL DEFAULT '0'")
                database.execSQL("ALTER TABLE EventData ADD contractProvider TEXT NOT NULL DEFAULT \"\"")
                database.execSQL("ALTER TABLE EventData ADD codeQRData TEXT NOT NULL DEFAULT \"\"")
                database.execSQL("ALTER TABLE EventData ADD tariffId TEXT NOT NULL DEFAULT \"\"")
            } catch (e: Exception) {
                e.reportException()
            }
        }
    }

    /**
     * Adds a nullable tariff type column with the default '0' for existing tariffs.
     */
    val migration2To3 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            try {
                database.execSQL("ALTER TABLE SDKTariff ADD type INT DEFAULT '0'")
            } catch (e: Exception) {
                e.reportException()
            }
        }
    }

    val migration3To4 = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            try {
                database.execSQL("ALTER TABLE EventData ADD inspectionElements TEXT NOT NULL DEFAULT \"\"")
            } catch (e: Exception) {
                e.reportException()
            }
        }
    }

    /**
     * A column declared DEFAULT null without NOT NULL leaves every existing row holding NULL until
     * it is written.
     */
    val migration4To5 = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            try {
                database.execSQL("ALTER TABLE EventData ADD stibInspectionElements TEXT DEFAULT null")
            } catch (e: Exception) {
                e.reportException()
            }
        }
    }

    val migration5To6 = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Three separate nullable columns; a failure on one skips the ones after it.
            try {
                database.execSQL("ALTER TABLE EventData ADD sncbInspectionElements TEXT DEFAULT null")

                database.execSQL("ALTER TABLE EventData ADD delijnInspectionElements TEXT DEFAULT null")

                database.execSQL("ALTER TABLE EventData ADD validationDataHistory TEXT DEFAULT null")
            } catch (e: Exception) {
                e.reportException()
            }
        }

    }

    val migration6To7 = object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            try {
                // Plain CREATE TABLE, without IF NOT EXISTS, throws if Zone is already present,
                // and then AdjacentZone is not created either.
                database.execSQL("CREATE TABLE `Zone` (`id` INT, `label` TEXT, PRIMARY KEY(`id`))")
                database.execSQL("CREATE TABLE `AdjacentZone` (`id` INT, `zoneRelateds` TEXT NOT NULL DEFAULT \"\", PRIMARY KEY(`id`))")
            } catch (e: Exception) {
                e.reportException()
            }
        }

    }

    /**
     * Adds contractTariffProvider to SDKTariff. A second statement then sets
     * contractTariffProvider to '4' on Contract rows that have a non-empty contractSerialNumber
     * and a provider matching one of the zero or null forms in the WHERE clause.
     */
    val migration7To8 = object : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            try {
                // 1. create new column
                database.execSQL("ALTER TABLE SDKTariff ADD contractTariffProvider INT NOT NULL DEFAULT '0'")
                // 2. set the provider of existing contracts that have none
                database.execSQL("UPDATE Contract " + "SET contractTariffProvider = '4' " + "WHERE contractSerialNumber != '' " + "AND (contractTariffProvider ='0' OR contractTariffProvider = 0 OR contractTariffProvider=NULL OR contractTariffProvider='null' OR contractTariffProvider='NULL')")

            } catch (e: Exception) {
                e.reportException()
            }
        }
    }

    /**
     * Two nullable counter columns on SDKValidation; existing validations read NULL for both.
     */
    val migration8To9 = object : Migration(8, 9) {
        override fun migrate(database: SupportSQLiteDatabase) {
            try {
                // 1. create new column
                database.execSQL("ALTER TABLE SDKValidation ADD counterBefore INT DEFAULT null")
                // 2. create new column
                database.execSQL("ALTER TABLE SDKValidation ADD counterAfter INT DEFAULT null")

            } catch (e: Exception) {
                e.reportException()
            }
        }
    }

    val migration9To10 = object : Migration(9, 10) {
        override fun migrate(database: SupportSQLiteDatabase) {
            try {
                // 1. create new column
                database.execSQL("ALTER TABLE SDKValidation ADD contractPriceAmount INT DEFAULT null")
                // 2. create new column
                database.execSQL("ALTER TABLE SDKValidation ADD contractValidityInfoSaleDate TEXT NOT NULL DEFAULT ''")

            } catch (e: Exception) {
                e.reportException()
            }
        }
    }

    val migration10To11 = object : Migration(10, 11) {
        override fun migrate(database: SupportSQLiteDatabase) {
            try {
                // 1. create new column
                database.execSQL("ALTER TABLE SDKTariff ADD authorizedZones TEXT DEFAULT ''")

                // 2. create new column
                database.execSQL("ALTER TABLE SDKTariff ADD forbiddenZones TEXT DEFAULT ''")
            } catch (e: Exception) {
                e.reportException()
            }
        }
    }

    /**
     * SQLite's ALTER TABLE cannot change a primary key, so SDKTariff is rebuilt with tariffId as
     * PRIMARY KEY: create the new table, copy the rows, drop the old table, then rename. The
     * rename has to come last because it only works once the original name is free.
     */
    val migration11To12 = object : Migration(11, 12) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The INSERT has no column list, so the SELECT must keep the same column order as the
            // CREATE TABLE. Rows that share a tariffId or have a NULL tariffId break the new key,
            // and the copy then throws before the drop and rename run.
            try {
                // 1. Create table with new schema
                database.execSQL("CREATE TABLE IF NOT EXISTS temp_TEST (" +
                        "id INTEGER, " +
                        "name TEXT, " +
                        "tariffPaperId INTEGER, " +
                        "tariffId TEXT NOT NULL DEFAULT '', " +
                        "tariffIdIsMultiOperator INTEGER, " +
                        "tariffDescription TEXT, " +
                        "alert TEXT, " +
                        "duration INTEGER, " +
                        "displayPriority INTEGER, " +
                        "available INTEGER, " +
                        "rebuildable INTEGER, " +
                        "certificate INTEGER, " +
                        "type INTEGER, " +
                        "typeLabel TEXT, " +
                        "authorizedLines TEXT, " +
                        "forbiddenLines TEXT, " +
                        "connectionDuration INTEGER, " +
                        "travelDuration INTEGER, " +
                        "usageDuration INTEGER, " +
                        "articles TEXT, " +
                        "multiTraveler INTEGER NOT NULL DEFAULT 'null', " +
                        "contractTariffProvider INTEGER NOT NULL DEFAULT 'null', " +
                        "authorizedZones TEXT, " +
                        "forbiddenZones TEXT, " +
                        "PRIMARY KEY(tariffId))")

                // 2. Copy current table into table with new schema
                database.execSQL("INSERT INTO temp_TEST SELECT id, name, tariffPaperId, tariffId, tariffIdIsMultiOperator, " +
                        "tariffDescription, alert, duration,  displayPriority, available, rebuildable, certificate, type, typeLabel, authorizedLines, " +
                        "forbiddenLines, connectionDuration, travelDuration,  usageDuration, articles, multiTraveler, contractTariffProvider, authorizedZones, " +
                        "forbiddenZones FROM SDKTariff")

                // 3. Delete current table
                database.execSQL("DROP TABLE SDKTariff")

                // 4. Rename table with new schema
                database.execSQL("ALTER TABLE temp_TEST RENAME TO SDKTariff")
            } catch (e: Exception) {
                e.reportException()
            }
        }
    }

    /**
     * Same rebuild pattern for SDKArticle, making articleCode the primary key. The SELECT list
     * must match the new column order, and duplicate or NULL articleCode values make the copy
     * throw before the old table is dropped.
     */
    val migration12To13 = object : Migration(12, 13) {
        override fun migrate(database: SupportSQLiteDatabase) {
            try {
                // 1. Create table with new schema
                database.execSQL("CREATE TABLE IF NOT EXISTS temp_TEST_Article (" +
                        "articleId INTEGER, " +
                        "tariffId INTEGER, " +
                        "articleName TEXT, " +
                        "articleCode TEXT NOT NULL DEFAULT '', " +
                        "startValidityDate TEXT, " +
                        "endValidityDate TEXT, " +
                        "price INTEGER, " +
                        "currency TEXT, " +
                        "vatAmount INTEGER, " +
                        "vatPercentage INTEGER, " +
                        "nbOfTicket INTEGER, " +
                        "quantity INTEGER, " +
                        "PRIMARY KEY(articleCode))")

                // 2. Copy current table into table with new schema
                database.execSQL("INSERT INTO temp_TEST_Article SELECT articleId, tariffId, articleName, articleCode, startValidityDate, endValidityDate, " +
                        "price, currency,  vatAmount, vatPercentage, nbOfTicket, quantity FROM SDKArticle")

                // 3. Delete current table
                database.execSQL("DROP TABLE SDKArticle")

                // 4. Rename table with new schema
                database.execSQL("ALTER TABLE temp_TEST_Article RENAME TO SDKArticle")
            } catch (e: Exception) {
                e.reportException()
            }
        }
    }

    /**
     * Adds a nullable counterStartReference column to EventData; existing events read NULL.
     */
    val migration13To14 = object : Migration(13, 14) {
        override fun migrate(database: SupportSQLiteDatabase) {
            try {
                database.execSQL("""ALTER TABLE EventData ADD counterStartReference INTEGER DEFAULT null""")
            } catch (e: Exception) {
                e.reportException()
            }
        }

    }
}
