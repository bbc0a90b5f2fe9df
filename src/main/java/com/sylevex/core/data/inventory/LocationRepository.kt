/*
 * Builds and caches the location list shown as three sections in fixed order: recents, favorites,
 * then all countries, with each country's cities nested under it. Locations come from the data
 * manager. Favorites and recents are read from and written back to the app state store, and are
 * kept only if they still appear in the flat list of countries and cities. Pinging, sorting and
 * filtering write their result into the countries cache and clear the section list, so the next
 * getInventory call rebuilds the sections from the caches. The class also holds UI state such as
 * the chosen sort index, ping flag, filter flags and the connecting and connected locations.
 */
package com.sylevex.core.data.inventory

import android.content.Context
import app.storage.AppStateStore
import com.sylevex.core.R
import com.sylevex.core.atom.Atom
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.core.atom.bpc.AtomDataManager.Location
import com.sylevex.core.atom.bpc.AtomDataManager.LocationType
import com.sylevex.core.api.Result

const val RECENTS_COUNT = 3

class LocationRepository(
  private val context: Context,
  private val atomDataManager: AtomDataManager,
  private val storage: AppStateStore,
  private val atom: Atom,
) {

  /**
   * Section titles are read once from string resources when the repository is built.
   */
  private val titleFavorite = context.getString(R.string.favorite)
  private val titleRecents = context.getString(R.string.recents)
  private val titleLocations = context.getString(R.string.locations)

  /**
   * Holds recents, favorites and countries at indexes 0, 1 and 2. Filter and sort read index 2
   * directly, and toggling a favorite needs the Favorite and Location sections present, otherwise
   * first throws.
   */
  private val sectionArrayList = arrayListOf<Section<Location>>()
  private val cachedFavorites = arrayListOf<Location>()
  private val cachedRecents = arrayListOf<Location>()
  private val cachedLocations = arrayListOf<Location>()
  /**
   * Every country followed by its cities, used to check that a stored favorite, a stored recent or
   * a newly added recent still exists.
   */
  private val cachedLocationsFlat = arrayListOf<Location>()

  private var isPing = false
  /**
   * Index of the chosen sort: 0 popularity, 1 alphabetical, 2 ping, as set by the sort functions
   * and the ping path.
   */
  private var checkedItem = 0
  /**
   * Starts as a single false flag and is reset to that by clearPreferences; the repository only
   * stores it.
   */
  private var filteredItems = booleanArrayOf(false)

  /**
   * Set by getConnectedLocation on its first successful lookup and returned from then on until
   * cleared.
   */
  private var connectedLocationCache: Location? = null
  private var connectingLocation: Location? = null

  fun setConnectingLocation(location: Location?) {
    connectingLocation = location
  }

  fun getConnectingLocation(): Location? = connectingLocation

  fun getCheckedItem(): Int = checkedItem

  fun setCheckedItem(checkedItem: Int) {
    this.checkedItem = checkedItem
  }

  fun isPing(): Boolean = isPing

  fun setPing(ping: Boolean) {
    isPing = ping
  }

  fun getFilteredItems(): BooleanArray = filteredItems

  fun setFilteredItems(items: BooleanArray) {
    filteredItems = items
  }

  fun clearConnectedLocationCache() {
    connectedLocationCache = null
  }

  fun setConnectedLocationCache(location: Location?) {
    connectedLocationCache = location
  }

  fun getConnectedLocationCache(): Location? = connectedLocationCache

  /**
   * Rebuilds when there are no sections, or when the countries section is missing or empty, for
   * example after a sort, filter or ping cleared the list. Otherwise it returns the same list
   * object.
   */
  suspend fun getInventory(): ArrayList<Section<Location>> {
    if (sectionArrayList.isEmpty() || sectionArrayList.getOrNull(2)?.items.isNullOrEmpty()) {
      sectionArrayList.clear()
      atomDataManager.getLocations().forEach {
        cachedLocationsFlat.add(it)
        cachedLocationsFlat.addAll(it.locations)
      }

      // The add order fixes the indexes 0, 1 and 2 that filter, sort and the section lookups rely
      // on.
      sectionArrayList.add(getRecents())
      sectionArrayList.add(getFavorites())
      sectionArrayList.add(getCountries())
    }
    return sectionArrayList
  }

  /**
   * Loads from storage only while the favorites cache is empty. It clears stale ping data, drops
   * entries no longer in the flat list and copies the rest into the cache, so the flat list must
   * be filled first. Later calls return the cached list with its ping data kept.
   */
  private fun getFavorites(): Section<Location> {
    if (cachedFavorites.isEmpty()) {
      val favorites = storage.locations.apply {
        forEach { it.ping = false; it.latency = 0 }
        retainAll(cachedLocationsFlat)
        refresh(cachedFavorites, this)
      }
      return Section(titleFavorite, ItemType.Favorite, favorites)
    }

    return Section(titleFavorite, ItemType.Favorite, cachedFavorites)
  }

  /**
   * Fetches fresh only when the countries cache is empty, which is how a sort, filter or ping
   * result stored in that cache is shown on rebuild. A failed fetch yields an empty section.
   */
  private suspend fun getCountries(): Section<Location> {
    if (cachedLocations.isEmpty()) {
      val inventory = try {
        atomDataManager.getLocations()
      } catch (e: Exception) {
        arrayListOf()
      }

      // Favorite flags are set before caching, so the shown countries and their cities match the
      // favorites cache.
      updateLocationFavorites(inventory)
      refresh(cachedLocations, inventory)

      return Section(titleLocations, ItemType.Location, inventory)
    }

    return Section(titleLocations, ItemType.Location, cachedLocations)
  }

  /**
   * Public, so it fills the flat list itself when called before getInventory. Otherwise it follows
   * the same load rule as favorites, reading the stored recent list.
   */
  suspend fun getRecents(): Section<Location> {
    if (cachedRecents.isEmpty()) {
      val recents = storage.recentLocations.apply {
        forEach { it.ping = false; it.latency = 0 }

        if (cachedLocationsFlat.isEmpty()) {
          atomDataManager.getLocations().forEach {
            cachedLocationsFlat.add(it)
            cachedLocationsFlat.addAll(it.locations)
          }
        }

        retainAll(cachedLocationsFlat)
        refresh(cachedRecents, this)
      }
      return Section(titleRecents, ItemType.Recent, recents)
    }
    return Section(titleRecents, ItemType.Recent, cachedRecents)
  }

  suspend fun getInventoryByPing(
    list: ArrayList<Location>,
    locationType: LocationType,
  ): ArrayList<Location> = updateInventoryByPing(list, locationType).items

  /**
   * Pings the given countries or cities and pushes their latencies into the location, recent and
   * favorite caches. It then clears the sections so the next getInventory rebuilds, marks ping as
   * done and selects ping sort.
   */
  private suspend fun updateInventoryByPing(
    locations: ArrayList<Location>,
    locationType: LocationType,
  ): Section<Location> {
    val inventory = atomDataManager.pingLocations(locations, locationType).also { inventory ->
      updateLocations(locationType, locations, inventory)
      updateRecents(inventory)
      updateFavorites(inventory)
    }
    sectionArrayList.clear()
    isPing = true
    // 2 is the ping sort index, the same value sortByPing sets.
    checkedItem = 2

    return Section(titleLocations, ItemType.Location, inventory)
  }

  /**
   * Pings every country and rebuilds the sections at once, with the pinged list used directly as
   * the countries section instead of being read from the cache.
   */
  suspend fun getInventoryByPing(): ArrayList<Section<Location>> {
    val locations = atomDataManager.getLocations()

    updateInventoryByPing(locations, LocationType.Country).also {
      sectionArrayList.clear()

      sectionArrayList.add(getRecents())
      sectionArrayList.add(getFavorites())
      sectionArrayList.add(it)
    }

    return sectionArrayList
  }

  /**
   * Copies each pinged latency onto the stored and cached favorite with the same name, marks it
   * pinged, and saves the stored list back.
   */
  private fun updateFavorites(inventory: ArrayList<Location>) {
    val favoriteList = storage.locations

    inventory.forEach { inventoryLocation ->
      favoriteList.firstOrNull { it.name == inventoryLocation.name }?.apply {
        latency = inventoryLocation.latency
        ping = true
      }

      cachedFavorites.firstOrNull { it.name == inventoryLocation.name }?.apply {
        latency = inventoryLocation.latency
        ping = true
      }
    }

    storage.setFavoriteLocations(favoriteList)
  }

  private fun updateLocations(
    locationType: LocationType,
    locations: java.util.ArrayList<Location>,
    inventory: ArrayList<Location>,
  ) {
    // A city ping replaces only the city list of the country sharing the first city's code. A
    // country ping, or a city ping with an empty list, replaces the whole countries cache.
    if (locationType == LocationType.City && locations.isNotEmpty()) {
      cachedLocations.firstOrNull { it.code == locations[0].code }?.locations =
        inventory
    } else {
      refresh(cachedLocations, inventory)
    }

    updateLocationFavorites(inventory)
  }

  /**
   * Does nothing when there are no cached favorites. Countries are matched by equality at the top
   * level; cities by finding the country with the same code, then the equal city inside it.
   * Passing false clears the flags, as clearPreferences does.
   */
  private fun updateLocationFavorites(inventory: java.util.ArrayList<Location>, isFavorite: Boolean = true) {
    if (cachedFavorites.isEmpty()) return

    cachedFavorites.forEach { favorite ->
      if (favorite.locationType == LocationType.Country) {
        inventory.firstOrNull { it == favorite }?.favorite = isFavorite
      } else if (favorite.locationType == LocationType.City) {
        inventory.firstOrNull { it.code == favorite.code }?.locations?.apply {
          firstOrNull { it == favorite }?.favorite = isFavorite
        }
      }
    }
  }

  /**
   * Only locations that the ping marked as pinged update the cached recent with the same name.
   */
  private fun updateRecents(inventory: ArrayList<Location>) {
    inventory.forEach { inventoryLocation ->
      cachedRecents.firstOrNull { inventoryLocation.name == it.name && inventoryLocation.ping }?.let {
        it.latency = inventoryLocation.latency
        it.ping = true
      }
    }
  }

  /**
   * Returns the new favorite state: false after removing, true after adding.
   */
  fun toggleFavorite(location: Location): Boolean =
    if (location.favorite) removeFavorite(location) else addFavorite(location)

  /**
   * Removes the location from the shown favorites section and the stored list, then saves the
   * stored list. It copies the section into the cache and unflags the location in the countries
   * section. It throws if the sections have not been built.
   */
  private fun removeFavorite(location: Location): Boolean {
    sectionArrayList.first { it.itemType == ItemType.Favorite }.items.apply {
      remove(location)

      storage.locations.apply {
        remove(location)
        storage.setFavoriteLocations(this)
      }

      refresh(cachedFavorites, ArrayList(this))
      markFavorite(location, false)
      location.favorite = false
    }

    return false
  }

  private fun addFavorite(location: Location): Boolean {
    location.favorite = true

    sectionArrayList.first { it.itemType == ItemType.Favorite }.items.apply {
      add(location)

      storage.locations.apply {
        // Checks before adding, so the stored list gets no duplicate.
        if (!contains(location)) add(location)
        storage.setFavoriteLocations(this)
      }

      refresh(cachedFavorites, ArrayList(this))
      markFavorite(location, true)
    }

    return true
  }

  /**
   * Flags the equal top-level entry. For a city, it also flags the equal city under the country
   * with the same code.
   */
  private fun markFavorite(location: Location, isFavorite: Boolean) {
    sectionArrayList.first { it.itemType == ItemType.Location }.items.run {
      firstOrNull { it == location }?.favorite = isFavorite

      if (location.locationType == LocationType.City) {
        firstOrNull { it.code == location.code }?.locations?.firstOrNull { it == location }?.favorite =
          isFavorite
      }
    }
  }

  /**
   * Fills the flat list if it is empty, then returns the recommendation unchanged.
   */
  suspend fun getRecommendedLocation(): Location? {
    val location = atom.getRecommendedLocation()

    if (cachedLocationsFlat.isEmpty()) {
      atomDataManager.getLocations().forEach {
        cachedLocationsFlat.add(it)
        cachedLocationsFlat.addAll(it.locations)
      }
    }

    cachedLocationsFlat.contains(location)
    return location
  }

  /**
   * Builds the sections if none exist, and records only locations present in the flat list.
   */
  suspend fun addRecent(location: Location) {
    if (sectionArrayList.isEmpty()) getInventory()

    if (cachedLocationsFlat.contains(location)) {
      sectionArrayList.first { it.itemType == ItemType.Recent }.apply {
        addRecent(items, location)
      }
    }
  }

  /**
   * Moves the location to the front and keeps at most three: adding D to [A, B, C] gives [D, A,
   * B], and re-adding B gives [B, A, C]. The cache is updated first, then storage.
   */
  private fun addRecent(items: ArrayList<Location>, location: Location) {
    if (items.contains(location))
      items.remove(location)

    if (items.size >= 3) // total three recent items
      items.removeAt(items.size - 1)

    items.add(0, location) // add as the first item

    refresh(cachedRecents, ArrayList(items))
    refresh(items, ArrayList(items))

    addRecentInStorage(location)
  }

  /**
   * Applies the same move-to-front and three-item cap to the stored recent list, which is then
   * saved.
   */
  private fun addRecentInStorage(location: Location) {
    var recentLocations = storage.recentLocations

    if (recentLocations.contains(location))
      recentLocations.remove(location)

    if (recentLocations.size >= 3) // total three recent items
      recentLocations.removeAt(recentLocations.size - 1)

    recentLocations.add(0, location) // add as the first item

    storage.setLocations(recentLocations)
  }

  /**
   * Replaces target's content in place. Callers pass a copy when newList is backed by target,
   * since target is cleared first.
   */
  private fun refresh(target: ArrayList<Location>, newList: List<Location>) {
    target.clear()
    target.addAll(newList)
  }

  /**
   * Filters a copy of the countries section at index 2 down to P2P-enabled entries, then sorts
   * them. The result replaces the countries cache and the sections are cleared for rebuild.
   */
  fun filter(filterType: FilterType, sortType: SortType) {
    val locations = ArrayList(sectionArrayList[2].items)
    when (filterType) {
      FilterType.P2P -> filterByP2p(locations).sort(sortType)
    }
  }

  /**
   * Sorts a copy of the countries section. The section itself stays untouched until the next
   * rebuild reads the sorted cache.
   */
  fun sort(sortType: SortType) {
    ArrayList(sectionArrayList[2].items).sort(sortType)
  }

  /**
   * Popularity and alphabetical sort this list in place, while ping returns a new list. Either
   * result becomes the countries cache, and the sections are cleared so getInventory shows it.
   */
  fun ArrayList<Location>.sort(sortType: SortType) {
    when (sortType) {
      SortType.Popularity -> sortByPopularity(this)
      SortType.Alphabetically -> sortByAlphabetically(this)
      SortType.Ping -> sortByPing(this)
    }.run {
      refresh(cachedLocations, this)
      sectionArrayList.clear()
    }
  }

  /**
   * Drops the countries cache so getCountries fetches the full list again, undoing any filter,
   * then reapplies the sort.
   */
  suspend fun clearFilter(sortType: SortType) {
    cachedLocations.clear()

    getCountries().also {
      ArrayList(it.items).sort(sortType)
    }
  }

  private fun filterByP2p(locations: ArrayList<Location>): ArrayList<Location> =
    arrayListOf<Location>().apply {
      locations.filter { it.isP2pEnabled }.onEach(::add)
    }

  private fun sortByPopularity(inventory: ArrayList<Location>): ArrayList<Location> =
    inventory.apply {
      // Sorts by highest priority first; each sort also records its index in checkedItem.
      if (size > 1) sortByDescending { it.priority }
      checkedItem = 0
    }

  private fun sortByAlphabetically(inventory: ArrayList<Location>): ArrayList<Location> =
    inventory.apply {
      if (size > 1) sortBy { it.name }
      checkedItem = 1
    }

  /**
   * Orders pinged entries by rising latency and puts unpinged ones (latency 0) last: latencies
   * [40, 0, 15] become [15, 40, 0].
   */
  private fun sortByPing(inventory: ArrayList<Location>): ArrayList<Location> {
    val zero = arrayListOf<Location>()
    inventory.filter { it.latency == 0 }.onEach(zero::add)

    val nonZero =
      inventory.filter { it.latency != 0 }.sortedBy { it.latency }.toMutableList().apply {
        addAll(zero)
      }

    checkedItem = 2

    return arrayListOf<Location>().apply { addAll(nonZero) }
  }

  /**
   * Unflags favorites before clearCache empties the favorites cache, since updateLocationFavorites
   * does nothing without it. It then reloads storage.
   */
  fun clearPreferences() {
    filteredItems = booleanArrayOf(false)
    updateLocationFavorites(cachedLocations, false)
    clearCache()
    storage.reload()
  }

  /**
   * Empties every cache here and in the data manager and resets ping and sort to popularity, so
   * the next calls fetch afresh.
   */
  fun clearCache() {
    sectionArrayList.clear()
    cachedRecents.clear()
    cachedFavorites.clear()
    cachedLocations.clear()
    cachedLocationsFlat.clear()

    atomDataManager.clearCache()
    isPing = false
    checkedItem = 0
  }

  /**
   * Copies the matching recent's server filters into the location's own list when it has one.
   * Errors are printed and ignored.
   */
  suspend fun syncServerFilter(location: Location) {
    try {
      // only a single matching recent entry is taken over
      var recentLocation = getRecents().items.singleOrNull {
        it.name == location.name && it.serverFilters != null
      }
      location.serverFilters?.addAll(recentLocation?.serverFilters ?: arrayListOf())
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * A failed lookup returns null without caching, so the next call asks again.
   */
  suspend fun getConnectedLocation(selectedLocation: Location?): Location? {
    if (connectedLocationCache != null) return connectedLocationCache

    try {
      connectedLocationCache = atom.getConnectedLocation(selectedLocation)
      return connectedLocationCache
    } catch (e: Exception) {
      return null
    }
  }

  /**
   * The location a connect without a chosen one goes to (ConnectionViewModel.fetchLocationAndConnect):
   * the recommended location, or an error when there is none.
   */
  suspend fun getSelectedLocationAndFilter(protocol: String): Result<Location> =
    getRecommendedLocation()?.let { Result.Success(it) } ?: Result.Error(Exception("No location to connect to"))
}
