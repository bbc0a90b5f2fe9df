/*
 * Filters pinged countries down to those that still have Android-supported protocols and passes
 * them to the stored CollectionCallback in a new ArrayList. onSuccess uses LocationPredicate case
 * 2 to reach filterCountry, which uses SwitchPredicate case 4 to reach filterProtocol. These case
 * numbers must match the switch statements in those predicate classes.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.models.Country;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;

import java.util.ArrayList;
import java.util.List;

import java.util.stream.Collectors;

class AtomManager$48 implements PingContract.AllCountryPing {
    final AtomManager atomManager;
    final CollectionCallback callback;

    public AtomManager$48(AtomManager atomManager, CollectionCallback collectionCallback) {
        this.atomManager = atomManager;
        this.callback = collectionCallback;
    }

    /**
     * Static bridges let the shared predicate classes reach the private filter methods.
     */
    public static boolean acceptsProtocol(AtomManager$48 ping, Protocol protocol) {
        return ping.filterProtocol(protocol);
    }

    public static boolean acceptsCountry(AtomManager$48 ping, Country country) {
        return ping.filterCountry(country);
    }

    @Override
    public void onSuccess(List<Country> countries) {
        ArrayList<Country> countryArrayList = new ArrayList<>(countries.stream().filter(new LocationPredicate(2, this)).collect(Collectors.toList()));
        this.callback.onSuccess(countryArrayList);
    }

    // Keeps only the Android-supported protocols and drops countries left without any.
    private boolean filterCountry(Country country) {
        // toCollection(ArrayList::new) guarantees an ArrayList. The country is changed in place
        // even if it is then dropped.
        ArrayList<Protocol> protocolList = country.getProtocols().stream().filter(new SwitchPredicate(4, this)).collect(Collectors.toCollection(ArrayList::new));
        country.setProtocols(protocolList);
        return country.getProtocols() != null && !country.getProtocols().isEmpty();
    }

    private boolean filterProtocol(Protocol protocol) {
        return atomManager.isAndroidSupportedProtocol(protocol.getProtocol());
    }

    /**
     * Ping errors are ignored, and the callback receives nothing on this path.
     */
    @Override
    public void onPingError(String message) {

    }
}
