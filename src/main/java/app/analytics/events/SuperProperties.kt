package app.analytics.events

import app.analytics.AnalyticsConfig
import app.analytics.sessions.ConsentGate

/** Properties registered once for every later event (the user's experiment groups). */
class SuperProperties(val properties: Map<String, Any>) : EventProperties {
    override fun isAllowed(kit: AnalyticsConfig): Boolean = ConsentGate.ConsentGateHelper.allows(this, kit)
}
