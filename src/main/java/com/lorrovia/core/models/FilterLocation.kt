package com.lorrovia.core.models

/**
 * Filters for the recommended location: a country, a city and the protocol key to match.
 */
class FilterLocation(val country: Country? = null, val city: City? = null, protocolKey: String? = null) {
    val protocol: String? = protocolKey
    var checkForCountryOnly: Boolean = false
}
