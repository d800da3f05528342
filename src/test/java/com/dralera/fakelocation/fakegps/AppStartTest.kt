package com.dralera.fakelocation.fakegps

import android.os.Looper
import android.widget.TextView
import com.dralera.fakelocation.fakegps.ads.screen.SubscriptActivity
import com.dralera.fakelocation.fakegps.ads.util.MyPreferenceHelperAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startShowsMapAndAsksForSubscription() {
        val activity = launchMain()
        assertNotNull(activity.findViewById(R.id.img_btn_go))
        assertEquals("0.0", activity.findViewById<TextView>(R.id.txt_lat).text.toString())
        assertEquals("NO_PAYMENT", MyPreferenceHelperAds.getString(MyPreferenceHelperAds.PAY, activity))
        assertEquals(SubscriptActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
