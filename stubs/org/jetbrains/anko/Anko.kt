// Stand-in for the two Anko helpers the app uses (the library is not served). See the README.
package org.jetbrains.anko

import android.util.Log
import android.widget.ImageView
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val executor = Executors.newCachedThreadPool()

/** Runs task on a background thread; what it throws is logged, not rethrown. */
fun <T> T.doAsync(task: T.() -> Unit): Future<Unit> = executor.submit<Unit> {
    // The task gets T itself as receiver, unlike Anko, which passes an AnkoAsyncContext and takes
    // an exceptionHandler.
    try {
        task()
    } catch (e: Throwable) {
        Log.e("Anko", "doAsync failed", e)
    }
}

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("imageResource has no getter")
    set(value) = setImageResource(value)
