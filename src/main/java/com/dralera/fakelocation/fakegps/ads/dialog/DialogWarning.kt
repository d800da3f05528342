/*
 * Shows a non-cancelable warning dialog with two buttons that report the user's choice to the
 * IClickDialog given through setClick: purchase_save for btnClose and trial_save for btnContinue.
 * The dialog never dismisses itself, so closing it is left to the listener.
 */
package com.dralera.fakelocation.fakegps.ads.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.Window
import android.widget.TextView

import com.dralera.fakelocation.fakegps.R
import com.dralera.fakelocation.fakegps.ads.interfaces.IClickDialog

class DialogWarning(internal var context: Context) : Dialog(context, R.style.DialogCustomTheme),
    View.OnClickListener {

    private var iClickDialog: IClickDialog? = null
    var check: Boolean = false

    override fun onClick(v: View?) {
        if (v != null) {
            if (v.id == R.id.btnClose) {
                // setClick must be called before either button can be tapped, because the listener
                // is dereferenced with !!.
                iClickDialog!!.onclickString("purchase_save")
            } else if (v.id == R.id.btnContinue) {
                iClickDialog!!.onclickString("trial_save")
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val view = layoutInflater.inflate(R.layout.dialog_warning, null, false)
        setCancelable(false)
        setContentView(view)
        findViewById<TextView>(R.id.btnClose).setOnClickListener(this)
        findViewById<TextView>(R.id.btnContinue).setOnClickListener(this)
        // Taps on ctMain reach onClick but match neither id, so they do nothing.
        findViewById<ConstraintLayout>(R.id.ctMain).setOnClickListener(this)


    }

    fun setClick(iClickDialog: IClickDialog) {
        this.iClickDialog = iClickDialog
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
