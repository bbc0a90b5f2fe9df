package com.sylevex.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.analytics.AnalyticsReporter
import app.notification.NotificationHelper
import app.session.UserSessionManager
import com.google.gson.Gson

/** The local push reminder's worker, built by the DI graph's worker factory (its reminder is its own issue's). */
class LocalPushWorker(
    context: Context,
    parameters: WorkerParameters,
    val notificationHelper: NotificationHelper,
    val userManager: UserSessionManager,
    val analytics: AnalyticsReporter,
    val gson: Gson
) : Worker(context, parameters) {
    override fun doWork(): Result = Result.success()
}
