/*
 * Robolectric tests of the main screen's start and its drawer items. Each test launches
 * MainActivity through the shared helpers and usually removes the subscription screen from the
 * started-activity queue first with nextAsked. It then works a drawer item and checks the intent
 * or dialog that follows. The last test starts a real mock and checks two things: back only closes
 * an open drawer, and destroying the activity stops the service and resets its flags.
 */
package com.dralera.fakelocation.fakegps

import android.content.Intent
import android.provider.Settings
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.widget.TextView
import com.dralera.fakelocation.fakegps.ui.help.HelpFragment
import com.dralera.fakelocation.fakegps.ui.main.MainFragment
import com.dralera.fakelocation.fakegps.ads.screen.SubscriptActivity
import com.dralera.fakelocation.fakegps.ads.util.MyPreferenceHelperAds
import com.dralera.fakelocation.fakegps.service.FakeGPSMockLocationService
import com.dralera.fakelocation.fakegps.ui.dialog.DevOptionDialog
import com.dralera.fakelocation.fakegps.ui.dialog.RateDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * performIdentifierAction runs the item's action as a tap would, without opening the drawer.
     */
    private fun MainActivity.drawer(id: Int) =
        findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(id, 0)

    @Test
    fun startShowsMapAndAsksForSubscription() {
        val activity = launchMain()
        assertNotNull(activity.findViewById(R.id.img_btn_go))
        // Before any map move, the latitude reads "0.0".
        assertEquals("0.0", activity.text(R.id.txt_lat))
        // On a fresh start, PAY reads NO_PAYMENT.
        assertEquals("NO_PAYMENT", MyPreferenceHelperAds.getString(MyPreferenceHelperAds.PAY, activity))
        // The first screen asked for at start is the subscription screen.
        assertEquals(SubscriptActivity::class.java.name, activity.nextAsked()!!.component!!.className)
    }

    @Test
    fun subscriptionScreenOpensOnceAtStart() {
        // Setting checkReminder before launch, as the subscription screen does in onCreate, means
        // no screen is asked for at start.
        MyPreferenceHelperAds.putBooleanValue(MyPreferenceHelperAds.checkReminder, true, RuntimeEnvironment.getApplication())
        assertNull(launchMain().nextAsked())
    }

    @Test
    fun shareSendsTheStoreLink() {
        val activity = launchMain()
        // Removes the subscription screen so the next nextAsked returns the share intent.
        activity.nextAsked()
        activity.drawer(R.id.nav_share)
        val share = activity.nextAsked()!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertEquals("http://play.google.com/store/apps/details?id=com.dralera.fakelocation.fakegps",
            share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun settingsOpensDevelopmentSettingsOrAsksFirst() {
        // Developer options are switched between taps on the same activity, so the check is read
        // on each tap rather than once at start.
        devOptions(true)
        val activity = launchMain()
        activity.nextAsked()
        activity.drawer(R.id.nav_settings)
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, activity.nextAsked()!!.action)

        devOptions(false)
        activity.drawer(R.id.nav_settings)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is DevOptionDialog)
        // Yes in the dialog leads to system settings rather than development settings.
        dialog.findViewById<View>(R.id.btnYes).performClick()
        assertEquals(Settings.ACTION_SETTINGS, activity.nextAsked()!!.action)
    }

    @Test
    fun rateOpensTheStorePage() {
        val activity = launchMain()
        activity.nextAsked()
        activity.drawer(R.id.nav_rate)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is RateDialog)
        dialog.findViewById<View>(R.id.btnYes).performClick()
        val store = activity.nextAsked()!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The intent is pinned to the store app's package, and the dialog is closed after Yes.
        assertEquals("com.android.vending", store.`package`)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun helpOpensAndItsBackReturnsToTheMap() {
        val activity = launchMain()
        activity.drawer(R.id.nav_help)
        // Lets the fragment transaction commit before the container is read.
        idleUntil()
        val help = activity.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue(help is HelpFragment)
        assertTrue(help!!.view!!.findViewById<TextView>(R.id.txt_help).text.contains("mock location"))
        // The back image in HelpFragment must bring MainFragment back into the container.
        activity.click(R.id.imgBack)
        idleUntil()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is MainFragment)
    }

    @Test
    fun backClosesTheOpenDrawerFirstAndClosingStopsTheMock() {
        val controller = startMocking(48.85, 2.35)
        val activity = controller.get()
        assertTrue(FakeGPSMockLocationService.isServiceOnline(activity))
        activity.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
        // Robolectric draws no frames, so STATE_SETTLING shows that back began closing the drawer
        // instead of finishing the activity.
        assertEquals(DrawerLayout.STATE_SETTLING, activity.drawerStateAfter { activity.onBackPressed() })
        assertFalse(activity.isFinishing)

        // checkRate is set true here, so its false read after destroy shows that destroy resets
        // it, along with checkReminder.
        MyPreferenceHelperAds.putBooleanValue(MyPreferenceHelperAds.checkRate, true, activity)
        controller.pause().stop().destroy()
        assertFalse(FakeGPSMockLocationService.isServiceOnline(activity))
        assertFalse(MyPreferenceHelperAds.getBooleanValue(MyPreferenceHelperAds.checkReminder, activity))
        assertFalse(MyPreferenceHelperAds.getBooleanValue(MyPreferenceHelperAds.checkRate, activity))
    }
}
