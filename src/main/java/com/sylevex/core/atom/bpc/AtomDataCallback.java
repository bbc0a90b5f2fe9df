/*
 * Adapts a one-argument function call into AtomDataManager.invokePingCountries, passing the stored
 * manager and continuation along with the argument cast to List.
 */
package com.sylevex.core.atom.bpc;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuation;

import java.util.List;

public final class AtomDataCallback implements Function1 {
    public final AtomDataManager manager;
    public final CancellableContinuation flow;

    /**
     * Parameters come continuation first and manager second, the reverse of the field order.
     */
    public AtomDataCallback(CancellableContinuation connectionEvent, AtomDataManager atomDataManager) {
        this.manager = atomDataManager;
        this.flow = connectionEvent;
    }

    @Override
    public final Object invoke(Object obj) {
        // An argument that is neither a List nor null throws ClassCastException here.
        List pingResult = (List) obj;
        return AtomDataManager.invokePingCountries(this.manager, this.flow, pingResult);
    }
}
