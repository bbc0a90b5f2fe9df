package app.locations

import com.sylevex.core.data.inventory.SortType
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Locations are reloaded only after clearFilter returns, so the reload sees the cleared filter.
 */
suspend fun LocationsViewModel.clearFilterCoroutine(sortType: SortType) {
    locationRepository.clearFilter(sortType)
    fetchLocations()
}

/**
 * clearFilterCoroutine as a coroutine body that Java callers hand to launch; the third argument
 * is the completion the compiled lambda took and is always null.
 */
class ClearFilterCoroutine(
    private val viewModel: LocationsViewModel,
    private val sortType: SortType,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : (CoroutineScope, Continuation<in Unit>) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: CoroutineScope, completion: Continuation<in Unit>): Any? =
        suspend { viewModel.clearFilterCoroutine(sortType) }
            .startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
}
