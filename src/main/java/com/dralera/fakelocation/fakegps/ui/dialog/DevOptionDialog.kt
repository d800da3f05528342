/*
 * Shows the developer option prompt from dialog_dev_option and forwards its No and Yes presses to
 * an optional listener. BaseDialog takes the layout from getLayout. setAnimation and initView then
 * read views from it.
 */
package com.dralera.fakelocation.fakegps.ui.dialog

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import com.dralera.fakelocation.fakegps.BaseDialog
import com.dralera.fakelocation.fakegps.R
import com.dralera.fakelocation.fakegps.interfaces.IOnSimpleDialogListener
import com.dralera.fakelocation.testingtokyo.utils.Utils

class DevOptionDialog(context: Context) : BaseDialog(context) {

    private var listener: IOnMockLocationDialogListener? = null

    override fun getLayout() = R.layout.dialog_dev_option

    override fun setAnimation() {
        // Uses the id vgr_dialog_mock_location, so dialog_dev_option must contain a LinearLayout
        // with that id.
        val layout: LinearLayout = findViewById(R.id.vgr_dialog_mock_location)
        Utils.animateDialog(layout)
    }

    /**
     * The handlers only call the listener, so any closing of the dialog is up to it.
     */
    override fun initView() {
        findViewById<TextView>(R.id.btnNo).setOnClickListener {
            listener?.onCancel()
        }
        findViewById<TextView>(R.id.btnYes).setOnClickListener {
            listener?.onAgree()
        }
    }

    /**
     * Returns this for chaining.
     */
    fun setListener(listener: IOnMockLocationDialogListener) : DevOptionDialog {
        this.listener = listener
        return this
    }

    interface IOnMockLocationDialogListener : IOnSimpleDialogListener {}
}
