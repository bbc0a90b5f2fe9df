package com.sylevex.core.atom.bpc;

import functions.Function1;

import events.ConnectionEvent;

import java.util.List;

/**
 * Forwards a ping result to AtomDataManager.invokePingCountries together with the manager and
 * event captured at construction.
 */
public final class AtomDataCallback implements Function1 {
    public final AtomDataManager manager;
    public final ConnectionEvent flow;

    public AtomDataCallback(ConnectionEvent connectionEvent, AtomDataManager atomDataManager) {
        this.manager = atomDataManager;
        this.flow = connectionEvent;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a List, or the cast throws ClassCastException.
        List pingResult = (List) obj;
        return AtomDataManager.invokePingCountries(this.manager, this.flow, pingResult);
    }
}
