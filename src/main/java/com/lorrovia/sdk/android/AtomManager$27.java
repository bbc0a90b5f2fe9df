/*
 * Turns a location lookup result into a Location built from the manager's cached country and city
 * lists, then passes it to the caller's callback. Errors are forwarded unchanged. If the result or
 * mCountryList is null, the callback is not called at all.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.Location;
import com.lorrovia.sdk.android.data.callbacks.Callback;


class AtomManager$27 implements Callback<LocationResponse> {
    final AtomManager atomManager;
    final Callback callback;
    public AtomManager$27(AtomManager atomManager, Callback callback){
        this.atomManager=atomManager;
        this.callback=callback;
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
    public void onSuccess(LocationResponse result) {
        if (result != null && atomManager.mCountryList != null) {
            Location location = new Location();
            // Each part is set only when present, so a partial result gives a Location whose other
            // fields stay as new Location() left them.
            if (result.getIp() != null) {
                location.setIp(result.getIp().getClientIP());
            }
            if (result.getCountry() != null) {
                com.lorrovia.core.models.Country mCountry = null;
                // The first cached country whose name matches the result's is used; with no match
                // the country stays unset.
                mCountry = atomManager.mCountryList.stream().filter(country -> isSameCountry(result, country)).findFirst().orElse(null);
                if (mCountry != null) {
                    location.setCountry(mCountry);
                }
            }
            // City matching needs mCityList to be loaded, and it compares cities by id, not by
            // name.
            if (result.getCity() != null && atomManager.mCityList != null) {
                com.lorrovia.core.models.City mCity = null;
                mCity = atomManager.mCityList.stream().filter(city -> isSameCity(result, city)).findFirst().orElse(null);
                if (mCity != null) {
                    location.setCity(mCity);
                }
            }
            if (result.getServer() != null) {
                location.setServer(result.getServer());
            }
            callback.onSuccess(location);
        }
    }

    static boolean isSameCountry(LocationResponse result, com.lorrovia.core.models.Country atomCountry) {
        // Compares the country strings ignoring case, so "us" and "US" match.
        if (atomCountry.getCountry().equalsIgnoreCase(result.getCountry().getCountry())) {
            return true;
        }
        return false;
    }

    static boolean isSameCity(LocationResponse result, com.lorrovia.core.models.City atomCity) {
        if (atomCity.getId() == result.getCity().getId()) {
            return true;
        }
        return false;
    }
}
