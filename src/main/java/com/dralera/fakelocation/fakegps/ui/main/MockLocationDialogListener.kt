/*
 * Closes the wrapped dialog on either choice, cancel or agree, and does nothing else.
 */
package com.dralera.fakelocation.fakegps.ui.main

import com.dralera.fakelocation.fakegps.ui.dialog.CustomDialog

class MockLocationDialogListener(private val customDialog: CustomDialog) : CustomDialog.IOnMockLocationDialogListener{
    override fun onCancel() {
        customDialog.dismiss()
    }

    override fun onAgree() {
        customDialog.dismiss()
    }
}
