/*
 * Carries the services the settings fragment reads: atom for the VPN status, userManager for
 * registration, and persistenceStorage for the protocol and auto-connect.
 */
package app.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsReporter
import settings.SettingsRepository
import app.session.UserSessionManager
import app.storage.AppStateStore
import com.sylevex.core.atom.Atom
import com.sylevex.core.data.inventory.LocationRepository
import com.sylevex.core.data.splittunnel.SplitTunnelRepository

/**
 * context and settingsRepository are not kept as properties, so only the val parameters are
 * reachable from outside.
 */
class SettingsViewModel(
    context: Context, 
    val atom: Atom,
    val userManager: UserSessionManager,
    val analytics: AnalyticsReporter,
    val locationRepository: LocationRepository,
    val persistenceStorage: AppStateStore,
    settingsRepository: SettingsRepository,
    val splitTunnelRepository: SplitTunnelRepository
) : ViewModel()
