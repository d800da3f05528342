/*
 * Shows a delete confirmation from dialog_delete and forwards its No and Yes presses to an
 * optional listener. The buttons here are looked up as MaterialButton, so the layout must declare
 * btnNo and btnYes with that type or the cast fails.
 */
package com.dralera.fakelocation.fakegps.ui.dialog

import android.content.Context
import android.support.design.button.MaterialButton
import android.widget.LinearLayout

import com.dralera.fakelocation.fakegps.BaseDialog
import com.dralera.fakelocation.fakegps.R
import com.dralera.fakelocation.fakegps.interfaces.IOnSimpleDialogListener
import com.dralera.fakelocation.testingtokyo.utils.Utils

class DeleteDialog(context: Context) : BaseDialog(context) {

    /**
     * Null until setListener; presses made earlier are ignored through the safe calls.
     */
    private var listener: IOnDeleteDialogListener? = null

    override fun getLayout() = R.layout.dialog_delete

    override fun setAnimation() {
        val layout: LinearLayout = findViewById(R.id.vgr_dialog_delete)
        Utils.animateDialog(layout)
    }

    override fun initView() {
        findViewById<MaterialButton>(R.id.btnNo).setOnClickListener {
            listener?.onCancel()
        }
        findViewById<MaterialButton>(R.id.btnYes).setOnClickListener {
            listener?.onAgree()
        }
    }

    fun setListener(listener: IOnDeleteDialogListener) : DeleteDialog {
        this.listener = listener
        return this
    }

    /**
     * Declares no methods of its own and only gives this dialog its own listener type.
     */
    interface IOnDeleteDialogListener : IOnSimpleDialogListener {}
}
