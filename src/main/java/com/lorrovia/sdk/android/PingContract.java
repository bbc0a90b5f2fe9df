/*
 * Result callbacks for the ping operations; each nested interface pairs one success method, whose
 * argument fits what was pinged, with onPingError carrying an error message.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.models.Country;
import com.lorrovia.sdk.android.data.model.ping.DedicatedIPServerPing;

import java.util.HashMap;
import java.util.List;

/**
 * Callbacks of PingManager's data-center pings.
 */
public interface PingContract {

    /**
     * Signals completion only; no results are passed.
     */
    interface finishPing {
        void finish();

        void onPingError(String error);
    }

    interface SingleCountryPing {
        void onSuccess(int[] sortedDataCenters);

        void onPingError(String error);
    }

    interface AllCountryPing {
        void onSuccess(List<Country> countries);

        void onPingError(String error);
    }

    /**
     * Results keyed by an Integer, with each data center's object as the value.
     */
    interface AllDataCentersPing {
        void onSuccess(HashMap<Integer, InventoryDataCenter> dataCenters);

        void onPingError(String error);
    }

    interface DedicatedServerPing {
        void onSuccess(DedicatedIPServerPing dedicatedIPServerPing);

        void onPingError(String error);
    }
}
