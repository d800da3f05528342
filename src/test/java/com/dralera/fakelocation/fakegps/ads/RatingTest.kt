/*
 * Tests the rating dialog. The SIM country decides whether it shows at start. Star taps followed
 * by the rate button either open the store page and record RateSuccess, or just close the dialog.
 * For an unlisted country there is no dialog at start, the second Go shows one, and later Go taps
 * after it is dismissed show no new dialog.
 */
package com.dralera.fakelocation.fakegps.ads

import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import com.dralera.fakelocation.fakegps.R
import com.dralera.fakelocation.fakegps.ads.dialog.DialogRate
import com.dralera.fakelocation.fakegps.ads.util.MyPreferenceHelperAds
import com.dralera.fakelocation.fakegps.click
import com.dralera.fakelocation.fakegps.devOptions
import com.dralera.fakelocation.fakegps.launchMain
import com.dralera.fakelocation.fakegps.moveTo
import com.dralera.fakelocation.fakegps.nextAsked
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RatingTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Set before launchMain so the country is in place when the app starts.
     */
    private fun simCountry(iso: String) =
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso(iso)

    private fun DialogRate.tap(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun listedCountryIsAskedAtStartAndHighStarsOpenTheStore() {
        simCountry("vn")
        val activity = launchMain()
        // Removes the subscription screen from the queue so the store intent is read next.
        activity.nextAsked()
        val dialog = ShadowDialog.getLatestDialog() as DialogRate
        dialog.tap(R.id.imgStar4)
        // Four stars counts as high, so rating opens the store.
        dialog.tap(R.id.btnRating)
        val store = activity.nextAsked()!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        // Unlike the drawer's rate item, this checks the market URI with the app's package.
        assertEquals("market://details?id=" + app.packageName, store.dataString)
        assertTrue(MyPreferenceHelperAds.getBooleanValue(MyPreferenceHelperAds.RateSuccess, app))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun lowStarsCloseWithoutTheStore() {
        simCountry("th")
        val activity = launchMain()
        activity.nextAsked()
        val dialog = ShadowDialog.getLatestDialog() as DialogRate
        dialog.tap(R.id.imgStar5)
        // The last tap sets the rating: five then two leaves two stars, which counts as low.
        dialog.tap(R.id.imgStar2)
        dialog.tap(R.id.btnRating)
        // Nothing was asked for, so a low rating opens no store.
        assertNull(activity.nextAsked())
        assertFalse(MyPreferenceHelperAds.getBooleanValue(MyPreferenceHelperAds.RateSuccess, app))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun unlistedCountryIsNotAskedButTheSecondGoAsksOnce() {
        simCountry("fr")
        devOptions(true)
        val activity = launchMain()
        // No dialog of any kind has appeared at start.
        assertNull(ShadowDialog.getLatestDialog())
        activity.moveTo(48.85, 2.35)
        activity.click(R.id.img_btn_go)
        // The first Go shows no dialog.
        assertNull(ShadowDialog.getLatestDialog())
        activity.click(R.id.img_btn_go)
        val dialog = ShadowDialog.getLatestDialog() as DialogRate
        dialog.dismiss()
        activity.click(R.id.img_btn_go)
        activity.click(R.id.img_btn_go)
        // The same instance is still the latest, so the two later Go taps made no new dialog: the
        // app asks only once.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }
}
