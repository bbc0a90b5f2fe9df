/*
 * Filters the countries delivered by a ping so that each keeps only the protocols AtomManager
 * reports as Android-supported. Countries left with none are dropped, and the rest go to the
 * stored CollectionCallback in a new ArrayList. onSuccess runs each country through
 * InventoryPredicate case 1, which reaches filterCountry through acceptsCountry. filterCountry
 * runs each protocol through SwitchPredicate case 3, which reaches filterProtocol through
 * acceptsProtocol. Ping errors are ignored.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.models.Country;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;

import java.util.ArrayList;
import java.util.List;

import java.util.stream.Collectors;

class AtomManager$47 implements PingContract.AllCountryPing {
    @Override
    public void onPingError(String message) {
    }

    final AtomManager atomManager;
    final CollectionCallback callback;

    public AtomManager$47(AtomManager atomManager, CollectionCallback collectionCallback) {
        this.atomManager = atomManager;
        this.callback = collectionCallback;
    }

    /**
     * Static bridges let the shared predicate classes reach the private filter methods.
     */
    public static boolean acceptsCountry(AtomManager$47 ping, Country country) {
        return ping.filterCountry(country);
    }

    public static boolean acceptsProtocol(AtomManager$47 ping, Protocol protocol) {
        return ping.filterProtocol(protocol);
    }

    @Override
    public void onSuccess(List<Country> countries) {
        // Example: country A with protocols [x supported, y not] and country B with [y] yields [A
        // with [x]].
        ArrayList<Country> countryArrayList = new ArrayList<>(countries.stream().filter(new InventoryPredicate(1, this)).collect(Collectors.toList()));
        this.callback.onSuccess(countryArrayList);
    }

    // Keeps only the Android-supported protocols and drops countries left without any.
    private boolean filterCountry(Country country) {
        // This replaces the country's own protocol list, so the caller's Country objects change
        // even when they are dropped. getProtocols() must be non-null here because stream() is
        // called on it directly.
        country.setProtocols(country.getProtocols().stream().filter(new SwitchPredicate(3, this)).collect(Collectors.toList()));
        return country.getProtocols() != null && !country.getProtocols().isEmpty();
    }

    private boolean filterProtocol(Protocol protocol) {
        return atomManager.isAndroidSupportedProtocol(protocol.getProtocol());
    }
}
