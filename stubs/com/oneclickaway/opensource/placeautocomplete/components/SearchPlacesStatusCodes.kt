// Stand-in for the place-autocomplete library's intent keys. See the README.
package com.oneclickaway.opensource.placeautocomplete.components

object SearchPlacesStatusCodes {
    const val CONFIG = "config"
    const val PLACEHOLDER_TRANSITION = "placeholder_transition"
    const val PLACE_DATA = "place_data"
}
