/*
 * At process start, hands the Firebase Remote Config instance to FbConfigs so MainActivity can
 * read SKU keys from it, loads in-app defaults from default_config, and fetches server values with
 * a one-hour cache. Fetched values are activated only on success, so until then reads return
 * defaults or values activated earlier.
 */
package com.dralera.fakelocation.fakegps

import android.app.Application

import com.dralera.fakelocation.fakegps.ads.util.FbConfigs
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class MyApp : Application() {
    override fun onCreate() {
        super.onCreate()
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        FbConfigs.getInstance().config = mFirebaseRemoteConfig
        mFirebaseRemoteConfig.setDefaults(R.xml.default_config)
        var cacheExpiration: Long = 3600 // 1 hour in seconds.
        mFirebaseRemoteConfig.fetch(cacheExpiration)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // After config data is successfully fetched, it must be activated before newly fetched
                    // values are returned.
                    FbConfigs.getInstance().config.activate()
                }
            }
    }
}
