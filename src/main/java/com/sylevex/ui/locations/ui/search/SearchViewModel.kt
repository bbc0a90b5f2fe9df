/*
 * Backs the location search screen with a Hilt-injected view model that reuses
 * ConnectionViewModel's connection logic and adds a one-shot search state. The constructor
 * overrides every dependency of the base class and passes each one on in the same order, so both
 * refer to the same instances. The fragment writes SearchResult values into state from its adapter
 * callback and observes state to redraw the list.
 */
package com.sylevex.ui.locations.ui.search

import app.analytics.AnalyticsReporter
import android.content.Context
import com.google.gson.Gson
import com.sylevex.core.atom.Atom
import com.sylevex.core.data.CoroutinesDispatcherProvider
import com.sylevex.core.data.inventory.LocationRepository
import com.sylevex.core.data.switchserver.SwitchServerRepository
import com.sylevex.core.network.RecentConnection
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import network.NetworkHandler
import app.session.UserSessionManager
import app.storage.AppStateStore
import app.lifecycle.SingleLiveEvent
import app.login2.ConnectionViewModel
import com.sylevex.ui.base.connection.ConnectParams

@HiltViewModel
class SearchViewModel @Inject constructor(
   override val analytics: AnalyticsReporter
   , override val networkHandler: NetworkHandler
   , override val persistenceStorage: AppStateStore
   , override val userManager: UserSessionManager
   , @param:ApplicationContext override val context: Context
   , override val gson: Gson
   , override val atom: Atom
   , override val dispatcherProvider: CoroutinesDispatcherProvider
   , override val locationRepository: LocationRepository
   , override val switchServerRepository: SwitchServerRepository
   , override val recentConnection: RecentConnection
) : ConnectionViewModel(
   analytics
   , networkHandler
   , persistenceStorage
   , userManager
   , context
   , gson
   , atom
   , dispatcherProvider
   , locationRepository
   , switchServerRepository
   , recentConnection
) {

   /**
    * Initial is set when the current filter has matches. EmptyResult keeps the query that matched
    * nothing, and as a data class it compares equal by that query.
    */
   sealed class SearchResult {
      object Initial: SearchResult()
      data class EmptyResult(val searchParam: String): SearchResult()
   }

   private val mutableState = SingleLiveEvent<SearchResult>()
   /**
    * Exposes the same SingleLiveEvent object as mutableState, typed as the mutable event, so
    * outside code such as the fragment sets its value directly.
    */
   val state: SingleLiveEvent<SearchResult> = mutableState

   /**
    * Public entry point that delegates to the inherited connect2 with the same parameters.
    */
   fun connect(connectParams: ConnectParams) = connect2(connectParams)
}
