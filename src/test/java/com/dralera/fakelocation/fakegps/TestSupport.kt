package com.dralera.fakelocation.fakegps

import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import java.util.Locale
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask

/** Runs what the main looper holds, AsyncTasks included, until cond holds or 5 s pass. */
fun idleUntil(cond: () -> Boolean = { true }) {
    ShadowPausedAsyncTask.overrideExecutor { it.run() }
    val end = System.currentTimeMillis() + 5000
    do {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        Thread.sleep(20)
    } while (System.currentTimeMillis() < end)
    assertTrue("condition not met in time", cond())
}

fun launchMain(intent: Intent? = null): MainActivity {
    ShadowPausedAsyncTask.overrideExecutor { it.run() }
    val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    idleUntil()
    return activity
}

/** The device's geocoder: it answers from [places] in a fresh ArrayList, as the platform does. */
@Implements(Geocoder::class)
class FakeGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        ArrayList(places.take(maxResults))

    @Implementation
    fun getFromLocationName(name: String, maxResults: Int): List<Address> =
        ArrayList(places.filter { it.featureName == name }.take(maxResults))

    companion object {
        val places = ArrayList<Address>()

        fun place(name: String, line: String, lat: Double, lng: Double) = Address(Locale.US).apply {
            featureName = name
            adminArea = name
            setAddressLine(0, line)
            latitude = lat
            longitude = lng
        }

        @Resetter
        @JvmStatic
        fun reset() = places.clear()
    }
}
