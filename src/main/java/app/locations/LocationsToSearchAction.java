/*
 * Navigation action to the search screen. It carries an AtomBPCLocations as the "country" argument
 * and a fixed "via" value of "Countries". Equality and hash depend only on the carried locations,
 * since via never varies.
 */
package app.locations;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.sylevex.core.atom.bpc.AtomBPCLocations;

import java.io.Serializable;

public final class LocationsToSearchAction implements NavDirections {
    public final AtomBPCLocations country;

    public LocationsToSearchAction(AtomBPCLocations atomBPCLocations) {
        this.country = atomBPCLocations;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        // The argument is stored as Parcelable if the type supports it, otherwise as Serializable.
        // A type that is neither makes getArguments throw.
        if (Parcelable.class.isAssignableFrom(AtomBPCLocations.class)) {
            bundle.putParcelable("country", (Parcelable) (Object) this.country);
        } else if (Serializable.class.isAssignableFrom(AtomBPCLocations.class)) {
            bundle.putSerializable("country", this.country);
        } else {
            throw new UnsupportedOperationException(AtomBPCLocations.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
        }
        bundle.putString("via", "Countries");
        return bundle;
    }

    @Override
    public final int getActionId() {
        return 2131361861;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocationsToSearchAction)) {
            return false;
        }
        if (!this.country.equals(((LocationsToSearchAction) obj).country)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Only the country's hash varies. The added constant is the same for every instance, so
        // equal countries give equal hashes.
        return this.country.hashCode() * 31 - 938362220;
    }

    @Override
    public final String toString() {
        return "ActionLocationsFragmentToSearchFragment(country=" + this.country + ", via=Countries)";
    }
}
