// Stand-in for Firebase Remote Config: no server is reached, so fetch brings nothing new and every
// value comes from the defaults file given to setDefaults. See the README.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, String>()

    /** Reads a defaults file of entry elements, each with a key and a value. */
    fun setDefaults(resourceId: Int) {
        val parser = application().resources.getXml(resourceId)
        var tag: String? = null
        var key: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.END_TAG -> tag = null
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text.trim()
                    "value" -> key?.let { defaults[it] = parser.text.trim() }
                }
            }
        }
        parser.close()
    }

    /**
     * cacheExpirationSeconds is ignored and the task completes at once, unlike Firebase, which
     * requests the server unless its cached values are younger than that age.
     */
    fun fetch(cacheExpirationSeconds: Long): Task<Void> = Tasks.forResult(null)

    /** Nothing was fetched, so nothing new becomes active. */
    fun activate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = defaults[key] ?: ""

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance() = instance

        // Firebase finds the application itself; so does this stand-in.
        private fun application() = Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication").invoke(null) as Context
    }
}
