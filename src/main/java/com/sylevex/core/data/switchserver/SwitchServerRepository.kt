/*
 * Holds server filter lists in memory, keyed by name, until clearCache empties the map.
 */
package com.sylevex.core.data.switchserver

import com.sylevex.core.atom.bpc.AtomDataManager

class SwitchServerRepository() {
    private val cache = HashMap<String, ArrayList<AtomDataManager.ServerFilter>>()

    fun clearCache() {
        this.cache.clear()
    }

    /**
     * Returns a new list copy, or an empty list when no entry exists for the name.
     */
    fun getServerFilter(name: String) = ArrayList(this.cache[name] ?: emptyList())


    fun setServerFilter(
        name: String,
        serverFilter: ArrayList<AtomDataManager.ServerFilter>
    ) {
        cache[name] = serverFilter
    }
}
