/*
 * Defines the Room database that holds the history_location table and hands out one shared
 * instance. getInstance uses double-checked locking on a volatile field: the unlocked read returns
 * a built instance, and the second check inside synchronized stops two racing threads from
 * building two databases.
 */
package com.dralera.fakelocation.fakegps.ui.history.database

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context

private const val DATABASE_NAME = "location_db"

@Database(entities = [LocationModel::class], version = 1, exportSchema = false)
abstract class LocationDatabase : RoomDatabase() {

    abstract fun locationDao(): LocationHistoryDao

    companion object {
        @Volatile
        private var instance: LocationDatabase? = null

        fun getInstance(context: Context): LocationDatabase {
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        private fun buildDatabase(context: Context): LocationDatabase {
            // Only the first caller's context is used. When the version changes with no migration,
            // tables are dropped and saved history is lost.
            return Room.databaseBuilder(context, LocationDatabase::class.java, DATABASE_NAME)
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
