// Stand-in for the Google Maps SDK's GoogleMap: no tiles are drawn, but the camera, its listeners,
// the map type and the screen projection behave as the map screen expects. See the README.
package com.google.android.gms.maps

import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin

class GoogleMap internal constructor(private val view: View) {
    val uiSettings = UiSettings()
    var mapType = MAP_TYPE_NORMAL
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f)
        private set
    val projection: Projection
        get() = Projection(view, cameraPosition)

    private var moveStartedListener: OnCameraMoveStartedListener? = null
    private var moveListener: OnCameraMoveListener? = null
    private var idleListener: OnCameraIdleListener? = null

    fun moveCamera(update: CameraUpdate) {
        moveStartedListener?.onCameraMoveStarted(REASON_DEVELOPER_ANIMATION)
        cameraPosition = CameraPosition(update.target, update.zoom)
        moveListener?.onCameraMove()
        idleListener?.onCameraIdle()
    }

    /**
     * Jumps at once through moveCamera, so idle is reported before this returns, while the real
     * map animates and reports idle at the end.
     */
    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    fun setOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener?) {
        moveStartedListener = listener
    }

    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) {
        moveListener = listener
    }

    /** Like the real map, which reports idle once it has come to rest after loading. */
    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        idleListener = listener
        Handler(Looper.getMainLooper()).post { idleListener?.onCameraIdle() }
    }

    fun interface OnCameraMoveStartedListener {
        fun onCameraMoveStarted(reason: Int)
    }

    fun interface OnCameraMoveListener {
        fun onCameraMove()
    }

    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    companion object {
        const val MAP_TYPE_NORMAL = 1
        const val MAP_TYPE_HYBRID = 4
        const val REASON_DEVELOPER_ANIMATION = 3
    }
}

class UiSettings {
    var isRotateGesturesEnabled = true
}

/** Web Mercator, 256 dp tiles, with the camera target at the centre of the map view. */
class Projection internal constructor(private val view: View, private val camera: CameraPosition) {
    fun toScreenLocation(latLng: LatLng): Point {
        val world = 256 * view.resources.displayMetrics.density * 2.0.pow(camera.zoom.toDouble())
        val x = (x(latLng) - x(camera.target)) * world + view.width / 2.0
        val y = (y(latLng) - y(camera.target)) * world + view.height / 2.0
        return Point(x.toInt(), y.toInt())
    }

    private fun x(latLng: LatLng) = (latLng.longitude + 180) / 360

    private fun y(latLng: LatLng): Double {
        val s = sin(Math.toRadians(latLng.latitude))
        return 0.5 - ln((1 + s) / (1 - s)) / (4 * PI)
    }
}

class CameraUpdate internal constructor(val target: LatLng, val zoom: Float)

object CameraUpdateFactory {
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(latLng, zoom)
}

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}
