/*
 * Shows a yes/no dialog from dialog_custom and passes each button press to an optional listener.
 * BaseDialog gets the layout from getLayout. setAnimation and initView look up views in that
 * layout, so it must already be inflated.
 */
package com.dralera.fakelocation.fakegps.ui.dialog

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import com.dralera.fakelocation.fakegps.BaseDialog
import com.dralera.fakelocation.fakegps.R
import com.dralera.fakelocation.fakegps.interfaces.IOnSimpleDialogListener
import com.dralera.fakelocation.testingtokyo.utils.Utils

class CustomDialog(context: Context) : BaseDialog(context) {

    /**
     * Stays null until setListener runs, and the safe calls below make presses before then do
     * nothing.
     */
    private var listener: IOnMockLocationDialogListener? = null

    override fun getLayout() = R.layout.dialog_custom

    override fun setAnimation() {
        val layout: LinearLayout = findViewById(R.id.vgr_dialog_mock_location)
        Utils.animateDialog(layout)
    }

    override fun initView() {
        findViewById<TextView>(R.id.btnNo).setOnClickListener {
            listener?.onCancel()
        }
        findViewById<TextView>(R.id.btnYes).setOnClickListener {
            listener?.onAgree()
        }
    }

    /**
     * Returns this so setup can be chained.
     */
    fun setListener(listener: IOnMockLocationDialogListener) : CustomDialog {
        this.listener = listener
        return this
    }

    interface IOnMockLocationDialogListener : IOnSimpleDialogListener {}
}
