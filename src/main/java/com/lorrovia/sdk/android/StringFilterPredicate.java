/*
 * Adapts AtomManager.isProtocolNamed into a Predicate with a fixed key for filtering streams.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.models.Protocol;

import java.util.function.Predicate;

/**
 * Checks a Protocol by name against the key.
 */
public final class StringFilterPredicate implements Predicate<Object> {
    public final int kind;
    public final String key;

    public StringFilterPredicate(String str, int i) {
        this.kind = i;
        this.key = str;
    }

    @Override
    public final boolean test(Object from) {
        // Every item is cast to Protocol, whatever kind holds, so other types throw
        // ClassCastException.
        return AtomManager.isProtocolNamed(this.key, (Protocol) from);
    }
}
