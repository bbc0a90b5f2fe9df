package app.analytics.attributes

import app.analytics.AnalyticsConfig
import app.analytics.events.EventProperties
import app.analytics.sessions.ConsentGate

/**
 * The signed-in session's attributes (username, locale), tracked after sign-in.
 */
class SessionAttributesEvent(val attributes: Map<String, Any>) : EventProperties {
    override fun isAllowed(analyticsConfig: AnalyticsConfig): Boolean =
        ConsentGate.ConsentGateHelper.allows(this, analyticsConfig)
}
