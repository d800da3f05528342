// Stand-in for the Google Maps SDK's SupportMapFragment: a plain blank area that hands its
// GoogleMap stand-in to the callbacks once its view exists. See the README.
package com.google.android.gms.maps

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class SupportMapFragment : Fragment() {
    private var map: GoogleMap? = null
    private val waiting = ArrayList<OnMapReadyCallback>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        View(inflater.context).apply { setBackgroundColor(0xFFE8EAED.toInt()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        map = GoogleMap(view)
        waiting.forEach { getMapAsync(it) }
        waiting.clear()
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        val ready = map ?: return run { waiting.add(callback) }
        Handler(Looper.getMainLooper()).post { callback.onMapReady(ready) }
    }
}
