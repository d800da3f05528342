/*
 * Lets ViewModelProvider create LocationViewModel with a repository argument.
 */
package com.dralera.fakelocation.fakegps.ui.history.viewmodel

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.dralera.fakelocation.fakegps.ui.history.database.LocationRepository

class LocationViewModelFactory(private val locationRepository: LocationRepository) :
    ViewModelProvider.NewInstanceFactory() {
    /**
     * Builds a LocationViewModel for any requested class, so the cast holds only when
     * LocationViewModel was asked for.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return LocationViewModel(locationRepository) as T
    }
}
