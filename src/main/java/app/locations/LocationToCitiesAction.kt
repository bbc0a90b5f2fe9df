/*
 * Navigation directions from the locations screen to the cities screen. The chosen country is
 * carried in the arguments bundle under the key "country".
 */
package app.locations

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.sylevex.R
import com.sylevex.core.atom.bpc.AtomDataManager
import java.io.Serializable

data class LocationToCitiesAction (public final val country : AtomDataManager.Location) : NavDirections {
    override val arguments: Bundle
        get() {
            val bundle: Bundle = Bundle()
            // Parcelable is tried first and Serializable second. If the Location class implements
            // neither, reading arguments throws UnsupportedOperationException.
            if (Parcelable::class.java.isAssignableFrom(AtomDataManager.Location::class.java)) {
                bundle.putParcelable("country", this.country as Parcelable)
            } else {
                if (!Serializable::class.java.isAssignableFrom(AtomDataManager.Location::class.java)) {
                    throw UnsupportedOperationException(
                        AtomDataManager.Location::class.java.getName()
                                + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }

                bundle.putSerializable("country", this.country as Serializable)
            }

            return bundle
        }

    override val actionId: Int
        get() = R.id.action_LocationsFragment_to_CitiesFragment

    override fun toString(): String {
        return "ActionLocationsFragmentToCitiesFragment(country=" + this.country + ")"
    }
}
