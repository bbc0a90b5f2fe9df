/*
 * Loads VPN locations (countries with their cities) and protocols through the AtomManager
 * singleton, turns its callbacks into suspend functions and keeps the results in memory.
 * getLocations fetches countries, overlays p2p, quantum-resistance and priority values from a
 * bundled JSON asset keyed by country code, attaches each country's cities, sorts by priority and
 * caches the list, which later calls return until clearCache empties it. pingLocations converts
 * locations back into SDK objects, deduplicates their data centers by id and measures latency on
 * an IO coroutine. It then maps the result back into Location objects, replacing the cached
 * country list or one cached country's city list. The nested Parcelable models carry locations,
 * data centers and server filters through the app and convert themselves to SDK types.
 */
package com.sylevex.core.atom.bpc

import android.content.Context
import android.os.Parcelable
import androidx.annotation.Keep
import app.analytics.AnalyticsReporter
import app.ping.PingService
import app.storage.AppStateStore
import assets.AssetReader
import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.core.models.City
import com.lorrovia.core.models.Country
import com.lorrovia.sdk.android.AtomManager
import com.lorrovia.sdk.android.DialingType
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.sylevex.core.data.inventory.ItemType
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.parcelize.Parcelize

@Keep
class AtomDataManager(

	private val context: Context,
	private val analyticsTracker: AnalyticsReporter,
	private val storage: AppStateStore
) {
	// Internal data holders
	internal var cachedProtocols: ArrayList<com.lorrovia.core.models.Protocol> = ArrayList()
	/**
	 * Country list that getLocations serves while it is non-empty; cacheLocations and
	 * mapPingCountries replace it, mapPingCities replaces one entry's city list, and clearCache
	 * empties it.
	 */
	private var cachedLocations: ArrayList<Location> = ArrayList()

	// Lazy atom manager instance
	private val atomManager: AtomManager? by lazy {
		AtomManager.getInstance()
	}

	// ---------------------------------------------------------------------------
	// Protocol helpers
	// ---------------------------------------------------------------------------

	private fun getProtocol(): com.lorrovia.core.models.Protocol {
		val protocol = com.lorrovia.core.models.Protocol()
		protocol.name = storage.getProtocol()
		if (protocol.name == "Automatic") {
			protocol.name = "UDP"
			protocol.protocol = "UDP"
		} else {
			protocol.protocol = storage.getProtocol()
		}
		return protocol
	}

	// ---------------------------------------------------------------------------
	// Countries fetching
	// ---------------------------------------------------------------------------

	private fun fetchCountriesFromAtom(
		currentProtocol: com.lorrovia.core.models.Protocol,
		cont: CancellableContinuation<ArrayList<Location>>,
		skipMpTracking: Boolean = false
	) {
		atomManager?.getCountries(object : CollectionCallback<Country> {
			override fun onSuccess(atomCountries: List<Country>) {
				// Apply popularity / sorting from assets
				val countries = applyPopularity(atomCountries)

				// Now fetch cities and map them
				atomManager?.getCities(object : CollectionCallback<City> {
					override fun onError(exception: AtomException) {
						if (cont.isActive) {
							cont.resume(ArrayList())
						}
					}

					override fun onNetworkError(exception: AtomException) {
						if (cont.isActive) {
							cont.resume(ArrayList())
						}
					}

					override fun onSuccess(atomCities: List<City>) {
						// Each country receives the cities whose country field equals its code,
						// e.g. every city with country "DE" goes under the location coded "DE"; a
						// country with no match gets an empty list.
						countries.forEach { country ->
							val cities = atomCities
								.filter { it.country == country.code }
								.map { it.toLocation(false) }
							country.locations = cities
						}

						// Sort by priority always
						sortByPriority(countries)

						// cacheLocations receives the raw SDK list so it can tell an empty SDK
						// response apart from a successful one.
						if (!skipMpTracking) {
							cacheLocations(atomCountries, countries)
						}

						if (cont.isActive) {
							cont.resume(countries)
						}
					}
				})
			}

			override fun onError(exception: AtomException) {
				exception.printStackTrace()

				if (cont.isActive) {
					cont.resume(ArrayList())
				}

				analyticsTracker.logErrorEvent(currentProtocol)
			}

			override fun onNetworkError(exception: AtomException) {
				exception.printStackTrace()

				if (cont.isActive) {
					cont.resume(ArrayList())
				}

				analyticsTracker.logErrorEvent(currentProtocol)
			}
		}, DialingType.VPN)
	}

	// Apply popularity / sorting from assets
	private fun applyPopularity(atomCountries: List<Country>): ArrayList<Location> {
		val jsonString = AssetReader.readAsset(context, "countries_p2p_sorting.json")
		val typeToken = object : TypeToken<Map<String, Location>>() {}.type
		val countriesSortings: Map<String, Location> = Gson().fromJson(jsonString, typeToken)

		val countries = atomCountries.map {
			applyChanges(countriesSortings, it.toLocation(false))
		}
		return ArrayList(countries)
	}


	/**
	 * Mutates and returns the same Location. When the asset has an entry for its code, priority is
	 * always copied, while the p2p and quantum-resistant flags are copied only if the current
	 * protocol name is one of the listed ones. Any other name leaves those flags as converted.
	 * getProtocol reads storage once per location.
	 */
	private fun applyChanges(locationsFromAssets: Map<String, Location>, locationFromAtom: Location): Location {
		val location = locationsFromAssets[locationFromAtom.code]
		if (location != null) {
			when (getProtocol().name) {
				"Automatic" -> {
					locationFromAtom.isP2pEnabled = location.isP2pEnabled
					locationFromAtom.isQuantumResistant = location.isQuantumResistant
				}

				"TCP" -> {
					locationFromAtom.isP2pEnabled = location.isP2pEnabled
					locationFromAtom.isQuantumResistant = location.isQuantumResistant
				}

				"UDP" -> {
					locationFromAtom.isP2pEnabled = location.isP2pEnabled
					locationFromAtom.isQuantumResistant = location.isQuantumResistant
				}

				"IKEV" -> {
					locationFromAtom.isP2pEnabled = location.isP2pEnabled
					locationFromAtom.isQuantumResistant = location.isQuantumResistant
				}

				"WireGuard" -> {
					locationFromAtom.isP2pEnabled = location.isP2pEnabled
					locationFromAtom.isQuantumResistant = location.isQuantumResistant
				}
			}
			locationFromAtom.priority = location.priority
		}
		return locationFromAtom
	}

	// ---------------------------------------------------------------------------
	// Sorting
	// ---------------------------------------------------------------------------

	internal fun sortByPriority(locations: ArrayList<Location>) {
		if (locations.size > 1) {
			locations.sortByDescending { it.priority }
		}
	}

	// ---------------------------------------------------------------------------
	// Clear cache
	fun clearCache() {
		this.cachedLocations.clear()
	}

	/**
	 * Collects the non-null data centers of all countries, keeps one per id and hands them to
	 * PingService on a new IO coroutine. PingService's result reaches mapPingCountries through
	 * atomDataCallback, which resumes cont. An exception inside the coroutine resumes cont with
	 * that exception. Exceptions while building the list or launching are rethrown as
	 * AtomException.
	 */
	private fun pingCountries(
		mutableList: List<Country>,
		cont: CancellableContinuation<ArrayList<Location>>
	) {
		val atomDataCallback: (List<Country>) -> Unit = { pingedList ->
			invokePingCountries(this, cont, pingedList)
		}
		try {
			var dataCenters: List<com.lorrovia.core.models.DataCenter> = ArrayList()
			val dataCentersFromCountries = mutableList.flatMap { country ->
				buildList {
					country.dataCenters?.forEach { dataCenter ->
						dataCenter?.let { add(it) }
					}
				}
			}

			// Keep only the first data center for each id
			val uniqueDataCenters = HashSet<Int>()
				.run {
					dataCentersFromCountries.filter { add(it.id) }
				}
			dataCenters = uniqueDataCenters.toList()
			val service = PingService()
			// This scope has its own job, so cancelling the caller does not stop the measurement;
			// the isActive checks in the result and error paths keep a cancelled continuation from
			// being resumed.
			CoroutineScope(Dispatchers.IO).launch {
				try {
					service.pingCountriesLatency(dataCenters, mutableList, atomDataCallback)
				} catch (ex: Exception) {
					onPingCountriesError(cont, ex)
				}
			}
		} catch (ex: Exception) {
			throw AtomException(7309, "Error occurred while measuring latency.", ex)
		}
	}

	/**
	 * Same flow as pingCountries for cities; a city whose dataCenters is null contributes nothing.
	 */
	private fun pingCities(
		list: List<City>,
		cont: CancellableContinuation<ArrayList<Location>>
	) {
		val atomDataCallback: (List<City>) -> Unit = { pingedList ->
			invokePingCities(this, cont, pingedList)
		}
		try {
			var dataCenters: List<com.lorrovia.core.models.DataCenter> = ArrayList()
			val dataCentersFromCities = list.flatMap { city ->
				city.dataCenters?.filterNotNull().orEmpty()
			}
			// Keep only the first data center for each id
			val uniqueDataCenters = HashSet<Int>()
				.run {
					dataCentersFromCities.filter { dataCenter ->
						add(dataCenter.id)
					}
				}
			dataCenters = uniqueDataCenters.toList()
			val service = PingService()
			CoroutineScope(Dispatchers.IO).launch {
				try {
					service.pingCitiesLatency(dataCenters, list, atomDataCallback)
				} catch (ex: Exception) {
					onPingCitiesError(cont, ex)
				}
			}
		} catch (ex: Exception) {
			throw AtomException(7309, "Error occurred while measuring latency.", ex)
		}
	}

	/**
	 * Converts the pinged countries with toLocation(true), re-applies the asset overlay and
	 * replaces the whole location cache. sortByPriority is not called here, so the order follows
	 * the pinged list.
	 */
	private fun mapPingCountries(
		mutableList: List<Country>,
		cont: CancellableContinuation<ArrayList<Location>>
	) {
		// Apply popularity / sorting from assets
		val jsonString = AssetReader.readAsset(context, "countries_p2p_sorting.json")
		val typeToken = object : TypeToken<Map<String, Location>>() {}.type
		val countries: Map<String, Location> = Gson().fromJson(jsonString, typeToken)

		val pingedLocations = mutableList
			.map {
				applyChanges(countries, it.toLocation(true))
			}.run {
				ArrayList(this)
			}

		cachedLocations = pingedLocations
		// Resume only if active
		if (cont.isActive) {
			cont.resume(pingedLocations)
		}
	}

	/**
	 * No asset overlay is applied to cities. The pinged list becomes the city list of the cached
	 * entry whose code equals the first city's code. An empty list or no matching entry leaves the
	 * cache as it was.
	 */
	private fun mapPingCities(
		list: List<City>,
		cont: CancellableContinuation<ArrayList<Location>>
	) {
		val pingedCities = list
			.map {
				it.toLocation(true)
			}.run {
				ArrayList(this)
			}

		val firstCityItem = pingedCities.getOrNull(0)
		firstCityItem?.let { firstCity ->
			cachedLocations.find { it.code == firstCity.code }?.locations = pingedCities
		}

		// Resume only if active
		if (cont.isActive) {
			cont.resume(pingedCities)
		}
	}

	// ---------------------------------------------------------------------------
	// Public APIs
	// ---------------------------------------------------------------------------
	internal fun cacheLocations(atomCountries: List<Country>, locations: ArrayList<Location>) {
		if (atomCountries.isNotEmpty()) {
			cachedLocations = locations
		} else {
			analyticsTracker.dataFetchFailEvent()
		}
	}

	/**
	 * Goes through getLocations, so the first call may fetch from the SDK; returns the first
	 * location whose name matches exactly, or null.
	 */
	suspend fun getLocationByName(name: String) =
		getLocations().firstOrNull { alpha2 -> alpha2.name == name }

	/**
	 * Compares against code, e.g. "US"; returns null when no location matches.
	 */
	suspend fun getLocationByISO(isoCode: String) =
		getLocations().firstOrNull { currentLocation -> currentLocation.code == isoCode }

	/**
	 * Fetch & cache protocols
	 */
	suspend fun getProtocols(): ArrayList<com.lorrovia.core.models.Protocol> = suspendCancellableCoroutine { cont ->
		if (cachedProtocols.isNotEmpty() && cont.isActive) {
			cont.resume(cachedProtocols)
		} else {
			atomManager?.getProtocols(object : CollectionCallback<com.lorrovia.core.models.Protocol> {

				override fun onError(exception: AtomException?) {
					exception?.printStackTrace()
					if (cont.isActive) cont.resume(ArrayList())
				}

				override fun onNetworkError(exception: AtomException?) {
					exception?.printStackTrace()
					if (cont.isActive) cont.resume(ArrayList())
				}

				override fun onSuccess(atomProtocols: List<com.lorrovia.core.models.Protocol>?) {
					if (cont.isActive) {
						// The list returned to the caller is the SDK's own list; the cache
						// receives its elements through addAll.
						val protocols = atomProtocols as ArrayList<com.lorrovia.core.models.Protocol>
						// Appends to the cache only while it is still empty, so one success
						// fills it.
						if (cachedProtocols.isEmpty()) cachedProtocols.addAll(protocols)
						cont.resume(protocols)
					}
				}
			})
		}
	}

	/**
	 * Fetch locations (countries with their cities), served from the cache once loaded
	 */
	suspend fun getLocations(): ArrayList<Location> =
		suspendCancellableCoroutine { cont ->

			val currentProtocol = getProtocol()

			if (cachedLocations.isNotEmpty()) {
				if (cont.isActive) cont.resume(cachedLocations)
			} else {
				// skipMpTracking keeps its default of false here, so a successful fetch fills the
				// cache.
				if (cont.isActive) fetchCountriesFromAtom(currentProtocol, cont)
			}
		}


	/**
	 * Ping multiple locations to compute latency values.
	 */
	suspend fun pingLocations(list: ArrayList<Location>, locationType: LocationType): ArrayList<Location> = suspendCancellableCoroutine { cont ->
		if (locationType == LocationType.Country) {
			val atmCountries = list.map { it.toAtomCountry() }
			pingCountries(atmCountries, cont)
			// Returning here keeps the city branch from running; cont stays suspended until the
			// ping result arrives.
			return@suspendCancellableCoroutine
		}

		if (locationType == LocationType.City) {
			// toAtomCity parses each id with toInt, so a non-numeric id throws
			// NumberFormatException here and the caller receives it.
			val atmCities = list.map { it.toAtomCity() }
			pingCities(atmCities, cont)
		} else if (cont.isActive) {
			cont.resume(list)
		}
	}


	// ---------------------------------------------------------------------------
	// Models & Location conversions
	// ---------------------------------------------------------------------------

	@Parcelize
	data class Protocol(
		@SerializedName("name")
		val name: String,
		@SerializedName("protocol")
		val protocol: String,
	) : Parcelable {
		/**
		 * Copies both fields into a new SDK Protocol.
		 */
		fun toAtomProtocol() = com.lorrovia.core.models.Protocol().apply {
			protocol = this@Protocol.protocol
			name = this@Protocol.name
		}
	}


	/**
	 * Full location model used across the app
	 */
	@Parcelize
	data class Location(

		@SerializedName("id")
		val id: String = "1",
		@SerializedName("name")
		val name: String = "SmartConnect",
		@SerializedName("code")
		val code: String = "SC",


		@SerializedName("favorite")
		var favorite: Boolean = false,
		@SerializedName("latency")
		var latency: Int = Int.MAX_VALUE,
		@SerializedName("ping")
		var ping: Boolean = false,
		@SerializedName("is_p2p")
		var isP2pEnabled: Boolean = false,
		@SerializedName("is_quantum_resistant")
		var isQuantumResistant: Boolean = false,
		@SerializedName("priority")
		var priority: Int = 0,


		@SerializedName("locationType")
		val locationType: LocationType,


		@SerializedName("recommendedProtocol")
		val recommendedProtocol: String? = null,
		@SerializedName("dataCenters")
		val dataCenters: List<DataCenter> = ArrayList(),
		@SerializedName("locations")
		var locations: List<Location> = ArrayList(),
		@SerializedName("protocols")
		val protocols: List<Protocol>? = ArrayList(),
		@SerializedName("serverFilters")
		var serverFilters: ArrayList<ServerFilter>? = ArrayList(),
		@SerializedName("connectionType")
		var connectionType: String? = ItemType.Location.toString(),
		@SerializedName("nas_identifier")
		var nasIdentifier: String? = "",
		@SerializedName("ip")
		var ip: String = "",
	) : Parcelable {

		/**
		 * Shallow copy: the new instance shares the same dataCenters, locations, protocols and
		 * serverFilters list objects.
		 */
		constructor(location: Location) : this(
			id = location.id,
			name = location.name,
			code = location.code,
			favorite = location.favorite,
			latency = location.latency,
			ping = location.ping,
			isP2pEnabled = location.isP2pEnabled,
			isQuantumResistant = location.isQuantumResistant,
			priority = location.priority,
			locationType = location.locationType,
			recommendedProtocol = location.recommendedProtocol,
			dataCenters = location.dataCenters,
			locations = location.locations,
			protocols = location.protocols,
			serverFilters = location.serverFilters,
			connectionType = location.connectionType,
			nasIdentifier = location.nasIdentifier,
			ip = location.ip,
		)

		/**
		 * Compares only id, name, code and locationType through EssentialData, so two locations
		 * that differ only in latency, favorite or cities are equal. hashCode uses the same four
		 * fields, keeping sets and maps consistent.
		 */
		override fun equals(other: Any?): Boolean {
			return if (other is Location) {
				EssentialData(this) == EssentialData(other)
			} else false
		}

		override fun hashCode(): Int {
			return EssentialData(this).hashCode()
		}

		// Conversion helpers
		fun toAtomCountry(): Country {
			// The id goes to setCountry and code to isoCode. Cities are converted recursively, and
			// recommendedProtocol, when present, fills both name and protocol of a new SDK
			// Protocol.
			return Country().apply {
				setCountry(this@Location.id)
				name = this@Location.name
				isoCode = this@Location.code
				cities = this@Location.locations.map { it.toAtomCity() }
				dataCenters = this@Location.dataCenters.toAtomDataCenterList()
				protocols = this@Location.protocols?.toAtomProtocolList()
				this@Location.recommendedProtocol?.let {
					recommendedProtocol = com.lorrovia.core.models.Protocol().apply {
						name = it
						protocol = it
					}
				}
			}
		}

		fun toAtomCity(): City {
			return City().apply {
				// The id must be numeric, e.g. "42" gives 42; any other string throws
				// NumberFormatException.
				id = this@Location.id.toInt()
				name = this@Location.name
				// The city's country field takes this location's code, which is the field
				// fetchCountriesFromAtom matches against a country's code.
				country = this@Location.code
				dataCenters = this@Location.dataCenters.toAtomDataCenterListForCity()
				protocols = this@Location.protocols?.toAtomProtocolList()
				this@Location.recommendedProtocol?.let {
					recommendedProtocol = com.lorrovia.core.models.Protocol().apply {
						name = it
						protocol = it
					}
				}
			}
		}

		/**
		 * A null filter list yields an empty list.
		 */
		fun fetchServerFilter(): List<com.lorrovia.sdk.android.ServerFilter> {
			return serverFilters?.toAtomServerFilterList() ?: ArrayList()
		}

		/**
		 * Every branch currently returns name.
		 */
		val displayName: String get() {
			return when (locationType) {
				is LocationType.City -> name
				is LocationType.Country -> name
				else -> name
			}
		}


		val isCitiesAvailable: Boolean get() {
			return locations.isNotEmpty()
		}


		/**
		 * Includes the nested locations list, so printing a country also prints all of its cities.
		 */
		override fun toString(): String {
			return "Location(id=$id, name=$name, code=$code, " +
					"favorite=$favorite, latency=$latency, ping=$ping, " +
					"isP2pEnabled=$isP2pEnabled, isQuantumResistant=$isQuantumResistant, " +
					"priority=$priority, locationType=$locationType, " +
					"recommendedProtocol=$recommendedProtocol, dataCenters=$dataCenters, " +
					"locations=$locations, protocols=$protocols, " +
					"serverFilters=$serverFilters, connectionType=$connectionType, " +
					"nasIdentifier=$nasIdentifier, ip=$ip)"
		}

		/**
		 * A City named "Paris" with code "FR" shows "Paris, FR"; countries and other types show
		 * the name alone.
		 */
		val displayNameLocationScreen: String get() {
			return when (locationType) {
				is LocationType.City -> "$name, $code"
				is LocationType.Country -> name

				else -> name
			}
		}

	}

	/**
	 * Parcelable mirror of the SDK data center; toAtomDataCenter copies each field through the SDK
	 * setters.
	 */
	@Parcelize
	data class DataCenter(
		@SerializedName("id")
		val id: Int,
		@SerializedName("hostname")
		val hostname: String,
		@SerializedName("pingIpAddress")
		val pingIpAddress: String,
		@SerializedName("responseTime")
		val responseTime: Int,
		@SerializedName("reachable")
		val reachable: Boolean,
		@SerializedName("active")
		val active: Boolean,
	) : Parcelable {

		fun toAtomDataCenter(): com.lorrovia.core.models.DataCenter {
			return com.lorrovia.core.models.DataCenter().apply {
				setId(this@DataCenter.id)
				setHostName(this@DataCenter.hostname)
				setPingIpAddress(this@DataCenter.pingIpAddress)
				setResponseTime(this@DataCenter.responseTime)
				setReachable(this@DataCenter.reachable)
				setActive(this@DataCenter.active)
			}
		}
	}

	/**
	 * Equality and hashCode use nasIdentifier alone, so an include filter and an exclude filter
	 * for the same identifier count as equal; a null identifier hashes to 0.
	 */
	@Parcelize
	data class ServerFilter(
		@SerializedName("nasIdentifier")
		var nasIdentifier: String?,
		@SerializedName("filterType")
		var filterType: ServerFilterType,
	) : Parcelable {
		override fun equals(other: Any?): Boolean {
			return if (other != null && other is ServerFilter) {
				this.nasIdentifier == other.nasIdentifier
			} else false
		}

		override fun hashCode(): Int {
			return nasIdentifier.hashCode()
		}

		/**
		 * A null identifier is passed to the SDK as an empty string.
		 */
		fun toAtomServerFilter() = com.lorrovia.sdk.android.ServerFilter(
			nasIdentifier ?: "",
			filterType.toAtomServerFilterType()
		)
	}

	/**
	 * include true maps to INCLUDE, false to EXCLUDE.
	 */
	@Parcelize
	class ServerFilterType(
		@SerializedName("isIncluded")
		var include: Boolean,
	) : Parcelable {
		fun toAtomServerFilterType(): com.lorrovia.sdk.android.ServerFilterType {
			return if (include) com.lorrovia.sdk.android.ServerFilterType.INCLUDE
			else com.lorrovia.sdk.android.ServerFilterType.EXCLUDE
		}
	}

	/**
	 * Three fixed singletons; their toString values appear in Location.toString, and the when
	 * expressions in Location branch on them with is checks.
	 */
	@Parcelize
	sealed class LocationType : Parcelable {
		@Parcelize
		object SmartConnect : LocationType() {
			override fun toString(): String = "SmartConnect"
		}

		@Parcelize
		object Country : LocationType() {
			override fun toString(): String = "Country"
		}

		@Parcelize
		object City : LocationType() {
			override fun toString(): String = "City"
		}
	}

	/**
	 * invokePingCountries and invokePingCities forward a PingService result to the given manager's
	 * mapping method. The error helpers print the exception and resume with it only while cont is
	 * active.
	 */
	companion object {

		private fun onPingCountriesError(
			cont: CancellableContinuation<ArrayList<Location>>,
			ex: Exception
		) {
			ex.printStackTrace()
			if (cont.isActive) cont.resumeWithException(ex)
		}

		private fun onPingCitiesError(
			cont: CancellableContinuation<ArrayList<Location>>,
			ex: Exception
		) {
			ex.printStackTrace()
			if (cont.isActive) cont.resumeWithException(ex)
		}


		private fun invokePingCountries(
			atomDataCallback: AtomDataManager,
			cont: CancellableContinuation<ArrayList<Location>>,
			list: List<Country>
		) {
			atomDataCallback.mapPingCountries(list, cont)
		}

		private fun invokePingCities(
			atomDataCallback: AtomDataManager,
			cont: CancellableContinuation<ArrayList<Location>>,
			list: List<City>
		) {
			atomDataCallback.mapPingCities(list, cont)
		}

	}

	/**
	 * Identity key behind Location.equals and hashCode. Its defaults and SerializedName names
	 * mirror Location's first fields.
	 */
	data class EssentialData(
		@SerializedName("id")
		val id: String = "1",
		@SerializedName("name")
		val name: String = "SmartConnect",
		@SerializedName("code")
		val code: String = "SC",
		@SerializedName("locationType")
		val locationType: LocationType,
	) {

		constructor(location: Location) : this(
			id = location.id,
			name = location.name,
			code = location.code,
			locationType = location.locationType,
		)
	}
}
