package com.sylevex.core.atom;

import android.os.Parcelable;

import com.lorrovia.core.models.City;
import com.lorrovia.core.models.Country;
import com.lorrovia.core.models.Protocol;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

/**
 * The runtime type of value must match kind: Country for 0, ArrayList for 1, City otherwise. A
 * mismatch makes invoke() throw ClassCastException.
 */
public final class AtomResolver implements Function0 {
    public final int kind;
    public final Object value;
    public final Protocol protocol;

    public AtomResolver(Parcelable parcelable, Protocol protocol, int kind) {
        this.kind = kind;
        this.value = parcelable;
        this.protocol = protocol;
    }

    // kind 0 builds for a country, 1 for a list of countries, anything else for a city
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Atom.builderForCountryWithProtocol((Country) this.value, this.protocol);
            case 1:
                return Atom.createSmartConnectBuilder(this.protocol, (ArrayList) this.value);
            default:
                return Atom.builderForCityWithProtocol((City) this.value, this.protocol);
        }
    }

    /**
     * Fixes kind at 1, so invoke() always takes the smart-connect branch with this list.
     */
    public AtomResolver(Protocol protocol, ArrayList arrayList) {
        this.kind = 1;
        this.protocol = protocol;
        this.value = arrayList;
    }
}
