/*
 * Picks a recommended location for the caller from an IP-based lookup, the caller's FilterLocation
 * and the manager's cached country and city lists. A requested country or city is looked up in the
 * cache; otherwise the one closest to the looked-up position is used. FREEMIUM users are limited
 * to freemium entries when matching a filter. When nothing fits or the lookup fails, a fallback
 * recommended location is used, so the callback only ever gets onSuccess, and each outcome is also
 * sent as a recommended-location event with a flag.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.FilterLocation;
import com.lorrovia.core.models.Location;
import com.lorrovia.core.models.UserType;
import com.lorrovia.sdk.android.data.callbacks.Callback;

import java.util.ArrayList;


class AtomManager$29 implements Callback<IP2LocationResponse>{
    final AtomManager atomManager;
    final Callback callback;
    final FilterLocation filters;
    public AtomManager$29(AtomManager atomManager, Callback callback, FilterLocation filters){
        this.atomManager=atomManager;
        this.callback=callback;
        this.filters =filters;
    }
    @Override
    public void onSuccess(IP2LocationResponse iP2LocationResponse) {
        Location location = null;
        // The user's source country is updated before any null check, so this runs even when the
        // response is null.
        AtomManager.callUpdateUserSourceCountry(atomManager, iP2LocationResponse);
        if (iP2LocationResponse != null && atomManager.mCountryList != null) {
            // An empty list lets the city streams below run when no cities are cached; they then
            // find nothing and the fallback is used.
            if (atomManager.mCityList == null) {
                atomManager.mCityList = new ArrayList<>();
            }
            com.lorrovia.core.models.Country atomCountry = null;
            location = new Location();
            // Without both coordinates no country is looked up; the fallback is used and the event
            // flag is true.
            if (!iP2LocationResponse.getLatitude().isEmpty() && !iP2LocationResponse.getLongitude().isEmpty()) {
                if (AtomManager.getAtomConfiguration2().getSDKUserType() == UserType.FREEMIUM) {
                    if (filters.getCountry() != null) {
                        // The filter's ISO code is compared, ignoring case, with each cached
                        // country's country value.
                        atomCountry = atomManager.mCountryList.stream().filter(country -> country.getCountry().equalsIgnoreCase(filters.getCountry().getIsoCode()) && country.isFreemium()).findFirst().orElse(null);
                    } else {
                        // With no country filter, the closest country is chosen from the response,
                        // limited to the filter's protocol.
                        atomCountry = atomManager.getClosestCountry(iP2LocationResponse, filters.getProtocol());
                    }
                } else {
                    if (filters.getCountry() != null) {
                        atomCountry = atomManager.mCountryList.stream().filter(country -> country.getCountry().equalsIgnoreCase(filters.getCountry().getIsoCode())).findFirst().orElse(null);
                    } else {
                        atomCountry = atomManager.getClosestCountry(iP2LocationResponse, filters.getProtocol());
                    }
                }
                if (atomCountry != null) {
                    // A country-only request stops here with just the country set, and the city
                    // lookup is skipped.
                    if (filters.getCheckForCountryOnly()) {
                        location.setCountry(atomCountry);
                        callback.onSuccess(location);
                        AtomManager.callSendRecommendedLocationEvent(atomManager, iP2LocationResponse, location, true);
                    } else {
                        // A named city filter is matched by name, ignoring case, among the cities
                        // of atomCountry in mCityList; cities with null names are skipped. FREEMIUM
                        // users also need isFreemium.
                        com.lorrovia.core.models.City mCity = null;
                        if (AtomManager.getAtomConfiguration2().getSDKUserType() == UserType.FREEMIUM) {
                            if (filters.getCity() == null) {
                                mCity = atomManager.getClosestCity(iP2LocationResponse, atomCountry, filters.getProtocol());
                            } else {
                                mCity = atomManager.mCityList.stream().filter(new CountryFilterPredicate(atomCountry, 1)).filter(city -> city.getName() != null && city.getName().equalsIgnoreCase(filters.getCity().getName()) && city.isFreemium()).findFirst().orElse(null);
                            }
                        } else {
                            if (filters.getCity() == null) {
                                mCity = atomManager.getClosestCity(iP2LocationResponse, atomCountry, filters.getProtocol());
                            } else {
                                mCity = atomManager.mCityList.stream().filter(new CountryFilterPredicate(atomCountry, 1)).filter(city -> city.getName() != null && city.getName().equalsIgnoreCase(filters.getCity().getName())).findFirst().orElse(null);
                            }
                        }
                        // A found city is returned together with its country. With no city, the
                        // fallback location replaces the one being built, so atomCountry is
                        // dropped and the event flag is false.
                        if (mCity != null) {
                            location.setCity(mCity);
                            location.setCountry(atomCountry);
                            callback.onSuccess(location);
                            AtomManager.callSendRecommendedLocationEvent(atomManager, iP2LocationResponse, location, true);
                        } else {
                            if (AtomManager.getAtomConfiguration2().getSDKUserType() == UserType.FREEMIUM) {
                                location = AtomManager.getFreemiumRecommendedLocation(atomManager);
                            } else {
                                location = AtomManager.defaultRecommendedLocationOf(atomManager);
                            }
                            callback.onSuccess(location);
                            AtomManager.callSendRecommendedLocationEvent(atomManager, iP2LocationResponse, location, false);
                        }
                    }
                } else {
                    // No matching country gives the fallback with flag false, unlike the
                    // missing-coordinates case, which sends true.
                    if (AtomManager.getAtomConfiguration2().getSDKUserType() == UserType.FREEMIUM) {
                        location = AtomManager.getFreemiumRecommendedLocation(atomManager);
                    } else {
                        location = AtomManager.defaultRecommendedLocationOf(atomManager);
                    }
                    callback.onSuccess(location);
                    AtomManager.callSendRecommendedLocationEvent(atomManager, iP2LocationResponse, location, false);
                }
            } else {
                if (AtomManager.getAtomConfiguration2().getSDKUserType() == UserType.FREEMIUM) {
                    location = AtomManager.getFreemiumRecommendedLocation(atomManager);
                } else {
                    location = AtomManager.defaultRecommendedLocationOf(atomManager);
                }
                callback.onSuccess(location);
                AtomManager.callSendRecommendedLocationEvent(atomManager, iP2LocationResponse, location, true);
            }
        } else {
            // Reached when the response or mCountryList is null; the fallback is used and the flag
            // is true.
            if (AtomManager.getAtomConfiguration2().getSDKUserType() == UserType.FREEMIUM) {
                location = AtomManager.getFreemiumRecommendedLocation(atomManager);
            } else {
                location = AtomManager.defaultRecommendedLocationOf(atomManager);
            }
            callback.onSuccess(location);
            AtomManager.callSendRecommendedLocationEvent(atomManager, iP2LocationResponse, location, true);
        }
    }

    @Override
    public void onError(AtomException error) {
        // A failed lookup still reports success to the caller with the fallback location; the
        // event gets a null response and the flag false.
        Location location = new Location();
        if (AtomManager.getAtomConfiguration2().getSDKUserType() == UserType.FREEMIUM) {
            location = AtomManager.getFreemiumRecommendedLocation(atomManager);
        } else {
            location = AtomManager.defaultRecommendedLocationOf(atomManager);
        }
        callback.onSuccess(location);
        AtomManager.callSendRecommendedLocationEvent(atomManager, null, location, false);
    }

    @Override
    public void onNetworkError(AtomException error) {
        // Handled the same way as onError.
        Location location = new Location();
        if (AtomManager.getAtomConfiguration2().getSDKUserType() == UserType.FREEMIUM) {
            location = AtomManager.getFreemiumRecommendedLocation(atomManager);
        } else {
            location = AtomManager.defaultRecommendedLocationOf(atomManager);
        }
        callback.onSuccess(location);
        AtomManager.callSendRecommendedLocationEvent(atomManager, null, location, false);
    }
}
