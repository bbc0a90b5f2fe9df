package app.analytics.crashlytics

import app.analytics.AnalyticsConfig
import app.analytics.AnalyticsSink
import app.analytics.events.AnalyticsEvent
import app.analytics.events.ConnectionEvent
import app.analytics.events.ContentView
import app.analytics.events.EventProperties
import app.analytics.events.EventRecord

/**
 * Only onStateEvent does any work. Every other callback is empty, and isEnabled is always true.
 */
class DefaultCrashlyticsDispatcher : AnalyticsSink {
    override val name: String = "DefaultCrashlyticsDispatcher"

    override val isEnabled: Boolean = true

    /**
     * Read through a shared lazy on each access, so the config is built on first use rather than
     * at construction.
     */
    override val config: AnalyticsConfig
        get() = DefaultCrashlyticsConfig.instanceLazy.value

    override fun init() {
        // nothing needed
    }

    override fun onAppEvent(contentView: ContentView) {
        // nothing
    }

    override fun onScreenEvent(properties: EventProperties) {
        // nothing
    }

    override fun onStateEvent(properties: ConnectionEvent) {
        // The cast needs a non-null String under "username". A missing key or another type throws
        // here.
        val username = properties.toMap(config)["username"] as String
    }

    override fun onConnectionEvent(event: AnalyticsEvent) {
        // nothing
    }

    override fun onErrorEvent(event: EventRecord) {
        // nothing
    }

    override fun start() {
        // nothing
    }

    override fun flush() {
        // nothing
    }
}
