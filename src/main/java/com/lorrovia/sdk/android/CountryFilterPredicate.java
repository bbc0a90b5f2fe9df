/*
 * Wraps a fixed Country as a Predicate, so a stream of City objects can be filtered to those that
 * AtomManager.runMatchCityToCountry accepts for that country.
 */
package com.lorrovia.sdk.android;

import java.util.function.Predicate;

/**
 * Tests whether a City belongs to the country.
 */
public final class CountryFilterPredicate implements Predicate<Object> {
    public final int kind;
    public final com.lorrovia.core.models.Country country;

    public CountryFilterPredicate(com.lorrovia.core.models.Country country2, int i) {
        this.kind = i;
        this.country = country2;
    }

    @Override
    public final boolean test(Object from) {
        // Each tested item is cast to City, so passing any other type throws ClassCastException.
        return AtomManager.runMatchCityToCountry(this.country, (com.lorrovia.core.models.City) from);
    }
}
