package com.lorrovia.sdk.android;

import java.util.function.Predicate;

/**
 * Kind 0 tests InventoryCountry entries against the country, and any other kind tests whether a
 * City belongs to it.
 */
public final class CountryFilterPredicate implements Predicate {
    public final int kind;
    public final com.lorrovia.core.models.Country country;

    public CountryFilterPredicate(com.lorrovia.core.models.Country country2, int i) {
        this.kind = i;
        this.country = country2;
    }

    @Override
    public final boolean test(Object from) {
        if (this.kind == 0) {
            return OfflineInventoryProvider.inventoryCountryMatches(this.country, (InventoryCountry) from);
        }
        return AtomManager.runMatchCityToCountry(this.country, (com.lorrovia.core.models.City) from);
    }
}
