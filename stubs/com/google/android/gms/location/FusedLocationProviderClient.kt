// Stand-in for Google Play services' fused location provider: it hands on to the platform's
// LocationManager (GPS and network providers), so a position that the mock service sets comes
// back through it. See the README.
package com.google.android.gms.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object LocationServices {
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)
}

class LocationRequest {
    /**
     * These default to 0 and high accuracy here, while Play services' LocationRequest starts at a
     * one-hour interval and balanced-power priority.
     */
    var interval = 0L
    var fastestInterval = 0L
    var priority = PRIORITY_HIGH_ACCURACY

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100
    }
}

open class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult) {}
}

class LocationResult(val locations: List<Location>)

@SuppressLint("MissingPermission")
class FusedLocationProviderClient internal constructor(private val context: Context) {
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val listeners = HashMap<LocationCallback, LocationListener>()

    /** The newest last-known fix of the GPS and network providers; fails without permission. */
    val lastLocation: Task<Location>
        get() = try {
            Tasks.forResult(PROVIDERS.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time })
        } catch (e: SecurityException) {
            Tasks.forException(e)
        }

    /** Like the real client, refuses a missing request, and a caller without location permission. */
    fun requestLocationUpdates(request: LocationRequest?, callback: LocationCallback, looper: Looper?) {
        requireNotNull(request) { "LocationRequest must not be null" }
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            throw SecurityException("Location permission not granted")
        val listener = listeners.getOrPut(callback) {
            LocationListener { callback.onLocationResult(LocationResult(listOf(it))) }
        }
        PROVIDERS.filter { it in manager.allProviders }.forEach {
            // Only the interval is passed on; priority and fastestInterval are ignored, though the
            // real fused provider uses both.
            manager.requestLocationUpdates(it, request.interval, 0f, listener, looper)
        }
    }

    fun removeLocationUpdates(callback: LocationCallback) {
        listeners.remove(callback)?.let { manager.removeUpdates(it) }
    }

    private companion object {
        val PROVIDERS = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
    }
}
