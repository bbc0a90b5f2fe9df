/*
 * Orders countries by ascending latency using compareValues.
 */
package latency

import com.lorrovia.core.models.Country

public class CountryLatencyComparator : Comparator<Country> {
  override fun compare(o1: Country, o2: Country): Int = compareValues(o1.latency, o2.latency)
}
