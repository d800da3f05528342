/*
 * Mocks the device location. onStartCommand reads a MockTarget from the "bundle" extra, registers
 * GPS and network test providers on the first valid start, stores the target and restarts push.
 * push writes the target's location to both providers and reposts itself, so updates repeat until
 * the service is stopped. A later start only swaps the target and restarts the loop. The providers
 * are added once per service life and removed in onDestroy. The companion functions let callers
 * check without an instance whether the service runs and whether this app may mock.
 */
package com.dralera.fakelocation.fakegps.service

import android.app.ActivityManager
import android.app.AppOpsManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Criteria
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.provider.Settings
import android.support.v4.app.NotificationCompat

import com.dralera.fakelocation.fakegps.R
import com.dralera.fakelocation.fakegps.model.MockTarget

/**
 * Foreground service that sets the target position on the GPS and network test providers every
 * target.interval ms until it is stopped.
 */
class FakeGPSMockLocationService : Service() {
    /**
     * The main looper runs push on the same thread as onStartCommand and onDestroy, so target is
     * read and written on one thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var locationManager: LocationManager
    /**
     * Null until the first valid start. It also records whether the test providers were added,
     * which onStartCommand and onDestroy both check.
     */
    private var target: MockTarget? = null

    private val push = object : Runnable {
        override fun run() {
            // A local copy keeps the null check valid for the whole run; when target is null the
            // loop stops without reposting.
            val target = target ?: return
            for (provider in PROVIDERS) {
                val location = target.getLocation()
                location.provider = provider
                // Both timestamps are set to now on every push, because LocationManager rejects a
                // test location whose time or elapsed realtime is unset.
                location.time = System.currentTimeMillis()
                location.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                locationManager.setTestProviderLocation(provider, location)
            }
            // Self-reposting keeps the loop going until removeCallbacks; for example, an interval
            // of 1000 gives one update per second on each provider.
            handler.postDelayed(this, target.interval)
        }
    }

    /**
     * A started service only; binding returns null.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing intent or target returns before startForeground and before touching the
        // providers or the loop.
        val target = intent?.getParcelableExtra<MockTarget>("bundle") ?: return START_NOT_STICKY
        // Called on every valid start, so the notification always shows the latest target's
        // coordinates.
        startForeground(NOTIFICATION_ID, notification(target))
        // Checks the old target before it is overwritten, so the providers are added only on the
        // first valid start in this service's life.
        if (this.target == null) {
            for (provider in PROVIDERS) {
                // The flags are: no network, satellite or cell needed, no monetary cost, and
                // altitude, speed and bearing supported. The system throws SecurityException here
                // when this app is not the selected mock location app.
                locationManager.addTestProvider(provider, false, false, false, false, true, true, true,
                        Criteria.POWER_LOW, Criteria.ACCURACY_FINE)
                locationManager.setTestProviderEnabled(provider, true)
            }
        }
        this.target = target
        // Removing the pending post before running now means a new target never leaves two loops
        // posting side by side.
        handler.removeCallbacks(push)
        // The first update goes out at once, not after one interval.
        push.run()
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        handler.removeCallbacks(push)
        // target is non-null only when onStartCommand added the providers, so providers that were
        // never added are never removed.
        if (target != null) {
            PROVIDERS.forEach { locationManager.removeTestProvider(it) }
        }
        super.onDestroy()
    }

    private fun notification(target: MockTarget): android.app.Notification {
        // Notification channels exist from O onward; creating a channel that already exists with
        // the same values does nothing, so repeating this on every start is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
        }
        return NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_ads)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.mock_notification, target.latitude, target.longitude))
                .setOngoing(true)
                .build()
    }

    companion object {
        private const val NOTIFICATION_ID = 1
        private const val CHANNEL_ID = "mock_location"
        /**
         * Both providers receive the same position on every push.
         */
        private val PROVIDERS = arrayOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)

        // Asked of the system, so it is right even before onCreate has run
        @Suppress("DEPRECATION")
        fun isServiceOnline(context: Context): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Matches by class name against every running service returned; from O onward this
            // list holds only the caller's own services, which still includes this one.
            return manager.getRunningServices(Int.MAX_VALUE)
                    .any { it.service.className == FakeGPSMockLocationService::class.java.name }
        }

        // Whether this app is the selected mock location app
        @Suppress("DEPRECATION")
        fun isMockLocationEnabled(context: Context): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                // Only MODE_ALLOWED, given when the user selected this app, returns true; every
                // other mode returns false.
                ops.checkOpNoThrow(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(),
                        context.packageName) == AppOpsManager.MODE_ALLOWED
            } else {
                // Before M this is one device-wide switch for all apps; a null or "0" value gives
                // false.
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ALLOW_MOCK_LOCATION) == "1"
            }
        }
    }
}
