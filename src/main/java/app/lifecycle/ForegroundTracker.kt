/*
 * Counts started activities through the lifecycle callbacks and acts only when the count crosses
 * between zero and one; the other callbacks do nothing. The count sits in the companion object, so
 * every instance shares it, and only this class can change it.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.analytics.AnalyticsReporter
import app.analytics.event.AppEvent
import com.sylevex.App
import dagger.hilt.android.EntryPointAccessors

/**
 * Tracks whether the app is in the foreground.
 *
 * Emits [AppEvent.AppLaunched] when the app becomes active and flushes analytics
 * when the last started activity stops.
 */
internal class ForegroundTracker(app: App) : Application.ActivityLifecycleCallbacks {

    interface AnalyticsProvider {
        fun analyticsReporter(): AnalyticsReporter
    }

    private val analyticsTracker = EntryPointAccessors.fromApplication(app.applicationContext, AnalyticsProvider::class.java).analyticsReporter()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) {
        // The pre-increment tests the new value, so starting A and then B tracks the launch once,
        // when A makes the count 1.
        if (++activeCount == 1) {
            analyticsTracker.analytics.track(AppEvent.AppLaunched.INSTANCE)
        }
    }
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) {
        // Moving from A to B starts B (count 2) before A stops (count 1), so the flush is skipped.
        if (--activeCount == 0) {
            analyticsTracker.analytics.flush()
        }
    }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit

    companion object {
        var activeCount = 0
        private set
    }
}
