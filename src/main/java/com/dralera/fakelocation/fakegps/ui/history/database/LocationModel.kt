package com.dralera.fakelocation.fakegps.ui.history.database

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "history_location")
class LocationModel {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id = 0

    @ColumnInfo(name = "location")
    var location = ""

    @ColumnInfo(name = "country")
    var country = ""

    @ColumnInfo(name = "latitude")
    var latitude: Double = 0.0
    @ColumnInfo(name = "longitude")
    var longitude: Double = 0.0

    /**
     * Room builds rows with this constructor, then sets each column property.
     */
    constructor()

    /**
     * Room ignores this constructor. It leaves id at 0, so inserting the model generates a new key
     * rather than replacing an existing row.
     */
    @Ignore
    constructor(location: String, country: String, latitude: Double, longitude: Double) {
        this.location = location
        this.country = country
        this.latitude = latitude
        this.longitude = longitude
    }
}
