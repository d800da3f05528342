/*
 * Shared Robolectric helpers and shadows. They start MainActivity with AsyncTasks run inline,
 * drain the main looper until a condition holds, drive the map, read the history database and find
 * the next started screen. They also answer permission requests. RunningServices reports the mock
 * service as running while its starts outnumber its stops, and FakeGeocoder answers from a static
 * list. Everything that waits goes through idleUntil, so a stuck condition fails after about 5 s
 * instead of hanging.
 */
package com.dralera.fakelocation.fakegps

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.widget.TextView
import com.dralera.fakelocation.fakegps.service.FakeGPSMockLocationService
import com.dralera.fakelocation.fakegps.ui.history.database.LocationDatabase
import com.dralera.fakelocation.fakegps.ui.history.database.LocationModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowActivityManager
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import java.util.Locale
import java.util.WeakHashMap
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask

/** Runs what the main looper holds, AsyncTasks included, until cond holds or 5 s pass. */
fun idleUntil(cond: () -> Boolean = { true }) {
    // AsyncTask bodies run on the calling thread, so idling the looper also finishes their
    // background work.
    ShadowPausedAsyncTask.overrideExecutor { it.run() }
    val end = System.currentTimeMillis() + 5000
    do {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        // The pause lets real threads, such as database work, progress between idles; 5 s allows
        // about 250 rounds.
        Thread.sleep(20)
    } while (System.currentTimeMillis() < end)
    // One last check after the deadline, failing with this message if the condition is still
    // false.
    assertTrue("condition not met in time", cond())
}

/** A test that turns developer options on or off. */
fun devOptions(on: Boolean) = Settings.Global.putInt(RuntimeEnvironment.getApplication().contentResolver,
    Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, if (on) 1 else 0)

fun Activity.click(id: Int) = findViewById<View>(id).performClick()

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

fun MainActivity.map(): GoogleMap {
    var map: GoogleMap? = null
    (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
    // getMapAsync answers through the main looper, so the looper is drained until the callback has
    // run.
    idleUntil { map != null }
    return map!!
}

/** Pans the map as a user would, then lets the geocoding finish. */
fun MainActivity.moveTo(lat: Double, lng: Double) {
    // moveCamera jumps without animation; the following idle lets camera listeners and geocoding
    // run.
    map().moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), 15f))
    idleUntil()
}

/** Robolectric draws no frames, so a drawer only starts to slide: the state that action leaves it in. */
fun MainActivity.drawerStateAfter(action: () -> Unit): Int {
    // Starts at IDLE, so an action that changes nothing returns IDLE; when the state changes
    // several times, the last one wins.
    var state = DrawerLayout.STATE_IDLE
    findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
        override fun onDrawerStateChanged(newState: Int) {
            state = newState
        }
    })
    action()
    return state
}

/** Waits until the saved history holds count rows, and returns them. */
fun savedPlaces(count: Int): List<LocationModel> {
    var rows: List<LocationModel> = emptyList()
    LocationDatabase.getInstance(RuntimeEnvironment.getApplication()).locationDao()
        .getHistoryLocations().observeForever { rows = it ?: emptyList() }
    // rows starts empty, so savedPlaces(0) passes on the first check, even before the database
    // answers.
    idleUntil { rows.size == count }
    return rows
}

/** The database outlives a test, so each test that counts rows starts from an empty one. */
fun clearHistory() {
    // Runs off the main thread because Room refuses main-thread queries by default; join waits
    // until the delete is done.
    val thread = Thread { LocationDatabase.getInstance(RuntimeEnvironment.getApplication()).locationDao().deleteAll() }
    thread.start()
    thread.join()
}

/** The next screen the app asked for, past the system's permission dialogs. */
fun Activity.nextAsked(): Intent? = generateSequence { shadowOf(this).nextStartedActivity }
    .firstOrNull { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }

/** Answers the pending permission request as the system's dialog does. */
fun Activity.answerPermissionRequest(result: Int) {
    val request = shadowOf(this).lastRequestedPermission
    // Activity sets this field while a request is pending and turns new requests away while it is
    // set; the system's dialog clears it, so this clears it too.
    ReflectionHelpers.setField(this, "mHasCurrentPermissionsRequest", false)
    onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
}

fun startMain(intent: Intent? = null): ActivityController<MainActivity> {
    ShadowPausedAsyncTask.overrideExecutor { it.run() }
    // setup runs the activity through create, start, resume and visible.
    val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    idleUntil()
    return controller
}

fun launchMain(intent: Intent? = null): MainActivity = startMain(intent).get()

/** Starts the app with developer options on, pans to (lat, lng) and presses Go. */
fun startMocking(lat: Double, lng: Double): ActivityController<MainActivity> {
    devOptions(true)
    val controller = startMain()
    controller.get().moveTo(lat, lng)
    // Returns the controller so the caller can drive the lifecycle, for example to destroy.
    controller.get().click(R.id.img_btn_go)
    return controller
}

/** The system's view of running services: the mock service runs from its start to its stop. */
@Implements(ActivityManager::class)
class RunningServices : ShadowActivityManager() {
    @Implementation
    override fun getRunningServices(maxNum: Int): List<ActivityManager.RunningServiceInfo> {
        val application = RuntimeEnvironment.getApplication()
        val app = shadowOf(application)
        // Drains the stopped-service queue, counting each stop per application; the weak map lets
        // a later test's new application start from 0.
        while (app.nextStoppedService != null) stopped[application] = (stopped[application] ?: 0) + 1
        // Every start counts; for example, two starts and one stop report the service as running,
        // while two starts and two stops report nothing.
        if (app.allStartedServices.size <= (stopped[application] ?: 0)) return emptyList()
        val info = ActivityManager.RunningServiceInfo()
        // Only the mock service is ever reported.
        info.service = ComponentName(RuntimeEnvironment.getApplication(), FakeGPSMockLocationService::class.java)
        return listOf(info)
    }

    private companion object {
        val stopped = WeakHashMap<Application, Int>()
    }
}

/** The device's geocoder: it answers from [places] (which tests fill) in a fresh ArrayList, as the platform does. */
@Implements(Geocoder::class)
class FakeGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        ArrayList(places.take(maxResults))

    @Implementation
    fun getFromLocationName(name: String, maxResults: Int): List<Address> =
        ArrayList(places.filter { it.featureName == name }.take(maxResults))

    companion object {
        // Static, so it lasts across tests until a test changes it.
        val places = ArrayList<Address>()

        fun place(name: String, line: String, lat: Double, lng: Double) = Address(Locale.US).apply {
            featureName = name
            // adminArea repeats the name.
            adminArea = name
            setAddressLine(0, line)
            latitude = lat
            longitude = lng
        }
    }
}
