/*
 * Handles the inventory response for a country listing. It stores the inventory countries on the
 * manager, keeps only the countries with at least one protocol this platform supports, and returns
 * a copy of that list to the caller. Errors pass straight through to the caller's callback, and a
 * null body calls neither of its methods.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;

import java.util.ArrayList;
import java.util.List;

import java.util.stream.Collectors;

class AtomManager$25 implements Callback<InventoryBody> {
    final AtomManager atomManager;
    final CollectionCallback callback;
    public AtomManager$25(AtomManager atomManager, CollectionCallback collectionCallback){
        this.atomManager=atomManager;
        this.callback=collectionCallback;
    }

    @Override
    public void onError(AtomException error) {
        callback.onError(error);
    }

    @Override
    public void onNetworkError(AtomException error) {
        callback.onNetworkError(error);
    }

    @Override
    public void onSuccess(InventoryBody body) {
        if (body != null) {
            atomManager.mCountryInventoryList = atomManager.offlineInventoryProvider.getInventoryCountriesFromInventory(body);
            List<com.lorrovia.core.models.Country> atomCountries = atomManager.offlineInventoryProvider.getCountriesFromInventory(body);
            // The filter has a side effect: checkHasSupportedProtocols replaces each country's
            // protocol list with only its supported protocols, so the same Country objects held in
            // atomCountries are trimmed too.
            ArrayList<com.lorrovia.core.models.Country> countries = atomCountries.stream().filter(this::checkHasSupportedProtocols).collect(Collectors.toCollection(ArrayList::new));

            // The smart-dialing list is built from all countries, including those left with no
            // supported protocol.
            AtomManager.setCountriesForSmartDialingListOf(atomManager, AtomManager.toSmartCountriesFromCountries(atomManager, atomCountries));
            atomManager.mCountryList = countries;
            AtomManager.callMapDataCentersToCountries(atomManager);
            // The caller gets a new list, so adding or removing its entries does not change
            // mCountryList; the Country objects themselves are shared.
            List<com.lorrovia.core.models.Country> clone = new ArrayList<>(atomManager.mCountryList);
            callback.onSuccess(clone);
        }
    }

    boolean checkProtocolSupported(Protocol mProtocol) {
        return atomManager.isAndroidSupportedProtocol(mProtocol.getProtocol());
    }

    /**
     * Returns true only when at least one protocol survives the filter; for example protocols [A,
     * B] with only B supported leave the country holding [B] and return true.
     */
    boolean checkHasSupportedProtocols(com.lorrovia.core.models.Country country) {
        List<Protocol> protocolList = country.getProtocols().stream().filter(this::checkProtocolSupported).collect(Collectors.toList());
        country.setProtocols(protocolList);
        if (country.getProtocols() != null) {
            boolean supported = !country.getProtocols().isEmpty();
            return supported;
        } else {
            return false;
        }
    }
}
