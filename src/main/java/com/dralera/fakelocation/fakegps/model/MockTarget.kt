/*
 * Holds one mock location target and converts it to and from android.location.Location and a
 * Parcel. writeToParcel and the Parcel constructor must keep the same field order, because CREATOR
 * rebuilds instances through that constructor.
 */
package com.dralera.fakelocation.fakegps.model

import android.location.Location
import android.os.Parcel
import android.os.Parcelable

data class MockTarget(

    var longitude: Double,

    var latitude: Double,

    var enabled: Boolean = true,

    var title: String = "",

    var interval: Long = 5000L,

    var accuracy: Float = 5f,

    var altitude: Double? = null
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them. enabled is true for any nonzero
     * byte, and altitude comes back null when null was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readFloat(),
        parcel.readValue(Double::class.java.classLoader) as? Double) {
    }

    fun setLocation(location: Location) {
        this.longitude = location.longitude
        this.latitude = location.latitude
        // When the Location has no accuracy, the 5f default is used. When it has no altitude,
        // altitude becomes null.
        this.accuracy = if (location.hasAccuracy()) location.accuracy else 5f
        this.altitude = if (location.hasAltitude()) location.altitude else null
    }

    fun getLocation(): Location {
        val location = Location("")
        location.longitude = this.longitude
        location.latitude = this.latitude
        location.accuracy = this.accuracy
        // Set only when non-null, so a target without altitude yields a Location with no altitude.
        altitude?.let {
            location.altitude = it
        }
        return location
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(longitude)
        parcel.writeDouble(latitude)
        parcel.writeByte(if (enabled) 1 else 0)
        parcel.writeString(title)
        parcel.writeLong(interval)
        parcel.writeFloat(accuracy)
        // writeValue tags the value, which lets a null altitude round-trip.
        parcel.writeValue(altitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android finds the Parcelable factory.
     */
    companion object CREATOR : Parcelable.Creator<MockTarget> {
        override fun createFromParcel(parcel: Parcel): MockTarget {
            return MockTarget(parcel)
        }

        override fun newArray(size: Int): Array<MockTarget?> {
            return arrayOfNulls(size)
        }
    }
}
