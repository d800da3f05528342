// Stand-in for the place-autocomplete library's search screen: the places server can't be had, so
// the typed text is looked up by name with the platform's Geocoder. See the README.
package com.oneclickaway.opensource.placeautocomplete.ui

import android.app.Activity
import android.content.Intent
import android.location.Geocoder
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Toast
import com.oneclickaway.opensource.placeautocomplete.api.bean.place_details.PlaceDetails
import com.oneclickaway.opensource.placeautocomplete.components.SearchPlacesStatusCodes
import java.io.IOException
import java.io.Serializable

class SearchPlaceActivity : Activity() {
    /**
     * apiKey is never read here, unlike the library, which sends it with its Places requests.
     */
    class Config(val apiKey: String, val searchBarTitle: String) : Serializable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = intent.getSerializableExtra(SearchPlacesStatusCodes.CONFIG) as Config?
        setContentView(EditText(this).apply {
            hint = config?.searchBarTitle
            transitionName = SearchPlacesStatusCodes.PLACEHOLDER_TRANSITION
            isSingleLine = true
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setOnEditorActionListener { view, _, _ -> search(view.text.toString()); true }
        })
    }

    private fun search(text: String) {
        val address = try {
            Geocoder(this).getFromLocationName(text, 1)?.firstOrNull()
        } catch (e: IOException) {
            null
        }
        if (address == null) {
            Toast.makeText(this, "No place found for \"$text\"", Toast.LENGTH_SHORT).show()
            return
        }
        val place = PlaceDetails(address.featureName ?: text,
            PlaceDetails.Geometry(PlaceDetails.Location(address.latitude, address.longitude)))
        setResult(RESULT_OK, Intent().putExtra(SearchPlacesStatusCodes.PLACE_DATA, place))
        finish()
    }
}
