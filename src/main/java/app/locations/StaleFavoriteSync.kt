package app.locations

import com.sylevex.ui.locations.ui.LocationsFragment
import kotlinx.coroutines.delay

/**
 * After 500 ms, unmarks each location flagged as a favourite that favoriteSection does not
 * contain, and redraws its row.
 */
suspend fun  LocationsFragment.staleFavoriteSync(){
   delay(500)
   for (i in 0 until locationSection.locations.size) {
       if (locationSection.locations[i].favorite) {
           if (!favoriteSection.locations.contains(locationSection.locations[i])) {
               locationSection.locations[i].setFavorite(false)
               sectionedAdapter.notifierFor(locationSection)
                   .notifyItemChanged(locationSection.locations.indexOf(locationSection.locations[i]))
           }
       }
   }

}
