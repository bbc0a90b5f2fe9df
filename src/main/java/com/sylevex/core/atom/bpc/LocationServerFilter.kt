package com.sylevex.core.atom.bpc

/** The server filter the home screen keeps for the location it last connected to (stored as JSON). */
class LocationServerFilter {
    private var locationName: String = ""

    fun setLocationName(name: String) {
        locationName = name
    }
}
