/*
 * Defines the Room database in CHAT_LANGMATE.db, which holds four entity tables and exposes one
 * DAO per table. create() opens the file on the application context and registers migrations for
 * each step from schema version 2 up to 9. On open, Room chains the steps that start at the file's
 * current version and runs them. It then checks the resulting tables against the entity classes
 * before any DAO call runs.
 */
package co.tortano.langmate.data.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import co.tortano.langmate.core.MainApplication

/**
 * Version 9 is the target schema. Raising it without adding a Migration that ends at the new
 * number makes Room throw on open, because no destructive fallback is configured.
 */
@Database(
    entities = [StoredMessage::class, StoredReport::class, StoredNewChat::class, StoredViewed::class],
    version = 9, exportSchema = true
)
@TypeConverters(ChatMessageTypeConverters::class)
abstract class StoredMessagesDatabase : RoomDatabase() {
    abstract fun storedMessageDao(): StoredMessagesDao
    abstract fun storedReportDao(): StoredReportDao
    abstract fun storedNewChatDao(): StoredNewChatDao
    abstract fun storedViewedDao(): StoredViewedDao

    companion object {
        private const val MESSAGES_DB_FILE_NAME = "CHAT_LANGMATE.db"

        /**
         * Each call builds a new database instance, so callers should keep and share one.
         * allowMainThreadQueries stops Room from rejecting DAO calls made on the main thread;
         * every DAO here is a plain blocking function.
         */
        fun create(): StoredMessagesDatabase =
            Room.databaseBuilder(
                MainApplication.context,
                StoredMessagesDatabase::class.java,
                MESSAGES_DB_FILE_NAME
            )
                .addMigrations(
                    MIGRATION_2_3,
                    MIGRATION_3_4,
                    MIGRATION_4_5,
                    MIGRATION_5_6,
                    MIGRATION_6_7,
                    MIGRATION_7_8,
                    MIGRATION_8_9
                )
                .allowMainThreadQueries()
                .build()

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite cannot change a column's constraints in place, so CHAT_HISTORY is rebuilt
                // in four steps: create the new table, copy the rows, drop the old table, then
                // rename.
                database.execSQL(
                    "CREATE TABLE TEMP_TABLE (chatId TEXT NOT NULL, date TEXT NOT NULL, fileURL TEXT, latitude REAL, longitude REAL, msgId TEXT NOT NULL PRIMARY KEY, senderId TEXT NOT NULL, senderName TEXT, status TEXT, text TEXT, type TEXT NOT NULL)"
                )
                // SELECT * copies by position, so the version 2 table must have exactly these
                // eleven columns in this order. Otherwise the insert fails or puts values in the
                // wrong columns.
                database.execSQL("INSERT INTO TEMP_TABLE SELECT * FROM CHAT_HISTORY")
                database.execSQL("DROP TABLE CHAT_HISTORY")
                database.execSQL("ALTER TABLE TEMP_TABLE RENAME TO CHAT_HISTORY")
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS REPORT_HISTORY (date INTEGER NOT NULL, isMyReport INTEGER NOT NULL, reportId TEXT NOT NULL, userId TEXT NOT NULL, PRIMARY KEY(isMyReport, reportId, userId))"
                )
            }
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS NEW_CHAT_HISTORY (totalOfMessages INTEGER NOT NULL, chatId TEXT NOT NULL, userId TEXT NOT NULL, PRIMARY KEY(chatId, userId))"
                )
            }
        }

        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS VIEWED (viewedUserId TEXT NOT NULL, userId TEXT NOT NULL, PRIMARY KEY(viewedUserId, userId))"
                )
            }
        }

        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Dropping VIEWED discards every row saved under version 6, because the table is
                // recreated with isViewed instead of being altered.
                database.execSQL("DROP TABLE IF EXISTS VIEWED")
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS VIEWED (viewedUserId TEXT NOT NULL, userId TEXT NOT NULL, isViewed INTEGER NOT NULL, PRIMARY KEY(viewedUserId, userId))"
                )
            }
        }

        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The added columns are nullable with no default, so existing messages read these
                // fields back as NULL.
                database.execSQL("ALTER TABLE CHAT_HISTORY ADD COLUMN replyMessageId TEXT")
                database.execSQL("ALTER TABLE CHAT_HISTORY ADD COLUMN replyType TEXT")
                database.execSQL("ALTER TABLE CHAT_HISTORY ADD COLUMN replySnippet TEXT")
                database.execSQL("ALTER TABLE CHAT_HISTORY ADD COLUMN replySenderId TEXT")
                database.execSQL("ALTER TABLE CHAT_HISTORY ADD COLUMN reaction TEXT")
                database.execSQL("ALTER TABLE CHAT_HISTORY ADD COLUMN correctedText TEXT")
                database.execSQL("ALTER TABLE CHAT_HISTORY ADD COLUMN originalText TEXT")
                database.execSQL("ALTER TABLE CHAT_HISTORY ADD COLUMN replyOriginalText TEXT")
            }
        }

        private val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // VIEWED is recreated again because SQLite cannot add a NOT NULL column such as
                // date without a default. All existing viewed rows are lost.
                database.execSQL("DROP TABLE IF EXISTS VIEWED")
                database.execSQL("CREATE TABLE IF NOT EXISTS VIEWED (viewedUserId TEXT NOT NULL, userId TEXT NOT NULL, isViewed INTEGER NOT NULL, date INTEGER NOT NULL, PRIMARY KEY(viewedUserId, userId))")
            }
        }
    }
}
