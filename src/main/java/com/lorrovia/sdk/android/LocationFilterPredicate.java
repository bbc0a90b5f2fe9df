/*
 * Filters location items against one FilterLocation. Kind 0 treats each item as a Country and any
 * other kind treats it as a City. Both paths delegate to static checks on AtomManager$29.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.models.FilterLocation;

import java.util.function.Predicate;

public final class LocationFilterPredicate implements Predicate {

    // Selects which location check is applied: 0 for countries, otherwise cities.
    public final int kind;
    public final FilterLocation location;

    public LocationFilterPredicate(final FilterLocation location, final int kind) {
        this.kind = kind;
        this.location = location;
    }

    @Override
    public final boolean test(final Object data) {
        // The cast happens inside test, so an item of the wrong type throws ClassCastException. An
        // unknown kind such as 5 behaves like 1.
        switch (kind) {
            case 0:
                return AtomManager$29.isCountryInLocation(this.location, (com.lorrovia.core.models.Country) data);
            case 1:
            default:
                return AtomManager$29.isCityInLocation(this.location, (com.lorrovia.core.models.City) data);
        }
    }
}
