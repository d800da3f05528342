/*
 * Callbacks that report whether a simple dialog was agreed to or cancelled.
 */
package com.dralera.fakelocation.fakegps.interfaces

interface IOnSimpleDialogListener {

    fun onAgree()

    fun onCancel()
}
