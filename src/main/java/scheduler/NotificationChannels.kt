package scheduler

import android.content.Context

/** Schedules the dashboard's local notifications (WorkManager) from the application context. */
class NotificationChannels(val context: Context)
