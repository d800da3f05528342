/*
 * Overlay that holds one pulsing ImageView per position. createAndShowMarker adds a view tagged
 * with its LatLng, and refresh turns each tag into screen pixels through the map's projection and
 * centres the view there. setupMap must run first: until then, refresh and setOnCameraMoveListener
 * do nothing. Markers stay in place when the map pans unless refresh is called, for example from a
 * camera-move listener.
 */
package com.dralera.fakelocation.fakegps.ui.main

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView

import com.dralera.fakelocation.fakegps.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

/**
 * Lies over the map and keeps pulsing markers on the screen points of their positions.
 */
class PulseOverlayLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var map: GoogleMap? = null
    /**
     * Marker edge is 32 dp in pixels; for example, density 2 gives 64 px.
     */
    private val size = (32 * resources.displayMetrics.density).toInt()

    fun setupMap(googleMap: GoogleMap) {
        map = googleMap
    }

    fun createAndShowMarker(index: Int, latLng: LatLng) {
        val marker = ImageView(context)
        marker.setImageResource(R.drawable.pulse_marker)
        marker.tag = latLng
        // index must be between 0 and childCount, or addView throws.
        addView(marker, index, LayoutParams(size, size))
        // Scales between 60% and 120% around the centre, reversing forever, so one grow-and-shrink
        // cycle takes 1.6 s.
        val pulse = ScaleAnimation(0.6f, 1.2f, 0.6f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        pulse.duration = 800
        pulse.repeatCount = Animation.INFINITE
        pulse.repeatMode = Animation.REVERSE
        marker.startAnimation(pulse)
    }

    // Moves every marker to where its position now is on the screen
    fun refresh() {
        val projection = map?.projection ?: return
        for (i in 0 until childCount) {
            val marker = getChildAt(i)
            // Every child must carry a LatLng tag; a child added any other way fails this cast.
            val point = projection.toScreenLocation(marker.tag as LatLng)
            // Subtracting half the size centres the marker on the point; for example, point (500,
            // 300) with size 64 gives x 468 and y 268.
            marker.x = point.x - size / 2f
            marker.y = point.y - size / 2f
        }
    }

    fun setOnCameraMoveListener(listener: GoogleMap.OnCameraMoveListener) {
        map?.setOnCameraMoveListener(listener)
    }
}
