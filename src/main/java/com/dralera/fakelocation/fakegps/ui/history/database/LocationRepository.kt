/*
 * Forwards history reads and writes unchanged to LocationHistoryDao, kept as one shared instance.
 */
package com.dralera.fakelocation.fakegps.ui.history.database

class LocationRepository private constructor(
    private val locationHistoryDao: LocationHistoryDao
) {
    fun getHistoryLocations() = locationHistoryDao.getHistoryLocations()

    fun insertLocation(locationModel: LocationModel) {
        locationHistoryDao.insertLocation(locationModel)
    }

    fun deleteAll(){
        locationHistoryDao.deleteAll()
    }
    companion object {
        @Volatile
        private var instance: LocationRepository? = null

        /**
         * Only the DAO from the first call is stored; once the instance exists, later arguments
         * are ignored. Double-checked locking keeps racing callers from making two.
         */
        fun getInstance(locationHistoryDao: LocationHistoryDao) =
            instance ?: synchronized(this) {
                instance ?: LocationRepository(locationHistoryDao).also { instance = it }
            }
    }
}
