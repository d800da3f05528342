// Stand-in for the place-autocomplete library's result: a place's name and position. See the README.
package com.oneclickaway.opensource.placeautocomplete.api.bean.place_details

import android.os.Parcel
import android.os.Parcelable

class PlaceDetails(val name: String, val geometry: Geometry) : Parcelable {
    class Geometry(val location: Location)

    class Location(val lat: Double, val lng: Double)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeDouble(geometry.location.lat)
        dest.writeDouble(geometry.location.lng)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PlaceDetails> {
        override fun createFromParcel(source: Parcel) =
            PlaceDetails(source.readString()!!, Geometry(Location(source.readDouble(), source.readDouble())))

        override fun newArray(size: Int) = arrayOfNulls<PlaceDetails>(size)
    }
}
