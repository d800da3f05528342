/*
 * Helpers for the setup checks and settings screens: two read system state, three open settings
 * screens, and one fades a view in.
 */
package com.dralera.fakelocation.testingtokyo.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.animation.AnimationUtils

import com.dralera.fakelocation.fakegps.service.FakeGPSMockLocationService

object Utils {

    // Developer options are on
    fun isDevMode(context: Context): Boolean {
        // Defaults to 0 when the setting is missing, so a missing setting counts as off.
        return Settings.Global.getInt(context.contentResolver,
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0
    }

    // This app is the selected mock location app
    fun isMockLocationEnabled(context: Context): Boolean {
        // Delegates to the service's check, so both places always agree.
        return FakeGPSMockLocationService.isMockLocationEnabled(context)
    }

    // Developer options, where the mock location app is chosen
    fun openDevOption(context: Context) {
        // These intents set no FLAG_ACTIVITY_NEW_TASK, so the context should be an Activity; from
        // other contexts startActivity can throw.
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS))
    }

    // System settings, where developer options are turned on
    fun openSystemSetting(context: Context) {
        context.startActivity(Intent(Settings.ACTION_SETTINGS))
    }

    // This app's details, for a permission denied for good
    fun openScreenPermission(context: Context) {
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.packageName, null)))
    }

    fun animateDialog(layout: View) {
        // Uses the platform's fade_in, so no app animation resource is needed.
        layout.startAnimation(AnimationUtils.loadAnimation(layout.context, android.R.anim.fade_in))
    }
}
