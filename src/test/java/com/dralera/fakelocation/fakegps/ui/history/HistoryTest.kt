/*
 * Drives the history screen of MainActivity under Robolectric. Each test sets which SKUs the
 * billing helper reports as owned, fills the location database off the main thread, and opens
 * history from the navigation menu. It then checks three things: the subscription redirect, the
 * newest-first list and row click back to the map, and clearing. Ownership sits in IabHelper's
 * static set, so tearDown empties it after every test and a trial or paid SKU never reaches the
 * next one.
 */
package com.dralera.fakelocation.fakegps.ui.history

import android.support.design.widget.NavigationView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dralera.fakelocation.fakegps.MainActivity
import com.dralera.fakelocation.fakegps.R
import com.dralera.fakelocation.fakegps.ads.screen.SubscriptActivity
import com.dralera.fakelocation.fakegps.ads.util.IabHelper
import com.dralera.fakelocation.fakegps.clearHistory
import com.dralera.fakelocation.fakegps.click
import com.dralera.fakelocation.fakegps.idleUntil
import com.dralera.fakelocation.fakegps.launchMain
import com.dralera.fakelocation.fakegps.map
import com.dralera.fakelocation.fakegps.nextAsked
import com.dralera.fakelocation.fakegps.savedPlaces
import com.dralera.fakelocation.fakegps.startMain
import com.dralera.fakelocation.fakegps.ui.dialog.DeleteDialog
import com.dralera.fakelocation.fakegps.ui.history.database.LocationDatabase
import com.dralera.fakelocation.fakegps.ui.history.database.LocationModel
import com.dralera.fakelocation.fakegps.ui.main.MainFragment
import com.google.android.gms.maps.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    @After
    fun tearDown() = IabHelper.setOwnedForTests()

    private fun MainActivity.openHistory() {
        // Runs the nav_history item's action straight through the menu, as a tap would, without
        // opening the drawer first.
        findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.nav_history, 0)
        idleUntil()
    }

    private fun save(vararg places: LocationModel) {
        val dao = LocationDatabase.getInstance(RuntimeEnvironment.getApplication()).locationDao()
        // Each insert gets its own thread and is joined before the next one starts, so the places
        // are stored in argument order and all are present before the test continues.
        places.forEach { place -> Thread { dao.insertLocation(place) }.apply { start() }.join() }
    }

    @Test
    fun unpaidUserGetsTheSubscriptionScreen() {
        val activity = launchMain()
        // The first nextAsked() result is discarded, so the one read after opening history is the
        // one the assertion checks.
        activity.nextAsked()
        activity.openHistory()
        assertEquals(SubscriptActivity::class.java.name, activity.nextAsked()!!.component!!.className)
        // With nothing owned, history never replaces the map: the container still holds
        // MainFragment.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is MainFragment)
    }

    @Test
    fun trialUserSeesPlacesNewestFirstAndReturnsToOne() {
        // Owning only the trial SKU is enough to get into history.
        IabHelper.setOwnedForTests("fakegps.subscription.trial")
        clearHistory()
        // Paris is saved before Tokyo, so Tokyo showing at position 0 below proves the list puts
        // the newest place first.
        save(LocationModel("Paris", "France", 48.85, 2.35), LocationModel("Tokyo", "Japan", 35.68, 139.69))
        val activity = launchMain()
        activity.openHistory()
        val list = activity.findViewById<RecyclerView>(R.id.rcvLocation)
        idleUntil { list.childCount == 2 }
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Tokyo", first.findViewById<TextView>(R.id.txtLocation).text.toString())
        assertEquals("Japan", first.findViewById<TextView>(R.id.txtCountry).text.toString())
        // The VIP button stays gone for a user who owns the trial.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnVip).visibility)

        // Tapping a row returns to MainFragment with the camera on that row's coordinates, 35.68
        // and 139.69 for Tokyo; LatLng equality means they must match exactly.
        first.performClick()
        idleUntil()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is MainFragment)
        assertEquals(LatLng(35.68, 139.69), activity.map().cameraPosition.target)
    }

    @Test
    fun aRowPickedAfterTheScreenWasRecreatedMovesTheRestoredMap() {
        IabHelper.setOwnedForTests("fakegps.subscription.trial")
        clearHistory()
        save(LocationModel("Tokyo", "Japan", 35.68, 139.69))
        val controller = startMain()
        controller.get().openHistory()
        // Recreating while history is open means the row is picked on the restored screen, whose
        // map must still be moved.
        controller.recreate()
        // get() is called again because recreate replaces the activity instance, and the old one
        // no longer holds the views.
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.rcvLocation)
        idleUntil { list.childCount == 1 }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil()
        assertEquals(LatLng(35.68, 139.69), activity.map().cameraPosition.target)
    }

    @Test
    fun clearAllAsksThenSaysThereIsNothingLeft() {
        IabHelper.setOwnedForTests("fakegps.subscription.paid")
        clearHistory()
        save(LocationModel("Paris", "France", 48.85, 2.35))
        val activity = launchMain()
        activity.openHistory()
        // Waiting for txt_no_data to be GONE makes sure the saved place is listed before clear is
        // pressed.
        idleUntil { activity.findViewById<View>(R.id.txt_no_data).visibility == View.GONE }
        activity.click(R.id.imgClearHistory)
        val dialog = ShadowDialog.getLatestDialog() as DeleteDialog
        // Confirming in the DeleteDialog clears the database; savedPlaces(0) runs before the
        // empty-state wait.
        dialog.findViewById<View>(R.id.btnYes).performClick()
        savedPlaces(0)
        idleUntil { activity.findViewById<View>(R.id.txt_no_data).visibility == View.VISIBLE }
        // With nothing left, a second clear gets the toast checked below.
        activity.click(R.id.imgClearHistory)
        assertEquals("No data to clear.", ShadowToast.getTextOfLatestToast())
        activity.click(R.id.imgBack)
        idleUntil()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is MainFragment)
    }
}
