// Stand-in for the Google Maps SDK's model types (LatLng, CameraPosition): the SDK only runs
// against Google Play services on a device. See the README.
package com.google.android.gms.maps.model

/**
 * Stored as given; the real LatLng clamps latitude and wraps longitude.
 */
data class LatLng(val latitude: Double, val longitude: Double)

data class CameraPosition(val target: LatLng, val zoom: Float)
