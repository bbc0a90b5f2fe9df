/*
 * Maps SDK countries and cities to the app's Location, replacing null strings with empty ones and
 * dropping null data centers. A null protocol list stays null rather than becoming empty. A
 * country's cities are nested with the same ping flag, and the list helpers at the end map each
 * element one by one, keeping order.
 */
package com.sylevex.core.atom.bpc

import com.lorrovia.core.models.City
import com.lorrovia.core.models.Country

/**
 * The SDK's countries and cities as app locations, and the app's lists back as SDK models (the
 * reverse of Location.toAtomCountry and toAtomCity). [ping] marks a location whose latency was
 * measured.
 */
fun Country.toLocation(ping: Boolean) = AtomDataManager.Location(
    id = country ?: "",
    name = name ?: "",
    code = isoCode ?: "",
    latency = latency,
    ping = ping,
    locationType = AtomDataManager.LocationType.Country,
    recommendedProtocol = recommendedProtocol?.protocol,
    dataCenters = dataCenters.orEmpty().filterNotNull().map { it.toDataCenter() },
    locations = cities.orEmpty().map { it.toLocation(ping) },
    protocols = protocols?.map { AtomDataManager.Protocol(it.name ?: "", it.protocol ?: "") },
)

/**
 * A city's id is its number as text, and its code is its country's value, whereas a country uses
 * its country field as the id and its ISO code as the code. No nested locations are passed.
 */
fun City.toLocation(ping: Boolean) = AtomDataManager.Location(
    id = id.toString(),
    name = name ?: "",
    code = country ?: "",
    latency = latency,
    ping = ping,
    locationType = AtomDataManager.LocationType.City,
    recommendedProtocol = recommendedProtocol?.protocol,
    dataCenters = dataCenters.orEmpty().filterNotNull().map { it.toDataCenter() },
    protocols = protocols?.map { AtomDataManager.Protocol(it.name ?: "", it.protocol ?: "") },
)

/**
 * A missing id becomes 0, and a missing host name or ping address becomes an empty string.
 */
private fun com.lorrovia.core.models.DataCenter.toDataCenter() = AtomDataManager.DataCenter(
    id ?: 0, hostName ?: "", pingIpAddress ?: "", responseTime, reachable, isActive
)

fun List<AtomDataManager.DataCenter>.toAtomDataCenterList() = map { it.toAtomDataCenter() }

/**
 * Same element-by-element mapping as toAtomDataCenterList, with order kept; an empty list gives an
 * empty list.
 */
fun List<AtomDataManager.DataCenter>.toAtomDataCenterListForCity() = map { it.toAtomDataCenter() }

fun List<AtomDataManager.Protocol>.toAtomProtocolList() = map { it.toAtomProtocol() }

fun List<AtomDataManager.ServerFilter>.toAtomServerFilterList() = map { it.toAtomServerFilter() }
