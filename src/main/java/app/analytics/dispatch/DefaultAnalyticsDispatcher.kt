/*
 * Forwards app analytics callbacks to Firebase Analytics through the AnalyticsSink contract, using
 * the shared DefaultAnalyticsConfig for every name and parameter lookup. Connection events become
 * logged Firebase events, state events set the Firebase user ID, and init registers a default
 * parameter. The app, screen and error callbacks, start and flush do nothing here.
 */
package app.analytics.dispatch

import android.os.Bundle
import androidx.core.os.bundleOf
import app.analytics.AnalyticsConfig
import app.analytics.AnalyticsSink
import app.analytics.events.AnalyticsEvent
import app.analytics.events.ContentView
import app.analytics.events.EventProperties
import app.analytics.events.EventRecord
import app.analytics.events.UserPropertiesEvent
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class DefaultAnalyticsDispatcher : AnalyticsSink {
    override fun getConfig(): AnalyticsConfig = DefaultAnalyticsConfig.instance

    override fun getName(): String = "DefaultFirebaseAnalyticsDispatcher"

    override fun isEnabled(): Boolean =
        true

    override fun onAppEvent(contentView: ContentView) {
    }

    override fun onScreenEvent(properties: EventProperties) {
    }

    override fun onConnectionEvent(event: AnalyticsEvent) {
        // The event's parameter map is turned into key/value pairs and spread into bundleOf, so
        // each map entry becomes one Bundle extra on the logged event.
        Firebase.analytics.logEvent(event.getEventName(getConfig()), bundleOf(*(event.collectParams(getConfig()).map { Pair(it.key, it.value) }).toTypedArray()))
    }

    override fun onStateEvent(properties: UserPropertiesEvent) {
        // The unchecked cast throws if the built params have no "username" entry or it is not a
        // String.
        Firebase.analytics.setUserId(properties.buildParams(getConfig())["username"] as String)
    }


    override fun init() {
        // Set once in init, this value is attached to every event logged afterwards.
        val param = Bundle()
        param.putString("app_release_code", "PRODUCTION")
        Firebase.analytics.setDefaultEventParameters(param)
    }

    override fun onErrorEvent(event: EventRecord) {
    }

    override fun start() {
    }

    override fun flush() {
    }
}
