/*
 * Holds the currently chosen location for screens to observe and forwards history reads and writes
 * to the repository.
 */
package com.dralera.fakelocation.fakegps.ui.history.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.dralera.fakelocation.fakegps.ui.history.database.LocationModel
import com.dralera.fakelocation.fakegps.ui.history.database.LocationRepository

class LocationViewModel(private val locationRepository: LocationRepository) : ViewModel() {
    /**
     * Public and writable; locationModel exposes the same object read-only.
     */
    val locationModelChoosing = MutableLiveData<LocationModel>()
    val locationModel: LiveData<LocationModel>
        get() = locationModelChoosing

    fun setLocationModelChoosing(locationModel: LocationModel) {
        // Assigning value directly requires the main thread.
        locationModelChoosing.value = locationModel
    }

    fun getHistoryLocations() = locationRepository.getHistoryLocations()

    /**
     * Insert and delete run the DAO on the calling thread, and Room rejects main-thread queries
     * unless the builder allows them, which it does not here.
     */
    fun insertLocation(locationModel: LocationModel) {
        locationRepository.insertLocation(locationModel)
    }

    fun deleteAll(){
        locationRepository.deleteAll()
    }
}
