/*
 * Room generates the implementation of these history-table queries.
 */
package com.dralera.fakelocation.fakegps.ui.history.database

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

@Dao
interface LocationHistoryDao {

    /**
     * Highest id first, so the latest inserts lead; the LiveData re-emits after table writes.
     */
    @Query("select * from history_location order by id DESC")
    fun getHistoryLocations(): LiveData<List<LocationModel>>

    /**
     * A row with an existing id is overwritten; id 0 gets a generated key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLocation(locationModel: LocationModel)

    @Query("DELETE FROM history_location")
    fun deleteAll()
}
