package com.dralera.fakelocation.fakegps.ui.main

import android.view.View

/**
 * Click listener for the event button that intentionally does nothing.
 */
internal object EventButtonClickListener : View.OnClickListener {
    /**
     * Attaching this still leaves the view clickable, but clicks have no effect.
     */
    override fun onClick(v: View?) {

    }
}
