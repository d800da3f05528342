/*
 * Shows the mock location prompt from dialog_mock_location and forwards its No and Yes presses to
 * an optional listener. Unlike the other dialogs here, it turns off cancelling, so the user has to
 * answer with one of the two buttons.
 */
package com.dralera.fakelocation.fakegps.ui.dialog

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import com.dralera.fakelocation.fakegps.BaseDialog
import com.dralera.fakelocation.fakegps.R
import com.dralera.fakelocation.fakegps.interfaces.IOnSimpleDialogListener
import com.dralera.fakelocation.testingtokyo.utils.Utils

class MockLocationDialog(context: Context) : BaseDialog(context) {

    private var listener: IOnMockLocationDialogListener? = null

    override fun getLayout() = R.layout.dialog_mock_location

    override fun setAnimation() {
        val layout: LinearLayout = findViewById(R.id.vgr_dialog_mock_location)
        Utils.animateDialog(layout)
    }

    override fun initView() {
        // With cancelling off, the back key and touches outside the window no longer close the
        // dialog.
        setCancelable(false)
        findViewById<TextView>(R.id.btnNo).setOnClickListener {
            listener?.onCancel()
        }
        findViewById<TextView>(R.id.btnYes).setOnClickListener {
            listener?.onAgree()
        }
    }

    /**
     * Returns this for chaining. Until it is called, button presses do nothing.
     */
    fun setListener(listener: IOnMockLocationDialogListener) : MockLocationDialog {
        this.listener = listener
        return this
    }

    interface IOnMockLocationDialogListener : IOnSimpleDialogListener {}
}
