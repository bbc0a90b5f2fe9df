/*
 * Holds policy JSON: city and country lists default to empty, override to false.
 */
package com.lorrovia.sdk.android

data class PolicyJsonResponse(val city: List<City> = ArrayList(), val override: Boolean = false, val country: List<Country> = ArrayList())
