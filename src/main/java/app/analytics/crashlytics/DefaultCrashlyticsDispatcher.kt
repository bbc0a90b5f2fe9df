/*
 * Acts as an analytics sink whose only effect is to set the Crashlytics user ID from the
 * "username" parameter of user-state events. Every other callback does nothing, and the sink
 * always reports itself as enabled. Its config is read from AppModule.instanceLazy.value on each
 * call to getConfig.
 */
package app.analytics.crashlytics

import app.analytics.AnalyticsConfig
import app.analytics.AnalyticsSink
import app.analytics.events.AnalyticsEvent
import app.analytics.events.ContentView
import app.analytics.events.EventProperties
import app.analytics.events.EventRecord
import app.analytics.events.UserPropertiesEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics

class DefaultCrashlyticsDispatcher : AnalyticsSink {
    override fun getName(): String = "DefaultCrashlyticsDispatcher"

    override fun isEnabled(): Boolean = true

    override fun getConfig(): AnalyticsConfig = AppModule.instanceLazy.value

    override fun init() {
        // nothing needed
    }

    override fun onAppEvent(contentView: ContentView) {
        // nothing
    }

    override fun onScreenEvent(properties: EventProperties) {
        // nothing
    }

    override fun onStateEvent(properties: UserPropertiesEvent) {
        // The cast throws if the built params have no "username" entry or hold a non-String there,
        // and in that case the user ID is not set.
        val username = properties.buildParams(config)["username"] as String
        FirebaseCrashlytics.getInstance().setUserId(username)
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
