/*
 * App-wide wrapper over the default SharedPreferences. newInstance creates one instance on its
 * first call and returns that same instance afterwards, whatever context is passed. Writes use
 * apply, so later reads see them at once while the disk write happens in the background. Getters
 * return the stored value or the given default, and return null only when no preferences object is
 * held.
 */
package com.lanletor.filerecovery.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class PrefUtils private constructor(context: Context) {

    companion object {
        private var instance: PrefUtils? = null
        fun newInstance(context: Context): PrefUtils {
            if (instance == null) {
                // Taking the application context keeps the singleton from holding on to an
                // Activity.
                instance =
                    PrefUtils(context.applicationContext)
            }
            return instance ?: throw NullPointerException()
        }
    }

    private var pref: SharedPreferences? = null

    init {
        pref = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
    }

    /**
     * Same text as Constants.NEVER_ASK_AGIN, but exposed as an instance property.
     */
    val NEVER_ASK_AGIN = "NEVER_ASK_AGAIN"

    fun putBoolean(key: String, value: Boolean) {
        if (pref != null) {
            val editor = pref?.edit()
            editor?.putBoolean(key, value)
            editor?.apply()
        }
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean? {
        return if (pref != null) pref?.getBoolean(key, defaultValue) else null
    }

    fun putString(key: String, value: String) {
        if (pref != null) {
            val editor = pref?.edit()
            editor?.putString(key, value)
            editor?.apply()
        }
    }

    fun getString(key: String, defaultValue: String): String? {
        return if (pref != null) pref?.getString(key, defaultValue) else null
    }

    fun putInt(key: String, value: Int) {
        if (pref != null) {
            val editor = pref?.edit()
            editor?.putInt(key, value)
            editor?.apply()
        }
    }

    fun getInt(key: String, defaultValue: Int): Int? {
        return if (pref != null) pref?.getInt(key, defaultValue) else null
    }
}
