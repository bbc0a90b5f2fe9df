/*
 * Pings a snapshot of all data centers in one call, then sets each country's latency to the
 * fastest response among its own data centers that came back reachable, or 0 when none did.
 * Countries are changed in place. The callback gets a new list with measured countries first, in
 * ascending latency, and unmeasured ones after.
 */
package latency

import com.lorrovia.core.models.Country
import com.lorrovia.core.models.DataCenter
import kotlin.jvm.internal.Ref
import app.ping.PingService

public suspend fun pingCountriesAndSort(
  pingService: PingService,
  dataCentersRef: Ref.ObjectRef<List<DataCenter>>,
  countries: List<Country>,
  callback: (List<Country>) -> Unit,
) {
  val dataCentersSnapshot: List<DataCenter> = dataCentersRef.element
  val pingedDataCenters = pingService.doPingAsync(dataCentersSnapshot).await()
  countries.forEach { country ->
    val newPingedDataCenters: MutableList<DataCenter> = mutableListOf<DataCenter>()
    // Null entries in a country's data center list are skipped before matching by id.
    country.dataCenters?.forEach { dataCenter ->
      dataCenter?.let { center ->
        pingedDataCenters.firstOrNull {
          it.id == center.id && it.reachable
        }?.let {
          newPingedDataCenters.add(it)
        }
      }
    }
    country.latency =
      newPingedDataCenters.minByOrNull { it.responseTime }?.responseTime ?: 0
  }
  // Countries with a measured latency come first, sorted; those with latency 0 follow
  val sortedCountryList: MutableList<Country> = countries.filter { it.latency != 0 }.toMutableList()
  // sortWith is stable, so equal latencies keep their input order.
  sortedCountryList.sortWith(CountryLatencyComparator())
  sortedCountryList.addAll(countries.filter { it.latency == 0 })
  callback.invoke(sortedCountryList)
}
