/*
 * Shows a rating prompt from dialog_rate and forwards its No and Yes presses to an optional
 * listener. BaseDialog supplies the layout through getLayout. setAnimation then animates the
 * vgr_dialog_rate container found in it.
 */
package com.dralera.fakelocation.fakegps.ui.dialog

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import com.dralera.fakelocation.fakegps.BaseDialog
import com.dralera.fakelocation.fakegps.R
import com.dralera.fakelocation.fakegps.interfaces.IOnSimpleDialogListener
import com.dralera.fakelocation.testingtokyo.utils.Utils

class RateDialog(context: Context) : BaseDialog(context) {

    /**
     * Null until setListener runs, and the safe calls ignore earlier presses.
     */
    private var listener: IOnRateDialogListener? = null

    override fun getLayout() = R.layout.dialog_rate

    override fun setAnimation() {
        val layout: LinearLayout = findViewById(R.id.vgr_dialog_rate)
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
    fun setListener(listener: IOnRateDialogListener) : RateDialog {
        this.listener = listener
        return this
    }

    interface IOnRateDialogListener : IOnSimpleDialogListener {}
}
