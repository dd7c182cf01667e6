/*
 * Keeps one Room database for the whole process, holding the CustomLocale table and reached
 * through getDatabase and then dao(). The database is built on the first call and every later call
 * returns that same instance.
 */
package com.cylerex

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.db.locale.LocaleDao
import util.CustomLocale

@Database(entities = [CustomLocale::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun dao(): LocaleDao

    companion object {

        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            val tempInstance = INSTANCE
            // Double-checked locking: the volatile read skips the lock once the database exists,
            // and INSTANCE is read again inside the lock so that two threads racing on the first
            // call build only one database.
            return tempInstance ?: synchronized(this) {
                INSTANCE ?: run {
                    val instance = Room.databaseBuilder(
                        context,
                        AppDatabase::class.java,
                        "camera_database"
                    ).build()
                    INSTANCE = instance
                    instance
                }
            }
        }
    }

}
