/*
 * Base for AlertDialogs built from a subclass layout: onCreate sets the content view, sets up the
 * window, then calls the subclass hooks initView and setAnimation in that order. The window setup
 * runs again on every onStart, so the transparent background and focus flags are reapplied each
 * time the dialog is shown.
 */
package com.dralera.fakelocation.fakegps

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

abstract class BaseDialog(context: Context) : AlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayout())
        setUpLayout()
        initView()
        setAnimation()
    }

    override fun onStart() {
        super.onStart()
        setUpLayout()
    }

    private fun setUpLayout() {
        window?.let {
            // Clearing these two flags lets views inside the dialog take focus and bring up the
            // soft keyboard.
            it.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            try {
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                requestWindowFeature(Window.FEATURE_NO_TITLE)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    abstract fun getLayout(): Int

    abstract fun initView()

    abstract fun setAnimation()
}
