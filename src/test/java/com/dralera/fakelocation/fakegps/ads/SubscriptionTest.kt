/*
 * Tests the subscription screen and the reminder broadcast in Robolectric, where no purchase can
 * complete. Building the screen sets checkReminder, and PAY reads NO_PAYMENT. PAY is cleared to
 * null before each purchase attempt, so the final NO_PAYMENT cannot be the earlier value left
 * over. The broadcast test checks that each reminder leaves exactly one notification and that,
 * over many sends, every listed text appears.
 */
package com.dralera.fakelocation.fakegps.ads

import android.app.NotificationManager
import android.content.Intent
import android.view.View
import com.dralera.fakelocation.fakegps.R
import com.dralera.fakelocation.fakegps.ads.dialog.DialogWarning
import com.dralera.fakelocation.fakegps.ads.screen.SubscriptActivity
import com.dralera.fakelocation.fakegps.ads.util.MyPreferenceHelperAds
import com.dralera.fakelocation.fakegps.click
import com.dralera.fakelocation.fakegps.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun pay() = MyPreferenceHelperAds.getString(MyPreferenceHelperAds.PAY, app)

    @Test
    fun failedTrialPurchaseLeavesTheUserUnpaid() {
        // setup runs onCreate, which sets checkReminder and builds the billing helper.
        val activity = Robolectric.buildActivity(SubscriptActivity::class.java).setup().get()
        idleUntil()
        assertTrue(MyPreferenceHelperAds.getBooleanValue(MyPreferenceHelperAds.checkReminder, app))
        assertEquals("NO_PAYMENT", pay())
        MyPreferenceHelperAds.setString(app, MyPreferenceHelperAds.PAY, null)
        activity.click(R.id.btnTrial)
        idleUntil()
        assertEquals("NO_PAYMENT", pay())
    }

    @Test
    fun leavingAsksToStartTheTrialOrClose() {
        val activity = Robolectric.buildActivity(SubscriptActivity::class.java).setup().get()
        idleUntil()
        activity.click(R.id.imgClose)
        val warning = ShadowDialog.getLatestDialog() as DialogWarning
        MyPreferenceHelperAds.setString(app, MyPreferenceHelperAds.PAY, null)
        // Continue is the trial answer: a purchase is attempted and the screen stays open.
        warning.findViewById<View>(R.id.btnContinue).performClick()
        idleUntil()
        assertEquals("NO_PAYMENT", pay())
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        (ShadowDialog.getLatestDialog() as DialogWarning).findViewById<View>(R.id.btnClose).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun reminderBroadcastPostsOneOfItsTexts() {
        val texts = listOf(R.string.reminder_1, R.string.reminder_2).map { app.getString(it) }
        val seen = HashSet<String>()
        // With 40 sends, both texts get a chance to appear if the choice varies between sends.
        repeat(40) {
            app.sendBroadcast(Intent(app, AlarmRelaxReceiver::class.java).putExtra("count", 2).putExtra("type", "relax"))
            idleUntil()
            // single() requires exactly one notification after each send, so every send replaces
            // the previous one rather than adding another.
            val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
            seen += posted.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString()
        }
        assertEquals(texts.toSet(), seen)
    }
}
