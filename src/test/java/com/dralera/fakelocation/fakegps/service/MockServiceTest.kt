/*
 * Checks FakeGPSMockLocationService under Robolectric. Once started with a MockTarget, the service
 * must put the same fix on the GPS and network providers, where the fused location client also
 * reads it. It must set a fresh fix after the main looper advances 1000 ms, and on destroy it must
 * remove its test providers and clear their fixes. TestProvidersLocationManager, installed through
 * @Config, makes these checks possible: it records added test provider names in a companion set
 * shared by every instance, and it stores test-provider fixes as the shadow's last-known
 * locations. A second test ties isMockLocationEnabled to the mock-location app op.
 */
package com.dralera.fakelocation.fakegps.service

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Process
import com.dralera.fakelocation.fakegps.model.MockTarget
import com.google.android.gms.location.LocationServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLocationManager
import org.robolectric.shadows.ShadowLooper

/** The device's test providers, which Robolectric's LocationManager does not keep. */
@Implements(LocationManager::class)
class TestProvidersLocationManager : ShadowLocationManager() {
    /**
     * Every capability flag, power and accuracy is ignored and only the name is kept; adding the
     * same name twice still leaves one entry.
     */
    @Implementation
    fun addTestProvider(provider: String, network: Boolean, satellite: Boolean, cell: Boolean, cost: Boolean,
                        altitude: Boolean, speed: Boolean, bearing: Boolean, power: Int, accuracy: Int) {
        testProviders += provider
    }

    /**
     * Turns the shadow's ordinary enabled state on or off, so a test provider is enabled or
     * disabled like any other provider.
     */
    @Implementation
    fun setTestProviderEnabled(provider: String, enabled: Boolean) = setProviderEnabled(provider, enabled)

    @Implementation
    fun setTestProviderLocation(provider: String, location: Location) {
        // require throws IllegalArgumentException for a provider that was never added or a fix
        // that fails Location.isComplete, so the service's call fails instead of being silently
        // accepted.
        require(provider in testProviders)
        require(location.isComplete)
        // The fix becomes the provider's last-known location, which is what the assertions and the
        // fused location client read.
        setLastKnownLocation(provider, location)
    }

    @Implementation
    fun removeTestProvider(provider: String) {
        // Removal forgets the name and nulls the fix, which is what lets the test expect null for
        // GPS after destroy.
        testProviders -= provider
        setLastKnownLocation(provider, null)
    }

    companion object {
        /**
         * A companion set, so it is shared across shadow instances and across tests in the same
         * JVM; nothing here clears it except removeTestProvider.
         */
        val testProviders = HashSet<String>()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TestProvidersLocationManager::class])
class MockServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Test
    fun startedServiceFeedsTheTargetUntilStopped() {
        val intent = Intent(app, FakeGPSMockLocationService::class.java)
            .putExtra("bundle", MockTarget(2.35, 48.85, true, "", 1000, 5f, null))
        // No looper idling follows these calls, so the fixes read just below must already be set
        // by create() and startCommand().
        val service = Robolectric.buildService(FakeGPSMockLocationService::class.java, intent).create().startCommand(0, 1)
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            val location = manager.getLastKnownLocation(provider)!!
            assertEquals(48.85, location.latitude, 1e-9)
            assertEquals(2.35, location.longitude, 1e-9)
        }
        // The fused client the map screen reads hands on to the same providers
        var fused: Location? = null
        LocationServices.getFusedLocationProviderClient(app).lastLocation.addOnSuccessListener { fused = it }
        // The success listener is not run inside addOnSuccessListener; it runs only once the main
        // looper is idled, so fused is still null before this.
        ShadowLooper.idleMainLooper()
        assertEquals(48.85, fused!!.latitude, 1e-9)
        // and the position is set again every interval
        val first = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)!!.elapsedRealtimeNanos
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS)
        // A larger elapsed-realtime stamp shows that a new Location was set after 1000 ms; the
        // coordinates alone could not show this, because they stay the same.
        assertTrue(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)!!.elapsedRealtimeNanos > first)

        service.destroy()
        // This passes only if onDestroy removed every test provider the service added.
        assertTrue(TestProvidersLocationManager.testProviders.isEmpty())
        assertNull(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER))
    }

    @Test
    fun mockLocationFollowsTheAppOp() {
        val ops = shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
        // The mode is set for this app's uid and package, so isMockLocationEnabled must follow the
        // op as it applies to its own caller, first false and then true.
        ops.setMode(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        assertFalse(FakeGPSMockLocationService.isMockLocationEnabled(app))
        ops.setMode(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        assertTrue(FakeGPSMockLocationService.isMockLocationEnabled(app))
    }
}
