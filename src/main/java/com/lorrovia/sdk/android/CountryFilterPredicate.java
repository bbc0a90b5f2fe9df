package com.lorrovia.sdk.android;

import predicate.ItemPredicate;

/**
 * Kind 0 tests InventoryCountry entries against the country, and any other kind tests whether a
 * City belongs to it.
 */
public final class CountryFilterPredicate implements ItemPredicate {
    public final int kind;
    public final com.lorrovia.core.models.Country country;

    public CountryFilterPredicate(com.lorrovia.core.models.Country country2, int i) {
        this.kind = i;
        this.country = country2;
    }

    @Override // predicate.ItemPredicate
    public final boolean apply(Object from) {
        if (this.kind == 0) {
            return OfflineInventoryProvider.inventoryCountryMatches(this.country, (InventoryCountry) from);
        }
        return AtomManager.runMatchCityToCountry(this.country, (com.lorrovia.core.models.City) from);
    }
}
