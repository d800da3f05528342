/*
 * Single callback contract that asks the host to open its drawer.
 */
package com.dralera.fakelocation.fakegps.interfaces

interface IOnOpenDrawer {

    fun openDrawer()
}
