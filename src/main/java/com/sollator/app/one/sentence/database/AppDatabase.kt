/*
 * Room database with the single card table of CardModel rows, reached through one process-wide
 * instance that is built lazily on first request.
 */
package com.sollator.app.one.sentence.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.sollator.app.one.sentence.model.CardModel

@Database(entities = [CardModel::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun cardDao(): CardDao

    companion object {
        /**
         * Volatile makes a write from one thread visible to other threads, so the unlocked
         * fast-path check sees an instance that is already built.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            val tempInstance = INSTANCE
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(this) {
                // Checked again under the lock, so threads that waited take the instance built first.
                INSTANCE?.let { return it }
                // Uses the application context so the long-lived singleton does not hold on to an
                // Activity.
                val instance = Room.databaseBuilder(context.applicationContext,
                        AppDatabase::class.java, "app_database")
                        .build()
                INSTANCE = instance
                return instance
            }
        }
    }
}
