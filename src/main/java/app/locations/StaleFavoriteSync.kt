package app.locations

import com.sylevex.ui.locations.ui.LocationsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * After 500 ms, unmarks each location flagged as a favourite that favoriteSection does not
 * contain, and redraws its row.
 */
suspend fun  LocationsFragment.staleFavoriteSync(){
   delay(500)
   for (i in 0 until locationSection.locations.size) {
       if (locationSection.locations[i].favorite) {
           if (!favoriteSection.locations.contains(locationSection.locations[i])) {
               locationSection.locations[i].favorite = false
               sectionedAdapter.getAdapterForSection(locationSection)
                   .notifyItemChanged(locationSection.locations.indexOf(locationSection.locations[i]))
           }
       }
   }

}

/**
 * staleFavoriteSync as a coroutine body that Java callers hand to launch in the fragment's
 * lifecycle scope; the second argument is the completion the compiled lambda took and is always
 * null.
 */
class FragmentUpdateCoroutine(
    private val fragment: LocationsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : (CoroutineScope, Continuation<in Unit>) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: CoroutineScope, completion: Continuation<in Unit>): Any? =
        suspend { fragment.staleFavoriteSync() }
            .startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
}
