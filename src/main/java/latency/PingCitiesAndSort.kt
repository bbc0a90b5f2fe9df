/*
 * Pings a snapshot of all data centers in one call, then sets each city's latency to the fastest
 * response among its own data centers that came back reachable, or 0 when none did. Cities are
 * changed in place. The callback gets a new list with measured cities first, in ascending latency,
 * and unmeasured ones after.
 */
package latency

import com.lorrovia.core.models.City
import com.lorrovia.core.models.DataCenter
import kotlin.jvm.internal.Ref
import app.ping.PingService

public suspend fun pingCitiesAndSort(
  pingService: PingService,
  dataCentersRef: Ref.ObjectRef<List<DataCenter>>,
  cities: List<City>,
  callback: (List<City>) -> Unit,
) {
  val dataCentersSnapshot: List<DataCenter> = dataCentersRef.element
  val pingedDataCenters = pingService.doPingAsync(dataCentersSnapshot).await()
  cities.forEach { city ->
    val newPingedDataCenters: MutableList<DataCenter> = mutableListOf<DataCenter>()
    city.dataCenters?.forEach { dataCenter ->
      pingedDataCenters.firstOrNull { it.id == dataCenter.id && it.reachable }
        ?.let {
          newPingedDataCenters.add(it)
        }
    }
    // Example: matching reachable times of 40 and 25 give 25.
    city.latency =
      newPingedDataCenters.minByOrNull { it.responseTime }?.responseTime ?: 0
  }
  // Cities with a measured latency come first, sorted; those with latency 0 follow
  val sortedCityList: MutableList<City> = cities.filter { it.latency != 0 }.toMutableList()
  // sortWith is stable, so equal latencies keep their input order.
  sortedCityList.sortWith(CityLatencyComparator())
  sortedCityList.addAll(cities.filter { it.latency == 0 })
  callback.invoke(sortedCityList)
}
