/*
 * Carries the search screen's arguments through a navigation Bundle: a required country under
 * "country", and a via label under "via" that defaults to "Countries". toBundle stores the country
 * as a Parcelable if its class implements Parcelable, otherwise as a Serializable. fromBundle
 * reads either form back with Bundle.get.
 */
package fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sylevex.core.atom.bpc.AtomBPCLocations
import java.io.Serializable

/** SearchFragment's arguments as Safe-Args makes them from action_LocationsFragment_to_SearchFragment. */
data class SearchFragmentArgs(val country: AtomBPCLocations, val via: String = "Countries") : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable wins when the class implements both; a class that implements neither throws.
        if (Parcelable::class.java.isAssignableFrom(AtomBPCLocations::class.java)) {
            result.putParcelable("country", country as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AtomBPCLocations::class.java)) {
            result.putSerializable("country", country as Serializable)
        } else {
            throw UnsupportedOperationException(AtomBPCLocations::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("via", via)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchFragmentArgs {
            // The class loader is set first so a Parcelable country can be unmarshalled.
            bundle.setClassLoader(SearchFragmentArgs::class.java.classLoader)
            if (!bundle.containsKey("country")) {
                throw IllegalArgumentException("Required argument \"country\" is missing and does not have an android:defaultValue")
            }
            val country: AtomBPCLocations
            // A present "country" key holding null throws as well, since country is non-null.
            if (Parcelable::class.java.isAssignableFrom(AtomBPCLocations::class.java) ||
                Serializable::class.java.isAssignableFrom(AtomBPCLocations::class.java)) {
                @Suppress("DEPRECATION")
                country = bundle.get("country") as AtomBPCLocations?
                    ?: throw IllegalArgumentException("Argument \"country\" is marked as non-null but was passed a null value.")
            } else {
                throw UnsupportedOperationException(AtomBPCLocations::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // A missing or null via becomes "Countries", so a bundle built without it still yields
            // the same default as the constructor.
            val via = bundle.getString("via") ?: "Countries"
            return SearchFragmentArgs(country, via)
        }
    }
}
