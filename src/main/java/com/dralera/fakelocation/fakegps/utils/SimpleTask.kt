/*
 * Runs a supplied lambda on AsyncTask's background thread and returns no result.
 */
package com.dralera.fakelocation.fakegps.utils

import android.os.AsyncTask

class SimpleTask (
    private var action: () -> Unit = {}
): AsyncTask<Void, Void, Void>() {


    // Returns this so that setAction can be chained straight into execute().
    fun setAction(action: () -> Unit): SimpleTask {
        this.action = action
        return this
    }

    override fun doInBackground(vararg params: Void?): Void? {
        this.action.invoke()
        return null
    }
}
