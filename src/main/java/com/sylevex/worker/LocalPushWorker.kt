package com.sylevex.worker

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.analytics.AnalyticsReporter
import app.notification.NotificationHelper
import app.session.UserSessionManager
import com.google.gson.Gson
import com.sylevex.R
import com.sylevex.core.model.NOTIFICATION_CATEGORY_PUSH
import com.sylevex.core.model.NOTIFICATION_ORIGIN_LOCAL
import com.sylevex.core.model.NotificationData
import com.sylevex.ui.dashboard.DashboardActivity

/**
 * The local push reminder, built by the DI graph's worker factory: while nobody is signed in it posts a
 * notification that opens the dashboard with its data (`mp_notification_data`), which opens sign-in.
 */
class LocalPushWorker(
    context: Context,
    parameters: WorkerParameters,
    val notificationHelper: NotificationHelper,
    val userManager: UserSessionManager,
    val analytics: AnalyticsReporter,
    val gson: Gson
) : Worker(context, parameters) {
    override fun doWork(): Result {
        if (userManager.getLoggedInUser() != null) return Result.success()
        val data = NotificationData(
            title = applicationContext.getString(R.string.onboarding),
            body = applicationContext.getString(R.string.onboarding_body),
            action = "open-screen",
            destination = "on-boarding",
            origin = NOTIFICATION_ORIGIN_LOCAL,
            category = NOTIFICATION_CATEGORY_PUSH
        )
        val intent = Intent(applicationContext, DashboardActivity::class.java)
            .putExtra("mp_notification_data", gson.toJson(data))
        val pendingIntent = PendingIntent.getActivity(
            applicationContext, NOTIFICATION_ID, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // the channel is the one the dashboard creates, named by notification_channel
        val notification = NotificationCompat.Builder(applicationContext, applicationContext.getString(R.string.notification_channel))
            .setSmallIcon(R.drawable.ic_state_vpn)
            .setContentTitle(data.title)
            .setContentText(data.body)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        notificationHelper.manager.notify(NOTIFICATION_ID, notification)
        return Result.success()
    }

    companion object {
        /** The id the app's notifications are cancelled by (account logout cancels it). */
        const val NOTIFICATION_ID = 10003
    }
}
