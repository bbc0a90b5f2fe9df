/*
 * Sends analytics to Mixpanel. init must run first, because it creates the client that the other
 * hooks use. After that, connection events are tracked by name and params, state events identify
 * the user, and flush pushes the queued data.
 */
package app.analytics.event

import android.content.Context
import app.analytics.AnalyticsConfig
import app.analytics.AnalyticsSink
import app.analytics.events.AnalyticsEvent
import app.analytics.events.ContentView
import app.analytics.events.EventProperties
import app.analytics.events.EventRecord
import app.analytics.events.UserPropertiesEvent
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.sylevex.core.util.EncryptedKeys

/**
 * The Mixpanel kit: tracks the app's named events with their params under the user's username,
 * and flushes them. Screen, app, error and start hooks are no-ops.
 */
class MixpanelSink(private val context: Context) : AnalyticsSink {
    /**
     * Set only by init; tracking, identifying or flushing before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mixpanel: MixpanelAPI

    override fun getName(): String = "MixpanelSink"

    override fun isEnabled(): Boolean = true

    /**
     * Event names and params are built for the shared AppKit kit.
     */
    override fun getConfig(): AnalyticsConfig = AppKit.lazyKit.value

    override fun init() {
        mixpanel = MixpanelAPI.getInstance(context, EncryptedKeys().getMixpanelKeyProduction(), false)
    }

    override fun start() {
    }

    override fun onConnectionEvent(event: AnalyticsEvent) {
        mixpanel.trackMap(event.getEventName(config), event.collectParams(config))
    }

    override fun onStateEvent(properties: UserPropertiesEvent) {
        // The cast expects a String under "username"; a missing key or any other type throws here.
        mixpanel.identify(properties.buildParams(config)["username"] as String)
    }

    override fun onScreenEvent(properties: EventProperties) {
    }

    override fun onAppEvent(contentView: ContentView) {
    }

    override fun onErrorEvent(event: EventRecord) {
    }

    override fun flush() {
        mixpanel.flush()
    }
}
