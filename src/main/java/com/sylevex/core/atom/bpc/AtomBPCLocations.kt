package com.sylevex.core.atom.bpc

/**
 * The locations handed to the search screen: a plain list of locations, passed in a Bundle as
 * Serializable.
 */
class AtomBPCLocations : ArrayList<AtomDataManager.Location>()
