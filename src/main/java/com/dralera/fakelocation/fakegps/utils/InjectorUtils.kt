/*
 * Builds a LocationViewModelFactory backed by the LocationRepository, which wraps the DAO of the
 * LocationDatabase instance.
 */
package com.dralera.fakelocation.fakegps.utils

import android.content.Context
import com.dralera.fakelocation.fakegps.ui.history.database.LocationDatabase
import com.dralera.fakelocation.fakegps.ui.history.database.LocationRepository
import com.dralera.fakelocation.fakegps.ui.history.viewmodel.LocationViewModelFactory

object InjectorUtils{

    private fun getLocationRepository(context: Context): LocationRepository {
        // Only the caller's applicationContext reaches LocationDatabase.getInstance, so an
        // activity or fragment context is never passed to it.
        return LocationRepository.getInstance(LocationDatabase.getInstance(
            context.applicationContext).locationDao())
    }

    fun providerLocationViewModelFactory(context: Context): LocationViewModelFactory {
        val locationRepository = getLocationRepository(context)
        return LocationViewModelFactory(locationRepository)
    }
}
