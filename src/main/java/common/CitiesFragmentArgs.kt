/*
 * Carries the cities screen's one required argument, a country Location, to and from a navigation
 * Bundle under the key "country". toBundle writes the Location as a Parcelable when its class
 * implements Parcelable, otherwise as a Serializable. fromBundle reads either form back with
 * Bundle.get, so a value written by toBundle can be read back.
 */
package common

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sylevex.core.atom.bpc.AtomDataManager
import java.io.Serializable

/** CitiesFragment's arguments as Safe-Args makes them: the country whose cities are shown. */
data class CitiesFragmentArgs(val country: AtomDataManager.Location) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tried first, so a class that implements both is stored as a Parcelable; a
        // class that implements neither throws here.
        if (Parcelable::class.java.isAssignableFrom(AtomDataManager.Location::class.java)) {
            result.putParcelable("country", country as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AtomDataManager.Location::class.java)) {
            result.putSerializable("country", country as Serializable)
        } else {
            throw UnsupportedOperationException(AtomDataManager.Location::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CitiesFragmentArgs {
            // The class loader is set before reading so that a Parcelable Location can be
            // unmarshalled.
            bundle.setClassLoader(CitiesFragmentArgs::class.java.classLoader)
            if (!bundle.containsKey("country")) {
                throw IllegalArgumentException("Required argument \"country\" is missing and does not have an android:defaultValue")
            }
            val country: AtomDataManager.Location
            // A present key holding null also throws, because country is non-null.
            if (Parcelable::class.java.isAssignableFrom(AtomDataManager.Location::class.java) ||
                Serializable::class.java.isAssignableFrom(AtomDataManager.Location::class.java)) {
                @Suppress("DEPRECATION")
                country = bundle.get("country") as AtomDataManager.Location?
                    ?: throw IllegalArgumentException("Argument \"country\" is marked as non-null but was passed a null value.")
            } else {
                throw UnsupportedOperationException(AtomDataManager.Location::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return CitiesFragmentArgs(country)
        }
    }
}
