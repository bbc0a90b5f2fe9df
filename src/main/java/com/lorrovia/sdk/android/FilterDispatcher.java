package com.lorrovia.sdk.android;

import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.DedicatedDNS;
import com.lorrovia.sdk.android.data.model.speedtest.Server;

import java.util.function.Predicate;

/**
 * Dispatches filter checks and the IP lookup callback according to the kind it was created with.
 */
public final class FilterDispatcher implements Predicate<Object>, GetIPTaskAsyncTask.GetIPTaskInterface {
    /**
     * Fixed at construction; selects which predicate apply runs.
     */
    public final int filterKind;

    public FilterDispatcher(int filterKind) {
        this.filterKind = filterKind;
    }

    @Override
    public boolean test(Object item) {
        // The item must be of the type the kind expects, or the cast throws ClassCastException.
        switch (filterKind) {
            case 0: return !((Server) item).getSpeedTestMethod().equals("FO") && !((Server) item).getSpeedTestMethod().equals("LFO");
            case 6: return ((com.lorrovia.core.models.Country) item).isSmartDialingSupported();
            case 7: return AtomManager.runFilterPhysicalCountry((com.lorrovia.core.models.Country) item);
            case 9: return ((com.lorrovia.core.models.City) item).isFreemium();
            case 10: return AtomManager.validate((DedicatedDNS) item);
            // Kind 8, and any kind not listed, falls here and is treated as a Channel.
            default: return ((Channel) item).isFreemium();
        }
    }

    @Override
    public void onSuccess(String params) {
        // Forwards the IP lookup result whatever filterKind is.
        AtomManager.invokeProceedConnection(params);
    }
}
