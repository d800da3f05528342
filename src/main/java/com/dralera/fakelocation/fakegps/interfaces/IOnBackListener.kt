/*
 * Callback contract for reacting to a back navigation event.
 */
package com.dralera.fakelocation.fakegps.interfaces

interface IOnBackListener {
    fun onBack()
}
