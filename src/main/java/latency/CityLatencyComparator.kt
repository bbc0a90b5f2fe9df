/*
 * Orders cities by ascending latency using compareValues.
 */
package latency

import com.lorrovia.core.models.City

public class CityLatencyComparator : Comparator<City> {
  override fun compare(o1: City, o2: City): Int = compareValues(o1.latency, o2.latency)
}
