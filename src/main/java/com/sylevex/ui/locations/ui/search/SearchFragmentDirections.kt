/*
 * Builds the NavDirections for the search screen's one action, which goes to the location screen
 * and carries the chosen location under the key "country". The constructor is private, so callers
 * use the companion's factory, and the arguments Bundle is built anew on every read.
 */
package com.sylevex.ui.locations.ui.search

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.sylevex.R
import com.sylevex.core.atom.bpc.AtomDataManager
import java.io.Serializable

/** SearchFragment's actions as Safe-Args makes them from locations_navigation. */
class SearchFragmentDirections private constructor() {
    private data class NavigationSearchToLocation(val country: AtomDataManager.Location) : NavDirections {
        override val actionId: Int = R.id.navigation_search_to_location

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is tried before Serializable, and the check is on the declared class.
                // If the class is neither, the exception is thrown when arguments is read, not
                // when the directions are created.
                if (Parcelable::class.java.isAssignableFrom(AtomDataManager.Location::class.java)) {
                    result.putParcelable("country", country as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AtomDataManager.Location::class.java)) {
                    result.putSerializable("country", country as Serializable)
                } else {
                    throw UnsupportedOperationException(AtomDataManager.Location::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun navigationSearchToLocation(country: AtomDataManager.Location): NavDirections = NavigationSearchToLocation(country)
    }
}
