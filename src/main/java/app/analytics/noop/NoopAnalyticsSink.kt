/*
 * A sink that reports itself enabled but discards every call, and is its own kit, so getConfig
 * returns this instance rather than a separate config.
 */
package app.analytics.noop

import app.analytics.AnalyticsConfig
import app.analytics.AnalyticsSink
import app.analytics.events.AnalyticsEvent
import app.analytics.events.ContentView
import app.analytics.events.EventProperties
import app.analytics.events.EventRecord
import app.analytics.events.UserPropertiesEvent

/**
 * Takes every event and does nothing with it; it is its own kit.
 */
class NoopAnalyticsSink : AnalyticsSink, AnalyticsConfig {
    override fun getName(): String = "NoopAnalyticsSink"

    override fun isEnabled(): Boolean = true

    override fun getConfig(): AnalyticsConfig = this

    /**
     * With nothing to set up, init and start can run in any order, or not at all.
     */
    override fun init() {
    }

    override fun start() {
    }

    override fun onScreenEvent(properties: EventProperties) {
    }

    override fun onConnectionEvent(event: AnalyticsEvent) {
    }

    override fun onAppEvent(contentView: ContentView) {
    }

    override fun onStateEvent(properties: UserPropertiesEvent) {
    }

    override fun onErrorEvent(event: EventRecord) {
    }

    override fun flush() {
    }
}
