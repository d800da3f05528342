/*
 * Exercises MainActivity's map screen under Robolectric. It covers geocoded labels at camera idle,
 * the go button starting and stopping FakeGPSMockLocationService, the developer-option and
 * mock-permission dialogs, and the my-location permission paths. It also covers place search, the
 * map-type panel and the drawer. FakeGeocoder's shared places list is reset before each test so
 * that it holds only the Paris entry. Camera checks compare the map's target LatLng exactly, with
 * no tolerance.
 */
package com.dralera.fakelocation.fakegps.ui.main

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Process
import android.provider.Settings
import android.support.design.card.MaterialCardView
import android.support.v4.content.ContextCompat
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.dralera.fakelocation.fakegps.FakeGeocoder
import com.dralera.fakelocation.fakegps.MainActivity
import com.dralera.fakelocation.fakegps.R
import com.dralera.fakelocation.fakegps.answerPermissionRequest
import com.dralera.fakelocation.fakegps.ads.screen.SubscriptActivity
import com.dralera.fakelocation.fakegps.click
import com.dralera.fakelocation.fakegps.clearHistory
import com.dralera.fakelocation.fakegps.devOptions
import com.dralera.fakelocation.fakegps.drawerStateAfter
import com.dralera.fakelocation.fakegps.idleUntil
import com.dralera.fakelocation.fakegps.launchMain
import com.dralera.fakelocation.fakegps.map
import com.dralera.fakelocation.fakegps.model.MockTarget
import com.dralera.fakelocation.fakegps.moveTo
import com.dralera.fakelocation.fakegps.nextAsked
import com.dralera.fakelocation.fakegps.savedPlaces
import com.dralera.fakelocation.fakegps.startMocking
import com.dralera.fakelocation.fakegps.service.FakeGPSMockLocationService
import com.dralera.fakelocation.fakegps.text
import com.dralera.fakelocation.fakegps.ui.dialog.CustomDialog
import com.dralera.fakelocation.fakegps.ui.dialog.MockLocationDialog
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.oneclickaway.opensource.placeautocomplete.ui.SearchPlaceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MapScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val paris = FakeGeocoder.place("Paris", "1 Rue de Rivoli", 48.85, 2.35)

    @Before
    fun setUp() {
        // The list outlives a single test and cameraIdleShowsTheGeocodedCentre empties it, so it
        // is cleared and refilled before every test.
        FakeGeocoder.places.clear()
        FakeGeocoder.places += paris
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private fun MainActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun MainActivity.assertCameraAt(lat: Double, lng: Double) =
        assertEquals(LatLng(lat, lng), map().cameraPosition.target)

    @Test
    fun cameraIdleShowsTheGeocodedCentre() {
        val activity = launchMain()
        activity.moveTo(48.85, 2.35)
        assertEquals("Paris", activity.text(R.id.txt_location))
        assertEquals("1 Rue de Rivoli", activity.text(R.id.txt_address))
        // The coordinates are shown as the Double's own text: 48.85 gives "48.85" and 10.5 gives
        // "10.5", with no fixed number of decimals.
        assertEquals("48.85", activity.text(R.id.txt_lat))
        assertEquals("2.35", activity.text(R.id.txt_lng))

        // With no place left to match, the name stays "Loading..." while latitude and longitude
        // still update, so the coordinates never wait on the lookup.
        FakeGeocoder.places.clear()
        activity.moveTo(10.5, 20.25)
        assertEquals("Loading...", activity.text(R.id.txt_location))
        assertEquals("10.5", activity.text(R.id.txt_lat))
        assertEquals("20.25", activity.text(R.id.txt_lng))
    }

    @Test
    fun goStartsTheMockServiceAtTheCentreAndSavesIt() {
        // Starting from an empty history makes savedPlaces(1) below count only this go press.
        clearHistory()
        val activity = startMocking(48.85, 2.35).get()
        val started = shadowOf(app).nextStartedService
        assertEquals(FakeGPSMockLocationService::class.java.name, started.component!!.className)
        // The target travels as the "bundle" parcelable extra, the same key MockServiceTest uses
        // to start the service.
        val target = started.getParcelableExtra<MockTarget>("bundle")!!
        assertEquals(48.85, target.latitude, 0.0)
        assertEquals(2.35, target.longitude, 0.0)
        // While mocking, the red info panel and the map overlay are shown, labelled with the
        // geocoded name.
        assertTrue(activity.visible(R.id.ll_info_red))
        assertTrue(activity.visible(R.id.mapOverlayLayout))
        assertEquals("Paris", activity.text(R.id.txt_location_red))
        // single() fails unless exactly one place was stored.
        val saved = savedPlaces(1).single()
        assertEquals("Paris", saved.location)
        assertEquals(48.85, saved.latitude, 0.0)
        // the first counted press of an unpaid user opens the subscription screen
        val asked = generateSequence { activity.nextAsked() }.toList()
        assertEquals(2, asked.count { it.component?.className == SubscriptActivity::class.java.name })
    }

    @Test
    fun goWithoutDeveloperOptionsOrMockPermissionShowsTheDialogs() {
        val activity = launchMain()
        // Developer options start off in a fresh test, so go stops at CustomDialog.
        activity.click(R.id.img_btn_go)
        assertTrue(ShadowDialog.getLatestDialog() is CustomDialog)

        // Developer options are turned on but the mock-location op is refused for this app, so the
        // next press gets past the first check and fails the second.
        devOptions(true)
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        activity.click(R.id.img_btn_go)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is MockLocationDialog)
        dialog.findViewById<View>(R.id.btnYes).performClick()
        // Accepting opens the development settings, and neither press has started the service.
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(app).nextStartedActivity.action)
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun fakeSpotButtonReturnsToTheMockAndGoAgainStops() {
        val activity = startMocking(48.85, 2.35).get()
        assertTrue(FakeGPSMockLocationService.isServiceOnline(app))
        // The camera is moved away first, so the fake-spot button must bring it back to the mock's
        // 48.85, 2.35.
        activity.moveTo(10.0, 20.0)
        activity.click(R.id.img_btn_stop_location)
        activity.assertCameraAt(48.85, 2.35)

        // Go while mocking stops the service and hides both the red panel and the fake-spot
        // button.
        activity.click(R.id.img_btn_go)
        assertFalse(FakeGPSMockLocationService.isServiceOnline(app))
        assertFalse(activity.visible(R.id.ll_info_red))
        assertFalse(activity.visible(R.id.img_btn_stop_location))
    }

    @Test
    fun resumeStopsTheMockWhenDeveloperOptionsWereTurnedOff() {
        val controller = startMocking(48.85, 2.35)
        val activity = controller.get()
        controller.pause()
        // Developer options are switched off while paused, so only the check made on resume can
        // notice and stop the mock.
        devOptions(false)
        controller.resume()
        idleUntil()
        assertFalse(FakeGPSMockLocationService.isServiceOnline(app))
        assertFalse(activity.visible(R.id.ll_info_red))
    }

    @Test
    fun myLocationMovesToTheLastFixOrTakesTheDenialPath() {
        val activity = launchMain()
        // Answering the map's request first leaves the button's request as the last requested
        // permission, which is the one checked below.
        activity.answerPermissionRequest(PackageManager.PERMISSION_DENIED) // the map's own request
        activity.nextAsked()
        activity.click(R.id.img_btn_current_location)
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
            shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        activity.answerPermissionRequest(PackageManager.PERMISSION_DENIED)
        assertEquals("You need agree this permission to using it !", ShadowToast.getTextOfLatestToast())
        // After the first denial only the toast appears and no screen is opened.
        assertNull(activity.nextAsked())
        // denied again once the system no longer asks: the app's settings screen
        activity.click(R.id.img_btn_current_location)
        activity.answerPermissionRequest(PackageManager.PERMISSION_DENIED)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, activity.nextAsked()!!.action)

        // The last-fix path needs the permission granted, location providers allowed in secure
        // settings, and a GPS fix in the LocationManager shadow; the fused client reads that fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "network,gps")
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 35.68; longitude = 139.69 }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        activity.click(R.id.img_btn_current_location)
        idleUntil()
        activity.assertCameraAt(35.68, 139.69)
    }

    @Test
    fun startWithPermissionAlreadyGrantedMovesToTheLastFix() {
        // The permission and the fix are in place before launch, so the camera reaches 35.68,
        // 139.69 during startup without any tap.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 35.68; longitude = 139.69 }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        launchMain().assertCameraAt(35.68, 139.69)
    }

    @Test
    fun searchResultMovesTheCameraAndFillsTheBox() {
        val activity = launchMain()
        activity.click(R.id.edit_search)
        // The search box does not take text itself; tapping it starts SearchPlaceActivity for a
        // result.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SearchPlaceActivity::class.java.name, request.intent.component!!.className)

        // SearchPlaceActivity runs with the same intent, and its first content child must be the
        // EditText, or the cast fails.
        val search = Robolectric.buildActivity(SearchPlaceActivity::class.java, request.intent).setup().get()
        val field = search.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as EditText
        assertEquals("Enter Source Location", field.hint)
        field.setText("Paris")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)

        // The search's result intent is handed back to the map screen as its activity result.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(search).resultIntent)
        idleUntil()
        activity.assertCameraAt(48.85, 2.35)
        assertEquals("Paris", activity.text(R.id.edit_search))
        // A filled search box shows img_clear, and tapping it empties the box.
        assertTrue(activity.visible(R.id.img_clear))
        activity.click(R.id.img_clear)
        assertEquals("", activity.text(R.id.edit_search))
    }

    @Test
    fun mapTypePanelSwitchesNormalAndHybrid() {
        val activity = launchMain()
        activity.click(R.id.img_set_type)
        assertTrue(activity.visible(R.id.layout_map_type))
        val blue = ContextCompat.getColor(app, R.color.colorBlue5)
        // The satellite button maps to MAP_TYPE_HYBRID, and the chosen card's stroke becomes
        // colorBlue5.
        activity.click(R.id.img_statellite_type)
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, activity.map().mapType)
        assertEquals(blue, activity.findViewById<MaterialCardView>(R.id.card_satellite).strokeColor)
        activity.click(R.id.img_normal_type)
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, activity.map().mapType)
        assertEquals(blue, activity.findViewById<MaterialCardView>(R.id.card_default).strokeColor)
        activity.click(R.id.img_cancel_map_type)
        assertFalse(activity.visible(R.id.layout_map_type))
    }

    @Test
    fun menuOpensTheDrawerAndVipTheSubscription() {
        val activity = launchMain()
        activity.nextAsked()
        // STATE_SETTLING right after the click means the drawer has begun to open, not that it is
        // fully open.
        assertEquals(DrawerLayout.STATE_SETTLING, activity.drawerStateAfter { activity.click(R.id.img_menu) })
        activity.click(R.id.ic_vip)
        // The VIP icon asks for SubscriptActivity; nextAsked() was drained once after launch so
        // that this is the intent read.
        assertEquals(SubscriptActivity::class.java.name, activity.nextAsked()!!.component!!.className)
    }
}
