/*
 * Callbacks that let a fragment open another fragment, return home, or return home with a
 * LocationModel.
 */
package com.dralera.fakelocation.fakegps.interfaces

import android.support.v4.app.Fragment

import com.dralera.fakelocation.fakegps.ui.history.database.LocationModel

interface IOnFragmentInteractListener {
    fun onOpenFragment(fragment: Fragment)
    fun onBackToHome()
    fun onBackHomeAndMove(locationModel: LocationModel)
}
